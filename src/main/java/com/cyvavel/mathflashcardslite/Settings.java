/*
 * Settings screen that lets the user choose the flash card amount, input type, monster sound,
 * sound effects, operator, and how problems are picked. Each choice is stored in fields inherited
 * from MainActivity and followed by a call to the inherited savePreferences(). onCreate binds the
 * views once. onClick then dispatches on the tapped view, usually opening a single-choice dialog
 * whose listener writes the value, saves, and redraws through setOperator, setRangeType and
 * displayCustom. RANGE and DOUBLES modes show min/max number buttons drawn from numberArr, while
 * CUSTOM mode builds a list of up to PROBLEM_AMT problems. Custom problems live in three parallel
 * lists that are parsed from, and joined back into, comma-separated strings held by the
 * superclass.
 */
package com.cyvavel.mathflashcardslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Extends MainActivity to use its setting fields, sound playback and save helpers, and handles
 * every click on this screen itself through onClick.
 */
public class Settings extends MainActivity implements View.OnClickListener {
	
	/**
	 * Cap on custom problems; the Add button refuses once firstCustomArr already holds this many.
	 */
	public static final int PROBLEM_AMT = 50;
	/**
	 * Largest value the number pickers offer; createLowerNumbers clamps to it and
	 * createUpperNumbers counts up to it, so picker lists end at 6.
	 */
	public static final int MAX_NUM  = 6;
	/**
	 * Values of rangeType. The range dialog stores the tapped item index directly, so these must
	 * stay in the same order as the entries of R.array.range_array.
	 */
	public static final int RANGE = 0;
	public static final int DOUBLES = 1;
	public static final int CUSTOM = 2;
	/**
	 * Custom top and bottom numbers that the picks reset to whenever CUSTOM mode is chosen.
	 */
	public static final int DEFAULT_FIRST  = 6;
	public static final int DEFAULT_SEC = 3;
	
	/**
	 * Operator codes held in gameType and stored as strings in operatorCustomArr; the operator
	 * dialog saves the tapped index, so they follow the order of R.array.operator_array, and
	 * getOperator maps "1" to "3" back to symbols.
	 */
	public static final int ADD = 0;
	public static final int SUB = 1;
	public static final int MULT = 2;
	private static final int DIV  = 3;
	
	//Buttons
	private Button mButtonFlash;
	private Button mButtonInput;
	private Button mButtonMonsterSound;
	
	private Button mButtonOperator;
	private Button mButtonRange;
	private Button mButtonPurchase;
	private Button mButtonPurchaseOwn;
	/**
	 * Whole table rows are clickable too and open the same dialog as the button in that row.
	 */
	private TableRow mTrFlash;
	private TableRow mTrInput;
	private TableRow mTrOperator;
	private TableRow mTrMonsterSound;
	private TableRow mTrSound;
	private TableRow mTrRange;

	
	/**
	 * Mirrors the inherited soundEffects flag, where 1 means checked and 0 unchecked.
	 */
	private CheckBox checkSoundEffects;
	private ImageView rangeBackground;
	
	private TextView mRangeHeader;
	private TextView mTxtCustomAdd;
	private TextView mRangeMessage;
	private ImageView rangeToTop;
	private ImageView rangeToBottom;
	
	
	/**
	 * Min and max buttons for the top and bottom numbers in RANGE and DOUBLES modes; their
	 * background image shows the current value through setNumberImage.
	 */
	private Button mImageRangeFirstMin;
	private Button mImageRangeFirstMax;
	private Button mImageRangeSecondMin;
	private Button mImageRangeSecondMax;
	private Button rangeOperator;
	
	/**
	 * Controls visible only in CUSTOM mode: pick the top and bottom number, then add or delete
	 * problems.
	 */
	private Button mImageCustomFirst;
	private Button mImageCustomSecond;
	private Button mImageCustomAdd;
	private Button mImageCustomDelete;
	
	private Button mButtonNavHome;

	private Button mButtonNavMenu;
 

	//Custom Lists
	private ArrayList<String> firstCustomArr = new ArrayList<String>();
	/**
	 * Parallel lists: index i in firstCustomArr, secCustomArr and operatorCustomArr together form
	 * one custom problem, so every add or remove must touch all three at the same index.
	 */
	private ArrayList<String> secCustomArr =  new ArrayList<String>();
	private  ArrayList<String> operatorCustomArr =  new ArrayList<String>();

	/**
	 * Current custom picks; they live only in these fields until Add copies them into the lists.
	 */
	private int firstCustomNum = DEFAULT_FIRST;
	private int secondCustomNum = DEFAULT_SEC;


	/**
	 * Scratch buffer that displayCustom rebuilds on each call.
	 */
	private StringBuffer strProblems = new StringBuffer(0);

