/*
 * Two UI helpers for the Alipay app. openRedPacket copies a code to the clipboard and launches the
 * app. showHint shows a dialog whose positive button sends the user to the app's market page.
 */
package ren.qiutu.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Red packets in Alipay, and the hint shown when Alipay is missing or too old.
 */
public class AlipayHelper {

    /**
     * Puts the red-packet command on the clipboard, where Alipay picks it up, and opens Alipay.
     */
    public static void openRedPacket(Context context, String code) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set first, so the code stays there even when the app cannot be
        // launched.
        clipboard.setPrimaryClip(ClipData.newPlainText("alipay", code));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AlipayUtils.ALIPAY_PACKAGE);
        // getLaunchIntentForPackage gives null when the package is not installed, and then nothing
        // opens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * A dialog with the message; its button opens Alipay's page in the app market.
     */
    public static void showHint(final Context context, String msg, String button) {
        // A null negative listener just dismisses the dialog; only the positive button acts.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + AlipayUtils.ALIPAY_PACKAGE));
                        // resolveActivity checks that some installed app handles market: links,
                        // since startActivity would otherwise throw ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "没找到应用市场。", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
}
