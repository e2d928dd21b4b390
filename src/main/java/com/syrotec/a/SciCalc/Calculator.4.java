package com.syrotec.a.SciCalc;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Iterator;

public class Calculator extends AppCompatActivity {

    static boolean isMultiInputPane = true;
    static boolean insertPanelAtBottom = false;
    static int decimalPlaces = 4;
    static int notation = 0;
    private static boolean isAngleForCis = true;
    private static boolean isJforI = false;
    static int expressionType = 1; // 1 Function, 2 Parametric, 4 Points
    public static TextView tvExpr7;
    public static TextView tvExpr8;
    public static float screenDensity;
    static String eqBtnText = "STO";
    static CExpression f = new CExpression("1");
    static String result;
    static String result2;
    static int btnTextColorEq, errTextColor = Color.rgb(255, 33, 33);
    int colorMain;
    LinearLayout pBlakWhite_fullScreen;
    TextView current_tvResult;
    static int current_tvResult_textColor;
    EditText currentEditText;
    static Button btFnNum;
    TextView btSto;
    boolean forValues;
    GraphCanvas gCanvas;
    boolean singleGraph;

    String color_fOf0;
    String f_;
    /**
     * The colour is read when the instance is created, so a later assignment to color_fOf0 does
     * not change these prefixes.
     */
    String fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
    String pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";
    int fnNum = 0;
    String errMessage = "";

    InputArrayList inputArrayList;
    ScrollableInputViews scrollableInputViews;
    LinearLayout pGraphMultiInput;

    public int numberOfSelectedFunctions;

    public int[] expressionTypes = new int[8];
    { // initialize the array with type 1: functions
        for (int i = 0; i < 8; i++) expressionTypes[i] = 1;
    }

    public int[] colors = GraphCanvas.colors;
    LinearLayout pGraphCanvas_multiInput;

    public static TextView tvResult;

    public void closeCanvas_MultiInput(View v) {
        toNormalView();
    }

    public void drawMultiGraphs_old(View v) {
        drawMultiGraphs_old();
    }

    public void drawMultiGraphs_old() {
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        setExpressionsForGraphing_old();
        tvResult.scrollTo(0, 0);
        displayGraphCanvas();
    }

    void displayGraphCanvas() {
        // With nothing to draw, the canvas stays hidden and an error is shown in tvResult.
        if (gCanvas.numExprs < 1) { // no expression selected
            // show tvResult
            displayTvResult();
            tvResult.setTextColor(errTextColor);
            tvResult.setText("No Function is selected.");
        } else {
            // show full graph pane
            pGraphCanvas_multiInput.setVisibility(View.VISIBLE);
            pBlakWhite_fullScreen.setVisibility(View.VISIBLE);
            gCanvas.setVisibility(View.VISIBLE);
            findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
            pGraphMultiInput.setVisibility(View.GONE);
            // The multi-input pane hides tvResult while graphing, and the single pane shows pTrans
            // instead.
            if (isMultiInputPane) hideTvResult(); else findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
            findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
            findViewById(R.id.pTrig).setVisibility(View.GONE);
            gCanvas.invalidate();

            if (numberOfSelectedFunctions == 1) {
            }
        }
    }

    public void drawMultiGraphs(View v) {
        drawMultiGraphs();
    }

    /**
     * The graph is always drawn from the multi-input pane, so the UI switches to it first. No
     * selection, or more than 6, is reported in tvResult instead.
     */
    private void drawMultiGraphs() {
        if (!isMultiInputPane)
            toMultiInputPanelsUI();
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        int numOfExprSelected = findNumberOfSelectedExprssions();
        if (numOfExprSelected == 0) {
            // show tvResult
            displayTvResult();
            String err = "<html><font color=yellow>Number of expressions selected: </font><font color=red>"
                    + numOfExprSelected + "</font><br />" +
                    "Select at least " +
                    " <font color=green>1 expression</font> " +
                    " to graph.<br /></html>";
            tvResult.setText(Html.fromHtml(err));
        } else if (numOfExprSelected > 6) {
            // show tvResult
            displayTvResult();
            String err = "<html><font color=yellow>Number of expressions selected: </font><font color=red>"
                    + numOfExprSelected + "</font><br />" +
                    "Only a maximum of" +
                    " <font color=green>6</font> expressions" +
                    " can be graphed at the same time.<br /></html>";
            tvResult.setText(Html.fromHtml(err));
        } else {
            setExpressionsForGraphing();
            displayGraphCanvas();
        }
    }

