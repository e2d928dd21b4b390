/*
 * A list of InputPanel objects that also owns the views showing them. pPanels stacks the panels
 * vertically, pControls holds three buttons that resize the Calculator's input window, and
 * pPanels_pControls holds both. The constructor creates numOfPanels panels and calls
 * updatePPanels, which rebuilds pPanels from the list and renumbers the labels. Resizing changes
 * the input window's width in landscape and its height in portrait, stores the new size in
 * Calculator fields and clears the static isReset flag for that orientation. Portrait resizing is
 * refused while full-screen scrolling is on.
 */
package com.syrotec.a.SciCalc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

/** Implement extended ArrayList: list of graph input panels. */
public class InputArrayList extends ArrayList<InputPanel> {
    private static final long serialVersionUID = 1L;
	public final String sDelete, sInsert;  
	Button btDecrH, btIncrH, btResetH;    
	LinearLayout pPanels_pControls, pControls, pPanels;
	Calculator calculator;
	int numOfPanels;
	/**
	 * Static, so every instance shares it; resizing in landscape moves it to the last panel.
	 */
	public static int selectedIndex = 0;  // Index of current input panel
	
    @SuppressLint("RtlHardcoded")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public InputArrayList(Calculator calculator, int numOfPanels){
		this.calculator = calculator;
		this.numOfPanels = numOfPanels;
		sDelete = calculator.getResources().getString(R.string.delete);
		sInsert = calculator.getResources().getString(R.string.insert);
		
		btDecrH = new Button(calculator);
		btIncrH = new Button(calculator);
		btResetH = new Button(calculator);
		
		if(Calculator.isLandscape){  // Landscape mode
			btDecrH.setText("\u2190");
			btIncrH.setText("\u2192");
			
			// Converts 2 dp to pixels, rounding by adding 0.5 before the int cast: density 1.5
			// gives 3.5, which becomes 3 px. Portrait below uses 4 dp, giving 6.5, which becomes 6
			// px.
			btDecrH.setPadding((int)(2*Calculator.screenDensity + 0.5), 0, (int)(2*Calculator.screenDensity + 0.5),0);
			btIncrH.setPadding((int)(2*Calculator.screenDensity + 0.5), 0, (int)(2*Calculator.screenDensity + 0.5),0);
		}
		else{ // Portrait mode
			btDecrH.setText(Calculator.arrowUp);
			btIncrH.setText(Calculator.arrowDown);
			
			btDecrH.setPadding((int)(4*Calculator.screenDensity + 0.5), 0, (int)(4*Calculator.screenDensity + 0.5),0);
			btIncrH.setPadding((int)(4*Calculator.screenDensity + 0.5), 0, (int)(4*Calculator.screenDensity + 0.5),0);			
		}
		btResetH.setText("Reset");	
		
		btDecrH.setTextSize(24);
		btIncrH.setTextSize(24);
		btResetH.setTextSize(18);
		
		pPanels_pControls = new LinearLayout(calculator);
		pPanels_pControls.setOrientation(LinearLayout.VERTICAL);
		
		pPanels = new LinearLayout(calculator);
		pPanels.setOrientation(LinearLayout.VERTICAL);
		
		pControls = new LinearLayout(calculator);
		pControls.setOrientation(LinearLayout.HORIZONTAL);
		// END is used from API 14 on and RIGHT before it; in left-to-right layouts both
		// right-align the buttons.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			pControls.setGravity(Gravity.END);
		else
			pControls.setGravity(Gravity.RIGHT);
		pControls.addView(btDecrH); pControls.addView(btResetH); pControls.addView(btIncrH);
		
		pPanels_pControls.addView(pPanels);
		pPanels_pControls.addView(pControls);
		
		btDecrH.setOnClickListener(new Button.OnClickListener(){  // Button to decrease the height of the panel list
			public void onClick(View v){
				decreaseH();
			}
		});
		btIncrH.setOnClickListener(new Button.OnClickListener(){  // Button to increase the height of the panel list.
			public void onClick(View v){
				increaseH();	
			}
		});
		btResetH.setOnClickListener(new Button.OnClickListener(){  // Button to reset the height of the panel list.
			public void onClick(View v){
				resetH();
			}
		});
		
 		// Each panel gets a reference back to this list and is appended in order, so its list
 		// index matches its position on screen.
 		for(int i=0;i<numOfPanels;i++){
			InputPanel inputPanel = new InputPanel(calculator, this); // Create new simple input panels.
			this.add(inputPanel);  // Add new panels to InputPanels list.
 		}
 		updatePPanels();  // Update the panels
    }
 
