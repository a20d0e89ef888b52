/*
 * Resolves the app's launcher activity through the package manager, runs it through its lifecycle
 * under Robolectric with native graphics, and draws its window into a PNG file.
 */
package com.cyvavel.mathflashcardslite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. This finds the launcher activity in the manifest, starts it as
 * the launcher would and saves what it shows to target/start/home.png.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolving fails with a NullPointerException when no activity in the package declares the
		// MAIN/LAUNCHER filter.
		String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// window is attached and laid out before drawing.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		// Runs tasks still queued on the main looper so that posted UI work appears in the
		// capture.
		ShadowLooper.idleMainLooper();

		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start/home.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + " started; screenshot: " + png.getAbsolutePath());
	}
}
