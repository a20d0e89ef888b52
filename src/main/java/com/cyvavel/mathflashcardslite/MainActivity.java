/*
 * Base activity that the app's screens extend. It holds the game settings as package-visible
 * fields, reads them from a private SharedPreferences file, and writes them back through three
 * separate save methods, so a screen can persist just the group it changes. onCreate loads the
 * settings, builds a SoundPool with two short effects and sets up the window. onResume reloads the
 * settings so values saved by another screen are seen on return. Subclasses reuse playSound, the
 * shared menu handling and the about dialog, and choose which menu variant to build.
 */
package com.cyvavel.mathflashcardslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.HashMap;

public class MainActivity extends Activity {
	// Menu Options
	public static final int MENU_BACK  = 0;
	/**
	 * MENU_CLEAR is added only by onCreateOptionsResultsMenu and has no case in
	 * onOptionsItemSelected here, so a screen that shows that menu must handle it itself.
	 */
	public static final int MENU_CLEAR = 1;
	public static final int MENU_ABOUT = 2;
	public static final int MENU_CLOSEAPP = 3;
	
	/**
	 * ID passed to showDialog; onCreateDialog builds the about dialog for it and returns null for
	 * any other ID.
	 */
	public static final int DIALOG_APP_INFO = 0;
	
	// PREFERENCES FILE
	public static final String PREFS_FILE = "monstermathlite";
	/**
	 * Keys into soundsMap, not SoundPool IDs; playSound maps them to the IDs that load returned in
	 * onCreate.
	 */
	protected static final int SOUND_MENU = 1;
	protected static final int SOUND_ABOUT = 2;
	
	// Results File
	public static final String RESULTS_FILE = "monstermathresultslite";
	
	// Global Settings
	int gameType = 0;
	int inputType = 0;
	int themeType = 0;
	int cardAmt = 0;
	/**
	 * loadPreferences in onCreate overwrites every one of these settings, so its fallback values,
	 * not these initializers, are what a first run sees.
	 */
	int minRangeFirstNum = 0, maxRangeFirstNum = 6;
	int minRangeSecNum = 0, maxRangeSecNum = 6;
	int minDoublesNum = 0, maxDoublesNum = 6;
	int minDivFirstNum = 12, maxDivFirstNum = 60;       
	int minDivSecNum = 1, maxDivSecNum = 6;
	String firstCustomNums = "";
	String secCustomNums = "";
	String customOperator = "";
	int rangeType = 0;
	int monsterSoundEffects = 2;
	/**
	 * playSound plays only when this is 1; loadPreferences falls back to 1, so effects stay on
	 * until a 0 is stored.
	 */
	int soundEffects = 0; // 1 = On , 0 = Off
	
