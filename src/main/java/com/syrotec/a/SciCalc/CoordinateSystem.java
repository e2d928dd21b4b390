/*
 * Draws an interactive two-dimensional coordinate plane in an Android view. It shows Cartesian
 * axes with a grid and tick labels, or a polar grid of circles and 15° rays, and an on-canvas
 * checkbox switches between them; zoom buttons and finger drags change the view. onDraw centres
 * the origin on the first frame, translates the canvas to the origin (ox, oy), derives the visible
 * box with setBoundaries, then draws grids and axes through the inner Axis class, which clips each
 * axis direction to that box. Geometry helpers work in mathematical orientation, with y up and
 * relative to the origin, and negate y only when calling the Canvas. onTouchEvent hit-tests
 * rectangles laid out by the last onDraw, changes the origin, scale or mode, and calls invalidate
 * to redraw.
 */
package com.syrotec.a.SciCalc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

public class CoordinateSystem extends View {

	//fields
	public float screenDensity = Calculator.screenDensity;
	public static final double epsilon = 0.000001;

	public double xAngle=0, yAngle=Math.PI/2, zAngle=0, theta=0;
	/**
	 * left, right, top and btm hold the visible box in math coordinates relative to the origin, as
	 * set by setBoundaries. Axis.tip reads them, so they must be recomputed whenever ox or oy
	 * changes.
	 */
	int xDCS,yDCS,
	left,
	right,
	top,
	btm,
	xMoved,yMoved,
	width_axisUnit = (int)getResources().getDimension(R.dimen.width_axisUnit);
	/**
	 * Default pixels per unit for each axis, taken from a dimension resource; resetZoom and a long
	 * press on the zoom area restore the axis scales to these values.
	 */
	final int xS=width_axisUnit, 
			yS=width_axisUnit, 
			zS=width_axisUnit,
			pS=width_axisUnit;
	public int 
	//the origin (ox,oy) in "pixel" coordinates (UI coordinates)
	h, w, ox, oy;
	/**
	 * 18 density-independent pixels converted to pixels and rounded half up, for example
	 * 18*2.0+0.5 gives 36 on a density of 2.
	 */
	int margin = (int)(18*screenDensity+ 0.5);
	/**
	 * cart selects Cartesian (true) or polar (false) drawing; isPolarActive controls whether the
	 * polar checkbox is drawn and accepts touches.
	 */
	public boolean D3 = false,
			isPolarActive = true,
			cart = true;

	boolean isDrawingAxes = true;
	public boolean showGrid = true;
			/**
			 * center is true until the first onDraw, which places the origin in the middle of the
			 * view once and then clears it, so later pans are kept.
			 */
			boolean center = true,
					isAnimatingDrag = false;
					int 
					iextension = 40,
					extension = iextension,
					extn = extension,
					icness = 5,
					coarseness = icness,
					cness = icness,
					pause = 100;

	Point 
	mPressed, mMoved,
	origin;
	int 
	mLastTouchX,
	mLastTouchY,
	mSecondTouchX,
	mSecondTouchY,
	xScale=xS,
	yScale=yS,
	zScale=zS,
	pScale=pS,
	mId = 20,
	marginTopFx=0, marginBtmFx=0, marginLeftFx=0, marginRightFx=0,
	marginTopFxy=0, marginBtmFxy=0, marginLeftFxy=0, marginRightFxy=0,	
	xDirContourSpacing = 5,
	yDirContourSpacing = 5;
	Axis depAxis;
	/**
	 * Step, in axis units, between successive grid lines in drawGridLinesX and drawGridLinesY.
	 */
	private double gridIntv = 1.0;
	Axis selectedAxis;
	String s="";
	public String xMajorTicks = "1",
			yMajorTicks = "1";
	/**
	 * Multiplier text that hLabel uses when writing tick labels; drawRectAxes and drawPolarAxes
	 * set it from xMajorTicks or yMajorTicks just before labelling each axis.
	 */
	String tick = "1";
	/**
	 * Touch rectangles in screen pixels, filled by onDraw and hit-tested in onTouchEvent; they
	 * stay empty until the first draw.
	 */
	Rect rectCoors = new Rect();
	RectF rectCP = new RectF();
	Rect rectCP_ = new Rect(), rectChkBx = new Rect();
	RectF rectZoom = new RectF();
	Rect rectZoomIn = new Rect(),
			rectZoomOut = new Rect(), rectResetZoom = new Rect();
	public boolean sameColorGridAxis, movingGraph;
	/**
	 * Time of the last ACTION_DOWN, compared on ACTION_UP to detect a long press on the zoom area.
	 */
	private Date tActDwn;
	public int 
	bgColor0 = Color.WHITE,
	bgColor = bgColor0,
	axisColor0 = Color.BLACK, 
	axisColor = axisColor0, 
	gridColor0= Color.rgb(208, 208, 208),
	gridColor = gridColor0, 
	idColor = Color.RED;
	int 
	zoom_polar_color0 = Color.LTGRAY,
	zoom_polar_color = zoom_polar_color0;
	public static int[]
			colors= 
			 {
			Color.BLUE, Color.RED, Color.rgb(34, 139, 34), Color.rgb(255, 165, 0), Color.MAGENTA,
			Color.rgb(34, 139, 134), Color.YELLOW, Color.rgb(255, 165, 100),
	};

	Paint paint = new Paint();
	/**
	 * pAxis is rebound to xAxis by drawPolarAxes and drawPolarGrids, so after a polar draw both
	 * fields refer to the same object.
	 */
	public Axis pAxis = new Axis(0, xScale, "\u03B8");
	public Axis xAxis = new Axis(xAngle, xScale, "x");
	public Axis yAxis = new Axis(yAngle, yScale, "y");
	public boolean isGraphingCalculator;


	/** 
	 * Axis as a radial Vector, or more geometrically, a pixel slope (xIncrement, yIncrement)
	 * The angle is assumed to be in radians and is measured in the standard (mathematical) manner
	 * with respect to the UI and therefore counterintuitive.
	 * Note the UI increases to the right and downward,
	 * whereas the mathematical convention increases to the right and upward.
	 *
	 */
	public class Axis {

