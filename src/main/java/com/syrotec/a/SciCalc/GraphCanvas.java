/*
 * Plots up to numExprsMax slots of graphs (functions, parametric curves and point lists) on a
 * coordinate system that is either Cartesian or polar, depending on the inherited cart flag.
 * setExpression and setExpressions split each entered text from its optional "intvl=(a, b)"
 * suffix, build Function objects into the per-slot arrays and turn the interval text into numeric
 * end points with setEndPoints. onDraw then walks slots 0 to numExprs-1, sets the shared
 * curveColor, coarseness and extension, dispatches on graphTypes to a Cartesian or polar drawing
 * method and writes each slot's caption. Polar drawing rotates the shared pAxis.angle while it
 * samples and sets it back afterwards. In PASS_POLYNOM or LSQL mode, drawing a point list fits a
 * polynomial or line, replaces that slot's function with it and writes the result into the
 * Calculator activity's result view.
 */
package com.syrotec.a.SciCalc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Html;
import android.view.MotionEvent;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Fields used here but not declared here, such as cart, ox, oy, w, h, margin, screenDensity,
 * cness, extn, coarseness, extension, colors, xAxis, yAxis and pAxis, are inherited from
 * CoordinateSystem.
 */
public class GraphCanvas extends CoordinateSystem {

    // Point plotting modes (POINTS is the graph type of point lists)
    static final int PASS_POLYNOM = 0;
    static final int DISCRETE = 1;
    static final int CONNECT = 2;
    static final int LSQL = 3;
    static final int POINTS = 4;

    // Graph types
    static final int FUNCTION = 1;
    /**
     * These values go into graphTypes. POINTS (4) from the plotting modes above is also used as a
     * graph type, and it does not collide with 1 to 3.
     */
    static final int PARAMETRIC = 2;
    static final int EQUATION = 3;

    /**
     * Static, so one mode is shared by every canvas. DISCRETE plots each point labelled with its
     * coordinates. CONNECT joins consecutive points and labels them 1, 2, 3… PASS_POLYNOM also
     * draws the interpolating polynomial, and LSQL the least-squares line.
     */
    public static int pointPlotting = DISCRETE;
    /**
     * Cartesian functions use this text unchanged, so the Function parser evaluates its ∞ end
     * points. Parametric and polar intervals have ∞ replaced by the defaults below.
     */
    public static String dfltInterval = "intvl=(-∞, ∞)";
    public static String  dfltPolarL      = "0" ;
    public static String  dfltPolarR      = "2π";
    public static String  dfltParamL      = "0" ;
    public static String  dfltParamR      = "2π";
    /**
     * These two are built once at class initialisation, so changing dfltParamL/R or dfltPolarL/R
     * later does not change them.
     */
    public static String  dfltIntervalParam = "intvl=("+dfltParamL+", "+dfltParamR+")";
    public static String  dfltIntervalPolar = "intvl=("+dfltPolarL+", "+dfltPolarR+")";
    public              String interval;
       /**
        * Running count of undefined samples, kept across calls and draws. drawFunctionCart uses it
        * to draw a tick on every third undefined sample.
        */
       private int           nanNum;
          /**
           * The upgrade text in onDraw appears only when this and showPromotionalText are true and
           * degree mode is off.
           */
          public boolean                 isFree     = false;
   
    public boolean showPromotionalText     = false;
    public boolean showPromotionalText_FullScrn     = false;
    /**
     * Each remark is appended to the result text only while its flag is true. The flag is then
     * cleared, so it appears once per canvas.
     */
    public boolean showRemark_noPolynomial_cart = true;
    public boolean showRemark_noPolynomial_polar = true;
    /**
     * Holds the last fitted polynomial or line in a form the Function parser accepts. The two
     * display strings below hold the 4-digit versions shown to the user.
     */
    public String polynom_lsql = "";
    public String polynomialDisplay = "";
    public  String leastSqLineDisplay = "";

    /**
     * Length of every per-slot array, so slot indices run from 0 to 5.
     */
    public final int               numExprsMax  = 6;
    /**
     * numExprs is how many slots onDraw draws. With animate on, gSleep times 100 ms is the pause
     * before each plotted point.
     */
    public int                     numExprs     = 1    , graphType  = FUNCTION , gSleep     = 5;
       
           /**
            * singleGraph draws every curve in the first colour and leaves the slot number out of
            * captions. derGraph renames captions f1/f2/f3 (or p1/p2/p3) to f, f', f''.
            */
           public boolean                 clear=false, singleGraph=false, 
    		                              derGraph=false, animate = false, animatePolar = false;

    /**
     * Always the function most recently drawn as a function graph.
     */
    Function                        function    = new Function("pi")      ;
    public Function[]                      fns         = new Function[numExprsMax]      ;
    /**
     * Holds the raw point-list text of each slot. The drawing methods tokenize its caption each
     * time they draw.
     */
    public Function[]                 	   pts         = new Function[numExprsMax];
    /**
     * Column 0 is x(t) and column 1 is y(t) in Cartesian mode. In polar mode drawParametricPolar
     * reads them as θ(t) and r(t).
     */
    public Function[][]                    pms         = new Function[numExprsMax][2]   ;
    public String[]                        exprs       = new String[numExprsMax]         ;
    public double[]                        endPoint    = {-5,    50}            ;

    public char                            circle      = '◯'                        ;
    public char                            circledNum[]= {'①','②','③','④','⑤'}         ;

    /**
     * Set by onDraw before each slot is drawn and read by every drawing helper, including drawHole
     * and drawAsymptote, which build their own Paint.
     */
    public int                             curveColor  = Color.BLUE                 ;
    public int[]                           curvesColor = new int[numExprsMax]              ;
    /**
     * Maps a slot to the number shown in its caption: index 1 gives "f2(", "p2(" or "Pts_2".
     */
    public int[]                           curvesIndex = {0      ,1    ,2    ,3    ,4     ,5};
    /**
     * Decides both how setExpression parses a slot and which draw method onDraw uses, so set a
     * slot's type before its expression. All entries start as FUNCTION.
     */
    public int[] 						   graphTypes  = { FUNCTION, FUNCTION , FUNCTION , FUNCTION , FUNCTION , FUNCTION , FUNCTION , FUNCTION };
    
    /**
     * intervals keeps the interval text as handed to setEndPoints, even when blank. intervalsParam
     * and intervalsPolar keep the text after ∞ replacement and 12π capping, and captions show
     * those.
     */
    public String[]                        intervals      = new String[numExprsMax];
    public String[]                        intervalsParam = new String[numExprsMax];
    public String[]                        intervalsPolar = new String[numExprsMax];
    /**
     * endPoints holds the parsed numbers. endPointsParam and endPointsPolar start as copies, and
     * only these copies are capped to a 12π span.
     */
    double[][]                             endPoints      = new double[numExprsMax][2];
    double[][]                             endPointsParam = new double[numExprsMax][2];
    double[][]                             endPointsPolar = new double[numExprsMax][2];

