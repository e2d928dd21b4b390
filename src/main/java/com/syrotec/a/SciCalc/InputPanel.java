/*
 * Builds one input/output row of the calculator: an expression editor with a selection checkbox
 * and a delete button, and below it an insert button, a result view and a store button. The
 * constructor wires each child's listeners, and most of them forward to the owning Calculator. All
 * panels sit in one shared InputArrayList. Insert, duplicate, delete and restore change that list,
 * call updatePPanels or updateIndeces, animate the neighbouring panels, and keep the static
 * InputArrayList.selectedIndex and numOfPanels in step. A delete saves the removed text in
 * Calculator.deletedExpr and its position in the static deletedIndex and lastIndexDeleted, so a
 * long press on delete at the same position can bring it back.
 */
package com.syrotec.a.SciCalc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every panel shares one Calculator and one InputArrayList, and the static fields below are shared
 * by all panels, so the whole list has a single delete/restore state.
 */
public class InputPanel extends LinearLayout {
	
	Calculator calculator;
	InputArrayList inputArrayList;
	
	
	// sub layouts
	LinearLayout pInput, pOutput, hr, hr2;
	
	// views
	CheckBox cbExpr;
	EditText etExpr;
	TextView tvResult;
	Button btDelete; ImageButton ibtDelete;
	Button btInsert; ImageButton ibtInsert;
	Button btSto, btBackspace;
	
	static boolean automaticCalculation = true;

	/**
	 * Display density, used to turn dp amounts into pixels; at density 2.0 the divider height is
	 * (int)(1*2+0.5) = 2 px and 12 dp becomes 24 px.
	 */
	private final float sysScale;
	/**
	 * Static, so each panel's format() overwrites it with the same resource colour.
	 */
	static int hintColor;
	
	/**
	 * While true, onCheckedChanged_cbExpr does nothing, so code can toggle the checkbox without
	 * running focus handling or interval checks.
	 */
	public boolean ignoreChanged_cbExpr;

	/**
	 * appendDefultIntvl sets this to true before it asks the calculator to append the default
	 * interval; this class never sets it back to false.
	 */
	public boolean domainInsertedInternally=false; 
	
	/**
	 * True only while the checkbox listener runs; onClick_etExpr reads it to skip scrolling and
	 * the number pad when the click came from the checkbox.
	 */
	public boolean fromCbExpr;
	
	/**
	 * The list index of the last deleted panel. It is decremented when the final panel was
	 * deleted, so it then points at the panel that became last. Restore only proceeds from the
	 * panel at this index.
	 */
	static int deletedIndex;
	
	public static boolean lastIndexDeleted; // set true iff the final input panel has been deleted.
	public static boolean newlyAdded; //panel has just been added
	
	/**
	 * True only inside duplicate(), so insertInputPanel_animator slides the copy straight down
	 * instead of diagonally.
	 */
	private boolean duplicatePanel;
	
	/**
	 * When true, checkEndPoints_ lets the left end point contain the imaginary unit; the right end
	 * point is always checked.
	 */
	public boolean forValues;