    private void setExpressionsForGraphing() {
        fnNum = 0;
        singleGraph = false;
        gCanvas.singleGraph = false;
        gCanvas.derGraph = false;
        GraphCanvas.pointPlotting = 1;
        // The count uses the same isChecked test as the loop below, so the arrays hold exactly the
        // checked panels. Blank checked panels are included. The caller allows at most 6 of them,
        // within the 8 type slots.
        int numOfExprSelected = findNumberOfSelectedExprssions();
        String[] exprs = new String[numOfExprSelected];
        int curvesIndex[] = new int[numOfExprSelected];
        int index = 0;

        Iterator iterPanels = inputArrayList.iterator();
        for (int i = 0; i < inputArrayList.size(); i++) {
            InputPanel inputPanel = (InputPanel) inputArrayList.get(i);
            EditText et = inputPanel.etExpr;
            String expr = et.getText().toString();
            if (inputPanel.cbExpr.isChecked()) {
                Editable edExpr = et.getText();
                // Checked panels are packed into consecutive slots. curvesIndex keeps each one's
                // original panel position, for example panels 0 and 3 give curvesIndex {0, 3}.
                exprs[index] = edExpr.toString();
                curvesIndex[index] = i;
                expressionTypes[index] = getExpressionType(expr);
                index++;
            }
        }
        // The array reference is shared, not copied, so later writes to expressionTypes also
        // change gCanvas.graphTypes.
        gCanvas.graphTypes = this.expressionTypes;
        gCanvas.curvesIndex = curvesIndex;
        gCanvas.curvesColor = CoordinateSystem.colors;
        gCanvas.setExpressions(exprs);
    }

    int findNumberOfSelectedExprssions() {
        Iterator iterPanels = this.inputArrayList.iterator();
        int numOfExprSelected = 0;
        // The selected-function counter is reset here as a side effect and counts only checked
        // type-1 expressions.
        numberOfSelectedFunctions = 0;
        while (iterPanels.hasNext()) {
            InputPanel obj = (InputPanel) iterPanels.next();
            Editable edExpr = obj.etExpr.getText();
            String expr = edExpr.toString().trim();
            if (obj.cbExpr.isChecked()) {
                if (getExpressionType(expr) == 1)
                    numberOfSelectedFunctions++;
                numOfExprSelected++;
            }
        }
        return numOfExprSelected;
    }

