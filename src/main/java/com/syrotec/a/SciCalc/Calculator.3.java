package com.syrotec.a.SciCalc;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.StringTokenizer;

public class Calculator extends AppCompatActivity {

    InputArrayList inputArrayList;

    //new UI
    int width_inputWindow_clear;
    int height_inputWindow;
    float weight_inputWindow;
    float weight_other;
    //port
    LinearLayout inputWindow;
    LinearLayout pBelowInputView;
    LinearLayout pGraphCanvas_multiInput;
    //land
    LinearLayout inputWindow_clear;
    LinearLayout pCalc_right;

    // root pane containing Canvas and Canvas multi-input pane
    LinearLayout pBlakWhite_fullScreen;
    static View pResult;
    // GraphCanvas Result TextView
    public static TextView tvResult;
    TextView current_tvResult;
    //pGraphCanvas_multiInput Pane
    LinearLayout pGraphMultiInput;
    static Button btFnNum;//function index
    GraphCanvas gCanvas;
    TextView btSto;
    Toolbar toolbar;

    EditText currentEditText;

    static boolean isLandscape;
    static boolean isMultiInputPane = true;
    static boolean isSmallScrnCatg;
    static boolean isNormalScrnCatg;
    boolean singleGraph;

    static String ans = "";
    static int expressionType = 1;

    // expression copied when no function index is selected
    String f_;

    /**
     * One type code per slot, defaulting to 1 (function). Slots 1–6 use indices 0–5.
     */
    public int[] expressionTypes = {1, 1, 1, 1, 1, 1, 1, 1};

    static int vibShort = 20;

    static int errTextColor = Color.rgb(255, 33, 33);

    @TargetApi(14)
    private void hideToolbar() {
    }

