package com.example.yanangroupon.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照和相册 intents for the avatar.
 */
public class IntentCenter {

	/** The camera writes its picture to dst. */
	public static Intent getCameraIntent(Uri dst) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the picture to dst, so it is read from dst and not from the result's
		// data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, dst);
		return intent;
	}

	/** The picked picture comes back as the result's data Uri. */
	public static Intent getAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}
}
