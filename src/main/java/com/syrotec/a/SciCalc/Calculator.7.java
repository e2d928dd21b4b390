package com.syrotec.a.SciCalc;

import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

// This file shows one section of the Calculator class. This section handles the options menu
// selections, the button border and forward-space visibility, the colour schemes, and vibration.
// Members used here and declared in other sections:
//   public void hideSeparators()
//   public void showSeparators()
//   public void toNormalView()
//   private void setFontSizeMode()
//   private void show2rowsOfTrigHypFns()
//   private void show4rowsOfTrigHypFns()
//   public void hideHyperbolicFunctions()
//   public void showHyperbolicFunctions()
//   public void toSingleInputPanelUI()
//   public void toMultiInputPanelsUI()
//   private void setLayoutForLargerScreen()
//   private void setLayoutForSmallerScreen()
//   public void setLookAndFeel(int backgroundColor)
//   private void setDisplayWindowBackground()
//   private void reset()
//   private void showSettings()
//   public void showAbout()
//   private void showInstruction()
//   private void showLongPresses()
//   public boolean showQuantities()
//   public void rate()
//   public void upgrade()
//   public void showConstants()
public class Calculator extends AppCompatActivity 
{
	static Vibrator vibrator;
	static boolean isMultiInputPane = true, isVibratorOn = false; // isVibratorOn will be true when the vibrator is on
	static boolean isSmallScrnCatg, isNormalScrnCatg, isLargeScrnCatg;
	static boolean isLandscape;
	private boolean separators;
	static private boolean isJforI, isAngleForCis = true;

	int background_calc;
	int color_inputView;
	GraphCanvas gCanvas;
	InputArrayList inputArrayList;
	ScrollableInputViews scrollableInputViews;
	boolean show4RowsOfTrigHypFns_land;
	boolean show4RowsOfTrigHypFns_port;
	boolean showHyperbolicFns_land;
	boolean showHyperbolicFns_port;
	boolean fontSizeSettingMode = false;
    
