/*
 * Runs a foreground Android service that receives raw audio over UDP and plays it through an
 * AudioTrack on its own thread. Each pass of PlayerThread's loop builds a fresh track and socket
 * from Settings and writes every received datagram to the track until paused. It then releases
 * both and waits on its own monitor. pauseAudio, resumeAudio and shutdown share that monitor with
 * run, so an off-hook call closes the socket and ends the pass, a return to idle starts a new
 * pass, and onDestroy ends the loop. Clients bind to reach the Player through PlayerBinder.
 */
package marvel.media.otgusbdriver;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.concurrent.atomic.AtomicInteger;

public class Player extends Service {
    private PhoneCallListener phoneCallListener;
    private PlayerThread playerThread;
    /**
     * Created with the service itself, so bound clients reach it through getService.
     */
    private IBinder playerBinder = new PlayerBinder(this);
    private TelephonyManager telephonyManager;

    public class PlayerBinder extends Binder {
        final Player owner;

        public PlayerBinder(final Player owner) {
            this.owner = owner;
        }

        Player getService() {
            return this.owner;
        }
    }

    private class PhoneCallListener extends PhoneStateListener {
        final Player owner;

        private PhoneCallListener(final Player owner) {
            this.owner = owner;
        }

        // Pause playback while a call is active and resume when idle
        @Override
        public void onCallStateChanged(int state, String str) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                this.owner.playerThread.pauseAudio();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                this.owner.playerThread.resumeAudio();
            }
        }
    }

    /**
     * The playing and running flags are volatile and are also set under the thread's monitor,
     * which pairs the wait in run with the notify calls.
     */
    private class PlayerThread extends Thread {
        private byte[] encodedFrame;
        private short[] pcmFrame;
        private DatagramPacket packet;

        private AudioTrack player;
        private AtomicInteger progress;
        private DatagramSocket socket;
        private volatile boolean playing;
        private volatile boolean running;

        private PlayerThread() {
            this.running = true;
            this.playing = true;
            // At 8000 Hz, 160 samples is 20 ms of sound; the 320-byte buffer below holds the same
            // frame as 16-bit bytes.
            this.pcmFrame = new short[160];
            // One raw frame's buffer; with Speex on, init keeps it and packets play as they come.
            this.encodedFrame = new byte[320];
            this.progress = new AtomicInteger(0);
        }

        private void init() {
            try {
                // 8000 Hz mono 16-bit is 16000 bytes per second.
                this.player = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Utils.TRACK_BUFFER_SIZE, AudioTrack.MODE_STREAM);

                // Cast type 0 receives broadcasts on the configured port, 1 joins the configured
                // multicast group, and 2 opens a plain socket for datagrams addressed to this
                // device.
                switch (Settings.getCastType()) {
                    case 0:
                        this.socket = new DatagramSocket(Settings.getPort());
                        this.socket.setBroadcast(true);
                        break;
                    case 1:
                        this.socket = new MulticastSocket(Settings.getPort());
                        ((MulticastSocket) this.socket).joinGroup(Settings.getMulticastAddr());
                        break;
                    case 2:
                        this.socket = new DatagramSocket(Settings.getPort());
                        break;
                }


                if (!Settings.useSpeex()) {
                    this.encodedFrame = new byte[320];
                }
                // The packet wraps encodedFrame, so each receive overwrites that buffer and sets
                // the length that is written to the track.
                this.packet = new DatagramPacket(this.encodedFrame, this.encodedFrame.length);
                // The track is started before the first receive; in stream mode it plays samples
                // as write feeds them.
                this.player.play();
            } catch (Exception e) {
                Utils.log(getClass(), e);
                // Without its socket the thread has nothing to read: it waits for a resume.
                this.playing = false;
            }
        }

        private synchronized boolean isPlaying() {
            return this.playing;
        }

        private synchronized boolean isRunning() {
            return this.running;
        }

        /**
         * pauseAudio clears playing and closes the socket so that a blocked receive returns;
         * running is cleared next, and notify wakes a wait in run so the outer loop sees it and
         * exits.
         */
        private synchronized void shutdown() {
            pauseAudio();
            this.running = false;
            notify();
        }

        public int getProgress() {
            return this.progress.intValue();
        }

        public synchronized void pauseAudio() {
            // playing is cleared before the socket closes, so when the blocked receive in run
            // throws, the inner loop already sees the pause and leaves.
            this.playing = false;
            try {
                if (this.socket instanceof MulticastSocket) {
                    ((MulticastSocket) this.socket).leaveGroup(Settings.getMulticastAddr());
                }
                this.socket.close();
            } catch (Exception e) {
                Utils.log(getClass(), e);
            }
        }

        /**
         * Only sets the flag and wakes the thread; init rebuilds the socket and track when run
         * starts its next pass.
         */
        public synchronized void resumeAudio() {
            this.playing = true;
            notify();
        }

        @Override
        public void run() {
            // Urgent audio priority keeps packets from backing up behind UI work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            while (isRunning()) {
                init();

                // A closed socket ends the loop too, when a call ends before it sees the pause.
                while (isPlaying() && !this.socket.isClosed()) {
                    try {
                        // receive blocks until a datagram arrives; closing the socket from
                        // pauseAudio makes it throw, and the catch below lets the loop test its
                        // condition again.
                        this.socket.receive(this.packet);
                        // getLength is the size of the received datagram, so a 200-byte packet
                        // writes 200 bytes even though the buffer holds 320.
                        this.player.write(this.packet.getData(), 0, this.packet.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Stop comes before release; a released track cannot be reused, which is why init
                // makes a new one on each pass.
                this.player.stop();
                this.player.release();
                // Checking running and playing under the same lock that shutdown and resumeAudio
                // hold means their notify cannot be missed before the wait starts.
                synchronized (this) {
                    try {
                        // If resumeAudio ran while the track was being released, playing is
                        // already true and the thread goes straight back to init without waiting.
                        if (isRunning() && !this.playing) {
                            wait();
                        }
                    } catch (Exception e) {
                        Utils.log(getClass(), e);
                    }
                }
            }
        }
    }

    public int getProgress() {
        // Delegates to the thread's counter, so it needs onCreate to have created the thread
        // first.
        return this.playerThread.getProgress();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.playerBinder;
    }

    @Override
    public void onCreate() {
        this.playerThread = new PlayerThread();
        // The thread starts before the phone listener is registered, so a call-state callback
        // finds playerThread already set.
        this.playerThread.start();
        this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        this.phoneCallListener = new PhoneCallListener(this);
        this.telephonyManager.listen(this.phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Runs as a foreground service with notification id 1; tapping the notification opens
        // MainActivity.
        startForeground(1, new NotificationCompat.Builder(this).setContentTitle(getText(R.string.app_name)).setContentText(getText(R.string.app_running)).setSmallIcon(R.drawable.notif_icon).setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0)).build());
    }

    @Override
    public void onDestroy() {
        // The thread is told to stop first; LISTEN_NONE then ends call-state callbacks for this
        // listener.
        this.playerThread.shutdown();
        this.telephonyManager.listen(this.phoneCallListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
