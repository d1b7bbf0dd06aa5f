// Stand-in for Google Cloud Messaging (Google's push service, which cannot be had here): register
// hands out a token made on this device, one per install. It is kept in the app's
// "gcm_stand_in" preferences file, so clearing the app's data makes the next register issue a new
// one. Nothing is sent anywhere and no message is ever pushed.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) {
        SharedPreferences sp = context.getSharedPreferences("gcm_stand_in", 0);
        String token = sp.getString("registration_id", null);
        if (token == null) {
            token = "standin-" + UUID.randomUUID().toString();
            sp.edit().putString("registration_id", token).commit();
        }
        return token;
    }
}