		/**
		 * Angle in radians, counterclockwise from the screen's rightward direction; setAngle keeps
		 * it in (-π, π] with snapping, while direct assignments bypass that.
		 */
		public double angle;
		double 
		//pixels per unit
		scale,
		//units between minor ticks
		minorTicks = 1, 
		//units between major ticks
		majorTicks = 1;
		String 
		//axis label
		id;


		/**
		 * For example Axis(0,50,"x") --> x-axis with slope of zero,
		 * 50 pixels per unit, and id "x".
		 */
		public Axis (double baseAngle, double scale, String id) {
			this.angle = baseAngle;
			this.scale = scale;
			this.minorTicks = 1;
			this.majorTicks = 1;
			this.id = id;
		}

		/**
		 * Copies the angle, scale and id; both tick spacings start again at 1 through the main
		 * constructor rather than being copied.
		 */
		public Axis (Axis axis0) {
			this(axis0.angle, axis0.scale, axis0.id);
		}

		/**
		 * Reduces the angle with Function.mod by 2π, shifts values above π down by 2π, then snaps
		 * values within 1e-7 of 0, ±π and ±π/2 to the exact constants. For example, 3π/2 becomes
		 * -π/2, and -π snaps to π.
		 */
		public void setAngle (double angle) {
			angle = Function.mod(angle,  2*Math.PI);
			this.angle = angle;

			if (this.angle > Math.PI)
				this.angle -= 2*Math.PI;

			double epsilon = 0.0000001;


			if (Function.abs(this.angle) < epsilon)
				this.angle = 0.0;

			if (Function.abs(Function.abs(this.angle) - Math.PI) < epsilon)
				this.angle = Math.PI;

			if (Function.abs(this.angle - Math.PI/2) < epsilon)
				this.angle = Math.PI/2;

			if (Function.abs(this.angle + Math.PI/2) < epsilon)
				this.angle = -Math.PI/2;
		}



		/**
		 * The angle is set so as to be the angle from the x-axis 
		 * to the geometric vector from the origin (tail) to the 
		 * point (x,y) being the tip, where the coordinates (x,y)
		 * are in the usual mathematical orientation.
		 * Example: setAngle(1,1) -->  vector points upright (sin>0, cos>0)
		 * Example: setAngle(-1,-1) --> vector points downleft (sin<0, cos<0).
		 */
		public void setAngle (int x, int y) {
			this.angle = Math.atan2(y, x);
		}

		/**
		 * angle = Math.atan2(y, x) where tip=(x,y)
		 */
		public void setAngle (Point tip) {
			setAngle(tip.x, tip.y);
		}

		public boolean hasStrictlyPositiveSlope() {
			return Function.tan(this.angle) > 0;
		}

		public boolean hasPositiveSlope() {
			return Function.tan(this.angle) >= 0;
		}

		/**
		 * The exact comparisons here and in isVertical rely on angles being exactly 0, ±π/2 or π,
		 * as setAngle's snapping or direct assignment provide.
		 */
		public boolean isHorizontal() {
			return Function.abs(Function.cos(this.angle)) == 1;
		}
		public boolean isVertical() {
			return Function.abs(Function.sin(this.angle)) == 1;
		}

		public void setScale (double r) {
			this.scale = r;
		}

		public void setMajorTicks (double h) {
			this.majorTicks = h;
		}
		public void setMinorTicks (double h) {
			this.minorTicks = h;
		}

		public double getAngle ()  {
			return this.angle;
		}

		public double getScale ()  {
			return this.scale;
		}

		public double getMajorTicks ()  {
			return this.majorTicks;
		}

		public double getMinorTicks ()  {
			return this.minorTicks;
		}

		/**
		 * Pixel components of the tick spacing along the axis direction. For example, majorTicks
		 * 1, scale 50 and angle 0 give 50 here and 0 from jMajorTicks.
		 */
		public int iMajorTicks()  {
			return (int) Math.round(this.majorTicks*this.scale*Function.cos(angle));
		}

		public int iMinorTicks()  {
			return (int) Math.round(this.minorTicks*this.scale*Function.cos(angle));
		}

		public int jMajorTicks()  {
			return (int) Math.round(this.majorTicks*this.scale*Function.sin(angle));
		}

		public int jMinorTicks()  {
			return (int) Math.round(this.minorTicks*this.scale*Function.sin(angle));
		}

		public double pxlToUnit (int pxl) {
			return pxl/this.scale;
		}

		public int unitToPxl (double unit) {
			return (int) (this.scale*unit);
		}

		public int iScale() {
			return (int)Math.round(this.scale*Function.cos(this.angle));
		}

		public int jScale() {
			return (int)Math.round(this.scale*Function.sin(this.angle));
		}


		/**
		 * Converts
		 * a vertical value to a horizontal value
		 */
		public int deviationAt(int j) {
			return (int)Math.round(j*Function.cot(this.angle));
		}

		/**
		 * Converts
		 * a horizontal value to a vertical value
		 */
		public int elevationAt(int i) {
			return (int)Math.round(i*Function.tan(this.angle));
		}


		/**
		 * Axis is an inner class, so the colour is the view-wide axisColor field and is shared by
		 * every axis.
		 */
		public void setColor (int color) {
			axisColor = color;
		}

		public int getColor () {
			return axisColor;
		}

		/**
		 * Finds where the ray from the origin along this axis leaves the box left/right/top/btm.
		 * Exact axis directions go straight to an edge; otherwise the ray is tested against the
		 * top edge (or the bottom edge when pointing down) using deviationAt, and falls back to a
		 * side edge. For example, at π/4 with top 282 and right 182, deviationAt(top) is 282,
		 * which is past right, so the tip is (182, 182).
		 */
		public Point tip() {
			Point point;
			if (Function.cos(this.angle) == 1) 
				point = new Point(right, 0);
			else if (Function.cos(this.angle) == -1) 
				point = new Point(left, 0);
			else if (Function.sin(this.angle) == 1) 
				point = new Point(0, top);
			else if (Function.sin(this.angle) == -1) 
				point = new Point(0, btm);
			else if (Function.sin(this.angle)>0) {
				if (deviationAt(top)<right) {
					if (deviationAt(top)>left) 
						point = new Point(deviationAt(top), top);
					else 
						point = new Point(left, elevationAt(left));
				} else point = new Point(right, elevationAt(right));		
			} else {
				if (deviationAt(btm)<right) {
					if (deviationAt(btm)>left) 
						point = new Point(deviationAt(btm), btm);
					else 
						point = new Point(left, elevationAt(left));
				} else point = new Point(right, elevationAt(right));
			}
			return point;
		}

