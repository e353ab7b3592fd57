/*
 * Encodes text as a black-and-white QR code Bitmap of the requested size using ZXing. It returns
 * null for null or empty text and when encoding throws a WriterException.
 */
package com.cyvilin.xiuxiu.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    public static Bitmap createQrCode(String content, int width, int height) {
        if (content == null || "".equals(content) || content.length() < 1)
            return null;
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //设置二维码参数对象，EncodeHintType是一个枚举类
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置编码
            hints.put(EncodeHintType.MARGIN, 1);//设置二维码边的空度，非负数
            // QRCodeWriter scales the code to the requested width and height, so the matrix can be
            // indexed directly by pixel coordinates below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Create bitmap
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so (x, y) sits at y*width + x; for
                        // example, x=3, y=2 in a 100-wide image is index 203. Set modules become
                        // opaque black and the rest opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
