/*
 * Checks the launcher screen and the options menu that the other screens share. Each test builds
 * MainMenu and opens its screens through AppTest.open. Started intents, the options menu and the
 * latest dialog are read from Robolectric shadows. The home screen's soundPool field is read
 * directly, so sound checks see only what that one screen played. everyScreen gathers home and the
 * four screens it opens, so the menu tests run on each.
 */
package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

	@Test
	public void launcherShowsNavigationButtons() {
		MainMenu home = home();
		for (int id : new int[] {R.id.mainNavFlashcards, R.id.mainNavMonster, R.id.mainNavSettings,
				R.id.mainNavResults, R.id.mainNavPurchase, R.id.buttonMenu}) {
			View button = home.findViewById(id);
			// A width above zero shows the button was laid out, not just inflated.
			assertTrue(button.isShown() && button.getWidth() > 0 && button.getBackground() != null);
		}
	}

	@Test
	public void navigationButtonsOpenTheirScreens() throws Exception {
		MainMenu home = home();
		assertSame(Flashcards.class, open(home, R.id.mainNavFlashcards).getClass());
		assertSame(Monster.class, open(home, R.id.mainNavMonster).getClass());
		assertSame(Settings.class, open(home, R.id.mainNavSettings).getClass());
		assertSame(Results.class, open(home, R.id.mainNavResults).getClass());
	}

	@Test
	public void purchaseOpensTheMarketPage() {
		MainMenu home = home();
		tap(home, R.id.mainNavPurchase);
		assertMarket(home);
	}

	static void assertMarket(Activity screen) {
		// Takes the next started intent, so it must follow the tap that started the store page.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.cyvavel.mathflashcards", intent.getDataString());
	}

	@Test
	public void tappingAMonsterPlaysOneOfItsAnimationsFromTheFirstFrame() {
		MainMenu home = home();
		assertAnimates(home, R.id.greenMonster, R.drawable.an_gmain1, R.drawable.an_gmain2, R.drawable.an_gmain3);
		assertAnimates(home, R.id.brownMonster, R.drawable.an_bmain1, R.drawable.an_bmain2, R.drawable.an_bmain3);
	}

	/**
	 * A tap starts one of the monster's three animations. A second tap 130 ms later, after the
	 * first has moved on, must restart it so that the current frame is frame 0 again.
	 */
	private static void assertAnimates(Activity home, int monster, Integer... animations) {
		View button = home.findViewById(monster);
		tap(home, monster);
		AnimationDrawable played = (AnimationDrawable) button.getBackground();
		assertTrue(played.isRunning());
		assertTrue(Arrays.asList(animations).contains(shadowOf(played).getCreatedFromResId()));
		idle(130);
		tap(home, monster);
		AnimationDrawable again = (AnimationDrawable) button.getBackground();
		assertTrue(again.isRunning());
		assertSame(again.getFrame(0), again.getCurrent());
	}

	@Test
	public void menuButtonOpensTheOptionsMenuWithoutBackOnHome() throws Exception {
		MainMenu home = home();
		// No options menu exists until the Menu button first opens one.
		assertNull(shadowOf(home).getOptionsMenu());
		tap(home, R.id.buttonMenu);
		assertEquals(Arrays.asList("About", "Close App"), titles(shadowOf(home).getOptionsMenu()));
		assertFalse(shadowOf(home).clickMenuItem(MainActivity.MENU_BACK));
		assertFalse(home.isFinishing());

		Monster monster = open(home, R.id.mainNavMonster);
		tap(monster, R.id.buttonMenu);
		assertEquals(Arrays.asList("Back", "About", "Close App"), titles(shadowOf(monster).getOptionsMenu()));
	}

	static List<String> titles(Menu menu) {
		String[] titles = new String[menu.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = menu.getItem(i).getTitle().toString();
		}
		return Arrays.asList(titles);
	}

	/** The home screen and every screen it opens. */
	private static Activity[] everyScreen() throws Exception {
		// Each open taps the same home screen and takes its started intent, giving four separate
		// activities.
		MainMenu home = home();
		return new Activity[] {home, open(home, R.id.mainNavFlashcards), open(home, R.id.mainNavMonster),
				open(home, R.id.mainNavSettings), open(home, R.id.mainNavResults)};
	}

	@Test
	public void aboutShowsTheAppAndCompanyUntilClosed() throws Exception {
		for (Activity screen : everyScreen()) {
			shadowOf(screen).clickMenuItem(MainActivity.MENU_ABOUT);
			AlertDialog about = dialog();
			assertTrue(about.isShowing());
			assertEquals("Monster Math Flash Cards Lite", shadowOf(about).getTitle().toString());
			assertTrue(shadowOf(about).getMessage().toString().contains("Company: Sample Apps Co."));
			about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(0);
			assertFalse(about.isShowing());
		}
	}

	@Test
	public void closeAppStartsTheHomeScreenInANewTask() throws Exception {
		for (Activity screen : everyScreen()) {
			shadowOf(screen).clickMenuItem(MainActivity.MENU_CLOSEAPP);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, intent.getAction());
			assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		}
	}

	@Test
	public void backFinishesEveryScreenButHome() throws Exception {
		Activity[] screens = everyScreen();
		// Starts at 1 to skip home, which has no Back item.
		for (int i = 1; i < screens.length; i++) {
			assertTrue(shadowOf(screens[i]).clickMenuItem(MainActivity.MENU_BACK));
			assertTrue(screens[i].isFinishing());
		}
	}

	@Test
	public void soundEffectsPlayOnlyWhileTheyAreOn() throws Exception {
		MainMenu home = home();
		open(home, R.id.mainNavSettings);
		assertTrue(shadowOf(home.soundPool).wasResourcePlayed(R.raw.sound_menu));
		assertFalse(shadowOf(home.soundPool).wasResourcePlayed(R.raw.sound_about));
		shadowOf(home).clickMenuItem(MainActivity.MENU_ABOUT);
		assertTrue(shadowOf(home.soundPool).wasResourcePlayed(R.raw.sound_about));

		prefs().edit().putInt("soundeffects", 0).commit();
		MainMenu quiet = home();
		open(quiet, R.id.mainNavSettings);
		tap(quiet, R.id.buttonMenu);
		shadowOf(quiet).clickMenuItem(MainActivity.MENU_ABOUT);
		assertFalse(shadowOf(quiet.soundPool).wasResourcePlayed(R.raw.sound_menu));
		assertFalse(shadowOf(quiet.soundPool).wasResourcePlayed(R.raw.sound_about));
	}
}
