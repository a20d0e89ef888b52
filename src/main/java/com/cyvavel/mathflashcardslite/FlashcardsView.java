/*
 * Runs a timed arithmetic flashcard game on a SurfaceView. The inner GameThread builds each game's
 * operand lists, checks answers from four choice buttons or a digit keypad, keeps score and
 * timing, and redraws the background while it runs. Game logic never touches widgets directly:
 * each setState call sends a Message whose Bundle holds a key named after one GAME_* or animation
 * code. The Handler built in the constructor then changes the views, reading shared fields such as
 * first, second, answerList and the button values at that moment. A game starts with doStart,
 * which stores the settings and calls gameNew; gameNew fills the lists, gameNextCard posts each
 * card, and gameEnd appends a record to results. The view references must be injected through the
 * setters before play, and each GameThread creates its own sound pool and background bitmap.
 */
package com.cyvavel.mathflashcardslite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implements SurfaceHolder.Callback so the surface lifecycle starts, replaces and stops the
 * GameThread. All game state lives in this outer class's fields and is shared by the thread, the
 * UI handler and the public input methods, with mSurfaceHolder serving as the common lock.
 */
class FlashcardsView extends SurfaceView implements SurfaceHolder.Callback {

	//PUBLIC FINALS
    public static final int GAME_UPDATE_PROGRESS 		= 20;
    /**
     * Mode codes passed to GameThread.setState; each one becomes a Bundle key with the same name,
     * and the handler acts on whichever key is present. Only the key for the one mode given is
     * added, alongside the COUNT, SCORE and AVETIME texts that every message carries.
     */
    public static final int GAME_SHOW_BUTTONS 			= 21;
    public static final int GAME_SHOW_KEYPAD 			= 22;
    public static final int GAME_HIDE_BUTTONS 			= 23;
    public static final int GAME_HIDE_KEYPAD 			= 24;
    public static final int GAME_DISABLE_BUTTONS 		= 25;
    public static final int GAME_DISABLE_KEYPAD 		= 26;
    public static final int GAME_ENABLE_BUTTONS 		= 27;
    public static final int GAME_ENABLE_KEYPAD 			= 28;
    public static final int GAME_SHOW_ANSWERS 			= 29;
    public static final int GAME_UPDATE_ANSWERS 		= 30;
    public static final int GAME_BAD_CHOICE_BUTTON1		= 40;
    public static final int GAME_BAD_CHOICE_BUTTON2		= 41;
    public static final int GAME_BAD_CHOICE_BUTTON3		= 42;
    public static final int GAME_BAD_CHOICE_BUTTON4		= 43;
    public static final int GAME_UPDATE_NUMBERS			= 44;
    public static final int GAME_UPDATE_OPERATOR		= 45;
    public static final int GAME_OVER_SHOW				= 46;
    public static final int GAME_OVER_HIDE				= 47;
    public static final int GAME_ERROR_SHOW				= 48;
    public static final int GAME_ERROR_SHOW1			= 49;
    public static final int GAME_ERROR_HIDE				= 50;
    public static final int CORRECT_ANIMATION   		= 51;
    public static final int WRONG_ANIMATION     		= 52;
    
    /**
     * Values of mMode; pause only moves RUNNING to PAUSE, and run calls updatePhysics only while
     * the mode is RUNNING.
     */
    public static final int STATE_PAUSE 				= 1;
    public static final int STATE_RUNNING 				= 2;
    
    /**
     * Values of gameType, also used as the per-card operator codes in a custom operator list,
     * where getFirstSecondNumbers copies each card's code into gameType.
     */
    public static final int ADD 						= 0;
    public static final int SUB 						= 1;
    public static final int MULT 						= 2;
    public static final int DIV 						= 3;
    
    /**
     * Values of inputType, deciding whether gameNextCard hides, shows and enables the four choice
     * buttons or the digit keypad.
     */
    public static final int BUTTONS4        			= 0;
    public static final int KEYPAD          			= 1;

    /**
     * Values of rangeType: RANGE draws operands from the configured min/max ranges, DOUBLES pairs
     * each number with itself, and CUSTOM cycles through comma-separated lists.
     */
    public static final int RANGE                       = 0; 
    public static final int DOUBLES                     = 1;
    public static final int CUSTOM                      = 2;
    
    /**
     * Values of themeType, selecting which animation and sound set the handler uses for correct
     * and wrong answers.
     */
    public static final int GREEN_MONSTER               = 0;
    public static final int BROWN_MONSTER               = 1;
    public static final int MAROON_MONSTER              = 2;
    public static final int RED_MONSTER                 = 3;
    
    //PRIVATE FINALS
    
    /** Constants to relate sound files to your sound ID's generated when loading */
	private final static int SOUND_G_RIGHT1 = 100;
	private final static int SOUND_G_RIGHT2 = 101;
	private final static int SOUND_G_RIGHT3 = 102;
	private final static int SOUND_G_RIGHT4 = 103;
	private final static int SOUND_G_RIGHT5 = 104;
	private final static int SOUND_G_WRONG1 = 105;
	
	private final static int SOUND_B_RIGHT1 = 110;
	private final static int SOUND_B_RIGHT2 = 111;
	private final static int SOUND_B_RIGHT3 = 112;
	private final static int SOUND_B_WRONG1 = 113;
	
	private final static int SOUND_M_RIGHT1 = 120;
	private final static int SOUND_M_RIGHT2 = 121;
	private final static int SOUND_M_RIGHT3 = 122;
	private final static int SOUND_M_WRONG1 = 123;
	
	private final static int SOUND_R_RIGHT1 = 130;
	private final static int SOUND_R_RIGHT2 = 131;
	private final static int SOUND_R_RIGHT3 = 132;
	private final static int SOUND_R_WRONG1 = 133;
	
	/**
	 * Playback rates for SoundPool.play, where 1.0 is normal speed; playSound always passes
	 * NORM_SOUND to playSoundPool.
	 */
	private final static float NORM_SOUND = 1.0f;
	private final static float SLOW_SOUND = 0.5f;
	private final static float FAST_SOUND = 2.0f;
	private final static float FASTER_SOUND = 1.2f;
    
    //PRIVATE class variables
	
    private TextView mScoreView;
    /**
     * Views injected through the setters below. The handler writes them directly, so each must be
     * set before the first message that touches it is handled.
     */
    private TextView mCountView;
    private TextView mAveTimeView;
    private TextView mErrorMessView;
    private TextView mResultScoreView;
    private TextView mResultAveTimeView;
    private TextView mResultGradeView;
    
    /**
     * mButton1..mButton4 are the answer-choice buttons whose backgrounds show
     * button1Value..button4Value; the mButtonImg views are shown and hidden together with them.
     */
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    private Button mHomeButton;
    private Button mMenuButton;
    private Button mMenuResultButton;
    private Button mPlayAgainButton;
    private Button mResultWrongButton;
    private Button mResultTimesButton;
    
    /**
     * Digit keys 0 to 9; the handler shows, hides, enables and disables all ten together.
     */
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
    
    /**
     * Digit image slots for the question: the first operand has ones, tens and hundreds slots, the
     * second only ones and tens, filled by displayQuestions.
     */
    private ImageView mFirstOnePic;
    private ImageView mFirstTenPic;
    private ImageView mFirstHundredPic;
    private ImageView mSecondOnePic;
    private ImageView mSecondTenPic;
    private ImageView mOperatorPic;
    private ImageView mLinePic;
    private ImageView mCardPic;
    
    /**
     * Answer digit slots: answer1 shows the last digit entered, answer2 the one before it, and
     * answer3 the one before that.
     */
    private ImageView answer1;
    private ImageView answer2;
    private ImageView answer3;
    
    private ImageView mButtonImg1;
    private ImageView mButtonImg2;
    private ImageView mButtonImg3;
    private ImageView mButtonImg4;
    
    /**
     * Target of the correct and wrong animations; its background is replaced by an animation
     * resource and then started through Starter.
     */
    private ImageView mainAnimation;
    
    /**
     * Numbers shown on the four choice buttons, chosen by updateButtonImages. Each is used
     * directly as an index into buttonsArr, so it must lie in 0..144.
     */
    private int button1Value;
    private int button2Value;
    private int button3Value;
    private int button4Value;
    
    /**
     * Question digit images indexed by digit value 0..9, used by displayQuestions.
     */
    private int[] questionsArr={
        R.drawable.general_num0,
        R.drawable.general_num1,
        R.drawable.general_num2,
        R.drawable.general_num3,
        R.drawable.general_num4,
        R.drawable.general_num5,
        R.drawable.general_num6,
        R.drawable.general_num7,
        R.drawable.general_num8,
        R.drawable.general_num9 };
    
    /**
     * Answer digit images indexed by digit value 0..9, used when the handler shows the digits
     * entered so far.
     */
    private int[] answersArr={
        R.drawable.general_answer0,
        R.drawable.general_answer1,
        R.drawable.general_answer2,
        R.drawable.general_answer3,
        R.drawable.general_answer4,
        R.drawable.general_answer5,
        R.drawable.general_answer6,
        R.drawable.general_answer7,
        R.drawable.general_answer8,
        R.drawable.general_answer9 };
    /**
     * The drawable taken from mainAnimation's background after the last correct or wrong animation
     * was set; Starter restarts it.
     */
    private AnimationDrawable animationDrawable;
    