	public InputPanel(final Calculator calculator, final InputArrayList inputArrayList) {
		super(calculator);
		this.calculator = calculator;
		this.inputArrayList = inputArrayList;
		
		
		setOrientation(LinearLayout.VERTICAL);
		
		sysScale = calculator.getResources().getDisplayMetrics().density;
		
		cbExpr = new CheckBox(calculator);
		etExpr = new EditText(calculator);
		tvResult = new TextView(calculator);



		etExpr.setClickable(true);
		etExpr.setInputType(~InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		
		btBackspace = new Button(calculator);
		ibtDelete = new ImageButton(calculator); ibtInsert = new ImageButton(calculator);
		btDelete = new Button(calculator);
		btInsert = new Button(calculator);
		btSto = new Button(calculator);
		
		hr = new LinearLayout(calculator);
		hr2 = new LinearLayout(calculator);
		
		
		pInput = new LinearLayout(calculator); 
		pOutput = new LinearLayout(calculator); 
		

		
		// Child order sets the on-screen layout: checkbox, editor and the two delete buttons in
		// the top row; the insert buttons, result and store button in the bottom row; then two
		// divider strips. format() hides one button of each image/text pair.
		pInput.addView(cbExpr);
		pInput.addView(etExpr);
		pInput.addView(ibtDelete);
		pInput.addView(btDelete);
		
		pOutput.addView(btInsert);
		pOutput.addView(ibtInsert);
		pOutput.addView(tvResult);
		pOutput.addView(btSto);
		
		addView(pInput);
		addView(pOutput);
		addView(hr);
		addView(hr2);
		
		// Styles every child. It ends with setTextSize(0), which reapplies the calculator's stored
		// sizes to the panels already in the list.
		format();
		
		etExpr.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextChanged_etExpr();
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextChanged_etExpr();
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				afterTextChanged_etExpr();
				// screenSize
				if(s.toString().indexOf("///")>=0){
					displayScreenId();
				}
				else if(s.toString().indexOf("+++")>=0){
					displayScreenSize();
				}
			}
		});
		
		
		etExpr.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// The touch goes to the EditText by hand so cursor placement and selection still
				// work, because returning true consumes the event.
				v.onTouchEvent(event);
				
				calculator.setUnlicensedColors();
				
				int action = event.getAction();
				// ACTION_MASK removes the pointer-index bits, so a finger-up is recognised during
				// multi-touch too.
				if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				
				return true;
			}
		});
		
		etExpr.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// hide the soft keyboard
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    if (imm != null) {
			        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    }
				etExpr.requestFocus();				
				onClick_etExpr();
			}
			
		});
		
		cbExpr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				// The flag is raised only for the duration of the call, so onClick_etExpr (reached
				// via onCheckedChanged_cbExpr) can tell where the click came from.
				fromCbExpr = true;
				onCheckedChanged_cbExpr(isChecked);
				fromCbExpr = false;
			}
		});
		
		
		
		etExpr.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				onLongClick_etExpr();
				return true;
			}
		});
		

		ibtDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				calculator.setUnlicensedColors();
				calculator.vibrate();

				// Both delete buttons take this path; only one of them is visible, chosen by API
				// level in format().
				deleteInputPanel_animator();
			}
		});

		btDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				calculator.setUnlicensedColors();
				calculator.vibrate();

				deleteInputPanel_animator();
			}
		});

		
		ibtDelete.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// "retrieved" is written into Calculator.deletedExpr after a restore, so further
				// long presses do nothing until another delete saves new text.
				String retrieved = "retrieved";
				if(Calculator.deletedExpr.trim().equals(retrieved)){
					return true;
				}
				// ibtDelete sits in pInput, whose parent is this panel, so two getParent calls
				// reach the InputPanel.
				InputPanel thisPanel = (InputPanel) ibtDelete.getParent().getParent();
				int indexOfThis = inputArrayList.indexOf(thisPanel);
				// Example: deleting index 2 of 5 leaves deletedIndex 2, and the old index-3 panel
				// now sits there, so only that panel can restore. Deleting index 4 of 5 leaves
				// deletedIndex 3, the new last panel.
				if(indexOfThis!= deletedIndex) {
					Toast.makeText(calculator, "Must long press "+getResources().getString(R.string.delete)+" " +
							"on the same position as the deleted input/output panel.", Toast.LENGTH_LONG).show();
					return true;
				}
				try {
					// Inserts an empty panel at deletedIndex, or one after it when the final panel
					// was deleted; any exception is swallowed, and the code continues.
					insertInputPanel_animator_before();
				} catch (Exception e) {
				}

				// When the last panel was deleted, the new panel goes after this one at
				// deletedIndex + 1. Otherwise it takes this panel's index, deletedIndex.
				if (InputPanel.lastIndexDeleted) {
					InputArrayList.selectedIndex = deletedIndex + 1;
				} else {
					InputArrayList.selectedIndex = deletedIndex;
				}
				// setText fires this panel's TextWatcher, so the restored expression is
				// recalculated as if it had been typed.
				inputArrayList.get(InputArrayList.selectedIndex).etExpr.setText(Calculator.deletedExpr);
				inputArrayList.get(InputArrayList.selectedIndex).etExpr.requestFocus();
				Calculator.deletedExpr = retrieved;
				return true;
			}
		});

		// Same restore logic as the long press on the image delete button, including the
		// "retrieved" check and the position check.
		btDelete.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String retrieved = "retrieved";
				if(Calculator.deletedExpr.trim().equals(retrieved)){
					return true;
				}
				InputPanel thisPanel = (InputPanel) ibtDelete.getParent().getParent();
				int indexOfThis = inputArrayList.indexOf(thisPanel);
				if(indexOfThis!= deletedIndex) {
					Toast.makeText(calculator, "Must long press "+getResources().getString(R.string.delete)+" " +
							"on the same position as the deleted input/output panel.", Toast.LENGTH_LONG).show();
					return true;
				}
				try {
					insertInputPanel_animator_before();
				} catch (Exception e) {
				}

				if (InputPanel.lastIndexDeleted) {
					InputArrayList.selectedIndex = deletedIndex + 1;
				} else {
					InputArrayList.selectedIndex = deletedIndex;
				}
				inputArrayList.get(InputArrayList.selectedIndex).etExpr.setText(Calculator.deletedExpr);
				inputArrayList.get(InputArrayList.selectedIndex).etExpr.requestFocus();
				Calculator.deletedExpr = retrieved;
				return true;
			}
		});

		ibtInsert.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				calculator.setUnlicensedColors();
				calculator.vibrate();

				newlyAdded = true;

				try{
					insertInputPanel_animator();
					// The button stays disabled for 500 ms, the length of the insert animation, so
					// repeated taps cannot add panels while it is still moving.
					ibtInsert.setEnabled(false);
				}catch(Exception de){

				}
				// A Handler made on the UI thread posts the re-enable back to that thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						ibtInsert.setEnabled(true);

					}
				}, 500);



			}
		});


		btInsert.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				calculator.setUnlicensedColors();
				calculator.vibrate();

				newlyAdded = true;

				try{
					insertInputPanel_animator();
					ibtInsert.setEnabled(false);
				}catch(Exception de){

				}
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						ibtInsert.setEnabled(true);

					}
				}, 500);






				
			}
		});
		
		btSto.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				calculator.setUnlicensedColors();
				
				onClick_btAns(v);
			}
		});

		ibtInsert.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				
				calculator.setUnlicensedColors();
				
				// In font-size mode a long press on insert enlarges the text of every panel by
				// one; otherwise it duplicates this panel.
				if(calculator.fontSizeSettingMode){
					setTextSize(+1);
				}
				else{
					duplicate();
				}					
				
				return true;
			}
		});
		
		btSto.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(calculator.fontSizeSettingMode){
					// In font-size mode this shrinks every panel's text by one; outside that mode
					// the long press is consumed and does nothing.
					setTextSize(-1);
				}
				return true;
			}
		});
		
		tvResult.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				calculator.vibrate();
				showNumberFormatUI();
			}
		});
		
		tvResult.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				calculator.vibrate();
				onLongClick_tvResult(v);
				
				return true;
			}
		});
		
	}





	/**
	 * Adds the delta to the calculator's size pair for the current orientation, then applies both
	 * sizes (sp units) to every panel. Example: portrait expression size 20 with i=+1 becomes 21
	 * everywhere; i=0 only reapplies.
	 */
	protected void setTextSize(int i){
		if(calculator.isLandscape){
			setTextSize_land(i);
		}
		else{
			setTextSize_port(i);
		}
	}

	private void setTextSize_port(int i) {

		calculator.textSize_expr_port += i;
		calculator.textSize_result_port += i;
		
		int size = inputArrayList.size();
		for(int j=0; j<size; j++){
			inputArrayList.get(j).etExpr.setTextSize(calculator.textSize_expr_port);
			inputArrayList.get(j).tvResult.setTextSize(calculator.textSize_result_port);
		}
	}


	private void setTextSize_land(int i) {

		calculator.textSize_expr_land += i;
		calculator.textSize_result_land += i;
		
		int size = inputArrayList.size();
		for(int j=0; j<size; j++){
			inputArrayList.get(j).etExpr.setTextSize(calculator.textSize_expr_land);
			inputArrayList.get(j).tvResult.setTextSize(calculator.textSize_result_land);
		}
	}


	/**
	 * Hands the currently selected panel to calculator.stor. If this panel was not the selected
	 * one, it becomes selected and Calculator.exprAns is inserted into it.
	 */
	void onLongClick_etExpr() {
		InputPanel selectedPanel = inputArrayList.get(InputArrayList.selectedIndex);
		calculator.stor(selectedPanel);
		if(InputArrayList.selectedIndex!=inputArrayList.indexOf(this)){
			InputArrayList.selectedIndex=inputArrayList.indexOf(this);
			calculator.insert(Calculator.exprAns);
			etExpr.requestFocus();
		}
	}

	/**
	 * Used by restore: places a new panel at this panel's index, or at index+1 when the final
	 * panel was deleted, so it lands where the removed one was. It slides in from the left while
	 * later panels drop in from above. The caller sets selectedIndex.
	 */
	public void insertInputPanel_animator_before(){

		int index = inputArrayList.indexOf(this);
		
		final InputPanel newPanel = new InputPanel(calculator, inputArrayList);

		if(lastIndexDeleted){
			inputArrayList.add(index+1, newPanel);
		}
		else {
			inputArrayList.add(index, newPanel);
		}
		inputArrayList.updatePPanels();
		
		int w = getWidth(), h = getHeight();
		int dur = 500; 
		TranslateAnimation translate1 = new TranslateAnimation(-w, 0, 0, 0);
		translate1.setDuration(dur);translate1.setFillAfter(false);
		newPanel.startAnimation(translate1);


		// moving the rest of the inputPanels

		int size = inputArrayList.size();
		// Sized size-index; slot 0 stays empty because the loop starts at 1, skipping the new
		// panel at index. Example: index 2 and size 6 animate positions 3, 4 and 5.
		InputPanel [] p = new InputPanel[size-index];

		TranslateAnimation translate2 = new TranslateAnimation(0, 0, -h, 0);
		translate2.setDuration(dur);translate2.setFillAfter(false);


		for(int i=1; i<size-index; i++){

			p[i] = inputArrayList.get(i+index);
			p[i].startAnimation(translate2);

		}

		// Makes the scroll container measure again now that the list has grown.
		calculator.scrollableInputViews.requestLayout();

		newPanel.randoms();
		inputArrayList.numOfPanels++;
		
		
		
	}

	

		
	/**
	 * Copies this panel's trimmed text into a new panel right after it. insertInputPanel_animator
	 * has already moved selectedIndex to the new panel, so setText writes into the copy.
	 */
	public void duplicate(){
		duplicatePanel = true;
		Editable edExpr = etExpr.getText();
		String strExpr = edExpr.toString().trim();

		insertInputPanel_animator();

		inputArrayList.get(InputArrayList.selectedIndex).etExpr.setText(strExpr);
		duplicatePanel = false;
	}
	
	/**
	 * Adds a new panel at index+1, slides it in from the right and above, and moves later panels
	 * down from above. The loop starts at 2 to skip this panel (offset 0) and the new one (offset
	 * 1); e.g. index 1 and size 5 animate positions 3 and 4.
	 */
	public void insertInputPanel_animator(){


		int index = inputArrayList.indexOf(this);
		
		final InputPanel newPanel = new InputPanel(calculator, inputArrayList);

		inputArrayList.add(index+1, newPanel);
		inputArrayList.updatePPanels();
		
		int w = getWidth(), h = getHeight();
		int dur = 500; 
		TranslateAnimation translate1 = new TranslateAnimation(w, 0, -h, 0);
		if(duplicatePanel) {
			translate1 = new TranslateAnimation(0, 0, -h, 0);
		}
		translate1.setDuration(dur);translate1.setFillAfter(false);
		newPanel.startAnimation(translate1);


		// moving the rest of the inputPanels

		int size = inputArrayList.size();
		InputPanel [] p = new InputPanel[size-index];

		TranslateAnimation translate2 = new TranslateAnimation(0, 0, -h, 0);
		translate2.setDuration(dur);translate2.setFillAfter(false);


		for(int i=2; i<size-index; i++){

			p[i] = inputArrayList.get(i+index);
			p[i].startAnimation(translate2);

		}

		calculator.scrollableInputViews.requestLayout();
		// The new editor takes the current text colour kept statically on Calculator instead of
		// the resource default set in format().
		newPanel.etExpr.setTextColor(Calculator.current_etExpr_textColor);
		newPanel.randoms();
		// Selection and focus move to the new panel; duplicate() relies on this to find where to
		// write.
		InputArrayList.selectedIndex = index+1;
		newPanel.etExpr.requestFocus();
		inputArrayList.numOfPanels++;
	}


	/**
	 * Refuses to remove the only panel. Otherwise it saves the text and index for restore, removes
	 * this panel with an animation and moves focus to a neighbour.
	 */
	private void deleteInputPanel_animator(){

		if(inputArrayList.size()==1){
			Toast.makeText(calculator, "The only one remaining input panel cannot be deleted.", Toast.LENGTH_LONG).show();
			return;
		}
		lastIndexDeleted = false;
		Editable edExpr = etExpr.getText();
		String expr = edExpr.toString().trim();
		Calculator.deletedExpr = expr;
		
		final int index = inputArrayList.indexOf(this);
		deletedIndex = index;
		
		
		
		int w = getWidth(), h = getHeight();
		int dur = 500; 
		InputPanel [] iPList;
		TranslateAnimation translate1, translate3;
		TranslateAnimation [] translate2;

		// Middle panel: it is removed before animating, so positions index..size-1 now hold its
		// followers, and each one slides up from one panel-height below.
		if(index != inputArrayList.size()-1){
			inputArrayList.remove(this);

			setVisibility(View.GONE);
			translate1 = new TranslateAnimation(0, -w, 0, 0);
			translate1.setDuration(dur);translate1.setFillAfter(false);
			this.startAnimation(translate1);


			// moving the rest of the inputPanels

			int size = inputArrayList.size();
			iPList = new InputPanel[size-index];
			translate2 = new TranslateAnimation[size-index];

			for(int i=0; i<size-index; i++){
				try{
					iPList[i] = inputArrayList.get(i+index);
					translate2[i] = new TranslateAnimation(0, 0, h, 0);
					translate2[i].setDuration(dur);translate2[i].setFillAfter(false);
					iPList[i].startAnimation(translate2[i]);
				}catch(ArrayIndexOutOfBoundsException e){
					inputArrayList.updatePPanels();
					break;
				}
			}

			

		}else{

			// Final panel: it slides out to the left at half height and is removed after its
			// animation starts. deletedIndex steps back to the new last panel, and
			// lastIndexDeleted tells restore to insert after it.
			translate3 = new TranslateAnimation(0, -w, -h/2, -h/2);
			translate3.setDuration(dur);translate3.setFillAfter(false);
			this.startAnimation(translate3);

			
			inputArrayList.remove(this);
			setVisibility(View.GONE);
			deletedIndex--;
			lastIndexDeleted = true;
		}
		
		// Focus stays at index, which now holds the follower, unless the removed panel was last;
		// then index equals the new size and focus moves back one. Example: 3 panels, delete index
		// 2, size 2, focus index 1.
		inputArrayList.updateIndeces();
		int indexFoc = index;
		if(index==0){
			indexFoc = 0;
		}
		else if(index==inputArrayList.size()){
			indexFoc = index-1;
		}
		if(indexFoc==-1){
			indexFoc=0;
		}
		
		InputArrayList.selectedIndex = indexFoc;
		inputArrayList.get(indexFoc).etExpr.requestFocus();
		
		inputArrayList.numOfPanels--;
		
	}
	
	
	
	
	/**
	 * Sets padding, sizes, colours and initial text on all children. Button and divider sizes come
	 * from dimension resources and sysScale.
	 */
	@SuppressLint("RtlHardcoded")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void format() {
		pInput.setBaselineAligned(false); pOutput.setBaselineAligned(false);
		setBaselineAligned(false);

		int pad_short = Math.round(getResources().getDimension(R.dimen.pad_short));
		int pad_med = Math.round(getResources().getDimension(R.dimen.pad_med));
		int pad_long = Math.round(getResources().getDimension(R.dimen.pad_long));
		
		setPadding(0, 0, 0, 0);
		pInput.setPadding(0, 0, 0, pad_long);
		pOutput.setPadding(0, 0, 0, pad_med);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			// Before Lollipop the checkbox uses a platform drawable looked up by name.
			@SuppressLint("DiscouragedApi") int cb = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
			cbExpr.setButtonDrawable(cb);
		}
		// Weights share the row width: the editor (width 0, weight 1) takes the space left by the
		// fixed-width checkbox and delete button, and the result (weight 99) does the same in the
		// output row.
		cbExpr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0)); 
		float textSize_cbExpr = getResources().getDimension(R.dimen.textSize_ckbExpr);
		cbExpr.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_cbExpr);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){					
			cbExpr.setGravity(Gravity.START|Gravity.TOP);
		}
		else{
			cbExpr.setGravity(Gravity.LEFT|Gravity.TOP);
		}
		cbExpr.setTextColor(Color.rgb(65, 105, 225));// = royal blue = { rgb => 0x4169E1 }
		cbExpr.setText("0.");
		
		// style for etExpr
		etExpr.setSingleLine(false);
		etExpr.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		etExpr.setBackgroundResource(R.drawable.expr_bgcolor_default);
		etExpr.setHint(R.string.expression);
		etExpr.setTextColor(ContextCompat.getColor(calculator.getApplicationContext(), R.color.textcolor_et_expr));
		etExpr.setPadding(pad_long, 0, pad_short, pad_short);
		hintColor = ContextCompat.getColor(getContext(), R.color.hint_color);
		etExpr.setHintTextColor(hintColor);

		// setting style for ibtDelete
		int width_btDelete = Math.round(getResources().getDimension(R.dimen.width_btStore)-12*sysScale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_btDelete, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		params.gravity = Gravity.TOP;
		ibtDelete.setLayoutParams(params);		
		btDelete.setLayoutParams(params);		


		ibtDelete.setBackgroundResource(R.drawable.expr_bgcolor_default);
		ibtDelete.setPadding(0, 0, 0, pad_short);
		ibtDelete.setImageResource(R.drawable.ic_close_red_24dp);


		// API 21 and above shows the image buttons and hides the text ones; older versions do the
		// opposite.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			btDelete.setVisibility(View.GONE);
			btInsert.setVisibility(View.GONE);
		}
		else{
			ibtDelete.setVisibility(View.GONE);
			ibtInsert.setVisibility(View.GONE);
		}
		


		//setting style for ibtInsert
		params = new LinearLayout.LayoutParams(width_btDelete, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		params.gravity = Gravity.BOTTOM;
		ibtInsert.setLayoutParams(params);		
		btInsert.setLayoutParams(params);		

		ibtInsert.setImageResource(R.drawable.ic_add_blue_24dp);
		ibtInsert.setBackgroundResource(R.drawable.expr_bgcolor_default);
		ibtInsert.setPadding(6, 2, 6, 2);


		//setting style for btDelete 
		btDelete.setText(R.string.delete);
		btDelete.setBackgroundResource(R.drawable.expr_bgcolor_default);
		btDelete.setTextColor(Color.rgb(156, 0, 0));
		float textSize_delete = getResources().getDimension(R.dimen.textSize_btDelete);
		btDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_delete);
		btDelete.setPadding(0, 0, 0, pad_short);
		
		//setting style for btInsert
		btInsert.setText(Html.fromHtml("<b>+</b>"));
		btInsert.setTextColor(Color.rgb(65, 105, 225));
		btInsert.setBackgroundResource(R.drawable.expr_bgcolor_default);
		float textSize_Insert = getResources().getDimension(R.dimen.textSize_btInsert);
		btInsert.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_Insert);
		btInsert.setPadding(0, 0, 0, 0);

		
		// setting style for tvResult
		tvResult.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 99));
		tvResult.setGravity(Gravity.CENTER);
		tvResult.setText("...");
		tvResult.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolor_tv_result));
		tvResult.setClickable(true); 
		tvResult.setBackgroundResource(R.drawable.expr_bgcolor_default);
		tvResult.setPadding(pad_short, pad_med, pad_med, pad_short);
		
		// setting style for btSto
		int width_btAns = Math.round(getResources().getDimension(R.dimen.width_btStore));
		btSto.setLayoutParams(new LinearLayout.LayoutParams(width_btAns, LinearLayout.LayoutParams.MATCH_PARENT));
		// "?" is the error marker: onTextChanged_etExpr and onCheckedChanged_cbExpr read it to
		// refuse selection of the expression.
		btSto.setText("?");
		btSto.setTextColor(Color.WHITE);
		btSto.setBackgroundResource(R.drawable.expr_bgcolor_default);
		float textSize_btSto = getResources().getDimension(R.dimen.textSize_btStore);
		btSto.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_btSto);
		btSto.setPadding(pad_short,  0, pad_med, pad_short);

		
		// Two strips 1 dp high, one light and one dark and both translucent, drawn under each
		// panel.
		hr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1*sysScale+0.5)));
		hr2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1*sysScale+0.5)));
		hr.setBackgroundColor(Color.argb(50, 225, 225, 225));
		hr2.setBackgroundColor(Color.argb(50, 0, 0, 0));

		// While the constructor runs, this panel is not yet in inputArrayList, so these two lines
		// size it and setTextSize(0) below only reaches the existing panels.
		etExpr.setTextSize(calculator.textSize_expr_port);
		tvResult.setTextSize(calculator.textSize_expr_port);

		setTextSize(0);
	}
	
	



	
	
	

	void beforeTextChanged_etExpr() {
		calculator.errMessage = "";
	}
	
	/**
	 * With automatic calculation on, every edit recalculates, clears the error and hides the
	 * result. A checked box is then cleared if the store button shows "?" or the interval end
	 * points fail; that setChecked(false) fires the checkbox listener again.
	 */
	void onTextChanged_etExpr() {
		if(calculator.automaticCalculation){
			calculator.errMessage = "";
			calculator.calculate();	
			etExpr.setError(null);			
			calculator.hideTvResult();

			if(cbExpr.isChecked()){

				String s = btSto.getText().toString().trim();
				if(s.equals("?")){

					cbExpr.setChecked(false);
					
					
				}else if(!checkEndPoints()){

					cbExpr.setChecked(false);

				}

			}

		}
	}
	
	void displayScreenSize() {

		calculator.displayTvResult();
		
		calculator.displayScreenSize();

		
	}
	void displayScreenId() {
		
		calculator.displayTvResult();
		
		calculator.displayScreenId();
	}

	void afterTextChanged_etExpr(){				
		etExpr.setError(null);
	}
	
	/**
	 * Makes this panel the selected one, clears its error, and lets the calculator respond. Unless
	 * the click came from the checkbox, it then scrolls the panel into view, or opens the number
	 * pad during full-screen scrolling.
	 */
	void onClick_etExpr() {
		
		InputArrayList.selectedIndex = inputArrayList.indexOf(this);
		
		etExpr.setError(null);				
		calculator.hideTvResult();

		calculator.onClick_etExpr();

		if(!fromCbExpr){

			if(!calculator.scrollableInputViews.isFullScreenScrolling){
				pauseAndRequestWhole(100);
			}
			else{
				showNumberPad();
			}
		}		
	}


	/**
	 * In landscape, or when the pad is already visible, it only scrolls. Otherwise the pad slides
	 * in over 500 ms (also from below after a back press). After 600 ms the portrait UI updates,
	 * and 150 ms later the pad is made visible and the panel scrolled into view.
	 */
	public void showNumberPad() {
		if(Calculator.isLandscape){

			pauseAndRequestWhole(100);
		}
		else{
			if(calculator.pBelowInputView.getVisibility() == View.VISIBLE){
				pauseAndRequestWhole(100);
			}
			else{
				calculator.pBelowInputView.setBackgroundColor(calculator.background_calc);
				
				int dur = 500;
				int w = Calculator.scrnWidth, h = calculator.pBelowInputView.getHeight();
				TranslateAnimation trans = new TranslateAnimation(-w, 0, 0, 0);
				if(calculator.fromOnBackPressed){
					trans = new TranslateAnimation(-w, 0, h, 0);
				}
				trans.setDuration(dur);trans.setFillAfter(true);


				calculator.pBelowInputView.startAnimation(trans);
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() {
					public void run() { 
						calculator.updateUI_port();
					    Handler handler = new Handler(); 
					    handler.postDelayed(new Runnable() {
					         public void run() { 
					        	 calculator.pBelowInputView.setVisibility(View.VISIBLE);
					     		pauseAndRequestWhole(100);
					         } 
					    }, 150); 
					} 
				}, 600); 
			}
		}
	}
	
	
	
	/**
	 * When the editor shows an error, the first tap only clears it with a vibration; a later tap
	 * selects this panel and asks the calculator for the answer.
	 */
	void onClick_btAns(View v) {
		if(etExpr.getError()!=null){
			etExpr.setError(null);
			calculator.vibrate();
		}
		else{
			InputArrayList.selectedIndex = inputArrayList.indexOf(this);
			calculator.onClick_eqAns(v);
		}
	}
	
	/**
	 * Passes this panel to calculator.stor. If another panel is selected, Calculator.ans is
	 * inserted without changing the selection.
	 */
	void onLongClick_btSTO(View v) {
		if(etExpr.getError()!=null){
			etExpr.setError(null);
			calculator.vibrate();
		}
		else{
			calculator.stor(this);
			if(InputArrayList.selectedIndex!=inputArrayList.indexOf(this)){
				calculator.insert(Calculator.ans);
			}
		}
	}

	
	
	
	/**
	 * Like onLongClick_etExpr, except that Calculator.ans is inserted instead of
	 * Calculator.exprAns.
	 */
	void onLongClick_tvResult(View v) {
		InputPanel selectedPanel = inputArrayList.get(InputArrayList.selectedIndex);
		calculator.stor(selectedPanel);
		if(InputArrayList.selectedIndex!=inputArrayList.indexOf(this)){
			InputArrayList.selectedIndex=inputArrayList.indexOf(this);
			calculator.insert(Calculator.ans);
			etExpr.requestFocus();
		}
	}
	
	public void showNumberFormatUI(){
		calculator.showNumberFormatUI();
	}
	
	public void toggleNumberFormat(){
		calculator.toggleNumberFormat();
	}
	
	
	/**
	 * Sets a hint with two values from ceil(random*6), which are 1 to 6 except when Math.random
	 * returns exactly 0, an 'H' or 'T', and the panel count; e.g. "[3, 5]  [T]   _ 4".
	 */
	public void randoms(){
		int i = (int) Math.ceil(Math.random()*6);
		int j = (int) Math.ceil(Math.random()*6);
		int k = Math.round(Math.random())==0?'H':'T';
		
		etExpr.setHint("["+i+", "+j+"]  ["+(char)k+"]   _ "+inputArrayList.size());
	}
	

	public void setExpressionType(){
		calculator.setExpressionType(calculator.getExpr());
	}
	
	/**
	 * Only a checked expression gets the default interval; the flag is set before the calculator
	 * appends it.
	 */
	void appendDefultIntvl() {
		if(cbExpr.isChecked()){
			domainInsertedInternally = true;
			calculator.appendDefultIntvl(true);
		}
	}
	
	/**
	 * Drops everything up to and including the first '='; with no '=', indexOf gives -1 and the
	 * whole text is kept. Example: "y=(1,3)" passes "(1,3)" to the calculator.
	 */
	public boolean checkEndPoints() {

		Editable etxt = etExpr.getText();
		String expr = etxt.toString().trim();
		expr = expr.substring(expr.indexOf("=")+1);
		return calculator.checkEndPoints(expr);
	}
	
	/**
	 * Expects "(left,right)": a comma after index 0, a leading '(' and a trailing ')'. Each end
	 * point must be free of variables and, except for a left end with forValues set, of the
	 * imaginary unit. Example: "(1,3)" passes, while "(3,1)" fails because 3 >= 1.
	 */
	public boolean checkEndPoints_() {
		double leftEnd, rightEnd;
		
		Editable etxt = etExpr.getText();
		String expr = etxt.toString().trim();
		
		expr = expr.substring(expr.indexOf("=")+1);
		
		int indexCom = expr.indexOf(',');

		try{
			if(indexCom <=0){
				throw new InvalidFunctionExpressionException("Interval: An end point missing", "");
			}
			if(!expr.startsWith("(")){
				throw new InvalidFunctionExpressionException("Missing ( before end point", " ");
			}

			Function f = new Function(expr.substring(1, indexCom));
			if(Function.hasVar(f.formula(), "ij")&&!forValues){
				throw new InvalidFunctionExpressionException("Left end-point: must be real number.", " ");
			}
			if(Function.hasVar(f.formula())){
				throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
			}
			leftEnd = f.calculate();

		}catch(InvalidFunctionExpressionException ifee){
			// On failure the store button turns red with the question-mark string, errMessage
			// holds the reason, and the checkbox is cleared.
			btSto.setTextColor(Color.RED);
			btSto.setText(R.string.qsMark);
			String msg = "Interval: left end point: "+ifee.getMessage()+" "+ifee.getErr();
			calculator.errMessage = msg;
			String txt = "Expressions with invalid intervals cannot be selected for Graphing/finding Intersections.";
			Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
			cbExpr.setChecked(false);
			return false;
		}
		try{
			if(!expr.endsWith(")")){
				throw new InvalidFunctionExpressionException("Missing ) after end point or extra characters after interval", " ");
			}
			Function f = new Function(expr.substring(indexCom+1, expr.length()-1));
			if(Function.hasVar(f.formula(), "ij")){
				throw new InvalidFunctionExpressionException("Right end-point: must be real number.", " ");
			}

			if(Function.hasVar(f.formula())){
				throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
			}

			rightEnd = f.valueAt(0);
		
			if(leftEnd >= rightEnd){
				throw new InvalidFunctionExpressionException("Right end point must be bigger than left end point.", "", "");
			}

		}catch(InvalidFunctionExpressionException ifee){
			btSto.setTextColor(Color.RED);
			btSto.setText(R.string.qsMark);
			String msg = "Interval: right end point: "+ifee.getMessage()+" "+ifee.getErr();
			calculator.errMessage = msg;
			String txt = "Expressions with invalid intervals cannot be selected for Graphing/finding Intersections.";
			Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
			cbExpr.setChecked(false);
			return false;
		}

		return true;
		
	}
	
	/**
	 * Skipped while ignoreChanged_cbExpr is set. A check is refused for empty text, the imaginary
	 * unit or the "?" error state; otherwise the default interval is appended and validated. Each
	 * refusal calls setChecked(false), which re-enters here with false and only refocuses.
	 */
	void onCheckedChanged_cbExpr(boolean isChecked) {
		if(!ignoreChanged_cbExpr){
			etExpr.requestFocus();
			onClick_etExpr();
			if(isChecked){
				Editable etxt = etExpr.getText();
				String str = etxt.toString().trim();
				if(str.equals("")){
					cbExpr.setChecked(false);
					String txt = "Empty Expressions cannot be selected for Graphing/finding Intersections.";
					Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
				}
				else if(Function.hasVar(str, "ij")){
					String txt = "Expressions containing imaginary unit cannot be selected for Graphing/finding Intersections.";
					Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
					cbExpr.setChecked(false);
				}
				else if(btSto.getText().equals("?")){
					String txt = "Expressions in error state cannot be selected for Graphing/finding Intersections.";
					Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
					cbExpr.setChecked(false);
				}
				else{
					cbExpr.setChecked(true);
					appendDefultIntvl();
					if(!checkEndPoints()){
						String txt =
								"Expressions with invalid intervals cannot be selected for Graphing/finding Intersections.";
						Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
						cbExpr.setChecked(false);
					}
				}
			}
		}
	}



	/**
	 * After dur ms it asks the parent scroll views to show the whole panel plus 5 dp below it;
	 * false allows a smooth scroll instead of a jump.
	 */
	public void pauseAndRequestWhole(int dur) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Rect scrollBounds;
				scrollBounds = new Rect(0, 0, getWidth(), getHeight() + (int)(sysScale*5));				requestRectangleOnScreen(scrollBounds, false);
			}
		}, dur);

	}
}
