/*
 * Shows a graph canvas full screen, with a row of Center and Reset Zoom buttons below it. onCreate
 * builds a GraphCanvas and copies graph settings onto it from the launching intent's extras, where
 * every number and flag arrives as a string and is parsed. It then passes the expressions to the
 * canvas, builds the layout, and wires both buttons to canvas methods.
 */
package com.syrotec.a.SciCalc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** Activity for fullscreen graphs */
public class GraphCanvas_FullScr extends Activity {	
	
	GraphCanvas gCanvas;
	/**
	 * Defaults of 1 and null hold when the intent has no extras, so setExpressions below then gets
	 * a null array with a count of 1.
	 */
	int numExprs = 1;
	String[] exprs;
	String expr;
	String intvl = "(-1,1)";
	Button btCenter, btResetZoom;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gCanvas = new GraphCanvas(this);
        
 		Bundle extras = getIntent().getExtras(); 
		if(extras != null){
			// A missing key makes getString return null, and Integer.parseInt(null) throws
			// NumberFormatException, so every integer key must be present.
			numExprs = Integer.parseInt(extras.getString("numExprs"));
			gCanvas.numExprs = numExprs;
			exprs = new String[numExprs];
			
			// Per-expression keys carry the index as a suffix: numExprs "2" reads exprs0, exprs1,
			// interval0, interval1, curvesIndex0 and curvesIndex1.
			for(int i=0;i<numExprs;i++){
				exprs[i] = extras.getString("exprs"+i);
				gCanvas.intervals[i] = extras.getString("interval"+i);
				gCanvas.curvesIndex[i] = Integer.parseInt(extras.getString("curvesIndex"+i));
			}
			// Exactly six graph types, graphTypes0 through graphTypes5, are always read, whatever
			// numExprs is.
			for(int i=0;i<6;i++)
				gCanvas.graphTypes[i] = Integer.parseInt(extras.getString("graphTypes"+i));
			
		    gCanvas.xAxis.scale = Double.parseDouble(extras.getString("xScale"));
		    gCanvas.yAxis.scale = Double.parseDouble(extras.getString("yScale"));
			gCanvas.xMajorTicks = extras.getString("xMajorTicks");
			gCanvas.yMajorTicks = extras.getString("yMajorTicks");			
			gCanvas.xAxis.majorTicks = Double.parseDouble(extras.getString("xAxisMajorTicks"));
			gCanvas.yAxis.majorTicks = Double.parseDouble(extras.getString("yAxisMajorTicks"));
			
			// Boolean.parseBoolean returns false for null or any text other than "true" in any
			// case, so missing flags fall back to false instead of failing.
			gCanvas.cart = Boolean.parseBoolean(extras.getString("cart"));
			gCanvas.derGraph = Boolean.parseBoolean(extras.getString("derGraph"));
			gCanvas.singleGraph = Boolean.parseBoolean(extras.getString("singleGraph"));
			gCanvas.isFree = Boolean.parseBoolean(extras.getString("isFree"));
			gCanvas.showPromotionalText = Boolean.parseBoolean(extras.getString("showPromotionalText_FullScrn"));
			gCanvas.changeCanvasColor(Boolean.parseBoolean(extras.getString("blackCanvas")));
				
			gCanvas.graphType = Integer.parseInt(extras.getString("graphType"));
			gCanvas.coarseness = Integer.parseInt(extras.getString("coarseness"));
			gCanvas.cness = Integer.parseInt(extras.getString("cness"));
			gCanvas.extension = Integer.parseInt(extras.getString("extension"));
			gCanvas.extn = Integer.parseInt(extras.getString("extn"));
    	}
		
		// Runs whether or not extras were present.
		gCanvas.setExpressions(exprs,numExprs);

		
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets the canvas take all the vertical space the button row leaves.
		gCanvas.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		panel.addView(gCanvas);

		LinearLayout pControls = new LinearLayout(this);
		pControls.setOrientation(LinearLayout.HORIZONTAL);
		pControls.setGravity(Gravity.CENTER);
		pControls.setBackgroundColor(Color.CYAN);
		btCenter = new Button(this);
		btResetZoom = new Button(this);
		btCenter.setText("Center");
		btResetZoom.setText("Reset Zoom");
		pControls.addView(btCenter);
		pControls.addView(btResetZoom);
		panel.addView(pControls);
		setContentView(panel);

		btCenter.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				gCanvas.center();
			}
		});
		btResetZoom.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				gCanvas.resetZoom();
			}
		});
    }
}