    /**
     * Button face images indexed by the number the button shows, 0 through 144; updateButtonImages
     * clamps its candidates to this range.
     */
    private int[] buttonsArr={
        R.drawable.button0,
        R.drawable.button1,
        R.drawable.button2,
        R.drawable.button3,
        R.drawable.button4,
        R.drawable.button5,
        R.drawable.button6,
        R.drawable.button7,
        R.drawable.button8,
        R.drawable.button9,
        R.drawable.button10,
        R.drawable.button11,
        R.drawable.button12,
        R.drawable.button13,
        R.drawable.button14,
        R.drawable.button15,
        R.drawable.button16,
        R.drawable.button17,
        R.drawable.button18,
        R.drawable.button19,
        R.drawable.button20,
        R.drawable.button21,
        R.drawable.button22,
        R.drawable.button23,
        R.drawable.button24,
        R.drawable.button25,
        R.drawable.button26,
        R.drawable.button27,
        R.drawable.button28,
        R.drawable.button29,
        R.drawable.button30,
        R.drawable.button31,
        R.drawable.button32,
        R.drawable.button33,
        R.drawable.button34,
        R.drawable.button35,
        R.drawable.button36,
        R.drawable.button37,
        R.drawable.button38,
        R.drawable.button39,
        R.drawable.button40,
        R.drawable.button41,
        R.drawable.button42,
        R.drawable.button43,
        R.drawable.button44,
        R.drawable.button45,
        R.drawable.button46,
        R.drawable.button47,
        R.drawable.button48,
        R.drawable.button49,
        R.drawable.button50,
        R.drawable.button51,
        R.drawable.button52,
        R.drawable.button53,
        R.drawable.button54,
        R.drawable.button55,
        R.drawable.button56,
        R.drawable.button57,
        R.drawable.button58,
        R.drawable.button59,
        R.drawable.button60,
        R.drawable.button61,
        R.drawable.button62,
        R.drawable.button63,
        R.drawable.button64,
        R.drawable.button65,
        R.drawable.button66,
        R.drawable.button67,
        R.drawable.button68,
        R.drawable.button69,
        R.drawable.button70,
        R.drawable.button71,
        R.drawable.button72,
        R.drawable.button73,
        R.drawable.button74,
        R.drawable.button75,
        R.drawable.button76,
        R.drawable.button77,
        R.drawable.button78,
        R.drawable.button79,
        R.drawable.button80,
        R.drawable.button81,
        R.drawable.button82,
        R.drawable.button83,
        R.drawable.button84,
        R.drawable.button85,
        R.drawable.button86,
        R.drawable.button87,
        R.drawable.button88,
        R.drawable.button89,
        R.drawable.button90,
        R.drawable.button91,
        R.drawable.button92,
        R.drawable.button93,
        R.drawable.button94,
        R.drawable.button95,
        R.drawable.button96,
        R.drawable.button97,
        R.drawable.button98,
        R.drawable.button99,
        R.drawable.button100,
        R.drawable.button101,
        R.drawable.button102,
        R.drawable.button103,
        R.drawable.button104,
        R.drawable.button105,
        R.drawable.button106,
        R.drawable.button107,
        R.drawable.button108,
        R.drawable.button109,
        R.drawable.button110,
        R.drawable.button111,
        R.drawable.button112,
        R.drawable.button113,
        R.drawable.button114,
        R.drawable.button115,
        R.drawable.button116,
        R.drawable.button117,
        R.drawable.button118,
        R.drawable.button119,
        R.drawable.button120,
        R.drawable.button121,
        R.drawable.button122,
        R.drawable.button123,
        R.drawable.button124,
        R.drawable.button125,
        R.drawable.button126,
        R.drawable.button127,
        R.drawable.button128,
        R.drawable.button129,
        R.drawable.button130,
        R.drawable.button131,
        R.drawable.button132,
        R.drawable.button133,
        R.drawable.button134,
        R.drawable.button135,
        R.drawable.button136,
        R.drawable.button137,
        R.drawable.button138,
        R.drawable.button139,
        R.drawable.button140,
        R.drawable.button141,
        R.drawable.button142,
        R.drawable.button143,
        R.drawable.button144};

	/** Reference to the View and the context */
	private GameThread thread;
	/**
	 * mContext, mSurfaceHolder and mHandler are assigned in the GameThread constructor, not in
	 * this view's constructor, and surfaceCreated reuses them when it builds a replacement thread.
	 */
	private Context mContext;
	
	/** Pointer to the SurfaceHolder to the Canvas */
	private SurfaceHolder mSurfaceHolder;
	
	/** Message handler used by the thread to update the UI views */
	private Handler mHandler;
	
    /** Last state passed to setState */
    private int mGameMode;

    /**
     * Background drawn by doDraw each frame; setSurfaceSize replaces it with a copy scaled to the
     * surface.
     */
    private Bitmap mBackground;
    
    /**
     * cardCnt is the 1-based number of the card on screen, incremented before that card's numbers
     * are read at index cardCnt-1. score counts cards answered right with no earlier wrong entry
     * on that card.
     */
    int cardCnt = 0;
    int score = 0;
    /**
     * Operands of the current card, read by the handler when GAME_UPDATE_NUMBERS is handled.
     */
    int first = 0;
    int second = 0;
    /**
     * answerLen is the number of digits entered so far and correctAnswerLen the character count of
     * answer. Once answerLen reaches correctAnswerLen, the next entry starts a fresh list.
     */
    int answerLen = 0;
    int answer = 0;
    int correctAnswerLen = 0;
    /**
     * Bounds of the window from which updateButtonImages picks wrong choices, recomputed for every
     * candidate.
     */
    int maxAnsNum = 10;
    int minAnsNum = 0;
    /**
     * Card timing in milliseconds: startTime is set when a card is shown or the game unpauses, and
     * endTime when the correct answer arrives.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * At most one decimal place and no trailing zero, so an average of 2.34 seconds shows as 2.3
     * and 3.0 shows as 3.
     */
    DecimalFormat dfTime = new DecimalFormat("#.#");
    
    /**
     * Mean of aveTimeList in seconds, recomputed each time gameNextCard's runnable runs.
     */
    double aveTime = 0;
    
    /**
     * Digits entered for the current card, most significant first. It is replaced by a new list at
     * each card, on each button press, and after a full-length keypad entry.
     */
    List<Integer> answerList;
    
    /**
     * Text of the current problem, such as 7 + 5, used as the value in answers and the key in
     * wrongAns.
     */
    String problem = "";
    
    /**
     * gotCorrectAnswer drops to false after any wrong entry on a card, so a later right answer
     * still advances but does not score. The buttonNClicked flags make a second press of the same
     * button on one card return 2 and do nothing.
     */
    boolean gotCorrectAnswer = true;
    boolean button1Clicked = false;
    boolean button2Clicked = false;
    boolean button3Clicked = false;
    boolean button4Clicked = false;
    
	/** Running or paused state */
	private int mMode;
	
	/** Current size of the surface/canvas */
	private int mCanvasWidth = 1;
	private int mCanvasHeight = 1;
	
    /**
     * Seeded from the clock in gameNew and used for choice buttons, animation picks and the sound
     * chance, so gameNew must run before any of these.
     */
    Random randomGenerator;
    /**
     * One comma-separated record per finished game, appended by gameEnd. gameNew does not clear
     * it, so it collects every game played with this view.
     */
    ArrayList<String> results = new ArrayList<String>(0);
    /**
     * Per-card operands filled by gameNew and read by index cardCnt-1. In non-custom division
     * firstNumbers holds the quotients, not the dividends; operatorNumbers is filled only for
     * CUSTOM.
     */
    List<Integer> firstNumbers = new ArrayList<Integer>(0);
    List<Integer> secondNumbers = new ArrayList<Integer>(0);
    List<Integer> operatorNumbers = new ArrayList<Integer>(0);
    /**
     * Seconds taken by each card that was answered correctly, averaged into aveTime.
     */
    List<Double> aveTimeList = new ArrayList<Double>(0);
    /**
     * Solve time in milliseconds mapped to the problem, sorted slowest first. Two cards with the
     * same millisecond time keep only the later problem.
     */
    SortedMap<Long, String> answers = new TreeMap<Long, String>(   
            Collections.reverseOrder());
    /**
     * Problems answered wrongly at least once, sorted in reverse string order. The value is always
     * a single space, and repeated mistakes on one problem collapse to one key.
     */
    SortedMap<String, String> wrongAns = new TreeMap<String, String>(   
            Collections.reverseOrder());

	/**
	 * Created with one stream by each GameThread and released in surfaceDestroyed; soundsMap maps
	 * the SOUND_* keys to the IDs its load calls return.
	 */
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundsMap;
	
	/** Settings */
	int gameType = 0;
	/**
	 * Settings copied in by doStart; these defaults apply only until the first doStart.
	 */
	int inputType = 0;
	int themeType = 0;
	int rangeType = 0;
	/**
	 * monsterSoundEffects sets the chance that playSound plays: 0 never, 1 one in 15, 2 one in 5,
	 * and any other value every time.
	 */
	int monsterSoundEffects = 2;
	int soundEffects = 1;
	
	/**
	 * Operand ranges for RANGE mode. For subtraction, first operands are drawn from minRangeSecNum
	 * to maxRangeFirstNum, so each one is at least the smallest possible second operand.
	 */
	int minRangeFirstNum = 0;
	int maxRangeFirstNum = 12;
	int minRangeSecNum = 0;
	int maxRangeSecNum = 12;
    /**
     * Range for DOUBLES mode, where both operands of a card are the same number.
     */
    int minDoublesNum = 0;
    int maxDoublesNum = 12;
    /**
     * Division ranges: minDivSecNum..maxDivSecNum for the divisors, and
     * minDivFirstNum..maxDivFirstNum for the dividends that a quotient from 1..12 must produce.
     */
    int minDivFirstNum = 0;
    int maxDivFirstNum = 12;
    int minDivSecNum = 1;
    int maxDivSecNum = 12;
    /**
     * Comma-separated numbers for CUSTOM mode; customOperator holds ADD..DIV codes, repeated in
     * turn to give one per card.
     */
    String firstCustomNums = "";
    String secCustomNums = "";
    String customOperator = "";
    
	int cardAmt = 10;
	int displayAns = 0;
	/**
	 * True while the current card accepts a correct answer. The first correct answer clears it, so
	 * later input returns 2 until gameNextCard shows the next card.
	 */
	boolean ready = true;
	
	/**
	 * Loop flag for GameThread.run, set through setRunning.
	 */
	private boolean mRun = false;

