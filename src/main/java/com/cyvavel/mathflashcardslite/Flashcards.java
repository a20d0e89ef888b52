/*
 * Runs the flash card game screen. onCreate finds every card, digit, answer-button, keypad and
 * result view in the layout and hands each one to the FlashcardsView. It then picks the card art
 * and the main monster animation from themeType and inputType, and starts the view's game thread
 * with the settings held by MainActivity. onClick passes answer buttons and keypad digits to the
 * thread and plays a mini monster animation chosen by the status the thread returns; the result
 * buttons open dialogs listing wrong answers or time per card. Home, Back, the back menu item and
 * onDestroy all stop the thread by clearing its running flag and joining it. onDestroy also merges
 * this session's results into the saved results file, newest first, keeping at most 50 lines.
 */
package com.cyvavel.mathflashcardslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Displays Math Flash Cards
 */
public class Flashcards extends MainActivity implements View.OnClickListener {
	// Defines
	final Context context = this;

	// View
	private FlashcardsView flashcardsView;
	/**
	 * Thread owned by the view, cached once in onCreate; onClick sends input to it and stopThread
	 * joins it.
	 */
	private FlashcardsView.GameThread gameThread;
	private ImageView mainAnimation;
	private ImageView miniAnimation;
	/**
	 * Null until an answer button is pressed; onClick then sets it to that button image's
	 * background and runButtonAnimation restarts it.
	 */
	AnimationDrawable animationMainDrawable;
	/**
	 * Set from miniAnimation's background each time a status of 0 or 1 comes back from the thread.
	 */
	AnimationDrawable animationMiniDrawable;

