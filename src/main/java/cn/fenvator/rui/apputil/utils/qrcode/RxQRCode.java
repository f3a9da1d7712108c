/*
 * Encodes a string as a QR code with ZXing, turns the bit matrix into a black-and-white bitmap,
 * optionally stamps a logo in the centre, and shows the result in the given ImageView. An encoding
 * error is printed and leaves the ImageView unchanged.
 */
package cn.fenvator.rui.apputil.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class RxQRCode {

    /**
     * 生成 width x height 的二维码，中间画上 logo（可为 null），显示到 imageView
     */
    public static void createQRCode(String content, int width, int height, Bitmap logo, ImageView imageView) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H lets roughly 30% of the symbol be lost and still decode, which leaves room for
        // the centred logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Quiet zone of one module around the symbol.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) sits at y * width + x, which matches the stride
                // passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // logo 占二维码宽高的 1/5，居中（H 级纠错可容忍遮挡）
            int w = width / 5;
            int h = height / 5;
            // Example: a 500 x 500 code gives a 100 x 100 logo at left = top = 200.
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        }
        // This touches the ImageView, so the method must run on the main thread.
        imageView.setImageBitmap(bitmap);
    }
}