    /**
     * Each slot is first filled with placeholder functions, colours and end points so drawing a
     * slot that was never set does not meet null. Then expr1 is parsed into slot 0.
     */
    public GraphCanvas(Context context, String expr1) {
        super(context);

        for (int i = 0; i < numExprsMax; i++) {
        	curvesColor[i] = colors[i];
        	fns     [i] = new Function(""+(i+1));
            pms[i][0]   = new Function(""+(i+1));
            pms[i][1]   = new Function(""+(i+2));
            pts          [i] = new Function("1+2");
            exprs   [i] = "1";
            endPoints[i][0] = i+1;
            endPoints[i][1] = i+2;
            endPointsParam[i][0] = i+1;
            endPointsParam[i][1] = i+1+2*Math.PI;
            endPointsPolar[i][0] = 0;
            endPointsPolar[i][1] = 1;
            // The end points are doubles, so slot 0 gets the text "(1.0, 2.0)".
            intervals[i] = "("+endPoints[i][0] + ", " + endPoints[i][1] +")";
            intervalsPolar[i] = "";
        }
        // setExpression also resets numExprs to 1, so only slot 0 is drawn afterwards.
        setExpression(expr1);
    }

	public GraphCanvas(Context context) {
		// A zero function on the empty interval (0, 0).
		this(context, "0 intvl=(0,0)");
	}

	public void setExpressions(String[] exprs) {
        setExpressions(exprs, exprs.length);
    }

    /**
     * Keeps the caller's array and count. Each of the first howMany entries is parsed according to
     * its slot's graphTypes, and later slots are untouched. howMany must not exceed the array's
     * length or numExprsMax.
     */
    public void setExpressions(String[] exprs, int howMany) {
        this.exprs = exprs;
        numExprs = howMany;
        for (int i = 0; i < howMany; i++) {
            setExpression(exprs[i], i);
        }
    }

    /**
     * Parses into slot 0 and makes its caption number 1.
     */
    public void setExpression(String expr) {
        numExprs = 1;
        curvesIndex[0] = 0;
        String[] exprs = {expr};
        setExpressions(exprs);
    }

    /**
     * Types other than FUNCTION, PARAMETRIC and POINTS leave the slot unchanged.
     */
    public void setExpression(String expr, int fnNum) {
    	if      (graphTypes[fnNum] == FUNCTION){
    		setFunction(expr, fnNum);
    	} else if (graphTypes[fnNum] == PARAMETRIC) {
            setParamExpr (expr, fnNum);
    	} else if (graphTypes[fnNum] == POINTS){
    		setPointsExpr(expr, fnNum);
    	}
    }
 
       /**
        * Any interval suffix is cut off because point lists have none. The rest is stored for
        * drawPointsCart and drawPointsPolar to tokenize.
        */
       public void setPointsExpr(String str, int fIndex) {
    	String key = "intvl=";
    	int index = str.indexOf(key);
    	if (index >= 0) str = str.substring(0,str.indexOf(key));
    	pts[fIndex].setUp(str);
    }
    public void setParamExpr(String expr, int fnNum) {

        String key = "intvl=(";
        int index = expr.indexOf(key);
        String intvl = "";

        if (index >= 0) {
            // key.length() - 1 keeps the opening parenthesis. For example, "cos t, sin t intvl=(0,
            // π)" gives intvl "(0, π)" and expr "cos t, sin t". Without the key, intvl stays ""
            // and setEndPoints picks a default.
            intvl = expr.substring(index + key.length() - 1).trim();
            expr = expr.substring(0, index).trim();
        }
        setParamExpr(expr, intvl, fnNum);
    }

    public void setParamExpr(String expr, String intvl, int fnNum) {
        // The text is split at the first comma, so x(t) itself must not contain a comma. With no
        // comma at all there is no curve, so the slot is left as it is, as for a parse failure.
        if (expr.indexOf(",") < 0) return;
        String exprX = expr.substring(0, expr.indexOf(","));
        String exprY = expr.substring(expr.indexOf(",") + 1);
        try {
        	pms[fnNum][0] = new Function(exprX);
        	pms[fnNum][1] = new Function(exprY);
        } catch (InvalidFunctionExpressionException e) {
            return;
        }
        // End points are updated only after both coordinate functions have parsed.
        setEndPoints(intvl, fnNum);
    }

    /**
     * Splits text such as "x^2 intvl=(-1, 3)" the same way setParamExpr does, into "x^2" and "(-1,
     * 3)".
     */
    public void setFunction(String expr, int fnNum) {
    	String key = "intvl=(";
    	int index = expr.indexOf(key);
    	String intvl = "";
    	if (index >= 0) {
            intvl = expr.substring(index + key.length() - 1).trim();
            expr  = expr.substring(0, index).trim();
        }
        setFunction(expr, intvl, fnNum);
    }

    public void setFunction(String expr, String intvl, int fnNum) {
        try {
        	fns[fnNum] = new Function(expr);
        } catch (InvalidFunctionExpressionException e) {
            // A parse failure returns before setEndPoints, so the slot keeps its previous function
            // and interval.
            return;
        }  setEndPoints(intvl, fnNum);
    }

