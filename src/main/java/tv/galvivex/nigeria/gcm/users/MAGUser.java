/*
 * Collects one device's email, device id, push token and coarse location, and reports them to the
 * app's server. The constructor fills every field up front, with location coming from the inner
 * Location class, which fetches and parses a JSON document. After that, the three server calls
 * only read those fields and add the caller's apps_id. Each call reads json_code from the reply
 * and reduces it to one result string; none of them change the object's state.
 */
package tv.galvivex.nigeria.gcm.users;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

public class MAGUser {

    public Context context;
    public String user_email;
    public String city_name;
    public String region_code;
    public String region;
    public String country;
    public String country_code;
    public String device_id;
    public String token;

    /**
     * Building a MAGUser runs the location request itself. region_code takes the reply's short
     * region field, while region takes the full regionName.
     */
    public MAGUser(String token,Context context) throws JSONException {
        this.context = context;
        this.token = token;
        this.user_email = Methods.get_email(this.context);
        Location location = new Location();
        this.region = location.regionName;
        this.region_code = location.region;
        this.city_name = location.city;
        this.country = location.country;
        this.country_code = location.countryCode;
        this.device_id = Methods.getDeviceID(context);

    }
    /**
     * Queries the status of this device and token for one app. When json_code is "1" it returns
     * the server's data string, and any other code yields the literal "exists". A reply that isn't
     * JSON, or lacks json_code, throws.
     */
    public String isExistInDatabase(String apps_id) throws Exception {
        String hasil = Methods.getJSONFromUrl(new ServerData(context).server_get+"?kind=user_status&apps_id="+
                apps_id+"&device_id="+this.device_id+"&token="+this.token);
        JSONObject RESPONSE = new JSONObject(hasil);
        String result = (RESPONSE.getString("json_code").equals("1"))?RESPONSE.getString("data"):"exists";
        return result;
    }
    /**
     * Sends the profile as two parallel lists. Entry i of param_name pairs with entry i of
     * param_value, so both lists must be kept in the same order and length.
     */
    public String insertUser(String apps_id) throws JSONException {
        ArrayList<String> param_name = new ArrayList<String>();
        ArrayList<String> param_value = new ArrayList<String>();
        param_name.add("kind");
        param_value.add("user");
        param_name.add("user_email");
        param_value.add(this.user_email);
        param_name.add("city_name");
        param_value.add(this.city_name);
        param_name.add("region");
        param_value.add(this.region);
        param_name.add("region_code");
        param_value.add(this.region_code);
        param_name.add("country");
        param_value.add(this.country);
        param_name.add("country_code");
        param_value.add(this.country_code);
        param_name.add("apps_id");
        param_value.add(apps_id);
        param_name.add("token");
        param_value.add(this.token);
        param_name.add("device_id");
        param_value.add(this.device_id);



        String hasil = Methods.doPOSTToServer(new ServerData(context).server_insert, param_name, param_value);
        JSONObject RESPONSE = new JSONObject(hasil);
        // A json_code of "0" returns the server's error_message; every other code counts as
        // "success".
        String result = (RESPONSE.getString("json_code").equals("0"))?RESPONSE.getString("error_message"):"success";
        return result;
    }
    /**
     * Same request and reply handling as insertUser, but it sends only kind, token, device_id and
     * apps_id.
     */
    public String updateToken(String apps_id) throws JSONException {
        ArrayList<String> param_name = new ArrayList<String>();
        ArrayList<String> param_value = new ArrayList<String>();
        param_name.add("kind");param_value.add("update_token");
        param_name.add("token");param_value.add(this.token);
        param_name.add("device_id");param_value.add(this.device_id);
        param_name.add("apps_id");param_value.add(apps_id);
        String hasil = Methods.doPOSTToServer(new ServerData(context).server_update, param_name, param_value);
        JSONObject RESPONSE = new JSONObject(hasil);
        String result = (RESPONSE.getString("json_code").equals("0"))?RESPONSE.getString("error_message"):"success";
        return result;
    }
    /**
     * Holds one geolocation reply. Every value is read with getString, so numeric fields such as
     * lat and lon are kept as text.
     */
    public class Location {
        String status;
        String as;
        String city;
        String country;
        String countryCode;
        String isp;
        String lat;
        String lon;
        String org;
        String query;
        String region;
        String regionName;
        String timezone;
        String zip;
        public Location() {


            String data_location;
            try {
                data_location = Methods.getJSONFromUrl("http://ip-api.com/json");
                JSONObject location = new JSONObject(data_location);

                // Only a "success" status fills the fields. Otherwise the message is logged and
                // all fields stay null, which the MAGUser constructor then copies as they are.
                if (location.getString("status").equals("success")) {
                    this.status = location.getString("status");
                    this.as  = location.getString("as");
                    this.city = location.getString("city");
                    this.country = location.getString("country");
                    this.countryCode = location.getString("countryCode");
                    this.isp = location.getString("isp");
                    this.lat = location.getString("lat");
                    this.lon = location.getString("lon");
                    this.org = location.getString("org");
                    this.query = location.getString("query");
                    this.region = location.getString("region");
                    this.regionName = location.getString("regionName");
                    this.timezone = location.getString("timezone");
                    this.zip = location.getString("zip");


                } else {
                    Log.e("ERROR_ON_LOAD_DATA",location.getString("message"));
                }
            } catch (Exception jse) {
                this.status = "-";
                this.as  = "-";
                this.city = "-";
                this.country = "-";
                this.countryCode = "0";
                this.isp = "-";
                this.lat = "-";
                this.lon = "-";
                this.org = "-";
                this.query = "-";
                this.region = "-";
                this.regionName = "-";
                this.timezone = "-";
                this.zip = "-";
                jse.printStackTrace();
            }

        }

    }
}
