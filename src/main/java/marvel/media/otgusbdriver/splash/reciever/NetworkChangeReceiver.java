/*
 * Forwards every broadcast it receives, ignoring the intent's contents, to setNetworkdetail on the
 * BaseActivity passed in at construction.
 */
package marvel.media.otgusbdriver.splash.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import marvel.media.otgusbdriver.splash.activity.BaseActivity;

/**
 * Tells its screen of each connectivity broadcast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public NetworkChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
