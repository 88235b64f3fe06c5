/*
 * Static helpers for one image file at a path: decode it to a bitmap, turn the path into a file
 * Uri, write a bitmap to it as PNG, or fill it with bytes downloaded through StorageUtils.
 */
package com.callaza.finance.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelviren.finance.util2.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地头像文件：读取、保存、按网址下载
 */
public class ImageLoader {

	/**
	 * null when the file is missing or can't be decoded.
	 */
	public static Bitmap getNativeBitmapImage(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Uri getFileUri(String path) {
		return Uri.fromFile(new File(path));
	}

	public static void saveImage(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
		}
	}

	/**
	 * A failed download writes nothing.
	 */
	public static void saveFileFromUrl(Context context, String url, String path) {
		// Null from the download means no file is opened, so an existing file at path keeps its
		// old content.
		byte[] bytes = StorageUtils.downloadBytes(url);
		if (bytes != null) {
			try (FileOutputStream out = new FileOutputStream(path)) {
				out.write(bytes);
			} catch (Exception e) {
				// A partly written file is removed so no truncated image is left for
				// getNativeBitmapImage to decode.
				new File(path).delete();
			}
		}
	}
}
