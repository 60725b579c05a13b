/*
 * Starts the app the way a launcher would and records what it shows. A simulated location is set
 * first, then the launcher activity named in the manifest is started with the launcher intent and
 * the main looper is idled until the home list has rows. The texts are printed through
 * Screens.shown, whose layout pass also gives the size of the PNG drawn afterwards.
 */
package com.example.yanangroupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the backend replacement, launches the app's launcher activity from the
 * manifest, waits for the home page, prints the texts on screen and saves target/start.png.
 * Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The fix is set before launch, so a screen that reads the location as it starts already
		// finds one.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.1);
		here.setLongitude(109.6);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match is used; with no launcher activity in the manifest, get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		System.out.println("backend replacement at " + Screens.server() + ", launching " + screen.getName());
		final Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		Screens.waitUntil(() -> {
			// The lookup is repeated each round and null-checked, since the home list may not be
			// in the window yet when the wait begins.
			ListView list = (ListView) activity.findViewById(R.id.lv_frag_home);
			return list != null && list.getCount() > 0;
		});
		View root = activity.getWindow().getDecorView();
		// shown measures and lays out the root 480 px wide first, which gives the measured size
		// the bitmap below is made with.
		System.out.print(Screens.shown(root));
		Bitmap shot = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode set on the class makes this draw real pixels into the bitmap.
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target directory must already
		// exist there.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
