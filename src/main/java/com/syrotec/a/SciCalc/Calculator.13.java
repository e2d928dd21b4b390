package com.syrotec.a.SciCalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main calculator activity. Many fields are static, so their values outlive one instance and are
 * shared with other classes that read them.
 */
public class Calculator extends AppCompatActivity{

	public boolean fromOnBackPressed;
	EditText currentEditText;
	TextView current_tvResult;
	static View pResult;
	public static TextView tvResult;
	public static float height_dp, width_dp, screenDensity;				// dp
	public static int scrnHeight, scrnWidth;							// pixel
	
	static String result2;	
	GraphCanvas gCanvas;
	public float pixPerIn;									// pixels per inch
	
	protected String amirFormula = "0.123456789+\u03c0";
	protected boolean skipRedirect = false;

	boolean show4RowsOfTrigHypFns_land;
	boolean showHyperbolicFns_land;
	boolean show4RowsOfTrigHypFns_port;
	boolean showHyperbolicFns_port;
	LinearLayout pGraphCanvas_multiInput;
	LinearLayout pBelowInputView;

	ArrayList<String> deletedExpressions;
	ArrayList<String> deletedResults;
	ArrayList<String> deletedTextStos;

	ScrollableInputViews scrollableInputViews;
	static boolean allCleared;

	static boolean isLandscape;
	int height_inputWindow;
	int width_inputWindow_clear;
	InputArrayList inputArrayList;

	static boolean isMultiInputPane = true;
	private static boolean isJforI;

	TextView btSto;
	
	/**
	 * Number format code: 0 for default, 1 for fixed, 2 for scientific, 3 for any other choice;
	 * set from the number format result.
	 */
	static int notation = 0;
	static int decimalPlaces = 4;
	int background_calc;

	static String eqBtnText = "STO";
	int id_checkedFSE;
	int id_checkedDecimalPlaces;

	private String selectedBackground;
	private String blank = "   ";
	private boolean separators;

	String fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
	static int errTextColor = Color.rgb(255, 33, 33);
	static int current_tvResult_textColor;
	static int current_etExpr_textColor;
	static int btnTextColorEq;
	static int expressionType = 1;

	int colorSchemeSelectedId;
	private boolean blendDisplayWindowColor;

	int textColor_sto;
	int textColor_adv;
	int textColor_var;
	int textColor_num;
	int textColor_opr;
	int textColor_exp;
	int textColor_trig;
	int textColor_inv_trig;
	int textColor_hyp;
	int textColor_inv_hyp;
	int textColor_deg;

	int color_inputView;
	int lineColor;

	float textSizeIntvl_port, textSizeAdv_port, textSizeNum_port, textSizeTrig_port, textSizeFn_port;
	float textSizeIntvl_land, textSizeAdv_land,textSizeNum_land, textSizeTrig_land, textSizeFn_land;
	float textSize_expr_port;
	float textSize_expr_land;
	float textSize_result_port;
	float textSize_result_land;

	private boolean solid = true;
	private boolean isBorderlessButton = false;
	private boolean isForwardspaceShown = true;

	private boolean isLicensed;

	/**
	 * Filled by stor() and inserted by recall() and recallExpr(). They are static, so they survive
	 * recreation of the activity.
	 */
	static String ans = "";
	static String exprAns = "";

	static boolean isVibratorOn = false;
	static int vibShort = 20;
	public static String arrowUp = "\u2191";

	private static boolean isAngleForCis = true;

	static CExpression f = new CExpression("1");
	String errMessage = "";

	private Handler mHandler;

