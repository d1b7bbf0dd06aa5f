package tv.galvivex.nigeria.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Connection checks, plain HTTP calls to the server, and the device facts (email, device id)
 * the server is told about.
 */
public class Methods {

    // Connect and read timeout of getJSONFromUrl and doPOSTToServer, in milliseconds.
    static final int TIMEOUT = 15000;

    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a GET on url answers with HTTP 200 within timeout milliseconds.
     */
    public static boolean isConnectedToServer(String url, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Body of a GET on url. Throws when the server cannot be reached or answers with an error
     * status; every caller catches it.
     */
    public static String getJSONFromUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            return readBody(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Form POST of the names and values, paired by index and URL-encoded. Returns the body. A
     * failure is returned as the server's own error form, {"json_code":"0","error_message":...},
     * so MAGUser reports it as an error message like any server refusal. A null value is sent as
     * the text "null", as the GET queries that concatenate the same fields do.
     */
    public static String doPOSTToServer(String url, ArrayList<String> names, ArrayList<String> values) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(String.valueOf(values.get(i)), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            try {
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                return readBody(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Map<String, String> error = new LinkedHashMap<String, String>();
            error.put("json_code", "0");
            error.put("error_message", e.toString());
            return new JSONObject(error).toString();
        }
    }

    static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The first account on the device whose name is an email address, or "" when there is none.
     */
    public static String get_email(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return "";
    }

    /**
     * The device's Settings.Secure.ANDROID_ID. It survives clearing the app's data, so the server
     * still knows the device after that.
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Posts a MAG ad report of the given kind to server_insert. params are, in order,
     * mag_ads_id, email, server_insert, apps_id, content_id.
     */
    static String insertReport(String kind, String... params) {
        ArrayList<String> param_name = new ArrayList<String>();
        ArrayList<String> param_value = new ArrayList<String>();
        param_name.add("kind");param_value.add(kind);
        param_name.add("mag_ads_id");param_value.add(params[0]);
        param_name.add("user_email");param_value.add(params[1]);
        param_name.add("apps_id");param_value.add(params[3]);
        param_name.add("content_id");param_value.add(params[4]);
        return doPOSTToServer(params[2], param_name, param_value);
    }

    /**
     * execute(mag_ads_id, email, server_insert, apps_id, content_id) reports a click.
     */
    public static class InsertClick extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return insertReport("click", params);
        }
    }

    /**
     * execute(mag_ads_id, email, server_insert, apps_id, content_id) reports an impression.
     */
    public static class InsertImpression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return insertReport("impression", params);
        }
    }
}
