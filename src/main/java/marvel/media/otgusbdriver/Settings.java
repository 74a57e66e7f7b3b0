package marvel.media.otgusbdriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.net.InetAddress;

/**
 * The player's settings screen: cast type (0 broadcast, 1 multicast, 2 unicast), port and
 * multicast group. buildCache reads them into the values that the player uses.
 */
public class Settings extends PreferenceActivity {
    private static int castType;
    private static int port;
    private static InetAddress multicastAddr;
    private static boolean speex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    /**
     * The defaults come from the settings screen's file; use_speex is kept but not on the screen.
     */
    public static void buildCache(Context context) {
        // With readAgain false, defaults are written only for keys that were never set, so values
        // the user saved are kept.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // parseInt throws NumberFormatException if a key holds no number, so these lines rely on
        // the defaults written just above.
        castType = Integer.parseInt(prefs.getString("cast_type", null));
        port = Integer.parseInt(prefs.getString("port", null));
        speex = prefs.getBoolean("use_speex", false);
        try {
            multicastAddr = InetAddress.getByName(prefs.getString("multicast_group", null));
        } catch (Exception e) {
            Utils.log(Settings.class, e);
        }
    }

    public static int getCastType() {
        return castType;
    }

    public static int getPort() {
        return port;
    }

    public static InetAddress getMulticastAddr() {
        return multicastAddr;
    }

    public static boolean useSpeex() {
        return speex;
    }
}
