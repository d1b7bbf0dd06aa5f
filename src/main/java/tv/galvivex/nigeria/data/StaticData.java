package tv.galvivex.nigeria.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * State shared by the pages: the loaded data.json text, the "ads" map of config.json, the
 * favorites text, and the content entries of the page the user came from with their ads, paired
 * by index.
 */
public class StaticData {

    public static String data_object;
    public static Map<String, Object> config_object;
    public static String favorites;
    public static ArrayList content_list = new ArrayList();
    public static ArrayList content_list_ads = new ArrayList();

    /**
     * Ad types as numbered in config.json and in each entry's banner and interstitial values; 0
     * means no ad.
     */
    public enum ADS_TYPE {
        ADMOB(1), MAG(2), SUPERSONIC(3), FACEBOOK(4), MOBILECORE(5);

        private final int id;

        ADS_TYPE(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }
    }
}
