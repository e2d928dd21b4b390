package com.syrotec.a.SciCalc;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Calculator activity whose key handlers edit the focused expression field and relabel the
 * function keys. The static fields are shared by all instances.
 */
public class Calculator extends AppCompatActivity {

    static boolean allCleared;
    static boolean isLandscape;
    /**
     * ans fills a doubled "." and exprAns fills a doubled "^".
     */
    static String ans = "";
    static String exprAns = "";
    EditText currentEditText;

    TextView current_tvResult;
    int textColor_trig;
    int textColor_inv_trig;
    int textColor_inv_hyp;
    int textColor_hyp;
    boolean show4RowsOfTrigHypFns_port;
    boolean show4RowsOfTrigHypFns_land;
    boolean showHyperbolicFns_port;
    boolean showHyperbolicFns_land;
    boolean miShowHypFns_port_setEnabled = true;
    boolean automaticCalculation = true;
    String errMessage = "";
    private String lastExpr = "";
    /**
     * A value of 2 changes what the "t" key inserts.
     */
    static int expressionType = 1;
    /**
     * Vibration length used when deleteRight restores the last expression.
     */
    static int vibLong = 30;

    public void insert(CharSequence csq) {
        allCleared = false;
        vibrate();
        currentEditText = focusedEditText();
        automaticCalculation = true;
        int start = currentEditText.getSelectionStart();
        int end = currentEditText.getSelectionEnd();
        // A selection dragged backwards has start after end, so both are ordered before use; s ==
        // f means a plain cursor.
        int s = Math.min(start, end);
        int f = Math.max(start, end);
        Editable edExpr = currentEditText.getText();

        // "**" becomes "x"
        if (s > 0 && edExpr.toString().charAt(s - 1) == '*' && csq.equals("*")) {
            // The earlier '*' and any selected text are replaced by the single x.
            edExpr.replace(s - 1, f, "x");
        } else {
            edExpr.replace(s, f, csq);
            String sExpr = edExpr.toString();

            // a doubled key inserts the last answer or expression
            if (csq.equals(".") && (sExpr.indexOf("..") >= 0)) {

               Function.replace(getExpr(), "..", "");
               // This assumes the doubled dot sits at the cursor: s-1 is the dot already there and
               // s is the one just typed, and both become the last answer. The ".." test itself
               // scans the whole text.
               edExpr.replace(s - 1, s + 1, ans);
            }

            if (csq.equals("^") && (sExpr.indexOf("^^") >= 0)) {
                // The second ^ and the one before it become the last expression, wrapped by
                // Function.enclose.
                edExpr.replace(s - 1, s + 1, Function.enclose(exprAns));
            }
            if (csq.equals(", ") && (sExpr.indexOf(", ,") >= 0)) {
                // ", , " arises when ", " is typed after ", ". The comma, space and comma around
                // the cursor become "; ".
                edExpr.replace(s - 2, s + 1, "; ");
            }
            if (csq.equals(", ") && (sExpr.indexOf(",,") >= 0)) {
                // ",," arises when ", " follows a bare comma; both commas become "; ".
                edExpr.replace(s - 1, s + 1, "; ");
            }
        }
    }

    public void insertAC(View v) {
        CharSequence label = ((Button) v).getText();
        if (label.equals("t") && (expressionType != 2)) {
            // With expressionType other than 2, "t" comes with a separator. The two left moves put
            // the cursor right after the t, before ", ".
            insert("t, ");
            moveCurserLeft(v);
            moveCurserLeft(v);
        }
        else if (label.equals("\u03B8")) {
            Toast.makeText(this, "Use x instead of \u03B8. The calculator replaces x's with \u03B8's when you select Polar coordinate system.", Toast.LENGTH_LONG).show();
            // Polar input is typed as x; the toast says the switch to θ happens when polar
            // coordinates are chosen.
            insert("x");
        }
        else if (label.equals("intvl=(")) {
            appendIntvl_eqSign();
        } else {
            if (label.equals("\u2212")) {
                // The key shows the Unicode minus sign, but the ASCII hyphen is what goes into the
                // expression.
                label = "-";
            }

            insert(label);
        }
    }

    public void insertAC_LP(View v) {
        CharSequence label = ((Button) v).getText();
        // The cube-root label comes from a string resource, so the inserted text is "³√(" whatever
        // the resource holds.
        String cbrt = getString(R.string.cbrt);
        if (label.equals(cbrt)) {
            label = "\u00B3\u221A"; //"³√";
        }
            insert(label + "(");
    }

