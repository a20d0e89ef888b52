/*
 * Drives the Flash Cards screen through AppTest's helpers, which tap the real views and move the
 * main looper's clock, then checks what the screen shows and stores. Each test starts a game with
 * startGame or launchGame and answers cards with play, enter and wrong. It then reads the visible
 * count, score and result views, the latest dialog, the monster's sound pool or the results file.
 * Preferences written through prefs() choose the operator, range, input mode, card count and
 * monster sound, so each preference edit must come before the startGame it is meant to affect.
 */
package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlashcardsTest extends AppTest {

	@Test
	public void fourButtonGameScoresWhatWasTapped() throws Exception {
		Flashcards game = startGame();
		assertEquals("Card 1 of 12", text(game, R.id.count));
		assertEquals("Correct: 0", text(game, R.id.score));
		// The number of answer slots shown equals the digit count of the right answer, so a card
		// whose answer is 14 shows two slots.
		assertEquals(String.valueOf(answer(game)).length(), visibleAnswerSlots(game));
		play(game, 2000, true);
		assertEquals("Card 2 of 12", text(game, R.id.count));
		assertEquals("Correct: 0", text(game, R.id.score));
		play(game, 2000, false);
		assertEquals("Correct: 1", text(game, R.id.score));
		for (int card = 3; card < 12; card++) {
			play(game, 2000, false);
		}
		assertFalse(game.findViewById(R.id.resultGrade).isShown());
		play(game, 8000, false);
		assertEquals("91%", text(game, R.id.resultGrade));
		assertEquals("Amount Correct: 11", text(game, R.id.resultScore));
		assertEquals("Average Time Per Card: 2.5 sec", text(game, R.id.resultAveTime));
		assertTrue(game.findViewById(R.id.resultPlayAgain).isShown());
		// Once the result shows, the answer buttons no longer take taps.
		assertFalse(game.findViewById(R.id.button1).isEnabled());
	}

	/**
	 * Counts only slots that are VISIBLE; INVISIBLE and GONE slots both count as hidden.
	 */
	private static int visibleAnswerSlots(Flashcards game) {
		int shown = 0;
		for (int slot : new int[] {R.id.answer1, R.id.answer2, R.id.answer3}) {
			shown += game.findViewById(slot).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void keypadGameScoresFullLengthEntries() throws Exception {
		prefs().edit().putInt("inputtype", 1).commit();
		Flashcards game = startGame();
		assertTrue(game.findViewById(R.id.keypad0).isShown());
		assertFalse(game.findViewById(R.id.button1).isShown());
		assertEquals(String.valueOf(answer(game)).length(), visibleAnswerSlots(game));
		int wrong = wrong(game);
		enter(game, wrong);
		// idle(0) runs what the taps posted without moving the clock.
		idle(0);
		assertEquals(wrong, number(game, R.id.answer3, R.id.answer2, R.id.answer1));
		assertEquals("Card 1 of 12", text(game, R.id.count));
		play(game, 0, false);
		for (int card = 2; card <= 12; card++) {
			play(game, 1000, card == 2);
		}
		assertEquals("83%", text(game, R.id.resultGrade));
		assertEquals("Amount Correct: 10", text(game, R.id.resultScore));
	}

	@Test
	public void aWrongButtonTappedAgainIsIgnored() throws Exception {
		prefs().edit().putInt("monstersoundeffects", 3).commit();
		Flashcards game = startGame();
		int button = buttonShowing(game, wrong(game));
		tap(game, button);
		idle(200);
		assertEquals("general_bad_pick", image(game.findViewById(button)));
		tap(game, button);
		idle(200);
		assertEquals(1, shadowOf(monsterSounds(game)).getResourcePlaybacks(R.raw.sound_g_wrong1).size());
		play(game, 0, false);
		assertEquals("Correct: 0", text(game, R.id.score));
	}

	/** Plays a whole game right and returns each card shown. */
	static List<Object[]> cards(Flashcards game) {
		// Loops until the result grade shows, so a game of any card amount is read whole. Each
		// card is recorded before play answers it, because play moves on to the next card.
		List<Object[]> cards = new ArrayList<Object[]>();
		while (!game.findViewById(R.id.resultGrade).isShown()) {
			cards.add(card(game));
			play(game, 100, false);
		}
		return cards;
	}

	/**
	 * The value must be an Integer, as card() stores it; the failure message carries the value and
	 * its bounds.
	 */
	private static void assertIn(int min, int max, Object value) {
		assertTrue(value + " not in " + min + ".." + max, (Integer) value >= min && (Integer) value <= max);
	}

	@Test
	public void rangeGamesStayInTheirRanges() throws Exception {
		prefs().edit().putInt("minrangefirstnum", 2).putInt("maxrangefirstnum", 5).putInt("minrangesecnum", 1)
				.putInt("maxrangesecnum", 3).commit();
		// Indexed by gametype: 0 plus, 1 minus, 2 times, 3 divide.
		String[] signs = {"general_sign_plus", "general_sign_minus", "general_sign_times", "general_sign_divide"};
		for (int operator : new int[] {0, 2}) {
			prefs().edit().putInt("gametype", operator).commit();
			for (Object[] card : cards(startGame())) {
				assertIn(2, 5, card[0]);
				assertEquals(signs[operator], card[1]);
				assertIn(1, 3, card[2]);
			}
		}
		prefs().edit().putInt("gametype", 1).putInt("maxrangesecnum", 4).commit();
		for (Object[] card : cards(startGame())) {
			assertIn(1, 5, card[0]);
			assertEquals(signs[1], card[1]);
			assertIn(1, 4, card[2]);
			assertIn(0, 4, card[3]);
		}
		prefs().edit().putInt("gametype", 3).putInt("mindivfirstnum", 12).putInt("maxdivfirstnum", 36)
				.putInt("mindivsecnum", 2).putInt("maxdivsecnum", 6).commit();
		for (Object[] card : cards(startGame())) {
			assertIn(12, 36, card[0]);
			assertEquals(signs[3], card[1]);
			assertIn(2, 6, card[2]);
			assertEquals(0, (Integer) card[0] % (Integer) card[2]);
			assertIn(1, 12, card[3]);
		}
	}

	@Test
	public void doublesAndCustomGamesPlayTheirProblems() throws Exception {
		prefs().edit().putInt("rangetype", 1).putInt("gametype", 2).putInt("mindoublesnum", 3)
				.putInt("maxdoublesnum", 5).commit();
		for (Object[] card : cards(startGame())) {
			assertIn(3, 5, card[0]);
			assertEquals(card[0], card[2]);
			assertEquals("general_sign_times", card[1]);
		}
		prefs().edit().putInt("rangetype", 2).putString("firstcustomnums", "6,12,5")
				.putString("seccustomnums", "3,4,2").putString("customoperators", "0,3,1").commit();
		List<String> played = new ArrayList<String>();
		for (Object[] card : cards(startGame())) {
			played.add(card[0] + " " + card[1] + " " + card[2]);
		}
		List<String> problems = Arrays.asList("6 general_sign_plus 3", "12 general_sign_divide 4",
				"5 general_sign_minus 2");
		assertEquals(12, played.size());
		for (String problem : problems) {
			assertEquals(problem, 4, Collections.frequency(played, problem));
		}
	}

	@Test
	public void errorScreensForNoCustomProblemsAndABackwardSubtractionRange() throws Exception {
		prefs().edit().putInt("rangetype", 2).commit();
		Flashcards game = startGame();
		assertTrue(game.findViewById(R.id.errorMess).isShown());
		assertEquals(game.getString(R.string.error_message), text(game, R.id.errorMess));
		assertFalse(game.findViewById(R.id.button1).isShown());
		assertTrue(game.findViewById(R.id.buttonMenuResult).isShown());
		prefs().edit().putString("firstcustomnums", "6").putString("seccustomnums", "3").commit();
		// Each startGame builds a new screen that reads the preferences afresh; the earlier game
		// is kept only for getString.
		assertEquals(game.getString(R.string.error_message), text(startGame(), R.id.errorMess));
		prefs().edit().putInt("gametype", 1).putString("firstcustomnums", "").putString("seccustomnums", "").commit();
		assertEquals(game.getString(R.string.error_message), text(startGame(), R.id.errorMess));

		prefs().edit().putInt("rangetype", 0).putInt("gametype", 1).putInt("maxrangefirstnum", 2)
				.putInt("minrangesecnum", 4).commit();
		game = startGame();
		assertEquals(game.getString(R.string.error_message1), text(game, R.id.errorMess));
		assertFalse(game.findViewById(R.id.button1).isShown());
	}

	/**
	 * Builds a problem in the dialogs' text form: " + ", " - " and " X " have spaces around them,
	 * but "/" does not, as in "12/4".
	 */
	private static String problem(Object[] card) {
		String sign = (String) card[1];
		String op = sign.endsWith("plus") ? " + " : sign.endsWith("minus") ? " - " : sign.endsWith("times") ? " X " : "/";
		return card[0] + op + card[2];
	}

	@Test
	public void playAgainAndTheWrongAnswersAndTimesDialogs() throws Exception {
		Flashcards game = startGame();
		String missed = problem(card(game));
		play(game, 1000, true);
		String slowest = null;
		for (int card = 2; card <= 12; card++) {
			slowest = problem(card(game));
			play(game, 1000 + card * 100, false);
		}
		tap(game, R.id.resultViewWrong);
		assertEquals(missed + "\n", message());
		tap(game, R.id.resultViewTimes);
		String[] times = message().split("\n");
		assertEquals(Flashcards.rightPad("Problem", 15) + "Seconds", times[0]);
		assertEquals(Flashcards.rightPad(slowest, 15) + "\t\t2.2", times[1]);
		assertEquals(12 + 1, times.length);

		tap(game, R.id.resultPlayAgain);
		idle(1);
		assertFalse(game.findViewById(R.id.resultGrade).isShown());
		assertEquals("Card 1 of 12", text(game, R.id.count));
		assertEquals("Correct: 0", text(game, R.id.score));
		cards(game);
		assertEquals("100%", text(game, R.id.resultGrade));
		tap(game, R.id.resultViewWrong);
		assertEquals("None", message());
	}

	@Test
	public void pausingStopsTheClock() throws Exception {
		ActivityController<Flashcards> game = launchGame();
		idle(1000);
		game.pause();
		idle(5000);
		game.resume();
		play(game.get(), 1000, false);
		for (int card = 2; card <= 12; card++) {
			play(game.get(), 2000, false);
		}
		String average = text(game.get(), R.id.resultAveTime);
		assertTrue(average, average.matches("Average Time Per Card: (1.9|2) sec"));
	}

	/**
	 * Reads FlashcardsView's private soundPool by reflection so its shadow can report which sound
	 * resources played.
	 */
	static SoundPool monsterSounds(Flashcards game) throws Exception {
		Field pool = FlashcardsView.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(game.findViewById(R.id.flashcardsView));
	}

	/**
	 * The animation is matched as a pattern on the background's resource name, and it must be
	 * running while the sound has played.
	 */
	private static void assertMonsterPlays(Flashcards game, String animation, int sound) throws Exception {
		AnimationDrawable monster = (AnimationDrawable) game.findViewById(R.id.main_animation).getBackground();
		assertTrue(image(game.findViewById(R.id.main_animation)).matches(animation));
		assertTrue(monster.isRunning());
		assertTrue(shadowOf(monsterSounds(game)).wasResourcePlayed(sound));
	}

	@Test
	public void monsterAnimatesAndSoundsByTheMonsterSoundSetting() throws Exception {
		prefs().edit().putInt("monstersoundeffects", 3).commit();
		Flashcards game = startGame();
		enter(game, wrong(game));
		idle(200);
		assertMonsterPlays(game, "an_gmonster[678]", R.raw.sound_g_wrong1);
		enter(game, answer(game));
		idle(200);
		int played = 0;
		for (int sound : new int[] {R.raw.sound_g_right1, R.raw.sound_g_right2, R.raw.sound_g_right3,
				R.raw.sound_g_right4, R.raw.sound_g_right5}) {
			played += shadowOf(monsterSounds(game)).getResourcePlaybacks(sound).size();
		}
		assertEquals(1, played);
		assertTrue(image(game.findViewById(R.id.main_animation)).matches("an_gmonster[1-5]"));

		prefs().edit().putInt("monstersoundeffects", 0).commit();
		game = startGame();
		play(game, 0, true);
		assertFalse(shadowOf(monsterSounds(game)).wasResourcePlayed(R.raw.sound_g_wrong1));
		assertTrue(((AnimationDrawable) game.findViewById(R.id.main_animation).getBackground()).isRunning());
	}

	@Test
	public void leavingSavesFinishedGamesNewestFirstWithTheirGradeCodes() throws Exception {
		prefs().edit().putInt("cardamt", 8).commit();
		ActivityController<Flashcards> controller = launchGame();
		Flashcards game = controller.get();
		playGames(game, 20, 18, 14, 19);
		game.onBackPressed();
		close(controller);
		String date = new SimpleDateFormat("MM/dd/yy").format(new Date());
		assertEquals(Arrays.asList("1,Addition," + date + ",95%,19 out of 20,", "3,Addition," + date + ",70%,14 out of 20,",
				"2,Addition," + date + ",90%,18 out of 20,"), recordHeads(resultsFile()));
	}

	/**
	 * Cuts each line after its last comma, dropping the wrong-answer field, whose problems this
	 * test does not fix.
	 */
	private static List<String> recordHeads(List<String> lines) {
		List<String> heads = new ArrayList<String>();
		for (String line : lines) {
			heads.add(line.substring(0, line.lastIndexOf(',') + 1));
		}
		return heads;
	}

	@Test
	public void resultsFileKeepsTheNewest50Records() throws Exception {
		StringBuilder old = new StringBuilder();
		for (int i = 1; i <= 50; i++) {
			old.append("3,Addition,01/01/26,0%,0 out of ").append(i).append(",No Wrong Answers\n");
		}
		try (java.io.OutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
				.openFileOutput(MainActivity.RESULTS_FILE, 0)) {
			out.write(old.toString().getBytes());
		}
		ActivityController<Flashcards> controller = launchGame();
		cards(controller.get());
		tap(controller.get(), R.id.buttonHome);
		close(controller);
		List<String> lines = resultsFile();
		assertEquals(50, lines.size());
		assertTrue(lines.get(0), lines.get(0).endsWith("100%,12 out of 12,No Wrong Answers"));
		assertTrue(lines.get(1).endsWith("0 out of 1,No Wrong Answers"));
		assertTrue(lines.get(49).endsWith("0 out of 49,No Wrong Answers"));
	}
}
