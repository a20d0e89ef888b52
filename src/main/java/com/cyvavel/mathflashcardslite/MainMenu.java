/*
 * Home screen. It wires six navigation buttons and two monster buttons to one click handler, which
 * plays the menu sound and then starts a screen, opens the options menu or hands a store URI to
 * the system. Tapping a monster picks one of three animations at random, sets it as that button's
 * background and starts it. Settings, sounds and the about dialog come from the inherited base
 * activity, and this screen builds the menu variant without Back.
 */
package com.cyvavel.mathflashcardslite;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.Random;

// Main Menu Screen

public class MainMenu extends MainActivity implements View.OnClickListener {

	private Button mButtonNavFlashcards;
	private Button mButtonNavMonster;
	private Button mButtonNavSettings;
	private Button mButtonNavResults;
	private Button mButtonNavPurchase;
	private Button mButtonNavMenu;
	
	/**
	 * Buttons whose backgrounds are swapped for animation drawables on each tap.
	 */
	private Button greenAnimation;
	private Button brownAnimation;
	
	AnimationDrawable animationGreenDrawable;
	AnimationDrawable animationBrownDrawable;
	
	/**
	 * Seeded once in onCreate and reused for every animation pick.
	 */
	Random randomGenerator; 
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Builds only About and Close App, since this is the first screen.
		super.onCreateOptionsMainMenu(menu);
		return true;
	}

	@Override	
    public boolean onPrepareOptionsMenu(Menu menu) {    
        super.onPrepareOptionsMenu(menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handles the same items as the base class except Back, which this menu never adds.
		switch (item.getItemId()) {
		case MENU_ABOUT:
			playSound(SOUND_ABOUT, NORM_SOUND);
			showDialog(DIALOG_APP_INFO);
			return true;
		case MENU_CLOSEAPP:
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);       
			return true;
		}
	    return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Sets the same layout the base onCreate already set; the lookups below rely on it
	    // containing all of these IDs.
	    setContentView(R.layout.main);

	    mButtonNavFlashcards = (Button)findViewById(R.id.mainNavFlashcards);
	    mButtonNavFlashcards.setOnClickListener(this);
	    
	    mButtonNavMonster = (Button)findViewById(R.id.mainNavMonster);
	    mButtonNavMonster.setOnClickListener(this);
	    
	    mButtonNavSettings = (Button)findViewById(R.id.mainNavSettings);
	    mButtonNavSettings.setOnClickListener(this);
	    
	    mButtonNavResults = (Button)findViewById(R.id.mainNavResults);
	    mButtonNavResults.setOnClickListener(this);
	    
	    mButtonNavMenu = (Button)findViewById(R.id.buttonMenu);
	    mButtonNavMenu.setOnClickListener(this);
	    
	    mButtonNavPurchase = (Button)findViewById(R.id.mainNavPurchase);
	    mButtonNavPurchase.setOnClickListener(this);
	    
	    /* Animations Controlled by Random Number */
	   
	    
	    greenAnimation = (Button)findViewById(R.id.greenMonster);
	    greenAnimation.setOnClickListener(this);
	    
	    brownAnimation = (Button)findViewById(R.id.brownMonster);
	    brownAnimation.setOnClickListener(this);
	    
	    // Seeding from the clock gives a different sequence of animation picks on each launch.
	    randomGenerator = new Random(System.currentTimeMillis());
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares v against one stored button, and the first match handles the tap.
		if (mButtonNavFlashcards.equals(v)) { 
			playSound(SOUND_MENU, FAST_SOUND);
			Intent mainIntent = new Intent(this, com.cyvavel.mathflashcardslite.Flashcards.class);
			startActivity(mainIntent);	
		} else if (mButtonNavMonster.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			Intent mainIntent2 = new Intent(this, com.cyvavel.mathflashcardslite.Monster.class);
			startActivity(mainIntent2);
		} else if (mButtonNavSettings.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			Intent mainIntent3 = new Intent(this, com.cyvavel.mathflashcardslite.Settings.class);
			startActivity(mainIntent3);
		} else if (mButtonNavResults.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			Intent mainIntent4 = new Intent(this, com.cyvavel.mathflashcardslite.Results.class);
			startActivity(mainIntent4);
		} else if (mButtonNavMenu.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			// Shows the options menu that onCreateOptionsMenu builds, triggered from an on-screen
			// button.
			openOptionsMenu();
		} else if (mButtonNavPurchase.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			// Hands the market: URI to whichever app on the device handles it.
			Intent i = new Intent(Intent.ACTION_VIEW, 
            Uri.parse("market://details?id=com.cyvavel.mathflashcards"));
            startActivity(i);  // Purchase App
		} else if (greenAnimation.equals(v)) {       
			int min = 1;
			int max = 4;
	        // nextInt(3) returns 0 to 2, so x is 1, 2 or 3; x = 3 takes the else branch and shows
	        // the third animation.
	        int x = randomGenerator.nextInt(max - min) + min;
			if (x == 1) {
				greenAnimation.setBackgroundResource(R.drawable.an_gmain1);
			} else if (x == 2) {
				greenAnimation.setBackgroundResource(R.drawable.an_gmain2); 
    		} else {
    			greenAnimation.setBackgroundResource(R.drawable.an_gmain3);
    		}
			
			animationGreenDrawable = (AnimationDrawable)greenAnimation.getBackground();
			// start has no effect while an animation is already running, so a running one is
			// stopped first to let start replay it from the first frame.
			if(animationGreenDrawable.isRunning()) {
				animationGreenDrawable.stop();
			}	           
			animationGreenDrawable.start();
		} else if (brownAnimation.equals(v)) {
			int min = 1;
			int max = 4;
	        // Same pick as for the green monster: x is 1 to 3.
	        int x = randomGenerator.nextInt(max - min) + min;
			if (x == 1) {
				brownAnimation.setBackgroundResource(R.drawable.an_bmain1);
			} else if (x == 2) {
				brownAnimation.setBackgroundResource(R.drawable.an_bmain2); 
    		} else {
    			brownAnimation.setBackgroundResource(R.drawable.an_bmain3);
    		}
			
			animationBrownDrawable = (AnimationDrawable)brownAnimation.getBackground();
			if(animationBrownDrawable.isRunning()) {
				animationBrownDrawable.stop();
			}	           
			animationBrownDrawable.start();
		}
		
		
	}  
		

	
	@Override
	protected void onPause() {
	    super.onPause();    // Always call the superclass method first
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onDestroy() {
	    // Nothing extra to release here, because the base onDestroy frees the SoundPool.
	    super.onDestroy();    // Always call the superclass method first

	}
}
