package marvel.media.otgusbdriver.splash.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import marvel.media.otgusbdriver.splash.model.AppList;

/**
 * Shared settings and state of the splash, home and exit screens. strURL and strBanner point at
 * the apps/ads server; the lists are requested as strURL + type + "/" + APP_ID.
 */
public class Globals {
    /**
     * Keep the trailing slash, because paths are appended directly; tests point this and strBanner
     * at a local stub server.
     */
    public static String strURL = "http://localhost:8080/";
    /** Prefix of the house ads' image names. */
    public static String strBanner = "http://localhost:8080/images/";
    public static String APP_ID = "1";
    public static String splashstr = "splash";
    public static String exitstr = "exit";
    public static String adsstr = "ads";
    /** Replaced by the server's ac_link and privacy_link. */
    public static String accountLink = "https://play.google.com/store/apps";
    public static String privacyPolicy = "";
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static String getPrefString(Context context, String key) {
        // A missing key gives "", never null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean CheckNet(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // True means a network is connected, not that the server can be reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
