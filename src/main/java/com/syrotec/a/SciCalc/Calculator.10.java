package com.syrotec.a.SciCalc;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Main calculator activity. It colors the keypad and input panels for the chosen scheme and starts
 * the graph, number-format, quantities and help screens. Several settings are static, so every
 * instance shares them.
 */
public class Calculator extends AppCompatActivity {
    static public TextView tvResult;
    GraphCanvas gCanvas;
    static boolean isFree = true;
    /**
     * Default number of decimal places. It is sent as a string to NumberFormatUI.
     */
    static int decimalPlaces = 4;
    static int notation = 0;
    /**
     * Sent to the full-screen graph under the key "graphType", which is separate from the indexed
     * "graphTypes" keys.
     */
    static int expressionType = 1;
    private String selectedBackground;
    static CExpression f = new CExpression("1");
    private boolean blendDisplayWindowColor;

    ToggleButton cbBlackCanvas;
    int textColor_insert, textColor_sto, textColor_adv, textColor_Graph, textColor_epi, textColor_var, textColor_num, textColor_opr,
            textColor_paran, textColor_exp, textColor_trig, textColor_inv_trig, textColor_hyp, textColor_inv_hyp,
            textColor_deg;

    static int current_tvResult_textColor;
    static int current_etExpr_textColor;
    /**
     * Six hex digits with no leading '#'. The HTML prefixes below insert "#" in front of it.
     */
    String color_fOf0;
    /**
     * setTextColors rebuilds fOf0 and pOf0 once color_fOf0 has been chosen, so the values set here
     * only last until that first call.
     */
    String color_fOf0_init = "008700",
            fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>",
            pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";
    InputArrayList inputArrayList;

    EditText currentEditText;

    /**
     * Selects a case in setTextColors. Any id the switch does not list falls to the default
     * branch, which turns every button label white.
     */
    int colorSchemeSelectedId;
    int id_checkedFSE;
    int id_checkedDecimalPlaces;
    TextView current_tvResult;

    /**
     * Colors are set in three stages: base colors from the blend flag and resources, then the
     * scheme switch overriding a subset, then applying the results to views. The stages must stay
     * in this order because each scheme only overrides some colors. When blendDisplayWindowColor
     * is set, selectedBackground must be non-null. inputArrayList must hold at least one panel.
     */
    void setTextColors() {
        if (blendDisplayWindowColor) {
            current_tvResult_textColor = Color.WHITE;
            color_fOf0 = color_fOf0_init;
            // "black" and "blackPlain" both give opaque white expression text. Any other
            // background uses the resource color.
            if (selectedBackground.equals("black"))
                current_etExpr_textColor = Color.argb(255, 255, 255, 255);
            else if (selectedBackground.equals("blackPlain"))
                current_etExpr_textColor = Color.argb(255, 255, 255, 255);
            else
                current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
        } else {
            current_tvResult_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_tv_result);
            current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
            color_fOf0 = color_fOf0_init;
        }