		/**
		 * Reuses tip on the opposite direction; the angle is restored right after because tip
		 * reads this.angle.
		 */
		public Point tail() {
			this.angle += Math.PI;  		
			Point point = tip();
			this.angle -= Math.PI;
			return point;         
		}
		

		/**
		 * Signed pixel distance from the origin to the start of the axis.
		 */
		public int start() {
			// When the origin lies horizontally inside the view, or the axis is vertical, the
			// result is minus the distance to the tail. When the origin is off-screen, the sign
			// becomes positive if the axis points back toward the view (origin left with cos ≥ 0,
			// or origin right with cos ≤ 0), since the whole visible segment then lies ahead of
			// the origin.
			return (!(
					(ox>=0 && ox<=w) || Function.abs(Function.sin(this.angle)) == 1
					)) ?
					(((ox<0 && Function.cos(this.angle) >=0) 
							||
							(ox>w && Function.cos(this.angle) <=0)) 
					? normInt(tail()) : -normInt(tail()))
							: - normInt(tail());
		}

		/**
		 * Computes start for the reversed direction and negates it, giving the signed distance to
		 * the tip; the angle is restored before returning.
		 */
		public int end() {
			this.angle += Math.PI;
			int temp = -start();
			this.angle -= Math.PI;
			return temp;               
		}

		public int top()  {
			return Math.max(tail().y, tip().y);  
		}

		public int btm()  {
			return Math.min(tail().y, tip().y);  
		}

		public int normInt(Point point) {
			return normInt(point.x, point.y);  
		}


		/**
		 * Returns the distance to the origin (i,j) = (0,0) 
		 */
		public double norm(int i, int j) {
			return Math.sqrt(i*i+j*j);  
		}

		/**
		 * Returns the distance to the origin (i,j) = (0,0) 
		 */
		public double norm(Point p) {
			return norm(p.x, p.y);  
		}

		/**
		 * Returns the distance to the origin (i,j) = (0,0) 
		 */
		public int normInt(int i, int j) {
			return (int)Math.round(norm(i,j));  
		}		
	}

	public CoordinateSystem(Context context) {
		super(context);

	}

	//Called to change colors of canvas
	public void changeCanvasColor(boolean isChecked) {
		if (isChecked) {
			setCanvasColor_black();
		} else {
			setCanvasColor_white();
		}
		invalidate();
	}




	/**
	 * Restores the light theme from the colour fields ending in 0; setCanvasColor_black overwrites
	 * the working colours for the dark theme.
	 */
	private void setCanvasColor_white() {
		bgColor = bgColor0;
		axisColor = axisColor0;
		gridColor = gridColor0;
		zoom_polar_color = zoom_polar_color0;
	}

	private void setCanvasColor_black() {
		bgColor = Color.BLACK;
		axisColor = Color.GRAY;
		gridColor = Color.DKGRAY;
		zoom_polar_color = Color.GRAY;
	}

	/**
	 * Draw order matters. The first frame centres the origin; then the background, the polar
	 * checkbox panel, grids and axes (in origin-relative space), the centre readout and the zoom
	 * buttons (in screen space) are drawn. The canvas is translated back and forth between the two
	 * spaces along the way.
	 */
	@Override
	protected void onDraw(Canvas canvas) {				
		w = getWidth();
		h=getHeight();

		if (center) {
			ox = w/2;
			oy = h/2;
		}

		//the origin is centered only on the first draw
		center = false;

		paint.setColor(bgColor);
		canvas.drawPaint(paint);

		if (isPolarActive) {

			// The polar panel occupies the top-right corner: width from a resource and height
			// margin plus a resource offset. The checkbox inside it is a square half the panel
			// height wide, inset by a quarter of the height.
			int width_polarRect = Math.round(getResources().getDimension(R.dimen.width_polarRect));
			int heightAddedToMargin_polarRect = Math.round(getResources().getDimension(R.dimen.heightAddedToMargin_polarRect));
			int xMargin = w-width_polarRect;
			int yMargin = margin+heightAddedToMargin_polarRect;

			rectCP.set(xMargin, 0, w, yMargin);
			float textSize_polarRect = getResources().getDimension(R.dimen.textSize_polarRect);
			paint.setTextSize(textSize_polarRect);
			paint.setColor(zoom_polar_color);
			canvas.drawRect(rectCP, paint);

			// touch area of the polar checkbox
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			// The touch area of the checkbox is the panel enlarged by 5 dp to the left and 10 dp
			// downward, which makes it easier to hit than the drawn panel.
			rectCP_.set(xMargin-(int)(5*screenDensity+0.5f), 0, w, yMargin+(int)(10*screenDensity+0.5f));
			
			int xChkBxLoc = w-width_polarRect+(int)(yMargin/4.0+0.5);
			int yChkBxLoc = (int)(yMargin/4.0+0.5);
			
			int widthChkBx = (int)(yMargin/2.0+0.5);
			rectChkBx.set(xChkBxLoc, yChkBxLoc, xChkBxLoc+widthChkBx, yChkBxLoc+widthChkBx);

			paint.setColor(Color.BLUE);
			
			String sChekMark = "\u2714";
			// The check mark appears only in polar mode, that is when cart is false.
			if (!cart){
				paint.setTextSize(textSize_polarRect+6*screenDensity);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawText(sChekMark, (int)((xChkBxLoc-0.2*widthChkBx)+0.5), (int) (yChkBxLoc+1.2*widthChkBx+0.5), paint);
			}
			paint.setTextSize(textSize_polarRect);
			paint.setColor(Color.BLUE);
			
			canvas.drawText("Polar", (xChkBxLoc+widthChkBx+6*screenDensity),yChkBxLoc+widthChkBx , paint);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rectChkBx, paint);
		} 

		// rectCoors covers the coordinate readout in the top-left corner and recentres the view
		// when tapped; rectResetZoom is a strip in the bottom-left corner that resets the zoom.
		rectCoors.set(0, 0, (int)(80*screenDensity+0.5), (int)(margin+15*screenDensity+0.5));
		rectResetZoom.set(0, h-(int)(margin+10*screenDensity+0.5), (int)(80*screenDensity+0.5), h);	