    /**
     * Turns interval text such as "(a, b)" or "intvl=(a, b)" into numbers. The left end is the
     * expression between "(" and the first comma; the right end runs from that comma to the last
     * character, which must be ")". The result is written to all three end-point arrays, and
     * parametric or polar spans are then capped.
     */
    public void setEndPoints(String intvl, int fnNum) {
    	int turns = 12;
    	// The text is stored before defaults are applied, so a blank interval stays blank here.
    	// Toggling cart in onTouchEvent can then pick the default for the new mode.
    	intervals[fnNum] = intvl;
       	 // Only FUNCTION and PARAMETRIC get a default. Other types need text containing "(" and a
       	 // comma.
       	 if (intvl.trim().equals("")){
       	    if      (graphTypes[fnNum] == FUNCTION )   {if (cart) {intvl = dfltInterval; }
       	    	                                        else       {intvl = dfltIntervalPolar; }}
       	    else if (graphTypes[fnNum] == PARAMETRIC)   {intvl = dfltIntervalParam;}
       	 }
		 // "-∞" is replaced before "∞", since the other order would turn "-∞" into "-2π". For
		 // example, polar "intvl=(-∞, ∞)" becomes "intvl=(0, 2π)".
		 if (graphTypes[fnNum] == PARAMETRIC) {
			 intvl = Function.replace(intvl,     "-∞",     dfltParamL);
			 intvl = Function.replace(intvl,     "∞",      dfltParamR);
			 intervalsParam[fnNum] = intvl;
		 } else if (!cart) {
		     intvl = Function.replace(intvl,     "-∞",     dfltPolarL);
			 intvl = Function.replace(intvl,     "∞",      dfltPolarR);
		     intervalsPolar[fnNum]= intvl;
         }
        // Drops anything before the first "(", such as the "intvl=" prefix.
        intvl    = intvl.substring(intvl.indexOf("("));
        int  indexCom = intvl.indexOf(',');
        // For "(0, 2π)" the left text is "0" and the right text is " 2π".
        Function endPointL = new Function(intvl.substring(1,indexCom));
        // The same values go into all three arrays; the capping below then changes only the
        // parametric or polar copy.
        endPoints      [fnNum][0] = endPointL.calculate();
        endPointsPolar[fnNum][0]  = endPoints[fnNum][0];
        endPointsParam[fnNum][0]  = endPoints[fnNum][0];

        Function endPointR = new Function(intvl.substring(indexCom+1,intvl.length()-1));
        endPoints      [fnNum][1] = endPointR.calculate();
        endPointsPolar[fnNum][1]  = endPoints[fnNum][1];
        endPointsParam[fnNum][1]  = endPoints[fnNum][1];
        // Limit parametric and polar intervals to 12π
        if (graphTypes[fnNum] == PARAMETRIC) {
           // A span over 12π (about 37.7) moves the right end to left + 12π and rebuilds the text.
           // For example, "(0, 100)" first becomes "(0, 0+12π)" and then, because the left end is
           // 0, "(0, 12π)". A left end of -1 gives "(-1, -1+12π)". The rebuilt text holds only the
           // parenthesised part.
           if (endPointsParam[fnNum][1]-endPointsParam[fnNum][0] > turns*Math.PI) {
	  	         endPointsParam[fnNum][1] = endPointsParam[fnNum][0] + turns * Math.PI;
	  	         intvl = intvl.substring(0,intvl.indexOf(",")+1)+" "+intvl.substring(1,intvl.indexOf(","))+"+"+turns+"π)";
				 intvl = endPointsParam[fnNum][0] == 0 ? intvl.substring(0,intvl.indexOf(",")+2)+turns+"π)" : intvl;
                 intervalsParam[fnNum] = intvl;
		   }
		} else if (!cart) {
           // Same capping for polar graphs, applied to endPointsPolar and intervalsPolar.
           if (endPointsPolar[fnNum][1]-endPointsPolar[fnNum][0] > turns*Math.PI) {
  		     endPointsPolar[fnNum][1] = endPointsPolar[fnNum][0] + turns * Math.PI;
  		     intvl = intvl.substring(0,intvl.indexOf(",")+1)+" "+intvl.substring(1,intvl.indexOf(","))+"+"+turns+"π)";
 			 intvl = endPointsPolar[fnNum][0] == 0 ? intvl.substring(0,intvl.indexOf(",")+2)+turns+"π)" : intvl;
  		     intervalsPolar[fnNum] = intvl;
           }
        }
    }

