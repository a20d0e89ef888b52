package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity and taps through it as a user does. The app's own
 * package is instrumented so that its clock is the host's clock, which idle() moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvavel.mathflashcardslite")
public abstract class AppTest {

	static final int[] KEYPAD = {R.id.keypad0, R.id.keypad1, R.id.keypad2, R.id.keypad3, R.id.keypad4,
			R.id.keypad5, R.id.keypad6, R.id.keypad7, R.id.keypad8, R.id.keypad9};
	static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_FILE, Context.MODE_PRIVATE);
	}

	static MainMenu home() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Taps the view and starts the activity it asked for, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch(Activity from, int viewId) throws ClassNotFoundException {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static <T extends Activity> T open(Activity from, int viewId) throws ClassNotFoundException {
		return AppTest.<T>launch(from, viewId).get();
	}

	/** Closes a screen that finished itself, as the system then does. */
	static void close(ActivityController<?> screen) {
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	static void tap(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
	}

	/** The screen's Menu button opens the options menu and its Home button closes it. */
	static void assertMenuAndHome(Activity screen) {
		tap(screen, R.id.buttonMenu);
		assertNotNull(shadowOf(screen).getOptionsMenu());
		tap(screen, R.id.buttonHome);
		assertTrue(screen.isFinishing());
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Chooses item i of the latest list dialog. */
	static void choose(int i) {
		shadowOf(dialog()).clickOnItem(i);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens Flash Cards from the home screen and waits for the first card. */
	static ActivityController<Flashcards> launchGame() throws Exception {
		ActivityController<Flashcards> game = launch(home(), R.id.mainNavFlashcards);
		idle(1);
		return game;
	}

	static Flashcards startGame() throws Exception {
		return launchGame().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The resource name of the image a view shows, in front or as its background. */
	static String image(View view) {
		Drawable shown = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		shown = shown != null ? shown : view.getBackground();
		return view.getResources().getResourceEntryName(shadowOf(shown).getCreatedFromResId());
	}

	/** Reads a number from the visible digit images, most significant first. */
	static int number(Activity game, int... slots) {
		int n = 0;
		for (int slot : slots) {
			View digit = game.findViewById(slot);
			if (digit.getVisibility() == View.VISIBLE) {
				String name = image(digit);
				n = n * 10 + name.charAt(name.length() - 1) - '0';
			}
		}
		return n;
	}

	/** The card shown: first number, operator image, second number and the right answer. */
	static Object[] card(Activity game) {
		int first = number(game, R.id.firstHundred, R.id.firstTen, R.id.firstOne);
		int second = number(game, R.id.secondTen, R.id.secondOne);
		String sign = image(game.findViewById(R.id.operator));
		int answer = sign.endsWith("plus") ? first + second : sign.endsWith("minus") ? first - second
				: sign.endsWith("times") ? first * second : first / second;
		return new Object[] {first, sign, second, answer};
	}

	static int answer(Activity game) {
		return (Integer) card(game)[3];
	}

	/** Enters a value with the keypad, or taps the answer button showing it. */
	static void enter(Activity game, int value) {
		if (game.findViewById(R.id.keypad0).getVisibility() == View.VISIBLE) {
			for (char digit : String.valueOf(value).toCharArray()) {
				tap(game, KEYPAD[digit - '0']);
			}
			return;
		}
		tap(game, buttonShowing(game, value));
	}

	static int buttonShowing(Activity game, int value) {
		for (int button : BUTTONS) {
			if (image(game.findViewById(button)).equals("button" + value)) {
				return button;
			}
		}
		throw new AssertionError("no button shows " + value);
	}

	/** A wrong value of the answer's length, shown on a button in four-button mode. */
	static int wrong(Activity game) {
		int answer = answer(game);
		if (game.findViewById(R.id.keypad0).getVisibility() == View.VISIBLE) {
			return answer % 10 == 9 ? answer - 1 : answer + 1;
		}
		for (int button : BUTTONS) {
			int value = Integer.parseInt(image(game.findViewById(button)).substring(6));
			if (value != answer) {
				return value;
			}
		}
		throw new AssertionError();
	}

	/** Answers the current card after thinking ms, wrong first when asked, and waits for the next. */
	static void play(Activity game, long ms, boolean wrongFirst) {
		idle(ms);
		if (wrongFirst) {
			enter(game, wrong(game));
		}
		enter(game, answer(game));
		idle(1000);
	}

	/** Plays one game per entry, answering that many cards right and the rest wrong first. */
	static void playGames(Activity game, int cards, int... right) {
		for (int i = 0; i < right.length; i++) {
			if (i > 0) {
				tap(game, R.id.resultPlayAgain);
				idle(1);
			}
			for (int card = 1; card <= cards; card++) {
				play(game, 500, card > right[i]);
			}
		}
	}

	static List<String> resultsFile() throws Exception {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().openFileInput(MainActivity.RESULTS_FILE)))) {
			for (String line; (line = in.readLine()) != null; ) {
				lines.add(line);
			}
		}
		return lines;
	}
}
