/*
 * Downloads an image through StorageUtils.downloadBytes, decodes it into a Bitmap and can save it
 * to a local file as PNG. Every failure is swallowed, so callers see only a null Bitmap or a file
 * that was not written.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 需要临时的获取Bitmap
 */
public class BitmapLoader {

    /**
     * Returns null when the download or the decoding fails. A null byte array from downloadBytes
     * makes the stream constructor throw, which lands in the catch.
     */
    public static Bitmap downloadBitmap(String urlpath) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {

            in = new ByteArrayInputStream(StorageUtils.downloadBytes(urlpath));
            // 解析图片流
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                // in is still null if the stream was never built; the exception that follows is
                // ignored here.
                in.close();
            } catch (Exception e2) {
            }
        }
        return bitmap;
    }

    public static void cacheBitmapFile(Context context, String fileName, String absoluteFilePath) {

        try {
            // Appends the size suffix to the given name, e.g. "img/a" becomes "img/a_100-100.jpg".
            String imageURL = fileName + "_100-100.jpg";
            Bitmap bitmap = downloadBitmap(imageURL);
            saveBitmap(bitmap, absoluteFilePath);
        } catch (Exception ex) {
        }
    }

    private static void saveBitmap(Bitmap bitmap, String absoluteFilePath) {
        if (bitmap == null) {
            return;
        }
        BufferedOutputStream out = null;
        try {
            File file = new File(absoluteFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new BufferedOutputStream(
                    new FileOutputStream(file));
            // Writes PNG data even though the source name ends in .jpg; the quality value 100 has
            // no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception ex) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e2) {
            }
        }
    }

}
