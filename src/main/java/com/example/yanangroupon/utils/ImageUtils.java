package com.example.yanangroupon.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.yanangroupon.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片工具: the app's image loading options, and the avatar picture helpers.
 */
public class ImageUtils {
	private static DisplayImageOptions options;

	/** One set of options for every image the app loads, cached in memory and on disc. */
	public static DisplayImageOptions getDisplayOptions() {
		// Built on the first call, then the same object is returned every time.
		if (options == null) {
			// RGB_565 uses 2 bytes a pixel instead of 4 and has no alpha. The same placeholder
			// shows while loading, for an empty URI and on failure.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_news)
					.showImageForEmptyUri(R.drawable.img_default_news)
					.showImageOnFail(R.drawable.img_default_news)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return options;
	}

	/** The file path of a picture picked from the album. */
	public static String getAlbumPath(Context context, Uri uri) {
		// A file: Uri already holds the path. Any other Uri is looked up in the MediaStore DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// Stays null when the query gives no cursor or no row.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** Decodes the picture at path scaled down by powers of two while both sides stay at least size px. */
	public static Bitmap resize(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size, no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles while halving once more keeps both sides at least size. For 4000×3000 and size
		// 800 this gives sample 2 (2000×1500), because 4 would make 750.
		while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Saves bm as a JPEG named fileName in the app's "tuanzichang" folder. */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory() + "/tuanzichang/");
		// mkdirs returns false when the folder already exists. A real failure shows up as the
		// stream's exception.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
	}
}
