/*
 * Checks MainActivity's rows, checkbox, taps and driver extraction, plus two DeviceUtils helpers.
 * Each test starts from TestSupport's reset and the application context. rows lays the list out by
 * hand so that RecyclerView creates its children. extract sets the storage state and free space on
 * the shadows before the activity is built, then drives the extract button until its label
 * changes.
 */
package marvel.media.otgusbdriver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings.Global;
import android.provider.Settings.Secure;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.util.DeviceUtils;

import static marvel.media.otgusbdriver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The driver screen and the driver extraction. */
@RunWith(RobolectricTestRunner.class)
public class DriverScreenTest {
    private Context context;

    @Before
    public void setUp() {
        reset();
        context = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView rows(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // RecyclerView adds no child views until it is measured and laid out. 480 by 800 is the
        // area the assertions rely on to hold all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void setAdbEnabled(int value) {
        ContentResolver resolver = context.getContentResolver();
        // Written to both the Global and the Secure tables, so the expectations hold whichever one
        // the screen reads.
        Global.putInt(resolver, Global.ADB_ENABLED, value);
        Secure.putInt(resolver, "adb_enabled", value);
    }

    @Test
    public void rowsUseTheirLayoutsAndTheCheckboxFollowsAdbEnabled() {
        // Runs once with adb on and once with it off, so each checkbox state is seen both ways.
        for (int adb : new int[]{1, 0}) {
            setAdbEnabled(adb);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            RecyclerView list = rows(activity);
            // Three rows: the model name, the adb row with its checkbox, and a how-to row that has
            // no checkbox.
            assertEquals(3, list.getChildCount());
            assertEquals(DeviceUtils.getDeviceName(), ((TextView) activity.findViewById(R.id.lltxt1)).getText().toString());
            assertEquals(Arrays.asList("Model", DeviceUtils.getDeviceName()), texts(list.getChildAt(0)));
            CheckBox rowBox = (CheckBox) list.getChildAt(1).findViewById(R.id.checkbox);
            assertEquals(adb == 1, rowBox.isChecked());
            assertEquals(Arrays.asList("How to use"), texts(list.getChildAt(2)));
            assertNull(list.getChildAt(2).findViewById(R.id.checkbox));

            CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox);
            assertEquals(adb == 1, box.isChecked());
            // Flips the setting while the activity stays alive. The assertion then expects a pause
            // and resume alone to bring the checkbox to the new value.
            setAdbEnabled(1 - adb);
            controller.pause().resume();
            assertEquals(adb == 0, box.isChecked());
        }
    }

    @Test
    public void tapsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = rows(activity);
        list.getChildAt(1).performClick();
        // Row 1 opens the development settings by class name, while the linear view below opens
        // them by action; both routes are checked.
        assertEquals("com.android.settings.DevelopmentSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(2).performClick();
        assertEquals("http://adbdriver.com/documentation/how-to-use-usb-driver-for-android.html", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.linear).performClick();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.more_apps).performClick();
        // more_apps is expected to open whatever Globals.accountLink holds at that moment.
        assertEquals(Globals.accountLink, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.settingBtn).performClick();
        // The settings button starts Settings for a result, not as a plain start.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private MainActivity extract(String state, int blocks) throws Exception {
        ShadowEnvironment.setExternalStorageState(state);
        // Arguments are block count, free blocks and available blocks. With blocks 0, the storage
        // reports no free space, which triggers the too-little-space message.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, blocks, blocks);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.extractButton.performClick();
        // A second tap is sent before waiting. The single scan broadcast asserted later shows that
        // the repeat tap does not extract again.
        activity.extractButton.performClick();
        // Polls until the label is no longer Extract. The tests then expect Done on success and
        // Retry on failure.
        waitFor(() -> !activity.extractButton.getText().toString().equals("Extract"));
        return activity;
    }

    private static String shown(MainActivity activity) {
        return activity.extractButton.getText() + " / " + activity.summaryView.getText();
    }

    @Test
    public void extractCopiesTheDriverOnceAndAsksTheMediaScanner() throws Exception {
        MainActivity activity = extract(Environment.MEDIA_MOUNTED, 1000);
        File target = new File(Environment.getExternalStorageDirectory(), "usb_driver/adbdriver.zip");
        assertEquals("Done / Saved to " + target.getPath(), shown(activity));
        try (InputStream asset = context.getAssets().open("adbdriver.zip")) {
            // The buffer is one byte longer than the file, so an asset longer than the copy would
            // show as a read count above the file's length.
            byte[] expected = new byte[(int) target.length() + 1];
            assertEquals(target.length(), asset.read(expected));
            assertArrayEquals(Arrays.copyOf(expected, (int) target.length()), Files.readAllBytes(target.toPath()));
        }
        // Counts only scan broadcasts for exactly this path; one is expected despite the two taps.
        long scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData().getPath().equals(target.getPath()))
                .count();
        assertEquals(1, scans);
    }

    @Test
    public void extractReportsUnmountedStorageAndTooLittleSpace() throws Exception {
        assertEquals("Retry / External storage is not ready", shown(extract(Environment.MEDIA_UNMOUNTED, 1000)));
        assertEquals("Retry / Not enough space on the external storage", shown(extract(Environment.MEDIA_MOUNTED, 0)));
        // After both failures, no usb_driver folder may exist, so a failed extraction leaves no
        // partial folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "usb_driver").exists());
    }

    @Test
    public void deviceUtilsReadsNoGadgetFolderAndOpensThePublisherSearch() {
        // No gadget folder is readable here, so getUsbDeviceInfo is expected to answer with this
        // message.
        assertEquals("Permission denied", DeviceUtils.getUsbDeviceInfo(context));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty publisher name starts nothing. A non-empty one opens a market search for pub:
        // followed by the name as given.
        DeviceUtils.openPublisherOnMarket(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        DeviceUtils.openPublisherOnMarket(activity, "Example Apps");
        assertEquals("market://search?q=pub:Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
