/*
 * Drives the Settings screen through its list dialogs and checks both the stored preference and
 * what a later game or screen does with it. pick taps a view and then chooses the dialog item by
 * its text. choose by index is used where the index is itself the saved value. A new game or home
 * built after a choice reads the saved value.
 */
package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTest {

	private static Settings settings() throws Exception {
		return open(home(), R.id.mainNavSettings);
	}

	/** The items of the latest list dialog. */
	private static List<String> items() {
		// Items come back as strings in list order, so indexOf in pick finds the position to
		// click.
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(dialog()).getItems()) {
			items.add(item.toString());
		}
		return items;
	}

	/** Taps the view and chooses the item showing the given text in the dialog it opens. */
	private static void pick(Settings settings, int viewId, String item) {
		tap(settings, viewId);
		choose(items().indexOf(item));
	}

	@Test
	public void amountOfCardsIsSavedAndPlayed() throws Exception {
		Settings settings = settings();
		tap(settings, R.id.trFlash);
		assertEquals("12", items().get(0));
		choose(2);
		assertEquals(2, prefs().getInt("cardamt", -1));
		assertEquals("Card 1 of 14", text(startGame(), R.id.count));
	}

	@Test
	public void inputTypeIsSavedAndPlayed() throws Exception {
		pick(settings(), R.id.buttonInput, "Keypad");
		assertEquals(1, prefs().getInt("inputtype", -1));
		Flashcards game = startGame();
		assertTrue(game.findViewById(R.id.keypad7).isShown());
		assertFalse(game.findViewById(R.id.button1).isShown());
	}

	@Test
	public void monsterSoundIsSavedAndPlayed() throws Exception {
		Settings settings = settings();
		tap(settings, R.id.trMonsterSound);
		assertEquals(Arrays.asList("Never", "1 time in 15", "1 time in 5", "Always"), items());
		choose(3);
		assertEquals(3, prefs().getInt("monstersoundeffects", -1));
		Flashcards game = startGame();
		enter(game, wrong(game));
		idle(200);
		assertTrue(shadowOf(FlashcardsTest.monsterSounds(game)).wasResourcePlayed(R.raw.sound_g_wrong1));
	}

	@Test
	public void soundEffectsTurnOffAndOnByCheckboxOrRow() throws Exception {
		Settings settings = settings();
		CheckBox box = settings.findViewById(R.id.checkSoundEffects);
		assertTrue(box.isChecked());
		tap(settings, R.id.checkSoundEffects);
		assertFalse(box.isChecked());
		assertEquals(0, prefs().getInt("soundeffects", -1));
		MainMenu quiet = home();
		open(quiet, R.id.mainNavResults);
		assertFalse(shadowOf(quiet.soundPool).wasResourcePlayed(R.raw.sound_menu));

		tap(settings, R.id.trSound);
		assertTrue(box.isChecked());
		assertEquals(1, prefs().getInt("soundeffects", -1));
	}

	@Test
	public void operatorIsSavedAndItsImageAndRangeFollow() throws Exception {
		Settings settings = settings();
		assertEquals("settings_range_plus", image(settings.findViewById(R.id.rangeOperator)));
		pick(settings, R.id.buttonOperator, "Division");
		assertEquals(3, prefs().getInt("gametype", -1));
		assertEquals("settings_range_div", image(settings.findViewById(R.id.rangeOperator)));
		assertEquals("settings_range_1", image(settings.findViewById(R.id.imageRangeSecondMin)));
		pick(settings, R.id.imageRangeFirstMax, "24");
		assertEquals("settings_range_24", image(settings.findViewById(R.id.imageRangeFirstMax)));
		pick(settings, R.id.rangeOperator, "Addition");
		assertEquals("settings_range_plus", image(settings.findViewById(R.id.rangeOperator)));
		assertEquals("settings_range_6", image(settings.findViewById(R.id.imageRangeFirstMax)));
		pick(settings, R.id.trOperator, "Division");
		assertEquals("settings_range_24", image(settings.findViewById(R.id.imageRangeFirstMax)));
		tap(settings, R.id.buttonHome);
		assertTrue(settings.isFinishing());
		assertEquals("general_sign_divide", card(startGame())[1]);
	}

	@Test
	public void rangeTypeShowsItsTextAndCustomResetsOperatorAndPickers() throws Exception {
		Settings settings = settings();
		assertEquals(settings.getString(R.string.range_header_range), text(settings, R.id.rangeHeader));
		pick(settings, R.id.trRange, "Doubles");
		assertEquals(1, prefs().getInt("rangetype", -1));
		assertEquals(settings.getString(R.string.range_header_doubles), text(settings, R.id.rangeHeader));
		assertEquals(settings.getString(R.string.range_message_doubles), text(settings, R.id.rangeMessage));
		assertTrue(settings.findViewById(R.id.imageRangeSecondMax).isShown());
		assertFalse(settings.findViewById(R.id.imageCustomFirst).isShown());

		pick(settings, R.id.buttonOperator, "Subtraction");
		pick(settings, R.id.buttonRange, "Custom");
		assertEquals(2, prefs().getInt("rangetype", -1));
		assertEquals(0, prefs().getInt("gametype", -1));
		assertEquals(settings.getString(R.string.range_header_custom), text(settings, R.id.rangeHeader));
		assertEquals(settings.getString(R.string.range_message_custom), text(settings, R.id.rangeMessage));
		assertEquals("settings_range_plus", image(settings.findViewById(R.id.rangeOperator)));
		assertEquals("settings_range_6", image(settings.findViewById(R.id.imageCustomFirst)));
		assertEquals("settings_range_3", image(settings.findViewById(R.id.imageCustomSecond)));
		for (int id : new int[] {R.id.imageCustomFirst, R.id.imageCustomSecond, R.id.imageCustomAdd, R.id.imageCustomDelete}) {
			assertTrue(settings.findViewById(id).isShown());
		}
		assertFalse(settings.findViewById(R.id.imageRangeFirstMin).isShown());
	}

	@Test
	public void rangePickersOfferBoundedListsAndTheGamePlaysThem() throws Exception {
		Settings settings = settings();
		pick(settings, R.id.imageRangeFirstMax, "4");
		tap(settings, R.id.imageRangeFirstMin);
		assertEquals(Arrays.asList("0", "1", "2", "3", "4"), items());
		choose(2);
		assertEquals("settings_range_2", image(settings.findViewById(R.id.imageRangeFirstMin)));
		tap(settings, R.id.imageRangeFirstMax);
		assertEquals(Arrays.asList("2", "3", "4", "5", "6"), items());
		// Index 2 of 2..6 sets the first max back to 4.
		choose(2);
		pick(settings, R.id.imageRangeSecondMin, "5");
		tap(settings, R.id.imageRangeSecondMax);
		assertEquals(Arrays.asList("5", "6"), items());
		choose(0);
		assertEquals("settings_range_5", image(settings.findViewById(R.id.imageRangeSecondMax)));
		settings.onBackPressed();
		assertEquals(5, prefs().getInt("maxrangesecnum", -1));
		for (Object[] card : FlashcardsTest.cards(startGame())) {
			assertTrue((Integer) card[0] >= 2 && (Integer) card[0] <= 4);
			assertEquals(5, card[2]);
		}
	}

	@Test
	public void divisionPickersKeepTheirOwnLists() throws Exception {
		Settings settings = settings();
		pick(settings, R.id.buttonOperator, "Division");
		tap(settings, R.id.imageRangeFirstMin);
		assertEquals("This number can not be changed for division", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tap(settings, R.id.imageRangeFirstMax);
		assertEquals(Arrays.asList("12", "24", "36", "48", "60"), items());
		choose(0);
		pick(settings, R.id.imageRangeSecondMax, "4");
		tap(settings, R.id.imageRangeSecondMin);
		assertEquals(Arrays.asList("1", "2", "3", "4"), items());
		choose(1);
		tap(settings, R.id.imageRangeSecondMax);
		assertEquals(Arrays.asList("2", "3", "4", "5", "6"), items());
	}

	@Test
	public void customPickersFollowTheOperator() throws Exception {
		Settings settings = settings();
		pick(settings, R.id.trRange, "Custom");
		tap(settings, R.id.imageCustomFirst);
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6"), items());
		choose(4);
		pick(settings, R.id.rangeOperator, "Subtraction");
		tap(settings, R.id.imageCustomSecond);
		assertEquals(Arrays.asList("0", "1", "2", "3", "4"), items());
		choose(2);
		tap(settings, R.id.imageCustomFirst);
		assertEquals(Arrays.asList("2", "3", "4", "5", "6"), items());
		choose(0);
		pick(settings, R.id.rangeOperator, "Division");
		tap(settings, R.id.imageCustomSecond);
		assertEquals(Arrays.asList("2", "3", "4", "5", "6"), items());
		choose(1);
		tap(settings, R.id.imageCustomFirst);
		assertEquals(Arrays.asList("3", "6", "9", "12", "15", "18"), items());
		choose(5);
		assertEquals("settings_range_18", image(settings.findViewById(R.id.imageCustomFirst)));
	}

	@Test
	public void customProblemsAreAddedListedDeletedAndPlayed() throws Exception {
		Settings settings = settings();
		pick(settings, R.id.trRange, "Custom");
		// The list text is hidden while no custom problem exists.
		assertFalse(settings.findViewById(R.id.txtCustomAdd).isShown());
		tap(settings, R.id.imageCustomAdd);
		pick(settings, R.id.rangeOperator, "Multiplication");
		pick(settings, R.id.imageCustomFirst, "4");
		pick(settings, R.id.imageCustomSecond, "2");
		tap(settings, R.id.imageCustomAdd);
		pick(settings, R.id.rangeOperator, "Division");
		pick(settings, R.id.imageCustomFirst, "8");
		tap(settings, R.id.imageCustomAdd);
		assertEquals("6+3, 4x2, 8/2", text(settings, R.id.txtCustomAdd));
		assertEquals("6,4,8", prefs().getString("firstcustomnums", null));
		assertEquals("0,2,3", prefs().getString("customoperators", null));

		tap(settings, R.id.imageCustomDelete);
		assertEquals(Arrays.asList("6+3", "4x2", "8/2"), items());
		choose(0);
		choose(2);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("4x2", text(settings, R.id.txtCustomAdd));
		assertEquals("2", prefs().getString("seccustomnums", null));
		for (Object[] card : FlashcardsTest.cards(startGame())) {
			assertEquals(Arrays.asList(4, "general_sign_times", 2, 8), Arrays.asList(card));
		}
	}

	/**
	 * A refused add shows its reason as the dialog title and leaves firstcustomnums as it was. The
	 * dialog is dismissed so the next tap's dialog is the latest.
	 */
	private static void assertRefused(Settings settings, String why) {
		String before = prefs().getString("firstcustomnums", "");
		tap(settings, R.id.imageCustomAdd);
		assertEquals(why, shadowOf(dialog()).getTitle().toString());
		assertEquals(before, prefs().getString("firstcustomnums", ""));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addRefusesInexactDivisionTopsOver6NegativeSubtractionAndMoreThan50() throws Exception {
		Settings settings = settings();
		pick(settings, R.id.trRange, "Custom");
		pick(settings, R.id.imageCustomFirst, "5");
		pick(settings, R.id.rangeOperator, "Division");
		assertRefused(settings, "Can't add. Top number should be divisible by the bottom number");
		pick(settings, R.id.rangeOperator, "Addition");
		pick(settings, R.id.imageCustomSecond, "0");
		pick(settings, R.id.rangeOperator, "Division");
		assertRefused(settings, "Can't add. Top number should be divisible by the bottom number");
		pick(settings, R.id.imageCustomSecond, "6");
		pick(settings, R.id.imageCustomFirst, "12");
		pick(settings, R.id.rangeOperator, "Multiplication");
		assertRefused(settings, "Can't add. Top number cannot be greater than 6");
		pick(settings, R.id.rangeOperator, "Addition");
		assertRefused(settings, "Can't add. Top number cannot be greater than 6");
		pick(settings, R.id.imageCustomFirst, "2");
		pick(settings, R.id.rangeOperator, "Subtraction");
		assertRefused(settings, "Can't add. Top number cannot be less than the bottom number");

		String fifty = String.join(",", java.util.Collections.nCopies(50, "1"));
		prefs().edit().putString("firstcustomnums", fifty).putString("seccustomnums", fifty)
				.putString("customoperators", fifty).commit();
		settings = settings();
		assertRefused(settings, "Can't add more than 50 custom problems");
	}

	@Test
	public void purchaseButtonsHomeAndMenuWork() throws Exception {
		Settings settings = settings();
		tap(settings, R.id.purchase);
		HomeTest.assertMarket(settings);
		pick(settings, R.id.trRange, "Custom");
		assertTrue(settings.findViewById(R.id.purchaseOwn).isShown());
		tap(settings, R.id.purchaseOwn);
		HomeTest.assertMarket(settings);
		assertMenuAndHome(settings);
	}
}
