/*
 * Full-screen activity that shows one MAG ad image, named by the intent's ads_name, and passes an
 * impression to the server each time it is created. Tapping the close icon only finishes the
 * activity. Tapping the image passes a click, opens ads_link with an ACTION_VIEW intent, and then
 * finishes.
 */
package tv.galvivex.nigeria.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

public class InterstitialMAGAds extends Activity{

    /**
     * These are read from intent extras in onCreate, and missing int extras become -1.
     */
    String ads_name, ads_link;
    int mag_ads_id, apps_id, content_id;

    ImageView img_ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and requestWindowFeature come before setContentView, because Android
        // rejects feature requests made after the content is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mag_ads_interstitial);
        ads_name = getIntent().getStringExtra("ads_name");
        ads_link = getIntent().getStringExtra("ads_link");
        mag_ads_id = getIntent().getIntExtra("mag_ads_id", -1);
        apps_id = getIntent().getIntExtra("apps_id", -1);
        content_id = getIntent().getIntExtra("content_id", -1);

        ImageView img_close = (ImageView) findViewById(R.id.imgClose);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_ads = (ImageView) findViewById(R.id.imgAds);
        img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments in order: mag ad id, the email from Methods.get_email, the
                // server_insert endpoint, apps_id and content_id. InsertImpression below takes the
                // same order.
                new Methods.InsertClick().execute(
                        String.valueOf(mag_ads_id),
                        Methods.get_email(getApplicationContext()),
                        new ServerData(getApplicationContext()).server_insert,
                        String.valueOf(apps_id),
                        String.valueOf(content_id)
                );
                Uri uriUrl = Uri.parse(ads_link);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                finish();
            }
        });

        // The image URL is ServerData's image_ads prefix followed by ads_name, and the loading
        // drawable shows until the image arrives.
        Glide.with(getApplicationContext())
                .load(new ServerData(getApplicationContext()).image_ads + ads_name)
                .fitCenter()
                .placeholder(R.drawable.loading)
                .crossFade()
                .into(img_ads);

        // This runs in every onCreate, so each new instance of the activity passes another
        // impression.
        new Methods.InsertImpression().execute(
                String.valueOf(mag_ads_id),
                Methods.get_email(getApplicationContext()),
                new ServerData(getApplicationContext()).server_insert,
                String.valueOf(apps_id),
                String.valueOf(content_id)
        );
    }
}
