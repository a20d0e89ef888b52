/*
 * Theme picker. onCreate marks the stored theme by showing its highlight image and hiding the
 * other three. A tap on the first theme button moves the highlight there and sets themeType to 0,
 * while the other three theme buttons do nothing on this screen. The purchase, home and menu
 * buttons open the store URI, finish the screen or show the options menu. Every tap, whichever
 * button it hits, ends with saveTheme, so themeType is written after each click.
 */
package com.cyvavel.mathflashcardslite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

// Monster Theme

public class Monster extends MainActivity implements View.OnClickListener {

	// Navigation
	private Button mButtonNavHome;
	private Button mButtonNavMenu;
	private Button mButtonTheme0;
	private Button mButtonTheme1;
	private Button mButtonTheme2;
	private Button mButtonTheme3;
	private Button mButtonPurchase;
	
	private ImageView mImageViewTheme0High;
	private ImageView mImageViewTheme1High;
	private ImageView mImageViewTheme2High;
	private ImageView mImageViewTheme3High;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the base menu with Back, About and Close App; this class has no
		// onOptionsItemSelected of its own, so the base one handles them.
		super.onCreateOptionsMenu(menu);
		
		return true;
	}
	
	@Override	
    public boolean onPrepareOptionsMenu(Menu menu) {    
        super.onPrepareOptionsMenu(menu);
        return true;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Replaces the main layout set by the base onCreate; the lookups below need this layout's
	    // IDs.
	    setContentView(R.layout.monster);

	    mButtonNavHome = (Button)findViewById(R.id.buttonHome);
	    mButtonNavHome.setOnClickListener(this);
	    
	    mButtonNavMenu = (Button)findViewById(R.id.buttonMenu);
	    mButtonNavMenu.setOnClickListener(this);
	    
	    mButtonTheme0 = (Button)findViewById(R.id.theme0);
	    mButtonTheme0.setOnClickListener(this);
	    
	    mButtonTheme1 = (Button)findViewById(R.id.theme1);
	    mButtonTheme1.setOnClickListener(this);
	    
	    mButtonTheme2 = (Button)findViewById(R.id.theme2);
	    mButtonTheme2.setOnClickListener(this);
	    
	    mButtonTheme3 = (Button)findViewById(R.id.theme3);
	    mButtonTheme3.setOnClickListener(this);
	    
	    mButtonPurchase = (Button)findViewById(R.id.purchase);
	    mButtonPurchase.setOnClickListener(this);
	    
	    mImageViewTheme0High = (ImageView)findViewById(R.id.theme0High);
	    mImageViewTheme1High = (ImageView)findViewById(R.id.theme1High);
	    mImageViewTheme2High = (ImageView)findViewById(R.id.theme2High);
	    mImageViewTheme3High = (ImageView)findViewById(R.id.theme3High);
	    
	    // Hiding all four first means a stored themeType outside 0 to 3 leaves no highlight shown.
	    mImageViewTheme0High.setVisibility(View.INVISIBLE);
		mImageViewTheme1High.setVisibility(View.INVISIBLE);
		mImageViewTheme2High.setVisibility(View.INVISIBLE);
		mImageViewTheme3High.setVisibility(View.INVISIBLE);
	    
		// themeType here is the value loadPreferences read in the base onCreate.
		if (themeType == 0) {
	    	mImageViewTheme0High.setVisibility(View.VISIBLE);	    	
	    } else if (themeType == 1) {
	    	mImageViewTheme1High.setVisibility(View.VISIBLE);
	    } else if (themeType == 2) {
	    	mImageViewTheme2High.setVisibility(View.VISIBLE);
	    } else if (themeType == 3) {
	    	mImageViewTheme3High.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public void onClick(View v) {
		// Leaves exactly one highlight visible: the first theme's.
		if (mButtonTheme0.equals(v)) { 
			mImageViewTheme0High.setVisibility(View.VISIBLE);
			mImageViewTheme1High.setVisibility(View.INVISIBLE);
			mImageViewTheme2High.setVisibility(View.INVISIBLE);
			mImageViewTheme3High.setVisibility(View.INVISIBLE);
			themeType = 0;
		} 	else if (mButtonTheme1.equals(v)) { 
			// Theme cannot be selected here
			}	else if (mButtonTheme2.equals(v)) { 
				// Theme cannot be selected here
			} else if (mButtonTheme3.equals(v)) { 
				// Theme cannot be selected here
		} else if (mButtonPurchase.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			Intent i = new Intent(Intent.ACTION_VIEW, 
            Uri.parse("market://details?id=com.cyvavel.mathflashcards"));
            startActivity(i);  // Purchase App
		} else if (mButtonNavHome.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			finish();
		} else if (mButtonNavMenu.equals(v)) {
			playSound(SOUND_MENU, FAST_SOUND);
			openOptionsMenu();
		}
		
		// Runs after every branch, including Home after finish, so the current themeType is
		// committed even when it has not changed.
		saveTheme();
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
	    // The base onDestroy releases the shared SoundPool.
	    super.onDestroy();    // Always call the superclass method first

	}
}
