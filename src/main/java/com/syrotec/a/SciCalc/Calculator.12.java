package com.syrotec.a.SciCalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class Calculator extends AppCompatActivity{
public static TextView tvResult;
static boolean isFree = true;
boolean isConvertableToFree =false;

protected boolean skipRedirect = false;

GraphCanvas gCanvas;

TextView current_tvResult;
EditText currentEditText;

static int decimalPlaces = 4;
static int notation = 0;

/**
 * The shown code uses 1 for a single f(x), 2 for separate x and y expressions, and 4 for points,
 * where Solve and Integral draw the graph.
 */
static int expressionType = 1;

static boolean isMultiInputPane = true;
static int vibShort = 20;
static int errTextColor = Color.rgb(255, 33, 33);
static int btnTextColorEq;
static int current_tvResult_textColor;

String errMessage = "";
private String blank = "   ";
/**
 * The step passed to roots() when searching an interval for zeros.
 */
public double deltaX = 0.1;

//-----------------------------------------------------
TextView btSto;
static Button btF;

boolean automaticCalculation = true;

//----------------------Intersection--------------

/**
Computes the points of intersection of two functions.
@param fn1 first function
@param fn2 second function
@param n1 index of the first function, used in the caption
@param n2 index of the second function, used in the caption
*/
public void intersection(String fn1, String fn2, int n1, int n2){

	// The zeros of g = f2 - f1 are where the two graphs meet. The parentheses make a sum in f1 be
	// subtracted whole: "x^2" and "x+1" give "x^2-(x+1)", not "x^2-x+1".
	String exprG = getExpr(fn2) +"-("+ getExpr(fn1) +  ")";
	Function g = new Function(exprG);
	
	// A constant difference has either no roots or every x as a root, so this case is reported
	// here and never searched for roots.
	if(Function.isConstExpr(exprG)){ 

		tvResult.setTextColor(errTextColor);

		displayTvResult();
		// Since g is constant, its value at 0 stands for every x. Zero means the functions are
		// identical, and any other value means the graphs never meet.
		if(g.valueAt(0) == 0)
			tvResult.setText("Intersection of 2 Functions\n" + "Identical Functions. \n" +
				"Change one of the functions.\n");
		else
			tvResult.setText("Intersection of 2 Functions\n" + "No intersection. \n" + 
				"Graphs are 'parallel'.\n");

	}else{	

	String[] exprs = new String[2];
	exprs[0] = fn1;
	exprs[1] = fn2;

	String intvl_1 = getIntvl(fn1);
	double a1 = leftEndPoint(intvl_1);
	double b1 = rightEndPoint(intvl_1);
	String intvl_2 = getIntvl(fn2);
	double a2 = leftEndPoint(intvl_2);
	double b2 = rightEndPoint(intvl_2);

	// Roots are searched only where both functions are defined. For example, [-5, 3] and [0, 10]
	// give [0, 3].
	double a = Math.max(a1, a2);
	double b = Math.min(b1, b2);
	
	automaticCalculation = false;
	tvResult.scrollTo(0, 0);

	
	tvResult.setTextColor(current_tvResult_textColor);

	// An empty or single-point overlap (a >= b) ends the search before roots() is called.
	if(a >= b){
		
		String msg="<html>" ;
		 msg+="<font color=#880000>max</font> of the left endpoints (=" +
				"<font color=yellow>" + a + "</font>) <font color=yellow>must be smaller</font>" 
		+" than <font color=yellow>min</font> of the right endpoints (=" + 
		 "<font color=yellow>" + b + "</font>). " +
		 "<br />No intersection found on <br />" + 
		 "<font color=red>[" + Function.format(a, 4) + ", " + Function.format(b, 4) + "]</font>"
		 + "<br />";
		
		tvResult.setText( Html.fromHtml(msg)  );
		displayTvResult();
		return;
	}
		
	// This runs after the a >= b check, so only an unbounded end reaches here. It is clipped to
	// -10 or 10 to give roots() a finite range.
	if(Double.isInfinite(a)) a =-10;
	if(Double.isInfinite(b)) b = 10;

	String msg= "<html>" + "Points of Intersection of <br />"
	+ "<font color=green>f" + n1  + "(x)</font>"
	+ " & <font color=green>f" + n2  + "(x)</font>"
	+ " on [" + Function.format(a, 4) + ", " + Function.format(b, 4) + "]:<br><br>";

	tvResult.setText( Html.fromHtml(msg)  );

	double[] zeros = g.roots(a, b, deltaX);
	int size = zeros.length; String element;

	if(size==0){ 
		tvResult.setTextColor(errTextColor);
		tvResult.setText("No intersection found on the interval\n[" + 
		Function.format(a, 4) + ", " + Function.format(b, 4) + "]\n"
			+ "Examine the graph or choose a suitable interval.\n"); 

		displayTvResult();
		return;
	}

	tvResult.setTextColor(current_tvResult_textColor);
	double zero, value;
	for(int i = 0; i < size; i++){
		zero = zeros[i];
		// Roots within 1e-6 of zero are shown as 0, so rounding noise does not print as a tiny or
		// negative zero.
		if(Math.abs(zero) < 0.000001) zero = 0;
		// At an intersection f1 and f2 agree, so the y value comes from f1 alone.
		value = new Function(getExpr(fn1)).valueAt(zero);
		
		element = Function.format(zero, decimalPlaces, notation);
		String sValue = Function.format(value, decimalPlaces, notation);
		
		// A leading minus sign takes the place of one space, which keeps the columns aligned.
		if(element.startsWith("-")  )
		tvResult.append("(" + (i+1) + ")   (" + element + ", "+ sValue + ")\n" );
		else tvResult.append("(" + (i+1) + ")    ( " + element + ", "+ sValue + ")\n" );
 		
	}
	displayTvResult();

	// With skipRedirect set, the premium prompt is never shown.
	if(skipRedirect) return;
	if (isFree || isConvertableToFree){
		directUsersToPremiumVersion("Find Points of Intersection");
	}

	}
}

/**
 * Solves f(x) = 0 on the interval written after the expression. In points mode (4) it draws the
 * graph instead.
 */
public void calculateSolution(View v) {

	currentEditText = focusedEditText();
	insert("");
	 // Points mode relabels this button "cnct", so it plots with pointPlotting = 2 rather than
	 // solving.
	 if (expressionType == 4) {
	  GraphCanvas.pointPlotting = 2;
	  showGraph(v);
	  return;
	 }
	
	automaticCalculation = false;
	current_tvResult.scrollTo(0, 0);

	
	
	// Solving is refused for expressions that contain i or j.
	if(CExpression.hasVar(getExpr(), "ij")){
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText("No imaginary number is permitted for solving.");
		return;
	}

	//----------------------------
	calculate();
	//-------------------
	if (btSto.getText().toString().trim().equals("?")) {
	
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText(Html.fromHtml(errMessage));
		
		return;
	}
	

	String exprF = getExpr();
	Function fn = new Function(exprF);
	
	//====================
	if(Function.isConstExpr(exprF)){ 
			current_tvResult.setText("Constant Expression");
			return;
	}

		if ( !Function.hasVar(getExpr(), "x")  ) {
			current_tvResult.setText("Entirely undefined");
			return;
		}

             appendDefultIntvl();

             Editable edExpr;
             String expr;
			 // When the endpoints check out, the cursor moves to just before the last character of
			 // an entry that has "intvl=(". When they fail, nothing is solved.
			 if(checkEndPoints(getIntvl())){
                        edExpr = currentEditText.getText();
                        expr = edExpr.toString().trim();
                        if (expr.indexOf("intvl=(") > 0) {
                         currentEditText.setSelection(expr.length() - 1);
                        }
              } else 
                    if(!checkEndPoints(getIntvl())) return;

		if(Function.isConstExpr(exprF)){
			current_tvResult.setText("Constant Expression");
			return;
		}

          //=======================
	gCanvas.setEndPoints(getIntvl(), 0);


	double a = gCanvas.endPoints[0][0];
	double b = gCanvas.endPoints[0][1];

        String msg = null;
  
        msg = "Solution is found on a bounded interval. " + "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

	// Infinity is checked before NaN at each end. Errors on the left end put the cursor at the
	// first comma, and errors on the right end put it near the end of the text.
	if (Double.isInfinite(a))  {
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	 currentEditText.setSelection(expr.indexOf(","));
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }	

    if (Double.isNaN(a)) {
	errMessage = "The left end-point is indeterminate form. " + "\n" 
		+ " Change it to a finite value.";
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	 currentEditText.setSelection(expr.indexOf(","));
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }

    if (Double.isInfinite(b)) {
	msg = "Solution is found on a bounded interval. " + "\n" + " Change \u221e('s) or (nonZero/zero)'s to finite values.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	
 	currentEditText.setSelection(expr.length() - 1);

btSto.setTextColor(btnTextColorEq);
	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 	return;
    }

    if (Double.isNaN(b)) {
	errMessage = "The right end-point is indeterminate form. " + "\n" + "Change it to a finite value.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	
 	currentEditText.setSelection(expr.length() - 1);
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }
                
	// The header is written first, and findZeros() appends one line per root below it.
	tvResult.setTextColor(Color.WHITE);
	String sInterval="Solution (zeros of f) on [" + Function.format(gCanvas.endPoints[0][0], 4) + ", " + Function.format(gCanvas.endPoints[0][1], 4) + "]:\n\n";
	tvResult.setText(sInterval);

	findZeros(fn, a, b, deltaX);
		
	displayTvResult();
	if(skipRedirect) return;
	if (isFree|| isConvertableToFree ) directUsersToPremiumVersion("Find Solution of f(x) = 0 or x-Intercepts");

} 

/**
 * Lists the roots of fn on [a, b], numbered from 1. Here the zero snap uses 1e-7, a tighter limit
 * than in intersection().
 */
private void findZeros(Function fn, double a, double b, double deltaX)  {
	double[] zeros = fn.roots(a, b, deltaX);
	int size = zeros.length; String element;
	
	if(size == 0){ 
		tvResult.setText("No solution found on the interval [" + 
			Function.format(gCanvas.endPoints[0][0], 4) + ", " +
			Function.format(gCanvas.endPoints[0][1], 4) + "]\n" + 
			"Examine the graph and choose a suitable interval.\n");
	}else
	for(int i = 0; i < size; i++){
		double zero = zeros[i];
		
		if(Math.abs(zero) < Math.pow(10, -7))
			zero = 0;
		
		element = Function.format(zero, decimalPlaces, notation);

		if(element.startsWith("-")  )
		tvResult.append("("+ (i + 1) + ")   " + element  + "\n");
		else tvResult.append("("+ (i + 1) + ")    " + element + "\n" );
		
	}

}




/**
 * Restores the f(x) labels and turns parameter t back into x in the current input.
 */
public void toFunctionUI(){

    Button btValues = findViewById(R.id.btValues);
    Button btDf = findViewById(R.id.btDf);
    Button btSolve = findViewById(R.id.btSolve);
    Button btIntegral = findViewById(R.id.btIntegral);
	btF.setText("f");
	btSto.setText("STO");

	btDf.setText("f'(x)");
        btSolve.setText(R.string.Solve);

	btValues.setText("f(__)");
        btIntegral.setText((int) R.string.integral);

    btSolve.setEnabled(true);
	btIntegral.setEnabled(true);
	
	btIntegral.setVisibility(View.VISIBLE);
	btValues.setEnabled(true);

	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	btSolve.setTextColor(tcDfltBold);
	btIntegral.setTextColor(tcDfltBold);
	btValues.setTextColor(tcDfltBold);

		etReplace("t", "x");  
	

}

/**
 * Points mode reuses the buttons: Solve becomes "cnct" and the integral button is hidden.
 */
public void toPointsUI(){

    Button btEq = findViewById(R.id.btEq);
    Button btValues = findViewById(R.id.btValues);
    Button btDf = findViewById(R.id.btDf);
    Button btSolve = findViewById(R.id.btSolve);
    Button btIntegral = findViewById(R.id.btIntegral);

	btF.setText("pt");
	btEq.setText("STO");

	btDf.setText("L(x)");
        btSolve.setText("cnct");

	btValues.setText("P(x)");

    btSolve.setEnabled(true);
	
	btIntegral.setVisibility(View.GONE);

	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	btSolve.setTextColor(tcDfltBold);
	btIntegral.setTextColor(tcDfltBold);
}

/**
 * Parametric mode disables and greys out Solve, and turns x into t in the current input.
 */
public void toParamUI(){
     View btCis = findViewById(R.id.btCis);
     Button btValues = findViewById(R.id.btValues);
     Button btDf = findViewById(R.id.btDf);
     Button btSolve = findViewById(R.id.btSolve);
     Button btIntegral = findViewById(R.id.btIntegral);

        btF.setText("p");
 	btValues.setText("p(__)");
 	btDf.setText("p'(t)");
	btSolve.setText("solve");
       	btIntegral.setText((int) R.string.integral);

	btIntegral.setVisibility(View.VISIBLE);

	btSolve.setEnabled(false);
	btValues.setEnabled(true);

	btSolve.setTextColor(Color.rgb(125, 125, 125));
	btIntegral.setTextColor(Color.rgb(125, 125, 125));
	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	(btValues).setTextColor(tcDfltBold);
	(btIntegral).setTextColor(tcDfltBold);

	etReplace("x", "t"); 
}

//----------------Replace Text---------------- 
private void etReplace(String c1, String c2){
	// replaces each occurrence of the variable c1 in the current input by c2

	String expr = getExpr();
	// Only occurrences that Function.isVar accepts as the variable are replaced. Each swap
	// replaces one character with one, so positions found in the unedited copy expr still match
	// edExpr.
	Editable edExpr = currentEditText.getText();
	int indexX = edExpr.toString().indexOf( c1 );

	boolean done;
	// If c1 does not occur at all, the input is left unchanged.
	if (indexX < 0) done = true;
	else done = false;
	
	while (!done) {
	  if (Function.isVar(edExpr + "", c1.charAt(0), indexX)) {
		edExpr.replace(indexX, indexX + 1, c2);
	
		// The vibration is half of vibShort, rounded: (int)(20 * 0.5 + 0.5) = 10.
		vibrate((int) (vibShort * 0.5 + 0.5));
	  }

	 indexX = expr.toString().indexOf( c1, indexX + 1 );
	  if (indexX <= 0) done = true;
	  else done = false;
	}//while
}


//=====Integration============================================
public void calculateDefIntegral(View v) {
 	 // In points mode this button plots the points with pointPlotting = 0 instead of integrating.
 	 if (expressionType == 4) {
	  GraphCanvas.pointPlotting = 0;
	  showGraph(v);
 	 } else calculateDefIntegral();
	}

 /**
  * Computes the definite integral, area and arc length on the interval in the input. The interval
  * must be finite on both ends.
  */
 public void calculateDefIntegral() {

 	 currentEditText = focusedEditText();
	 automaticCalculation = false;
     insert("");
     current_tvResult.scrollTo(0, 0);

	if(CExpression.hasVar(getExpr(), "ij")){
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText("No imaginary number is permitted in function expressions for integration.");
		return;
	}

	//----------------------------
	calculate();
	//-------------------
	if (btSto.getText().toString().trim().equals("?")) {
	
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText(Html.fromHtml(errMessage));
		
		return;
	}

	    String dfltInterval = GraphCanvas.dfltInterval;
	    Editable edExpr = currentEditText.getText();
	    String expr = edExpr.toString().trim();
	    // With no "intvl=(" in the text, the default interval is appended after three spaces, so
	    // integration always has an interval to read.
	    if (!(expr.indexOf("intvl=(") > 0)) {
	      expr += blank + dfltInterval + " ";
	      edExpr.clear();
	     edExpr.append(expr);
	    } else

		     appendDefultIntvl();

			 if(checkEndPoints(getIntvl())){
				edExpr = currentEditText.getText();
				expr = edExpr.toString().trim();
				if (expr.indexOf("intvl=(") > 0) {
				 currentEditText.setSelection(expr.length() - 1);
				}
		      } else 
			    if(!checkEndPoints(getIntvl())) return;
	
	    double a = leftEndPoint();
	    double b = rightEndPoint();


	String msg;
	
        msg = "Definite integral/area/arc length are calculated on a bounded interval. " + "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

	if (Double.isInfinite(a))  {
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.indexOf(","));
       	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }	

    if (Double.isNaN(a)) {
	errMessage = "The left end-point is indeterminate form. " + "\n" 
		+ "Change it to a finite value.";
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.indexOf(","));
       	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }

    if (Double.isInfinite(b)) {
	errMessage = "Definite integral/area/arc length are calculated on a bounded interval. "
		+ "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.length() - 1);

       	btSto.setTextColor(btnTextColorEq);   

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }

    if (Double.isNaN(b)) {
	errMessage = "The right end-point is indeterminate form. " + "\n" + "Change it to a finite value.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.length() - 1);

		btSto.setTextColor(btnTextColorEq); 

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }

    //----------------------------------
    expr = getExpr(); double intg;
	 // Type 1 integrates a single f(x). Type 2 integrates the pair given by getExprX() and
	 // getExprY().
	 if (expressionType == 1) {	

 		Function fn = new Function(expr);

		// The area and arc length fields of fn are read only after defIntg runs, so keep them
		// below this call.
		intg = fn.defIntg(a, b, 300);
		
		// Integrals within 1e-6 of zero are shown as 0.
		if(Math.abs(intg) < 0.000001)
			intg = 0;


		String str =
		fn.caption +
		"\nOn ["+ Function.format(a, 4) + ", " + Function.format(b, 4) + "]:" +
		"\nIntegral = " + Function.format(intg, decimalPlaces, notation) +
		"\n\n" + "Area = " + Function.format(fn.area, decimalPlaces, notation) +
    
		"\nArc Length= " + Function.format(fn.arcLength, decimalPlaces, notation) +

		"\n\nArea (Polar Graph) = " +
		Function.format(fn.area_polar, decimalPlaces, notation) +
		"\nArc Length (Polar Graph) = " +
		Function.format(fn.arcLength_polar, decimalPlaces, notation) +
		"\n";

		tvResult.setTextColor(Color.WHITE);

		tvResult.setText(str);
    	 }
	 else
    	 if (expressionType == 2) {
		Function xt = new Function(getExprX());
		Function yt = new Function(getExprY());

		Function newF = new Function("1");
		intg = newF.defIntg(xt, yt, a, b, 300);
	
		
		if(Math.abs(intg) < 0.000001)
			intg = 0;



		String str =
		"(" + xt.caption + ", " + yt.caption + ")" +
		"\nOn ["+ Function.format(a, 4) + ", " + Function.format(b, 4) + "]:" +
		"\nIntegral = " + Function.format(intg, decimalPlaces, notation) +
		"\n\n" + "Area = " + Function.format(newF.area, decimalPlaces, notation) +

		"\nArc Length= " + Function.format(newF.arcLength, decimalPlaces, notation) +

		"\n\nArea (Polar Graph) = " +
		"Future versions/upon request" +
		"\nArc Length (Polar Graph) = " +
		"Future versions/upon request" +
		"\n";

 		tvResult.setTextColor(Color.WHITE);

		tvResult.setText(str);


      		
	}

	// The result panel is brought forward only in the multi-input layout.
	if(isMultiInputPane)
		displayTvResult();

      if(skipRedirect) return;
      if (isFree|| isConvertableToFree ) directUsersToPremiumVersion("Calculate Definite Integral & Area & Arc Length of Cartesian and Polar Graphs");

        }
