package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts the app from its launcher activity and taps through it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_FILE, Context.MODE_PRIVATE);
	}

	static MainMenu home() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Taps the view and starts the activity it asked for, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int viewId) throws ClassNotFoundException {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tap(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses item i of the latest list dialog. */
	static void choose(int i) {
		shadowOf(dialog()).clickOnItem(i);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