	/**
	 * Runs for every menu item, so vibration comes before the switch. Only resetTrigHyp returns
	 * true; every other handled item returns false, and unknown ids go to the superclass.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// This reads isVibratorOn before cbVib flips it, so switching vibration off still buzzes
		// once and switching it on does not.
		vibrate();
		boolean result = false;
		switch (item.getItemId()) 
		{
		case R.id.cbMltiInputPane:
			// In landscape the checkbox is left as it was, so it keeps matching the layout in use.
			if (isLandscape)
			{
				Toast.makeText(this, "This option only works in portrait orientation", Toast.LENGTH_SHORT).show();
				break;
			}
			// The checked state is flipped first and then read back, so the new state decides
			// which input panel layout is applied.
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				toMultiInputPanelsUI();
			}
			else
			{
				toSingleInputPanelUI();
			}
			break;
		case R.id.mnFontSizeSettingMode:
			item.setChecked(!item.isChecked());
			fontSizeSettingMode = !fontSizeSettingMode;
			setFontSizeMode();
			break;
		case R.id.mnBorderless:
			// The field and the menu check are flipped separately; they stay in step only if both
			// start in the same state.
			isBorderlessButton = !isBorderlessButton;
			item.setChecked(!item.isChecked());
			setButtonBorder(isBorderlessButton);
			break;
		case R.id.mnForwardspace:
		    isForwardspaceShown = !isForwardspaceShown;
			item.setChecked(!item.isChecked());
			forwardspaceShown(isForwardspaceShown);
			break;
		case R.id.cbSeparators:
		    separators = !separators;
		    item.setChecked(!item.isChecked());
		    hide_show_separators();
		    break;
		case R.id.cbFullScreenScrolling:
			// Full-screen scrolling needs the multi input pane and portrait orientation, tested in
			// that order, so single-pane landscape shows the multi input pane message.
			if (!isMultiInputPane)
			{
				Toast.makeText(this, "This option only works in multi input pane", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isLandscape)
			{
				Toast.makeText(this, "This option only works in portrait orientation with multi input pane", Toast.LENGTH_SHORT).show();;
				break;
			}
			item.setChecked(!item.isChecked());
			scrollableInputViews.isFullScreenScrolling = !scrollableInputViews.isFullScreenScrolling;
			// Needs at least one entry in inputArrayList.
			inputArrayList.get(0).showNumberPad();
			break;
		// The reset to normal view and the number pad run in either orientation, but the portrait
		// row flag and row count change only in portrait. The landscape items below work the same
		// way with the _land flags.
		case R.id.rb2TrigHyp_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{
				// After the toggle, checked means two rows and unchecked means four, so
				// show4RowsOfTrigHypFns_port always matches the rows shown.
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_port = false;
					show2rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_port = true;
					show4rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.rb4TrigHyp_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_port = true;
					show4rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_port = false;
					show2rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.cbShowHypFns_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{	
				if (item.isChecked())
				{
					showHyperbolicFns_port = true;
					showHyperbolicFunctions();
				}
				else
				{
					showHyperbolicFns_port = false;
					hideHyperbolicFunctions();
				}
			}
			break;	
		case R.id.rb2TrigHyp_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_land = false;
					show2rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_land = true;
					show4rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.rb4TrigHyp_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_land = true;
					show4rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_land = false;
					show2rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.cbShowHypFns_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{	
				if (item.isChecked())
				{
					showHyperbolicFns_land = true;
					showHyperbolicFunctions();
				}
				else
				{
					showHyperbolicFns_land = false;
					hideHyperbolicFunctions();
				}
			}
			break;	
		case R.id.rbSScreen:
			layoutSelectedId = R.id.rbSScreen;
			// With none of the three category flags set, the device is reported as X-LARGE.
			if (isSmallScrnCatg)
    			Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
    		else if (isNormalScrnCatg)
    			Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
    		else if (isLargeScrnCatg)
    			Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
    		else
    			Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
			setLayoutForSmallerScreen();
			item.setChecked(!item.isChecked());
			// Redraws the calculator panel after the layout change.
			findViewById(R.id.pCalc).invalidate();
			break;
		case R.id.rbLScreen:
			layoutSelectedId = R.id.rbLScreen;
			if (isSmallScrnCatg)
    			Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
    		else if (isNormalScrnCatg)
    			Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
    		else if (isLargeScrnCatg)
    			Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
    		else
    			Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
			setLayoutForLargerScreen();
			item.setChecked(!item.isChecked());
			findViewById(R.id.pCalc).invalidate();
	        break;
		case R.id.rbBest:
			graphQualitySelectedId = R.id.rbBest;
			// In each quality case, coarseness and cness get the same value, and so do extension
			// and extn. Best uses 1 and 60, Plus1 uses 3 and 25, Minus1 uses 7 with the initial
			// extension, and Fastest uses 10 with the initial extension plus 5.
			gCanvas.coarseness = 1; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = 60; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbPlus1:
			graphQualitySelectedId = R.id.rbPlus1;
			gCanvas.coarseness = 3; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = 25; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbNormal:
			graphQualitySelectedId = R.id.rbNormal;
			gCanvas.coarseness = gCanvas.icness; gCanvas.cness = gCanvas.coarseness;
			gCanvas.extension = gCanvas.iextension; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbMinus1:
			graphQualitySelectedId = R.id.rbMinus1;
			gCanvas.coarseness = 7; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = gCanvas.iextension; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbFastest:
			graphQualitySelectedId = R.id.rbFastest;
			gCanvas.coarseness = 10; gCanvas.cness = gCanvas.coarseness; 
			gCanvas.extension = gCanvas.iextension + 5; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.cbSolid:
			// The current background is reapplied so the new solid setting shows without changing
			// the scheme.
			solid = !solid;
			item.setChecked(!item.isChecked());
		    setLookAndFeel(background_calc);
		    break;
		case R.id.cbDisplayWindowColor:
			blendDisplayWindowColor = !blendDisplayWindowColor;
			item.setChecked(!item.isChecked());
			setDisplayWindowBackground();
		    break;
		case R.id.mnBlackScheme:
			colorSchemeSelectedId = R.id.mnBlackScheme;
			selectedBackground = "black";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
			color_inputView = Color.rgb(0, 0, 0);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		// Same background as the black scheme, but with a white input view colour.
		case R.id.mnBlackSchemePlain:
			colorSchemeSelectedId = R.id.mnBlackSchemePlain;
			selectedBackground = "blackPlain";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
			color_inputView = Color.rgb(255, 255, 255);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		// Solid variants force solid on, while the plain scheme variants keep the user's solid
		// setting. The gray, green and violet schemes leave color_inputView as set by the last
		// scheme that assigned it.
		case R.id.rbGraySolid:
			colorSchemeSelectedId = R.id.rbGraySolid;
			selectedBackground = "gray";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_gray);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbGrayScheme:
			colorSchemeSelectedId = R.id.rbGrayScheme;
			selectedBackground = "gray";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_gray);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbBlueSolid:
			colorSchemeSelectedId = R.id.rbBlueSolid;
			selectedBackground = "blue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_blue);
			color_inputView = Color.rgb(33, 33, 99);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbBlueScheme:
			colorSchemeSelectedId = R.id.rbBlueScheme;
			selectedBackground = "blue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_blue);
			color_inputView = Color.rgb(33, 33, 99);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbSlateBlueSolid:     
			colorSchemeSelectedId = R.id.rbSlateBlueSolid;
			selectedBackground = "slateBlue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_slateblue);
			color_inputView = Color.rgb(90, 71, 199);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbSlateBlueScheme:
			colorSchemeSelectedId = R.id.rbSlateBlueScheme;     
			selectedBackground = "slateBlue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_slateblue);
			color_inputView = Color.rgb(90, 71, 199);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;	
		case R.id.rbGreenSolid:
			colorSchemeSelectedId = R.id.rbGreenSolid;
			selectedBackground = "green";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_green);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbGreenScheme:
			colorSchemeSelectedId = R.id.rbGreenScheme;
			selectedBackground = "green";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_green);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbVioletSolid:
			colorSchemeSelectedId = R.id.rbVioletSolid;
			selectedBackground = "violet";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_violet);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbVioletScheme:
			colorSchemeSelectedId = R.id.rbVioletScheme;
			selectedBackground = "violet";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_violet);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbPinkSolid:
			colorSchemeSelectedId = R.id.rbPinkSolid;
			selectedBackground = "pink";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_pink);
			color_inputView = Color.rgb(255, 100, 128);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbPinkScheme:
			colorSchemeSelectedId = R.id.rbPinkScheme;
			selectedBackground = "pink";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_pink);
			color_inputView = Color.rgb(255, 100, 128);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.cbVib:
			item.setChecked(!item.isChecked());
			// A static flag, so the static vibrate methods can read it without an instance.
			isVibratorOn = item.isChecked();
			break;
		case R.id.moreOptions:
			showSettings();
			break;
		case R.id.resetTrigHyp:
			reset();
			result = true;
			break;
		// Only the button label and the static flag change here; what j or i means in an
		// expression is decided by whatever reads isJforI.
		case R.id.cbIj:
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				((TextView)findViewById(R.id.btI)).setText("j");
				isJforI = true;
			}
			else
			{
				((TextView)findViewById(R.id.btI)).setText("i");
				isJforI = false;
			}
			break;
		case R.id.cbCis:
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				((TextView)findViewById(R.id.btCis)).setText("\u2220");
				isAngleForCis = true;
			}
			else
			{
				((TextView)findViewById(R.id.btCis)).setText("cis");
				isAngleForCis = false;
			}
			break;
		case R.id.converter:
			showQuantities();
			break;
		case R.id.constants:
			showConstants();
			break;
		case R.id.instruction:
			showInstruction();
			break;
		case R.id.long_presses:
			showLongPresses();
			break;
		case R.id.about:
			showAbout();
			break;
		case R.id.upgrade:
			upgrade();
			break;
		case R.id.rate:
			rate();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
    
    /**
     * Default choices are the smaller-screen layout and normal graph quality.
     * colorSchemeSelectedId starts at 0 until a scheme is chosen.
     */
    int layoutSelectedId = R.id.rbSScreen;
    int graphQualitySelectedId = R.id.rbNormal;
	int colorSchemeSelectedId;
	private String selectedBackground;
	/**
	 * Solid starts on and display window blending starts off.
	 */
	private boolean solid = true, blendDisplayWindowColor;
	private boolean isBorderlessButton = false;
	private boolean isForwardspaceShown = true;
	