	ToggleButton cbBlackCanvas;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results without data are ignored. Request code 1 is the unit conversion and 2 is the
		// number format.
		if(data!=null){
			switch(requestCode){
				case 1:		// unit conversion
					onActivityResult_Conversion(data);
					break;
				case 2:		// number format
					onActivityResult_NumberFormatResult(data);
					break;
				default:
					break;
			}
		}
	}

	private void onActivityResult_Conversion(Intent data){
		// Turns the returned text into input the parser accepts. For example "1,234E5" becomes
		// "1234*10^5" and is inserted as "(1234*10^5)", so it stays one operand next to any
		// operator before it.
		String convertionValue = data.getExtras().getString("convertionValue").replace("E", "*10^").replace(",", "");
		insert("(" + convertionValue + ")");
	}

	private void onActivityResult_NumberFormatResult(Intent data){
		Bundle extras = data.getExtras();
		String strNotation = extras.getString("notation");
		// Lowercasing with Locale.US keeps the prefix match independent of the device locale.
		if(strNotation.toLowerCase(Locale.US).startsWith("def")){
			notation = 0;
		}else if(strNotation.toLowerCase(Locale.US).startsWith("fix")){
			notation = 1;
		}else if(strNotation.toLowerCase(Locale.US).startsWith("sci")){
			notation = 2;
		}else{
			notation = 3;
		}
		// Throws NumberFormatException unless the extra holds a plain integer.
		decimalPlaces = Integer.parseInt(extras.getString("decimalPlaces"));
		id_checkedFSE = extras.getInt("id_checkedFSE");
		id_checkedDecimalPlaces = extras.getInt("id_checkedDecimalPlaces");
		// Recalculates so the shown result picks up the new format at once.
		calculate();
	}

	public void showMenu(View v){
		openOptionsMenu();
	}

	/**
	* Goes to the home screen and leaves this activity with its data.
	*/
	public void close_retainData(){
		// Only brings the home screen forward. The activity is not finished, so its fields and
		// panels stay as they are.
		Intent setIntent = new Intent("android.intent.action.MAIN");
		setIntent.addCategory("android.intent.category.HOME");
		startActivity(setIntent);
	}

	@Override
	public void onBackPressed(){
		// In portrait, while the area below the input is hidden, back re-selects the current
		// panel. The flag tells onClick_etExpr where the call came from and is cleared right
		// after.
		if(pBelowInputView.getVisibility()!=View.VISIBLE && !isLandscape){
			fromOnBackPressed = true;
			inputArrayList.get(InputArrayList.selectedIndex).onClick_etExpr();
			fromOnBackPressed = false;
		}else if(pGraphCanvas_multiInput.getVisibility()!=View.VISIBLE && tvResult.getLineCount()<=1
				&& currentEditText.getError()==null){
			finish();
			// Function.isDegMod is static and would otherwise carry over into the next start.
			Function.isDegMod = false;
		}else{
			toNormalView();
			reduceResultToOneLine();
			if(isMultiInputPane){
				hideTvResult();
			}
		}
	}

	public void toggleNumberFormat(){
	}

	public void onClick_eqAns(View v){
		vibrate();
		Button btEq_ = (Button)v;
		CharSequence csq_btEq = btEq_.getText();
		InputPanel inputPanel_loc = (InputPanel)btEq_.getParent().getParent();
		// The button's label decides the action: "STO" stores, "?" shows the error, the up arrow
		// recalculates, and a label ending in "(__)" lists values. Labels are trimmed before
		// comparing.
		if(csq_btEq.toString().trim().equals("STO")){
			stor(inputPanel_loc);
		}else if(csq_btEq.toString().trim().equals("?")){
			currentEditText = inputPanel_loc.etExpr;
			current_tvResult = inputPanel_loc.tvResult;
			if(isMultiInputPane){
				// calculate() is run only to refresh errMessage. The panel's previous result text
				// is put back afterwards.
				CharSequence s = current_tvResult.getText();
				calculate();
				current_tvResult.setText(s);
				currentEditText.setError(Html.fromHtml(errMessage));
				btEq_.setTextColor(btnTextColorEq);
			}else{
				current_tvResult.setTextColor(errTextColor);
				current_tvResult.setText(errMessage);
				current_tvResult.setText(Html.fromHtml(errMessage));
				btEq_.setTextColor(btnTextColorEq);
			}
		}else if(csq_btEq.toString().trim().equals(arrowUp)){
			current_tvResult.setText(" . . .");
			// Recalculates only when no error is pending. Otherwise the button turns to "?" so the
			// next tap shows the error.
			if(errMessage.equals("")){
				calculate();
				btEq_.setText(eqBtnText);
			}else{
				btEq_.setText(R.string.qsMark);
				btEq_.setTextColor(btnTextColorEq);
			}
			current_tvResult.setTextColor(current_tvResult_textColor);
		}else if(csq_btEq.toString().trim().endsWith("(__)")){
			current_tvResult.setTextColor(current_tvResult_textColor);
			calculateValues();
		}
	}

	/**
	* Stores the expression of the panel and, where possible, its result for later recall.
	*/
	void stor(InputPanel inputPanel_loc){
		EditText etExpr_loc = inputPanel_loc.etExpr;
		TextView tvResult_loc = inputPanel_loc.tvResult;
		Editable edExpr = etExpr_loc.getText();
		String expr_loc = edExpr.toString();
		expr_loc = getExpr(expr_loc);
		// Result text is made parseable. For example "1,234.5E-3" becomes "1234.5*10^-3".
		String result_loc = ("" + tvResult_loc.getText()).replace(",", "").replace("E", "*10^");
		int expressionType_loc = getExpressionType(expr_loc);
		if(expressionType_loc==1 && !Function.hasVar(expr_loc, "x")){
			result_loc = Function.enclose(result_loc);
			expr_loc = Function.enclose(expr_loc);
		}else if(expressionType_loc==1 && Function.hasVar(expr_loc, "x")){
			// Keeps the text after the first "=". When there is no "=", indexOf gives -1, so the
			// whole text is kept.
			int indexOfEq = result_loc.indexOf("=");
			result_loc = Function.enclose(result_loc.substring(indexOfEq + 1).trim());
			expr_loc = Function.enclose(expr_loc);
		}else if(expressionType_loc==2){
			// For this type the expression itself is stored as the result.
			result_loc = expr_loc;
		}else if(expressionType_loc==4){
			int indexOfEq = result_loc.indexOf("=");
			// The result is used only when "=" sits past index 0. Otherwise the expression is
			// stored in its place.
			if(indexOfEq>0){
				result_loc = result_loc.substring(indexOfEq + 1).trim();
			}else{
				result_loc = expr_loc;
			}
			int indexOfRemark = result_loc.toLowerCase(Locale.US).indexOf("remark");
			if(indexOfRemark>0){
				result_loc = result_loc.substring(0, indexOfRemark).trim();
			}
			// Types other than 1, 2 and 4 store the expression and result unchanged.
			expr_loc = ";   " + expr_loc;
		}
		exprAns = expr_loc;
		ans = result_loc;
		// The result is dropped and only the expression kept when the button is not showing "STO"
		// or the result mentions "change".
		if(!inputPanel_loc.btSto.getText().equals("STO")){
			ans = "";
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Only expression stored", Toast.LENGTH_SHORT)
					.show();
		}else if(ans.toLowerCase(Locale.US).contains("change")){
			ans = "";
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Only expression stored", Toast.LENGTH_SHORT)
					.show();
		}else{
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Result & (Expression) stored",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void recall(View v){
		insert(ans);
	}

	public void recallExpr(View v){
		insert(exprAns);
	}

	/**
	* Clears all input panels and keeps their contents so that recallAllExprs() can restore them.
	*/
	public void clearAllExprs(){
		// The backups are replaced on every call, so recallAllExprs() can only restore the latest
		// clear.
		deletedExpressions.clear();
		deletedResults.clear();
		deletedTextStos.clear();
		for(int n=0; n<inputArrayList.numOfPanels; n++){
			Editable edExpr = ((InputPanel)inputArrayList.get(n)).etExpr.getText();
			CharSequence result_loc = ((InputPanel)inputArrayList.get(n)).tvResult.getText();
			CharSequence textSto = ((InputPanel)inputArrayList.get(n)).btSto.getText();
			deletedExpressions.add(edExpr.toString());
			deletedResults.add("" + result_loc);
			deletedTextStos.add("" + textSto);
			// clear() and append() change the panel's own Editable instead of replacing it.
			edExpr.clear();
			edExpr.append("");
			((InputPanel)inputArrayList.get(n)).tvResult.setText("...");
			((InputPanel)inputArrayList.get(n)).btSto.setText("...");
		}
		// Toggled rather than set, so it follows the alternation of clear and recall.
		allCleared = !allCleared;
	}

	public void recallAllExprs(){
		// Panel count and backup size can differ. Only panels that have a backup are restored, and
		// the others are left as they are.
		int numOfExistingOanels = Math.min(inputArrayList.numOfPanels, deletedExpressions.size());
		for(int n=0; n<numOfExistingOanels; n++){
			Editable edExpr = ((InputPanel)inputArrayList.get(n)).etExpr.getText();
			edExpr.clear();
			edExpr.append(deletedExpressions.get(n));
			((InputPanel)inputArrayList.get(n)).tvResult.setText(deletedResults.get(n));
			((InputPanel)inputArrayList.get(n)).btSto.setText(deletedTextStos.get(n));
		}
		allCleared = !allCleared;
	}

	public void dF(View v){
		calculateDf(v);
	}

	public void showSolution(View v){
		calculateSolution(v);
	}

	public void showValues(View v){
		// Type 4 expressions are plotted as points from the start instead of listed as values.
		if(expressionType==4){
			GraphCanvas.pointPlotting = 0;
			showGraph(v);
		}else{
			calculateValues();
		}
	}

	private void toEulorForms(){
		calculate();
		CharSequence csq_btEq = btSto.getText();
		if(csq_btEq.toString().trim().equals("STO")){
			tvResult.setText(Html.fromHtml(result2));
			if(CExpression.hasVar(f.formula(), "x")){
				// Expressions in x get the "f(0) = " prefix before the result.
				String s = fOf0 + result2;
				tvResult.setText(Html.fromHtml(s));
			}
		}
	}

	void displayScreenSize(){
		tvResult.append(	"\n---------------"
							+ "\nWidth  = " + Function.format(width_dp, 2) + " dp"
							+ "\nHeight = " + Function.format(height_dp, 2) + " dp"
							+ "\n\nResolution = " + scrnWidth + " x " + scrnHeight
							+ "\nPixels/inch = " + pixPerIn
							+ "\n\nDensity = " + screenDensity);
		
	}
	
	void displayScreenId(){
	}
	
	void displayTvResult(){
		pResult.setVisibility(View.VISIBLE);
		tvResult.setVisibility(View.VISIBLE);
		
		if(!isLandscape){
			findViewById(R.id.pExpLog_Abs).setVisibility(View.GONE);
		}
		// getDimension returns pixels, so the size is applied as px to avoid scaling it a second
		// time.
		float textSize = getResources().getDimension(R.dimen.textSize_result_single);
		tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tvResult.scrollTo(0, 0);
	}
	
	
	void hideTvResult(){
		tvResult.setVisibility(View.GONE);
		pResult.setVisibility(View.GONE);
		findViewById(R.id.pGraphDer).setVisibility(View.GONE);
		if(!isLandscape){
			findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
		}
	}

	@Override
    public void onResume() {
		super.onResume();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

   /**
	* This method saves all parameters set in this App.
	*/
	@Override
	protected void onStop(){
		super.onStop();
		// Every key written here must match the name used when the settings are read back,
		// including case. A renamed key loses the stored value. commit() writes synchronously
		// before onStop returns.
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isLicensed", isLicensed);
		editor.putInt("inputArrayList_size", inputArrayList.size());

		editor.putFloat("textSizeIntvl_port", textSizeIntvl_port);
		editor.putFloat("textSizeAdv_port", textSizeAdv_port);
		editor.putFloat("textSizeNum_port", textSizeNum_port);
		editor.putFloat("textSizeFn_port", textSizeFn_port);
		editor.putFloat("textSizeTrig_port", textSizeTrig_port);

		editor.putFloat("textSizeIntvl_land", textSizeIntvl_land);
		editor.putFloat("textSizeAdv_land", textSizeAdv_land);
		editor.putFloat("textSizeNum_land", textSizeNum_land);
		editor.putFloat("textSizeFn_land", textSizeFn_land);
		editor.putFloat("textSizeTrig_land", textSizeTrig_land);
		
		editor.putFloat("textSize_expr_port", textSize_expr_port);
		editor.putFloat("textSize_expr_land", textSize_expr_land);
		editor.putFloat("textSize_result_port", textSize_result_port);
		editor.putFloat("textSize_result_land", textSize_result_land);

		editor.putInt("height_inputWindow", height_inputWindow);
		editor.putInt("width_inputWindow_clear", width_inputWindow_clear);
		editor.putBoolean("isReset_port", InputArrayList.isReset_port);
		editor.putBoolean("isReset_land", InputArrayList.isReset_land);

		editor.putBoolean("solid", solid);
		editor.putBoolean("blendDisplayWindowColor", blendDisplayWindowColor);
		editor.putBoolean("separators", separators);
		editor.putBoolean("isBorderlessButton", isBorderlessButton);
		editor.putBoolean("isForwardspaceShown", isForwardspaceShown);
		editor.putInt("current_etExpr_textColor", current_etExpr_textColor);
		editor.putInt("current_tvResult_textColor", current_tvResult_textColor);
		editor.putInt("textColor_sto", textColor_sto);		
		editor.putInt("textColor_adv", textColor_adv);		
		editor.putInt("textColor_var", textColor_var);		
		editor.putInt("textColor_num", textColor_num);		
		editor.putInt("textColor_opr", textColor_opr);		
		editor.putInt("textColor_exp", textColor_exp);		
		editor.putInt("textColor_trig", textColor_trig);		
		editor.putInt("textColor_inv_trig", textColor_inv_trig);		
		editor.putInt("textColor_trig", textColor_trig);		
		editor.putInt("textColor_hyp", textColor_hyp);		
		editor.putInt("textColor_inv_hyp", textColor_inv_hyp);		
		editor.putInt("textColor_deg", textColor_deg);		

		InputPanel inputPanel;
		// Per-panel values use the panel index as a key suffix. Their count is stored under
		// "inputArrayList_size".
		for(int i=0; i<inputArrayList.size(); i++){
			inputPanel = (InputPanel)inputArrayList.get(i);
			
			Editable inputExpr = inputPanel.etExpr.getText();
			editor.putString("inputExpr" + i, "" + inputExpr);
			editor.putString("deletedExpressions" + i, "" + (String)deletedExpressions.get(0));
			editor.putBoolean("cbExprIsChecked" + i, inputPanel.cbExpr.isChecked());
			String btStoText = "" + inputPanel.btSto.getText();
			editor.putString("btStoText" + i, btStoText);
			String tvResultText = "" + inputPanel.tvResult.getText();
			editor.putString("tvResultText" + i, tvResultText);
		}
		// Requires at least one panel; with none, get(-1) throws.
		inputPanel = (InputPanel)inputArrayList.get(inputArrayList.size()-1);
		Editable inputExpr = inputPanel.etExpr.getText();
		// True only when the last panel's text equals amirFormula exactly.
		skipRedirect = (inputExpr.toString().equals(amirFormula));
		editor.putBoolean("skipRedirect", skipRedirect);
		
		editor.putInt("selectedIndex", InputArrayList.selectedIndex);
		editor.putBoolean("isMultiInputPane", isMultiInputPane);

		editor.putBoolean("isFullScreenScrolling", scrollableInputViews.isFullScreenScrolling);
		editor.putBoolean("show4RowsOfTrigHypFns_port", show4RowsOfTrigHypFns_port);
		editor.putBoolean("showHyperbolicFns_port", showHyperbolicFns_port);
		editor.putBoolean("show4RowsOfTrigHypFns_land", show4RowsOfTrigHypFns_land);
		editor.putBoolean("showHyperbolicFns_land", showHyperbolicFns_land);

		editor.putBoolean("tgleDegRad_setChecked", ((ToggleButton)findViewById(R.id.tglRadDeg)).isChecked());
		editor.putString("tgleDegRad_text", "" + ((TextView)findViewById(R.id.tglRadDeg)).getText());
		editor.putInt("tgleDegRad_textColor", ((TextView)findViewById(R.id.tglRadDeg)).getCurrentTextColor());
		editor.putInt("btDeg_textColor", ((TextView)findViewById(R.id.btDeg)).getCurrentTextColor());
		editor.putInt("btRad_textColor", ((TextView)findViewById(R.id.btRad)).getCurrentTextColor());

		editor.putBoolean("isJforI", isJforI);
		editor.putBoolean("isAngleForCis", isAngleForCis);
		editor.putBoolean("showRemark_noPolynomial_cart", gCanvas.showRemark_noPolynomial_cart);
		editor.putBoolean("showRemark_noPolynomial_polar", gCanvas.showRemark_noPolynomial_polar);
		editor.putInt("vibShort", vibShort);

		editor.putInt("id_checkedFSE", id_checkedFSE);
		editor.putInt("id_checkedDecimalPlaces", id_checkedDecimalPlaces);
		editor.putInt("color_inputView", color_inputView);
		editor.putInt("background_calc", background_calc);
		editor.putInt("lineColor", lineColor);
		editor.putInt("colorSchemeSelectedId", colorSchemeSelectedId);
		editor.putString("selectedBackground", selectedBackground);

		editor.putBoolean("isVibratorOn", isVibratorOn);
		editor.putBoolean("cbF1", ((CheckBox)findViewById(R.id.cbf1)).isChecked());
		editor.putBoolean("cbF2", ((CheckBox)findViewById(R.id.cbf2)).isChecked());
		editor.putBoolean("cbf3", ((CheckBox)findViewById(R.id.cbf3)).isChecked());
		editor.putBoolean("cbF4", ((CheckBox)findViewById(R.id.cbf4)).isChecked());
		editor.putBoolean("cbF5", ((CheckBox)findViewById(R.id.cbf5)).isChecked());
		editor.putBoolean("cbF6", ((CheckBox)findViewById(R.id.cbf6)).isChecked());
		editor.putString("cbf1", "" + ((TextView)findViewById(R.id.cbf1)).getText());
		editor.putString("cbf2", "" + ((TextView)findViewById(R.id.cbf2)).getText());
		editor.putString("cbf3", "" + ((TextView)findViewById(R.id.cbf3)).getText());
		editor.putString("cbf4", "" + ((TextView)findViewById(R.id.cbf4)).getText());
		editor.putString("cbf5", "" + ((TextView)findViewById(R.id.cbf5)).getText());
		editor.putString("cbf6", "" + ((TextView)findViewById(R.id.cbf6)).getText());
		editor.putString("cbf7", "" + ((TextView)findViewById(R.id.cbf7)).getText());
		editor.putString("cbf8", "" + ((TextView)findViewById(R.id.cbf8)).getText());
		editor.putString("tvExpr1", "" + ((TextView)findViewById(R.id.tvExpr1)).getText());
		editor.putString("tvExpr2", "" + ((TextView)findViewById(R.id.tvExpr2)).getText());
		editor.putString("tvExpr3", "" + ((TextView)findViewById(R.id.tvExpr3)).getText());
		editor.putString("tvExpr4", "" + ((TextView)findViewById(R.id.tvExpr4)).getText());
		editor.putString("tvExpr5", "" + ((TextView)findViewById(R.id.tvExpr5)).getText());
		editor.putString("tvExpr6", "" + ((TextView)findViewById(R.id.tvExpr6)).getText());
		editor.putString("tvExpr7", "" + ((TextView)findViewById(R.id.tvExpr7)).getText());
		editor.putString("tvExpr8", "" + ((TextView)findViewById(R.id.tvExpr8)).getText());
		editor.putBoolean("blackCanvas", cbBlackCanvas.isChecked());
		editor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
		
	private void displayDialog(final boolean showRetry) {
		// Posted to mHandler so the dialog is shown on that handler's thread. Id 1 offers a retry
		// and 0 does not.
		mHandler.post(new Runnable() {
			@Override
		    public void run() {
		    	Calculator.this.showDialog(showRetry?1:0);
		    }
		});

	}

	void appendIntvl_eqSign(){
		currentEditText = focusedEditText();
		Editable edExpr = currentEditText.getText();
		String str = edExpr.toString().trim();
		// The interval is appended only once. For "sin(x)" the text becomes "sin(x)   intvl=( "
		// with the cursor just after "(".
		if(str.indexOf("intvl=(")<0){
	        CharSequence txt = blank + "intvl=( ";
		    edExpr.clear();
		    edExpr.append(str + txt);
		    currentEditText.setSelection((str + txt).length()-1);
		}
	}
	
    /**
     * Blocks the calling thread for 300 ms, freezing the screen when called on the UI thread. An
     * interruption ends the wait early and is only printed.
     */
    public static void pauseBefore() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

    public static void pauseAfter() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

    public static void pauseAfter(int millisec) {
		try {
			Thread.sleep(millisec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

	/**
	 * Hides the view's direct parent, not the view itself.
	 */
	public void closeParent(View v){
		((View)v.getParent()).setVisibility(View.GONE);
	}
}
