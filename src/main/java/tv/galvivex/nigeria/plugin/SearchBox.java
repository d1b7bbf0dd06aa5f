/*
 * Takes a search query in a small window and hands it to SearchPage as the "query" extra. The
 * button and the keyboard action both go through search().
 */
package tv.galvivex.nigeria.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.pages.SearchPage;

/**
 * Small dialog-themed window where the user types a query. The search button, or the keyboard's
 * search or done action, opens SearchPage with the "query" extra and closes this window.
 */
public class SearchBox extends AppCompatActivity {

    EditText txtQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_dialog);

        txtQuery = (EditText) findViewById(R.id.txtQuery);
        Button btnSearch = (Button) findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        txtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done actions start a search. Returning true consumes the
                // action, so the keyboard does not handle it as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                    return true;
                }
                // Other actions return false, so the system handles them as usual.
                return false;
            }
        });
    }

    void search() {
        Intent i = new Intent(SearchBox.this, SearchPage.class);
        // The text is sent as typed, even when it is empty.
        i.putExtra("query", txtQuery.getText().toString());
        startActivity(i);
        // Closing the box means Back from SearchPage returns to the page that opened the box.
        finish();
    }
}