	// Flashcard game objects
	private ImageView card;
	private ImageView firstOne;
	private ImageView firstTen;
	private ImageView firstHundred;
	private ImageView secondOne;
	private ImageView secondTen;
	private ImageView operator;
	private ImageView line;
	private ImageView answer1;
	private ImageView answer2;
	private ImageView answer3;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private Button mButton4;
	private ImageView mButtonImg1;
	private ImageView mButtonImg2;
	private ImageView mButtonImg3;
	private ImageView mButtonImg4;
	private Button mKeypad0;
	private Button mKeypad1;
	private Button mKeypad2;
	private Button mKeypad3;
	private Button mKeypad4;
	private Button mKeypad5;
	private Button mKeypad6;
	private Button mKeypad7;
	private Button mKeypad8;
	private Button mKeypad9;
	private Button mPlayAgainButton;
	private Button mViewWrongButton;
	private Button mViewTimesButton;
	private Button mHomeButton;
	private Button mButtonNavMenu;
	private Button mButtonNavMenuResult;
	/**
	 * Shows seconds with at most one decimal digit: 2345 ms becomes 2.345 and prints as "2.3",
	 * while 1000 ms prints as "1" because '#' drops a trailing zero.
	 */
	DecimalFormat dfTime = new DecimalFormat("#.#");
	/**
	 * Holds the lines read from the saved results file in onDestroy; writeResultsFile appends them
	 * after this session's results.
	 */
	ArrayList<String> resultsFile = new ArrayList<String>(0);
	SortedMap<Long,String> answers = new TreeMap<Long,String>();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}	
	
	/**
	 * Returns false for unknown ids so the framework can handle them. MENU_BACK joins the game
	 * thread before finish so the thread is not left running.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case MENU_BACK:
				playSound(SOUND_MENU, FAST_SOUND);
				stopThread();
				finish();
				break;
			case MENU_ABOUT:
				playSound(SOUND_ABOUT, NORM_SOUND);
				showDialog(DIALOG_APP_INFO);
				break;		
			case MENU_CLOSEAPP:
				// Brings up the home screen through a HOME-category intent; this activity is not
				// finished here, so the thread is neither stopped nor joined.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
		        startMain.addCategory(Intent.CATEGORY_HOME);
		        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(startMain);
		        break;
			default:
				result = false;
				break;
		}
		return result;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passed only as the last argument to doStart.
		int displayAns = 1;
		setContentView(R.layout.flashcards);

		// Get UI game components and set in the game view
		flashcardsView = (FlashcardsView) findViewById(R.id.flashcardsView);
		// The thread is fetched from the view right after setContentView. Every view below must be
		// registered with flashcardsView before doStart is called at the end of onCreate.
		gameThread = flashcardsView.getThread();
				
		card = (ImageView) findViewById(R.id.card); 
		flashcardsView.setCardView(card);	
		
		firstOne = (ImageView) findViewById(R.id.firstOne); 
		flashcardsView.setFirstOneView(firstOne);			

		firstTen = (ImageView) findViewById(R.id.firstTen); 
		flashcardsView.setFirstTenView(firstTen);	
		
		firstHundred = (ImageView) findViewById(R.id.firstHundred); 
		flashcardsView.setFirstHundredView(firstHundred);			

		secondOne = (ImageView) findViewById(R.id.secondOne); 
		flashcardsView.setSecondOneView(secondOne);	

		secondTen = (ImageView) findViewById(R.id.secondTen); 
		flashcardsView.setSecondTenView(secondTen);				

		operator = (ImageView) findViewById(R.id.operator); 
		flashcardsView.setOperatorView(operator);	

		line = (ImageView) findViewById(R.id.line); 
		flashcardsView.setLineView(line);	
		
		answer1 = (ImageView) findViewById(R.id.answer1); 
		flashcardsView.setAnswer1View(answer1);	

		answer2 = (ImageView) findViewById(R.id.answer2); 
		flashcardsView.setAnswer2View(answer2);	

		answer3 = (ImageView) findViewById(R.id.answer3); 
		flashcardsView.setAnswer3View(answer3);			
		
		mButton1 = (Button) findViewById(R.id.button1);
		mButton1.setOnClickListener(this);
		flashcardsView.setButton1View(mButton1);

		mButton2 = (Button) findViewById(R.id.button2);
		mButton2.setOnClickListener(this);
		flashcardsView.setButton2View(mButton2);

		mButton3 = (Button) findViewById(R.id.button3);
		mButton3.setOnClickListener(this);
		flashcardsView.setButton3View(mButton3);
		
		mButton4 = (Button) findViewById(R.id.button4);
		mButton4.setOnClickListener(this);
		flashcardsView.setButton4View(mButton4);
		
		mButtonImg1 = (ImageView) findViewById(R.id.buttonimg1);
		flashcardsView.setButtonImg1View(mButtonImg1);
		mButtonImg2 = (ImageView) findViewById(R.id.buttonimg2);
		flashcardsView.setButtonImg2View(mButtonImg2);		
		mButtonImg3 = (ImageView) findViewById(R.id.buttonimg3);
		flashcardsView.setButtonImg3View(mButtonImg3);
		mButtonImg4 = (ImageView) findViewById(R.id.buttonimg4);
		flashcardsView.setButtonImg4View(mButtonImg4);		
	
		mKeypad0 = (Button) findViewById(R.id.keypad0);
		mKeypad0.setOnClickListener(this);
		flashcardsView.setKeypad0View(mKeypad0);
		
		mKeypad1 = (Button) findViewById(R.id.keypad1);
		mKeypad1.setOnClickListener(this);
		flashcardsView.setKeypad1View(mKeypad1);

		mKeypad2 = (Button) findViewById(R.id.keypad2);
		mKeypad2.setOnClickListener(this);
		flashcardsView.setKeypad2View(mKeypad2);

		mKeypad3 = (Button) findViewById(R.id.keypad3);
		mKeypad3.setOnClickListener(this);
		flashcardsView.setKeypad3View(mKeypad3);
		
		mKeypad4 = (Button) findViewById(R.id.keypad4);
		mKeypad4.setOnClickListener(this);
		flashcardsView.setKeypad4View(mKeypad4);

		mKeypad5 = (Button) findViewById(R.id.keypad5);
		mKeypad5.setOnClickListener(this);
		flashcardsView.setKeypad5View(mKeypad5);

		mKeypad6 = (Button) findViewById(R.id.keypad6);
		mKeypad6.setOnClickListener(this);
		flashcardsView.setKeypad6View(mKeypad6);

		mKeypad7 = (Button) findViewById(R.id.keypad7);
		mKeypad7.setOnClickListener(this);
		flashcardsView.setKeypad7View(mKeypad7);
	
		mKeypad8 = (Button) findViewById(R.id.keypad8);
		mKeypad8.setOnClickListener(this);
		flashcardsView.setKeypad8View(mKeypad8);

		mKeypad9 = (Button) findViewById(R.id.keypad9);
		mKeypad9.setOnClickListener(this);
		flashcardsView.setKeypad9View(mKeypad9);
		
		flashcardsView.setCountView((TextView) findViewById(R.id.count));
		flashcardsView.setScoreView((TextView) findViewById(R.id.score));
		flashcardsView.setAveTimeView((TextView) findViewById(R.id.aveTime));
		flashcardsView.setErrorMessView((TextView) findViewById(R.id.errorMess));
						
		flashcardsView.setResultGradeView((TextView) findViewById(R.id.resultGrade));
		flashcardsView.setResultScoreView((TextView) findViewById(R.id.resultScore));
		flashcardsView.setResultAveTimeView((TextView) findViewById(R.id.resultAveTime));
		
		mPlayAgainButton = (Button) findViewById(R.id.resultPlayAgain);
		mPlayAgainButton.setOnClickListener(this);
		flashcardsView.setPlayAgainButtonView(mPlayAgainButton);
		
		mViewWrongButton = (Button) findViewById(R.id.resultViewWrong);
		mViewWrongButton.setOnClickListener(this);
		flashcardsView.setWrongButtonView(mViewWrongButton);
		
		mViewTimesButton = (Button) findViewById(R.id.resultViewTimes);
		mViewTimesButton.setOnClickListener(this);
		flashcardsView.setTimesButtonView(mViewTimesButton);
		
		/* Buttons */
		mHomeButton = (Button) findViewById(R.id.buttonHome);
		mHomeButton.setOnClickListener(this);
		flashcardsView.setHomeButtonView(mHomeButton);		
		
		mButtonNavMenu = (Button) findViewById(R.id.buttonMenu);
		mButtonNavMenu.setOnClickListener(this);
		flashcardsView.setMenuButtonView(mButtonNavMenu);	
		
		mButtonNavMenuResult = (Button) findViewById(R.id.buttonMenuResult);
		mButtonNavMenuResult.setOnClickListener(this);
		flashcardsView.setMenuResultButtonView(mButtonNavMenuResult);			
		
		mainAnimation = (ImageView) findViewById(R.id.main_animation); 
		flashcardsView.setMainAnimation(mainAnimation);
		
		miniAnimation = (ImageView) findViewById(R.id.mini_animation); 
		
		// Main Monster (theme: 0 green, 1 brown, 2 maroon, 3 red; input: 0 basic, 1 keypad)
		if (themeType == 0) {
			if (inputType == 0) {
				card.setImageResource(R.drawable.card_basic_green);
			} else if (inputType == 1) {
				card.setImageResource(R.drawable.card_keypad_green);
			}
			mainAnimation.setBackgroundResource(R.drawable.an_gmonster1);
		} else if (themeType == 1) {
			if (inputType == 0) {
				card.setImageResource(R.drawable.card_basic_brown);
			} else if (inputType == 1) {
				card.setImageResource(R.drawable.card_keypad_brown);
			}
			mainAnimation.setBackgroundResource(R.drawable.an_bmonster1);
		} else if (themeType == 2) {
			if (inputType == 0) {
				card.setImageResource(R.drawable.card_basic_maroon);
			} else if (inputType == 1) {
				card.setImageResource(R.drawable.card_keypad_maroon);
			}
			mainAnimation.setBackgroundResource(R.drawable.an_mmonster1);
		} else if (themeType == 3) {
			if (inputType == 0) {
				card.setImageResource(R.drawable.card_basic_red);
			} else if (inputType == 1) {
				card.setImageResource(R.drawable.card_keypad_red);
			}
			mainAnimation.setBackgroundResource(R.drawable.an_rmonster1);
		}
		
		// Keypad Monsters
		mButtonImg1.setBackgroundResource(R.drawable.monster_guess_1);
		mButtonImg2.setBackgroundResource(R.drawable.monster_guess_1);
		mButtonImg3.setBackgroundResource(R.drawable.monster_guess_1);
		mButtonImg4.setBackgroundResource(R.drawable.monster_guess_1);
		
		mKeypad0.setBackgroundResource(R.drawable.monster_0);
		mKeypad1.setBackgroundResource(R.drawable.monster_1);
		mKeypad2.setBackgroundResource(R.drawable.monster_2);
		mKeypad3.setBackgroundResource(R.drawable.monster_3);
		mKeypad4.setBackgroundResource(R.drawable.monster_4);
		mKeypad5.setBackgroundResource(R.drawable.monster_5);
		mKeypad6.setBackgroundResource(R.drawable.monster_6);
		mKeypad7.setBackgroundResource(R.drawable.monster_7);
		mKeypad8.setBackgroundResource(R.drawable.monster_8);
		mKeypad9.setBackgroundResource(R.drawable.monster_9);
		
		// Mini Monster's
		miniAnimation.setBackgroundResource(R.drawable.an_mini_right1);
		
		mHomeButton.setBackgroundResource(R.drawable.general_nav_home_blk);
		
		line.setImageResource(R.drawable.general_line);
		
		// Start game
		gameThread.setState(FlashcardsView.STATE_RUNNING);
		gameThread.doStart(gameType, inputType, themeType, cardAmt+12, rangeType, monsterSoundEffects,
				soundEffects, maxRangeFirstNum, minRangeFirstNum, maxRangeSecNum, minRangeSecNum,
				maxDoublesNum, minDoublesNum, maxDivFirstNum, minDivFirstNum, maxDivSecNum,
				minDivSecNum, firstCustomNums, secCustomNums, customOperator, displayAns);
	}
	
	
	@Override
	public void onClick(View v) {	
		// Only 0 and 1 trigger a mini animation at the end. Clicks that do not reach the thread
		// (result, home and menu buttons) keep the default 2, so they skip it.
		int returnStatus = 2;
		
		// View.equals is identity, so each branch matches only its own widget. All four theme
		// branches set the same drawable, so for any themeType outside 0-3 the background set in
		// onCreate stays in place.
		if(mButton1.equals(v)) { 
			if (themeType == 0) {
				mButtonImg1.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 1) {
				mButtonImg1.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 2) {
				mButtonImg1.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 3) {
				mButtonImg1.setBackgroundResource(R.drawable.monster_guess);
			} 
			// The background is cast to AnimationDrawable, so the resource must be an animation
			// list or a ClassCastException is thrown here.
			animationMainDrawable = (AnimationDrawable) mButtonImg1.getBackground();
			runButtonAnimation();
			// The guess animation starts before the thread judges the answer, so it plays whether
			// the answer turns out right or wrong.
			returnStatus = gameThread.doButton1();
		} else if(mButton2.equals(v)) {
			if (themeType == 0) {
				mButtonImg2.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 1) {
				mButtonImg2.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 2) {
				mButtonImg2.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 3) {
				mButtonImg2.setBackgroundResource(R.drawable.monster_guess);
			} 
			animationMainDrawable = (AnimationDrawable) mButtonImg2.getBackground();
			runButtonAnimation();
			returnStatus = gameThread.doButton2();
		} else if(mButton3.equals(v)) {
			if (themeType == 0) {
				mButtonImg3.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 1) {
				mButtonImg3.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 2) {
				mButtonImg3.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 3) {
				mButtonImg3.setBackgroundResource(R.drawable.monster_guess);
			} 
			animationMainDrawable = (AnimationDrawable) mButtonImg3.getBackground();
			runButtonAnimation();
			returnStatus = gameThread.doButton3();
		} else if(mButton4.equals(v)) {
			if (themeType == 0) {
				mButtonImg4.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 1) {
				mButtonImg4.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 2) {
				mButtonImg4.setBackgroundResource(R.drawable.monster_guess);
			} 
			if (themeType == 3) {
				mButtonImg4.setBackgroundResource(R.drawable.monster_guess);
			} 
			animationMainDrawable = (AnimationDrawable) mButtonImg4.getBackground();
			runButtonAnimation();
			returnStatus = gameThread.doButton4();
		} else if(mKeypad0.equals(v)) {
			// Each keypad button sends its own digit. The thread's return value follows the same
			// 0/1 status scheme as the answer buttons.
			returnStatus = gameThread.keypadInput(0);
		} else if(mKeypad1.equals(v)) {
			returnStatus = gameThread.keypadInput(1);
		} else if(mKeypad2.equals(v)) {
			returnStatus = gameThread.keypadInput(2);
		} else if(mKeypad3.equals(v)) {
			returnStatus = gameThread.keypadInput(3);
		} else if(mKeypad4.equals(v)) {
			returnStatus = gameThread.keypadInput(4);
		} else if(mKeypad5.equals(v)) {
			returnStatus = gameThread.keypadInput(5);
		} else if(mKeypad6.equals(v)) {
			returnStatus = gameThread.keypadInput(6);
		} else if(mKeypad7.equals(v)) {
			returnStatus = gameThread.keypadInput(7);
		} else if(mKeypad8.equals(v)) {
			returnStatus = gameThread.keypadInput(8);
		} else if(mKeypad9.equals(v)) {
			returnStatus = gameThread.keypadInput(9);
		} else if(mPlayAgainButton.equals(v)) { 
			gameThread.doPlayAgainButton();
		} else if(mViewWrongButton.equals(v)) {	
			// The dialog is built from whatever the view holds when the button is pressed; nothing
			// is cached in this activity.
			SortedMap<String,String> wrongAns = flashcardsView.getWrongAns();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Wrong Answers");
			StringBuffer wrongSb = new StringBuffer(0);	
			
			// Only the keys are shown, in reverse string order. An empty map shows "None".
			Iterator<Map.Entry<String, String>> itWrong = wrongAns.entrySet().iterator();
			while(itWrong.hasNext()) {
			      Map.Entry<String, String> pairs = itWrong.next();
			      wrongSb.append(pairs.getKey());
			      wrongSb.append("\n");
			}
						
			// The length check after the loop is what tells an empty map apart from a filled one.
			if (wrongSb.length() == 0) {
				wrongSb.append("None");
			}						
			
			builder.setMessage(wrongSb.toString());
			builder.setNegativeButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();	
		} else if(mViewTimesButton.equals(v)) {
			// This local hides the answers field of the same name, so the dialog always uses the
			// view's current map.
			SortedMap<Long,String> answers = flashcardsView.getAnswers();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Time on Flash Cards");
			StringBuffer headSb = new StringBuffer(0);	
			// The header pads "Problem" to 15 columns so it lines up with the padded problem
			// strings in the rows below.
			headSb.append(rightPad("Problem",15));
			headSb.append("Seconds");
			headSb.append("\n");
			StringBuffer finalSb = new StringBuffer(0);	
			StringBuffer timesSb = new StringBuffer(0);
			
			// The map is sorted by its Long key in reverse, so problems are listed from slowest to
			// quickest.
			Iterator<Map.Entry<Long, String>> itTime = answers.entrySet().iterator();
			while(itTime.hasNext()) {
			      Map.Entry<Long, String> pairs = itTime.next();
			      String problem = pairs.getValue();
			      // The key is treated as milliseconds, so 2345 becomes 2.345 seconds and then
			      // "2.3" after dfTime.
			      double sec = (double) pairs.getKey() / 1000;
			      String seconds  = dfTime.format(sec);
			      
			      // A problem string longer than 15 characters is not cut, so that row shifts
			      // right; the two tabs then follow.
			      timesSb.append(rightPad(problem,15));
			      timesSb.append("\t\t");
			      timesSb.append(seconds);
			      timesSb.append("\n");
			}
						
			// "None" goes after the header, so an empty map still shows the column titles.
			if (timesSb.length() == 0) {
				timesSb.append("None");
			}
			
			finalSb.append(headSb);			
			finalSb.append(timesSb);
			
			builder.setMessage(finalSb.toString());
			builder.setNegativeButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();	
		} else if(mHomeButton.equals(v)) {			
			playSound(SOUND_MENU, FAST_SOUND);
			stopThread();
			// Same shutdown order as MENU_BACK: sound, join the thread, then finish.
			finish();
		} else if(mButtonNavMenu.equals(v)) {	
			playSound(SOUND_MENU, FAST_SOUND);
			openOptionsMenu();
		} else if(mButtonNavMenuResult.equals(v)) {	
			playSound(SOUND_MENU, FAST_SOUND);
			openOptionsMenu();
		}		

		// A status of 0 plays the wrong-answer mini animation and 1 plays the right one. Stopping
		// first makes a running animation start again from its first frame. Any exception, such as
		// a failed cast, is swallowed, so the game goes on without the animation.
		if (returnStatus == 0) {
			try {
				miniAnimation.setBackgroundResource(R.drawable.an_mini_wrong);
				animationMiniDrawable = (AnimationDrawable) miniAnimation.getBackground();
				if (animationMiniDrawable.isRunning()){
					animationMiniDrawable.stop();
				}			
				animationMiniDrawable.start();
			} catch (Exception e) {
			}
		} else if (returnStatus == 1) {
			try {
				miniAnimation.setBackgroundResource(R.drawable.an_mini_right1);
				animationMiniDrawable = (AnimationDrawable) miniAnimation.getBackground();
				if (animationMiniDrawable.isRunning()){
					animationMiniDrawable.stop();
				}			
				animationMiniDrawable.start();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Left-justifies s in a field n characters wide: rightPad("3+4", 6) gives "3+4   ". Longer
	 * strings are returned whole, and a null s prints as "null".
	 */
	public static String rightPad(String s, int n) {
	     return String.format("%1$-"+n+"s", s);  
	}		
	
	/**
	 * Run main monster animation.
	 */
	private void runButtonAnimation(){
		// AnimationDrawable.start does nothing while the animation is already running, so it is
		// stopped first; otherwise a second quick press would not replay it.
		if (animationMainDrawable.isRunning()){
			animationMainDrawable.stop();
		}	
		animationMainDrawable.start();
	}
	
	/**
	 * Stop thread.
	 */
	private void stopThread() {
		// Clearing the running flag lets the thread's loop end, and join then blocks the UI thread
		// until it has. An interrupt only repeats the join. A second call, such as Home followed
		// by onDestroy, returns at once because joining a thread that has ended does not wait.
		boolean retry = true;
		gameThread.setRunning(false);
		while (retry) {
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// If it goes wrong, keep trying to shut down.
			}
		}
	}

	/**
	 * Pause game when app paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Calls getThread again rather than using the cached gameThread.
		flashcardsView.getThread().pause(); // pause game when Activity pauses
	}

	/**
	 * Resume game when app comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		flashcardsView.getThread().unpause(); // un-pause game when Activity resumes
	}

	@Override
	public void onDestroy() {	
		// The old file must be read before writing, because openFileOutput with MODE_PRIVATE
		// truncates it and the earlier results would be lost. The thread is stopped only after the
		// results have been saved.
		readResultsFile();
		writeResultsFile();
		stopThread();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The thread is joined before super finishes the activity; onDestroy joins it again, and
		// that second join returns at once.
		stopThread();
		super.onBackPressed();
	}	
	
	/**
	 * Read file with game results.
	 */
	private void readResultsFile() {
		String line;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(openFileInput(RESULTS_FILE)));
			while ((line = in.readLine()) != null) {
				// Lines are appended to the field, which readResultsFile fills only once, from
				// onDestroy.
				resultsFile.add(line);
			}
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ei) {
				}
			}
		}
	}
	
	
	/**
	 * Write game results to file.
	 */
	private void writeResultsFile() {
		// Each saved line ends with the platform separator, which is the form readLine splits on
		// when the file is read back.
		String newline = System.getProperty("line.separator");
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					openFileOutput(RESULTS_FILE, Context.MODE_PRIVATE)));
			ArrayList<String> results = flashcardsView.getResults();
			// After the reverse and addAll, the session's entries come first, in reverse of
			// getResults order, then the old lines in file order: session [a, b] with file [x, y]
			// gives b, a, x, y.
			Collections.reverse(results); // Reverse order of arraylist to save most recent first
			results.addAll(resultsFile); // Add remainder of old results file
			Iterator<String> it = results.iterator();
			StringBuffer sb = new StringBuffer(0);
			int count = 1;
			// Keep at most 50 results
			while (it.hasNext() && count <= 50) {
				String rs = it.next();
				sb.append(rs).append(newline);
				count++;
			}
			// The whole text goes out in one write. A failure is only printed, and the finally
			// block still closes the stream.
			out.write(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ei) {
				}
			}
		}
	}	
	
}