    public void insertAC_Long(View v) {

        // This uses the field as left by the last insert rather than refocusing, and skips the
        // vibration and flag updates that insert does.
        int start = currentEditText.getSelectionStart();
        int end = currentEditText.getSelectionEnd();
        Editable edExpr = currentEditText.getText();
        // Long presses insert constants: 0 gives ∞, π gives the degree-to-radian factor and ÷ its
        // inverse. Any other key gives the reciprocal of its label, e.g. "x" becomes "(1/x)".
        if (v == findViewById(R.id.bt0)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "\u221E"); // ∞
        } else if (v == findViewById(R.id.btPi)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(\u03C0/180)");  //  (π/180)
        } else if (v == findViewById(R.id.btDiv)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(180/\u03C0)");  //  (180/π)
        } else {

            CharSequence txt = ((Button) v).getText();
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(1/" + txt
                    + ")");
        }
    }

    private int more;

    public void moreFunctions(View v) {
        Button bt1 = (Button) findViewById(R.id.btExp);
        Button bt2 = (Button) findViewById(R.id.btLn);
        Button bt3 = (Button) findViewById(R.id.btSqrt);
        Button bt4 = (Button) findViewById(R.id.btGammma);

        Button btMore = (Button) findViewById(R.id.btMore);
        btMore.setTextColor(0xFFFFFFFF);
        more++;
        // The counter more is shared with moreFunctions_long and moreFunctions3 and is incremented
        // before the switch. So the first press shows the alternate set (case 1), and a gray label
        // means the default set is back.
        switch (more % 2) {
            case 0:
                btMore.setTextColor(0xFF888888);

                bt1.setText("exp");
                bt2.setText("ln");
                bt3.setText("\u221A");
                bt4.setText("\u0393");//Γ
                break;
            case 1:
                bt1.setText("round");
                bt2.setText("floor");
                bt3.setText("ceil");
                bt4.setText("\u03C8");//ψ digamma
                break;
            default:
                break;
        }
        vibrate();
    }

    public void moreFunctions_long(View v) {
        Button bt1 = (Button) findViewById(R.id.btFactorial);

        Button bt2 = (Button) findViewById(R.id.btAbs);
        Button bt3 = (Button) findViewById(R.id.btLn);
        Button bt4 = (Button) findViewById(R.id.btLog2);
        Button bt5 = (Button) findViewById(R.id.btCbrt);

        ((TextView) v).setTextColor(0xFFFFFFFF);
        more++;
        switch (more % 2) {
            case 0:
                ((TextView) v).setTextColor(0xFF888888);

                bt1.setText("!");
                bt2.setText("abs");
                bt3.setText("ln");
                bt4.setText("log2");
                bt5.setText("\u00B3\u221A"); //"³√"
                break;
            case 1:
                bt1.setText("\u0393"); //Γ
                bt2.setText("\u03C8"); // ψ
                bt3.setText("round");
                bt4.setText("ceil");
                bt5.setText("floor");
                break;
            default:
                break;
        }
        vibrate();
    }

    public void moreFunctions3(View v) {
        Button bt1 = (Button) findViewById(R.id.btCis);
        Button bt2 = (Button) findViewById(R.id.btExp);
        Button bt3 = (Button) findViewById(R.id.btLn);
        Button bt4 = (Button) findViewById(R.id.btLog);
        Button bt5 = (Button) findViewById(R.id.btSqrt);

        Button btMore3 = (Button) findViewById(R.id.btMore3);
        btMore3.setTextColor(0xFFFFFFFF);

        // bt1 first takes the same text color as bt2, and only the default set (case 0) gives it
        // the trig color back.
        int color = bt2.getCurrentTextColor();

        bt1.setTextColor(color);
        more++;
        // Three sets cycle as more goes 1, 2, 0. The counter is shared with the two-set toggles,
        // so the set shown next depends on every earlier press of any "more" key.
        switch (more % 3) {
            case 0:
                btMore3.setTextColor(0xFF888888);

                bt1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor_trig));
                bt1.setText("\u2220"); // ∠
                bt2.setText("exp");
                bt3.setText("ln");
                bt4.setText("log");
                bt5.setText("\u221A");
                break;
            case 1:
                bt1.setText("\u00B3\u221A"); //"³√"
                bt2.setText("log2");
                bt3.setText("!");
                bt4.setText("\u0393"); //Γ
                bt5.setText("\u03C8"); // ψ
                break;
            case 2:
                bt1.setText("abs");
                bt2.setText("round");
                bt3.setText("ceil");
                bt4.setText("floor");
                // Only four functions fit this set, so the fifth key is left blank.
                bt5.setText("");
                break;

            default:
                break;
        }
        vibrate();
    }

    public void insertRemovePrefixA(View v) {
        CheckBox cb = (CheckBox) v;
        // A checked box adds the "a" prefix; an unchecked one removes it.
        boolean cbInv_isChecked = cb.isChecked();
        if (cbInv_isChecked) {
            insertPrefixA();

        } else {
            removePrefixA();
        }
    }

    public void insertPrefixA() {
        Button btn = null;

        CharSequence lbl = ((Button) findViewById(R.id.btCos)).getText();
        // Only the cos label is checked, so all twelve labels are assumed to be in the same state.
        // This check also makes repeated calls harmless.
        if (lbl.charAt(0) != 'a') {

            btn = ((Button) findViewById(R.id.btSin));

            lbl = btn.getText();

            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btTan));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btSinh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCosh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btTanh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCsch));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btSech));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCoth));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

            // The combined inverse-hyperbolic color is applied only when the hyperbolic box is
            // ticked and, for the current orientation, neither the four-row layout nor the
            // hyperbolic row is shown.
            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_hyp);
            }
            vibrate();
        }
    }

    private void removePrefixA() {
        Button btn = null;
        CharSequence lbl = ((Button) findViewById(R.id.btCos)).getText();
        if (lbl.charAt(0) == 'a') {

            btn = ((Button) findViewById(R.id.btSin));

            lbl = btn.getText();
            // This drops the first character of each label; the 'a' check on cos is what makes it
            // the prefix.
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btTan));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btSinh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCosh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btTanh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCsch));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btSech));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCoth));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_hyp);
            }
        }
    }

    public void insertRemoveSuffixH(View v) {
        CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

        boolean cbHyp_isChecked = cb.isChecked();
        if (cbHyp_isChecked) {
            insertSufixH();

        } else {
            removeSuffixH();
        }
    }

    /**
     * This is the hyperbolic counterpart of insertPrefixA, but it also suffixes the separate
     * inverse keys with their own color.
     */
    public void insertSufixH() {
        // Cleared while the h suffix is on and set back by removeSuffixH.
        miShowHypFns_port_setEnabled = false;
        Button btn = null;
        CharSequence text = ((Button) findViewById(R.id.btCos)).getText();
        String stringText = text.toString().trim();

        // Labels are trimmed before the check, so trailing spaces on the cos label do not make the
        // suffix look absent.
        if (!stringText.endsWith("h")) {

            btn = ((Button) findViewById(R.id.btSin));
            CharSequence lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btTan));
            btn.setTextColor(textColor_hyp);
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btASin));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACos));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btATan));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACsc));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btASec));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACot));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbInv);

            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_hyp);
            }
            vibrate();
        }
    }

    public void removeSuffixH() {
        miShowHypFns_port_setEnabled = true;
        Button btn1 = null;

        CharSequence text = ((Button) findViewById(R.id.btCos)).getText();
        String stringText = text.toString().trim();

        if (stringText.endsWith("h")) {
            btn1 = ((Button) findViewById(R.id.btSin));

            CharSequence lbl = btn1.getText();
            // This drops the last character of each untrimmed label, which relies on the labels
            // having no trailing spaces.
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btCos));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btTan));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btCsc));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btSec));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btCot));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_trig);

            btn1 = ((Button) findViewById(R.id.btASin));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            btn1 = ((Button) findViewById(R.id.btACos));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            btn1 = ((Button) findViewById(R.id.btATan));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            btn1 = ((Button) findViewById(R.id.btACsc));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            btn1 = ((Button) findViewById(R.id.btASec));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            btn1 = ((Button) findViewById(R.id.btACot));
            lbl = btn1.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn1.setText(lbl);
            btn1.setTextColor(textColor_inv_trig);

            CheckBox cb = (CheckBox) findViewById(R.id.cbInv);

            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_trig);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_trig);
            }
        }
    }