	/**
	 * The activity itself, used as the Context for every AlertDialog.Builder.
	 */
	final Context context = this;
	/**
	 * Drawable per number, indexed by the value to show, so setNumberImage(b, 12) uses the entry
	 * at index 12. It holds 145 entries covering 0 to 144, and some slots hold
	 * settings_range_blank; any value outside 0 to 144 throws ArrayIndexOutOfBoundsException.
	 */
	private int[] numberArr = {R.drawable.settings_range_0, R.drawable.settings_range_1, R.drawable.settings_range_2, R.drawable.settings_range_3, R.drawable.settings_range_4, R.drawable.settings_range_5,
									R.drawable.settings_range_6, R.drawable.settings_range_7, R.drawable.settings_range_8, R.drawable.settings_range_9, R.drawable.settings_range_10, R.drawable.settings_range_11, 
									R.drawable.settings_range_12,R.drawable.settings_range_blank, R.drawable.settings_range_14, R.drawable.settings_range_15, R.drawable.settings_range_16, R.drawable.settings_range_blank, 
									R.drawable.settings_range_18, R.drawable.settings_range_blank, R.drawable.settings_range_20, R.drawable.settings_range_21, R.drawable.settings_range_22, R.drawable.settings_range_blank, 
									R.drawable.settings_range_24, R.drawable.settings_range_25, R.drawable.settings_range_blank, R.drawable.settings_range_27, R.drawable.settings_range_28, R.drawable.settings_range_blank, 
									R.drawable.settings_range_30,  R.drawable.settings_range_blank,  R.drawable.settings_range_32, R.drawable.settings_range_33, R.drawable.settings_range_blank, R.drawable.settings_range_35, 
									R.drawable.settings_range_36, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_40, R.drawable.settings_range_blank, 
									R.drawable.settings_range_42, R.drawable.settings_range_blank,  R.drawable.settings_range_44, R.drawable.settings_range_45, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_48, R.drawable.settings_range_49, R.drawable.settings_range_50, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_54, R.drawable.settings_range_55, R.drawable.settings_range_56, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_60, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_63, R.drawable.settings_range_64, R.drawable.settings_range_blank, 
									R.drawable.settings_range_66,  R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_70, R.drawable.settings_range_blank, 
									R.drawable.settings_range_72,  R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_77, 
									R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_80, R.drawable.settings_range_81, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_84, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_88, R.drawable.settings_range_blank, 
									R.drawable.settings_range_90,  R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_96, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_99, R.drawable.settings_range_100, R.drawable.settings_range_blank, 
									R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_108, R.drawable.settings_range_blank, R.drawable.settings_range_110, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_120, R.drawable.settings_range_121, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_132, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank,  R.drawable.settings_range_blank, R.drawable.settings_range_blank, R.drawable.settings_range_blank, 
									R.drawable.settings_range_144}; 
	/**
	 * Picker labels: numArr[i] is the string of i for 0 to 6, numNoZeroArr drops 0,
	 * numNoZeroOneArr drops 0 and 1, and numDivArr is the fixed list of top maxima offered in
	 * division range mode.
	 */
	private String[] numArr = {"0", "1", "2", "3", "4", "5", "6"};
	private String[] numNoZeroArr = {"1", "2", "3", "4", "5", "6"};
	private String[] numNoZeroOneArr = {"2", "3", "4", "5", "6"};
	private String[] numDivArr = {"12", "24", "36", "48", "60"};
    
