/*
 * Static checks on the Alipay package and a deep link into its transfer screen; every lookup goes
 * through getPackageInfo, which maps a missing package to null.
 */
package ren.qiutu.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Looks up the Alipay app through the PackageManager and starts a transfer in it.
 */
public class AlipayUtils {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context) {
        return getPackageInfo(context) != null;
    }

    /**
     * The installed version such as "10.1.2", or "" when Alipay is not installed.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package without a versionName also yields the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Opens Alipay on the transfer page of a payment QR code (the part after https://qr.alipay.com/).
     */
    public static void transfer(Activity activity, String qrCode) {
        // The whole QR URL is percent-encoded, so its ':' and '/' characters stay inside the
        // single qrcode query value.
        String qrUrl = Uri.encode("https://qr.alipay.com/" + qrCode);
        Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + qrUrl);
        // startActivity throws ActivityNotFoundException when nothing handles the alipayqr scheme,
        // so isInstalled is the check to run first.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
