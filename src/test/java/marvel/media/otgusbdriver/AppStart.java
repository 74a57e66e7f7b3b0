/*
 * Walks the app from its launcher activity through each screen it starts, against a stub server
 * fed from stubs/data, and prints what each screen shows. Each pass builds the activity, advances
 * the main looper in steps so background work and delayed posts can finish, dumps the visible view
 * tree, then follows the first started intent that names a component. The walk ends when a screen
 * starts none. Intents without a component are printed but not followed.
 */
package marvel.media.otgusbdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import marvel.media.otgusbdriver.splash.global.Globals;
import stubserver.AppsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: serves stubs/data, launches the launcher activity, sends the
 * connectivity broadcast of a device, lets time pass, follows each started activity and prints
 * what each screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppsServer server = new AppsServer(new File("stubs/data"));
        // Set before any activity is built, because the screens build their request urls from
        // strURL and strBanner.
        Globals.strURL = server.getUrl();
        Globals.strBanner = server.getUrl() + "images/";
        Context context = RuntimeEnvironment.getApplication();
        // A sticky broadcast stays available to receivers that register later, so a screen that
        // registers for connectivity after launch still receives it.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            // 40 rounds of a 100 ms real sleep plus 500 ms of looper time. Worker threads get
            // about 4 s of wall time, and the main looper gets 20 s of virtual time.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            }
            print(activity.getWindow().getDecorView(), "");
            // Cleared so the walk stops unless some started intent below names a component.
            intent = null;
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("-> " + started);
                // Keeps the first intent that names a component; later ones are only printed.
                intent = intent == null && started.getComponent() != null ? started : intent;
            }
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // A hidden view returns before the recursion, so its whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // At most one case prints per view: text views with text, RecyclerViews with their item
        // count, or leaf views that have an id, shown by entry name. Groups print nothing
        // themselves; they only recurse.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof RecyclerView) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + ":");
        } else if (!(view instanceof ViewGroup) && view.getId() != View.NO_ID) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
