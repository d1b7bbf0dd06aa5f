package tv.galvivex.nigeria.plugin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.galvivex.nigeria.R;

/**
 * Shows the "message" extra in a small dialog-themed window; OK closes it. The About entry also
 * sends "galvivex", which becomes the window title when present.
 */
public class Dialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);

        String galvivex = getIntent().getStringExtra("galvivex");
        if (galvivex != null) {
            setTitle(galvivex);
        }

        TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessage.setText(getIntent().getStringExtra("message"));

        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
