/*
 * Checks the Monster screen's theme picker: which highlight shows, what the themetype preference
 * saves, which themes refuse taps, and its purchase, menu and Home buttons.
 */
package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MonsterTest extends AppTest {

	private static final int[] HIGHLIGHTS = {R.id.theme0High, R.id.theme1High, R.id.theme2High, R.id.theme3High};

	/**
	 * Only the given theme's highlight is VISIBLE; every other one must be INVISIBLE, not GONE.
	 */
	private static void assertHighlight(Monster monster, int theme) {
		for (int i = 0; i < HIGHLIGHTS.length; i++) {
			assertEquals(i == theme ? View.VISIBLE : View.INVISIBLE, monster.findViewById(HIGHLIGHTS[i]).getVisibility());
		}
	}

	@Test
	public void highlightStandsOverTheSavedTheme() throws Exception {
		MainMenu home = home();
		assertHighlight(open(home, R.id.mainNavMonster), 0);
		prefs().edit().putInt("themetype", 2).commit();
		assertHighlight(open(home, R.id.mainNavMonster), 2);
	}

	@Test
	public void themeZeroCanBeChosenAndIsSaved() throws Exception {
		prefs().edit().putInt("themetype", 3).commit();
		MainMenu home = home();
		Monster monster = open(home, R.id.mainNavMonster);
		tap(monster, R.id.theme0);
		assertHighlight(monster, 0);
		assertEquals(0, prefs().getInt("themetype", -1));
	}

	@Test
	public void themesOneToThreeStayLocked() throws Exception {
		MainMenu home = home();
		Monster monster = open(home, R.id.mainNavMonster);
		for (int theme : new int[] {R.id.theme1, R.id.theme2, R.id.theme3}) {
			tap(monster, theme);
			assertHighlight(monster, 0);
			assertEquals(0, prefs().getInt("themetype", -1));
		}
		Flashcards game = open(home, R.id.mainNavFlashcards);
		assertEquals("card_basic_green", image(game.findViewById(R.id.card)));
	}

	@Test
	public void purchaseHomeAndMenuWork() throws Exception {
		Monster monster = open(home(), R.id.mainNavMonster);
		tap(monster, R.id.purchase);
		HomeTest.assertMarket(monster);
		assertMenuAndHome(monster);
	}
}