//====Integration end==========


//===Sorting Numeric Values========================================

public static Enumeration<String> sortNum(Enumeration<String> vEnum){
	Vector<String> v = new Vector<>();
	while(vEnum.hasMoreElements())
		v.addElement(vEnum.nextElement());
	
	return sortNum(v).elements();
}

public static Vector<String> sortNum(Vector<String> v) {
	int size = v.size();
	boolean flag = false;

	while(flag == false){
		double value;
		int i;
		try{
			// An empty vector makes firstElement() throw, and it is returned unchanged.
			value = Function.parseD(v.firstElement().toString());
			flag = true;
			i = 1;
		}catch(NoSuchElementException noSuchElement){
			return v;
		}

		for(; i < size; i++){
			double nextValue = Function.parseD(v.elementAt(i).toString());

			if(value < nextValue) value = nextValue;
			else {
				v.setElementAt("" + value, i);
				flag = false;
			}
		}//for
	}//while

	return v;
}






/**
 * Checked means degree mode. Both angle toggles are kept in the same state.
 */
public void toggleDegMod(View v){

	vibrate();

	if (((ToggleButton) v).isChecked())
		toDegMod(v);
	else
		toRadMod(v);

	tvResult.scrollTo(0, 0);
	
	
	toEulorForms();
	 toNormalView();
}

