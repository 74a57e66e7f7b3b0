/*
 * Drives the splash, home and exit activities under Robolectric and checks what they show, store
 * and start. Before each test the StubServer rule resets the app's static lists and points Globals
 * at a local HTTP server; a test that needs another reply calls serve with a folder that document
 * wrote. Lists load after the test broadcasts a connectivity change, and waitFor then idles the
 * main looper until the RecyclerView holds the expected rows. Ad loads always report no fill here,
 * so the splash test covers the path without an ad.
 */
package marvel.media.otgusbdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import marvel.media.otgusbdriver.splash.activity.ExitActivity;
import marvel.media.otgusbdriver.splash.activity.FirstSplashActivity;
import marvel.media.otgusbdriver.splash.activity.MainActivity1;
import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.model.AppList;

import static marvel.media.otgusbdriver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash, home and exit screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Gives each test fresh folders, which document fills with replacement server replies.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Rebuilt for every test, so lists left in Globals by one test do not leak into the next.
     */
    @Rule
    public StubServer server = new StubServer();

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rvApplist);
    }

    /**
     * Gives -1 while no adapter is set, so a wait for 0 rows passes only once the adapter exists
     * with an empty list.
     */
    private static int shown(Activity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * The home and exit screens are expected to load their lists after this broadcast.
     */
    private static void connectivityChange(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The splash should switch to the home screen 2.9 to 3.1 s after setup, with back pressed in
     * between.
     */
    @Test
    public void splashAsksPermissionsAndOpensHomeScreenWhenTheAdFails() {
        // Frame callbacks would otherwise move the clock past the 7 s ring at once.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start and resume, so the permission request has already been made.
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Back must not end the splash early: it is still running at 2.9 s.
        splash.onBackPressed();
        // 2900 ms here plus 200 ms below puts the switch between 2.9 s and 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // started lists oldest first; intents without a component are skipped, so the first
        // explicit one is taken.
        Intent home = started(splash).stream().filter(i -> i.getComponent() != null).findFirst().get();
        assertEquals(MainActivity1.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeScreenShowsAndCachesTheServersListWhenOnline() throws Exception {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        connectivityChange(home);
        // Checks both the adapter's count and the bound rows, since texts only counts TextViews
        // already laid out under the list.
        waitFor(() -> shown(home) == 3 && texts(list(home)).size() == 3);
        assertTrue(texts(list(home)).containsAll(Arrays.asList("Torch Light", "File Manager", "Battery Saver")));
        // The reply is also stored under "splash_json", which the offline test relies on.
        assertTrue(Globals.getPrefString(home, "splash_json").contains("Battery Saver"));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", Globals.accountLink);

        list(home).getChildAt(0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("market://details?id=com.example."));
    }

    @Test
    public void homeScreenShowsTheCachedListOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Fills the cache with the same document the server would give.
        Globals.setPrefString(context, "splash_json", read("splash/1.json"));
        // With no active network the screen must build its three rows from the cache.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        connectivityChange(home);
        waitFor(() -> shown(home) == 3);
    }

    @Test
    public void aFailedReplyEmptiesTheList() throws Exception {
        AppList cached = new AppList();
        cached.setAppName("Cached");
        // Covers a reply whose status is false and a reply that is not JSON.
        for (String reply : Arrays.asList("{\"status\": false}", "not json")) {
            // Each pass gets a new folder and a new server that answers only the splash document.
            server.serve(document(tmp.newFolder(), Globals.splashstr, reply));
            // The static list is filled first, so finding it empty afterwards shows the failed
            // reply cleared it.
            Globals.splashAppList.add(cached);
            MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
            connectivityChange(home);
            waitFor(() -> shown(home) == 0);
            assertTrue(Globals.splashAppList.isEmpty());
        }
    }

    @Test
    public void backOpensTheExitScreenWhoseThankYouExitEndsTheHomeScreen() {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        home.onBackPressed();
        // The exit screen is started for a result, and the home screen reacts to that result.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        // "No" finishes the exit screen, and its result leaves the home screen open.
        exit.findViewById(R.id.llNo).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(home).receiveResult(forResult.intent, shadowOf(exit).getResultCode(), null);
        assertFalse(home.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        exit.findViewById(R.id.llYes).performClick();
        // "Yes" opens a dialog, found through its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.send_feedback).performClick();
        // Feedback opens the Play page of this app's own package.
        assertEquals("market://details?id=marvel.media.otgusbdriver", shadowOf(exit).getNextStartedActivity().getDataString());
        // Closing the dialog finishes the exit screen with RESULT_OK.
        dialog.findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        shadowOf(home).receiveResult(forResult.intent, shadowOf(exit).getResultCode(), null);
        // RESULT_OK makes the home screen finish with result code 101.
        assertTrue(home.isFinishing());
        assertEquals(101, shadowOf(home).getResultCode());
    }

    @Test
    public void exitScreenShowsTheGridAndItsBarOnBack() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange(exit);
        // Four apps in the served exit document, shown in a three-column grid.
        waitFor(() -> shown(exit) == 4);
        assertEquals(3, ((GridLayoutManager) list(exit).getLayoutManager()).getSpanCount());
        assertTrue(Globals.getPrefString(exit, "exit_json").contains("Music Player"));
        View bar = exit.findViewById(R.id.llBottom);
        // The bar stays hidden until back is pressed.
        assertEquals(View.GONE, bar.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());

        exit.findViewById(R.id.txtMoreApps).performClick();
        // "More apps" opens the account link taken from the served document.
        assertEquals(Globals.accountLink, shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitScreenShowsItsBarWhenTheListIsEmpty() throws Exception {
        // A successful reply with an empty data list and empty links.
        server.serve(document(tmp.newFolder(), Globals.exitstr, "{\"status\": true, \"ac_link\": \"\", \"privacy_link\": \"\", \"data\": []}"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange(exit);
        // Waits for an adapter with no rows, not for a missing adapter.
        waitFor(() -> shown(exit) == 0);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.llBottom).getVisibility());
    }
}
