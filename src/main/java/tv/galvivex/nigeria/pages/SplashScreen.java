/*
 * Splash activity that runs the app's startup work before handing over to the main menu.
 * ConnectionCheck first copies the bundled files into internal storage if they are missing. Given
 * a network connection and a reachable server, it registers the push token and compares local and
 * server versions, downloading a new ads config or data set when they differ. Its onPostExecute
 * then loads the local files into StaticData and opens MainMenu_ with the resulting state in the
 * "conn" extra. A screen view is also sent to the analytics tracker.
 */
package tv.galvivex.nigeria.pages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jayway.jsonpath.JsonPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.gcm.GcmMethods;
import tv.galvivex.nigeria.gcm.users.MAGUser;
import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

public class SplashScreen extends AppCompatActivity{
	ImageView imgSplashScreen;
	ArrayList imagesOnActivity;
	String apps_id;
	GcmMethods GCM;
	GalvivexAds ads;
	Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this and the
		// fullscreen flag come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		imagesOnActivity = new ArrayList();
		setContentView(R.layout.activity_splash_screen);
		imgSplashScreen = (ImageView)findViewById(R.id.imgSplashScreen);
		imagesOnActivity.add(imgSplashScreen);
		// apps_id identifies the app to GCM and in every server query URL below.
		apps_id = new ServerData(getApplicationContext()).apps_id;
		GCM = new GcmMethods(apps_id, getApplicationContext());
		// All startup work runs in ConnectionCheck, and navigation happens only in its
		// onPostExecute.
		new ConnectionCheck().execute();
		
		mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		mTracker.setScreenName(getString(R.string.app_name) + " ~ (Splash Screen)");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		FacebookSdk.sdkInitialize(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Object iv : imagesOnActivity) {
		    if (iv instanceof ImageView) {
		        ImageView img =  (ImageView)iv;
		        img.setImageDrawable(null);
		        Drawable d = img.getDrawable();
		    	if (d instanceof BitmapDrawable) {
		    	  	BitmapDrawable bdw = (BitmapDrawable) d;
		    	  	Bitmap b = bdw.getBitmap();
		    	   	b.recycle();
		    	}
		    }
		}
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Background startup task. Its state code becomes the "conn" extra: 1 when push registration
	 * did not throw (whatever happened in the version check), 0 when it threw, -1 with no
	 * internet, -2 when the server check fails, and -3 when registering the user threw.
	 */
	public class ConnectionCheck extends AsyncTask<Void, Void, Integer> {
		
