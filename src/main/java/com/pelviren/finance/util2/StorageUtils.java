/*
 * Storage and download helpers: they check external storage state and free space, open or fully
 * read HTTP GET responses, and save and load PNG bitmaps in a cache folder inside
 * Constants.SD_DIR. saveBitmapToCache and loadCachedBitmap build the same path from the icon name,
 * so a bitmap saved by one can be read by the other. Several methods swallow errors and signal
 * failure with null.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.pelviren.finance.util.Constants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StorageUtils {
    public static long availableExternalBytes() {
        long ret = 0;
        String status = Environment.getExternalStorageState();
        // Returns 0 when storage is not mounted; otherwise the result is the count of available
        // blocks, e.g. 1000 free blocks of 4096 bytes returns 1000.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long av_blocks = stat.getAvailableBlocks();
            ret = av_blocks;
        }
        return ret;
    }

    public static InputStream openUrlStream(String url) throws IOException {
        URL httpurl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
        // Only the connect timeout is set, at 5000 ms; no read timeout is set here.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");

        InputStream inputStream = null;
        // On a 200 response the caller owns the returned stream and must close it; any other
        // status disconnects and returns null.
        if (conn.getResponseCode() == 200) {
            inputStream = conn.getInputStream();

        } else {
            conn.disconnect();
        }
        return inputStream;
    }

    public static void saveBitmapToCache(Bitmap bmp, String iconName) {
        try {
            //make sure the folder is there or create one
            File spFolder = new File(Constants.SD_DIR);
            // mkdir creates only one level, so the parent of SD_DIR must already exist.
            if (!spFolder.exists())
                spFolder.mkdir();
            File cacheFolder = new File(spFolder, "cache");
            if (!cacheFolder.exists())
                cacheFolder.mkdir();

            //write the bitmap file
            File file = new File(cacheFolder, iconName);
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(file));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }

    }

    public static boolean hasExternalStorage(Context context) {
        String status = Environment.getExternalStorageState();
        // True only when the state is MEDIA_MOUNTED.
        boolean sdCardExist = status.equals(Environment.MEDIA_MOUNTED);

        availableExternalBytes();
        logRootStorage();
        return sdCardExist;
    }

    public static byte[] readAllBytes(InputStream instream) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte[] buffer = new byte[1024];
        try {
            // Copies in 1024-byte chunks, e.g. 2500 bytes arrive as 1024, 1024 and 452; the input
            // stream is closed even if a read throws.
            while ((ch = instream.read(buffer)) != -1) {
                bytestream.write(buffer, 0, ch); // indicate where to start
            }
        } finally {
            instream.close();
        }
        bytestream.close();
        return bytestream.toByteArray();
    }

    public static void logRootStorage() {
        File path1 = Environment.getRootDirectory();
        StatFs stat1 = new StatFs(path1.getPath());
        long blockSize1 = stat1.getBlockSize();
        long totalBlocks1 = stat1.getBlockCount();
        long av_blocks1 = stat1.getAvailableBlocks();
    }

    public static byte[] downloadBytes(String httpurl) {

        InputStream instream;
        try {
            URL url = new URL(httpurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // getInputStream throws for error statuses such as 404, so those land in the catch.
            instream = conn.getInputStream();

            if (conn.getResponseCode() == 200) {
                return readAllBytes(instream);
            }
            instream.close();
        } catch (Exception e) {
        }
        // Returns null for a non-200 status or any exception, so callers cannot tell the two
        // apart.
        return null;
    }

    public static Bitmap loadCachedBitmap(String iconName) {
        Bitmap bitmap = null;

        InputStream fis = null;
        try {
            File spFolder = new File(Constants.SD_DIR);
            File cacheFolder = new File(spFolder, "cache");
            File file = new File(cacheFolder, iconName);
            // A missing file returns null without opening anything.
            if (file.exists()) {
                fis = new FileInputStream(file);
                //support skip with following code
                bitmap = BitmapFactory.decodeStream(new SkippingInputStream(fis));
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

}