	// Sound
	protected static final float SLOW_SOUND = 0.5f;
	/**
	 * Playback rates passed to SoundPool.play, where 1.0 is normal speed and 2.0 is double speed.
	 */
	protected static final float NORM_SOUND = 1.0f;
	protected static final float FAST_SOUND = 2.0f;
	protected static final float FASTER_SOUND = 1.2f;
	protected SoundPool soundPool;
	/**
	 * Maps SOUND_MENU and SOUND_ABOUT to the sample IDs returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> soundsMap;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_BACK, 0, "Back");
		menu.add(0, MENU_ABOUT, 0, "About");	
		menu.add(0, MENU_CLOSEAPP, 0, "Close App");
		return true;
	}
	
	/**
	 * Not an override: a results screen calls it from its own onCreateOptionsMenu to add Clear
	 * Results between Back and About.
	 */
	public boolean onCreateOptionsResultsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_BACK, 0, "Back");	
		menu.add(0, MENU_CLEAR, 0, "Clear Results");
		menu.add(0, MENU_ABOUT, 0, "About");	
		menu.add(0, MENU_CLOSEAPP, 0, "Close App");
		return true;
	}
	
	/**
	 * Variant without Back, for the first screen, where there is nothing to go back to; a subclass
	 * calls it from its onCreateOptionsMenu.
	 */
	public boolean onCreateOptionsMainMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_ABOUT, 0, "About");	
		menu.add(0, MENU_CLOSEAPP, 0, "Close App");
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case DIALOG_APP_INFO:
	        // showDialog builds this once per activity and reuses it on later calls; the Close
	        // button's empty listener is enough, because an AlertDialog button dismisses the
	        // dialog by itself.
	        dialog = new AlertDialog.Builder(MainActivity.this)
	            .setIcon(R.drawable.icon)
	            .setTitle("Monster Math Flash Cards Lite")
	            .setMessage( Html.fromHtml("<small><b><font color='#ffb54d'>Company:</font></b> Sample Apps Co.<br><b><font color='#ffb54d'>Website:</font></b> http://www.apps.example<br><b><font color='#ffb54d'>Credit for Sound/Images:</font></b> http://www.apps.example/mathappcredit.htm<br><b><font color='#ffb54d'>Version:</font></b> 1.0.5<br><br><b><font color='#ffb54d'>Support:</font></b> support@apps.example</small>"))
	            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                }
	            })
	            .create();
	    break;
	    default:
	    dialog = null;
	    }
	    return dialog;
	}

	@Override	
    public boolean onPrepareOptionsMenu(Menu menu) {    
        super.onCreateOptionsMenu(menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case MENU_BACK:
			playSound(SOUND_MENU, FAST_SOUND);
			// finish returns to whichever activity started this one.
			finish();				    			
			return true;
		case MENU_ABOUT:
			playSound(SOUND_ABOUT, NORM_SOUND);
			showDialog(DIALOG_APP_INFO);
			return true;
		case MENU_CLOSEAPP:
			// Brings up the home screen as a new task, which moves the app to the background
			// instead of finishing its activities.
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);       
			return true;
		}
	    // Returning false lets the framework handle any ID not matched here, such as MENU_CLEAR.
	    return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Settings load first, so subclass code that runs after super.onCreate, such as Monster's
	    // theme highlight, sees the stored values.
	    loadPreferences();
	    
	    //Sounds
	    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	    
	    // The pool plays up to four effects at once on the music stream; this map ties each SOUND_
	    // constant to its loaded sample.
	    soundsMap = new HashMap<Integer, Integer>();
	    
	    //load sounds
	    soundsMap.put(SOUND_MENU, soundPool.load(this, R.raw.sound_menu, 1));
	    // SoundPool.load works asynchronously, so a play issued right after startup can be silent
	    // until loading finishes.
	    soundsMap.put(SOUND_ABOUT, soundPool.load(this, R.raw.sound_about, 1));
	    
	    // Window features must be requested before content is set, which is why this comes before
	    // setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.main); 
	    
	    // The hardware volume keys then adjust the same stream that playSound reads its volume
	    // from.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC); //affects within this activity only
	}
	
	/**
	 * Reads every setting from the shared prefs file; each fallback applies only when its key has
	 * never been written.
	 */
	private void loadPreferences() {
	    // Restore preferences
	    SharedPreferences settings = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
	    gameType = settings.getInt("gametype", 0);
	    inputType = settings.getInt("inputtype", 0);
	    themeType = settings.getInt("themetype", 0);
	    cardAmt = settings.getInt("cardamt", 0);
	    monsterSoundEffects = settings.getInt("monstersoundeffects", 2);
	    soundEffects = settings.getInt("soundeffects", 1);
	    minRangeFirstNum = settings.getInt("minrangefirstnum", 0);	    
	    maxRangeFirstNum  = settings.getInt("maxrangefirstnum", 6);
	    minRangeSecNum = settings.getInt("minrangesecnum", 0);	    
	    maxRangeSecNum  = settings.getInt("maxrangesecnum", 6);
	    minDoublesNum = settings.getInt("mindoublesnum", 0);	    
	    maxDoublesNum  = settings.getInt("maxdoublesnum", 6);
	    minDivFirstNum = settings.getInt("mindivfirstnum", 0);	    
	    maxDivFirstNum  = settings.getInt("maxdivfirstnum", 6);
	    minDivSecNum = settings.getInt("mindivsecnum", 1);	    
	    maxDivSecNum  = settings.getInt("maxdivsecnum", 6);
	    firstCustomNums  = settings.getString("firstcustomnums", "");
	    secCustomNums  = settings.getString("seccustomnums", "");
	    customOperator  = settings.getString("customoperators", "");
	    rangeType = settings.getInt("rangetype", 0);
	}
	
	/**
	 * Writes the numeric game settings in one commit. themetype and the three custom strings are
	 * left to saveTheme and saveCustom, so a screen that changes only those must call the matching
	 * method.
	 */
	protected void savePreferences() {
	    // We need an Editor object to make preference changes.
	    SharedPreferences settings = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("gametype", gameType);
	    editor.putInt("inputtype", inputType);
	    editor.putInt("cardamt", cardAmt);
	    editor.putInt("monstersoundeffects", monsterSoundEffects);
	    editor.putInt("soundeffects", soundEffects);
	    editor.putInt("minrangefirstnum", minRangeFirstNum);	    
	    editor.putInt("maxrangefirstnum", maxRangeFirstNum);
	    editor.putInt("minrangesecnum", minRangeSecNum);	    
	    editor.putInt("maxrangesecnum", maxRangeSecNum);
	    editor.putInt("mindoublesnum", minDoublesNum);	    
	    editor.putInt("maxdoublesnum", maxDoublesNum);
	    editor.putInt("mindivfirstnum", minDivFirstNum);	    
	    editor.putInt("maxdivfirstnum", maxDivFirstNum);
	    editor.putInt("mindivsecnum", minDivSecNum);	    
	    editor.putInt("maxdivsecnum", maxDivSecNum);
	    editor.putInt("rangetype", rangeType);
	    // Don't forget to commit your edits!!!
	    editor.commit();
	}
	
	/**
	 * Stores the custom number lists and the operator string under the keys loadPreferences reads;
	 * nothing in this class parses them.
	 */
	protected void saveCustom() {
	    // We need an Editor object to make preference changes.
	    SharedPreferences settings = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("firstcustomnums", firstCustomNums);
	    editor.putString("seccustomnums", secCustomNums);
	    editor.putString("customoperators", customOperator);
	    // Don't forget to commit your edits!!!
	    editor.commit();
	}
	
	/**
	 * Persists only the theme choice and leaves every other key untouched.
	 */
	protected void saveTheme() {
	    // We need an Editor object to make preference changes.
	    SharedPreferences settings = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("themetype", themeType);
	    // Don't forget to commit your edits!!!
	    editor.commit();
	}
	
	/**
	 * Scales by the music stream's current level over its maximum, so level 9 of 15 gives 0.6 on
	 * both channels. It then plays the sound once (loop 0) at priority 1, using fSpeed as the
	 * rate.
	 */
	protected void playSound(int sound, float fSpeed) {
		/** Get sound from present volume */
		if(soundEffects == 1) { // If Sound Effects is Enabled
			AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);

			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = streamVolumeCurrent / streamVolumeMax;

			/** Play the sound */
			soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, fSpeed);
		} 
	}
	
	@Override
	protected void onPause() {
	    super.onPause();    // Always call the superclass method first
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	
	    // Reloading here picks up changes that another screen committed while this one was paused.
	    loadPreferences();
	    
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();    // Always call the superclass method first
	    // Frees the loaded samples; this pool can play nothing afterwards.
	    soundPool.release();
	}
}
