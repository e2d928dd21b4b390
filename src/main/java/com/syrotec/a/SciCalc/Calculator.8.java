package com.syrotec.a.SciCalc;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Calculator extends AppCompatActivity {
  //Multiple input panes interface
  static boolean isMultiInputPane = true;
  boolean fontSizeSettingMode = false;
  static boolean isLandscape;
  public static TextView tvResult;
  int background_calc;
  InputArrayList inputArrayList;
  LinearLayout inputWindow;
  LinearLayout pBelowInputView; //whole area below Input Window
  int colorSchemeSelectedId;
  boolean show4RowsOfTrigHypFns_land,
          show4RowsOfTrigHypFns_port,
          showHyperbolicFns_land,
          showHyperbolicFns_port;
  private boolean solid = true;
  //UI keys' text size
  float textSizeIntvl_port, textSizeAdv_port, textSizeTrig_port, textSizeNum_port,
    textSizeFn_port,
    textSizeIntvl_land;
  private boolean blendDisplayWindowColor;
  private CharSequence btSin_label, btCsc_label;

  // Switches the keys between their normal labels and the +/- controls used to adjust font sizes
  private void setFontSizeMode() {
    int formatModeColor = Color.rgb(255, 45, 45);
    if (fontSizeSettingMode) {
      // Scrolls the input views to the top so the first input panel, whose Sto key becomes "-", is
      // in view.
      scrollableInputViews.scrollTo(0, 0);//scrolls to the top
      ((InputPanel) inputArrayList.get(0)).btSto.setTextColor(formatModeColor);
      ((InputPanel) inputArrayList.get(0)).btSto.setText("-");
      // Inv and Hyp stay disabled for the whole mode, and are re-enabled only in the else branch
      // below.
      findViewById(R.id.cbInv).setEnabled(false);
      findViewById(R.id.cbHyp).setEnabled(false);
      ((TextView) findViewById(R.id.btFormat)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btIntvl)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btComma)).setText("+");
      ((TextView) findViewById(R.id.btSemicol)).setText("-");
      ((TextView) findViewById(R.id.btComma)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btSemicol)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btX)).setText("+");
      ((TextView) findViewById(R.id.btT)).setText("-");
      ((TextView) findViewById(R.id.btX)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btT)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btPlus)).setText("++");
      ((TextView) findViewById(R.id.btMinus)).setText("- -");
      ((TextView) findViewById(R.id.btPlus)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btMinus)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btExp)).setText("+");
      ((TextView) findViewById(R.id.btLn)).setText("-");
      ((TextView) findViewById(R.id.btExp)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btLn)).setTextColor(formatModeColor);
      // The sin and csc labels are captured before being overwritten because they are restored
      // from these fields rather than from literals. The capture happens only on entering the
      // mode, so leaving the mode without entering it first restores whatever the fields already
      // hold.
      btSin_label = ((TextView) findViewById(R.id.btSin)).getText();
      btCsc_label = ((TextView) findViewById(R.id.btCsc)).getText();
      ((TextView) findViewById(R.id.btSin)).setText("+");
      ((TextView) findViewById(R.id.btCsc)).setText("-");
      ((TextView) findViewById(R.id.btSin)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btCsc)).setTextColor(formatModeColor);
    } else {
      ((InputPanel) inputArrayList.get(0)).btSto.setText(R.string.sto);
      findViewById(R.id.cbInv).setEnabled(true);
      findViewById(R.id.cbHyp).setEnabled(true);
      ((TextView) findViewById(R.id.btComma)).setText(",");
      ((TextView) findViewById(R.id.btSemicol)).setText(";");
      ((TextView) findViewById(R.id.btX)).setText("x");
      ((TextView) findViewById(R.id.btT)).setText("t");
      ((TextView) findViewById(R.id.btPlus)).setText("+");
      ((TextView) findViewById(R.id.btMinus)).setText("-");
      ((TextView) findViewById(R.id.btExp)).setText("exp");
      ((TextView) findViewById(R.id.btLn)).setText("ln");
      ((TextView) findViewById(R.id.btSin)).setText(btSin_label);
      ((TextView) findViewById(R.id.btCsc)).setText(btCsc_label);
      ((TextView) findViewById(R.id.btFormat)).setTextColor(Color.rgb(204, 204, 204));
      ((TextView) findViewById(R.id.btIntvl)).setTextColor(Color.rgb(204, 204, 204));
      // Only Format and Intvl get their grey back explicitly. The other keys turned red above get
      // their colours back from setTextColors.
      setTextColors();//for the rest text views
      
    }
  }

  /**
   * Always resets Inv and Hyp before choosing a layout, then shows or hides the hyperbolic keys
   * using the flag for the current orientation.
   */
  private void show2rowsOfTrigHypFns() {
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbInv).setVisibility(View.VISIBLE);
    findViewById(R.id.pTrig_hyp_3).setVisibility(View.GONE);
    findViewById(R.id.pTrig_hyp_4).setVisibility(View.GONE);
    if (!isLandscape) {
      if (showHyperbolicFns_port) {
        showHyperbolicFunctions();
      } else {
        hideHyperbolicFunctions();
      }
    } else {
      if (showHyperbolicFns_land) {
        showHyperbolicFunctions();
      } else {
        hideHyperbolicFunctions();
      }
    }
  }

  /**
   * Each uncheck is followed by removing the matching "a" prefix or "h" suffix, so the key labels
   * match the now-unchecked boxes.
   */
  private void resetTrigHypCheckBoxes() {
    ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
    ((CheckBox) findViewById(R.id.cbInvX)).setChecked(false);
    removePrefixA();
    ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);
    removeSuffixH();
  }

  /**
   * With rows 3 and 4 visible, the inverse functions have their own keys, so the Inv checkbox is
   * hidden rather than just unchecked.
   */
  private void show4rowsOfTrigHypFns() {
    resetTrigHypCheckBoxes();
    removePrefixA();
    findViewById(R.id.pTrig_hyp_3).setVisibility(View.VISIBLE);
    findViewById(R.id.pTrig_hyp_4).setVisibility(View.VISIBLE);
    findViewById(R.id.pRad).setVisibility(View.VISIBLE);
    findViewById(R.id.pInvRad).setVisibility(View.GONE);
    findViewById(R.id.cbInv).setVisibility(View.GONE);
  }
  
  /**
   * Both branches leave pInv_Hyp visible. The second branch also swaps pInvRad back for pRad. The
   * portrait flag is read regardless of orientation.
   */
  public void hideHyperbolicFunctions() {
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbHyp).setVisibility(View.VISIBLE);
    if (show4RowsOfTrigHypFns_port) {
      findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.pInvRad).setVisibility(View.GONE);
      findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
    }
    // Hides all twelve hyperbolic keys, both direct and inverse.
    findViewById(R.id.btSinh).setVisibility(View.GONE);
    findViewById(R.id.btCosh).setVisibility(View.GONE);
    findViewById(R.id.btTanh).setVisibility(View.GONE);
    findViewById(R.id.btCsch).setVisibility(View.GONE);
    findViewById(R.id.btSech).setVisibility(View.GONE);
    findViewById(R.id.btCoth).setVisibility(View.GONE);
    findViewById(R.id.btASinh).setVisibility(View.GONE);
    findViewById(R.id.btACosh).setVisibility(View.GONE);
    findViewById(R.id.btATanh).setVisibility(View.GONE);
    findViewById(R.id.btACsch).setVisibility(View.GONE);
    findViewById(R.id.btASech).setVisibility(View.GONE);
    findViewById(R.id.btACoth).setVisibility(View.GONE);
  }

  /**
   * The Hyp checkbox is hidden because every hyperbolic key is shown directly. In the two-row
   * layout, pInvRad replaces both pRad and pInv_Hyp.
   */
  public void showHyperbolicFunctions() {
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbHyp).setVisibility(View.GONE);
    if (!isLandscape) {
      if (show4RowsOfTrigHypFns_port) {
        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pRad).setVisibility(View.GONE);
        findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
      }
    }
    if (isLandscape) {
      if (show4RowsOfTrigHypFns_land) {
        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pRad).setVisibility(View.GONE);
        findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
      }
    }
    findViewById(R.id.btSinh).setVisibility(View.VISIBLE);
    findViewById(R.id.btCosh).setVisibility(View.VISIBLE);
    findViewById(R.id.btTanh).setVisibility(View.VISIBLE);
    findViewById(R.id.btCsch).setVisibility(View.VISIBLE);
    findViewById(R.id.btSech).setVisibility(View.VISIBLE);
    findViewById(R.id.btCoth).setVisibility(View.VISIBLE);
    findViewById(R.id.btASinh).setVisibility(View.VISIBLE);
    findViewById(R.id.btACosh).setVisibility(View.VISIBLE);
    findViewById(R.id.btATanh).setVisibility(View.VISIBLE);
    findViewById(R.id.btACsch).setVisibility(View.VISIBLE);
    findViewById(R.id.btASech).setVisibility(View.VISIBLE);
    findViewById(R.id.btACoth).setVisibility(View.VISIBLE);
  }

  /**
   * Colours only the circular trig keys and their inverses; the hyperbolic keys are left
   * unchanged.
   */
  public void setColor_InvHyp(int color) {
    ((TextView) findViewById(R.id.btSin)).setTextColor(color);
    ((TextView) findViewById(R.id.btCos)).setTextColor(color);
    ((TextView) findViewById(R.id.btTan)).setTextColor(color);
    ((TextView) findViewById(R.id.btCsc)).setTextColor(color);
    ((TextView) findViewById(R.id.btSec)).setTextColor(color);
    ((TextView) findViewById(R.id.btCot)).setTextColor(color);
    ((TextView) findViewById(R.id.btASin)).setTextColor(color);
    ((TextView) findViewById(R.id.btACos)).setTextColor(color);
    ((TextView) findViewById(R.id.btATan)).setTextColor(color);
    ((TextView) findViewById(R.id.btACsc)).setTextColor(color);
    ((TextView) findViewById(R.id.btASec)).setTextColor(color);
    ((TextView) findViewById(R.id.btACot)).setTextColor(color);
  }

  /**
   * Does nothing in landscape, so isMultiInputPane stays true there.
   */
  public void toSingleInputPanelUI() {
    if (!isLandscape) {
      /*the following only applies to portrait mode*/
      inputWindow.setVisibility(View.GONE);
      pBelowInputView.setVisibility(View.VISIBLE);
      displayTvResult();
      // getDimension already returns pixels, so the size is applied as PX to avoid scaling it a
      // second time.
      float textSize = getResources().getDimension(R.dimen.textSize_result);
      tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      if (!isLandscape) {
        // Width MATCH_PARENT (-1), height 0 and weight 1 on both panes make them split the
        // remaining height equally.
        findViewById(R.id.pBelowInputWindow).setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
        findViewById(R.id.pIx_MainKeys_g).setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
      }
      findViewById(R.id.btEq).setVisibility(View.VISIBLE);
      findViewById(R.id.pGraphMultiInput).setBackgroundColor(Color.BLACK);
      // The flag is cleared before calculate() runs, so calculate sees the single-pane state.
      isMultiInputPane = false;
      calculate();
    }
  }

  /**
   * Unlike the single-pane switch, this applies in both orientations.
   */
  public void toMultiInputPanelsUI() {
    hideTvResult();
    inputWindow.setVisibility(View.VISIBLE);
    if (!isLandscape) {
    }
    findViewById(R.id.btArrowLeft_x).setVisibility(View.VISIBLE);
    // Grey here and black in single-pane mode give a visual cue for the current mode.
    findViewById(R.id.pGraphMultiInput).setBackgroundColor(Color.rgb(192, 192, 192));
    isMultiInputPane = true;
  }

  private void setLayoutForLargerScreen() {
    
  }

  private void setLayoutForSmallerScreen() {


  }

  /**
   * Solid mode paints every key group with background_calc. Otherwise each group gets its own
   * colour, and pBelowInputView and pMainKeys become transparent so the pCalc colour shows
   * through.
   */
  public void setLookAndFeel(int backgroundColor) {
    setTextColors();
    findViewById(R.id.pCalc).setBackgroundColor(backgroundColor);
    if (solid) {
      pBelowInputView.setBackgroundColor(background_calc);
      findViewById(R.id.pComma).setBackgroundColor(background_calc);
      findViewById(R.id.pAdv).setBackgroundColor(background_calc);
      pXti.setBackgroundColor(background_calc);
      pMainKeys.setBackgroundColor(background_calc);
      findViewById(R.id.pTrans).setBackgroundColor(background_calc);
      findViewById(R.id.pTrig).setBackgroundColor(background_calc);
    } else {
      pBelowInputView.setBackgroundColor(Color.TRANSPARENT);
      findViewById(R.id.pComma).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_5));
      findViewById(R.id.pAdv).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_adv));
      pXti.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_var));
      pMainKeys.setBackgroundColor(Color.TRANSPARENT);
      findViewById(R.id.pTrans).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_exp));
      findViewById(R.id.pTrig).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_trig));
    }
    // Must run after the pane colours are set. It calls setTextColors again, so text colours are
    // applied twice per call.
    setDisplayWindowBackground();
    // An alpha of 80/255 gives about 31% white for the divider.
    findViewById(R.id.hrAfterInputWindow).setBackgroundColor(Color.argb(80, 255, 255, 255));
  }

  /**
   * Static, so these views are shared by every instance of the activity.
   */
  ScrollableInputViews scrollableInputViews;
  private static View pMainKeys, pXti;
  /**
   * Blending takes precedence over the colour scheme. Alpha 63/255 is about 25% white over the
   * background; the plain black scheme gets opaque white, and any other scheme gets light green.
   */
  private void setDisplayWindowBackground() {
    if (blendDisplayWindowColor) {
      inputWindow.setBackgroundColor(Color.argb(63, 255, 255, 255));
    } else if (colorSchemeSelectedId == R.id.mnBlackSchemePlain) {
      inputWindow.setBackgroundColor(Color.argb(255, 255, 255, 255));
    } else {
      inputWindow.setBackgroundColor(Color.rgb(209, 255, 209));
    }
    setTextColors();
  }

  /**
   * The size argument is a delta, not an absolute size. Each key group adds it to its own running
   * total for the current orientation.
   */
  public void setTextSize(int size) {
    setTextSizeIntvl(size);
    setTextSizeAdv(size);
    setTextSizeNum(size);
    setTextSizeFn(size);
    setTextSizeTrig(size);
  }

  private void setTextSizeIntvl(int size) {
    if (isLandscape) {
      setTextSizeIntvl_land(size);
    } else {
      setTextSizeIntvl_port(size);
    }
  }

  private void setTextSizeAdv(int size) {
    if (isLandscape) {
      setTextSizeAdv_land(size);
    } else {
      setTextSizeAdv_port(size);
    }
  }

  private void setTextSizeNum(int size) {
    if (isLandscape) {
      setTextSizeNum_land(size);
    } else {
      setTextSizeNum_port(size);
    }
  }

  private void setTextSizeFn(int size) {
    if (isLandscape) {
      setTextSizeFn_land(size);
    } else {
      setTextSizeFn_port(size);
    }
  }

  private void setTextSizeTrig(int size) {
    if (isLandscape) {
      setTextSizeTrig_land(size);
    } else {
      setTextSizeTrig_port(size);
    }
  }

  /**
   * For example, a total of 14 with size = +2 becomes 16. Totals are not clamped here, so repeated
   * negative deltas keep lowering them.
   */
  private void setTextSizeIntvl_port(int size) {
    textSizeIntvl_port += size;
    ((TextView) findViewById(R.id.btCom)).setTextSize(textSizeIntvl_port);
    ((TextView) findViewById(R.id.btRCL)).setTextSize(textSizeIntvl_port);
    ((TextView) findViewById(R.id.btRCL_encl)).setTextSize(textSizeIntvl_port);
  }

  private void setTextSizeAdv_port(int size) {
    textSizeAdv_port += size;
    ((TextView) findViewById(R.id.btComma)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btSemicol)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btGraph)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btGraphPlus)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btIntersection_2Fns)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btSolve)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btValues)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btDf)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btIntegral)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btClear)).setTextSize(textSizeAdv_port);
  }

  /**
   * The parentheses track the group at 6 sp smaller. For example, a total of 24 gives them 18.
   */
  private void setTextSizeNum_port(int size) {
    textSizeNum_port += size;
    ((TextView) findViewById(R.id.btI)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btX)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btT)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btTheta)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btEq)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt1)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt2)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt3)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt4)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt5)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt6)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt7)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt8)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt9)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt0)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPt)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPower)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btLP)).setTextSize(textSizeNum_port - 6);
    ((TextView) findViewById(R.id.btRP)).setTextSize(textSizeNum_port - 6);
    ((TextView) findViewById(R.id.btPlus)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btMultiply)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btMinus)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btDiv)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btE)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPi)).setTextSize(textSizeNum_port);
  }

  /**
   * Log2 and the More keys are 2 sp smaller, and Round, Floor and Ceil are 4 sp smaller, so the
   * offsets follow the group. For example, a total of 18 gives 16 and 14.
   */
  private void setTextSizeFn_port(int size) {
    textSizeFn_port += size;
    ((TextView) findViewById(R.id.btCis)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btExp)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLn)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLog)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLog2)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btGammma)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btPsi)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btRound)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btFloor)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btCeil)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btMore)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btMore3)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btMore_long)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btSqrt)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btCbrt)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btAbs)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btFactorial)).setTextSize(textSizeFn_port);
  }

  /**
   * One size covers the circular, hyperbolic and inverse keys plus Deg, including the keys that
   * are currently hidden.
   */
  private void setTextSizeTrig_port(int size) {
    textSizeTrig_port += size;
    ((TextView) findViewById(R.id.btSin)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCos)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btTan)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCsc)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSec)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCot)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSinh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCosh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btTanh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCsch)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSech)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCoth)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASin)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACos)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btATan)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACsc)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASec)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACot)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASinh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACosh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btATanh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACsch)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASech)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACoth)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btDeg)).setTextSize(textSizeTrig_port);
  }

  /**
   * These are the same views as in portrait, but they are sized from a separate landscape total.
   */
  private void setTextSizeIntvl_land(int size) {
    textSizeIntvl_land += size;
    ((TextView) findViewById(R.id.btCom)).setTextSize(textSizeIntvl_land);
    ((TextView) findViewById(R.id.btRCL)).setTextSize(textSizeIntvl_land);
    ((TextView) findViewById(R.id.btRCL_encl)).setTextSize(textSizeIntvl_land);
  }

}