	/**
	 * Registers for surface callbacks and creates the first GameThread with the handler that
	 * applies each setState message to the injected views.
	 */
	public FlashcardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        thread = new GameThread(holder, context, new Handler() {
            // Runs on the Looper of the thread that built this view. Each block checks one mode
            // key, reads current field values rather than a snapshot, and changes only the views
            // for that mode.
            @Override
            public void handleMessage(Message m) {

            	// The COUNT, SCORE and AVETIME texts were built from cardCnt, cardAmt, score and
            	// aveTime when setState ran, not when this message is handled.
            	if(m.getData().getString("GAME_UPDATE_PROGRESS")!=null){
            		mCountView.setText(m.getData().getString("COUNT"));
            		mScoreView.setText(m.getData().getString("SCORE"));	
            		mAveTimeView.setText(m.getData().getString("AVETIME"));
            		mCountView.setVisibility(View.VISIBLE);
            		mScoreView.setVisibility(View.VISIBLE);
            		// The average-time text is filled in but kept hidden during play.
            		mAveTimeView.setVisibility(View.INVISIBLE);
				}
            	if(m.getData().getString("GAME_SHOW_BUTTONS")!=null){
					// Each time the buttons are shown, the four monster images are reset to the
					// guess picture, clearing what the last card left.
					mButtonImg1.setBackgroundResource(R.drawable.monster_guess_1);
					mButtonImg2.setBackgroundResource(R.drawable.monster_guess_1);
					mButtonImg3.setBackgroundResource(R.drawable.monster_guess_1);
					mButtonImg4.setBackgroundResource(R.drawable.monster_guess_1);
					
            		mButton1.setVisibility(View.VISIBLE);
            		mButton2.setVisibility(View.VISIBLE);
            		mButton3.setVisibility(View.VISIBLE);
            		mButton4.setVisibility(View.VISIBLE);
            		
            		mButtonImg1.setVisibility(View.VISIBLE);
            		mButtonImg2.setVisibility(View.VISIBLE);
            		mButtonImg3.setVisibility(View.VISIBLE);
            		mButtonImg4.setVisibility(View.VISIBLE);
           		
				}
            	if(m.getData().getString("GAME_SHOW_KEYPAD")!=null){
            		mKeypad0.setVisibility(View.VISIBLE);
            		mKeypad1.setVisibility(View.VISIBLE);
            		mKeypad2.setVisibility(View.VISIBLE);
            		mKeypad3.setVisibility(View.VISIBLE);
            		mKeypad4.setVisibility(View.VISIBLE);
            		mKeypad5.setVisibility(View.VISIBLE);
            		mKeypad6.setVisibility(View.VISIBLE);
            		mKeypad7.setVisibility(View.VISIBLE);
            		mKeypad8.setVisibility(View.VISIBLE);
            		mKeypad9.setVisibility(View.VISIBLE);
           		
				}
            	if(m.getData().getString("GAME_HIDE_BUTTONS")!=null){
            		mButton1.setVisibility(View.INVISIBLE);
            		mButton2.setVisibility(View.INVISIBLE);
            		mButton3.setVisibility(View.INVISIBLE);
            		mButton4.setVisibility(View.INVISIBLE);
            		
            		mButtonImg1.setVisibility(View.INVISIBLE);
            		mButtonImg2.setVisibility(View.INVISIBLE);
            		mButtonImg3.setVisibility(View.INVISIBLE);
            		mButtonImg4.setVisibility(View.INVISIBLE);
				}
				// Disable and enable leave visibility unchanged; gameEnd disables both input sets
				// before the result screen appears.
				if(m.getData().getString("GAME_DISABLE_BUTTONS")!=null){
            		mButton1.setEnabled(false);
            		mButton2.setEnabled(false);
            		mButton3.setEnabled(false);
            		mButton4.setEnabled(false);
				}
				if(m.getData().getString("GAME_ENABLE_BUTTONS")!=null){
            		mButton1.setEnabled(true);
            		mButton2.setEnabled(true);
            		mButton3.setEnabled(true);
            		mButton4.setEnabled(true);
				}
            	if(m.getData().getString("GAME_DISABLE_KEYPAD")!=null){
            		mKeypad0.setEnabled(false);
            		mKeypad1.setEnabled(false);
            		mKeypad2.setEnabled(false);
            		mKeypad3.setEnabled(false);
            		mKeypad4.setEnabled(false);
            		mKeypad5.setEnabled(false);
            		mKeypad6.setEnabled(false);
            		mKeypad7.setEnabled(false);
            		mKeypad8.setEnabled(false);
            		mKeypad9.setEnabled(false);
				}
            	if(m.getData().getString("GAME_ENABLE_KEYPAD")!=null){
            		mKeypad0.setEnabled(true);
            		mKeypad1.setEnabled(true);
            		mKeypad2.setEnabled(true);
            		mKeypad3.setEnabled(true);
            		mKeypad4.setEnabled(true);
            		mKeypad5.setEnabled(true);
            		mKeypad6.setEnabled(true);
            		mKeypad7.setEnabled(true);
            		mKeypad8.setEnabled(true);
            		mKeypad9.setEnabled(true);
				}
                if(m.getData().getString("GAME_HIDE_KEYPAD")!=null){
            		mKeypad0.setVisibility(View.INVISIBLE);
            		mKeypad1.setVisibility(View.INVISIBLE);
            		mKeypad2.setVisibility(View.INVISIBLE);
            		mKeypad3.setVisibility(View.INVISIBLE);
            		mKeypad4.setVisibility(View.INVISIBLE);
            		mKeypad5.setVisibility(View.INVISIBLE);
            		mKeypad6.setVisibility(View.INVISIBLE);
            		mKeypad7.setVisibility(View.INVISIBLE);
            		mKeypad8.setVisibility(View.INVISIBLE);
            		mKeypad9.setVisibility(View.INVISIBLE);    
				}
                if(m.getData().getString("GAME_SHOW_ANSWERS")!=null){
                	answer1.setVisibility(View.INVISIBLE);
                	answer2.setVisibility(View.INVISIBLE);
                	answer3.setVisibility(View.INVISIBLE);
                	answer1.setImageResource(R.drawable.general_answerblank);
                	answer2.setImageResource(R.drawable.general_answerblank);
                	answer3.setImageResource(R.drawable.general_answerblank);
                	// Shows one blank slot per character of the answer: for answer 56,
                	// correctAnswerLen is 2, so answer1 and answer2 appear blank. An answer longer
                	// than three characters shows no slots.
                	if (correctAnswerLen == 1) {
                		answer1.setVisibility(View.VISIBLE);
                	}else if (correctAnswerLen == 2) {
                		answer1.setVisibility(View.VISIBLE);
                		answer2.setVisibility(View.VISIBLE);
                	}else if (correctAnswerLen == 3) {
                		answer1.setVisibility(View.VISIBLE);
                		answer2.setVisibility(View.VISIBLE);
                		answer3.setVisibility(View.VISIBLE);
                	}
                }
                if(m.getData().getString("GAME_UPDATE_ANSWERS")!=null){
                	answer1.setVisibility(View.INVISIBLE);
                	answer2.setVisibility(View.INVISIBLE);
                	answer3.setVisibility(View.INVISIBLE);
                	// Reverses a copy, so answerList stays in entry order for keypadInput's
                	// comparison. Index 0 becomes the last digit: [1, 2] becomes [2, 1], putting 2
                	// in answer1 and 1 in answer2. Digits beyond the third are not shown.
                	List<Integer> revAnswerList = new ArrayList<Integer>(0);
                	int i = 0;
                	int j;
                	
                	revAnswerList.addAll(answerList);
                	Collections.reverse(revAnswerList);

                	for(i = 0; i < revAnswerList.size(); i++){
        				if(i == 0){
            				j = revAnswerList.get(i);
        					answer1.setImageResource(answersArr[j]);
        					answer1.setVisibility(View.VISIBLE);
        				}else if(i == 1){
        					j = revAnswerList.get(i);
        					answer2.setImageResource(answersArr[j]);
        					answer2.setVisibility(View.VISIBLE);
        				}else if(i == 2){
        					j = revAnswerList.get(i);
        					answer3.setImageResource(answersArr[j]);
        					answer3.setVisibility(View.VISIBLE);
        				}
        			}
				}
                
                // The bad-pick image replaces the number face until the next GAME_UPDATE_NUMBERS
                // sets all four faces again.
                if(m.getData().getString("GAME_BAD_CHOICE_BUTTON1")!=null){
            		mButton1.setBackgroundResource(R.drawable.general_bad_pick);
				}
				if(m.getData().getString("GAME_BAD_CHOICE_BUTTON2")!=null){
            		mButton2.setBackgroundResource(R.drawable.general_bad_pick);
				}
				if(m.getData().getString("GAME_BAD_CHOICE_BUTTON3")!=null){
            		mButton3.setBackgroundResource(R.drawable.general_bad_pick);
				}
				if(m.getData().getString("GAME_BAD_CHOICE_BUTTON4")!=null){
            		mButton4.setBackgroundResource(R.drawable.general_bad_pick);
				}
                if(m.getData().getString("GAME_UPDATE_NUMBERS")!=null){
                	// The button values index buttonsArr directly. All digit slots are hidden
                	// first, so a shorter operand does not leave a digit from the previous card on
                	// screen.
                	mButton1.setBackgroundResource(buttonsArr[button1Value]);
                	mButton2.setBackgroundResource(buttonsArr[button2Value]);
                	mButton3.setBackgroundResource(buttonsArr[button3Value]);
                	mButton4.setBackgroundResource(buttonsArr[button4Value]);
                	mFirstOnePic.setVisibility(View.INVISIBLE);
                	mFirstTenPic.setVisibility(View.INVISIBLE);
                	mFirstHundredPic.setVisibility(View.INVISIBLE);
                	mSecondOnePic.setVisibility(View.INVISIBLE);
                	mSecondTenPic.setVisibility(View.INVISIBLE);
                	displayQuestions(first, 1);
                	displayQuestions(second, 2);
				}
                if(m.getData().getString("GAME_UPDATE_OPERATOR")!=null){
                	 
                	// For CUSTOM games gameType holds the current card's operator, so the sign
                	// follows each card.
                	if(gameType == ADD){
                		mOperatorPic.setBackgroundResource(R.drawable.general_sign_plus);
                	}else if(gameType == SUB){
                		mOperatorPic.setBackgroundResource(R.drawable.general_sign_minus);
                	}else if(gameType == MULT){
                		mOperatorPic.setBackgroundResource(R.drawable.general_sign_times);
                	}else if(gameType == DIV){
                		mOperatorPic.setBackgroundResource(R.drawable.general_sign_divide);
                	}
				}
                if(m.getData().getString("GAME_ERROR_SHOW")!=null){
                	// Sent by errorScreen when a CUSTOM list is empty; GAME_ERROR_SHOW1 below
                	// shows the same screen with the message that errorScreen1 uses when the
                	// subtraction ranges give no cards.
                	mErrorMessView.setText(R.string.error_message);
                	mErrorMessView.setVisibility(View.VISIBLE);
                	mMenuResultButton.setVisibility(View.VISIBLE);
                	mCountView.setVisibility(View.INVISIBLE);
            		mScoreView.setVisibility(View.INVISIBLE);
            		mAveTimeView.setVisibility(View.INVISIBLE);
            		
            		mFirstOnePic.setVisibility(View.INVISIBLE);
            		mFirstTenPic.setVisibility(View.INVISIBLE);
            		mFirstHundredPic.setVisibility(View.INVISIBLE);
            		mSecondOnePic.setVisibility(View.INVISIBLE);
            		mSecondTenPic.setVisibility(View.INVISIBLE);
            		mOperatorPic.setVisibility(View.INVISIBLE);
            		mLinePic.setVisibility(View.INVISIBLE);
            		
            		answer1.setVisibility(View.INVISIBLE);
            		answer2.setVisibility(View.INVISIBLE);
            		answer3.setVisibility(View.INVISIBLE);
            		
            		mMenuButton.setVisibility(View.INVISIBLE);
				}
				if(m.getData().getString("GAME_ERROR_SHOW1")!=null){
					mErrorMessView.setText(R.string.error_message1);
	            	mErrorMessView.setVisibility(View.VISIBLE);
	            	mMenuResultButton.setVisibility(View.VISIBLE);
                	mCountView.setVisibility(View.INVISIBLE);
            		mScoreView.setVisibility(View.INVISIBLE);
            		mAveTimeView.setVisibility(View.INVISIBLE);
            		
            		mFirstOnePic.setVisibility(View.INVISIBLE);
            		mFirstTenPic.setVisibility(View.INVISIBLE);
            		mFirstHundredPic.setVisibility(View.INVISIBLE);
            		mSecondOnePic.setVisibility(View.INVISIBLE);
            		mSecondTenPic.setVisibility(View.INVISIBLE);
            		mOperatorPic.setVisibility(View.INVISIBLE);
            		mLinePic.setVisibility(View.INVISIBLE);
            		
            		answer1.setVisibility(View.INVISIBLE);
            		answer2.setVisibility(View.INVISIBLE);
            		answer3.setVisibility(View.INVISIBLE);
            		
            		mMenuButton.setVisibility(View.INVISIBLE);
				}
				// Result texts come from the bundle, where setState computed them when
				// GAME_OVER_SHOW was sent.
				if(m.getData().getString("GAME_OVER_SHOW")!=null){
					mResultGradeView.setText(m.getData().getString("RESULT_GRADE"));
					mResultScoreView.setText(m.getData().getString("RESULT_SCORE"));
					mResultAveTimeView.setText(m.getData().getString("RESULT_TIME"));
            		mPlayAgainButton.setVisibility(View.VISIBLE);
            		mResultWrongButton.setVisibility(View.VISIBLE);
            		mResultTimesButton.setVisibility(View.VISIBLE);
					mResultGradeView.setVisibility(View.VISIBLE);
					mResultAveTimeView.setVisibility(View.VISIBLE);
					mResultScoreView.setVisibility(View.VISIBLE);
            		mMenuResultButton.setVisibility(View.VISIBLE);
            		
                	mCountView.setVisibility(View.INVISIBLE);
            		mScoreView.setVisibility(View.INVISIBLE);
            		mAveTimeView.setVisibility(View.INVISIBLE);
            		
            		mFirstOnePic.setVisibility(View.INVISIBLE);
            		mFirstTenPic.setVisibility(View.INVISIBLE);
            		mFirstHundredPic.setVisibility(View.INVISIBLE);
            		mSecondOnePic.setVisibility(View.INVISIBLE);
            		mSecondTenPic.setVisibility(View.INVISIBLE);
            		mOperatorPic.setVisibility(View.INVISIBLE);
            		mLinePic.setVisibility(View.INVISIBLE);
            		
            		answer1.setVisibility(View.INVISIBLE);
            		answer2.setVisibility(View.INVISIBLE);
            		answer3.setVisibility(View.INVISIBLE);
            		mMenuButton.setVisibility(View.INVISIBLE);
            		
            		synchronized (mSurfaceHolder) {
        		        try {
        		            final Handler handler = new Handler();
        		            final Runnable r = new Runnable(){
            		            public void run() {
            		            }
        		            };
        		            handler.postDelayed(r, 250);
        		        } catch (Exception e) {
        		            e.printStackTrace();
        		        }
        		    }
				}
				// Used by doPlayAgainButton to restore the play screen. The question digit slots
				// stay hidden until the next GAME_UPDATE_NUMBERS fills them.
				if(m.getData().getString("GAME_OVER_HIDE")!=null){
            		mPlayAgainButton.setVisibility(View.INVISIBLE);
            		mResultWrongButton.setVisibility(View.INVISIBLE);
            		mResultTimesButton.setVisibility(View.INVISIBLE);
            		
					mResultGradeView.setVisibility(View.INVISIBLE);
					mResultAveTimeView.setVisibility(View.INVISIBLE);
					mResultScoreView.setVisibility(View.INVISIBLE);
            		mMenuResultButton.setVisibility(View.INVISIBLE);
            		
            		mCountView.setVisibility(View.VISIBLE);
            		mScoreView.setVisibility(View.VISIBLE);
            		mAveTimeView.setVisibility(View.INVISIBLE);
            		
            		mCardPic.setVisibility(View.VISIBLE);
            		mOperatorPic.setVisibility(View.VISIBLE);
            		mLinePic.setVisibility(View.VISIBLE);
            		mainAnimation.setVisibility(View.VISIBLE);
            		
            		mMenuButton.setVisibility(View.VISIBLE);
				}
				if(m.getData().getString("CORRECT_ANIMATION")!=null){
					// The *_MONSTER themes select the g, b, m and r animation and sound sets. Each
					// set has its own number of animations and sounds.
					if(themeType == GREEN_MONSTER){
						// nextInt(max - min + 1) + min gives min..max inclusive, here 1..5, one
						// value per green correct animation.
						int min = 1; 
						int max = 5;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster1);
		    			}else if (x == 2){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster2);
		    			}else if (x == 3){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster3);
		    			}else if (x == 4){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster4);
		    			}else if (x == 5){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster5);
		    			}
		    			//Play sound
						min = 1; 
						max = 5;
		    			// The sound is drawn separately from the animation, so any of the five
		    			// sounds can pair with any animation, and playSound may still skip it by
		    			// chance.
		    			x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				playSound(SOUND_G_RIGHT1);
		    			}else if (x == 2){
		    				playSound(SOUND_G_RIGHT2);
		    			}else if (x == 3){
		    				playSound(SOUND_G_RIGHT3);
		    			}else if (x == 4){
		    				playSound(SOUND_G_RIGHT4);
		    			}else if (x == 5){
		    				playSound(SOUND_G_RIGHT5);
		    			}

					}else if(themeType == BROWN_MONSTER){
						int min = 1; 
						int max = 3;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				mainAnimation.setBackgroundResource(R.drawable.an_bmonster1);
		    			}else if (x == 2){
		    				mainAnimation.setBackgroundResource(R.drawable.an_bmonster2);
		    			}else if (x == 3){
		    				mainAnimation.setBackgroundResource(R.drawable.an_bmonster3);
		    			}
		    			//Play sound
						min = 1; 
						max = 3;
		    			x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				playSound(SOUND_B_RIGHT1);
		    			}else if (x == 2){
		    				playSound(SOUND_B_RIGHT2);
		    			}else if (x == 3){
		    				playSound(SOUND_B_RIGHT3);
		    			}
					}else if(themeType == MAROON_MONSTER){
						int min = 1; 
						int max = 4;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster1);
		    			}else if (x == 2){
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster2);
		    			}else if (x == 3){
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster3);
		    			}else if (x == 4){
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster4);
		    			}
		    			//Play sound
						min = 1; 
						// Maroon has four correct animations but three correct sounds, so its
						// sound draw covers 1..3.
						max = 3;
		    			x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				playSound(SOUND_M_RIGHT1);
		    			}else if (x == 2){
		    				playSound(SOUND_M_RIGHT2);
		    			}else if (x == 3){
		    				playSound(SOUND_M_RIGHT3);
		    			}
					}else if(themeType == RED_MONSTER){
						int min = 1; 
						int max = 4;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster1);
		    			}else if (x == 2){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster2);
		    			}else if (x == 3){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster3);
		    			}else if (x == 4){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster4);
		    			}
		    			//Play sound
						min = 1; 
						max = 3;
		    			x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 1){
		    				playSound(SOUND_R_RIGHT1);
		    			}else if (x == 2){
		    				playSound(SOUND_R_RIGHT2);
		    			}else if (x == 3){
		    				playSound(SOUND_R_RIGHT3);
		    			}
					}
	    			// The background just set is an animation resource. Starter is posted so that
	    			// start runs after this message finishes, restarting the animation if it is
	    			// still running.
	    			animationDrawable = (AnimationDrawable) mainAnimation.getBackground();
	    			animationDrawable.setCallback(mainAnimation);
	    			mainAnimation.post(new Starter());
				}
				if(m.getData().getString("WRONG_ANIMATION")!=null){
					// Wrong answers use the higher-numbered animations of each set: green 6..8,
					// brown 4..5, maroon 5..6 and red 5..8, each paired with that set's single
					// wrong sound.
					if(themeType == GREEN_MONSTER){
						int min = 6;
						int max = 8;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 6){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster6);
		    				playSound(SOUND_G_WRONG1);
		    			}else if (x == 7){
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster7);
		    				playSound(SOUND_G_WRONG1);
		    			}else{
		    				mainAnimation.setBackgroundResource(R.drawable.an_gmonster8);
		    				playSound(SOUND_G_WRONG1);
		    			}
					}else if(themeType == BROWN_MONSTER){
						int min = 4; 
						int max = 5;
						if((randomGenerator.nextInt(max - min + 1) + min) == 4){
		    				mainAnimation.setBackgroundResource(R.drawable.an_bmonster4);
		    				playSound(SOUND_B_WRONG1);
						}else{
		    				mainAnimation.setBackgroundResource(R.drawable.an_bmonster5);
		    				playSound(SOUND_B_WRONG1);
						}
					}else if(themeType == MAROON_MONSTER){
						int min = 5; 
						int max = 6;
						if((randomGenerator.nextInt(max - min + 1) + min) == 5){
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster5);
		    				playSound(SOUND_M_WRONG1);
						}else{
		    				mainAnimation.setBackgroundResource(R.drawable.an_mmonster6);
		    				playSound(SOUND_M_WRONG1);
						}
					}else if(themeType == RED_MONSTER){
						int min = 5;
						int max = 8;
						int x = randomGenerator.nextInt(max - min + 1) + min;
		    			if (x == 5){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster5);
		    				playSound(SOUND_R_WRONG1);
		    			}else if (x == 6){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster6);
		    				playSound(SOUND_R_WRONG1);
		    			}else if (x == 7){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster7);
		    				playSound(SOUND_R_WRONG1);
		    			}else if (x == 8){
		    				mainAnimation.setBackgroundResource(R.drawable.an_rmonster8);
		    				playSound(SOUND_R_WRONG1);
		    			}
					}
	    			animationDrawable = (AnimationDrawable) mainAnimation.getBackground();
	    			animationDrawable.setCallback(mainAnimation);
	    			mainAnimation.post(new Starter());
				}
				
			}
        });
        setFocusable(true);
	}

    /**
     * Splits value into decimal digits and reverses them so index 0 is the ones digit: 125 gives
     * [5, 2, 1], filling ones 5, tens 2 and hundreds 1. pos 1 is the first operand with three
     * slots; pos 2 is the second operand with only ones and tens, so a third digit of the second
     * operand is not drawn.
     */
    private void displayQuestions(int value, int pos) {
    	List<Integer> questionList = new ArrayList<Integer>(0);
    	String valueStr = String.valueOf(value);
    	char [] arrayChar = valueStr.toCharArray();
    	for(char aChar : arrayChar){
    		int b = Character.getNumericValue(aChar);
    		questionList.add(b);
    	}

    	Collections.reverse(questionList);
    	int i;
    	int j;
    	for(i = 0; i < questionList.size(); i++){
			if(i == 0){
 				j = questionList.get(i);
				if(pos == 1){
					mFirstOnePic.setBackgroundResource(questionsArr[j]);
					mFirstOnePic.setVisibility(View.VISIBLE);
				}else if(pos == 2){
					mSecondOnePic.setBackgroundResource(questionsArr[j]);
					mSecondOnePic.setVisibility(View.VISIBLE);
				}
			}else if(i == 1){
				j = questionList.get(i);
				if(pos == 1){
					mFirstTenPic.setBackgroundResource(questionsArr[j]);
					mFirstTenPic.setVisibility(View.VISIBLE);
				}else if(pos == 2){
					mSecondTenPic.setBackgroundResource(questionsArr[j]);
					mSecondTenPic.setVisibility(View.VISIBLE);
				}
			}else if(i == 2){
				j = questionList.get(i);
				if(pos == 1){
					mFirstHundredPic.setBackgroundResource(questionsArr[j]);
					mFirstHundredPic.setVisibility(View.VISIBLE);
				}
			}
    	}
	}
    
	/**
	 * Pauses the game when the window loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only losing focus acts; regaining focus leaves the mode paused until unpause sets it
		// back to running and restarts the card's timer.
		if(!hasWindowFocus){
			thread.pause();
		}

	} 

    /**
     * surfaceCreated may replace this field with a new thread, so callers should fetch it again
     * after the surface is recreated.
     */
    public GameThread getThread() {
    	return thread;
    }
    
    /**
     * Each setter stores a view that the handler updates, with no null check, so every view a
     * message touches must be set before that message is handled.
     */
    public void setCardView(ImageView cardView) {
    	mCardPic = cardView;
    }
    
    public void setFirstOneView(ImageView firstOneView) {
    	mFirstOnePic = firstOneView;
    }
    
    public void setFirstTenView(ImageView firstTenView) {
    	mFirstTenPic = firstTenView;
    }
    
    public void setFirstHundredView(ImageView firstHumView) {
    	mFirstHundredPic = firstHumView;
    }
    
    public void setSecondOneView(ImageView secondOneView) {
    	mSecondOnePic = secondOneView;
    }
    
    public void setSecondTenView(ImageView secondTenView) {
    	mSecondTenPic = secondTenView;
    }
    
    public void setOperatorView(ImageView operatorView) {
    	mOperatorPic = operatorView;
    }
    
    public void setLineView(ImageView lineView) {
    	mLinePic = lineView;
    }
    
    public void setAnswer1View(ImageView answer1View) {
    	answer1 = answer1View;
    }
    
    public void setAnswer2View(ImageView answer2View) {
    	answer2 = answer2View;
    }
    
    public void setAnswer3View(ImageView answer3View) {
    	answer3 = answer3View;
    }
    
    public void setButton1View(Button button1View) {
    	mButton1 = button1View;
    }
    
    public void setButton2View(Button button2View) {
    	mButton2 = button2View;
    }
    
    public void setButton3View(Button button3View) {
    	mButton3 = button3View;
    }

    public void setButton4View(Button button4View) {
    	mButton4 = button4View;
    }
    
    public void setButtonImg1View(ImageView buttonImg1View) {
    	mButtonImg1 = buttonImg1View;
    }
    
    public void setButtonImg2View(ImageView buttonImg2View) {
    	mButtonImg2 = buttonImg2View;
    }
    
    public void setButtonImg3View(ImageView buttonImg3View) {
    	mButtonImg3 = buttonImg3View;
    }

    public void setButtonImg4View(ImageView buttonImg4View) {
    	mButtonImg4 = buttonImg4View;
    }
    
    public void setKeypad0View(Button keypad0View) {
    	mKeypad0 = keypad0View;
    }
    
    public void setKeypad1View(Button keypad1View) {
    	mKeypad1 = keypad1View;
    }
    
    public void setKeypad2View(Button keypad2View) {
    	mKeypad2 = keypad2View;
    }
    
    public void setKeypad3View(Button keypad3View) {
    	mKeypad3 = keypad3View;
    }
    
    public void setKeypad4View(Button keypad4View) {
    	mKeypad4 = keypad4View;
    }
    
    public void setKeypad5View(Button keypad5View) {
    	mKeypad5 = keypad5View;
    }
    
    public void setKeypad6View(Button keypad6View) {
    	mKeypad6 = keypad6View;
    }
    
    public void setKeypad7View(Button keypad7View) {
    	mKeypad7 = keypad7View;
    }
    
    public void setKeypad8View(Button keypad8View) {
    	mKeypad8 = keypad8View;
    }
    
    public void setKeypad9View(Button keypad9View) {
    	mKeypad9 = keypad9View;
    }
    
    public void setCountView(TextView countView) {
    	mCountView = countView;
    }
    
    public void setScoreView(TextView scoreView) {
    	mScoreView = scoreView;
    }
    
    public void setAveTimeView(TextView aveTimeView) {
    	mAveTimeView = aveTimeView;
    }
    
    public void setErrorMessView(TextView errorMessView) {
    	mErrorMessView = errorMessView;
    }

    public void setResultGradeView(TextView resultGradeView) {
    	mResultGradeView = resultGradeView;
    }
    
    public void setResultScoreView(TextView resultScoreView) {
    	mResultScoreView = resultScoreView;
    }
    
    public void setResultAveTimeView(TextView resultAveTimeView) {
    	mResultAveTimeView = resultAveTimeView;
    }
    
    public void setHomeButtonView(Button homeButtonView) {
    	mHomeButton = homeButtonView;
    }
    
    public void setMenuButtonView(Button menuButtonView) {
    	mMenuButton = menuButtonView;
    }
    
    public void setMenuResultButtonView(Button menuResultButtonView) {
    	mMenuResultButton = menuResultButtonView;
    }
    
    public void setPlayAgainButtonView(Button playAgainButtonView) {
    	mPlayAgainButton = playAgainButtonView;
    }
   
    public void setWrongButtonView(Button wrongButtonView) {
    	mResultWrongButton = wrongButtonView;
    }
    
    public void setTimesButtonView(Button timesButtonView) {
    	mResultTimesButton = timesButtonView;
    }

    public void setMainAnimation(ImageView mainAnimationView) {
    	mainAnimation = mainAnimationView;
    }
    
    /*
     * Callback invoked when the surface dimensions change.
     */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Forwards the new size so the background is rescaled under the surface lock.
		thread.setSurfaceSize(width, height);

	}
	/*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so after surfaceDestroyed has ended the old thread, a
		// new one is built with the same context and UI handler. The game settings and lists live
		// in this view's fields and survive the swap.
		if(thread.getState() == Thread.State.TERMINATED){
			thread = new GameThread(getHolder(), mContext, mHandler);
            thread.setRunning(true);
            thread.start();
        }else{
            // Start the thread here so we don't busy-wait in run()
            // waiting for the surface to be created
            thread.setRunning(true);
            thread.start();
		}
    
	}
	/*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        // Clearing the flag ends run's loop after its current frame. join is retried until it
        // completes without interruption, so the surface is not drawn on after this method
        // returns.
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        // The next surfaceCreated builds a new GameThread, which loads a new sound pool.
        soundPool.release();
	}
    
    /**
     * These return the live collections, so callers see later games' additions and the clears done
     * by gameNew.
     */
    public ArrayList<String> getResults(){
    	return results;
    }
    
    public SortedMap<String, String> getWrongAns(){
    	return wrongAns;
    }
    
    public SortedMap<Long, String> getAnswers(){
    	return answers;
    }
    
	/**
	 * Owns game flow and drawing. Its constructor also sets the outer view's holder, handler and
	 * context fields and loads the background and sounds, so each new thread replaces those shared
	 * resources.
	 */
	class GameThread extends Thread {
        public GameThread(SurfaceHolder surfaceHolder, Context context,
                Handler handler) {

            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;

            Resources res = context.getResources();

            // load background image as a Bitmap instead of a Drawable b/c
            // we don't need to transform it and it's faster to draw this way
            mBackground = BitmapFactory.decodeResource(res, R.drawable.back_flash);


            // Limited to one stream at a time, playing on the music stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);

            soundsMap = new HashMap<Integer, Integer>();	
            // Each load returns a pool sound ID, stored under the matching SOUND_* key for
            // playSoundPool to look up.
            soundsMap.put(SOUND_G_RIGHT1, soundPool.load(context, R.raw.sound_g_right1, 1));
            soundsMap.put(SOUND_G_RIGHT2, soundPool.load(context, R.raw.sound_g_right2, 1));
            soundsMap.put(SOUND_G_RIGHT3, soundPool.load(context, R.raw.sound_g_right3, 1));
            soundsMap.put(SOUND_G_RIGHT4, soundPool.load(context, R.raw.sound_g_right4, 1));
            soundsMap.put(SOUND_G_RIGHT5, soundPool.load(context, R.raw.sound_g_right5, 1));
            soundsMap.put(SOUND_G_WRONG1, soundPool.load(context, R.raw.sound_g_wrong1, 1));
            
            soundsMap.put(SOUND_B_RIGHT1, soundPool.load(context, R.raw.sound_b_right1, 1));
            soundsMap.put(SOUND_B_RIGHT2, soundPool.load(context, R.raw.sound_b_right2, 1));
            soundsMap.put(SOUND_B_RIGHT3, soundPool.load(context, R.raw.sound_b_right3, 1));
            soundsMap.put(SOUND_B_WRONG1, soundPool.load(context, R.raw.sound_b_wrong1, 1));
            
            soundsMap.put(SOUND_M_RIGHT1, soundPool.load(context, R.raw.sound_m_right1, 1));
            soundsMap.put(SOUND_M_RIGHT2, soundPool.load(context, R.raw.sound_m_right2, 1));
            soundsMap.put(SOUND_M_RIGHT3, soundPool.load(context, R.raw.sound_m_right3, 1));
            soundsMap.put(SOUND_M_WRONG1, soundPool.load(context, R.raw.sound_m_wrong1, 1));
            
            soundsMap.put(SOUND_R_RIGHT1, soundPool.load(context, R.raw.sound_r_right1, 1));
            soundsMap.put(SOUND_R_RIGHT2, soundPool.load(context, R.raw.sound_r_right2, 1));
            soundsMap.put(SOUND_R_RIGHT3, soundPool.load(context, R.raw.sound_r_right3, 1));
            soundsMap.put(SOUND_R_WRONG1, soundPool.load(context, R.raw.sound_r_wrong1, 1));


        }

        /**
         * Copies every setting under the holder lock, marks the game running and starts a new
         * game. Each range pair is passed max first, then min.
         */
        public void doStart(int gameTypeTemp, int inputTypeTemp, int themeTypeTemp, int cardAmtTemp,
        		int rangeTypeTemp, int monsterSoundEffectsTemp, int soundEffectsTemp,
        		int maxFirstNumTemp, int minFirstNumTemp, int maxSecNumTemp, int minSecNumTemp,
                int maxDoublesNumTemp, int minDoublesNumTemp,
                int maxDivFirstNumTemp, int minDivFirstNumTemp, int maxDivSecNumTemp, int minDivSecNumTemp, 
                String firstCustomNumsTemp, String secCustomNumsTemp, String customOperatorTemp,
				int displayAnsTemp) {
            synchronized (mSurfaceHolder) {
                // First set the game for Running.
            	gameType = gameTypeTemp;
            	inputType = inputTypeTemp;
            	themeType = themeTypeTemp;
            	cardAmt = cardAmtTemp;
            	rangeType = rangeTypeTemp;
            	monsterSoundEffects = monsterSoundEffectsTemp;
            	soundEffects = soundEffectsTemp;
            	
            	maxRangeFirstNum = maxFirstNumTemp;
            	minRangeFirstNum = minFirstNumTemp;
                maxRangeSecNum = maxSecNumTemp;
                minRangeSecNum = minSecNumTemp;
                
                maxDoublesNum = maxDoublesNumTemp;
                minDoublesNum = minDoublesNumTemp;
                
                maxDivFirstNum = maxDivFirstNumTemp;
                minDivFirstNum = minDivFirstNumTemp;
                maxDivSecNum = maxDivSecNumTemp;
                minDivSecNum = minDivSecNumTemp;
                
                firstCustomNums = firstCustomNumsTemp;
                secCustomNums = secCustomNumsTemp;
                customOperator = customOperatorTemp;

            	displayAns = displayAnsTemp;
            	
                mMode = STATE_RUNNING;
                gameNew();
            }
        }

		/**
		 * Resets the counters, reseeds randomGenerator from the clock and refills the operand
		 * lists for the current rangeType and gameType, then posts the first card. results is left
		 * untouched, so it keeps earlier games.
		 */
		private void gameNew() {
	    	cardCnt = 0;
	    	score = 0;
	    	aveTime = 0;
            randomGenerator = new Random(System.currentTimeMillis());
            firstNumbers.clear();
            secondNumbers.clear();
            operatorNumbers.clear();
            answers.clear();
            wrongAns.clear();
            aveTimeList.clear();
            
            if(rangeType == RANGE){
	            if(gameType == ADD || gameType == MULT){
	                firstNumbers = generateRandomList(firstNumbers, minRangeFirstNum, maxRangeFirstNum, cardAmt);
	                secondNumbers = generateRandomList(secondNumbers, minRangeSecNum, maxRangeSecNum, cardAmt);
	            }else if(gameType == SUB){
	            	// First operands come from minRangeSecNum..maxRangeFirstNum, so
	            	// generateMinusList can always find a second operand no larger: with first
	            	// 0..12 and second 3..5, first operands are drawn from 3..12. If the ranges do
	            	// not overlap, both lists stay empty and gameNextCard shows errorScreen1.
	            	if(maxRangeFirstNum >= (minRangeSecNum)){
		            	firstNumbers = generateRandomList(firstNumbers, minRangeSecNum, maxRangeFirstNum, cardAmt);
		            	secondNumbers = generateMinusList(firstNumbers, secondNumbers, minRangeSecNum, maxRangeSecNum);
	            	}
	            }else if(gameType == DIV){
	                // Divisors are drawn first; generateDivList then picks a quotient for each so
	                // that the dividend lands in the first-number range.
	                secondNumbers = generateRandomList(secondNumbers, minDivSecNum, maxDivSecNum, cardAmt);
	                firstNumbers = generateDivList(secondNumbers, firstNumbers, minDivFirstNum, maxDivFirstNum);
	            }
           }else if(rangeType == DOUBLES){
        	   firstNumbers = generateRandomList(firstNumbers, minDoublesNum, maxDoublesNum, cardAmt);
        	   // Both lists hold the same order, so every card is n op n.
        	   secondNumbers.addAll(firstNumbers);
           }else if(rangeType == CUSTOM){
        	   // When no list is empty, each has cardAmt entries and is shuffled with a Random of
        	   // the same seed. All three therefore get the same permutation, and the i-th first
        	   // number, second number and operator stay together.
        	   long seed = System.nanoTime();
        	   firstNumbers = generateCustomList(firstNumbers, firstCustomNums, cardAmt);
        	   secondNumbers = generateCustomList(secondNumbers, secCustomNums, cardAmt);
        	   operatorNumbers = generateCustomList(operatorNumbers, customOperator, cardAmt);
        	   
        	   Collections.shuffle(firstNumbers, new Random(seed));
        	   Collections.shuffle(secondNumbers, new Random(seed));
        	   Collections.shuffle(operatorNumbers, new Random(seed));
           }
            
            // Shows the progress texts before the first card; the 1 ms delay runs the card setup
            // through the Handler rather than inline.
            setState(GAME_UPDATE_PROGRESS);
            gameNextCard(1);
		}

        /*
         * FUNCTION generateCustomList:
         * 
         * Generates custom list.
         * @param list
         * @param customStr
         * @param cardAmt
         * 
         * @return List<Integer>
         */
        private List<Integer> generateCustomList(List<Integer> list, String customStr, int cardAmt) {
        	// Parses customStr and repeats its entries until there are cardAmt numbers: "3, 5"
        	// with cardAmt 5 gives 3, 5, 3, 5, 3. An empty string gives an empty list, which
        	// gameNextCard reports as an error. An entry that is not an integer makes
        	// Integer.parseInt throw NumberFormatException.
        	List<Integer> list1 = new ArrayList<Integer>(0);
        	if(customStr.length() == 0){
        		
        	}else{
	        	int i;
	        	String s;
	        	String[] strArr;
	        	int num;
	        	int len;
	        	int j = 0;
	        	
	        	strArr = customStr.split(",");
	        	len = strArr.length;
	        	
	    		for(i = 0; i < cardAmt; i++){
	    			s = strArr[j].trim();
	    			num = Integer.parseInt(s);
	    			list1.add(num);
	    			j++;
	    			if(j >= len){
	    				j = 0;
	    			}
	    		}
        	}
			return list1;
		}

		/*
         * FUNCTION generateDivList:
         * 
         * Generates the quotients for division, one per divisor.
         * @param secList
         * @param list
         * @param minNum
         * @param maxNum
         * 
         * @return List<Integer>
         */
        private List<Integer> generateDivList(List<Integer> secList, List<Integer> list, int minNum, int maxNum) {
        	// For each divisor, draws quotients from 1..12 until divisor times quotient falls
        	// within minNum..maxNum, then stores the quotient. Divisor 4 with range 0..12 accepts
        	// quotients 1..3, giving dividends 4, 8 or 12. The result follows divisor order, so
        	// quotient i pairs with divisor i.
        	List<Integer> list1 = new ArrayList<Integer>(0);
            int secNum;
            boolean b = true;
            int randNum;
            int newFirstNum;
            for (Integer secondNum : secList) {
            	secNum = secondNum;
            	b = true;
            	while(b){
            		randNum = randomNumber(1, 12);
	        		newFirstNum = secNum * randNum;
	        		if(newFirstNum >= minNum && newFirstNum <= maxNum){
	        			list1.add(randNum);
	        			b = false;
	        		}
            	}
            }
            return list1;
		}
        
        /*
         * FUNCTION generateMinusList:
         * 
         * Generates num list for subtraction.
         * @param firstList
         * @param list
         * @param minNum
         * @param maxNum
         * 
         * @return List<Integer>
         */
        private List<Integer> generateMinusList(List<Integer> firstList, List<Integer> list, int minNum, int maxNum) {
        	// For each first operand, redraws from minNum..maxNum until the value is no larger, so
        	// every difference is zero or more: first 7 with range 3..10 accepts 3..7. Results
        	// follow the order of firstList.
        	List<Integer> list1 = new ArrayList<Integer>(0);
            int firstNum;
            int secNum = 0;
            boolean b = true;
            for (Integer firstNumber : firstList) {
            	firstNum = firstNumber.intValue();
            	b = true;
            	while(b){
            		secNum = randomNumber(minNum, maxNum);
            		if(secNum <= firstNum){
            			b = false;
            		}
            	}
        		list1.add(secNum);
            }
            return list1;
		}
        
		/*
         * FUNCTION generateRandomList:
         * 
         * Generates random num list.
         * @param list
         * @param minNum
         * @param maxNum
         * @param cardAmt
         * 
         * @return List<Integer>
         */
        private List<Integer> generateRandomList(List<Integer> list, int minNum, int maxNum, int cardAmt) {
        	// Cycles from minNum through maxNum and wraps, then shuffles, so values appear as
        	// evenly as cardAmt allows: 2..4 with cardAmt 5 gives two 2s, two 3s and one 4 in
        	// random order. If minNum exceeds maxNum, every entry is minNum. The shuffle uses its
        	// own randomness, not randomGenerator.
        	int i;
        	List<Integer> list1 = new ArrayList<Integer>(0);
        	//Cycle through minNum..maxNum until cardAmt numbers are added.
        	int j = minNum;
    		for(i = 0; i < cardAmt; i++){
    			list1.add(j);
    			j++;
    			if(j > maxNum){
    				j = minNum;
    			}
    		}
    		Collections.shuffle(list1);
			return list1;
		}

    	/*
         * FUNCTION randomNumber:
         * 
         * Generate a random number in the range specified by the parameters.
         * @param min
         * @param max
         * 
         * @return int
         */  
        private int randomNumber (int min, int max){
            // Returns min..max inclusive: min 1 and max 12 give 1 + nextInt(12). A fresh Random is
            // made on each call. When max is below min, nextInt throws, the exception is caught,
            // and 0 is returned.
            Random generator = new Random();
            int i = max - min + 1;
            int n = 0;
            try{
            	n = generator.nextInt(i);
            	n = min + n;
            }catch(Exception e){
                
            }
        	return n;
        } 
        
        /**
         * Posts the card setup to a Handler bound to the calling thread's Looper, after delay
         * milliseconds. gameNew passes 1, and a correct answer passes 1000, so the correct
         * animation plays before the next card appears.
         */
        private void gameNextCard(int delay) {
        	try {
        		// Initialize a new Handler
        		final Handler handler = new Handler();
        		final Runnable r = new Runnable() {

        			public void run() {
        				//Double check card pulls
        				if(gameType == SUB && rangeType != CUSTOM){
	        				if(firstNumbers.size() == 0 || secondNumbers.size() == 0){
	        					errorScreen1();
	        					return;
	        				}
        				}else{
	        				if(rangeType == CUSTOM){
	                			if(firstNumbers.size() == 0 || secondNumbers.size() == 0 || operatorNumbers.size() == 0){
	                				errorScreen();
	                				return;
	                			}
	                		}
        				}
                		
						// Averages the recorded solve times. With none recorded, aveTime keeps its
						// value, which is 0 after gameNew.
						int i = 0;
						double sumIt = 0;
						Iterator<Double> it = aveTimeList.iterator();

						while (it.hasNext())
						{
							sumIt += it.next();
							i++;
						}
						if(i > 0){
							aveTime = sumIt/i;
						}

						// cardCnt counts cards already shown, so once the last card is answered
						// this ends the game instead of showing another.
						if(cardCnt >= cardAmt){
		        			gameEnd();
						}else{
							if(inputType == BUTTONS4){
								setState(GAME_HIDE_BUTTONS);
							}
							button1Clicked = false;
			                button2Clicked = false;
			                button3Clicked = false;
			                button4Clicked = false;
                   	        // Incremented before getFirstSecondNumbers, which reads index
                   	        // cardCnt-1, so card 1 uses index 0.
                   	        cardCnt++;
                   			answerList = new ArrayList<Integer>(0);
                   			gotCorrectAnswer = true;
                   			
		                	getFirstSecondNumbers();
					        // Character count of the answer, used for the blank slots and the
					        // keypad length check: answer 56 gives 2.
					        correctAnswerLen = String.valueOf(answer).length();
					        // The blanks are shown before updateButtonImages picks the choices and
					        // sends the numbers, and the inputs are enabled last, just before the
					        // timer starts and ready is set.
					        setState(GAME_SHOW_ANSWERS);
					        updateButtonImages();
					        setState(GAME_UPDATE_PROGRESS);
					        if(inputType == BUTTONS4){
					        	setState(GAME_SHOW_BUTTONS);
					        	setState(GAME_ENABLE_BUTTONS);
					        }else if(inputType == KEYPAD){
					        	setState(GAME_SHOW_KEYPAD);
					        	setState(GAME_ENABLE_KEYPAD);
					        }
					        startTime = System.currentTimeMillis();
					        ready = true;
						}
        			}
        		};

        		// Run the next card after the given delay
        		handler.postDelayed(r, delay);

        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        /**
         * Hides both input sets and shows the error message with the menu button; no further card
         * is posted after this.
         */
        private void errorScreen() {
			setState(GAME_HIDE_BUTTONS);
			setState(GAME_HIDE_KEYPAD);
			setState(GAME_ERROR_SHOW);
			return;
		}
        private void errorScreen1() {
			setState(GAME_HIDE_BUTTONS);
			setState(GAME_HIDE_KEYPAD);
			setState(GAME_ERROR_SHOW1);
			return;
		}

        /**
         * Builds one record, "gradeType,game type,date,percent,score out of cards,wrong problems"
         * with the wrong problems separated by semicolons, and appends it to results. It then
         * disables input and shows the result screen. For CUSTOM games the game type is that of
         * the last card's operator.
         */
        private void gameEnd() {
        	StringBuffer sb = new StringBuffer(0);
        	String gameTypeStr = "";
        	
        	if(gameType == ADD){
            	gameTypeStr = "Addition";
        	}else if(gameType == SUB){
            	gameTypeStr = "Subtraction";
        	}else if(gameType == MULT){
            	gameTypeStr = "Multiplication";
        	}else if(gameType == DIV){
            	gameTypeStr = "Division";
        	}
        	
    		Calendar cal = Calendar.getInstance();
    		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
    		String dateStr = dateFormat.format(cal.getTime());
        	String amtStr = String.valueOf(score) + " out of " + String.valueOf(cardCnt);
        	// Integer percentage: 7 of 10 gives 70, which is not above 70, so grade type 3; 8 of
        	// 10 gives 80, type 2; 9 of 10 gives 90, also type 2; 10 of 10 gives 100, type 1.
        	int gradeInt = score * 100 / cardCnt;
        	String gradeStr = String.valueOf(gradeInt) + "%";
        	String gradeTypeStr = "3";
        	
        	StringBuffer wrongStb = new StringBuffer(0);
        	Iterator<Map.Entry<String, String>> it = wrongAns.entrySet().iterator();
        	while (it.hasNext()) {
        	    Map.Entry<String, String> pairs = it.next();
        	    wrongStb.append(pairs.getKey());
        	    wrongStb.append(";");
        	}
        	
        	if(wrongStb.length() == 0){
        		wrongStb.append("No Wrong Answers");
        	}
        	if(gradeInt > 90){
        		gradeTypeStr = "1";
        	}else if(gradeInt > 70){
        		gradeTypeStr = "2";
 			}
        	
            sb.append(gradeTypeStr).append(",");
        	sb.append(gameTypeStr).append(",");
        	sb.append(dateStr).append(",");
        	sb.append(gradeStr).append(",");
        	sb.append(amtStr).append(",");
        	sb.append(wrongStb.toString());
        	
            results.add(sb.toString());
            
            setState(GAME_DISABLE_BUTTONS);
            setState(GAME_DISABLE_KEYPAD);
            setState(GAME_OVER_SHOW);
		}
        
        /**
         * Checks with the click flag as it was before this press, then sets it, so only the first
         * press of each button per card is judged; gameNextCard clears the flags.
         */
        public int doButton1(){
        	int status = isButtonCorrect(button1Clicked, button1Value, GAME_BAD_CHOICE_BUTTON1);
        	button1Clicked = true;
        	return status;
        }

        public int doButton2(){
        	int status = isButtonCorrect(button2Clicked, button2Value, GAME_BAD_CHOICE_BUTTON2);
        	button2Clicked = true;
        	return status;
        }
        
        public int doButton3(){
        	int status = isButtonCorrect(button3Clicked, button3Value, GAME_BAD_CHOICE_BUTTON3);
        	button3Clicked = true;
        	return status;
        }
        
        public int doButton4(){
        	int status = isButtonCorrect(button4Clicked, button4Value, GAME_BAD_CHOICE_BUTTON4);
        	button4Clicked = true;
        	return status;
        }
        
        /*
         * FUNCTION isButtonCorrect:
         * 
         * Checks the chosen button against the answer.
         * @param buttonPushed
         * @param buttonValue
         * @param whichButtonWrong
         * 
         * @return 1 if correct, 0 if wrong, 2 if ignored
         */
        private int isButtonCorrect(boolean buttonPushed, int buttonValue, int whichButtonWrong) {
            // Returns 1 for a correct answer while ready, 0 for a wrong one, and 2 when this
            // button was already pressed or the card has already been answered. The chosen number
            // is shown in the answer slots before the check.
            synchronized (mSurfaceHolder) {
            	int status = 2;
                if(buttonPushed == false){
                	status = 2;
                	answerList = new ArrayList<Integer>(0);
                	addToKeypadList(buttonValue);
                	setState(GAME_UPDATE_ANSWERS);
                	// A correct answer clears ready, so further presses return 2 until
                	// gameNextCard sets it again. The time is stored in answers in milliseconds
                	// and in aveTimeList in seconds: start 1000 and end 3500 give 2500 and 2.5. It
                	// scores only if no wrong answer came first on this card.
                	if ((buttonValue == answer) && (ready == true)){
                		ready = false;
        	            endTime = System.currentTimeMillis();
        	            double elapsed = (endTime-startTime)/1000.0;
        	            answers.put(endTime-startTime, problem);
        	            aveTimeList.add(elapsed);
        	            if(gotCorrectAnswer == true){
        	            	score++;
        	            }
                        status = 1;
                        setState(CORRECT_ANIMATION);
    			        gameNextCard(1000);
                	}else if (ready == false){
								status = 2;
					}else{
	        			// A wrong choice records the problem, turns that button's face to the
	        			// bad-pick image and gives up the point for this card.
	        			wrongAns.put(problem," ");
        	            status = 0;
                        setState(whichButtonWrong);
        	            gotCorrectAnswer = false;
        	            setState(WRONG_ANIMATION);
                	}
                }
				return status;
            }
        }
        
        /**
         * Appends one digit and compares only once the entry has as many digits as the answer;
         * shorter entries return 2. For answer 12, pressing 1 returns 2 and then pressing 2
         * returns 1. After a wrong full-length entry, the next digit starts a new list because
         * answerLen has reached correctAnswerLen.
         */
        public int keypadInput(int amt) {
            synchronized (mSurfaceHolder) {
                int status = 2;
				if(answerLen >= correctAnswerLen){
					answerList = new ArrayList<Integer>(0);
				}
                answerList.add(amt);
                answerLen = answerList.size();
                setState(GAME_UPDATE_ANSWERS);
                
                //if the answer was correct and timing was appropriate.
                if(correctAnswerLen == answerLen){
                	// Turns the list text, such as [1, 2], into 12 for comparison with the answer
                	// string.
                	String keypadListStr = answerList.toString().replace("[", "").replace("]", "").replace(",", "").replace(" ", "");
                	if(keypadListStr.equals(String.valueOf(answer)) && (ready == true)){
                		ready = false;
        	            endTime = System.currentTimeMillis();
        	            double elapsed = (endTime-startTime)/1000.0;
        	            answers.put(endTime-startTime, problem);
        	            aveTimeList.add(elapsed);
        	            if(gotCorrectAnswer == true){
        	            	score++;
        	            }
						setState(CORRECT_ANIMATION);
						status = 1;
        	            
                        //Create game next card handler.
        			    gameNextCard(1000);

                	}else if (ready == false){
								status = 2;
            		}else{
                        status = 0;
                        setState(WRONG_ANIMATION);
            			wrongAns.put(problem," ");
    					gotCorrectAnswer = false;
                	}
                }
				return status;
            }
        }

        /**
         * Restores the play screen and starts a new game with the settings already stored by
         * doStart.
         */
        public void doPlayAgainButton() {
            synchronized (mSurfaceHolder) {
            	setState(GAME_OVER_HIDE);
		        gameNew();
            }
        }

		/**
		 * Appends the decimal digits of buttonValue, so choosing 105 adds 1, 0 and 5, then records
		 * the new length.
		 */
		private void addToKeypadList(int buttonValue) {
			if(answerLen >= correctAnswerLen){
				answerList = new ArrayList<Integer>(0);
			}
			String str = String.valueOf(buttonValue);
	        char [] arrayChar = str.toCharArray();
	        for(char aChar : arrayChar){
	        	int b = Character.getNumericValue(aChar);
	        	answerList.add(b);
	        }
			answerLen = answerList.size();
		}
		
        @Override
        public void run() {
            // Each pass locks the canvas, updates and draws under the holder lock, and posts in
            // finally. lockCanvas can return null, in which case nothing is drawn or posted.
            while (mRun) {
                Canvas c = null;
                try {
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        if (mMode == STATE_RUNNING) updatePhysics();
                        if (c != null) doDraw(c); 
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }

            }
        }

        /**
         * Must be set to true before start, since run exits at once when it is false.
         */
        public void setRunning(boolean b) {
            mRun = b;
        }

        /**
        * Set the game mode and send it to the UI handler.
        *
        * @see #setState(int, CharSequence)
        * @param mode one of the GAME_* or animation constants
        */
       public void setState(int mode) {
           synchronized (mSurfaceHolder) {
               setState(mode, null);
           }
       }
       
       public void setState(int mode, CharSequence message) {
       /*
        * Since the Views that show the game state are part of the main View
        * hierarchy and not owned by this thread, we can't touch the state
        * of those Views. Instead we use a Message + Handler to relay
        * commands to the main thread, which updates the Views.
        */
           synchronized (mSurfaceHolder) {
               mGameMode = mode;
               
               // obtainMessage ties the message to mHandler, so sendMessage delivers it to the
               // view's handler.
               Message msg = mHandler.obtainMessage();
               Bundle b = new Bundle();
               
               // Every message carries the progress texts: card 3 of 10 with score 2 gives "Card 3
               // of 10" and "Correct: 2", and an average of 2.34 appends 2.3 sec.
               String strCount = "Card " + String.valueOf(cardCnt) + " of " + String.valueOf(cardAmt);
               String strScore = "Correct: " + String.valueOf(score);
               String strAveTime = "Ave Time Per Card: ";
               
               // Before any correct answer aveTime is 0, and the text carries only the label.
               if(aveTime > 0){
            	   strAveTime = strAveTime + dfTime.format(aveTime) + " sec";
               }
               
               b.putString("COUNT", strCount);
               b.putString("SCORE", strScore);
               b.putString("AVETIME", strAveTime);

               if(mGameMode == GAME_UPDATE_PROGRESS){
            	   b.putString("GAME_UPDATE_PROGRESS",String.valueOf(GAME_UPDATE_PROGRESS));
               } 
               if(mGameMode == GAME_SHOW_BUTTONS){
            	   b.putString("GAME_SHOW_BUTTONS",String.valueOf(GAME_SHOW_BUTTONS));
               }else if(mGameMode == GAME_HIDE_BUTTONS){
            	   b.putString("GAME_HIDE_BUTTONS",String.valueOf(GAME_HIDE_BUTTONS));
               }else if(mGameMode == GAME_DISABLE_BUTTONS){
                   b.putString("GAME_DISABLE_BUTTONS",String.valueOf(GAME_DISABLE_BUTTONS));
               }else if(mGameMode == GAME_ENABLE_BUTTONS){
                   b.putString("GAME_ENABLE_BUTTONS",String.valueOf(GAME_ENABLE_BUTTONS));
               }else if(mGameMode == GAME_DISABLE_KEYPAD){
                   b.putString("GAME_DISABLE_KEYPAD",String.valueOf(GAME_DISABLE_KEYPAD));
               }else if(mGameMode == GAME_ENABLE_KEYPAD){
                   b.putString("GAME_ENABLE_KEYPAD",String.valueOf(GAME_ENABLE_KEYPAD));
               }

               if(mGameMode == GAME_SHOW_KEYPAD){
            	   b.putString("GAME_SHOW_KEYPAD",String.valueOf(GAME_SHOW_KEYPAD));
               }else if(mGameMode == GAME_HIDE_KEYPAD){
            	   b.putString("GAME_HIDE_KEYPAD",String.valueOf(GAME_HIDE_KEYPAD));
               }else if(mGameMode == GAME_SHOW_ANSWERS){
            	   b.putString("GAME_SHOW_ANSWERS",String.valueOf(GAME_SHOW_ANSWERS));
               }else if(mGameMode == GAME_UPDATE_ANSWERS){
                   b.putString("GAME_UPDATE_ANSWERS",String.valueOf(GAME_UPDATE_ANSWERS));

               }else if(mGameMode == GAME_BAD_CHOICE_BUTTON1){
                   b.putString("GAME_BAD_CHOICE_BUTTON1",String.valueOf(GAME_BAD_CHOICE_BUTTON1));
               }else if(mGameMode == GAME_BAD_CHOICE_BUTTON2){
                   b.putString("GAME_BAD_CHOICE_BUTTON2",String.valueOf(GAME_BAD_CHOICE_BUTTON2));
               }else if(mGameMode == GAME_BAD_CHOICE_BUTTON3){
                   b.putString("GAME_BAD_CHOICE_BUTTON3",String.valueOf(GAME_BAD_CHOICE_BUTTON3));
               }else if(mGameMode == GAME_BAD_CHOICE_BUTTON4){
                   b.putString("GAME_BAD_CHOICE_BUTTON4",String.valueOf(GAME_BAD_CHOICE_BUTTON4));

               }else if(mGameMode == GAME_UPDATE_NUMBERS){
            	   b.putString("GAME_UPDATE_NUMBERS",String.valueOf(GAME_UPDATE_NUMBERS));
               }else if(mGameMode == GAME_UPDATE_OPERATOR){
            	   b.putString("GAME_UPDATE_OPERATOR",String.valueOf(GAME_UPDATE_OPERATOR));
               }else if(mGameMode == GAME_ERROR_SHOW){
            	   b.putString("GAME_ERROR_SHOW",String.valueOf(GAME_ERROR_SHOW));
               }else if(mGameMode == GAME_ERROR_SHOW1){
            	   b.putString("GAME_ERROR_SHOW1",String.valueOf(GAME_ERROR_SHOW1));
               }else if(mGameMode == GAME_OVER_SHOW){
               	// Same integer percentage as gameEnd; the average time uses the one-decimal
               	// format.
               	int gradeInt = score * 100 / cardCnt;
               	String gradeStr = String.valueOf(gradeInt) + "%";
            	b.putString("RESULT_GRADE",gradeStr);
            	
            	String strResultScore = "Amount Correct: " + String.valueOf(score);
                String strResultAveTime = "Average Time Per Card: " + dfTime.format(aveTime) + " sec";
                b.putString("RESULT_SCORE",strResultScore);
                b.putString("RESULT_TIME",strResultAveTime);
            	b.putString("GAME_OVER_SHOW",String.valueOf(GAME_OVER_SHOW));
              }else if(mGameMode == GAME_OVER_HIDE){
            	   b.putString("GAME_OVER_HIDE",String.valueOf(GAME_OVER_HIDE));
               }else if(mGameMode == CORRECT_ANIMATION){
	               b.putString("CORRECT_ANIMATION",String.valueOf(CORRECT_ANIMATION));
               }else if(mGameMode == WRONG_ANIMATION){
	               b.putString("WRONG_ANIMATION",String.valueOf(WRONG_ANIMATION));
               }

               // The handler checks keys by presence only; the value stored is just the mode
               // number as text.
               msg.setData(b);
               mHandler.sendMessage(msg);
           }
       }

		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {
				// Each call scales the current background, which may already be a scaled copy, to
				// the new width and height.
				mCanvasWidth = width;
				mCanvasHeight = height;

				// don't forget to resize the background image
				mBackground = Bitmap.createScaledBitmap(mBackground, width, height, true);
			}
		}

	   /**
	    * Draws the background to the provided Canvas.
	    */
	   private void doDraw(Canvas canvas) {
		// Draw the background image. Operations on the Canvas accumulate
		// so this is like clearing the screen.
		   
		canvas.drawBitmap(mBackground, 0, 0, null);
		   
		canvas.save(); 
		canvas.restore();

	   }
	   
	    private void updatePhysics() {

	    }
	    
	    /*
	     * FUNCTION getFirstSecondNumbers:
	     * 
	     * Gets the first and second numbers, and presents the problem.
	     * 
	     * @return none
	     */
	    private void getFirstSecondNumbers() {
	    	// In CUSTOM mode the card's operator code replaces gameType, so the branches below,
	    	// the operator image and the checks in gameNextCard follow each card.
	    	if(rangeType == CUSTOM){
	    		gameType = operatorNumbers.get(cardCnt-1);
	    	}
		    if(gameType == ADD){
		    	first = firstNumbers.get(cardCnt-1);
	            second = secondNumbers.get(cardCnt-1);
	            answer = first + second;
	            problem = first + " + " + second;
		    }else if(gameType == SUB){
		    	first = firstNumbers.get(cardCnt-1);
	            second = secondNumbers.get(cardCnt-1);
	            answer = first - second;
	            problem = first + " - " + second;
		    }else if(gameType == MULT){
		    	first = firstNumbers.get(cardCnt-1);
	            second = secondNumbers.get(cardCnt-1);
	            answer = first * second;
	            problem = first + " X " + second;
		    }else if(gameType == DIV){
            	if(rangeType == CUSTOM){
                	first = firstNumbers.get(cardCnt-1);
                	second = secondNumbers.get(cardCnt-1);
                	// Custom division uses integer division: 7/2 gives 3.
                	answer = first/second;
                	problem = first + "/" + second;
            	}else{
                	// Range division stores quotients, so the dividend is rebuilt: quotient 3 with
                	// divisor 4 gives first 12 and the problem 12/4.
                	answer = firstNumbers.get(cardCnt-1);
                	second = secondNumbers.get(cardCnt-1);
                	first = answer * second;
                	problem = first + "/" + second;
            	}
		    }
		}

		/*
	     * FUNCTION updateButtonImages:
	     * 
	     * Updates button Images.
	     * 
	     * @return none
	     */
		private void updateButtonImages(){
			// Starts with the correct answer, so it is always one of the four choices.
			List <Integer> selNumForButtons = new ArrayList<Integer>(1);
			selNumForButtons.clear();
			selNumForButtons.add(answer);
			int x; //random candidate number for a button.
			int y; //number already chosen.
			int j; //counter
			boolean found; //boolean for if number has already been found.
			
			// Adds distinct random candidates within answer ± 10, clamped to 0..144 to stay inside
			// buttonsArr, until four values exist. Answer 3 gives candidates from 0..13, and since
			// the window always holds at least 11 values, four distinct ones can be found.
			while(true){ //loop until four distinct numbers are chosen
				maxAnsNum = answer + 10;
				minAnsNum = answer - 10;
				if(minAnsNum < 0){
					minAnsNum = 0;
				}
				if(maxAnsNum > 144){
					maxAnsNum = 144;
				}
				x = randomGenerator.nextInt((maxAnsNum-minAnsNum) + 1) + minAnsNum;
        		found = false;
            	for (j = 0; j < selNumForButtons.size(); j++){
            		y = selNumForButtons.get(j);
            		if (x == y){
            			found = true;
            			break;
            		}
            	}
            	if(found == false){
                	selNumForButtons.add(x);
            		if (selNumForButtons.size() > 3){
            			break;
            		}
            	}
				
			}
    		// Shuffling places the correct answer on a random button.
    		Collections.shuffle(selNumForButtons);
    		
    		button1Value = selNumForButtons.get(0);
    		button2Value = selNumForButtons.get(1);
    		button3Value = selNumForButtons.get(2);
    		button4Value = selNumForButtons.get(3);
    		// Sent after the button values and operands are set, since the handler reads those
    		// fields when it runs.
    		setState(GAME_UPDATE_NUMBERS);
		    setState(GAME_UPDATE_OPERATOR);
		}
		
	    public void unpause() {
	        // Move the real time clock up to now
	        synchronized (mSurfaceHolder) {
	            // Restarts the current card's timer from now, so time before and during the pause
	            // is not counted.
	            startTime = System.currentTimeMillis();
	        }
	        mMode = STATE_RUNNING;
	    }

	    /**
	     * Pauses the physics update & animation.
	     */
	    public void pause() {
	        synchronized (mSurfaceHolder) {
	            // Only a running game becomes paused; other modes are left as they are.
	            if (mMode == STATE_RUNNING) mMode = STATE_PAUSE;
	        }
	    }
	 
	}
    
    /**
     * Stops a running animation before starting it, so each correct or wrong answer replays its
     * animation from the first frame.
     */
    class Starter implements Runnable {
        public void run() {
        	if(animationDrawable.isRunning()){
        		animationDrawable.stop();
	 		}
        	animationDrawable.start();
        }
    }
    
    /*
     * FUNCTION playSound:
     * 
     * Plays the given sound, by a random chance set by monsterSoundEffects.
     * @param i - sound
     * 
     * @return none
     */
	public void playSound(int i) {
	    // Plays only when a draw from 1..max hits 1: monsterSoundEffects 1 gives a 1 in 15 chance,
	    // 2 gives 1 in 5, values other than 0, 1 and 2 always play, and 0 returns silently. The
	    // play is posted 100 ms later on a Handler of the calling thread.
	    synchronized (mSurfaceHolder) {
	    	try{
			    final int snd= i;
			    int x = 0;
			    int min = 1; 
			    int max = 0;
			    
			    if(monsterSoundEffects == 0){
			    	return;
			    }else if(monsterSoundEffects == 1){
			    	max = 15;
			    }else if(monsterSoundEffects == 2){
			    	max = 5;
			    }else{
			    	max = 1;
			    }

			    // With max 1 the draw is always 1, so the sound always plays.
			    x = randomGenerator.nextInt(max - min + 1) + min;

				if (x == 1 ) {
			        Handler handler = new Handler();
			        handler.postDelayed(new Runnable(){
		            public void run() {
				        playSoundPool(snd,NORM_SOUND);
		            }
			        }, 100);
				
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
	    }
	}
	
	protected void playSoundPool(int sound,float fSpeed) {
		// Scales playback by the music stream's current level: level 7 of 15 gives about 0.47 for
		// both channels, played once at priority 1 with rate fSpeed. The sound key must have been
		// loaded into soundsMap.
		AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC); 
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		float volume = streamVolumeCurrent / streamVolumeMax; 
		soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, fSpeed);
	}
}