    public void hideSeparators() {
        findViewById(R.id.vr_before_adv).setVisibility(View.GONE);
        findViewById(R.id.vr_after_vars).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.GONE);
        findViewById(R.id.vr_before_trig).setVisibility(View.GONE);
        findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.GONE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.GONE);
    }

    public void showSeparators() {
        findViewById(R.id.vr_before_adv).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_after_vars).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_before_trig).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.VISIBLE);
    }


    public void updateUI_land() {
        // When not reset, the input pane gets a fixed pixel width with weight 0, and the right
        // pane takes all remaining space through width 0 and weight 1.
        if (InputArrayList.isReset_land) {
            resetUI_land();
        } else {
            inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
                    width_inputWindow_clear, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        }
    }

    /**
     * Restores the proportional split. Width 0 lets the weights alone decide the sizes.
     */
    public void resetUI_land() {
        inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight_inputWindow));

        pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight_other));
    }

    public void updateUI_port() {
        if (InputArrayList.isReset_port) {
            resetUI_port();
        } else {
            // Fixed pixel height for the input pane; the pane below fills what is left.
            inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height_inputWindow, 0.0F));
            pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        }
    }

    /**
     * Height 0 with weights gives the proportional portrait split.
     */
    public void resetUI_port() {
        inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_inputWindow));
        pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_other));
    }

    public void insertE() {
        // Re-reads the focused field so the insert goes to the field the user is editing.
        currentEditText = focusedEditText();
        insert("E(");
    }

    public void setupFreeVersion() {
        gCanvas.showPromotionalText = false;
        findViewById(R.id.btUpgrade).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btCom)).setTextColor(Color.BLACK);
    }

    /**
     * The casts assume toolbar children 1 and 2 are TextViews once a subtitle is set.
     */
    public void setUnlicensedColors() {
        if (isConvertableToFree) {
            toolbar.setSubtitle("UNLICENSED");
            ((TextView) toolbar.getChildAt(1)).setTextColor(Color.BLACK);
            ((TextView) toolbar.getChildAt(2)).setTextColor(Color.YELLOW);
            toolbar.setBackgroundColor(Color.RED);
        }
    }

    boolean isConvertableToFree = false;
    int fnNum = 0;// index of the multi-input slot being filled
    String errMessage = "";

    void checkPoints() {
        String expr = getExpr();
        checkPoints(expr);
    }
    private void checkPoints(String expr) {
        current_tvResult.setText("");
        if (expr.indexOf("intvl=") >= 0) {
            expr = expr.substring(0, expr.indexOf("intvl="));
        }

        // Commas and semicolons are turned into "+" so the whole point list can be checked for
        // variables as one expression.
        if (Function.hasVar(expr.replace(',', '+').replace(';', '+'), "xytr\u03b8")) {
            errMessage = "<font color=red>Point components can not contain variables</font> ";
            current_tvResult.setTextColor(Color.rgb(130, 130, 130));
            btSto.setTextColor(Color.RED);
            btSto.setText("?");
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText(Html.fromHtml("Error!"));
        }else if(CExpression.hasVar(getExpr(),"ij")){
            errMessage = "<font color=red>Point components can not contain imaginary numbers</font> ";
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Error!");
        }else{
            StringTokenizer tokenizer = new StringTokenizer(expr, ";");
            StringBuffer token = new StringBuffer();
            int ptNum = 0;
            int index;
            while (tokenizer.hasMoreTokens()) {
                ptNum++;
                // Each ";"-separated token is one point; it is split at its first comma into x
                // (before) and y (after). Example: "1, 2; 3, 4" gives points (1, 2) and (3, 4).
                Function.setBuffer(token, tokenizer.nextToken());

                index = token.toString().indexOf(",");

                if (index < 0) {
                    // A later failing point overwrites errMessage, so only the last error is kept.
                    // The "?" on btSto is the flag that errorDetected() reads.
                    errMessage = "Point_" + ptNum + ":   A component  missing " + token.toString();
                    btSto.setTextColor(Color.RED);
                    btSto.setText(R.string.qsMark);
                } else if (index >= 0) {
                    try {
                        // Evaluating at 1.0 only serves to parse the component; the value is
                        // discarded, and a parse failure marks the point as invalid.
                        new Function(token.toString().substring(0, index)).valueAt(1.0);
                    } catch (InvalidFunctionExpressionException ifee) {
                        errMessage = "Point: x" + ptNum + ":  " + ifee.getMessage();
                        btSto.setTextColor(Color.RED);
                        btSto.setText(R.string.qsMark);
                    }
                    try {
                        new Function(token.toString().substring(index + 1)).valueAt(1.0);
                    } catch (InvalidFunctionExpressionException ifee) {
                        errMessage = "Point: y" + ptNum + ": " + ifee.getMessage();
                        btSto.setTextColor(Color.RED);
                        btSto.setText(R.string.qsMark);
                    }
                }
                current_tvResult.setTextColor(Color.rgb(130, 130, 130));
            }
        }
    }

    public void appendDefultIntvl() {
        appendDefultIntvl(false);
    }

    // append default interval if interval not on string
    public void appendDefultIntvl(boolean alsoToConst) {
        Editable edExpr = currentEditText.getText();
        String str = edExpr.toString().trim();

        str = appendDefaultIntvlTo(str, alsoToConst);

        CheckBox cbExpr = ((InputPanel) inputArrayList.get(InputArrayList.selectedIndex)).cbExpr;
        // The check state is read before the text is rewritten and only re-applied when it was
        // checked. This call never unchecks the box.
        boolean cbExpr_checkState = cbExpr.isChecked();

        edExpr.clear();
        edExpr.append(str);

        if (cbExpr_checkState) {
            cbExpr.setChecked(true);
        }
    }

    /**
     * Three blanks separate an expression from its interval.
     */
    private String blank = "   ";

    public String appendDefaultIntvlTo(String fStr) {
        return appendDefaultIntvlTo(fStr, false);
    }

    /**
     * Normalises an expression for display and guarantees the interval rules per type. Type 4
     * (points) never keeps an interval. Type 2 always gets one. Type 1 gets the default only when
     * it contains x, unless alsoToConst. An existing interval is kept and set off by three blanks.
     */
    public String appendDefaultIntvlTo(String fStr, boolean alsoToConst) {
        String s = Function.deleteWhiteSpace(fStr);//TODO check if needed.

        if (s.indexOf(",") >= 0) {
            s = Function.replace(s, ",", ", ");
        }
        if (s.indexOf(";") >= 0) {
            s = Function.replace(s, ";", ";  ");
        }

        int index = s.indexOf("intvl=");
        if (index >= 0) {
            String intvl = s.substring(index).trim();
            if (expressionType == 2) {
                // Must run before the plain "∞" replacement below; otherwise the "∞" inside "-∞"
                // would be replaced first, leaving a stray "-" in front of the right default.
                intvl = Function.replace(intvl, "-\u221e", GraphCanvas.dfltPolarL);
                intvl = Function.replace(intvl, "\u221e", GraphCanvas.dfltPolarR);
            }
            s = (expressionType == 4)
                    ? s.substring(0, index).trim()
                    : s.substring(0, index).trim() + blank + intvl;
            // This branch keeps a trailing blank, while the other branch trims, so the last
            // character differs between the two results.
            s += " ";
        } else {
            String dfltInterval = "";
            if (expressionType != 4) {

                if (alsoToConst) {
                    dfltInterval = GraphCanvas.dfltInterval;
                } else if (expressionType == 1) {
                    if (alsoToConst) {
                        dfltInterval = GraphCanvas.dfltInterval;
                    } else if (Function.hasVar(s, "x")) {
                        dfltInterval=GraphCanvas.dfltInterval;
                    }
                } else if (expressionType == 2) {
                    dfltInterval=GraphCanvas.dfltIntervalParam;
                }
            }
            // The final trim means an empty default adds nothing, leaving just the trimmed
            // expression.
            s = (s.trim() + blank + dfltInterval + " ").trim();
        }
        return s;
    }

    String getExpr() {
        currentEditText = focusedEditText();
        Editable edExpr = currentEditText.getText();

        String fStr = edExpr.toString().trim();

        fStr = replaceAnsByValue(fStr);

        return getExpr(fStr);
    }

    private String replaceAnsByValue(String fStr) {
        if (fStr.indexOf("STO") >= 0) {
            // The value is wrapped in parentheses so precedence survives substitution. Example:
            // ans "-2" turns "Ans^2" into "(-2)^2", not "-2^2".
            fStr = fStr.replace("Ans", "(" + ans + ")");
        }
        return (fStr.indexOf("ans") >= 0) ? fStr.replace("Ans", "(" + ans + ")") : fStr;
    }


    private String getExpr(String fStr) {
        // Returns only the part before "intvl="; text without an interval comes back unchanged.
        int index = fStr.indexOf("intvl=");
        return (index >= 0)
                ? fStr.substring(0, index).trim()
                : fStr;
    }

    private String getExprX() {
        String expr = getExpr();

        // Requires a comma in the expression; without one, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int indexComma = expr.indexOf((int) ',');//index of comma
        return expr.substring(0, indexComma);
    }

    private String getExprY() {
        String expr = getExpr();

        int indexComma = expr.indexOf((int) ',');//index of comma
        // Without a comma, indexComma + 1 is 0 and the whole expression is returned.
        return expr.substring(indexComma + 1);
    }


    /**
     * The result keeps the "intvl=" prefix, which leftEndPoint and rightEndPoint skip by starting
     * at "(".
     */
    private String getIntvl() {
        Editable edExpr = currentEditText.getText();

        //current expression
        String fStr = edExpr.toString().trim();
        fStr = replaceAnsByValue(fStr);
        int index = fStr.indexOf("intvl=");
        if (index >= 0) {
            fStr = fStr.substring(index).trim();
        } else {
            fStr = GraphCanvas.dfltInterval;
        }
        return fStr;
    }

    public String getIntvl(String expr) {
        String s = replaceAnsByValue(expr);
        int index = s.indexOf("intvl=");
        return (index >= 0)
                ? s.substring(index).trim()
                : GraphCanvas.dfltInterval;
    }


    public double leftEndPoint() {
        return leftEndPoint(getIntvl());
    }

    public double rightEndPoint() {
        return rightEndPoint(getIntvl());
    }

    /**
     * Expects "intvl=(a, b)". The first comma splits the ends, so the left end must not contain a
     * comma. Example: "intvl=(-5, 5)" gives s = "(-5, 5)", comma at 3, left "-5".
     */
    public double leftEndPoint(String intvl) {
        //intvl is in format     intvl=(lft, rght)
        String s = intvl.substring(intvl.indexOf("("));
        int indexCom = s.indexOf(','); //index of comma

        Function endPointL = new Function(s.substring(1, indexCom));
        return endPointL.calculate();
    }

    public double rightEndPoint(String intvl) {
        //intvl is in format     intvl=(lft, rght)
        String s = intvl.substring(intvl.indexOf("("));
        int indexCom = s.indexOf(','); //index of comma

        // Drops the last character as the closing ")". Example: "(-5, 5)" gives " 5".
        Function endPointR = new Function(s.substring(indexCom + 1, s.length() - 1));
        return endPointR.calculate();
    }

    /**
     * Type codes: 1 is a function of x, 2 is parametric in t, 4 is a point list. Empty input
     * counts as a function. The comma inside an "intvl=(a, b)" part is counted too, so pass the
     * expression without it.
     */
    public void setExpressionType(String expr) {

        int indexComma = expr.indexOf(",");
        int indexIntvl = expr.indexOf("=(");
        expr.indexOf("=(", indexIntvl);

        if (expr.trim().equals("")) {
            expressionType = 1;
            toFunctionUI();
        } else if (indexComma >= 0 && expr.indexOf(";") >= 0) {//pt or pts on single expn
            expressionType = 4;
            toPointsUI();
        } else if (expr.indexOf(",") >= 0) {
            expressionType = 2;
            toParamUI();
        } else if (expr.indexOf(",") < 0) {
            expressionType = 1;
            toFunctionUI();
        }
    }

    /**
     * Strips the interval first, so its comma cannot turn a function into type 2. It only ever
     * returns 1, 2 or 4.
     */
    public int getExpressionType(String expr) {
        int i = 0;
        int indexIntvl = expr.indexOf("intvl=");
        if (indexIntvl >= 0) expr = expr.substring(0, indexIntvl).trim();
        if (expr.indexOf(",") >= 0 && expr.indexOf(";") >= 0)
            i = 4;
        else if (expr.indexOf(",") >= 0)
            i = 2;
        else if (expr.indexOf(",") < 0)
            i = 1;

        return i;
    }

    public int getGraphType() {
        // getExpr() already removes the interval, so the same rules apply as in getExpressionType.
        // The final 0 is never reached.
        return  ((getExpr().indexOf(",") >= 0) && (getExpr().indexOf(";") >= 0))
                ? 4
                : (getExpr().indexOf(",") >= 0)
                    ? 2
                    : (getExpr().indexOf(",") < 0)
                        ? 1
                        : 0;
    }


    private void showMultiFunctionInputPanel() {
        // Resets every pane first, then hides the keypad groups that the multi-input pane
        // replaces.
        toNormalView();
        pGraphCanvas_multiInput.setVisibility(View.VISIBLE);// show pGraphCanvas_multiInput pane
        pGraphMultiInput.setVisibility(View.VISIBLE);
        // The comma keys stay visible in landscape only.
        if (!isLandscape) findViewById(R.id.pAdv_comma).setVisibility(View.GONE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.GONE);
        findViewById(R.id.pTrans).setVisibility(View.GONE);
        inputArrayList.get(0).showNumberPad();
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
        vibrate(vibShort);
    }

    public void insertToMultiFunction(View v) {
        show_insertToMultiInput(v);
    }

    public void show_insertToMultiInput(View v) {
        current_tvResult.scrollTo(0, 0);
        vibrate();

        if (isMultiInputPane) {
            if (pResult.getVisibility() == View.VISIBLE) {
                hideTvResult();
            }
        }

        // Acts as a toggle: a second press while the pane is open just closes it.
        if (pGraphMultiInput.getVisibility() == View.VISIBLE) {
            pGraphMultiInput.setVisibility(View.GONE);
            toNormalView();
        } else {

            final Editable edExpr = focusedEditText().getText();
            if (edExpr.toString().trim().equals("")) {//No expr typed
                Toast.makeText(this, "Type in an expression", Toast.LENGTH_SHORT).show();
                showMultiFunctionInputPanel();
            } else if (fnNum == 0) {//keep the expression if fnNum = 0

                f_ = edExpr + "";//copy to f_
                showMultiFunctionInputPanel();
            } else if (!errorDetected()) {
                if (CExpression.hasVar(getExpr(), "ij")) {
                    current_tvResult.setTextColor(errTextColor);
                    current_tvResult.setText("No imaginary number is permitted for Graphing/finding Intersections.");
                } else {

                    // The interval must be appended before getIntvl() reads it, so checkEndPoints
                    // sees the final text.
                    appendDefultIntvl();

                    if (checkEndPoints(getIntvl())) {

                        // Puts the cursor one character before the end of the rewritten text.
                        if (edExpr.toString().indexOf("intvl=(") > 0) {
                            currentEditText.setSelection(edExpr.length() - 1);
                        }

                        showMultiFunctionInputPanel();

                        String expr = edExpr + "";
                        expr = replaceAnsByValue(expr);

                        // Only slots 1–6 are written. Slot n stores its type at expressionTypes[n
                        // - 1], and the label prefix follows that type. Any other fnNum still
                        // opens the pane but stores nothing.
                        if (fnNum == 1) {
                            ((TextView) findViewById(R.id.tvExpr1)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf1)).setChecked(true);
                            expressionTypes[0] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf1)).setText("f1(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf1)).setText("p1(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf1)).setText("pts_1 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 2) {
                            ((TextView) findViewById(R.id.tvExpr2)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf2)).setChecked(true);
                            expressionTypes[1] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf2)).setText("f2(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf2)).setText("p2(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf2)).setText("pts_2 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 3) {
                            ((TextView) findViewById(R.id.tvExpr3)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf3)).setChecked(true);

                            expressionTypes[2] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf3)).setText("f3(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf3)).setText("p3(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf3)).setText("pts_3 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 4) {
                            ((TextView) findViewById(R.id.tvExpr4)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf4)).setChecked(true);
                            expressionTypes[3] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf4)).setText("f4(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf4)).setText("p4(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf4)).setText("pts_4 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 5) {
                            ((TextView) findViewById(R.id.tvExpr5)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf5)).setChecked(true);
                            expressionTypes[4] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf5)).setText("f5(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf5)).setText("p5(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf5)).setText("pts_5 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 6) {
                            ((TextView) findViewById(R.id.tvExpr6)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf6)).setChecked(true);
                            expressionTypes[5] = expressionType;
                            switch (expressionType) {
                                case 1:
                                    ((TextView) findViewById(R.id.cbf6)).setText("f6(x) = ");
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.cbf6)).setText("p6(t) = ");
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.cbf6)).setText("pts_6 : ");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }



    public void showGraph(View v) {
        Editable edExpr;
        currentEditText = focusedEditText();
        vibrate();

        edExpr = currentEditText.getText();
        // Only the dedicated graph button sets point plotting to 1. Other callers leave the
        // current value.
        if (v == findViewById(R.id.btGraph)) {
            GraphCanvas.pointPlotting = 1;
        }

        if (CExpression.hasVar(getExpr(), "ij")) {
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("No imaginary number is permitted for Graphing/finding Intersections.");
        } else if (!errorDetected()) {

            appendDefultIntvl();

            // The graph is drawn only if the endpoints pass the check. The string passed on is the
            // expression immediately followed by "intvl=(...)".
            if (checkEndPoints(getIntvl())) {

                if (edExpr.toString().indexOf("intvl=(") > 0)
                    currentEditText.setSelection(edExpr.length() - 1);

                showGraph(getExpr() + getIntvl());
            }
        }
    }

    public boolean errorDetected() {

        // The error state lives only in btSto's text. Anything that sets or clears "?" there
        // changes whether graphing and multi-input are allowed.
        if(btSto.getText().toString().trim().equals("?")){//TODO reset ? sign
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Invalid Expression...");
            vibrate();
            return true;
        }else {
            return false;
        }
    }


    void directUsersToPremiumVersion(String feature) {
        pGraphCanvas_multiInput.setVisibility(View.GONE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);

        String msg = "<html>";
        msg += "<br><font color=black>Sorry, this feature is not available with this free version.</font><br></html>";
        tvResult.setText(Html.fromHtml(msg));
        displayTvResult();
        findViewById(R.id.btUpgradeDer).setVisibility(View.VISIBLE);
    }

    public void showGraph(String expr) {

        current_tvResult.scrollTo(0, 0);

        // Resets to single-graph mode and slot 0, so the next multi-input press copies the current
        // text to f_ again.
        singleGraph = true;
        gCanvas.singleGraph = true;
        gCanvas.derGraph = false;

        fnNum = 0;
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);

        pGraphCanvas_multiInput.setVisibility(View.VISIBLE);
        pBlakWhite_fullScreen.setVisibility(View.VISIBLE);

        gCanvas.setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
        pGraphMultiInput.setVisibility(View.GONE);

        if (isSmallScrnCatg || isNormalScrnCatg) {
            findViewById(R.id.pTrig).setVisibility(View.GONE);
        }

        pGraphCanvas_multiInput.requestLayout();

        // Uses the static expressionType from the last classification, not one derived from expr.
        gCanvas.graphTypes[0] = expressionType;
        gCanvas.setExpression(expr);
        gCanvas.invalidate();
    }


    private void reduceResultToOneLine() {
        if (tvResult.getLineCount() > 1 && errMessage.equals("")) {
            // Recalculates before truncating, so the shortened text comes from a fresh result.
            calculate();

            CharSequence txt = tvResult.getText();
            int length = txt.length();
            // Keeps at most 15 characters, but adds "..." only when the text exceeds 20. For
            // example, 18 characters become the first 15 with no ellipsis, and 30 become 15 plus
            // "...".
            CharSequence shortText = txt.subSequence(0, Math.min(length, 15));
            if (length > 20) {
                shortText = shortText + "...";
            }
            tvResult.setText(shortText);
        } else if (tvResult.getLineCount() > 1) {
            tvResult.setText("...");
            ((TextView) findViewById(R.id.btEq)).setText("?");
        }
    }

    /**
     * Undoes what the graph and multi-input views hide: it clears the field error, closes the
     * graph panes and shows all keypad groups again.
     */
    public void toNormalView() {
        currentEditText.setError(null);
        current_tvResult.scrollTo(0, 0);
        pGraphCanvas_multiInput.setVisibility(View.GONE);
        findViewById(R.id.btUpgradeDer).setVisibility(View.GONE);
        pBlakWhite_fullScreen.setVisibility(View.GONE);

        // With the multi-input pane in use, the result view stays hidden in normal view.
        if (isMultiInputPane) {
            hideTvResult();
        } else {
            displayTvResult();
        }

        findViewById(R.id.pGraphDer).setVisibility(View.GONE);
        pGraphMultiInput.setVisibility(View.GONE);
        findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig).setVisibility(View.VISIBLE);
    }


}