public void deleteRight(View v) {
    vibrate();

    current_tvResult.scrollTo(0, 0);
    toNormalView();

    // An empty errMessage means the multi-line text is a result, not an error, so it is recomputed
    // and shortened.
    if (current_tvResult.getLineCount() > 1 && errMessage.equals(""))
    {
        calculate();
        CharSequence txt = current_tvResult.getText();
        int length = txt.length();
        // Example: a 25-character result shows its first 15 characters plus "...". An 18-character
        // one is cut to 15 with no marker, since "..." is added only past 20.
        CharSequence truncated = txt.subSequence(0, Math.min(length, 15));

        if (length > 20) {
            truncated = truncated + "...";
        }
        current_tvResult.setText(truncated);
    }
    // If it is still more than one line, the result gives way to "..." and the equals key shows
    // "?".
    if (current_tvResult.getLineCount() > 1) {
        current_tvResult.setText("...");
        ((TextView) findViewById(R.id.btEq)).setText("?");
    }

    Editable edExpr = currentEditText.getText();

    // an empty expression restores the last one
    if (edExpr.toString().trim().equals("")) {
        edExpr.append(lastExpr);
        lastExpr = "";
        vibrate(vibLong);
    } else {
        int start = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
        int end = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
        if (start < end) {
            edExpr.replace(start, end, "");
        }

        // With no selection this is a forward delete of the character right of the cursor; at the
        // end of the text nothing is removed.
        if (start == end && end < edExpr.length()) {
            edExpr.replace(start, end + 1, "");
        }
        automaticCalculation = true;

    }
}
}