    /**
     * Inflates the settings layout, looks up every view and registers this activity as the click
     * listener for each interactive one, then draws the panel from the inherited state.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.settings);
        

        mButtonFlash = (Button) findViewById(R.id.buttonFlash);
        mButtonFlash.setOnClickListener(this);
        mButtonInput = (Button) findViewById(R.id.buttonInput);
        mButtonInput.setOnClickListener(this);
        mButtonMonsterSound = (Button) findViewById(R.id.buttonMonsterSound);
        mButtonMonsterSound.setOnClickListener(this);
        mButtonOperator = (Button) findViewById(R.id.buttonOperator);
        mButtonOperator.setOnClickListener(this);
        mButtonRange = (Button) findViewById(R.id.buttonRange);
        mButtonRange.setOnClickListener(this);
        mTrFlash = (TableRow) findViewById(R.id.trFlash);
        mTrFlash.setOnClickListener(this);
        mTrInput = (TableRow) findViewById(R.id.trInput);
        mTrInput.setOnClickListener(this);
        mTrOperator = (TableRow) findViewById(R.id.trOperator);
        mTrOperator.setOnClickListener(this);
        mTrMonsterSound = (TableRow) findViewById(R.id.trMonsterSound);
        mTrMonsterSound.setOnClickListener(this);
        mTrSound = (TableRow) findViewById(R.id.trSound);
        mTrSound.setOnClickListener(this);
        mTrRange = (TableRow) findViewById(R.id.trRange);
        mTrRange.setOnClickListener(this);
        checkSoundEffects = (CheckBox) findViewById(R.id.checkSoundEffects);
        checkSoundEffects.setOnClickListener(this);
        // Syncs the checkbox with the stored flag; otherwise it keeps the layout's default state.
        if (soundEffects == 1){
            checkSoundEffects.setChecked(true);
        }
    	rangeBackground = (ImageView) findViewById(R.id.rangeBackground);
        mButtonPurchase = (Button) findViewById(R.id.purchase);
        mButtonPurchase.setOnClickListener(this);
        mButtonPurchaseOwn = (Button) findViewById(R.id.purchaseOwn);
        mButtonPurchaseOwn.setOnClickListener(this);
    	mRangeHeader = (TextView) findViewById(R.id.rangeHeader);
    	mRangeMessage = (TextView) findViewById(R.id.rangeMessage);
        rangeToTop = (ImageView) findViewById(R.id.rangeToTop);
        rangeToBottom = (ImageView) findViewById(R.id.rangeToBottom);
        mImageRangeFirstMin = (Button) findViewById(R.id.imageRangeFirstMin);
        mImageRangeFirstMin.setOnClickListener(this);
        mImageRangeFirstMax = (Button) findViewById(R.id.imageRangeFirstMax);
        mImageRangeFirstMax.setOnClickListener(this);
        mImageRangeSecondMin = (Button) findViewById(R.id.imageRangeSecondMin);
        mImageRangeSecondMin.setOnClickListener(this);
        mImageRangeSecondMax = (Button) findViewById(R.id.imageRangeSecondMax);
        mImageRangeSecondMax.setOnClickListener(this);
        rangeOperator = (Button) findViewById(R.id.rangeOperator);
        rangeOperator.setOnClickListener(this);
        mImageCustomFirst = (Button) findViewById(R.id.imageCustomFirst);
        mImageCustomFirst.setOnClickListener(this);
        mImageCustomSecond = (Button) findViewById(R.id.imageCustomSecond);
        mImageCustomSecond.setOnClickListener(this);
        mImageCustomAdd = (Button) findViewById(R.id.imageCustomAdd);
        mImageCustomAdd.setOnClickListener(this);
        mImageCustomDelete = (Button) findViewById(R.id.imageCustomDelete);
        mImageCustomDelete.setOnClickListener(this);
        mTxtCustomAdd = (TextView) findViewById(R.id.txtCustomAdd);
        mButtonNavHome = (Button) findViewById(R.id.buttonHome);
        mButtonNavHome.setOnClickListener(this);
        mButtonNavMenu = (Button) findViewById(R.id.buttonMenu);
        mButtonNavMenu.setOnClickListener(this);
        // The views must all be bound above before these calls, since they set images and
        // visibility on those fields.
        setRangeType();
        setOperator();

        // setCustomLists must run before displayCustom, which reads the lists; in CUSTOM mode the
        // problem text is shown here, because setRangeType ran while the lists were still empty.
        setCustomLists();
        displayCustom();
        
    }//End of onCreate
    
    /**
     * Dispatches on the tapped view by identity; the branches are exclusive. Most branches open a
     * dialog whose listener runs later, after this method has returned, and there updates state,
     * saves and redraws.
     */
    public void onClick(View view) {
    	
    	//Flash button
    	if (mButtonFlash.equals(view) || mTrFlash.equals(view)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Amount of Flash Cards");
            // The current cardAmt is pre-checked and the tapped index is stored as is, so cardAmt
            // is an index into R.array.flashamt_array.
            builder.setSingleChoiceItems(R.array.flashamt_array, cardAmt, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		cardAmt = item;
            		savePreferences();
                    dialog.cancel();
            	}
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    	} 
    	//Input
    	else if (mButtonInput.equals(view) || mTrInput.equals(view)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Input Type");
            // inputType likewise holds the chosen index in R.array.input_array.
            builder.setSingleChoiceItems(R.array.input_array, inputType, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		inputType = item;
            		savePreferences();
                    dialog.cancel();
            	}
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    		
    	}
    	//Monster Sounds
    	else if (mButtonMonsterSound.equals(view) || mTrMonsterSound.equals(view)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Monster Sound");
            // monsterSoundEffects holds the chosen index in R.array.monstersound_array.
            builder.setSingleChoiceItems(R.array.monstersound_array, monsterSoundEffects, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		monsterSoundEffects = item;
            		savePreferences();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    		
    	}
    	//Sound Effects
    	else if (mTrSound.equals(view)) {
    		if (checkSoundEffects.isChecked()){
    			checkSoundEffects.setChecked(false);
    			soundEffects = 0;
    		} else {
    			checkSoundEffects.setChecked(true);
    			soundEffects = 1;
    		} //End of if...else
    		savePreferences();
    	}
    	else if (checkSoundEffects.equals(view)) {
    		if (checkSoundEffects.isChecked()){
    			soundEffects = 1;
    		} else {
    			soundEffects = 0;
    		} //End of if...else
    		savePreferences();
    	} 

    	//Operator
    	else if (mButtonOperator.equals(view) || mTrOperator.equals(view) || rangeOperator.equals(view)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Operator Type");
            builder.setSingleChoiceItems(R.array.operator_array, gameType, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		gameType = item;
            		savePreferences();
            		// Redraws the operator image and the range panel, because division range mode
            		// shows its own min/max fields.
            		setOperator();
            		setRangeType();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    		
    	}
    	//Range Type
    	else if (mButtonRange.equals(view) || mTrRange.equals(view)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Range Type");
            builder.setSingleChoiceItems(R.array.range_array, rangeType, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		rangeType = item;
            		// Entering CUSTOM forces addition and resets both picks to their defaults, so
            		// picks made under another operator are dropped.
            		if (rangeType == CUSTOM){
            			gameType = ADD;
            			firstCustomNum = DEFAULT_FIRST;
            			secondCustomNum = DEFAULT_SEC;
            		}
            		savePreferences();
            		setOperator();
            		setRangeType();
            		// displayCustom shows or hides the problem text for the new mode.
            		displayCustom();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    		
    	}
    	//First number min - RANGE & DOUBLES
    	else if (mImageRangeFirstMin.equals(view)) { 
    		// In range mode with division, the first minimum is fixed and is only shown, never picked.
    		if (rangeType == RANGE && gameType == DIV) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("This number can not be changed for division");
                // setCancelable(false) means only the Close button dismisses this notice.
                builder.setCancelable(false);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int id) {
                		dialog.cancel();
                	}
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();     			
    		} else {
    			// Choices run from 0 up to the current max, clamped to 6; e.g. with
    			// maxRangeFirstNum 4 the list is 0 to 4, so a picked min can never pass the max.
    			String[] nums;
    			if (rangeType == RANGE){
    				nums = createLowerNumbers(maxRangeFirstNum);
    			} else {
    				nums = createLowerNumbers(maxDoublesNum);
    			}
	            AlertDialog.Builder builder = new AlertDialog.Builder(context);
	            builder.setTitle("Number From");
	            // No item is pre-checked (-1); the listener reads the same nums array, so the
	            // tapped index maps straight back to its label.
	            builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int item) {
	            		String str = nums[item];
	            		if (rangeType == RANGE){
	            			minRangeFirstNum = Integer.parseInt(str);
	            		} else {
	            			// In DOUBLES both rows share minDoublesNum and maxDoublesNum, so this
	            			// also moves the bottom row's min.
	            			minDoublesNum = Integer.parseInt(str);
	            		}            		
	            		savePreferences();
	            		setRangeType();
	                    dialog.cancel();
	            	}
	            }); 
	            AlertDialog alertDialog = builder.create();
	            alertDialog.show();     			
    		}
    	}
    	//First number max - RANGE & DOUBLES
    	else if (mImageRangeFirstMax.equals(view)) { 
    		// In division range mode the top max comes from the fixed numDivArr list; otherwise
    		// choices run from the current min up to 6, e.g. min 2 gives 2 to 6.
    		String[] nums;
			if (rangeType == RANGE){
				if (gameType == DIV){
					nums = numDivArr;
				} else {
					nums = createUpperNumbers(minRangeFirstNum);
				}
			} else {
				nums = createUpperNumbers(minDoublesNum);
			}
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Number To");
            builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
            		String str = nums[item];
            		if (rangeType == RANGE){
            			if (gameType == DIV){
            				maxDivFirstNum = Integer.parseInt(str);
            			} else {
            				maxRangeFirstNum = Integer.parseInt(str);
            			}
            		} else {
            			// Doubles again: this also sets the bottom row's max.
            			maxDoublesNum = Integer.parseInt(str);
            		}
            		savePreferences();
            		setRangeType();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();     			
    	}
    	
    	
    	
    	
    	//Second from number - RANGE & DOUBLES
    	else if (mImageRangeSecondMin.equals(view)) { 
    		// Division range mode leaves out 0 as a bottom number: with maxDivSecNum 4 the list is
    		// 1 to 4; the other cases run from 0 to the matching max.
    		String[] nums;
			if (rangeType == RANGE){
				if (gameType == DIV){
					nums = createLowerNumbersNoZero(maxDivSecNum);
				} else {
					nums = createLowerNumbers(maxRangeSecNum);	
				}
			} else {
				nums = createLowerNumbers(maxDoublesNum);
			}

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Number From");
            builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
		            String str = nums[item];
	        		if (rangeType == RANGE){
	            		if (gameType == DIV){
	            			minDivSecNum = Integer.parseInt(str);
	            		} else {
	            			minRangeSecNum = Integer.parseInt(str);
	            		}
	        		} else {
	        			// Doubles: the same min field as the top row.
	        			minDoublesNum = Integer.parseInt(str);
					}                		
                    savePreferences();
                    setRangeType();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    			
    	}
    	//Second to number - RANGE & DOUBLES
    	else if (mImageRangeSecondMax.equals(view)) { 
    		// Division range mode offers min to 6 without 0, e.g. minDivSecNum 3 gives 3 to 6 from
    		// numNoZeroArr; the other modes use createUpperNumbers from the matching min.
    		String[] nums;
			if (rangeType == RANGE){
				if (gameType == DIV){
					nums = createUpperNumbersNoZero(minDivSecNum);
				} else {
					nums = createUpperNumbers(minRangeSecNum);	
				}
			} else {
				nums = createUpperNumbers(minDoublesNum);
			}

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Number To");
            builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int item) {
		            String str = nums[item];
	        		if (rangeType == RANGE){
	            		if (gameType == DIV){
	            			maxDivSecNum = Integer.parseInt(str);
	            		} else {
	            			maxRangeSecNum = Integer.parseInt(str);
	            		}
	        		} else {
	        			maxDoublesNum = Integer.parseInt(str);
					}                		
                    savePreferences();
                    setRangeType();
                    dialog.cancel();
            	}
            }); 
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    					
    	}
    	//First Custom Number
    	else if (mImageCustomFirst.equals(view)) {
    		// Subtraction offers the bottom pick up to 6 so the top is not smaller; division
    		// offers six multiples of the bottom, e.g. bottom 3 gives 3, 6, 9, 12, 15, 18; other
    		// operators offer 0 to 6.
    		String[] nums;
    		if (gameType == SUB){
    			nums = createUpperNumbers(secondCustomNum);
    		} else if (gameType == DIV){
    			nums = createDivUpperNumbers(secondCustomNum);
    		} else {
    			nums = numArr;
    		}
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("Select Number");
	        builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		String str = nums[item];
	        		// The listener updates only the field and the button image; the pick joins the
	        		// stored lists only when Add is pressed.
	        		firstCustomNum = Integer.parseInt(str);
	        		setRangeType();
	                dialog.cancel();
	        	}
	        }); 
	        AlertDialog alertDialog = builder.create();
	        alertDialog.show();     						
    	}
    	//Second Custom Number
    	else if (mImageCustomSecond.equals(view)){
    		// Subtraction offers 0 up to the top pick, division offers 2 to 6, and other operators
    		// offer 0 to 6.
    		String[] nums;
    		if (gameType == SUB){
    			nums = createLowerNumbers(firstCustomNum);
    		} else if (gameType == DIV){
    			nums = numNoZeroOneArr;
    		} else {
    			nums = numArr;
    		}
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("Select Number");
	        builder.setSingleChoiceItems(nums, -1, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		String str = nums[item];
	        		secondCustomNum = Integer.parseInt(str);
	        		setRangeType();
	                dialog.cancel();
	        	}
	        });  
	        AlertDialog alertDialog = builder.create();
	        alertDialog.show();     						
    	}
    	//Add to list button
    	else if (mImageCustomAdd.equals(view)){
    		// Checks run in order and the first failing one sets the message. In the division
    		// check secondCustomNum == 0 is tested first, so the modulo never runs with a zero
    		// bottom; e.g. 18 over 3 passes since 18 % 3 is 0, while 18 over 4 is refused since 18
    		// % 4 is 2.
    		boolean showDiaglog = false;
    		String strMess = "";
    		if (gameType == DIV && (secondCustomNum == 0 || firstCustomNum % secondCustomNum != 0)){
    			showDiaglog = true;
    			strMess = "Can't add. Top number should be divisible by the bottom number";
    		} else if (gameType == MULT && firstCustomNum > 6){
    			showDiaglog = true;
    			strMess = "Can't add. Top number cannot be greater than 6";
    		} else if (gameType == SUB && firstCustomNum > 6){
    			showDiaglog = true;
    			strMess = "Can't add. Top number cannot be greater than 6";
    		} else if (gameType == ADD && firstCustomNum > 6){
    			showDiaglog = true;
    			strMess = "Can't add. Top number cannot be greater than 6";
    		} else if (gameType == SUB && firstCustomNum < secondCustomNum){
    			showDiaglog = true;
    			strMess = "Can't add. Top number cannot be less than the bottom number";
    		} else if (firstCustomArr.size() >= PROBLEM_AMT){
    			showDiaglog = true;
    			strMess = "Can't add more than " + PROBLEM_AMT + " custom problems";
    		}
    		if (showDiaglog){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(strMess);
                builder.setCancelable(false);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int id) {
                		dialog.cancel();
                	}
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show(); 
    		} else {
    			// Appends to all three lists at the same index; the operator is stored as its
    			// numeric code, e.g. "1" for subtraction.
    			firstCustomArr.add(String.valueOf(firstCustomNum));
        		secCustomArr.add(String.valueOf(secondCustomNum));
        		operatorCustomArr.add(String.valueOf(gameType));
        		// saveCustomLists rewrites the joined strings before displayCustom redraws the
        		// problem text.
        		saveCustomLists();
        		displayCustom();
    		}
    	}
    	
    	//Delete from list button
    	else if (mImageCustomDelete.equals(view)){

    		//Recreate String Array
    		ArrayList<String> list = new ArrayList<String>(0);
    		// Builds one label per stored problem, e.g. "6", "+", "3" becomes "6+3"; label index i
    		// matches list index i, which the removal below relies on.
    		int i = 0;
    		for (i = 0; i < firstCustomArr.size(); i++){
    			String first = firstCustomArr.get(i);
    			String sec = secCustomArr.get(i);
    			String op = getOperator(operatorCustomArr.get(i));
    			String str = first + op + sec;
    			list.add(str);
    		}
    		final String[] problems = list.toArray(new String[list.size()]);
    		// Collects the checked indices; unchecking removes by value through Integer.valueOf,
    		// since remove(int) would drop by position instead.
    		final ArrayList<Integer> mSelectedItems = new ArrayList<Integer>();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete Problems");
            builder.setMultiChoiceItems(problems, null, new DialogInterface.OnMultiChoiceClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int item, boolean isChecked) {
                       if (isChecked) {
                               mSelectedItems.add(item);
                       } else if (mSelectedItems.contains(item)) {
                               mSelectedItems.remove(Integer.valueOf(item));
                       }
               }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                	//Remove from the highest position down so earlier indexes stay valid
           		 	Collections.sort(mSelectedItems);
           		 	Collections.reverse(mSelectedItems);
           		 	Iterator<Integer> i = mSelectedItems.iterator();
           		 	while (i.hasNext()){
           		 		// Unboxing to int makes remove pick the position overload; passing the
           		 		// Integer would call remove(Object) and match no String.
           		 		int position = i.next();
	        			firstCustomArr.remove(position); 
	        			secCustomArr.remove(position);
	        			operatorCustomArr.remove(position);
           		 	} //End of while

        			saveCustomLists();
            		displayCustom();
                    dialog.cancel();

                }
            });       	
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
  
            AlertDialog alertDialog = builder.create();
            alertDialog.show(); 
    	}
    	//Home button
    	else if (mButtonNavHome.equals(view)){
            // Plays the menu sound, then finish() closes this activity.
            playSound(SOUND_MENU, FAST_SOUND);
            finish();
    	} //End of if...else if
    	//Menu button
    	else if (mButtonNavMenu.equals(view)){
            playSound(SOUND_MENU, FAST_SOUND);
            // Shows the options menu from a button tap instead of the device menu key.
            openOptionsMenu(); 

    	} //End of if...else if
    	//Purchase button
    	else if (mButtonPurchase.equals(view)){
            playSound(SOUND_MENU, FAST_SOUND);
            // Opens a market: URI with ACTION_VIEW; startActivity throws ActivityNotFoundException
            // when nothing on the device handles that scheme.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyvavel.mathflashcards"));
            startActivity(i);
    	} //End of if...else if
    	//Purchase button
    	else if (mButtonPurchaseOwn.equals(view)){
            playSound(SOUND_MENU, FAST_SOUND);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyvavel.mathflashcards"));
            startActivity(i);
    	} //End of if...else if

    	
    	
        //Save prefs
        savePreferences();

    } //End of onClick
    
	
	
	 /**
	  * Parses the superclass's comma-separated strings into the three lists, trimming each piece
	  * and skipping empty ones, so an empty string yields an empty list; e.g. "6, 5" gives "6" and
	  * "5". Each list is filtered on its own, so code that reads them by shared index relies on
	  * the three strings holding the same count. It appends without clearing, so a second call
	  * would duplicate every entry.
	  */
	 private void setCustomLists(){
		//Set Custom ArrayLists
		String[] first = firstCustomNums.split(",");
		String[] sec = secCustomNums.split(",");
		String[] op = customOperator.split(",");
		for (int i = 0; i < first.length; i++){
			if (!first[i].equals("")){
				firstCustomArr.add(first[i].trim());
			}
		} //End of for
		for (int i = 0; i < sec.length; i++){
			if (!sec[i].equals("")){
				secCustomArr.add(sec[i].trim());
			}
		} //End of for
		for (int i = 0; i < op.length; i++){
			if (!op[i].equals("")){
				operatorCustomArr.add(op[i].trim());
			}
		} //End of for		
	 } //End of setCustomLists
	 
	 /**
	  * In CUSTOM mode joins every problem into one line, e.g. "6+3, 5-2", and shows it in
	  * mTxtCustomAdd when there is at least one; with an empty list or in any other mode the text
	  * stays hidden.
	  */
	 private void displayCustom(){
		 
			//Hide Add text
		 	mTxtCustomAdd.setVisibility(View.INVISIBLE);
			
			if (rangeType == CUSTOM){
				// A fresh buffer on each call keeps earlier text from being repeated.
				strProblems = new StringBuffer(0);
				for (int i = 0; i < firstCustomArr.size(); i++){
					String first = firstCustomArr.get(i);
					String sec = secCustomArr.get(i);
					String op = getOperator(operatorCustomArr.get(i));
					
	       		 	if (i > 0){
	       		 		strProblems.append(", ");
	       		 	} //End of if
	       		 	
					strProblems.append(first + op +sec);
				} //End of for
				
		        if (strProblems.length() > 0){
		        	//Show Add text
		        	mTxtCustomAdd.setText(strProblems.toString().trim());
		        	mTxtCustomAdd.setVisibility(View.VISIBLE);
		        } //End of if
			} //End of if		 
	 } //End of displayCustom

	 /**
	  * Maps a stored operator code to its symbol; any string other than "1", "2" or "3", including
	  * "0", falls through to "+".
	  */
	 private String getOperator(String op){
		 String opText;
		 
		 if (op.equals("3")){
			 opText = "/";
		 } else if (op.equals("2")){
			 opText = "x";
		 } else if (op.equals("1")){
			 opText = "-";
		 } else {
			 opText = "+";
		 } //End of if...else if..else

		 return opText;
	 } //End of getOperator
	 
	 /**
	  * Joins each list with createString into the inherited fields firstCustomNums, secCustomNums
	  * and customOperator, in the same form setCustomLists parses, and only then calls
	  * saveCustom().
	  */
	 private void saveCustomLists(){
		 firstCustomNums = createString(firstCustomArr);
		 secCustomNums = createString(secCustomArr);
		 customOperator = createString(operatorCustomArr);
		 saveCustom();
	 }//End of saveCustomLists
	 
	 /**
	  * Joins the items with commas and no spaces, trimming each one; e.g. ["6", "5"] gives "6,5",
	  * and an empty list gives "". The counter i only decides whether a separator goes before the
	  * item.
	  */
	 private String createString(List<String> list){
		String finalStr = "";
		Iterator<String> it = list.iterator();
		int i = 0;
		while (it.hasNext()){
        	//Separator
            if (i > 0){
            	finalStr += ",";
            } //End of if
            finalStr += it.next().trim();
            i++;
		}
		return finalStr;
	 } //End of createString
	 
	 /**
	  * Redraws the settings panel for the current rangeType: RANGE and DOUBLES show the four
	  * min/max buttons and hide the custom controls, and CUSTOM does the reverse. It only reads
	  * the current fields, so callers change a value first and then call it; a rangeType outside
	  * the three constants leaves the panel as it was.
	  */
	 private void setRangeType(){
		//Range
		 if (rangeType == RANGE){
			 	mRangeHeader.setText(R.string.range_header_range);
			 	mRangeMessage.setText(R.string.range_message_range);
		        rangeToTop.setVisibility(View.VISIBLE);
		        rangeToBottom.setVisibility(View.VISIBLE);
		        mImageRangeFirstMin.setVisibility(View.VISIBLE);
		        mImageRangeFirstMax.setVisibility(View.VISIBLE);
		        mImageRangeSecondMin.setVisibility(View.VISIBLE);
		        mImageRangeSecondMax.setVisibility(View.VISIBLE);
		        mImageCustomFirst.setVisibility(View.INVISIBLE);
		        mImageCustomSecond.setVisibility(View.INVISIBLE);
		        mImageCustomAdd.setVisibility(View.INVISIBLE);
		        mImageCustomDelete.setVisibility(View.INVISIBLE);
		        mTxtCustomAdd.setVisibility(View.INVISIBLE);
		        mButtonPurchaseOwn.setVisibility(View.INVISIBLE);
		        mButtonPurchase.setVisibility(View.VISIBLE);
		        // Division range mode shows its own four fields, so switching operators does not
		        // overwrite the regular range values.
		        if (gameType == DIV){
			        setNumberImage(mImageRangeFirstMin, minDivFirstNum);
			        setNumberImage(mImageRangeFirstMax, maxDivFirstNum);
			        setNumberImage(mImageRangeSecondMin, minDivSecNum);
			        setNumberImage(mImageRangeSecondMax, maxDivSecNum);
		        } else {
			        setNumberImage(mImageRangeFirstMin, minRangeFirstNum);
			        setNumberImage(mImageRangeFirstMax, maxRangeFirstNum);
			        setNumberImage(mImageRangeSecondMin, minRangeSecNum);
			        setNumberImage(mImageRangeSecondMax, maxRangeSecNum);
		        }
		 } //End of if
		 //Doubles
		 else if (rangeType == DOUBLES){
			 	mRangeHeader.setText(R.string.range_header_doubles);
			 	mRangeMessage.setText(R.string.range_message_doubles);
		        rangeToTop.setVisibility(View.VISIBLE);
		        rangeToBottom.setVisibility(View.VISIBLE);
		        mImageRangeFirstMin.setVisibility(View.VISIBLE);
		        mImageRangeFirstMax.setVisibility(View.VISIBLE);
		        mImageRangeSecondMin.setVisibility(View.VISIBLE);
		        mImageRangeSecondMax.setVisibility(View.VISIBLE);
		        mImageCustomFirst.setVisibility(View.INVISIBLE);
		        mImageCustomSecond.setVisibility(View.INVISIBLE);
		        mImageCustomAdd.setVisibility(View.INVISIBLE);
		        mImageCustomDelete.setVisibility(View.INVISIBLE);
		        mTxtCustomAdd.setVisibility(View.INVISIBLE);
		        mButtonPurchaseOwn.setVisibility(View.INVISIBLE);
		        mButtonPurchase.setVisibility(View.VISIBLE);
		        setNumberImage(mImageRangeFirstMin, minDoublesNum);
		        setNumberImage(mImageRangeFirstMax, maxDoublesNum);
		        setNumberImage(mImageRangeSecondMin, minDoublesNum);
		        setNumberImage(mImageRangeSecondMax, maxDoublesNum);
		 } //End of if
		 //Custom
		 else if (rangeType == CUSTOM){
			 	mRangeHeader.setText(R.string.range_header_custom);
			 	mRangeMessage.setText(R.string.range_message_custom);
		        rangeToTop.setVisibility(View.INVISIBLE);
		        rangeToBottom.setVisibility(View.INVISIBLE);
		        mImageRangeFirstMin.setVisibility(View.INVISIBLE);
		        mImageRangeFirstMax.setVisibility(View.INVISIBLE);
		        mImageRangeSecondMin.setVisibility(View.INVISIBLE);
		        mImageRangeSecondMax.setVisibility(View.INVISIBLE);
		        mImageCustomFirst.setVisibility(View.VISIBLE);
		        mImageCustomSecond.setVisibility(View.VISIBLE);
		        mImageCustomAdd.setVisibility(View.VISIBLE);
		        mImageCustomDelete.setVisibility(View.VISIBLE);
		        mButtonPurchaseOwn.setVisibility(View.VISIBLE);
		        mButtonPurchase.setVisibility(View.INVISIBLE);
		        // The problem text is made visible only when at least one problem exists; with an
		        // empty list its visibility is left unchanged here.
		        if (firstCustomArr.size() > 0){
		        	mTxtCustomAdd.setVisibility(View.VISIBLE);
		        } //End of if
		        // numberArr covers 0 to 144, so a division top as large as 36 still has an entry.
		        setNumberImage(mImageCustomFirst, firstCustomNum);
		        setNumberImage(mImageCustomSecond, secondCustomNum);
		 } //End of if		
	 } //End of setRangeType	 
	 
	 /**
	  * Sets the operator button's background to match gameType; any other value leaves the current
	  * image.
	  */
	 private void setOperator(){
		 if (gameType == ADD){
			 rangeOperator.setBackgroundResource(R.drawable.settings_range_plus);
		 } else if (gameType == SUB){
			 rangeOperator.setBackgroundResource(R.drawable.settings_range_minus);
		 } else if (gameType == MULT){
			 rangeOperator.setBackgroundResource(R.drawable.settings_range_mult);
		 } else if (gameType == DIV){
			 rangeOperator.setBackgroundResource(R.drawable.settings_range_div);
		 }//End of if...else if 
	 } //End of setOperator
	 
	 /**
	  * Returns the labels 0 to max, clamping max to MAX_NUM; e.g. 4 gives "0" to "4" and 9 gives
	  * "0" to "6". max must not be negative.
	  */
	 private String[] createLowerNumbers(int max){
		 if (max > MAX_NUM) max = MAX_NUM;
		 String[] num = new String[max + 1];
		 for(int i = 0; i <= max; i++) {
			  num[i] = numArr[i];
		 }
		 return num;
	 } //End of createLowerNumbers
	
	 /**
	  * Returns 1 to max, clamped to MAX_NUM; e.g. 3 gives "1", "2", "3", and max 0 gives an empty
	  * array.
	  */
	 private String[] createLowerNumbersNoZero(int max){
		 if (max > MAX_NUM) max = MAX_NUM;
		 String[] num = new String[max];
		 for(int i = 0; i < max; i++) {
			  num[i] = numNoZeroArr[i];
		 }
		 return num;
	 } //End of createLowerNumbersNoZero
	 
	 /**
	  * Returns min to MAX_NUM; e.g. min 2 gives amt = 6 - 2 + 1 = 5 labels, "2" to "6". Unlike the
	  * lower builders it does not clamp, so min must be 0 to 6.
	  */
	 private String[] createUpperNumbers(int min){
		 int amt = MAX_NUM - min + 1;
		 String[] num = new String[amt];
		 for(int i = 0; i < amt; i++) {
			  num[i] = numArr[i + min];
		 }
		 return num;
	 } //End of createUpperNumbers

	 /**
	  * Same count as createUpperNumbers but read from numNoZeroArr, shifted by one since that
	  * array starts at 1: min 3 gives amt 4 and indices 2 to 5, that is "3" to "6". min must be 1
	  * to 6.
	  */
	 private String[] createUpperNumbersNoZero(int min){
		 int amt = MAX_NUM - min + 1;
		 String[] num = new String[amt];
		 for(int i = 0; i < amt; i++) {
			  num[i] = numNoZeroArr[i + min - 1];
		 }
		 return num;
	 } //End of createUpperNumbersNoZero
	 
	 /**
	  * Returns the first MAX_NUM multiples of den, e.g. den 4 gives 4, 8, 12, 16, 20, 24, so every
	  * offered top divides evenly by the bottom; den 0 gives six "0" labels.
	  */
	 private String[] createDivUpperNumbers(int den){
		 String[] num = new String[MAX_NUM];
		 for(int i = 0; i < MAX_NUM; i++) {
			  num[i] = String.valueOf((i+1)*den);
		 }
		 return num;
	 } //End of createDivUpperNumbers
	 
	 /**
	  * Shows value i by using numberArr[i] as the button background; i must be 0 to 144.
	  */
	 private void setNumberImage(Button b, int i){
		 b.setBackgroundResource(numberArr[i]);
	 } //End of setNumberImage

	 /**
	  * These lifecycle overrides only defer to the superclass and add no behaviour.
	  */
	 @Override
	    protected void onPause() {
	        super.onPause();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    
	    @Override
	    public void onDestroy() {
	       super.onDestroy();
	    }

}