 	/**
 	 * In landscape, shrinks the width by 10 raw pixels, not scaled by density, and stops once the
 	 * width is under 35% of the screen width. With scrnWidth 1000, a width of 340 returns
 	 * unchanged, while 400 becomes 390.
 	 */
 	protected void decreaseH(){
		if(Calculator.isLandscape){ // If landscape mode
			int w = calculator.inputWindow_clear.getWidth();
			if(w < Calculator.scrnWidth*0.35)
				return;
			w -= 10;
			calculator.width_inputWindow_clear = w;
			// Weight 0 fixes the input window at w pixels, and weight 1 lets pCalc_right take the
			// remaining width.
			calculator.inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
					w, LayoutParams.MATCH_PARENT, 0 ));
			calculator.pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1.0f ));
			// Moves the selection to the last panel and gives its expression field focus.
			selectedIndex = numOfPanels - 1;
			get(selectedIndex).etExpr.requestFocus();
			
			Handler handler = new Handler();  
			handler.postDelayed(new Runnable(){
				public void run(){
				}
			},100);
			
			isReset_land = false;
		}
		else{
	   		// Portrait resizing is blocked while full-screen scrolling is on, with a toast telling
	   		// the user how to turn it off.
	   		if (calculator.scrollableInputViews.isFullScreenScrolling){
	   			Toast.makeText(calculator,
	   					"First un-check 'Full screen scrolling' to decrease the height of the scroll window:"
	   					+ "  Action Bar/Menu > Set Layout > ..." ,
	   					Toast.LENGTH_LONG).show();
	   			return;
	   		}
	   		
	   		int h = calculator.inputWindow.getHeight();
	   		// Stops once the window is shorter than the first panel, so the list must hold at
	   		// least one panel.
	   		if(h < get(0).getHeight())
	   			return;
	   		// Compound assignment narrows the float result to int by truncation: h 500 at density
	   		// 2.625 gives 473.75, stored as 473.
	   		h -= 10 * Calculator.screenDensity;
	   		calculator.height_inputWindow = h;
	   		calculator.inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h, 0 ));
			calculator.pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1.0f ));
			
			Handler handler = new Handler();  
			// After 100 ms, scrolls the input views down by the same 10 dp, rounded.
			handler.postDelayed(new Runnable(){
				public void run(){
					calculator.scrollableInputViews.scrollBy(
					    		0,(int)(10 * Calculator.screenDensity + 0.5));
				}
			},100);
	   		calculator.scrollableInputViews.requestLayout();
	   		isReset_port = false;
		}	
	}
	
	protected void increaseH(){
		if(Calculator.isLandscape){ // If landscape mode
			int w = calculator.inputWindow_clear.getWidth();
			// The limit is checked before the step, so the width can end up one step past 70% of
			// the screen width.
			if(w > Calculator.scrnWidth*0.7)
				return;
			w += 10;
			calculator.width_inputWindow_clear = w;
			calculator.inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
					w, LayoutParams.MATCH_PARENT, 0 ));
			calculator.pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1.0f ));
			selectedIndex = numOfPanels - 1;
			get(selectedIndex).etExpr.requestFocus();
			isReset_land = false;
		}
		else{
			if (calculator.scrollableInputViews.isFullScreenScrolling){
	   			Toast.makeText(calculator,
	   					"First un-check 'Full screen scrolling' to increase the height of the scroll window:"
	   					+ "  Action Bar/Menu > Set Layout > ..." ,
	   					Toast.LENGTH_LONG).show();
	   			return;
			}
	   		
	   		int h = calculator.inputWindow.getHeight();
	   		// Growth stops above half the screen height.
	   		if(h > Calculator.scrnHeight/2)
	   			return;
	   		h += 10 * Calculator.screenDensity;
	   		calculator.height_inputWindow = h;
	   		calculator.inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h, 0 ));
			calculator.pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1.0f ));
			calculator.scrollableInputViews.requestLayout();
	   		isReset_port = false;
		}		
	}

	/**
	 * Restores the weighted layout: each side gets size 0 and a weight from the Calculator, so the
	 * two share space in the ratio weight_inputWindow to weight_other.
	 */
	protected void resetH(){
		if(Calculator.isLandscape){ // If landscape mode
	   		calculator.inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, calculator.weight_inputWindow ));
			calculator.pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, calculator.weight_other ));
			isReset_land = true;
		}
		else{
			if (calculator.scrollableInputViews.isFullScreenScrolling){
	   			Toast.makeText(calculator,
	   					"First un-check 'Full screen scrolling' to make this option available:"
	   					+ "  Action Bar/Menu > Set Layout > ..." ,
	   					Toast.LENGTH_SHORT).show();
	   			return;
			}

	   		calculator.inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, calculator.weight_inputWindow ));
			calculator.pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, calculator.weight_other ));
			calculator.scrollableInputViews.requestLayout();
			// Records the window's current height as the stored height after the weights are
			// restored.
			calculator.height_inputWindow = calculator.inputWindow.getHeight();
	   		isReset_port = true;
		}	
	}

	/**
	 * Static and shared by all instances; true means the default weighted layout is in effect for
	 * that orientation.
	 */
	static boolean isReset_port = true;
	static boolean isReset_land = true;
	static boolean first = true;
	
	/**
	 * Removes every panel view and re-adds them in list order, so screen order matches list order
	 * after any insert or delete.
	 */
	public void updatePPanels(){
		pPanels.removeAllViews();
		
		Iterator<InputPanel> it = iterator();
		while(it.hasNext()) {
			InputPanel inputPanel = it.next();
			pPanels.addView(inputPanel);
		}	
		// Shrinks the backing array's capacity to the current size, then renumbers the labels.
		trimToSize();
		updateIndeces();
 	}// end of updatePPanels()
	
	public void updateIndeces(){
		Iterator<InputPanel> it = iterator();
		while(it.hasNext()) {
			InputPanel inputPanel = it.next();
			// Labels are 1-based: the third panel reads "3. ". Each indexOf call searches the list
			// from the start.
			inputPanel.cbExpr.setText((indexOf(inputPanel)+1) + ". " );
		}		
	}
	
	/**
	 * Removes the views from index to the end of the list and re-adds those panels, keeping views
	 * before index untouched. With index 2 and five panels, views 2 to 4 are removed and panels 2
	 * to 4 are added again.
	 */
	public void updateContainer(int index){
		if(index > -1)
			pPanels.removeViews(index, size() - index);
		
		// The first panel's delete button is disabled when it is the only panel and enabled
		// otherwise.
		if(size() == 1)
			get(0).ibtDelete.setEnabled(false);
		else
			get(0).ibtDelete.setEnabled(true);
		
		for(int i = index; i < size(); i++)
			pPanels.addView(get(i));
		trimToSize();
	}	
	
}  // end of class InputArrayList
