package com.example.yanangroupon.utils;

import java.io.File;

import android.os.Environment;

/**
 * The app's folders on external storage ("tuanzichang").
 */
public class TuanZiChangUtils {
	/** Camera pictures; no trailing separator. */
	public static String PATH_IAMGE = Environment.getExternalStorageDirectory() + "/tuanzichang/image";

	/** Makes the folders; without storage or permission mkdirs just returns false. */
	public static void create() {
		// Also creates the parent tuanzichang folder. A folder that already exists is left as it
		// is.
		new File(PATH_IAMGE).mkdirs();
	}
}
