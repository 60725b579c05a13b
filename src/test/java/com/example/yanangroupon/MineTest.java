package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.JsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	@SuppressWarnings("unchecked")
	private static Vip vip(String id) {
		return ((ArrayList<Vip>) JsonParse.MineParse(get("welcome_getVipById.action?id=" + id)).get("list")).get(0);
	}

	/** The Mine tab once it shows the logged-in user. */
	private static MainTabActivity mine(String id) {
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		String name = vip(id).getApp_name();
		waitUntil(() -> text(main, R.id.tv_frag_mine_name).equals(name));
		return main;
	}

	/** Taps the avatar, then the dialog's item; returns the intent started for the picture. */
	private static Intent pick(Activity main, int item) {
		click(main, R.id.iv_frag_mine_picture);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(item).performClick();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** A picture file as the album or camera leaves it. */
	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/upload/pic.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** The system's media store as far as starting the camera needs it: a scanned file keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String authority, String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	// The Mine tab shows name and balance; the avatar changes from the album and the camera (uploaded)
	@Test
	public void showsTheUserAndUploadsANewAvatar() throws Exception {
		String id = logIn();
		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + id + "&money=25");
		MainTabActivity main = mine(id);
		assertEquals("25.00元", text(main, R.id.tv_frag_mine_account_balance));

		Intent album = pick(main, R.id.tv_dialog_frag_mine_picture);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/a.png"));
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> "修改成功".equals(toast()));
		String fromAlbum = vip(id).getVipPic();
		assertFalse(fromAlbum.isEmpty());

		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Intent camera = pick(main, R.id.tv_dialog_frag_mine_camera);
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> !fromAlbum.equals(vip(id).getVipPic()));
	}

	// The camera closed without a photo leaves the avatar as it was: no upload starts (its progress dialog stays shut)
	@Test
	public void cameraClosedWithoutAPhotoUploadsNothing() {
		MainTabActivity main = mine(logIn());
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(main).receiveResult(pick(main, R.id.tv_dialog_frag_mine_camera), Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// Without a login the user area stays hidden and wallet, favourites and orders ask to log in
	@Test
	public void asksToLogInFirst() {
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_frag_mine_user_up).getVisibility());
		for (int row : new int[] { R.id.layout_frag_mine_mywallet, R.id.layout_frag_mine_mycollect, R.id.layout_frag_mine_myorder }) {
			click(main, row);
			assertEquals("您还没有登陆呢，赶紧去登陆吧。", toast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	// My data changes the nickname (shown back on the Mine tab), opens addresses and recharge
	@Test
	public void changesTheNicknameAndOpensAddressesAndRecharge() {
		String id = logIn();
		MainTabActivity main = mine(id);
		click(main, R.id.layout_frag_mine_user_up);
		MyDataActivity data = follow(main, MyDataActivity.class);
		assertEquals(vip(id).getApp_name(), text(data, R.id.tv_activity_mydata_name));
		click(data, R.id.layout_activity_mydata_name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_activity_mydata_name)).setText("老王");
		dialog.findViewById(R.id.btn_dialog_activity_mydata_sure).performClick();
		waitUntil(() -> "修改成功".equals(toast()));
		assertEquals("老王", text(data, R.id.tv_activity_mydata_name));
		assertEquals("老王", vip(id).getApp_name());

		click(data, R.id.layout_activity_mydata_address);
		follow(data, AddressActivity.class);
		waitUntil(() -> "您还没有收货地址，赶紧去添加吧".equals(toast()));
		click(data, R.id.layout_activity_mydata_pay);
		assertEquals("在线充值", text(follow(data, PayOffActivity.class), R.id.tv_activity_payoff_title));
		click(data, R.id.layout_left);
		waitUntil(() -> text(main, R.id.tv_frag_mine_name).equals("老王"));
	}
}