        textColor_insert = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_bt_insert);
        textColor_sto = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_sto);
        textColor_adv = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_adv);
        // The graph keys start with the insert color. Only some schemes give them their own color.
        textColor_Graph = textColor_insert;
        textColor_num = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_num);
        textColor_epi = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_epi);
        textColor_var = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_var);
        textColor_opr = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_operators);
        textColor_paran = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_paran);
        textColor_exp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_exp);
        textColor_trig = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_trig);
        textColor_inv_trig = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_inv_trig);
        textColor_hyp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_hyp);
        textColor_inv_hyp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_inv_hyp);
        textColor_deg = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_deg);

        // Each case overrides only what it names, so it relies on the defaults assigned above.
        switch (colorSchemeSelectedId) {
            case R.id.mnBlackScheme:
                // This scheme changes the expression text color only when blending is on.
                // Otherwise it restates the resource color.
                if (blendDisplayWindowColor) {
                    current_etExpr_textColor = Color.rgb(224, 224, 66);
                } else
                    current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
                break;
            case R.id.rbGrayScheme:
                // The default colors above are kept.
                break;
            case R.id.rbBlueScheme:
                textColor_Graph = ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_var = Color.rgb(0, 0, 255);
                textColor_hyp = Color.rgb(225, 225, 225);
                textColor_inv_hyp = Color.rgb(0, 255, 255);
                break;
            case R.id.rbSlateBlueScheme:
                textColor_Graph = ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
                textColor_var = Color.rgb(0, 0, 255);
                textColor_hyp = Color.rgb(225, 225, 225);
                textColor_inv_hyp = Color.rgb(0, 255, 255);
                break;
            case R.id.rbGreenScheme:
                textColor_Graph = Color.rgb(0, 201, 201);
                textColor_epi = Color.rgb(0, 192, 192);

                // For the green scheme, the f(0) label color changes only when blending is on.
                if (blendDisplayWindowColor)
                    color_fOf0 = "660000";
                break;
            // The violet and pink schemes differ only in textColor_sto. The alpha values below
            // give translucent black or white labels.
            case R.id.rbVioletScheme:
                textColor_sto = Color.rgb(231, 162, 90);
                textColor_Graph = Color.argb(177, 0, 0, 0);
                textColor_adv = Color.argb(219, 255, 255, 255);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_num = Color.argb(99, 0, 0, 0);
                textColor_epi = Color.argb(75, 0, 0, 0);
                textColor_opr = Color.argb(174, 255, 255, 255);
                textColor_var = Color.argb(174, 255, 255, 255);
                textColor_exp = Color.argb(210, 255, 255, 255);
                textColor_trig = Color.argb(180, 255, 255, 255);
                textColor_hyp = Color.argb(174, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 0, 255, 255);
                color_fOf0 = "660000";
                break;
            case R.id.rbPinkScheme:
                textColor_sto = Color.rgb(241, 62, 92);
                textColor_Graph = Color.argb(177, 0, 0, 0);
                textColor_adv = Color.argb(219, 255, 255, 255);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_num = Color.argb(99, 0, 0, 0);
                textColor_epi = Color.argb(75, 0, 0, 0);
                textColor_opr = Color.argb(174, 255, 255, 255);
                textColor_var = Color.argb(174, 255, 255, 255);
                textColor_exp = Color.argb(210, 255, 255, 255);
                textColor_trig = Color.argb(180, 255, 255, 255);
                textColor_hyp = Color.argb(174, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 0, 255, 255);
                color_fOf0 = "660000";
                break;
            // This branch also catches any unlisted id. It leaves current_etExpr_textColor and
            // color_fOf0 as set in the first stage.
            default:
                textColor_insert = Color.argb(255, 255, 255, 255);
                textColor_sto = Color.argb(255, 255, 255, 255);
                textColor_adv = Color.argb(255, 255, 255, 255);
                textColor_Graph = Color.argb(255, 255, 255, 255);
                textColor_num = Color.argb(255, 255, 255, 255);
                textColor_epi = Color.argb(255, 255, 255, 255);
                textColor_var = Color.argb(255, 255, 255, 255);
                textColor_opr = Color.argb(255, 255, 255, 255);
                textColor_paran = Color.argb(255, 255, 255, 255);
                textColor_exp = Color.argb(255, 255, 255, 255);
                textColor_trig = Color.argb(255, 255, 255, 255);
                textColor_inv_trig = Color.argb(255, 255, 255, 255);
                textColor_hyp = Color.argb(255, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 255, 255, 255);
                textColor_deg = Color.argb(255, 255, 255, 255);
        }

        ((InputPanel) inputArrayList.get(0)).btSto
                .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor_sto));
        // Rebuilt after the switch so the prefixes pick up any scheme-specific f(0) color.
        fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
        pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";

        // Every panel gets the same expression color, a fixed translucent blue (alpha 162) for its
        // checkbox, and the scheme's store color.
        for(int i=0; i<inputArrayList.size(); i++) {
            InputPanel inputPanel = inputArrayList.get(i);
            inputPanel.etExpr.setTextColor(current_etExpr_textColor);
            inputPanel.cbExpr.setTextColor(Color.argb(162, 0, 0, 255));
            inputPanel.btSto.setTextColor(textColor_sto);
        }

        // Runs after the prefixes and panel colors are updated.
        displayCalculatedResults();

        ((TextView) findViewById(R.id.btRCL)).setTextColor(textColor_sto);
        ((TextView) findViewById(R.id.btRCL_encl)).setTextColor(textColor_sto);
        ((TextView) findViewById(R.id.btLP)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btRP)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btComma)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btSemicol)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btGraph)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btSolve)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btValues)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btDf)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btIntegral)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btGraphPlus)).setTextColor(textColor_Graph);
        ((TextView) findViewById(R.id.btIntersection_2Fns)).setTextColor(textColor_Graph);
        ((TextView) findViewById(R.id.btX)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.btT)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.btTheta)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.bt1)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt2)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt3)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt4)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt5)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt6)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt7)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt8)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt9)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt0)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.btPt)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.btE)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btPi)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btI)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btCis)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btPlus)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btMultiply)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btMinus)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btDiv)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btPower)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btExp)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLog)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btSqrt)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btFactorial)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btRound)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btCeil)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btAbs)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLn)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLog2)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btCbrt)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btGammma)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btPsi)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btFloor)).setTextColor(textColor_exp);

        ((TextView) findViewById(R.id.cbInvX)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.cbInv)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.cbHyp)).setTextColor(textColor_hyp);

        // The rad/deg toggles follow Function.isDegMod at the time of this call: trig color in
        // degree mode, number color otherwise.
        if (Function.isDegMod) {
            ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor_trig);
            ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor_trig);
        } else {
            ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor_num);
            ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor_num);
        }

        ((TextView) findViewById(R.id.btSin)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCos)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btTan)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCsc)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btSec)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCot)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btASin)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACos)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btATan)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACsc)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btASec)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACot)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btSinh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCosh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btTanh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCsch)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btSech)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCoth)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btASinh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACosh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btATanh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACsch)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btASech)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACoth)).setTextColor(textColor_inv_hyp);
    }


    /**
     * Handler that takes a View, for a layout click. It passes the toggle's current checked state
     * to the canvas.
     */
    public void changeCanvasColor(View view) {
        gCanvas.changeCanvasColor(cbBlackCanvas.isChecked());
    }

    /**
     * Clears the inverse and hyperbolic checkboxes and restores the plain trig labels. The gray
     * set here replaces the scheme colors on cbInv and cbHyp until setTextColors runs again.
     */
    private void reset() {
        ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
        ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);

        ((TextView) findViewById(R.id.btSin)).setText("sin");
        ((TextView) findViewById(R.id.btCos)).setText("cos");
        ((TextView) findViewById(R.id.btTan)).setText("tan");
        ((TextView) findViewById(R.id.btCsc)).setText("csc");
        ((TextView) findViewById(R.id.btSec)).setText("sec");
        ((TextView) findViewById(R.id.btCot)).setText("cot");
        ((TextView) findViewById(R.id.btSinh)).setText("sinh");
        ((TextView) findViewById(R.id.btCosh)).setText("cosh");
        ((TextView) findViewById(R.id.btTanh)).setText("tanh");
        ((TextView) findViewById(R.id.btCsch)).setText("csch");
        ((TextView) findViewById(R.id.btSech)).setText("sech");
        ((TextView) findViewById(R.id.btCoth)).setText("coth");

        ((TextView) findViewById(R.id.cbInv)).setTextColor(Color.GRAY);
        ((TextView) findViewById(R.id.cbHyp)).setTextColor(Color.GRAY);

    }

    private void showSettings() {
    }


    /**
     * Every extra is sent as a string (for example 3 becomes "3"), so the receiving activity must
     * parse each one. Per-expression keys carry suffixes 0 to numExprs-1.
     */
    public void fullScreen(View view) {
        Intent iGraph = new Intent(this, GraphCanvas_FullScr.class);
        iGraph.putExtra("numExprs", "" + gCanvas.numExprs);
        int i;
        for (i = 0; i < gCanvas.numExprs; i++) {
            iGraph.putExtra("exprs" + i, gCanvas.exprs[i]);
            iGraph.putExtra("interval" + i, "" + gCanvas.intervals[i]);
            iGraph.putExtra("curvesIndex" + i, "" + gCanvas.curvesIndex[i]);
            iGraph.putExtra("graphTypes" + i, "" + gCanvas.graphTypes[i]);
        }
        // This makes keys graphTypes0 to graphTypes5 always present, whatever numExprs is. It
        // requires graphTypes to have at least 6 entries.
        for (i = 0; i < 6; i++) {
            iGraph.putExtra("graphTypes" + i, "" + gCanvas.graphTypes[i]);
        }
        iGraph.putExtra("xScale", "" + gCanvas.xAxis.scale);
        iGraph.putExtra("yScale", "" + gCanvas.yAxis.scale);
        iGraph.putExtra("xMajorTicks", "" + gCanvas.xMajorTicks);
        iGraph.putExtra("yMajorTicks", "" + gCanvas.yMajorTicks);
        iGraph.putExtra("xAxisMajorTicks", "" + gCanvas.xAxis.majorTicks);
        iGraph.putExtra("yAxisMajorTicks", "" + gCanvas.yAxis.majorTicks);
        iGraph.putExtra("cart", "" + gCanvas.cart);
        iGraph.putExtra("derGraph", "" + gCanvas.derGraph);
        iGraph.putExtra("singleGraph", "" + gCanvas.singleGraph);
        iGraph.putExtra("coarseness", "" + gCanvas.coarseness);
        iGraph.putExtra("cness", "" + gCanvas.cness);
        iGraph.putExtra("extension", "" + gCanvas.extension);
        iGraph.putExtra("extn", "" + gCanvas.extn);
        iGraph.putExtra("isFree", "" + isFree);
        iGraph.putExtra("showPromotionalText", "" + gCanvas.showPromotionalText);
        iGraph.putExtra("showPromotionalText_FullScrn", "" + gCanvas.showPromotionalText_FullScrn);
        // Sends the toggle state, so the full-screen canvas opens with the same background as the
        // embedded one.
        iGraph.putExtra("blackCanvas", "" + cbBlackCanvas.isChecked());
        iGraph.putExtra("graphType", "" + expressionType);

        // If the activity cannot be started, the error text is shown in the focused panel's result
        // view instead of crashing.
        try {
            startActivity(iGraph);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
    }


    public void showAbout() {
        Intent intntAbout = new Intent(this, CalcAbout.class);
        try {
            startActivity(intntAbout);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            // Uses the static tvResult, unlike fullScreen, which writes to current_tvResult.
            tvResult.setText("" + e.getMessage());
        }
    }


    private void showInstruction() {
        Intent intntInstruction = new Intent(this, CalcInstruction.class);
        try {
            startActivity(intntInstruction);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            tvResult.setText("" + e.getMessage());
        }
    }


    private void showLongPresses() {
        Intent intntLongPresses = new Intent(this, CalcLongPresses.class);
        try {
            startActivity(intntLongPresses);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            tvResult.setText("" + e.getMessage());
        }
    }


    /**
     * Click handler that delegates to the overload without arguments.
     */
    public boolean showQuantities(View view) {
        return showQuantities();
    }

    /**
     * Opens Quantities with a starting value under request code 1. The value is the expression
     * evaluated at 0. It stays 1 when the expression cannot be parsed or the i/j check throws,
     * because that exception is swallowed. The method always returns true.
     */
    public boolean showQuantities() {
        Intent iQuantities = new Intent(this, Quantities.class);
        // Reads whichever editor is stored in currentEditText, so that field must already be set.
        Editable edExpr = currentEditText.getText();
        String expr = edExpr.toString().trim();
        double value = 1;
        try {
            Function fn = new Function(expr);
            if (Function.hasVar(f.expression, "i") || Function.hasVar(f.expression, "j"))
                throw new InvalidFunctionExpressionException("");
            value = fn.valueAt(0.0);
        } catch (InvalidFunctionExpressionException ie) {}
        iQuantities.putExtra("value", "" + value);
        try {
            startActivityForResult(iQuantities, 1);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
        return true;
    }


    public void showNumberFormatUI(View view) {
        vibrate();
        showNumberFormatUI();
    }
    /**
     * Side effect: it updates currentEditText and current_tvResult. Other methods use both
     * afterwards for input and error messages.
     */
    public void showNumberFormatUI() {
        // This method does its functioning in synchronization with the expression's edittext
        // currently in focus.
        currentEditText = focusedEditText();
        // Assumes the focused editor's grandparent view is an InputPanel. Any other layout nesting
        // makes this cast fail.
        current_tvResult = ((InputPanel) currentEditText.getParent().getParent()).tvResult;
        CharSequence result = current_tvResult.getText();
        // No format dialog opens while the result text contains either marker.
        if (result.toString().indexOf("_______") >= 0 || result.toString().indexOf("f'(x) =") >= 0)
            return;

        Intent iNumberFormatUI = new Intent(this, NumberFormatUI.class);
        // notation and decimalPlaces are sent as strings. The checked radio ids are sent as ints.
        iNumberFormatUI.putExtra("notation", ""+notation);
        iNumberFormatUI.putExtra("decimalPlaces", ""+decimalPlaces);
        iNumberFormatUI.putExtra("id_checkedFSE", id_checkedFSE);
        iNumberFormatUI.putExtra("id_checkedDecimalPlaces", id_checkedDecimalPlaces);
        try {
            // Request code 2 distinguishes this result from the Quantities result (code 1).
            startActivityForResult(iNumberFormatUI, 2);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
    }
}
