package com.cyvavel.mathflashcardslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void launcherShowsNavigationButtons() {
		MainMenu home = home();
		for (int id : new int[] {R.id.mainNavFlashcards, R.id.mainNavMonster, R.id.mainNavSettings,
				R.id.mainNavResults, R.id.mainNavPurchase, R.id.buttonMenu}) {
			View button = home.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.isShown() && button.getWidth() > 0 && button.getBackground() != null);
		}
	}
}
