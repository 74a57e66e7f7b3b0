/*
 * Wraps a Context to deal with app assets and external storage. It measures an asset, builds the
 * usb_driver path under the storage root and reports whether that storage is mounted. It also
 * copies an asset to a file, reports free space and creates directories. Failures are handled in
 * one of three ways: they are swallowed, they are logged, or a value of 0 or false comes back.
 */
package marvel.media.otgusbdriver.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageHelper {

    private Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    public long getAssetSize(String assetName) {
        long size = 0;
        try {
            InputStream is = context.getAssets().open(assetName);
            // Takes available() on a fresh stream as the size; a missing asset or any other
            // failure returns 0.
            size = is.available();
            is.close();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * For a storage root R, it returns R/usb_driver, or R/usb_driver/adbdriver.zip when isAdb is
     * true.
     */
    public String getDriverPath(boolean isAdb) {
        StringBuffer sb = new StringBuffer();
        sb.append(getStoragePath());
        sb.append(File.separator);
        sb.append("usb_driver");

        if (isAdb) {
            sb.append(File.separator);
            sb.append("adbdriver.zip");
        }
        return sb.toString();
    }

    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean copyAsset(String assetName, String path) {
        // Both streams close on every path. FileOutputStream overwrites any existing file, and any
        // failure is logged and returns false.
        try (InputStream is = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            Log.e("e", "=" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * The space free for the app. The filePath argument is not used; the figure always comes from
     * the external storage root.
     */
    public long getAvailableSpace(String filePath) {
        File extStore = Environment.getExternalStorageDirectory();
        StatFs stats = new StatFs(extStore.getPath());
        // getAvailableBytes exists from API 18; older releases multiply block size by the
        // available block count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            return stats.getAvailableBytes();
        } else {
            //noinspection deprecation
            return (long) stats.getBlockSize() * stats.getAvailableBlocks();
        }
    }

    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public void createDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        if (directory != null) {
            // mkdirs also creates missing parents; its boolean result is not checked, so a failure
            // is silent.
            directory.mkdirs();
        }
    }
}
