package marvel.media.otgusbdriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.pubads.PublisherInterstitial;
import stubserver.AppsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stub server, the app's static state, waiting and reading screens. */
final class TestSupport {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static final File DATA = new File("stubs/data");

    /** Clears the app's static state and serves stubs/data for each test; serve swaps in other data. */
    static class StubServer extends ExternalResource {
        AppsServer server;

        @Override
        protected void before() throws IOException {
            // Static lists are cleared before the server starts, so no list is carried over from
            // an earlier test.
            reset();
            serve(DATA);
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** Serves dir with the stub server and points the app at it. */
        void serve(File dir) throws IOException {
            // serve may be called again within a test; the old server is stopped first so that its
            // thread and port are released.
            if (server != null) {
                server.stop();
            }
            server = new AppsServer(dir);
            Globals.strURL = server.getUrl();
            // Banner images are fetched from the images folder under the same server.
            Globals.strBanner = server.getUrl() + "images/";
        }
    }

    /** Writes the document that the server answers for type into dir. */
    static File document(File dir, String type, String json) throws IOException {
        // The server answers GET /<type>/1 with this file.
        new File(dir, type).mkdirs();
        Files.write(new File(dir, type + "/1.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, path).toPath()), StandardCharsets.UTF_8);
    }

    /** Clears what the app keeps in static fields, which outlive a test. */
    static void reset() {
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        new PublisherInterstitial(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep give about 10 s. Each round first runs the tasks that
        // background threads have posted to the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The texts of the TextViews under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The activities that activity started, oldest first. */
    static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Inserting at 0 reverses the order in which getNextStartedActivity yields them. It also
        // drains the queue, so later calls return null.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }
}