	/**
	 * Acts on the separators field, which the caller must flip before calling.
	 */
	private void hide_show_separators()
    {
	    if(separators)
	    {
	        showSeparators();
	    }
	    else
	    {
	        hideSeparators();
	    }
    }

    /**
     * Chooses the borderless or the bordered button drawable and applies it to all button rows.
     */
    private void setButtonBorder(boolean isBorderlessButton)
	{
	    int buttonBackgroundResource = isBorderlessButton ? R.drawable.button_background_resource_borderless
									      : R.drawable.button_background_resource;
	    setButtonBackgroundResource(buttonBackgroundResource);
	}

	/**
	 * Below API 11 only a message is shown and the button keeps its current visibility, although
	 * the caller has already flipped the flag and the menu check. GONE takes the button out of the
	 * layout, so its row closes the gap.
	 */
	private void forwardspaceShown(boolean isForwardspaceShown)
	{
        ImageButton btDelete = (ImageButton)findViewById(R.id.btArrowRight_x);
        if (Build.VERSION.SDK_INT < 11) 
	        Toast.makeText(getApplicationContext(), "  You need Android Honeycomb or higher to show this.", Toast.LENGTH_SHORT).show();
        else if (isForwardspaceShown) 
            btDelete.setVisibility(View.VISIBLE);
        else
            btDelete.setVisibility(View.GONE);
	}

