package tv.galvivex.nigeria.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This install's push token: GcmRegister asks GCM for it, and the "gcm" preferences file keeps
 * the token the user was last registered with, so a launch can tell whether it is new.
 */
public class GcmMethods {

    // The GCM project the token is issued for.
    static final String SENDER_ID = "100000000001";

    public String apps_id;
    Context context;
    String token;

    public GcmMethods(String apps_id, Context context) {
        this.apps_id = apps_id;
        this.context = context;
    }

    /**
     * Returns this install's token and keeps it for isTokenOnSP and saveTokenOnSP.
     */
    public String GcmRegister() {
        this.token = GoogleCloudMessaging.getInstance(this.context).register(SENDER_ID);
        return this.token;
    }

    /**
     * True when the token from GcmRegister is the one already saved. False before GcmRegister.
     */
    public boolean isTokenOnSP() {
        SharedPreferences sp = this.context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        return this.token != null && this.token.equals(sp.getString("token", null));
    }

    public void saveTokenOnSP() {
        SharedPreferences sp = this.context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        sp.edit().putString("token", this.token).apply();
    }
}
