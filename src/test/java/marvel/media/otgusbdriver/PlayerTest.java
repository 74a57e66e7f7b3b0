/*
 * Checks Settings and the Player service using real UDP sockets on the loopback address and
 * Robolectric's audio and telephony shadows. Each test takes a free port, then stores the cast
 * type and that port and builds the cache before creating the service. Bytes from every AudioTrack
 * write are gathered by a listener, and framePlays keeps sending one frame until those bytes end
 * with it. Call states set on the telephony shadow drive the player's pause and resume.
 */
package marvel.media.otgusbdriver;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import static marvel.media.otgusbdriver.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The audio player service and its settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The audio side writes to this stream while the test thread reads it, so every access locks
     * on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private Context context;
    private int port;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Binding to port 0 lets the system choose a free port. Closing the socket at once
        // releases that port for the player.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        // The listener is registered statically, so removing it stops listeners from piling up
        // across tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private void store(String castType) {
        // commit writes synchronously, so the buildCache call below reads the new values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("cast_type", castType).putString("port", String.valueOf(port)).commit();
        Settings.buildCache(context);
    }

    /** Sends a 320-byte frame to the player until the track has played it. */
    private void framePlays(byte value) throws Exception {
        // At 16-bit mono, 320 bytes is 160 samples, or 20 ms at 8000 Hz.
        byte[] frame = new byte[320];
        Arrays.fill(frame, value);
        try (DatagramSocket sender = new DatagramSocket()) {
            // Up to 100 sends, 50 ms apart, for about 5 s. UDP may drop a frame, and the player
            // may not be listening yet.
            for (int i = 0; i < 100; i++) {
                sender.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(50);
                synchronized (played) {
                    byte[] bytes = played.toByteArray();
                    // The last byte must be the new value so that an earlier frame's bytes don't
                    // count. The final 320 bytes must then equal the frame exactly, so frames play
                    // unchanged.
                    if (bytes.length >= 320 && bytes[bytes.length - 1] == value) {
                        assertArrayEquals(frame, Arrays.copyOfRange(bytes, bytes.length - 320, bytes.length));
                        return;
                    }
                }
            }
        }
        fail("no frame played");
    }

    private static boolean portIsFree(int port) {
        // Binding succeeds only when no socket holds the port, which shows the player has released
        // it.
        try (DatagramSocket socket = new DatagramSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void settingsShowsItsSettingsAndBuildCacheReadsThem() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
        assertNotNull(settings.findPreference("multicast_group"));

        Settings.buildCache(context);
        assertEquals(0, Settings.getCastType());
        assertEquals(50005, Settings.getPort());
        assertEquals(InetAddress.getByName("239.255.0.1"), Settings.getMulticastAddr());
        assertFalse(Settings.useSpeex());

        // Stored as strings; buildCache parses them, so cast_type 1 and port 6000 come back as
        // ints.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cast_type", "1")
                .putString("port", "6000").putString("multicast_group", "239.1.2.3").putBoolean("use_speex", true).commit();
        Settings.buildCache(context);
        assertEquals(1, Settings.getCastType());
        assertEquals(6000, Settings.getPort());
        assertEquals(InetAddress.getByName("239.1.2.3"), Settings.getMulticastAddr());
        assertTrue(Settings.useSpeex());
    }

    @Test
    public void theDriverScreenStartsThePlayerOnceAndRebuildsTheCacheFromSettings() throws Exception {
        // firstLaunch is static and outlives activity instances; setting it true makes the next
        // build count as the first launch.
        ReflectionHelpers.setStaticField(MainActivity.class, "firstLaunch", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Player.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        // No further service start is expected after a second launch.
        assertNull(shadowOf(activity).getNextStartedService());

        activity.findViewById(R.id.settingBtn).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("port", "6001").commit();
        // The port changed while Settings was open. Delivering the result is expected to rebuild
        // the cache, so getPort reads 6001.
        shadowOf(activity).receiveResult(forResult.intent, 0, null);
        assertEquals(6001, Settings.getPort());
    }

    @Test
    public void thePlayerPlaysUnicastFramesAndPausesDuringACall() throws Exception {
        store("2");
        ServiceController<Player> controller = Robolectric.buildService(Player.class).create();
        // The service is expected to run in the foreground with the app_running text.
        assertEquals(context.getString(R.string.app_running),
                shadowOf(shadowOf(controller.get()).getLastForegroundNotification()).getContentText());
        framePlays((byte) 1);

        // playerThread is private; reflection exposes it so its state can be watched.
        Thread thread = ReflectionHelpers.getField(controller.get(), "playerThread");
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // An offhook call must both release the port and park the thread in WAITING.
        waitFor(() -> portIsFree(port) && thread.getState() == Thread.State.WAITING);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        framePlays((byte) 2);
        // An offhook then idle pair with no wait between them must still leave the player playing.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        framePlays((byte) 3);

        controller.destroy();
        // destroy must end the thread within 5 s and remove the call-state listener, which is
        // checked through the shadow's getListenersForFlags.
        thread.join(5000);
        assertFalse(thread.isAlive());
        Iterable<?> listening = ReflectionHelpers.callInstanceMethod(telephony, "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(listening.iterator().hasNext());
    }

    @Test
    public void thePlayerPlaysBroadcastFrames() throws Exception {
        // Cast type 0 is broadcast, yet frames sent to loopback are still expected to play.
        store("0");
        ServiceController<Player> controller = Robolectric.buildService(Player.class).create();
        framePlays((byte) 3);
        controller.destroy();
    }

    @Test
    public void thePlayerPlaysWithUseSpeexSet() throws Exception {
        // Stored before store, whose buildCache then reads it. Frames are still expected to play
        // unchanged.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("use_speex", true).commit();
        store("2");
        ServiceController<Player> controller = Robolectric.buildService(Player.class).create();
        framePlays((byte) 4);
        controller.destroy();
    }

    @Test
    public void thePlayerWaitsWhileItsPortIsTakenAndTriesAgainAfterACall() throws Exception {
        store("2");
        ServiceController<Player> controller;
        // The port is held while the service starts, so the player can't bind and is expected to
        // wait. try-with-resources releases the port before the call below.
        try (DatagramSocket taken = new DatagramSocket(port)) {
            controller = Robolectric.buildService(Player.class).create();
            Thread thread = ReflectionHelpers.getField(controller.get(), "playerThread");
            waitFor(() -> thread.getState() == Thread.State.WAITING);
        }
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // An offhook and idle pair makes the player try the port again, and it is then expected to
        // play.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        framePlays((byte) 5);
        controller.destroy();
    }
}