    /**
     * Each slot is drawn with its own colour and then captioned on a row above the bottom edge, so
     * slot 0's caption is highest. The elapsed drawing time is shown last.
     */
    @Override
    protected void onDraw(Canvas cnvs) {

        super.onDraw(cnvs);
        Paint paint  = new Paint();
        Date t1 = new Date(), t2;
        
        for (int i = 0; i < numExprs; i++) {

        	curveColor = curvesColor[i];
        	// With singleGraph every slot uses the first colour.
        	if (singleGraph) curveColor = curvesColor[0];
        	paint.setColor(curveColor);
            // While the graph is being moved, sampling is 8 pixels coarser and parametric
            // extension is capped at 30, so redrawing takes fewer samples.
            if (movingGraph) {coarseness = cness+8; extension = Math.min(extn,30);}
            else            {coarseness = cness   ; extension =         extn;}
            if (cart) {drawCart (cnvs, i);
			} else    {drawPolar(cnvs, i);}
            
            paint.setTextSize(16*screenDensity);
        	String cap;
            String intvl = "   intvl="+intervals[i];
            // Caption row height in pixels, rounded. With density 1 and numExprs 3, d is 18, and
            // slot 0's caption sits 54 px and slot 2's 18 px above the base line.
            int d = (int) (18*screenDensity +0.5);
            
            switch (graphTypes[i]) {
               // Cartesian captions show the stored interval text. Polar captions replace x by θ
               // and show the polar interval text.
               case FUNCTION  : cap = "f(x) = " + fns[i].entered();
                                if (!cart) {cap = Function.replaceXByTeta(cap); intvl = "   intvl="+intervalsPolar[i];
                                           }   cap = Function.deleteMult(cap) + intvl;
                                // In single-graph mode the caption keeps the plain "f(" and skips
                                // renumbering.
                                if (singleGraph)
                                	{cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint); break;}
                                    
                                // For example, curvesIndex[i] of 1 turns "f(x)" into "f2(x)".
                                cap = Function.replace(cap, "f(", "f"+(curvesIndex[i]+1)+"(");
                                // f1, f2 and f3 become f, f' and f'', which is used when slots
                                // hold a function and its derivatives.
                                if (derGraph) cap = Function.replace(Function.replace(Function.replace(cap, "f1","f"), "f2","f'"),"f3","f''");
                                cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint);
                                break;
               // Commas are widened to ", " after the interval is appended, so the interval's
               // comma is widened too.
               case PARAMETRIC: cap = "p(t) = (" + pms[i][0] + ", " +pms[i][1] + ")"; 
            	                intvl = "   intvl="+intervalsParam[i];
                                cap = Function.replace(Function.deleteMult(cap) + intvl, ",", ", ");
                                if (singleGraph)
                                 {cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint); break;}
                                cap = Function.replace(cap, "p(", "p"+(curvesIndex[i]+1)+"(");
                                if (derGraph) cap = Function.replace(Function.replace(Function.replace(cap, "p1","p"), "p2","p'"),"p3","p''");
                                cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint);
                                break;
               // The raw point text is shown after "Pts :", renumbered below as "Pts_n".
               case POINTS    : cap = Function.deleteMult("Pts :     "+pts[i].entered());
                                if (singleGraph)
                                    {cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint); break;}
                                cap = Function.replace(cap, "Pts", "Pts_"+(curvesIndex[i]+1));
                                cnvs.drawText(cap, -ox+5*screenDensity, h-oy+10*screenDensity-(numExprs-i)*d, paint);
                                break;
            } // switch
        } // for i = 0...numExprs-1

        // Show time taken to plot
        t2       = new Date();
        // Milliseconds converted to seconds, covering every slot's curve and caption; shown with
        // two decimals.
        double t = ((double) (t2.getTime()-t1.getTime()))/1000;
        paint.setColor(axisColor);
        
        paint.setTextSize(12*screenDensity);
        cnvs.drawText(Function.format(t,2)+"s", w-ox-32*screenDensity, -oy+h-5*screenDensity, paint);

        // The eight lines start 250 raw pixels above the bottom and are 30 raw pixels apart, so
        // this block is not scaled by screen density.
        if (isFree &&  showPromotionalText && !Function.isDegMod) {
        int line1 = h - 250;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor( colors[0] );
        paint.setTextSize(22*screenDensity);
        cnvs.drawText("Benefits of upgrade:", 5,   line1, paint);
        paint.setColor( colors[1] );
        paint.setTextSize(20*screenDensity);
        int j = 1;
        cnvs.drawText("Graph multiple functions, Parametric equations ",15, (line1+(j++)*30), paint);
        cnvs.drawText("and points on the same Cartesian or polar", 25, (line1+(j++)*30), paint);
        cnvs.drawText("coordinate system.", 25, (line1+(j++)*30), paint);
        cnvs.drawText("Solve f(x) = 0 to find x-intercepts.", 15, (line1+(j++)*30), paint);
        cnvs.drawText("Find intersections of 2 functions", 15, (line1+(j++)*30), paint);
        cnvs.drawText("Find and graph interpolating polynomial, least-squares line,...", 15, (line1+(j++)*30), paint);
        cnvs.drawText("No ads.", 15, (line1+(j++)*30), paint);
        cnvs.drawText("And more...", 15, (line1+(j++)*30), paint);
        cnvs.translate(ox, oy); 
        }
        
        // This and the block above exclude each other, because the block above needs degree mode
        // off.
        if (Function.isDegMod) {
        // Undoes the origin offset so the DEG badge is placed in view coordinates, 40
        // density-pixels right of the centre and near the top margin.
        cnvs.translate(-ox, -oy);
        paint.setColor( Color.rgb(255,126,0) );
        paint.setTextSize(18*screenDensity);
        paint.setTextSkewX(-0.3f);
        paint.setStyle(Paint.Style.STROKE);
        cnvs.drawText("DEG",   w/2+(int)(40*screenDensity+.5), margin+(int)(-2*screenDensity+.5), paint);        
        }
        
    } // onDraw

    /**
     * A slot of any other graph type draws nothing.
     */
    private void drawCart(Canvas cnvs, int fnNum) {
    	switch (graphTypes[fnNum]) {
    	case FUNCTION  : drawFunctionCart    (cnvs, fnNum); break;
    	case PARAMETRIC: drawParametricCart  (cnvs, fnNum); break;
    	case POINTS    : drawPointsCart      (cnvs, fnNum); break;
    	}
    }
    
	/**
	 * Samples the function once every coarseness pixel columns, converting a column to x by
	 * dividing by xAxis.scale and the value to pixels by multiplying by yAxis.scale. Undefined
	 * samples, infinities, sign flips with huge jumps and flagged jumps each break the polyline in
	 * their own way.
	 */
	public void drawFunctionCart(Canvas cnvs, int fnNum) {

        function = fns[fnNum];

		Paint paint  = new Paint();

		paint.setColor(curveColor);

        // A static flag shared by all Function objects. It is cleared before sampling and read
        // after each drawn segment.
        Function.jump = false;
        Function fn   = function;
        // graphBoundary() supplies the visible pixel column range, with min in x and max in y.
        double x0Min = graphBoundary().x, x0Max = graphBoundary().y;
        // Only the overlap of the visible columns and the scaled interval is drawn. An interval of
        // (-∞, ∞) scales to ±∞, so max and min give the whole visible range.
        int    xStart  = (int) Math.max(x0Min, endPoints[fnNum][0] * xAxis.scale),
               xFinish = (int) Math.min(x0Max, endPoints[fnNum][1] * xAxis.scale);

        boolean isPreviousNaN = false;
        int    y0Int = 0;
        double y1    = 0;

        // y1 is the value at pos, y2 the value one step ahead; the first steps only prime them
        for (int pos = xStart-(coarseness*2); pos < xFinish ; pos += coarseness) {
            // In each step y0Int is the pixel y at pos, y1 the value at pos+coarseness and y2 the
            // value at pos+2*coarseness. The two steps before xStart only fill y0Int and y1.
            int    y1Int = toCompCoor(y1);
            double y2    = fn.valueAt((double)(pos + 2*coarseness)/xAxis.scale) * yAxis.scale;
            if (pos < xStart) {
                y0Int = y1Int;
                y1    = y2;
                continue;
            }
            // An undefined sample draws a hole only when the previous one was defined and the next
            // one is defined. Every third undefined sample gets a short slanted tick from (pos+3,
            // 4) to (pos-3, -4), so an undefined stretch shows as hatching.
            if (Double.isNaN(y1)) {
                // Draw a hole for an isolated undefined point
                if (!isPreviousNaN && !Double.isNaN(y2))
                    drawHole(cnvs, point(pos+4, y0Int), (int) (4*screenDensity+.5));
                if (nanNum%3 == 1) {
                    y0Int = 4;
                    drawLine(cnvs, pos + 3, y0Int, pos - 3, -4, paint);
                }
                isPreviousNaN = true;
                nanNum++;
            } else if (Double.isInfinite(y1)) {
                drawAsymptote(cnvs, pos+1);
            } else if (isPreviousNaN) {
                y0Int = y1Int;
                drawLine(cnvs, pos+1, y0Int, pos+1, y1Int, paint);
                isPreviousNaN = false;
            } else if (y0Int*y1Int < 0 && Math.abs(y0Int-y1Int) > 1200) {
                drawAsymptote(cnvs, pos+1);
            } else {
                drawLineThick(cnvs, pos, y0Int, pos + coarseness, y1Int, paint);
                // After a flagged jump the window moves one extra step: y0Int takes the value at
                // pos+2*coarseness and y1 the value at pos+3*coarseness, so the segment across the
                // jump is never drawn.
                if (Function.jump) {
                    // skip one step past the jump
                    y0Int = toCompCoor(y2);
                    y1    = fn.valueAt((double)(pos + 3*coarseness)/xAxis.scale) * yAxis.scale;
                    pos  += coarseness;
                    continue;
                }
            }
            // Shift the window one step to the right.
            y0Int = y1Int;
            y1    = y2;
        } // for
    }

	/**
	 * Walks θ from the left end to the right end in steps of coarseness degrees. pAxis.angle is
	 * rotated along with θ, so point(r, 0) gives the screen point at radius r on the current ray.
	 * r0, r1 and r2 are the previous, current and next scaled radii, and the saved angle is
	 * restored at the end.
	 */
	public void drawFunctionPolar(Canvas cnvs, int fnNum) {

		function = fns[fnNum];
		double pi = Math.PI;
	    Function fn   = fns[fnNum];
	    Function.jump = false;
	    double angle = pAxis.angle;

		// Uses the polar copies, which setEndPoints caps to a 12π span.
		double endPointLeft = endPointsPolar[fnNum][0], endPointRight = endPointsPolar[fnNum][1];
		// Very large end points are treated as unbounded: a left end at or below -32768 becomes 0
		// and a right end at or above 32767 becomes 2π.
		endPointLeft  =  endPointLeft <= -(Short.MAX_VALUE +1) ? 0    : endPointLeft ;
		endPointRight = endPointRight  >= Short.MAX_VALUE     ? 2*pi : endPointRight;

			// From here on pAxis.angle equals the base angle plus the current θ.
			pAxis.angle = pAxis.angle + endPointLeft;
			// The step in radians: coarseness 2 gives 2π/180, about 0.0349.
			double incr = coarseness * pi / 180;
	        double r0 = fn.valueAt(endPointLeft - incr) * pAxis.scale;
	        double r1 = fn.valueAt(endPointLeft       ) * pAxis.scale; 
	        double r2 = fn.valueAt(endPointLeft + incr) * pAxis.scale;
	        
            int r0Int = toCompCoor(r0);
            int r1Int = toCompCoor(r1);
            int r2Int = toCompCoor(r2);
            // The angle is stepped back one increment and forward again so it ends at the left
            // end. p1 is the point for θ at the left end.
            pAxis.angle -= incr;
            point(r0Int, 0);
                  pAxis.angle  += incr;
            Point p1 = point(r1Int, 0);
                  point(r2Int, 0);

	    Paint paint  = new Paint();
			
		paint.setColor(curveColor);

        // Stops once θ is within one step of the right end. Each pass advances both θ and
        // pAxis.angle by incr.
        while (endPointLeft < endPointRight - (1.0) * coarseness * pi/180) {
            r2              = fn.valueAt(endPointLeft + incr) * pAxis.scale;
            r2Int           = toCompCoor(r2);
            
            pAxis.angle += incr;
            Point p2        = point(r2Int, 0);
            
            // An undefined radius with defined neighbours is marked by a hole. Undefined runs draw
            // nothing.
            if (Double.isNaN(r1)) {
                if (!Double.isNaN(r0) && !Double.isNaN(r2)) {
                	drawHole(cnvs, point(r0Int, 0), (int) (4*screenDensity+.5));
                }
            } else if (Double.isNaN(r2)) {
            	// The next radius is undefined, so the current point is drawn as a dot and is not
            	// joined to anything.
            	drawLineThick(cnvs, p1, p1, paint);
            } else if (!(r1*r2 <0 &&  (Math.abs(r1-r2) > 1200))) {
        		if (Function.jump) {
        		  // skip one step past the jump
        		  r0 = r2;
        		  // After a jump the window moves two steps and the angle one more, so the segment
        		  // across the jump is skipped and angle and θ stay in step.
        		  r0Int = r2Int;
        		  r1 = fn.valueAt(2*incr + endPointLeft) * pAxis.scale;
    	          r1Int = toCompCoor(r1);
        		  
        		  endPointLeft += 2*incr;
                  pAxis.angle  += incr;
                  p1 = point(r1Int, 0);
                  continue;
        		}
          drawLineThick(cnvs, p1, p2, paint);
        } // else draw line

            r0              = r1;
            r0Int           = r1Int;
            r1              = r2;
            r1Int           = r2Int;
            p1              = p2;
            endPointLeft += incr;
        } // While end of pos < end        
        // Restores the axis angle so later drawing and the next slot start from the original
        // orientation.
        pAxis.angle = angle;
	} // drawFunctionPolar

    /**
     * Busy-waits by polling the clock and returns the milliseconds that actually passed. This is
     * at least ms when ms is positive, and 0 without looping when ms is zero or negative. It
     * occupies the calling thread the whole time.
     */
    public long pause(int ms) {
        Date t1 = new Date(), t2;
        long t;
        for (t = 0; t < ms; t = t2.getTime() - t1.getTime()) {
            t2 = new Date();
        }
        return t;
    }

    private void drawHole(Canvas cnvs, Point p, int r) {
    	Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(curveColor);
		// The y is negated because curve coordinates grow upward while canvas y grows downward.
		cnvs.drawCircle(p.x, -p.y, r, paint);
	}

	public void drawAsymptote(Canvas cnvs, int x) {
    	Paint paint = new Paint();
    	paint.setColor(curveColor);
        int len = 10;
        // Dashes 10 px long with 10 px gaps, from -h to h. The 2h span covers the full height
        // wherever the origin sits.
        for (int i = -h; i <= h; i+= 2*len) drawLine(cnvs, x, i+len/2, x, i+len/2+len, paint);
	}
    
	private void drawPolar(Canvas cnvs, int fnNum) {
		switch (graphTypes[fnNum]) {
		case FUNCTION  : drawFunctionPolar    (cnvs, fnNum); break;
		case PARAMETRIC: drawParametricPolar  (cnvs, fnNum); break;
		case POINTS    : drawPointsPolar      (cnvs, fnNum); break;
    	}
    }

    /**
     * pos counts parameter steps of 1/extension, so t = start + pos/extension. For example,
     * extension 100 and coarseness 2 give a t step of 0.02, about 314 segments over 2π. A segment
     * is drawn only when both of its ends are defined.
     */
    public void drawParametricCart(Canvas cnvs, int fnNum) {

    	Paint paint  = new Paint();
    	paint.setColor(curveColor);
    	
        Function xt = pms[fnNum][0], yt = pms[fnNum][1];
        boolean isPreviousNaN = false;
        double start    = endPointsParam[fnNum][0], finish = endPointsParam[fnNum][1];
        double x1D = xt.valueAtT(start), y1D = yt.valueAtT(start);
        int    x1 = (int) Math.round(x1D * xAxis.scale), 
        	   y1 = (int) Math.round(y1D * yAxis.scale);
        
        if (Double.isNaN(x1D) || Double.isNaN(y1D)) isPreviousNaN = true;
        // If finish is not above start nothing is drawn. The last sample can fall short of finish
        // by less than one step.
        for (int pos = coarseness; pos <= (finish-start)*extension; pos += coarseness) {
        	double x2D   =  xt.valueAtT((double) pos / extension + start);
        	double y2D   =  yt.valueAtT((double) pos / extension + start);
        	int    x2    = toCompCoor(x2D * xAxis.scale);
        	int    y2    = toCompCoor(y2D * yAxis.scale);
 
	        paint.setColor(curveColor);
	        if (!Double.isNaN(x2D) && !Double.isNaN(y2D)) {
	            if (!isPreviousNaN) {
		            drawLineThick(cnvs, x1, y1, x2, y2, paint);
		            drawLineThick(cnvs, x1, y1, x2, y2, paint);
	            }
				isPreviousNaN = false;
		    } else {
	        	isPreviousNaN = true;
	        }
            x1 = x2; y1 = y2;
        } // end for (pos)
    }
    
       
    /**
     * Traces the point at angle θ(t) plus the base angle and radius r(t), walking t the same way
     * as drawParametricCart. pAxis.angle is restored at the end.
     */
    public void drawParametricPolar(Canvas cnvs, int fnNum) {
    	
		double start = endPointsParam[fnNum][0], finish = endPointsParam[fnNum][1], angle = pAxis.angle;

		boolean isPreviousNaN = false;
				
        Function tetat = pms[fnNum][0], rt = pms[fnNum][1];
		// A start at or below -32768 becomes 0, and a finish at or above 32767 becomes 2.
		start  =  start  <= Short.MIN_VALUE ? 0         : start;
		finish =  finish >= Short.MAX_VALUE  ? 2 : finish;
        
        // The first point's angle and radius; if either is undefined, no segment leaves this
        // point.
        double  teta1 = tetat.valueAtT(start) + angle;
        pAxis.angle =  teta1;
        double r1D = rt.valueAtT(start) * pAxis.scale;
        int    r1 = (int) Math.round(r1D);
    	if (Double.isNaN(teta1) || Double.isNaN(r1D)) isPreviousNaN = true;
    	Point p1 = point(r1, 0);
        Paint paint  = new Paint();
    	paint.setColor(curveColor);
        for (int i = coarseness; i <= (finish-start)*extension; i += coarseness) { // for
	        double r2    =   rt.valueAtT  ((double) i / extension + start);
	        double teta2 =  tetat.valueAtT((double) i / extension + start) + angle;
	        
	        int r2Int = (int) Math.round(pAxis.scale*r2);
	        
	        // Each sample sets the axis angle directly from θ(t), so errors do not add up from
	        // step to step.
	        pAxis.angle = teta2;
	        Point p2 = point(r2Int, 0);
	        
	        if (!Double.isNaN(teta2) && !Double.isNaN(r2)) {
	            if (!isPreviousNaN) {
		            drawLineThick(cnvs, p1, p2, paint);
                    drawLineThick(cnvs, p1, p2, paint);
	            }
			    isPreviousNaN = false;
            } else {
                isPreviousNaN = true;
            }
	        p1 = p2;
        } // for
        pAxis.angle = angle;
    }
    
    /**
     * Each point is drawn with a dot and a label offset 5 px right and up. Labels use values
     * rounded to 2 decimals, while ps keeps the unrounded values for fitting.
     */
    public void drawPointsCart(Canvas cnvs, int fnNum) {
     	// Points are separated by ";" or a space. Each point is "x,y", where both sides are
     	// expressions evaluated with valueAt(1.0). ps has a row for every point.
     	StringTokenizer steString   = new StringTokenizer(pts[fnNum].caption, "; ");
        // Because a space is also a delimiter here, a point must be written without spaces, as in
        // "1,2;3,4". Every token must contain a comma.
        StringBuffer           buff = new StringBuffer();
		// One row per token plus one spare. Only columns 0 (x) and 1 (y) are filled.
		int[] nn              = {steString.countTokens()+1, 33};
        double[][] ps         = new double[nn[0]][nn[1]];
        int    n              = 1;
        double x1 = 0  , y1 = 0, x2, y2, x0, y0;
        Function p = new Function("1");
    	Paint paint  = new Paint();
    	paint.setColor(curveColor);
    	// Labels use the axis label text size minus 2 px.
    	float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel) - 2;
    	paint.setTextSize(textSize_axisLabel);
    	int index ;
    	
		 if (steString.hasMoreTokens() ) {
		    	Function.setBuffer(buff, steString.nextToken());
		    	index = buff.toString().indexOf(",");
	            p.setUp(buff.toString().substring(0,index));
	            x1 = p.valueAt(1.0);
	            p.setUp(buff.toString().substring(index+1));
	            y1 = p.valueAt(1.0);
	            ps[n-1][0] = x1; ps[n-1][1] = y1;
	            // Rounded after storing, so the label shows two decimals while ps keeps full
	            // precision.
	            x1 = Function.roundD(x1, 2);
	            y1 = Function.roundD(y1, 2);
	            plot(cnvs, x1*xAxis.scale, y1*yAxis.scale, (int) (4*screenDensity+.5), paint);
                if (pointPlotting == CONNECT)
            	    cnvs.drawText("1", (float) (x1*xAxis.scale + 5), (float) (-y1*yAxis.scale - 5), paint);
                else cnvs.drawText("("+x1+", "+y1+")", (float) (x1*xAxis.scale + 5), (float) (-y1*yAxis.scale - 5), paint);
		    }
        // The rounded first point is kept so the last label can be skipped when the path returns
        // to it.
        x0 = x1; y0 = y1;
        while(steString.hasMoreTokens()) {
	    	Function.setBuffer(buff, steString.nextToken());
	    	index = buff.toString().indexOf(",");
            p.setUp(buff.toString().substring(0,index));
            x2 = p.valueAt(1.0);
            p.setUp(buff.toString().substring(index+1));
            y2 = p.valueAt(1.0);
            ps[n][0]=x2; ps[n][1]=y2;
            x2 = Function.roundD(x2, 2);
            y2 = Function.roundD(y2, 2);
            // The pause blocks the drawing thread: gSleep 5 gives 500 ms before each point after
            // the first.
            if (animate) try {Thread.sleep(gSleep*100);} catch (InterruptedException e) {}
            plot(cnvs, x2*xAxis.scale, y2*yAxis.scale, (int) (4*screenDensity+.5), paint);
            // CONNECT joins each point to the previous one and labels it with its 1-based
            // position.
            if (pointPlotting == CONNECT) {
                cnvs.drawLine((float) (x1*xAxis.scale), (float) (-y1*yAxis.scale), (float) (x2*xAxis.scale), (float) (-y2*yAxis.scale), paint);
                if (steString.hasMoreTokens()) {
                    // n is the count read so far, so this point is number n+1.
                    cnvs.drawText(""+(n+1), (float) (x2*xAxis.scale + 5), (float) (-y2*yAxis.scale - 5), paint);
                } else if (x2 != x0 || y2 != y0){ // label the last point unless it closes the path
                    cnvs.drawText(""+(n+1), (float) (x2*xAxis.scale + 5), (float) (-y2*yAxis.scale - 5), paint);                	
                }
            } else cnvs.drawText("("+x2+", "+y2+")", (float) (x2*xAxis.scale+5), (float) (-y2*yAxis.scale- 5), paint);
            x1  = x2;
            y1  = y2;
            // After the loop n equals the number of tokens. With no tokens it stays 1 and ps[0] is
            // the zero row.
            n++;
        }
        // The fitted polynomial replaces this slot's function and its end points with an unbounded
        // interval, so the slot no longer holds its earlier function after this call.
        if (pointPlotting == PASS_POLYNOM) {
        	// The fitted polynomial is drawn over the whole visible range by reusing
        	// drawFunctionCart on this slot. graphTypes stays POINTS, so every draw parses and
        	// fits again.
        	polynom_lsql = interPolynom(ps, n);
            fns[fnNum] = new Function(polynom_lsql);
            intervals[fnNum] = dfltInterval;
            endPoints[fnNum][0] = Double.NEGATIVE_INFINITY; endPoints[fnNum][1] = Double.POSITIVE_INFINITY;
            drawFunctionCart(cnvs, fnNum);
            // Show in tvDisplay
            pts[fnNum].entered = "//P(x) = "+polynomialDisplay+ "  _[intrpl-polyn]";
            // The result is shown only when the view's context is the Calculator activity;
            // otherwise the method returns after printing the stack trace.
            Calculator module; try {module = (Calculator) getContext();
            } catch (ClassCastException e) {e.printStackTrace(); return;}
        
           String remark = "";
           if (showRemark_noPolynomial_cart) {
        	   remark = "<font color=#880000><br /><br />Remark: If you get a straight line without passing "
           			+ " through all the points, that might be because two points have the same first coordinates and there is no polynomial (function) containing all the points."
           			+ "</font> This message is shown only once a session."
           			;
        	   showRemark_noPolynomial_cart = false;
        	   remark += "</html>";
           }
           // The colour is reset before the HTML text is set, and the remark is included only on
           // the first fit.
           module.current_tvResult.setTextColor(Calculator.current_tvResult_textColor);
           module.current_tvResult.setText(Html.fromHtml("<html><font color=#008800>P(x) =</font> "+polynom_lsql+ remark));
        } else if (pointPlotting == LSQL) {
        	// Same steps for the least-squares line, without a remark.
        	polynom_lsql = leastSqLine(ps, n);
            fns[fnNum] = new Function(polynom_lsql);
            intervals[fnNum] = dfltInterval;
            endPoints[fnNum][0] = Double.NEGATIVE_INFINITY; endPoints[fnNum][1] = Double.POSITIVE_INFINITY;
            drawFunctionCart(cnvs, fnNum);
            // Show in tvDisplay
            pts[fnNum].entered = "//L(x) = " + leastSqLineDisplay + " _[least-square line]";
            Calculator module; try {module = (Calculator) getContext();
            } catch (ClassCastException e) {e.printStackTrace(); return;}
                   module.current_tvResult.setTextColor(Calculator.current_tvResult_textColor);
           module.current_tvResult.setText(Html.fromHtml("<html><font color=green>L(x) =</font> "+polynom_lsql));
        }        	       
    } // drawPointsCart
    
    /**
     * Each point is read as (θ, r): the axis is turned by θ from its base angle and the point is
     * placed at radius r times pAxis.scale. Values are rounded before both plotting and storing,
     * unlike the Cartesian version. Points here are split at ";" only, so spaces inside a point
     * are allowed.
     */
    public void drawPointsPolar(Canvas cnvs, int fnNum) {
     	StringTokenizer  steString  = new StringTokenizer(pts[fnNum].caption,";");
        StringBuffer   buff = new StringBuffer();
		int[] nn              =  {steString.countTokens()+1, 33};
        double[][] ps         =  new double[nn[0]][nn[1]];
        int      n             =  1;
        double x1=0, y1=0, x2, y2, x0, y0;
		double angle = pAxis.angle;
        Function p = new Function("1");
        Point p1 = new Point(0,0), p2P = new Point(0,0);
    	Paint paint  = new Paint();
    	paint.setColor(curveColor);
    	float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel) - 2;
    	paint.setTextSize(textSize_axisLabel);
       	int index ;
        if (steString.hasMoreTokens() ) {
	    	Function.setBuffer(buff, steString.nextToken());
	    	index = buff.toString().indexOf(",");
            p.setUp(buff.toString().substring(0,index));
            x1 = Function.roundD(p.valueAt(1.0), 2);
            p.setUp(buff.toString().substring(index+1));
            y1 = Function.roundD(p.valueAt(1.0), 2);
            // The ray for the first point's angle.
            pAxis.angle = angle + x1;
            p1 = point((int) Math.round(pAxis.scale * y1), 0);
            ps[n-1][0] = x1; ps[n-1][1] = y1;
            plot(cnvs, p1, (int) (4*screenDensity+.5), paint);
            if (pointPlotting == CONNECT)
        	    cnvs.drawText("1", p1.x+5, -p1.y - 5, paint);
            else cnvs.drawText("("+x1+", "+y1+")", p1.x+5, -p1.y - 5, paint);
	    }
        x0 = x1; y0 = y1;
        while(steString.hasMoreTokens()) {
	    	Function.setBuffer(buff, steString.nextToken());
	    	index = buff.toString().indexOf(",");
            p.setUp(buff.toString().substring(0,index));
            x2 = Function.roundD(p.valueAt(1.0), 2);
            p.setUp(buff.toString().substring(index+1));
            y2 = Function.roundD(p.valueAt(1.0), 2);
            ps[n][0] = x2; ps[n][1] = y2;
            // The angle is set from the base each time and reset after the point, so the points do
            // not add up their angles.
            pAxis.angle = angle + x2;
            p2P = point((int) Math.round(pAxis.scale * y2), 0);
            plot(cnvs, p2P, (int) (4*screenDensity+.5), paint);
            if (pointPlotting == CONNECT) {
                cnvs.drawLine(p1.x, -p1.y, p2P.x, -p2P.y, paint);
                if (steString.hasMoreTokens()) {
                    cnvs.drawText(""+(n+1), p2P.x + 5, -p2P.y - 5, paint);
                }  else if (x2 != x0 || y2 != y0){
                   cnvs.drawText(""+(n+1), p2P.x + 5, -p2P.y - 5, paint);
              }
            } else cnvs.drawText("("+x2+","+y2+")", p2P.x + 5, -p2P.y - 5, paint);
            p1 = p2P; n++;
            pAxis.angle = angle;
        }
        // The polar fit is drawn over θ from -2π to 2π, so a polynomial r(θ) covers two full
        // turns.
        if (pointPlotting == PASS_POLYNOM) {
        	polynom_lsql = interPolynom(ps, n);
            fns[fnNum] = new Function(polynom_lsql);
            intervals[fnNum] = "  intvl=(-2π, 2π)";
            endPointsPolar[fnNum][0] = -2*Math.PI; endPointsPolar[fnNum][1] = 2*Math.PI;
            drawFunctionPolar(cnvs, fnNum);
            // Show in tvDisplay
            pts[fnNum].entered = "//P(θ) = " + Function.replace(polynomialDisplay, "x", "θ") +
            		"  _[intrpl-polyn]";
            Calculator module; try {module = (Calculator) getContext();
            } catch (ClassCastException e) {e.printStackTrace(); return;}
            
            String remark = "";
            if (showRemark_noPolynomial_polar) {
            	remark = "<font color=yellow><br /><br />Remark: "
            			+ "If you get a circle without passing "
            			+ " through all the points, that's because two points have the same first coordinates "
            			+ "and there is no polynomial (function) containing all the points."
            			+ "</font> This message is shown only once a session."
            			;
            	showRemark_noPolynomial_polar = false;
            	remark += "</html>";
            }
            
            // The result text also shows the fixed polar interval, and the remark appears only
            // once.
            module.current_tvResult.setTextColor(Calculator.current_tvResult_textColor);
            module.current_tvResult.setText(Html.fromHtml("<html><font color=green>P(x) =</font> "+polynom_lsql + intervals[fnNum]+remark));
        } else if (pointPlotting == LSQL) {
        	// Same steps for the least-squares line in polar form.
        	polynom_lsql = leastSqLine(ps, n);
            fns[fnNum] = new Function(polynom_lsql);
            intervals[fnNum] = "  intvl=(-2π, 2π)";
            endPointsPolar[fnNum][0] = -2*Math.PI; endPointsPolar[fnNum][1] = 2*Math.PI;
            drawFunctionPolar(cnvs, fnNum);
            Calculator module; try {module = (Calculator) getContext();
            } catch (ClassCastException e) {e.printStackTrace(); return;}
            
            module.current_tvResult.setTextColor(Calculator.current_tvResult_textColor);
            module.current_tvResult.setText("L(x) = "+polynom_lsql + intervals[fnNum]);
            module.current_tvResult.setText(Html.fromHtml("<html><font color=green>L(x) =</font> "+polynom_lsql + intervals[fnNum]));
        }        	       
    }
    /**
     * Uses the normal equations a = (nΣxy − ΣxΣy)/(nΣx² − (Σx)²) and b = (ΣyΣx² − ΣxΣxy)/(nΣx² −
     * (Σx)²). For (0,1), (1,3), (2,5): Σx=3, Σy=9, Σx²=5, Σxy=13, the denominator is 6, a=2 and
     * b=1.
     */
    private String leastSqLine(double[][] ps, int n){
    	// least-squares line y = a*x + b through the first n points
    	double sx = 0, sy = 0, sxy= 0, sx2 = 0,
    		x, y, a, b;
    	
    	for (int i = 0; i < n; i++) {
    		x = ps[i][0];
    		y = ps[i][1];
    		sx += x;
    		sy += y;
    		sx2+= x*x;
    		sxy+= x*y;
    	}
    	String leastSqLine = "0";
    	// The denominator is zero when all points share one x, including a single point. The
    	// result is then "0" and leastSqLineDisplay keeps its old text.
    	if (n * sx2-sx*sx != 0) {
        	a  = (n*sxy - sx*sy)/(n*sx2-sx*sx);
        	b  = (sy*sx2-sx*sxy)/(n*sx2-sx*sx);
        	// The string uses Double's own formatting, such as "2.0x + 1.0", and the constant is
        	// left out when b is exactly 0.
        	leastSqLine = b == 0? a+"x": a+"x + "+b;
        	// Commas are removed so the text stays parseable.
        	leastSqLine = Function.replace(leastSqLine, ",", "");    		
    		if (leastSqLine.indexOf("1x") == 0) leastSqLine = leastSqLine.substring(1);

            // The display form uses 4-digit formatting.
            leastSqLineDisplay = b == 0? Function.format(a, 4,0)+"x" : Function.format(a, 4,0)+"x + "+Function.format(b, 4,0);
    		if (leastSqLineDisplay.indexOf("1x") == 0) leastSqLineDisplay = leastSqLineDisplay.substring(1);

    	}
    	return leastSqLine;
	}

	/**
	 * Fits the polynomial of degree n-1 through the first n points by solving the Vandermonde
	 * system, with row i being x_i^(n-1) … x_i^0 | y_i. The solution gives the coefficient of
	 * x^(n-1-i) at element[i][0]. It returns a 10-digit parseable form and sets polynomialDisplay
	 * to a 4-digit form.
	 */
	public String interPolynom(double[][] ps, int n) {
        // One extra column holds the right-hand side y.
        double[][] a = new double[n][n + 1];
        double intrpl = 0;
        String polynomialSciForm = "";
        polynomialDisplay        = "";
        double x = 0, y = 0, coefficent;
        // Vandermonde system: one row per point, last column holds the y value
        for (int i = 0; i < n; i++) {

            x = ps[i][0];
            y = ps[i][1];
            // j counts down so column 0 holds the highest power and column n-1 holds x^0. For
            // (0,1),(1,2) the rows are [0, 1 | 1] and [1, 1 | 2].
            for (int j = n-1; j >=0 ; j--) {
                intrpl = Function.power(x, j);
                a[i][n-1-j] = intrpl;
            }
        				a[i][n] = y;
        }
        Matrix m = new Matrix("", a);
        for (int i = 0; i< n; i++) {
        	coefficent = m.solVect().element[i][0];
	        // Coefficients below 1E-6 in size are treated as zero and their terms left out, so
	        // noise from solving does not show up as tiny terms.
	        coefficent = Math.abs(coefficent) < 1E-6 ? 0 : coefficent;
	        if (coefficent != 0) {
	        // Each term ends in " + ", with a trailing space that the "^1 " replacement below
	        // depends on.
	        polynomialDisplay += Function.format(coefficent, 4, 0) + "x^"+(n-1-i)+" + " ;
	        polynomialSciForm += Function.format(coefficent, 10, 0) + "x^"+(n-1-i)+" + ";
	        } // if coefficent != 0
        		
		} // for i
        
        // With every coefficient zero (all y values 0) the polynomial is 0.
        if (polynomialSciForm.equals("")) polynomialSciForm = polynomialDisplay = "0 + ";
        // drop the trailing "+", commas, "x^0", "^1", "+ -" and a leading "1x"
        polynomialSciForm = polynomialSciForm.substring(0,polynomialSciForm.trim().length()-1);
        // Cleanup turns "cx^1 + dx^0 " into "cx + d ". "^1 " matches only an exponent of exactly 1
        // because a space follows, so "x^11 " is left alone.
        polynomialSciForm = Function.replace(polynomialSciForm, ",", "");
        polynomialSciForm = Function.replace(polynomialSciForm, "x^0", "");
        polynomialSciForm = Function.replace(polynomialSciForm, "^1 ", " ");
        // A negative coefficient becomes a subtraction instead of "+ -".
        polynomialSciForm = Function.replace(polynomialSciForm, "+ -", " - ");
        polynomialSciForm = Function.replace(polynomialSciForm, " 1x", " x");
        // Scientific notation such as "1.5E7" becomes "1.5*10^7" so the parser reads it.
        polynomialSciForm = Function.replace(polynomialSciForm, "E", "*10^");
        // A leading coefficient of exactly 1 is dropped, so "1x^2" becomes "x^2".
        if (polynomialSciForm.indexOf("1x") == 0) polynomialSciForm = polynomialSciForm.substring(1);

        // The display form goes through the same cleanup without the comma removal.
        polynomialDisplay = polynomialDisplay.substring(0,polynomialDisplay.trim().length()-1);
        polynomialDisplay = Function.replace(polynomialDisplay, "x^0", "");
        polynomialDisplay = Function.replace(polynomialDisplay, "^1 ", " ");
        polynomialDisplay = Function.replace(polynomialDisplay, "+ -", " - ");
        polynomialDisplay = Function.replace(polynomialDisplay, " 1x", " x");
        
        polynomialDisplay = Function.replace(polynomialDisplay, "E", "*10^");

        if (polynomialDisplay.indexOf("1x") == 0) polynomialDisplay = polynomialDisplay.substring(1);
        // The caller stores this form and parses it into the slot's new function.
        return polynomialSciForm;
    }

    /**
     * A press inside rectCP_ while polar mode is available toggles between Cartesian and polar.
     * Every slot's end points are then recomputed from its stored interval text, so defaults, ∞
     * replacement and capping follow the new mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
    	boolean retVal= false;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX(), y = (int) ev.getY();
			// Touch coordinates are in view pixels, matching how rectCP_ is tested.
			if (isPolarActive && rectCP_.contains(x, y)) {
				cart = !cart;
				// Intervals are recomputed before invalidate, so the redraw already uses the new
				// end points.
				for (int k = 0; k < numExprs; k++) {
					String intvl = intervals[k];
					setEndPoints(intvl, k);
				}
				// The toggle press returns false, so under Android's touch rules this view gets no
				// further events of that gesture.
				invalidate();
				break;
			}
			
		// A press outside the toggle area falls through from ACTION_DOWN to here, as do all other
		// actions, and CoordinateSystem handles it.
		default: retVal = super.onTouchEvent(ev); break;
		}

         return retVal;
    }
} // class GraphCanvas
