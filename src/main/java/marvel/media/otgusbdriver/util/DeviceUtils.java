/*
 * Collects static helpers for USB and developer settings. They check the API level, ask the media
 * scanner to index a file and read whether MTP and ADB are on. Others open settings, store or
 * documentation screens and format the USB vendor and product IDs read through SysfsReader. Most
 * of the launchers catch a failure to start their intent, but openDocumentation does not.
 */
package marvel.media.otgusbdriver.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

import marvel.media.otgusbdriver.R;

public class DeviceUtils {

    public static void scanMediaFile(Context context, String filePath) {
        // Broadcasts a scan request for one file path; the path is not checked for existence
        // first.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    public static boolean isMtpEnabled(Context context) {
        boolean isEnabled = false;
        try {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // isFunctionEnabled is found by reflection, so a release without it, or any other
            // failure here, leaves the result false.
            Method methodIsFunctionEnabled = usbManager.getClass().getMethod("isFunctionEnabled", String.class);
            isEnabled = (boolean) methodIsFunctionEnabled.invoke(usbManager, "mtp");
        } catch (Exception e) {
        }
        return isEnabled;
    }

    public static boolean isAdbEnabled(Context context) {
        if (isAtLeastJellyBeanMr1()) {
            // A missing setting counts as 0, so it reads as disabled.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0) {
                return true;
            }
        } else {
            // Before API 17 the value is read from Settings.Secure; the Global key is a
            // compile-time string constant, so using it here is legal.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0) {
                return true;
            }
        }
        return false;
    }

    public static void openDevelopmentSettings(Context context) {
        try {
            // Needs NEW_TASK because the context may not be an activity; if the settings screen is
            // missing, nothing happens.
            context.startActivity(
                    new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
                            new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings")));
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void openPublisherOnMarket(Context context, String packageName) {
        // A null or empty name does nothing; otherwise it opens a store search by publisher, and
        // any failure is swallowed.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + packageName)));
            } catch (Exception e) {
            }
        }
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static String getDeviceName() {
        // Joins the two build fields with one space, for example manufacturer A and model B give
        // "A B".
        StringBuffer sb = new StringBuffer();
        sb.append(Build.MANUFACTURER).append(" ").append(Build.MODEL);

        return sb.toString();
    }

    public static void openDocumentation( Context context) {
        String url = "http://adbdriver.com/documentation/how-to-use-usb-driver-for-android.html";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Unlike the other launchers, this call has no catch, so a missing browser throws to the
        // caller.
        context.startActivity(i);
    }

    public static void openUsbSettings( Context context) {

        try {
            Intent intent;
            // From API 24 it opens development settings with a fragment extra for the USB page;
            // earlier releases open the USB settings activity directly.
            if (isAtLeastNougat()) {
                intent = new Intent(Intent.ACTION_MAIN).setClassName(
                        "com.android.settings",
                        "com.android.settings.Settings$DevelopmentSettingsActivity");
                intent.putExtra(":settings:show_fragment", "com.android.settings.deviceinfo.UsbSetting");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(Intent.ACTION_MAIN).setComponent(
                        new ComponentName("com.android.settings",
                                "com.android.settings.Settings$UsbSettingsActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three outcomes. "Permission denied" comes back when idVendor is unreadable or
     * empty, an empty string when idProduct is, and otherwise both IDs go through the
     * usb_formatter resource. A null from SysfsReader counts as empty.
     */
    public static String getUsbDeviceInfo(Context context) {
        // The directory comes from the usb_class format resource filled with these arguments, with
        // android0/ added after it.
        StringBuffer path = new StringBuffer(
                context.getString(
                        R.string.usb_class,
                        "virtual", "devices",
                        File.separator, "android_usb",
                        "sys"));

        path.append("android0/");
        if (TextUtils.isEmpty(SysfsReader.readFirstLine(path.toString() + "idVendor"))) {
            return "Permission denied";
        }

        if (TextUtils.isEmpty(SysfsReader.readFirstLine(path.toString() + "idProduct")))
        {
            return "";
        }

        // The vendor and product IDs are read again here for the formatter.
        return context.getString(R.string.usb_formatter,
                SysfsReader.readFirstLine(path.toString() + "idVendor"),
                SysfsReader.readFirstLine(path.toString() + "idProduct"));
    }
}