		canvas.translate(ox, oy);

		// Boundaries must be computed after ox and oy are final for this frame, because Axis.tip
		// clips to them.
		setBoundaries(margin);	

		// set the graphing boundaries accounting for margins

		if (isDrawingAxes) {
			// The x axis and polar axis are forced back to angle 0 on every frame, so tip,
			// isHorizontal and the quadrant tests see an exact value.
			xAxis.angle = 0;
			pAxis.angle = 0;
			if (showGrid)
				drawGrids(canvas);
			drawAxes(canvas);

			//revert back to UI origin
			canvas.translate(-ox, -oy);

			paint.setColor(Color.RED);
			float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel);
			paint.setTextSize(textSize_axisLabel);

			// Shows ((ox - w/2)/xScale, (h/2 - oy)/yScale) to two decimals. For example, ox 250, w
			// 400 and scale 50 give 1.00 for the first value. A dot marks the middle of the view.
			canvas.drawText(" ( "+Function.format(-(w/2-ox)/xAxis.scale, 2)+", "+Function.format(-(oy-h/2)/yAxis.scale, 2)+" )", 6*screenDensity, 20*screenDensity, paint);
			canvas.drawCircle(w/2, h/2, 1, paint);

			canvas.translate(ox, oy);

		}

		canvas.translate(-ox, -oy);


		/**
		 * **************************
		 * Draw zoom buttons
		 * **************************
		 */	
		
		int a1 = w-(int)(150*screenDensity+ .5f);
		// Zoom control geometry in screen pixels: a rounded bar 150 dp to 2 dp from the right edge
		// and 40 dp to 20 dp from the bottom, split at its midpoint into zoom out (left, "_ _")
		// and zoom in (right, "+ +").
		int a2 = w-(int)(2*screenDensity+ .5f);
		int b1 = h-(int)(40*screenDensity+ .5f);
		int b2 = h-(int)(20*screenDensity+ .5f);

		paint.setColor(zoom_polar_color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		rectZoom.set(a1, b1, a2, b2);
		canvas.drawRoundRect(rectZoom, 35*screenDensity,15*screenDensity, paint);		
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		canvas.drawLine((a1+a2)/2, b1+3, (a1+a2)/2, b2-3, paint);
		paint.setTextSize(16*screenDensity);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);

		int dx1 = (int)(25*screenDensity+ .5);
		int dx2 = (int)(40*screenDensity+ .5);
		
		canvas.drawText("+ +", a2-dx2, (b1+b2)/2+6*screenDensity, paint);
		canvas.drawText("_ _", a1+dx1, (b1+b2)/2, paint);
		int d = 0;
		// The zoom-in touch area stretches from the bar's midpoint to the bottom-right corner of
		// the view; zoom-out covers the left half minus a 2-pixel gap.
		rectZoomIn.set((a1+a2)/2, b1-d, w, h);
		rectZoomOut.set(a1+d, b1-d, (a1+a2)/2-2, h);

		//revert back to UI origin
		canvas.translate(ox, oy);
	}




	/**
	 *  Draws the axes with the degree mode temporarily switched off
	 */
	public void drawAxes(Canvas c) {
		// The previous degree flag is saved and restored, so whatever mode the rest of the
		// calculator uses is left unchanged after drawing.
		boolean savedDegMod = Function.isDegMod;
		Function.isDegMod = false;

		if (cart)
			drawRectAxes(c);
		else if (!cart)
			drawPolarAxes(c);

		Function.isDegMod = savedDegMod;
	}


	public void drawPolarAxes(Canvas c) {
		// Because pAxis aliases xAxis, renaming it to θ also renames the x axis; drawRectAxes sets
		// the id back to "x" for this reason.
		pAxis = xAxis;
		pAxis.id = "\u03B8";
		Paint paint = new Paint();

		paint.setColor(axisColor);
		//draw positive x-axis
		float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel);
		paint.setTextSize(textSize_axisLabel);
		int width_axislabelHrzOffset = (int)getResources().getDimension(R.dimen.width_axislabelHrzOffset);
		int width_axislabelVrtOffset = (int)getResources().getDimension(R.dimen.width_axislabelVrtOffset);
		tick = xMajorTicks;
		drawAxisSegmentThick(c, pAxis, paint);
		drawId(c, pAxis);
		drawAxisHead(c, pAxis);
		hLabel(c, pAxis);

		paint.setColor(idColor);
		c.drawText("o", width_axislabelHrzOffset, width_axislabelVrtOffset, paint);

	}

	/**
	 * Draws both axis lines with arrow heads and ids, then labels the ticks. The y axis is
	 * labelled by swapping xAxis and yAxis around a second hLabel call, because hLabel and point
	 * always treat xAxis as the labelled direction. The second swap restores the fields.
	 */
	private void drawRectAxes(Canvas c) {

		Paint paint = new Paint();

		float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel);
		paint.setTextSize(textSize_axisLabel);
		int width_axislabelHrzOffset = (int)getResources().getDimension(R.dimen.width_axislabelHrzOffset);
		int width_axislabelVrtOffset = (int)getResources().getDimension(R.dimen.width_axislabelVrtOffset);

		paint.setTextSize(textSize_axisLabel);
		paint.setColor(axisColor);

		//draw x-axis
		drawAxisSegmentThick(c, xAxis, paint);
		drawAxisHead(c, xAxis);
		xAxis.id = "x";
		drawId(c, xAxis);

		//draw y-axis
		paint.setColor(axisColor);		
		drawAxisSegmentThick(c, yAxis, paint);
		drawAxisHead(c, yAxis);
		paint.setColor(idColor);
		c.drawText("o", width_axislabelHrzOffset, width_axislabelVrtOffset, paint);
		drawId(c, yAxis);

		tick = xMajorTicks;
		hLabel(c, xAxis);
		exchangeXYAxes();
		tick = yMajorTicks;
		hLabel(c, xAxis);
		exchangeXYAxes();			
	}	

	public void drawAxisSegment (Canvas c, Axis axis, Paint paint) {
		Point p1 = axis.tip();
		Point p2 = axis.tail();
		// Axis points use y upward, so y is negated for the Canvas, whose y grows downward.
		c.drawLine(p1.x, -p1.y, p2.x, -p2.y, paint);
	}

	public void drawAxisSegmentThick (Canvas c, Axis axis, Paint paint0) {
		Point p1 = axis.tip();
		Point p2 = axis.tail();
		drawLineThick(c, p1.x,p1.y, p2.x, p2.y, paint0);
	}

	protected void drawLineThick(Canvas c, Point pt1, Point pt2, Paint pt0) {
		drawLineThick(c, pt1.x, pt1.y, pt2.x, pt2.y, pt0);
	}

	protected void drawLineThick(Canvas c, int xLoc1, int yLoc1, int xLoc2, int yLoc2, Paint pt0) {
		// The paint's stroke width is set to 3 dp only for this line and then restored, so the
		// caller's paint keeps its width.
		float w0 = pt0.getStrokeWidth();
		pt0.setStrokeWidth(3*screenDensity);
		c.drawLine(xLoc1, -yLoc1, xLoc2, -yLoc2, pt0);
		pt0.setStrokeWidth(w0);
	}

	protected void drawLine(Canvas c, int xLoc1, int yLoc1, int xLoc2, int yLoc2, Paint pt0) {
		c.drawLine(xLoc1, -yLoc1, xLoc2, -yLoc2, pt0);
	}


	protected void drawLine(Canvas c, Point pt1, Point pt2, Paint pt0) {
		drawLine(c, pt1.x, pt1.y, pt2.x, pt2.y, pt0);
	}


	public void drawLineX(Canvas c, double xUnit, Paint pt) {
		int k = (int)Math.round(xAxis.scale*xUnit);

		// Shifts the canvas and origin to the grid line's foot k pixels along the x axis
		// (converted by pointOrth), recomputes the boundaries, and draws the y axis clipped there.
		// It then undoes both steps. Without the setBoundaries calls, the line would be clipped to
		// the unshifted box.
		translateRel(c, pointOrth(k, 0).x, pointOrth(k, 0).y);
		setBoundaries(margin);	
		drawAxisSegment(c, yAxis, pt);
		translateRel(c, - pointOrth(k, 0).x, - pointOrth(k, 0).y);
		setBoundaries(margin);	
	}

	public void drawLineY(Canvas c, double yUnit, Paint pt) {
		int k = (int)Math.round(yAxis.scale*yUnit);

		// The vertical component is negated going in and out because pointOrth works with y up
		// while the canvas translation uses y down.
		translateRel(c, pointOrth(0,k).x, -pointOrth(0,k).y);
		setBoundaries(margin);	
		drawAxisSegment(c, xAxis, pt);
		translateRel(c, -pointOrth(0,k).x, pointOrth(0,k).y);
		setBoundaries(margin);	
	}


	/**
	 * Swaps the two axis objects; callers call it in pairs so the fields end as they began.
	 */
	private void exchangeXYAxes() {
		Axis axis = xAxis;
		xAxis = yAxis;
		yAxis = axis;
	}


	/**
	 *  Draws gridlines spaced by one unit of the two corresponding axis directions
	 */
	public void drawGrids(Canvas c) {

		boolean savedDegMod = Function.isDegMod;
		Function.isDegMod = false;

		if (cart)
			drawRectGrids(c);
		else if (!cart)
			drawPolarGrids(c);

		Function.isDegMod =savedDegMod;
	}

	public void drawPolarGrids(Canvas c) {

		double minRadius,  maxRadius;
		// The circles are spaced by the x axis scale, which drawPolarAxes shares as pAxis.
		pAxis = xAxis;

		// Polar circles are skipped when the scale is under 2 pixels per unit. The outer radius is
		// the distance to the farthest view corner, so circles reach every corner.
		if (!(pAxis.scale<2)) {
			double dist1 = ox*ox+oy*oy;
			double dist2 = (w-ox)*(w-ox)+oy*oy;
			double dist3 = (w-ox)*(w-ox)+(h-oy)*(h-oy);
			double dist4 = ox*ox+(h-oy)*(h-oy);
			double dimin = (Math.min(Math.min(dist1,  dist2), Math.min(dist3, dist4)));
			double dimax = (Math.max(Math.max(dist1,  dist2), Math.max(dist3, dist4)));
			dimin = Math.round(dimin);
			dimax = Math.round(dimax);

			// The first radius is 0 when the origin is on screen and -ox otherwise. Both radii are
			// then rounded down to a multiple of the scale, so the circles fall on whole units.
			minRadius = (ox < 0 || ox > w || oy < 0 || oy > h) ? 
					-ox : 0;
			maxRadius = Math.sqrt(dimax);		

			minRadius -= minRadius%pAxis.scale;
			maxRadius -= maxRadius%pAxis.scale;

			Paint paint = new Paint();
			paint.setColor(adjustGridColor());

			while (minRadius<maxRadius) {
				float radius = Math.round(minRadius);
				paint.setStyle(Paint.Style.STROKE);
				c.drawCircle(0, 0, radius, paint);
				minRadius += pAxis.scale;
			}

			// Radial lines are drawn at 15° steps from 15° to 165°; each drawAxisSegment runs from
			// tip to tail through the origin, so it also covers the opposite direction up to 345°.
			// The 90° line is drawn again in the axis colour.
			int i = 15;
			while (i < 180) {
				paint.setColor(gridColor);
				drawAxisSegment(c, new Axis(pAxis.angle+i*Math.PI/180,1,""+i), paint);
				i += 15;
			}
			paint.setColor(axisColor);
			drawAxisSegment(c, new Axis(pAxis.angle+Math.PI/2,1,"90\u00B0" ), paint);		

		}

	}




	public void drawRectGrids(Canvas c) {

		//////////LINES PARALLEL TO Y-AXIS -grid/////////		
		drawGridLinesX(c);

		////////LINES PARALLEL TO X-AXIS - grid////////		
		drawGridLinesY(c);

	}

	/**
	 * Skipped below 4 pixels per unit. Otherwise graphBoundary's pixel range is turned into unit
	 * indices, and one line parallel to the y axis is drawn per gridIntv step.
	 */
	public void drawGridLinesX(Canvas c) {

		double intv = xAxis.scale;
		if (!(intv<4)) {
			double lbBnd;
			double ub;
			Paint paint = new Paint();
			paint.setColor(gridColor);

			lbBnd = graphBoundary().x;		
			ub = graphBoundary().y;

			// Each bound is truncated toward zero to a multiple of the scale and then divided by
			// it. For example, scale 50 with bounds (-182, 182) gives -182 % 50 = -32, so -150 and
			// then -3, and 3 at the top end, which draws lines -3 through 3.
			lbBnd -= lbBnd%intv;
			lbBnd /= intv;
			ub -= ub%intv;
			ub /= intv;

			double k = lbBnd;
			while (k<=ub) {
				drawLineX(c, k, paint);
				k += gridIntv;
			}
		}

	}


	public void drawGridLinesY(Canvas c) {

		double intv = yAxis.scale;
		if (!(intv<4)) {
			double lbBnd;
			double ub;
			Paint paint = new Paint();
			paint.setColor(gridColor);

			// graphBoundary measures along xAxis, so the axes are swapped to get the range along
			// the y axis and swapped back before drawing.
			exchangeXYAxes();
			lbBnd = graphBoundary().x;		
			ub = graphBoundary().y;
			exchangeXYAxes();

			lbBnd -= lbBnd%intv;
			lbBnd /= intv;
			ub -= ub%intv;
			ub /= intv;

			double k = lbBnd;
			while (k<=ub) {
				drawLineY(c, k, paint);
				k += gridIntv;
			}
		}
	}

	/**
	 * Computes the pixel extent along xAxis (or yAxis) of the drawing area.
	 * @return Point(xStart, xEnd) which is used to determine the start and end of 
	 * the perpendicular gridlines delimited by left, right, top and btm.
	 */
	public Point graphBoundary() {
		int xStart = -13, xEnd = -17;
		Point point;

		double xA = xAxis.angle, 
				yA = yAxis.angle;

		// axes either parallel or coincident
		if (Function.abs(Function.sin(xA - yA)) <= 0.05) {			
			// When the axes are nearly parallel (|sin| of their angle difference ≤ 0.05), the
			// range is simply ±w.
			point = new Point(-w, w);
			return point;
		} 

		
		// if yAxis is "horizontal"
		if (yAxis.isHorizontal() && ((isInQ3(xA)) || (isInQ4(xA)))) {
			// With a horizontal y axis, the range along xAxis comes from dividing the vertical
			// limits btm and top by sin of xAxis's angle, with the sign flipped when xAxis points
			// downward.
			xStart = (int) -(btm/Function.sin(xA));
			xEnd = (int) -(top/Function.sin(xA));			
		} 
		else if (yAxis.isHorizontal()){
			xStart = (int) (btm/Function.sin(xA));
			xEnd = (int) (top/Function.sin(xA));
			point = new Point(xStart, xEnd);
			return point;
		} 	
		else if (yAxis.hasPositiveSlope()) {

			// Shifts the left or right edge by the horizontal offset of the slanted y axis at the
			// top or bottom edge, then turns that width into a length along xAxis with c. For
			// perpendicular axes (xA 0, yA π/2), cot is about 0 and c returns its length
			// unchanged, so the range is about (left, right).
			xStart = c(left - top*Function.cot(yA), yA-xA, xA);
			xEnd = c(right - btm*Function.cot(yA), yA-xA, xA);
		} else if (!yAxis.hasPositiveSlope()) {			
			xStart = 
					c(left - 
							btm*Function.cot(yA), yA-xA, xA);
			xEnd = 
					c(right - top*Function.cot(yA), yA-xA, xA);
		}
		
		// When xAxis points leftward, the interval is mirrored and negated so that the first value
		// stays the lower one.
		if (isInQ2(xA) || isInQ3(xA)) {
			int tmp = -xStart;
			xStart = -xEnd;
			xEnd = tmp;
		}
		
		point = new Point(xStart, xEnd);
		
		return point;
	}


	/**
	 * Side length of a triangle from the given side and two angles (law of sines and cosines).
	 */
	public int c (double oppLength, double A, double B) {
		// For A = π/2 and B = 0, C is π/2 and the root is sqrt(1 + 0 - 0) = 1, so the result
		// equals oppLength, truncated to int.
		double C = Math.PI - (A+B);
		return ((int) (oppLength*Math.sqrt(1+Function.sin(B)/Function.sin(A)*(Function.sin(B)/Function.sin(A))-2*Function.sin(B)*Function.cos(C)/Function.sin(A))));
	}




	/**
	 * Draws tick marks and labels along the given axis.
	 */
	public void hLabel(Canvas c, Axis axis) {
		Paint pt = new Paint();
		pt.setColor(axisColor);

		float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel);
		pt.setTextSize(textSize_axisLabel);
		int width_axislabelHrzOffset = (int)getResources().getDimension(R.dimen.width_axislabelHrzOffset);
		int width_axislabelVrtOffset = (int)getResources().getDimension(R.dimen.width_axislabelVrtOffset);

		int i,j;
		// Walks the major tick positions in pixels from start() to end(). The first position is
		// rounded toward zero to a multiple of the major spacing, so ticks line up with the
		// origin.
		double interval = Function.abs(axis.minorTicks*axis.scale);
		double intervalMajor = Function.abs(axis.majorTicks*axis.scale);
		int lowerBoundary = axis.start();
		int upperBoundary = axis.end();
		double k = lowerBoundary-lowerBoundary%interval;
		double l = lowerBoundary-lowerBoundary%intervalMajor; 

		while (l<=upperBoundary) {
			String txt = "";

			// coordinates for dots on axis
			if (axis.angle>=0 && axis.angle<Math.PI/2 || axis.angle>=-Math.PI && axis.angle<-Math.PI/2) {
				// Tick marks point to one side of the axis for angles in [0, π/2) or [-π, -π/2)
				// and to the other side otherwise, 5 dp long.
				i = 0;
				j = -(int)(5*screenDensity+ .5);
			} else {
				i = 0;
				j = (int)(5*screenDensity+ .5);
			}

			// point places l along xAxis and the offset along yAxis, so after an axis swap the
			// same code labels the y axis.
			Point point = point((int)Math.round(l), i);
			Point point1 = point((int)Math.round(l), j);
			int xCoor = point1.x+width_axislabelHrzOffset;
			int yCoor = -point1.y+width_axislabelVrtOffset;

			//get the coefficient of the unit on axis
			if (Math.abs(l)>.01) {

				// Label value: an integer tick string multiplies the tick count, for example tick
				// "1" at l 100 with spacing 50 gives "2". A decimal tick string gives a rounded
				// product, for example "0.5" gives 1.0. Any other text is appended to the count
				// through encloseIfNecessary. The label at the origin (|l| ≤ .01) is left empty.
				try {
					int tk = Integer.parseInt(tick);
					txt += Math.round(tk*l/intervalMajor);
				} catch (NumberFormatException e) {

					try {
						double tk = Function.parseD(tick);
						txt += Function.roundD(l/intervalMajor*tk,2);
					} catch (NumberFormatException e1) {
						
						txt += (int)Math.round(l/intervalMajor);
						txt += Function.encloseIfNecessary(tick);
					}
				}						
			}

			//DRAWING BOTH AXIS AND DIGIT
			drawLine(c, point, point1, pt);
			c.drawText(txt, xCoor,yCoor,pt);
			l += intervalMajor;
		}
	}

	public void trimTicksZoom () {		
		// Chooses the major tick spacing as a power of two so that one major step spans at most
		// about 65% of the half-view. For example, with w 400, h 600 and scale 50: 50/130 ≈ 0.385,
		// rounded up to 2^-1 = 0.5, so majorTicks is 2.
		double s = Math.min(w/2, h/2);		
		s *= 0.65;
		s = xAxis.scale/s;
		int base = 2;
		s = Math.pow(base, Math.ceil(Math.log(s)/Math.log(base)));
		
		xAxis.majorTicks = 1/s;
		xMajorTicks = ""+xAxis.majorTicks;
		yAxis.majorTicks = 1/s;
		yMajorTicks = ""+yAxis.majorTicks;
		
		// When the spacing is one unit or more, the text is written without a decimal part, for
		// example "2" instead of "2.0". Smaller spacings keep their decimal, such as "0.25".
		if (s<=1) {
			xMajorTicks = ""+(long)xAxis.majorTicks;
			yMajorTicks = ""+(long)yAxis.majorTicks;			
		}
	} 

	/**
	 * Draws the arrow head at the tip of the axis.
	 */
	public void drawAxisHead(Canvas c, Axis axis) {
		// The arrow head is two thick strokes of length d from the tip, angled backward at
		// +arAngle and -arAngle from the axis direction.
		int d = (int)(9*screenDensity + .5); 
		double arAngle = 0.6632251157578452;
		int x1 = (int)Math.round(axis.tip().x-d*Function.cos(axis.angle+arAngle));
		int y1 = (int)Math.round(axis.tip().y-d*Function.sin(axis.angle+arAngle));
		Paint paint = new Paint();


		paint.setColor(axisColor);
		drawLineThick(c, axis.tip().x,axis.tip().y, x1,y1, paint);
		arAngle = -arAngle;
		x1 = (int)Math.round(axis.tip().x-d*Function.cos(axis.angle+arAngle));
		y1 = (int)Math.round(axis.tip().y-d*Function.sin(axis.angle+arAngle));

		drawLineThick(c, axis.tip().x,axis.tip().y, x1,y1, paint);

	}

	public void drawId(Canvas c, Axis axis) {
		Paint paint = new Paint();
		paint.setColor(idColor);
		float textSize_axisLabel = getResources().getDimension(R.dimen.textSize_axisLabel);
		paint.setTextSize(textSize_axisLabel);

		int x0 = 0;
		int y0 = 0;
		// The id is placed by the quadrant of the axis direction so it sits beside the tip. Only
		// its first character is drawn.
		if (Function.cos(axis.angle)>0) {
			x0 = axis.tip().x-(int)(1*screenDensity+ .5);
		} else {
			x0 = axis.tip().x-(int)(15*screenDensity+ .5);
		}

		if (Function.sin(axis.angle)>0) {
			y0 = axis.tip().y-(int)(5*screenDensity+ .5);
		} else {
			y0 = axis.tip().y-(int)(15*screenDensity+ .5);
		}
		c.drawText(""+axis.id.charAt(0), x0,-y0,paint);

	}

	
	/**
	 * Converts axis coordinates to pixel coordinates.
	 */
	public Point point(int i, int j) {
		double 
		//x-axis angle
		xA = xAxis.angle,
		//y-axis angle
		yA = yAxis.angle;
		// Maps (i, j), given as pixels along xAxis and yAxis, to pixel offsets from the origin by
		// adding the two direction vectors. With xA 0 and yA π/2 this is the identity.
		int xp = (int) Math.round(i*Function.cos(xA) +
				j*Function.cos(yA));
		int yp = (int) Math.round(i*Function.sin(xA) +
				j*Function.sin(yA));
		return new Point(xp, yp);
	}

	


	public Point pointOrth(int i, int j) {
		double 
		//x-axis angle
		xA = xAxis.angle,
		//y-axis angle		
		yA = yAxis.angle;

		// Inverts the map used by point. The divisor is the determinant cos(xA)sin(yA) -
		// sin(xA)cos(yA), that is sin(yA - xA), which is 1 for perpendicular axes, so pointOrth(k,
		// 0) is (k, 0).
		double divisor = Function.cos(xA)*Function.sin(yA)-Function.sin(xA)*Function.cos(yA);
		int iRev = (int) Math.round((i*Function.sin(yA) - j*Function.cos(yA))/divisor);
		int jRev = (int) Math.round((-i*Function.sin(xA) + j*Function.cos(xA))/divisor);
		return new Point(iRev, jRev);
	}

	public void plot(Canvas c, int x, int y, Paint p) {
		// A single data point is drawn as a one-pixel diagonal segment at 3 dp stroke width, so it
		// shows as a dot.
		drawLineThick(c, x,y, x+1,y+1, p);
	}

	public void plot(Canvas c, Point point, Paint p) {
		plot(c, point.x, point.y, p);
	}

	public void plot(Canvas c, Point point, int thickness, Paint p) {
		plot(c, point.x, point.y, thickness, p);
	}

	public void plot(Canvas c, double x, double y, int thickness, Paint p) {
		// Rounds half up to whole pixels and negates y for the canvas; the thickness is the
		// circle's radius.
		int x1 = (int)(x+0.5);
		int y1 = (int)(y+0.5);
		c.drawCircle(x1, -y1, thickness, p);
	}

	/**
	 * Quadrant tests on an angle. Boundary angles fall into Q1 or into a quadrant that allows cos
	 * = 0 (Q2 or Q3), which graphBoundary relies on to decide when to mirror the range.
	 */
	public boolean isInQ1(double xA) {
		return (Function.sin(xA) >= 0 && Function.cos(xA) >= 0);
	}

	public boolean isInQ2(double xA) {
		return (Function.sin(xA) > 0 && Function.cos(xA) <= 0);
	}

	public boolean isInQ3(double xA) {
		return (Function.sin(xA) < 0 && Function.cos(xA) <= 0);
	}

	public boolean isInQ4(double xA) {
		return (Function.sin(xA) < 0 && Function.cos(xA) > 0);
	}

	public double norm(int i, int j) {  
		return Math.sqrt(i*i+j*j);		
	}

	public int normInt(int i, int j) {  
		return (int)(Math.round(norm(i,j)));		
	}

	public int normInt(Point point) {  
		return normInt(point.x, point.y);	
	}

	public int adjustGridColor() {
		return gridColor;
	}

	private void translateRel(Canvas canvas, double x, double y) {
		// Moves the stored origin together with the canvas, so setBoundaries and the touch logic
		// see the same shift.
		ox += x;
		oy += y;
		canvas.translate((float)x, (float)y);
	}

	public void setBoundaries(int margin) {
		setBoundaries(margin, margin, margin, margin);
	}


	public void setBoundaries(int marginLeft, int marginRight,
			int marginTop, int marginBottom) {
		// Builds the visible box relative to the origin with y up. For example, w 400, h 600,
		// origin (200, 300) and margin 18 give left -182, right 182, top 282 and btm -282.
		left = (-ox+marginLeft);
		right = w-ox-marginRight;
		top = oy-marginTop; 
		btm = -(h)+oy+marginBottom;
	}


	/**
	 * Clamps a value to the 16-bit range relative to the origin.
	 */
	public int toCompCoor(double i) {
		if (i > (double)Short.MAX_VALUE-oy) 
			return Short.MAX_VALUE-oy;
		else if (i < oy-32768) 
			return oy-Short.MAX_VALUE;
		else 
			return (int)i;	
	}


	//Determine if touch on canvas is a scroll or a click on a button
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {

		
		boolean realTouchHit = true;

		final int action = ev.getAction();

		// Returning false from a button hit on ACTION_DOWN stops Android from delivering the rest
		// of that gesture, so a button tap never starts a pan.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {


			//Capture the date at the time user presses the canvas
			tActDwn = new java.util.Date();


			//Capture finger's location
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// if touched location falls within checkbox, then switch between cartesian to polar coordinates
			if (isPolarActive && rectCP_.contains(x, y)) {
			   // The enlarged checkbox area toggles between Cartesian and polar mode; it is tested
			   // before the zoom areas, so it wins where they overlap.
			   cart = !cart;
			   invalidate();
			   return false;				
			}
			if (rectZoomIn.contains(x, y)) {				
				zoomIn();			
				return false;
			} 
			if (rectZoomOut.contains(x, y)) {				
				zoomOut();
				return false;
			} 
			if (rectResetZoom.contains(x, y)) {
				resetZoom();
				return false;
			} 
			if (rectCoors.contains(x, y)) {
				center();
				return false;
			} else {
				// A touch outside every button starts a pan. The start point is stored for
				// ACTION_MOVE deltas and for the long-press test on ACTION_UP, and returning true
				// keeps the gesture coming.
				mLastTouchX = (int) ev.getX();
				mLastTouchY = (int) ev.getY();
				mPressed = new Point(mLastTouchX, mLastTouchY);
				return realTouchHit;
			}
		} 
		case MotionEvent.ACTION_UP: {
			Date tActUp = new java.util.Date();
			
			//long press on the zoom area resets the scale
			if (rectZoom.contains(mPressed.x, mPressed.y)) {
				//Computes duration since the zoom area is pressed
				if ((tActUp.getTime() - tActDwn.getTime()) > 100) {
					// A press that began inside the zoom bar and lasted over 100 ms restores the
					// default scales and unit tick spacing.
					xAxis.setScale(xS);
					yAxis.setScale(yS);					
					xAxis.setMajorTicks(1);
					yAxis.setMajorTicks(1);
					xMajorTicks = "1";					
					yMajorTicks = "1";
				}				
			}

			movingGraph = false;
			invalidate();		
			return false;
		}

		case MotionEvent.ACTION_MOVE: {
		     final float x = ev.getX();
			   final float y = ev.getY();

			   // Pans by the finger's movement since the last event, then stores the new position
			   // so that each delta is counted once.
			   ox += (int)(x-mLastTouchX);
			   oy += (int)(y-mLastTouchY);
			   
			   mLastTouchX = (int)x;
			   mLastTouchY = (int)y;
			movingGraph = true;
			invalidate();
			return true;
		}
			 
		default:
			return realTouchHit;							
		}
			
	}



	public void center() {
		// Uses the size from the last onDraw, so before the first draw both coordinates are 0.
		ox = w;
		ox /= 2;
		oy = h;
		oy /= 2;
		invalidate();
	}

	public void resetZoom() {
		// Restores the default scales from xS and yS and resets the tick spacings and their texts
		// to 1.
		xAxis.scale = xS;
		yAxis.scale = yS;
		xAxis.majorTicks = 1;
		xMajorTicks = ""+(int)xAxis.majorTicks;
		yAxis.majorTicks = 1;
		yMajorTicks = ""+(int)yAxis.majorTicks;
		invalidate();
	}

	public void zoomOut() {
		// Each step divides the scale by 1.2, for example 50 to about 41.7, and then retunes the
		// tick spacing for the new scale.
		xAxis.scale /= 1.2;
		yAxis.scale /= 1.2;
		trimTicksZoom();
		invalidate();		
	}

	public void zoomIn() {
		// Each step multiplies the scale by 1.2, for example 50 to 60, and then retunes the tick
		// spacing with trimTicksZoom.
		xAxis.scale *= 1.2;
		yAxis.scale *= 1.2;		
		trimTicksZoom();
		invalidate();				
	}

}
