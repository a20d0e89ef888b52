/*
 * Fills the results file by playing whole games, then opens Results and reads its table rows, the
 * dialog a row opens, and the clear flow. Records are written only when the game screen is left
 * and destroyed. So resultsAfter taps Home and closes the game before opening Results from a fresh
 * home.
 */
package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ResultsTest extends AppTest {

	/** Plays 12-card games with that many right answers each, leaves, and opens Results. */
	private static Results resultsAfter(int... right) throws Exception {
		ActivityController<Flashcards> game = launchGame();
		playGames(game.get(), 12, right);
		tap(game.get(), R.id.buttonHome);
		close(game);
		return open(home(), R.id.mainNavResults);
	}

	private static TableLayout table(Results results) {
		return results.findViewById(R.id.maintable);
	}

	/** A row as icon, type, date, percent and total. */
	private static String row(Results results, int i) {
		// Child 0 is the icon and child 1 holds the date and then the type, read here in reverse.
		// Children 2 and 3 are the percent and the tally.
		TableRow row = (TableRow) table(results).getChildAt(i);
		ViewGroup dateAndType = (ViewGroup) row.getChildAt(1);
		return String.join(" | ", image(row.getChildAt(0)), ((TextView) dateAndType.getChildAt(1)).getText(),
				((TextView) dateAndType.getChildAt(0)).getText(), ((TextView) row.getChildAt(2)).getText(),
				((TextView) row.getChildAt(3)).getText());
	}

	@Test
	public void oneRowPerStoredGameNewestFirstWithItsGradeIcon() throws Exception {
		Results results = resultsAfter(9, 12, 6, 11);
		String date = new SimpleDateFormat("MM/dd/yy").format(new Date());
		assertEquals(4, table(results).getChildCount());
		assertEquals("results_icon_good | Addition | " + date + " | 91% | 11 out of 12", row(results, 0));
		assertEquals("results_icon_bad | Addition | " + date + " | 50% | 6 out of 12", row(results, 1));
		assertEquals("results_icon_good | Addition | " + date + " | 100% | 12 out of 12", row(results, 2));
		assertEquals("results_icon_fair | Addition | " + date + " | 75% | 9 out of 12", row(results, 3));
	}

	@Test
	public void tappingARowShowsThatGamesWrongAnswers() throws Exception {
		Results results = resultsAfter(12, 10);
		// Row 0 is the newest game, the one with 10 right. Its sixth field holds its two wrong
		// problems joined by ';', and the row's dialog lists them one per line.
		String[] wrong = resultsFile().get(0).split(",")[5].split(";");
		assertEquals(2, wrong.length);
		table(results).getChildAt(0).performClick();
		assertEquals(wrong[0] + "\n" + wrong[1] + "\n", message());
		// Closes this dialog so the next row's dialog becomes the latest.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		table(results).getChildAt(1).performClick();
		assertEquals("No Wrong Answers\n", message());
	}

	@Test
	public void clearResultsAsksFirst() throws Exception {
		Results results = resultsAfter(12);
		tap(results, R.id.buttonMenu);
		assertEquals(Arrays.asList("Back", "Clear Results", "About", "Close App"),
				HomeTest.titles(shadowOf(results).getOptionsMenu()));
		shadowOf(results).clickMenuItem(MainActivity.MENU_CLEAR);
		assertEquals("Clear the Results?", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(1, table(results).getChildCount());
		assertEquals(1, resultsFile().size());

		shadowOf(results).clickMenuItem(MainActivity.MENU_CLEAR);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0, table(results).getChildCount());
		assertTrue(resultsFile().isEmpty());
		assertEquals(0, table(open(home(), R.id.mainNavResults)).getChildCount());
	}

	@Test
	public void withNoResultsFileTheScreenOpensEmpty() throws Exception {
		Results results = open(home(), R.id.mainNavResults);
		assertEquals(0, table(results).getChildCount());
		assertMenuAndHome(results);
	}
}
