/*
 * Tips dialog for the box app. Static helpers check whether the app is installed and start it;
 * when it is not installed, the dialog adds a QR code of the address NoticeManager holds below the
 * tips. The address is read when the dialog is built, so a notice answer must have set it first.
 */
package com.lordalia.stvgamesdk.plugin.module.box;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.window.YTSTipsDialog;

/**
 * The box app: started when installed, else this dialog shows the tips and its download address
 * as a QR code.
 */
public class DownloadBoxDialog extends YTSTipsDialog {
    public static final String BOX_PACKAGE = "com.xy51.xygamebox";
    private static final int QR_SIZE = 360;

    public DownloadBoxDialog(Context context, String tips) {
        super(context, tips);
        setCancelable(true);
        ImageView qrView = new ImageView(context);
        // content comes from YTSTipsDialog; the QR view is placed after whatever it already holds.
        qrView.setImageBitmap(qrCode(NoticeManager.getInstance().getQrBoxUrl()));
        content.addView(qrView);
    }

    private static Bitmap qrCode(String url) {
        // Filled white first, so a failed encoding leaves a plain white square instead of a
        // transparent one.
        Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try {
            // The matrix is QR_SIZE square, so the loops cover every module; each set bit becomes
            // a black pixel.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            LOG.e("DownloadBoxDialog", "qrCode:" + e);
        }
        return bitmap;
    }

    public static boolean isAppBoxInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only way false is returned.
            context.getPackageManager().getPackageInfo(BOX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBoxApp(Context context) {
        // Null when the package is missing or has no launcher activity; in that case nothing
        // starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE);
        if (intent != null) {
            // Needed because the context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void showDownloadBox(Context context, String tips) {
        new DownloadBoxDialog(context, tips).show();
    }
}