	/**
	 * Each listed row gets the drawable on all of its direct children. The clear button is set to
	 * red last, so it stays red with either border style, even if it sits in one of these rows.
	 */
	private void setButtonBackgroundResource(int buttonBackgroundResource)
	{
	    LinearLayout pExprTypeRecall = (LinearLayout) findViewById(R.id.pExprTypeRecall);
	    setButtonBackgroundResource(buttonBackgroundResource, pExprTypeRecall);
	    LinearLayout pRow1 = (LinearLayout) findViewById(R.id.pRow1);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow1);
	    LinearLayout pRow2 = (LinearLayout) findViewById(R.id.pRow2);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow2);
	    LinearLayout pRow3 = (LinearLayout) findViewById(R.id.pRow3);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow3);
	    LinearLayout pRow4 = (LinearLayout) findViewById(R.id.pRow4);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow4);
	    LinearLayout pAdv1 = (LinearLayout) findViewById(R.id.pAdv1);
	    setButtonBackgroundResource(buttonBackgroundResource, pAdv1);
	    LinearLayout pAdv2 = (LinearLayout) findViewById(R.id.pAdv2);
	    setButtonBackgroundResource(buttonBackgroundResource, pAdv2);
	    LinearLayout pComma = (LinearLayout) findViewById(R.id.pComma);
	    setButtonBackgroundResource(buttonBackgroundResource, pComma);
	    LinearLayout pFns_1 = (LinearLayout) findViewById(R.id.pFns_1);
	    setButtonBackgroundResource(buttonBackgroundResource, pFns_1);
	    LinearLayout pFns_2 = (LinearLayout) findViewById(R.id.pFns_2);
	    setButtonBackgroundResource(buttonBackgroundResource, pFns_2);
	    LinearLayout pRad = (LinearLayout) findViewById(R.id.pRad);
	    setButtonBackgroundResource(buttonBackgroundResource, pRad);
	    LinearLayout pTrig_hyp_1 = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_1);
	    LinearLayout pTrig_hyp_2 = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_2);
	    LinearLayout pTrig_hyp_3 = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_3);
	    LinearLayout pTrig_hyp_4 = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_4);
	    LinearLayout pXti = (LinearLayout) findViewById(R.id.pXti);
	    setButtonBackgroundResource(buttonBackgroundResource, pXti);
	    findViewById(R.id.btClear).setBackgroundResource(R.drawable.red);
	}

	/**
	 * Only direct children are changed; views nested deeper inside a child keep their background.
	 */
	private void setButtonBackgroundResource(int buttonBackgroundResource, LinearLayout pLayout)
	{
	    for (int i = 0; i < pLayout.getChildCount(); ++i)
	    {
	        pLayout.getChildAt(i).setBackgroundResource(buttonBackgroundResource);
	    }
	}
	
	/* Vibration */
	public static void vibrate()
	{
		// A tap gives a 20 ms pulse.
		vibrate(20);
	}

	public static void vibrate(int millisecond)
	{
		// Does nothing while isVibratorOn is false. When the flag is true, the static vibrator
		// field must already hold a Vibrator.
		if (Calculator.isVibratorOn)
			vibrator.vibrate(millisecond);
	}
}