	    /**
	     * Reads, from internal storage, each file named in the assets "files" folder, so
	     * downloaded versions replace bundled ones. data.json and favorites.json are kept as raw
	     * text, config.json only as its "ads" subtree, and any other name is read but ignored.
	     */
	    void load_to_static_data(){
	    	String[] files = null;
	    	AssetManager am = getAssets();
	        try {
	            files = am.list("files");
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        for (String filename : files) {
	        	File file = new File(getApplicationContext().getFilesDir(), filename);
	            StringBuilder text = new StringBuilder();
	            try {
	                BufferedReader br = new BufferedReader(new FileReader(file));
	                String line;

	                while ((line = br.readLine()) != null) {
	                    text.append(line);
	                    // Restores the line breaks that readLine strips.
	                    text.append('\n');
	                }
	                switch (filename) {
	                case "data.json":
	                	StaticData.data_object = text.toString(); 
							break;
	                case "config.json":
	                	StaticData.config_object = JsonPath.parse(text.toString()).read("$.ads");
							break;
	                case "favorites.json":
	                	StaticData.favorites = text.toString(); 
		        			break;
					default:
						break;
	                }
	                
	                br.close();
	            }
	            catch (IOException e) {
	                e.printStackTrace();
	            }
	          
	        }
	    }
	    
	    // Server error responses carry "json_code" and are not written to disk; true when written
	    boolean saveJSON(String text, String filename){
	        // Parsing first means text that is not a JSON object is also refused with false; a
	        // file that is written replaces any earlier file of that name.
	        FileOutputStream outputStream;
			try {
				JSONObject obj = new JSONObject(text);
				if (obj.has("json_code") == false){
			        try {
			            outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
			            outputStream.write(text.getBytes());
			            outputStream.close();
			            return true;
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return false;
	    }
	    
	    // Copies bundled asset files into internal storage on first run
	    void copyAssets() {
	    	String[] files = null;
	        AssetManager am = getAssets();
	        try {
	            files = am.list("files");
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        for (String filename : files) {
	        	File file = getApplicationContext().getFileStreamPath(filename);
            	// Only missing files are copied, so files replaced by downloads are not
            	// overwritten by the bundled copies on later launches.
            	if (file.exists() != true){
            		InputStream in = null;
    	            OutputStream out = null;
    	            try {
    	                in = am.open("files/" + filename);
    	                out = openFileOutput(filename, Context.MODE_PRIVATE);
    	                copyfiles(in, out);
    	                in.close();
    	                out.flush();
    	                out.close();
    	            } catch (Exception ex) {
    	                ex.printStackTrace();
    	            }
            	}
	        }
	    }
	    
	    /**
	     * Copies in chunks of up to 4096 bytes and writes only the count actually read; read
	     * returns -1 at the end of the stream.
	     */
	    void copyfiles(InputStream in, OutputStream out) throws IOException {
	        byte[] buffer = new byte[4096];
	        int read;
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }
	    }
		
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	 
	    @Override
	    protected Integer doInBackground(Void... arg0) {
	    	int get_connection_state = 0;
	    	
	    	// Runs first, even offline, so the local files exist before load_to_static_data reads
	    	// them.
	    	copyAssets();
	    	
	    	if (Methods.hasInternet(SplashScreen.this) == true) {
	    		if (Methods.isConnectedToServer(new ServerData(getApplicationContext()).server_get, 5000)){
	    			try {
		    			String token = GCM.GcmRegister();
		    			// The user record is sent only when no token was saved locally.
		    			// isExistInDatabase is asked again for the second branch: "no data"
		    			// inserts the user, "token" updates the token, and any other answer
		    			// changes nothing.
		    			if (GCM.isTokenOnSP() == false){
		    				try {
			    				MAGUser maguser = new MAGUser(token, getApplicationContext());
			    				if (maguser.isExistInDatabase(GCM.apps_id).equals("no data")){
			    					maguser.insertUser(GCM.apps_id);
			    				}else if (maguser.isExistInDatabase(GCM.apps_id).equals("token")){
			    					maguser.updateToken(GCM.apps_id);
			    				}
			    				// Saved only once the server answered, so a failed registration is
			    				// tried again on the next launch.
			    				GCM.saveTokenOnSP();
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    					// Returning here skips the version check, so no data is refreshed
		    					// on this launch.
		    					return -3;
		    				}
		    			}
		    			
		    			try {
	    		    		
	    		    		String version = Methods.getJSONFromUrl(new ServerData(getApplicationContext()).server_get_v2 + "?kind=version&apps_id=" + apps_id);
	    		    		JSONObject version_from_server = new JSONObject(version);
	    		    		
	    		    		String filename = "version.json";
	    	        		// If version.json is missing or unreadable, the exception is caught
	    	        		// below: updates are skipped, but the state is still 1.
	    	        		FileInputStream fileIn = openFileInput(filename);
	    		    		InputStreamReader InputRead = new InputStreamReader(fileIn);
	    		    		char[] inputBuffer = new char[9999];
	    		    		int charRead;
	    		    		String s = "";
	    					// Appends chunks of up to 9999 characters until read reports none, so
	    					// a longer file is still read whole.
	    					while ((charRead = InputRead.read(inputBuffer)) > 0) {
	    						String readstring = String.copyValueOf(inputBuffer, 0, charRead);   
	    						s += readstring;
	    					}
	    					InputRead.close();
	    					
	    					JSONObject version_at_files = new JSONObject(s);

	    					String version_ads_server = version_from_server.getJSONObject("version").getString("ads_version");
	    		    		String version_ads_file = version_at_files.getJSONObject("version").getString("ads_version");
	    		    		String version_data_server = version_from_server.getJSONObject("version").getString("data_version");
	    		    		String version_data_file = version_at_files.getJSONObject("version").getString("data_version");
	    		    		
	    		    		// Re-download ads config and data only when the server version differs from the local one
	    		    		boolean saved = true;
	    		    		// Versions are compared as strings for equality, not order: server "5"
	    		    		// against file "4" triggers a download, and so does "3" against "4".
	    		    		if (version_ads_server.equals(version_ads_file) != true){
	    		    			String config = Methods.getJSONFromUrl(new ServerData(getApplicationContext()).server_get_v2 + "?kind=ads&apps_id=" + apps_id);
	    		    			saved = saveJSON(config, "config.json");
	    		    		}
	    		    		
	    		    		if (version_data_server.equals(version_data_file) != true){
	    		    			String data = Methods.getJSONFromUrl(new ServerData(getApplicationContext()).server_get_v2 + "?kind=data&apps_id=" + apps_id);
	    		    			// saveJSON comes before && so data.json is still written when
	    		    			// config.json was refused; with saved first, short-circuiting
	    		    			// would skip this write.
	    		    			saved = saveJSON(data, "data.json") && saved;
	    		    		}
	    		    		
	    		    		// Written last and only when both downloads were saved, so if one throws or
	    		    		// is refused, the old version stays on disk and the next launch tries again.
	    		    		if (saved){
	    		    			saveJSON(version, "version.json");
	    		    		}
	    		    	} catch (Exception e) {
	    		    		e.printStackTrace();
	    		    	}
		    			get_connection_state = 1;
	    			} catch (Exception e) {
	    				e.printStackTrace();
						get_connection_state = 0;
					}
	    		}else{
	    			get_connection_state = -2;
	    		}
	    	}else{
	    		get_connection_state = -1;
	    	}

	        return get_connection_state;
	    }
	 
	    @Override
	    protected void onPostExecute(Integer result) {
	        super.onPostExecute(result);
	        // Runs on the UI thread after doInBackground whatever the state, so the app starts
	        // from the local files even offline.
	        load_to_static_data();
			Intent i = new Intent(SplashScreen.this, MainMenu_.class);
			i.putExtra("conn", result);
			startActivity(i);
			// Finishing here takes the splash screen off the back stack, so Back from the main
			// menu does not return to it.
			finish();	
	    }
	}
}
