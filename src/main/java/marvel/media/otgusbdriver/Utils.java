package marvel.media.otgusbdriver;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

public class Utils {
    /** The smallest AudioTrack buffer, in bytes, for 8000 Hz mono 16-bit PCM. */
    public static final int TRACK_BUFFER_SIZE = AudioTrack.getMinBufferSize(8000,
            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

    public static void log(Class<?> cls, Exception e) {
        // The tag is the class's simple name, the message is the exception's toString, and the
        // stack trace follows.
        Log.e(cls.getSimpleName(), String.valueOf(e), e);
    }
}
