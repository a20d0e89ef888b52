package com.cyvavel.mathflashcardslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * controller class for the results activity
 */

public class Results extends MainActivity implements View.OnClickListener{
    
    /**
     * This is kept so the dialog builders inside the listener classes can use the activity as
     * their context.
     */
    final Context context = this;
    
    private Button mButtonNavHome;
    private Button mButtonNavMenu;
    StringBuffer buffer = new StringBuffer(0);
    ArrayList<String> results = new ArrayList<String>(0);
    Map<Integer,String> info = new HashMap<Integer,String>(0);
    private TableLayout tl;
    
    /** Called when user clicks the Options Menu button */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsResultsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	super.onPrepareOptionsMenu(menu);
    	return true;
    }
    
    @Override
	public boolean onOptionsItemSelected (MenuItem item) {
		
		boolean ret = false;
		
		// The menu item ids are matched by their MENU_* names. Unmatched ids return false so the
		// superclass is not told the item was handled.
		switch(item.getItemId()){
		case MENU_BACK:
			//go back to previous screen
			playSound(SOUND_MENU, FAST_SOUND);
			ret = true;
			finish();
			break;
		case MENU_CLEAR:
			//clear the results list and file
			clearResults();
			ret = true;
			break;
		case MENU_ABOUT:
			playSound(SOUND_ABOUT, NORM_SOUND); //tick
			showDialog(DIALOG_APP_INFO); //show the monster menu pop up
			ret = true;
			break;
		case MENU_CLOSEAPP:
			//send the user to the home screen
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			// Starting the home launcher from an activity needs a new task. This activity stays on
			// the back stack.
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			ret = true;
			break;
		}
	
    	return ret;
    }
    
    //called when the activity is created, builds one table row per stored result
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results);
           
        mButtonNavHome = (Button) findViewById(R.id.buttonHome);
        mButtonNavHome.setOnClickListener(this);
        
        mButtonNavMenu = (Button) findViewById(R.id.buttonMenu);
        mButtonNavMenu.setOnClickListener(this);
        
        //determine the text sizes based on the density of the device
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        float dpi = metrics.density;
        
        float dateDispSize = 12;
        float typeDispSize = 16;
        float scoreDispSize = 22;
        float totalDispSize = 14;
        
        //small
        if (dpi == 0.75){
        	dateDispSize = 12;
        	typeDispSize = 14;
        	scoreDispSize = 18;
        	totalDispSize = 12;
        }
        
        tl = (TableLayout) findViewById(R.id.maintable);
        
        readResultsFile();
        
        int nextID = 1;
            
        TableRow tr;
		ImageView iv_icon;
		TextView tv_date_display;
		TextView tv_type_display;
		TextView tv_score_display;
		TextView tv_total_display;
		ImageView iv_details;
		LinearLayout inner_linear_layout;
        
        //go through result list (from file), populate the screen
		//comma delimited (rating,type,date,score,total,wrong-answers)
        for (Iterator<String> it = results.iterator(); it.hasNext();){
        	
        	//create the table layout, one row per result
    		 String lineString = it.next();
    		 // Each line needs at least six comma fields or the token reads below throw.
    		 // String.split drops trailing empty strings, so a line ending in a comma gives only
    		 // five tokens.
    		 String [] tokens = lineString.split(",");
    		 
    		 // The layout params are built fresh for each row, not shared across loop passes.
    		 ViewGroup.LayoutParams fill_height_param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

    		 TableRow.LayoutParams inner_param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    		 // Width 0 with weight 1 lets the arrow view take the rest of the row's width.
    		 TableRow.LayoutParams details_param = new TableRow.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    		    		 
    		//set up attributes of Table Row, set listener for it
    		tr = new TableRow(this);
    		// Row ids are nextID + 100, so the first row is 101. onClick finds a row's wrong
    		// answers by this id in info.
    		tr.setId(nextID + 100);//offset scheme
    		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		tr.setBackgroundResource(R.drawable.results_bar);
    		tr.setOnClickListener(Results.this);
    		
    		//instantiate new Image View for target icon
    		iv_icon = new ImageView(this);
    		iv_icon.setLayoutParams(inner_param);
    		
    		//get the appropriate icon based on score
    		if (tokens[0].equals("1")){//good
    			iv_icon.setBackgroundResource(R.drawable.results_icon_good);
    		} else if (tokens[0].equals("2")){//ok
    			iv_icon.setBackgroundResource(R.drawable.results_icon_fair);
    		} else {//poor (sub-fair)
    			iv_icon.setBackgroundResource(R.drawable.results_icon_bad);
    		}
    		
    		tr.addView(iv_icon);
    		
    		//create text fields for date, type and display them
			tv_date_display = new TextView(this);
			// The child views use offsets 1000 to 4000 so their ids stay apart from the row ids
			// while there are fewer than 900 rows.
			tv_date_display.setId(nextID + 2000);//offset to ensure uniqueness
			tv_date_display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateDispSize);
			tv_date_display.setTextColor(Color.parseColor("#000000"));
			tv_date_display.setPadding(10, 0, 0, 0);
			tv_date_display.setText(tokens[2]);
			
			tv_type_display = new TextView(this);
			tv_type_display.setId(nextID + 1000);
			tv_type_display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, typeDispSize);
			tv_type_display.setTextColor(Color.parseColor("#000000"));
			tv_type_display.setPadding(10, 0, 0, 0);
			tv_type_display.setText(tokens[1]);
			
			inner_linear_layout = new LinearLayout(this);
			inner_linear_layout.setOrientation(LinearLayout.VERTICAL);
			inner_linear_layout.setGravity(Gravity.CENTER_VERTICAL);
			inner_linear_layout.setLayoutParams(fill_height_param);
			
			inner_linear_layout.addView(tv_date_display);
			inner_linear_layout.addView(tv_type_display);
			
			tr.addView(inner_linear_layout);
			
			//create text fields for the score and total, display them
			tv_score_display = new TextView(this);
			tv_score_display.setId(nextID + 3000);
			tv_score_display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scoreDispSize);
			tv_score_display.setTextColor(Color.parseColor("#000000"));
			tv_score_display.setGravity(Gravity.CENTER_VERTICAL);
			tv_score_display.setLayoutParams(fill_height_param);
			tv_score_display.setPadding(20, 0, 0, 0);
			tv_score_display.setText(tokens[3]);
			tr.addView(tv_score_display);
			
			tv_total_display = new TextView(this);
			tv_total_display.setId(nextID + 4000);
			tv_total_display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, totalDispSize);
			tv_total_display.setTextColor(Color.parseColor("#000000"));
			tv_total_display.setGravity(Gravity.CENTER_VERTICAL);
			tv_total_display.setLayoutParams(fill_height_param);
			tv_total_display.setPadding(20, 0, 0, 0);
			tv_total_display.setText(tokens[4]);
			tr.addView(tv_total_display);
			
			//instantiate new Image View for arrow
    		iv_details = new ImageView(this);
    		iv_details.setLayoutParams(details_param);
    		
			tr.addView(iv_details);
			
			//updating the view
			tl.addView(tr);
			
			//map the row id to its wrong answer details
			String problems = tokens[5];
			// Only row ids are keys here, so a click on a row's child view does not match. The row
			// listener handles the tap.
			info.put(tr.getId(), problems);					
			
			nextID++;
    	}
        
    }
    
    //read each line of the results file into the results list
    private void readResultsFile(){
    	
    	BufferedReader reader = null;
    	try { 	
    		// If the file does not exist yet, the exception is caught and results stays empty, so
    		// the table shows no rows.
    		reader = new BufferedReader(new InputStreamReader(openFileInput(RESULTS_FILE)));
    		String lastLine;
    		while((lastLine = reader.readLine()) != null){
    			results.add(lastLine);
    		}
    		
    	} catch (Exception ex){
    		ex.printStackTrace();
    		
    	} finally {
    		try {
    			if (reader != null){
    				reader.close();
    			}
    		} catch (Exception ex){
    			
    		}
    	}
    }

    public void onClick (View view){
    	
    	// This is checked before the nav buttons, so a view whose id is a row id always opens the
    	// wrong-answer dialog.
    	if(info.containsKey(view.getId())){
    		//show wrong answers in a popup
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// set title
			builder.setTitle("Wrong Answers");

			String problems = info.get(view.getId());
			
			//parse wrong answer details
			String [] problemArray = problems.split(";");
			StringBuffer buf = new StringBuffer(0);
			for (int i=0;i<problemArray.length;i++){
				buf.append(problemArray[i]);
				buf.append("\n");
			}
			// set dialog message
			builder
				.setMessage(buf.toString())
				.setCancelable(false)
				.setNegativeButton("Close",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				// create alert dialog
				AlertDialog alertDialog = builder.create();

				// show it
				alertDialog.show();
			
	    	
    	}else if(mButtonNavHome.equals(view)){
    		playSound(SOUND_MENU, FAST_SOUND);
    		this.finish();
    	} else if (mButtonNavMenu.equals(view)){
    		playSound(SOUND_MENU, FAST_SOUND);
    		// The on-screen menu button opens the same options menu as the hardware key.
    		this.openOptionsMenu();
    	} 
    }
    
    private void clearResults(){
    	
    	//give a warning, are you sure u want to clear
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// set title
		builder.setTitle("Clear the Results?");
		
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// close the dialog
				dialog.cancel();
				//delete file
				clearFile();
				//delete lines on screen
				tl.removeAllViews();
			}
		});
			
		builder.setNegativeButton("No",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//do nothing
				dialog.cancel();
			}
		});
		
		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show it
		alertDialog.show();
    }
    
    private void clearFile(){
    	BufferedWriter writer = null;
    	try {
    		// MODE_PRIVATE opening truncates the file, so writing an empty string leaves it empty.
    		// Later reads then find no lines.
    		writer = new BufferedWriter(new OutputStreamWriter(openFileOutput(RESULTS_FILE,MODE_PRIVATE)));
    		writer.write("");
    	} catch (Exception ex){
    		ex.printStackTrace();
    	} finally {
    		try{
    			if (writer != null){
    				writer.close();
    			}
    		} catch (Exception ex){
    			
    		}
    	}
    }
    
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