    private void setExpressionsForGraphing_old() {
        fnNum = 0;
        singleGraph = false;
        gCanvas.singleGraph = false;
        gCanvas.derGraph = false;
        GraphCanvas.pointPlotting = 1;

        // The input UI is switched to the current expression type before the six slots are read.
        if (expressionType == 1) toFunctionUI();
        else if (expressionType == 2) toParamUI();
        else if (expressionType == 4) toPointsUI();

        String[] exprs = new String[6];
        int curvesIndex[] = new int[6];

        int numExprsSelected = 0;
        CharSequence csq_tvExpr1 = ((TextView) findViewById(R.id.tvExpr1)).getText();
        CharSequence csq_tvExpr2 = ((TextView) findViewById(R.id.tvExpr2)).getText();
        CharSequence csq_tvExpr3 = ((TextView) findViewById(R.id.tvExpr3)).getText();
        CharSequence csq_tvExpr4 = ((TextView) findViewById(R.id.tvExpr4)).getText();
        CharSequence csq_tvExpr5 = ((TextView) findViewById(R.id.tvExpr5)).getText();
        CharSequence csq_tvExpr6 = ((TextView) findViewById(R.id.tvExpr6)).getText();
        // Slots that are unchecked or blank are skipped. Each kept slot goes to the next free
        // position, and curvesIndex records its slot number from 0 to 5.
        if (((CheckBox) findViewById(R.id.cbf1)).isChecked() && !csq_tvExpr1.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr1.toString();
            curvesIndex[numExprsSelected] = 0;
            expressionTypes[0] = getExpressionType(csq_tvExpr1.toString());
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf2)).isChecked() && !csq_tvExpr2.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr2.toString();
            curvesIndex[numExprsSelected] = 1;
            expressionTypes[1] = getExpressionType(csq_tvExpr2.toString());
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf3)).isChecked() && !csq_tvExpr3.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr3.toString();
            curvesIndex[numExprsSelected] = 2;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr3.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[2];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf4)).isChecked() && !csq_tvExpr4.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr4.toString();
            curvesIndex[numExprsSelected] = 3;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr4.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[3];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf5)).isChecked() && !csq_tvExpr5.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr5.toString();
            curvesIndex[numExprsSelected] = 4;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr5.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[4];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf6)).isChecked() && !csq_tvExpr6.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr6.toString();
            curvesIndex[numExprsSelected] = 5;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr6.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[5];
            numExprsSelected++;
        }
        gCanvas.graphTypes = this.expressionTypes;
        gCanvas.curvesIndex = curvesIndex;
        // The count is passed because the six-entry array may be only partly filled.
        gCanvas.setExpressions(exprs, numExprsSelected);
    }

    public void cancelMultiGraph(View v) {
        fnNum = 0;
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        currentEditText.setText(f_);
        toNormalView();
    }

    public void editFunction(View v) {
        TextView tv = (TextView) v;
        CharSequence csq_tv = tv.getText();
        // Views whose text contains "Reserved" are ignored completely.
        if (csq_tv.toString().indexOf("Reserved") < 0) {
            CharSequence oldExpr = currentEditText.getText();
            // Blank text leaves the input untouched, but the function number below is still set.
            if (!(csq_tv.toString().trim().equals(""))) {
                Editable edExpr;
                if (isMultiInputPane) {
                    int selectedIndex = InputArrayList.selectedIndex;
                    // The text goes into a new panel inserted after the selected one, or after the
                    // last one when insertPanelAtBottom is set.
                    if (insertPanelAtBottom) selectedIndex = inputArrayList.numOfPanels - 1;
                    InputPanel inputPanel = (InputPanel) inputArrayList.get(selectedIndex);
                    inputPanel.insertInputPanel_animator();
                    edExpr = ((InputPanel) inputArrayList.get(selectedIndex + 1)).etExpr.getText();
                    final InputPanel newInputPanel = (InputPanel) inputArrayList.get(selectedIndex + 1);
                    // scroll the new input panel into view once it is laid out
                    Handler handler3 = new Handler();
                    // The scroll is delayed by 500 ms so the new panel has been laid out before
                    // its bounds are read. The 5 * screenDensity term adds a margin of about 5 dp.
                    handler3.postDelayed(new Runnable() {
                        public void run() {
                            scrollableInputViews.requestLayout();
                            Rect scrollBounds = new Rect(newInputPanel.getLeft(), newInputPanel.getTop(),
                                    newInputPanel.getWidth(), newInputPanel.getHeight() + (int) (5 * screenDensity));
                            newInputPanel.requestRectangleOnScreen(scrollBounds, false);
                        }
                    }, 500);
                } else edExpr = currentEditText.getText();
                edExpr.clear();
                edExpr.append(csq_tv);
            }
            // Slots 1 to 6 map to colors[0] to colors[5]. Slots 7 and 8 reset the function number
            // to 0 and use the main colour.
            if (tv == findViewById(R.id.tvExpr1)) {
                fnNum = 1;
                btFnNum.setText("①");
                btFnNum.setBackgroundColor(colors[0]);
            } else if (tv == findViewById(R.id.tvExpr2)) {
                fnNum = 2;
                btFnNum.setText("②");
                btFnNum.setBackgroundColor(colors[1]);
            } else if (tv == findViewById(R.id.tvExpr3)) {
                fnNum = 3;
                btFnNum.setText("③");
                btFnNum.setBackgroundColor(colors[2]);
            } else if (tv == findViewById(R.id.tvExpr4)) {
                fnNum = 4;
                btFnNum.setText("④");
                btFnNum.setBackgroundColor(colors[3]);
            } else if (tv == findViewById(R.id.tvExpr5)) {
                fnNum = 5;
                btFnNum.setText("⑤");
                btFnNum.setBackgroundColor(colors[4]);
            } else if (tv == findViewById(R.id.tvExpr6)) {
                fnNum = 6;
                btFnNum.setText("⑥");
                btFnNum.setBackgroundColor(colors[5]);
            } else if ((tv == findViewById(R.id.tvExpr7)) || (tv == findViewById(R.id.tvExpr8))) {
                fnNum = 0;
                btFnNum.setText(R.string.exprIndex);
                btFnNum.setBackgroundColor(colorMain);
            }

            Toast.makeText(this, "Enter/edit f" + fnNum + "(x) or p" + fnNum + "(t) or pts_" + fnNum + ". You can use any input box.", Toast.LENGTH_LONG).show();

            pGraphMultiInput.setVisibility(View.GONE);
            toNormalView();
        }
    }

    public void calculate() {
        currentEditText = focusedEditText();
        calculate(currentEditText);
    }

    public EditText focusedEditText() {
        int selectedIndex = InputArrayList.selectedIndex;
        // A selectedIndex of -1 means nothing is selected, so the panels are refreshed and the
        // first one is chosen.
        if (selectedIndex == -1) {
            inputArrayList.updatePPanels();
            InputArrayList.selectedIndex = selectedIndex = 0;
        }
        // An index one past the end wraps back to the first panel.
        if (selectedIndex == inputArrayList.size() || selectedIndex == inputArrayList.numOfPanels) {
            selectedIndex = 0;
            InputArrayList.selectedIndex = 0;
        }
        // Only the multi-input pane switches currentEditText. Otherwise the previous field is
        // kept. The panel is the edit text's grandparent view.
        if (isMultiInputPane) {
            currentEditText = ((InputPanel) inputArrayList.get(selectedIndex)).etExpr;
            current_tvResult = ((InputPanel) currentEditText.getParent().getParent()).tvResult;
            btSto = ((InputPanel) currentEditText.getParent().getParent()).btSto;
        }
        currentEditText.requestFocus();
        return currentEditText;
    }

    public void calculate(View v) {
        toNormalView();
        String expr = getExpr();
        this.setExpressionType(expr);
        // The expression is read again after setExpressionType, so the later steps use whatever
        // the input holds once the type has been set.
        expr = getExpr();
        // The STO button and result colour are reset first, so an earlier error state does not
        // carry over to this evaluation.
        btSto.setTextColor(btnTextColorEq);
        btSto.setText("STO");
        current_tvResult.setTextColor(current_tvResult_textColor);
        if (expressionType == 4) {// Points
            checkPoints();
        } else {
            int indexComma = expr.indexOf(',');
            // No comma means a single formula, and a comma means an x,y parametric pair.
            if (indexComma < 0) // single formula
                calculate(expr);
            else if (indexComma >= 0) {// parametric
                calculate(getExprX(), getExprY());
            }
        }
    }

    void calculate(String exprX, String exprY) {
        // The X result is saved before Y is evaluated, because calculate(exprY) overwrites the
        // static result.
        calculate(exprX);
        String resultX = result;
        if (CExpression.hasVar(getExpr(), "tx")) {
            String s = current_tvResult.getText().toString();
            s = pOf0 + "(" + resultX + ", ...)";
            current_tvResult.setText(Html.fromHtml(s));
        } else current_tvResult.setText("(" + resultX + ", ...)");

        calculate(exprY);
        // The combined pair replaces the partial one only when errMessage is blank.
        if (errMessage.trim().equals("")) {
            String s = pOf0 + "(" + resultX + ", " + result + ")";
            current_tvResult.setText(Html.fromHtml(s));
            eqBtnText = "STO";
            btSto.setText("STO");
        }
    }

    public void calculate(String expr) {
        try {
            // Expressions are evaluated only at 0, so y, r and θ are rejected instead of being
            // given a value.
            f.setUpAndCheck("" + expr);
            if (Function.hasVar(f.formula(), "y"))
                throw new InvalidFunctionExpressionException("Variable y cannot be used in numeric expressions.", "", "");
            if (Function.hasVar(f.formula(), "r"))
                throw new InvalidFunctionExpressionException("Variable r cannot be used in numeric expressions.", "", "");
            if (Function.hasVar(f.formula(), "θ"))
                throw new InvalidFunctionExpressionException("Variables θcannot be used in numeric expressions.", "", "");

            C z = f.valueAtC(0);
            result = z.format(decimalPlaces, notation);
            // Which polar form comes first follows isDegMod. The angle phi is in radians, and *
            // 180 / Math.PI converts it to degrees, e.g. phi = π/2 gives 90°.
            if (Function.isDegMod)
                result2 = result + "<br>= " + new C(z.norm()) + " * e^(" + new C(z.phi) + "i) <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi * 180 / Math.PI) + "°) <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi) + ") <br>= " +
                        new C(z.norm()) + " * (" + new C(z.phi * 180 / Math.PI).cis() + ")";
            else
                result2 = result + "<br>= " + new C(z.norm()) + " * e^(" + new C(z.phi) + "i)<br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi) + ") <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi * 180 / Math.PI) + "°)<br>= " +
                        new C(z.norm()) + " * (" + new C(z.phi).cis() + ")";
            // The angle symbol is substituted before the i-to-j swap, so when both options are on
            // no "cis" text is left for the character replace to alter.
            if (isAngleForCis) {
                result = result.replace("cis", "∠");
                result2 = result2.replace("cis", "∠");
            }
            if (isJforI) {
                result = result.replace('i', 'j');
                result2 = result2.replace('i', 'j');
            }
            displayCalculatedResult();

        } catch (InvalidFunctionExpressionException ifee) {
            current_tvResult.setTextColor(Color.rgb(130, 130, 130)); // gray;
            btSto.setTextColor(Color.RED);
            btSto.setText(R.string.qsMark);
            // With no offending token, only the message is kept. Otherwise the text before the
            // token is shown in black and the token in red, as HTML.
            if (ifee.getErr().trim().equals(""))
                errMessage = "" + ifee.getMessage();
            else
                errMessage = ifee.getMessage() + ": " + ifee.getErr().trim() +
                        "<br> <font color=black>" + ifee.getBefore() + "</font>" + "<font color=red>" + ifee.getErr() + "</font>";
        }
    }

    public void displayCalculatedResult() {
        current_tvResult.setText(this.result);
        // The f(0) label is added only when the formula uses x. A constant expression shows its
        // bare value.
        if (CExpression.hasVar(f.formula(), "x")) {// like f(0)
            eqBtnText = "STO";
            btSto.setText("STO");
            CharSequence csq_tvResult = current_tvResult.getText();
            String s = fOf0 + csq_tvResult;
            current_tvResult.setText(Html.fromHtml(s));
        }
    }

    public void displayCalculatedResults() {
        for (int i = 0; i < inputArrayList.size(); i++) {
            InputPanel inputPanel = (InputPanel) inputArrayList.get(i);
            CharSequence text = ((InputPanel) inputArrayList.get(i)).btSto.getText();
            CharSequence calculatedResult = inputPanel.tvResult.getText();
            int i1 = calculatedResult.toString().indexOf("f(0)") + calculatedResult.toString().indexOf("p(0)");
            // The label is the text up to and including the first '='. With no '=', the label is
            // empty and the whole text is treated as the value.
            int index = calculatedResult.toString().indexOf("=");
            inputPanel.tvResult.setTextColor(current_tvResult_textColor);

            String identifier = calculatedResult.toString().substring(0, index + 1);
            String expr = calculatedResult.toString().substring(index + 1);
            String s = "<html><font color=#" + color_fOf0 + ">" + identifier + "</font>" + expr;
            inputPanel.tvResult.setText(Html.fromHtml(s));

            // A "?" on a panel's STO button marks a failed evaluation, so that panel's result is
            // greyed and its button turned red.
            if (text.toString().contains("?")) {
                inputPanel.tvResult.setTextColor(Color.rgb(130, 130, 130)); // gray;
                inputPanel.btSto.setTextColor(Color.RED);
            }
        }
    }

    public boolean checkEndPoints(String expr) {
        boolean z;
        if (expressionType == 4) // points
            z = true;
        else {
            // The interval is the text after the first '='. With no '=' the index is -1, so the
            // whole expression is used.
            String s = expr.substring(expr.indexOf("=") + 1);
            // Only the first comma splits the interval, so the left end point cannot itself
            // contain a comma. For s = "(1.33,(2))", indexCom is 5, the left text is "1.33" and
            // the right text is "(2)".
            int indexCom = s.indexOf(',');
            double leftEnd, rightEnd;
            try {
                if (indexCom <= 0)
                    throw new InvalidFunctionExpressionException("Interval: An end point missing", "");
                // e.g. s = "(1.33,(2))"
                if (!s.startsWith("("))
                    throw new InvalidFunctionExpressionException("Missing ( before end point", " ");

                Function endPointL = new Function(s.substring(1, indexCom));
                // The complex-value check on the left end is skipped when forValues is set. The
                // right end is always checked.
                if (Function.hasVar(endPointL.formula(), "ij") && !forValues)
                    throw new InvalidFunctionExpressionException("Left end-point: must be real number.", " ");
                if (Function.hasVar(endPointL.formula()))
                    throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
                leftEnd = endPointL.calculate();
            } catch (InvalidFunctionExpressionException ifee) {
                current_tvResult.setTextColor(errTextColor);
                current_tvResult.setText("Invalid Interval");
                btSto.setTextColor(Color.RED);
                btSto.setText(R.string.qsMark);
                errMessage = "Interval: left end point: " + ifee.getMessage() + " </font>" + "<font color=red>" + ifee.getErr() + "</font>";
                return false;
            }
            try {
                if (!s.endsWith(")"))
                    throw new InvalidFunctionExpressionException("Missing ) after end point or extra characters after interval", " ");
                Function endPointR = new Function(s.substring(indexCom + 1, s.length() - 1));
                if (Function.hasVar(endPointR.formula(), "ij"))
                    throw new InvalidFunctionExpressionException("Right end-point: must be real number.", " ");
                if (Function.hasVar(endPointR.formula()))
                    throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
                rightEnd = endPointR.valueAt(0);

                // The ends must be strictly increasing, so an interval such as (2,2) is rejected.
                if (!(leftEnd < rightEnd)) {
                    throw new InvalidFunctionExpressionException("Right end point must be bigger than left end point.", "", "");
                }
                z = true;
            } catch (InvalidFunctionExpressionException ifee) {
                current_tvResult.setTextColor(errTextColor);
                current_tvResult.setText("  Invalid Interval");
                btSto.setTextColor(Color.RED);
                btSto.setText(R.string.qsMark);
                errMessage = "Interval: right end point: " + ifee.getMessage() + " </font>" + "<font color=red>" + ifee.getErr() + "</font>";
                z = false;
            }
        }
        return z;
    }
}