/**
 * The flag is set before calculate() so that the result is redone in degrees.
 */
public void toDegMod(View v){
	Function.isDegMod = true;

	((ToggleButton) findViewById(R.id.tglRadDeg)).setChecked(true);//DegMod true-> checked
	((ToggleButton) findViewById(R.id.tglRadDegX)).setChecked(true);

	final int textcolor_deg = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_deg);
	((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textcolor_deg);
	((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textcolor_deg);

	((TextView) findViewById(R.id.tglRadDeg)).setText(this.getResources().getString(R.string.deg));
	((TextView) findViewById(R.id.tglRadDegX)).setText(this.getResources().getString(R.string.deg_));

	Button btRad = findViewById(R.id.btRad);
	Button btDeg = findViewById(R.id.btDeg);
	
	btDeg.setTextColor(textcolor_deg);
	
	toNormalView();
	calculate();
}

/**
 * The flag is set before calculate() so that the result is redone in radians.
 */
public void toRadMod(View v){
	Function.isDegMod = false;

	((ToggleButton) findViewById(R.id.tglRadDeg)).setChecked(false);//DegMod false-> unchecked
	((ToggleButton) findViewById(R.id.tglRadDegX)).setChecked(false);

	int textColor = ((TextView) findViewById(R.id.bt1)).getCurrentTextColor();
	((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor);
	((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor);

	((TextView) findViewById(R.id.tglRadDeg)).setText(this.getResources().getString(R.string.rad));
	((TextView) findViewById(R.id.tglRadDegX)).setText(this.getResources().getString(R.string.rad_));

	Button btRad = findViewById(R.id.btRad);
	Button btDeg = findViewById(R.id.btDeg);
	
	btRad.setTextColor(Color.GREEN);
	btDeg.setTextColor(Color.GRAY);
	
	toNormalView();
	calculate();
}

//---------units------

public void showConstants(View v){

	showConstants();
	return;
}

/**
 * Opens UnitConversions on the "Constants" page with value "1" and request code 1. If no activity
 * can handle it, the exception message is shown in current_tvResult.
 */
public void showConstants() {
	Intent iUnitConversions = new Intent(this, UnitConversions.class);

	EditText editText = focusedEditText();
	Editable edExpr = editText.getText();
	String expression = edExpr.toString().trim();
	String value = "1";

	iUnitConversions.putExtra("value", value);
	iUnitConversions.putExtra("quantity", "Constants");

    try {
             startActivityForResult(iUnitConversions, 1); }
             catch (ActivityNotFoundException e) {

                e.printStackTrace();

                current_tvResult.setText(e.getMessage()+"");
          }

}


}
