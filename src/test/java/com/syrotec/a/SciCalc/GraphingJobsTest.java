/*
 * Drives the graphing and analysis jobs through the real keypad and buttons under Robolectric,
 * with native graphics so the GraphCanvas paints real pixels. keys() types an expression into a
 * panel, a button click runs a job, and the test reads the panel text, the panel result, the main
 * result or the canvas fields. drawnAt() maps a graph coordinate through the canvas origin and
 * axis scales and looks for a pixel of the expected colour nearby. gated() runs a locked job
 * twice: once to see the upgrade notice, then once with isFree cleared. The statics the jobs touch
 * are reset after each test.
 */
package com.syrotec.a.SciCalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The graphing and analysis jobs as a user runs them on the Calculator screen: keys typed on the
 * keypad, the real buttons clicked, results read from the panels, the main result and the pixels
 * the GraphCanvas draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class GraphingJobsTest {

	/**
	 * The exact upgrade notice a free build shows for a locked job; gated() compares it with the
	 * trimmed main result.
	 */
	private static final String SORRY = "Sorry, this feature is not available with this free version.";
	/**
	 * Curves from the first and second slots are expected in blue and red, the third in
	 * Color.rgb(34, 139, 34).
	 */
	private static final int BLUE = Color.BLUE, RED = Color.RED;
	/**
	 * KEYS and KEY_IDS run in parallel: the character at index k is typed by KEY_IDS[k], e.g. '>'
	 * at index 20 is btArrowR; a character outside KEYS gives index -1 and an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String KEYS = "0123456789xt^-+(),;.>";
	private static final int[] KEY_IDS = {R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5,
			R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9, R.id.btX, R.id.btT, R.id.btPower, R.id.btMinus,
			R.id.btPlus, R.id.btLP, R.id.btRP, R.id.btComma, R.id.btSemicol, R.id.btPt, R.id.btArrowR};

	private Calculator a;
	private GraphCanvas g;

	@Before
	public void start() {
		// A fresh activity for each test; g is its graph canvas, read after each job.
		a = Robolectric.buildActivity(Calculator.class).setup().get();
		g = a.gCanvas;
	}

	@After
	public void resetStatics() {
		Calculator.isFree = true;
		// Puts these statics back to the values the other tests start from.
		Calculator.expressionType = 1;
		InputArrayList.selectedIndex = 0;
		GraphCanvas.pointPlotting = GraphCanvas.DISCRETE;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Taps panel i, clears it with C and types s on the keypad; {name} is the key labelled so, ∞ a long press on 0. */
	private void keys(int panel, String s) {
		// Tapping the panel first makes it the keypad's target; C is pressed only when the panel
		// already holds text.
		a.inputArrayList.get(panel).etExpr.performClick();
		idle();
		if (a.inputArrayList.get(panel).etExpr.length() > 0) click(R.id.btClear);
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			// {name} presses a named key: intvl, sin, or cos for any other name; k jumps to the
			// closing brace so the loop resumes after it.
			if (c == '{') {
				int e = s.indexOf('}', k);
				String name = s.substring(k + 1, e);
				k = e;
				click(name.equals("intvl") ? R.id.btIntvl : name.equals("sin") ? R.id.btSin : R.id.btCos);
			} else if (c == '∞') {
				a.findViewById(R.id.bt0).performLongClick();
			} else click(KEY_IDS[KEYS.indexOf(c)]);
		}
	}

	private String text(int panel) {
		// trim drops only leading and trailing whitespace; the spaces before intvl inside the text
		// remain.
		return a.inputArrayList.get(panel).etExpr.getText().toString().trim();
	}

	private String panelResult(int panel) {
		return a.inputArrayList.get(panel).tvResult.getText().toString();
	}

	private String result() {
		return Calculator.tvResult.getText().toString();
	}

	private void check(int panel) {
		// Clicks only an unchecked box, since clicking a checked one would uncheck it.
		if (!a.inputArrayList.get(panel).cbExpr.isChecked()) a.inputArrayList.get(panel).cbExpr.performClick();
		idle();
	}

	/** As shipped the job ends in the upgrade notice; unlocked from this test it gives its result. */
	private String gated(int button) {
		return gated(a.findViewById(button));
	}

	private String gated(View button) {
		button.performClick();
		idle();
		// The locked run must leave the notice in the main result and show the upgrade button.
		assertEquals(SORRY, result().trim());
		assertTrue(a.findViewById(R.id.btUpgradeDer).isShown());
		// Unlocked only around the second click and restored in finally, so a failure cannot leave
		// later steps unlocked.
		Calculator.isFree = false;
		try {
			button.performClick();
			idle();
		} finally {
			Calculator.isFree = true;
		}
		return result();
	}

	private Bitmap draw(View v) {
		// Draws v into a bitmap of its own size; native graphics mode makes getPixel return what
		// was really painted.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm;
	}

	/** True when a pixel near the given colour (each channel within 80) lies within 2 px of the graph point (x, y) of canvas c. */
	private static boolean drawnAt(Bitmap bm, GraphCanvas c, double x, double y, int color) {
		// Graph to screen: x goes right of the origin by x times the x scale, and y goes up by y
		// times the y scale because screen y grows downward; with origin (200, 300) and scale 40,
		// point (1, 1) lands on pixel (240, 260).
		int px = (int) Math.round(c.ox + x * c.xAxis.scale), py = (int) Math.round(c.oy - y * c.yAxis.scale);
		// A 5 by 5 window around the point, clipped to the bitmap, absorbs rounding and line
		// width.
		for (int i = px - 2; i <= px + 2; i++)
			for (int j = py - 2; j <= py + 2; j++)
				if (i >= 0 && j >= 0 && i < bm.getWidth() && j < bm.getHeight() && near(bm.getPixel(i, j), color))
					return true;
		return false;
	}

	private static boolean near(int p, int color) {
		// Each channel must differ by under 80, so antialiased blue still matches blue, while
		// white, red and forest green each miss blue by over 200 in some channel.
		return Math.abs(Color.red(p) - Color.red(color)) < 80 && Math.abs(Color.green(p) - Color.green(color)) < 80
				&& Math.abs(Color.blue(p) - Color.blue(color)) < 80;
	}

	private void touch(View v, int action, float x, float y) {
		// Down and event times are both 0, so the zoom-pill test waits with Thread.sleep between
		// its events.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	// ---------------------------------------------------------------- graphing (C1-C8)

	@Test
	public void graphsTheCurrentFunctionOverTheDefaultInterval() {
		// The sin key opens the bracket, so only x and ) are typed; Graph then appends the default
		// interval to the text.
		keys(0, "{sin}x)");
		click(R.id.btGraph);

		assertEquals("sin(x)   intvl=(-∞, ∞)", text(0));
		assertTrue(g.isShown());
		assertEquals("sin(x)", g.fns[0].entered());
		assertEquals(Double.NEGATIVE_INFINITY, g.endPoints[0][0], 0);
		Bitmap bm = draw(g);
		// sin peaks at (π/2, 1) and dips at (−π/2, −1); nothing blue appears at (π/2, −1).
		assertTrue(drawnAt(bm, g, Math.PI / 2, 1, BLUE));
		assertTrue(drawnAt(bm, g, -Math.PI / 2, -1, BLUE));
		assertFalse(drawnAt(bm, g, Math.PI / 2, -1, BLUE));
	}

	@Test
	public void aTypedIntervalLimitsTheCurveAConstantSpansTheAxisAndBadInputIsNotGraphed() {
		keys(0, "2");
		click(R.id.btGraph);
		assertEquals("2", text(0));
		Bitmap bm = draw(g);
		// A constant with no interval is drawn on both sides of the origin.
		assertTrue(drawnAt(bm, g, -3, 2, BLUE));
		assertTrue(drawnAt(bm, g, 3, 2, BLUE));

		keys(0, "x^2{intvl}0,1)");
		click(R.id.btGraph);
		assertEquals("x^2   intvl=(0, 1)", text(0));
		bm = draw(g);
		// Only (0, 1) is drawn, so x = −0.5 has no blue even though x² is defined there.
		assertTrue(drawnAt(bm, g, 0.5, 0.25, BLUE));
		assertFalse(drawnAt(bm, g, -0.5, 0.25, BLUE));

		// an end point that does not evaluate leaves the canvas alone
		keys(0, "x{intvl}0,)");
		click(R.id.btGraph);
		// The canvas still shows the previous function x^2.
		assertEquals("x^2", g.fns[0].entered());
		keys(0, "x+(");
		click(R.id.btGraph);
		// An unclosed parenthesis is reported in the panel's own result.
		assertEquals("Invalid Expression...", panelResult(0));
	}

	@Test
	public void graphsAParametricCurveOnZeroToTwoPi() {
		keys(0, "{cos}t)>>{sin}t)");
		// The panel evaluates the curve at t = 0 as it is typed: (cos 0, sin 0) = (1, 0).
		assertEquals("p(0) = (1, 0)", panelResult(0));
		click(R.id.btGraph);

		assertEquals("cos(t), sin(t)   intvl=(0, 2π)", text(0));
		assertEquals(GraphCanvas.PARAMETRIC, g.graphTypes[0]);
		// The default parametric span is 0 to 2π.
		assertEquals(2 * Math.PI, g.endPointsParam[0][1] - g.endPointsParam[0][0], 1e-12);
		Bitmap bm = draw(g);
		for (double[] p : new double[][] {{1, 0}, {0, 1}, {-1, 0}, {0, -1}})
			assertTrue(drawnAt(bm, g, p[0], p[1], BLUE));
		assertFalse(drawnAt(bm, g, 0.5, 0.5, BLUE));
	}

	@Test
	public void parametricEndsDefaultToZeroAndTwoPiAndAreCappedAtTwelvePi() {
		// Infinite ends typed for a parametric curve fall back to 0 and 2π.
		keys(0, "{cos}t)>>{sin}t){intvl}-∞,∞)");
		click(R.id.btGraph);
		assertEquals("cos(t), sin(t)   intvl=(0, 2π)", text(0));

		keys(0, "{cos}t)>>{sin}t){intvl}1,50)");
		click(R.id.btGraph);
		// Ends 1 and 50 are cut to a 12π span: 1 + 12π ≈ 38.70, below 50.
		assertEquals(1 + 12 * Math.PI, g.endPointsParam[0][1], 1e-12);
		assertEquals("(1, 1+12π)", g.intervalsParam[0]);
	}

	@Test
	public void thePolarBoxRedrawsTheFunctionAsRadiusOverZeroToTwoPi() {
		keys(0, "2{cos}x)");
		click(R.id.btGraph);
		draw(g);
		// Tapping the centre of the Cartesian/Polar box switches the canvas to polar, with θ over
		// (0, 2π).
		touch(g, MotionEvent.ACTION_DOWN, g.rectCP_.centerX(), g.rectCP_.centerY());

		assertFalse(g.cart);
		assertEquals("(0, 2π)", g.intervalsPolar[0]);
		Bitmap bm = draw(g);
		// r = 2cos(θ) is the circle through the origin, (1, 1) and (2, 0)
		assertTrue(drawnAt(bm, g, 1, 1, BLUE));
		assertTrue(drawnAt(bm, g, 2, 0, BLUE));
		// (0.5, 2cos 0.5 ≈ 1.755) lies on the Cartesian curve but not on the circle, so its
		// absence shows the polar redraw.
		assertFalse(drawnAt(bm, g, 0.5, 2 * Math.cos(0.5), BLUE));

		// a typed span longer than 12π is cut there; the box switches back to Cartesian
		keys(0, "2{cos}x){intvl}0,50)");
		click(R.id.btGraph);
		// 50 exceeds 12π ≈ 37.70, so the end becomes 12π.
		assertEquals(12 * Math.PI, g.endPointsPolar[0][1], 1e-12);
		assertEquals("(0, 12π)", g.intervalsPolar[0]);
		touch(g, MotionEvent.ACTION_DOWN, g.rectCP_.centerX(), g.rectCP_.centerY());
		assertTrue(g.cart);
		assertTrue(drawnAt(draw(g), g, 0.5, 2 * Math.cos(0.5), BLUE));
	}

	@Test
	public void longPressingAFunctionKeyGraphsThatFunction() {
		keys(0, "5");
		// A long press on ln graphs ln(x) and leaves the panel's text 5 alone.
		a.findViewById(R.id.btLn).performLongClick();
		idle();

		assertTrue(g.isShown());
		assertEquals("ln(x)", g.fns[0].entered());
		assertEquals("5", text(0));
		Bitmap bm = draw(g);
		// ln(e) = 1 and ln(1) = 0.
		assertTrue(drawnAt(bm, g, Math.E, 1, BLUE));
		assertTrue(drawnAt(bm, g, 1, 0, BLUE));
	}

	@Test
	public void graphPlusDrawsEveryCheckedPanel() {
		click(R.id.btGraphPlus);
		// With no panel checked, Graph+ only reports that one is needed.
		assertTrue(result().contains("Select at least 1 expression"));

		keys(0, "x^2");
		keys(1, "x+2");
		keys(2, "x^3");
		check(0);
		check(1);
		click(R.id.btGraphPlus);

		// Only the checked panels 0 and 1 are drawn; unchecked x^3 would pass (1.5, 3.375) in the
		// third colour.
		assertEquals(2, g.numExprs);
		assertEquals("x+2", g.fns[1].entered());
		Bitmap bm = draw(g);
		assertTrue(drawnAt(bm, g, 1.5, 2.25, BLUE));
		assertTrue(drawnAt(bm, g, 1, 3, RED));
		assertFalse(drawnAt(bm, g, 1.5, 3.375, Color.rgb(34, 139, 34)));
	}

	@Test
	public void theSixSlotPaneStoresSlotsAndGraphsThem() {
		// as shipped a long press on Graph opens the six-slot pane
		a.findViewById(R.id.btGraph).performLongClick();
		idle();
		assertTrue(a.findViewById(R.id.pGraphMultiInput).isShown());
		String[] exprs = {"x^2", "x+2"};
		int[] slots = {R.id.tvExpr1, R.id.tvExpr2};
		for (int i = 0; i < 2; i++) {
			// Each slot is tapped, the expression is typed into panel 0, and btExprIndex stores it
			// in that slot with the default interval and a checked box.
			click(slots[i]);
			keys(0, exprs[i]);
			click(R.id.btExprIndex);
		}
		assertEquals("x+2   intvl=(-∞, ∞)", ((TextView) a.findViewById(R.id.tvExpr2)).getText().toString());
		assertEquals("f1(x) = ", ((CheckBox) a.findViewById(R.id.cbf1)).getText().toString());
		assertTrue(((CheckBox) a.findViewById(R.id.cbf2)).isChecked());

		ViewGroup pane = a.findViewById(R.id.pGraphMultiInput);
		// The pane's last child is its button row: child 0 graphs, child 1 intersects.
		ViewGroup row = (ViewGroup) pane.getChildAt(pane.getChildCount() - 1);
		row.getChildAt(0).performClick();	// the pane's Graph button
		idle();
		assertEquals(2, g.numExprs);
		Bitmap bm = draw(g);
		assertTrue(drawnAt(bm, g, 1.5, 2.25, BLUE));
		assertTrue(drawnAt(bm, g, 1, 3, RED));

		a.findViewById(R.id.btGraph).performLongClick();
		idle();
		// The ∩ job on the two slots finds (−1, 1) and (2, 4), where x² = x + 2.
		assertTrue(gated(row.getChildAt(1)).endsWith("(1)   (-1, 1)\n(2)    ( 2, 4)\n"));	// its ∩ button
	}

	@Test
	public void theSixSlotPaneGraphsAFunctionSlotAfterAnUncheckedParametricSlot() {
		a.findViewById(R.id.btGraph).performLongClick();
		idle();
		String[] exprs = {"{cos}t)>>{sin}t)", "x^2"};
		int[] slots = {R.id.tvExpr1, R.id.tvExpr2};
		for (int i = 0; i < 2; i++) {
			click(slots[i]);
			keys(0, exprs[i]);
			click(R.id.btExprIndex);
		}
		// Unchecking slot 1 leaves only the x² slot, which is drawn alone even though the slot
		// before it holds a parametric curve.
		click(R.id.cbf1);
		ViewGroup pane = a.findViewById(R.id.pGraphMultiInput);
		((ViewGroup) pane.getChildAt(pane.getChildCount() - 1)).getChildAt(0).performClick();
		idle();
		assertEquals(1, g.numExprs);
		assertTrue(g.isShown());
		assertTrue(drawnAt(draw(g), g, 1.5, 2.25, BLUE));
	}

	@Test
	public void dragZoomCentreAndResetMoveTheGraph() {
		keys(0, "x");
		click(R.id.btGraph);
		draw(g);
		// Read after a first draw, so these hold the origin and scale the canvas painted with.
		int ox = g.ox, oy = g.oy;
		double scale = g.xAxis.scale;
		touch(g, MotionEvent.ACTION_DOWN, 100, 100);
		touch(g, MotionEvent.ACTION_MOVE, 130, 80);
		touch(g, MotionEvent.ACTION_UP, 130, 80);
		// A drag from (100, 100) to (130, 80) moves the origin by the same (+30, −20).
		assertEquals(ox + 30, g.ox);
		assertEquals(oy - 20, g.oy);
		assertTrue(drawnAt(draw(g), g, 1, 1, BLUE));

		touch(g, MotionEvent.ACTION_DOWN, g.rectZoomIn.centerX(), g.rectZoomIn.centerY());
		// Each zoom-in multiplies both axis scales by 1.2; two zoom-outs afterwards leave scale /
		// 1.2.
		assertEquals(scale * 1.2, g.xAxis.scale, 1e-9);
		assertEquals(scale * 1.2, g.yAxis.scale, 1e-9);
		touch(g, MotionEvent.ACTION_DOWN, g.rectZoomOut.centerX(), g.rectZoomOut.centerY());
		touch(g, MotionEvent.ACTION_DOWN, g.rectZoomOut.centerX(), g.rectZoomOut.centerY());
		assertEquals(scale / 1.2, g.xAxis.scale, 1e-9);
		assertTrue(drawnAt(draw(g), g, 2, 2, BLUE));

		touch(g, MotionEvent.ACTION_DOWN, g.rectCoors.centerX(), g.rectCoors.centerY());
		// Center puts the origin at the middle of the canvas, using integer division.
		assertEquals(g.getWidth() / 2, g.ox);
		assertEquals(g.getHeight() / 2, g.oy);
		touch(g, MotionEvent.ACTION_DOWN, g.rectResetZoom.centerX(), g.rectResetZoom.centerY());
		assertEquals(scale, g.xAxis.scale, 0);
	}

	@Test
	public void onlyALongPressOnTheZoomPillResetsTheZoomAndItsTicks() throws InterruptedException {
		keys(0, "x");
		click(R.id.btGraph);
		draw(g);
		double scale = g.xAxis.scale;
		// Zooms in until the tick spacing leaves 1, so the reset can be seen to restore it.
		while (g.xAxis.majorTicks == 1)	// zoom in until the ticks change
			touch(g, MotionEvent.ACTION_DOWN, g.rectZoomIn.centerX(), g.rectZoomIn.centerY());
		double zoomed = g.xAxis.scale;
		// a drag that ends over the pill keeps the zoom
		touch(g, MotionEvent.ACTION_DOWN, 100, 100);
		// The press lasts 150 ms before the drag, so keeping the zoom shows that ending over the
		// pill after a drag does not reset it.
		Thread.sleep(150);
		touch(g, MotionEvent.ACTION_MOVE, g.rectZoom.left + 10, g.rectZoom.centerY());
		touch(g, MotionEvent.ACTION_UP, g.rectZoom.left + 10, g.rectZoom.centerY());
		assertEquals(zoomed, g.xAxis.scale, 0);
		// a long press on the divider between − and + resets the scale and the ticks
		int x = g.rectZoomIn.left - 1, y = (int) g.rectZoom.centerY();
		touch(g, MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(150);
		touch(g, MotionEvent.ACTION_UP, x, y);
		assertEquals(scale, g.xAxis.scale, 0);
		assertEquals(1, g.xAxis.majorTicks, 0);
		assertEquals(1, g.yAxis.majorTicks, 0);
	}

	@Test
	public void theBlackWhiteToggleRepaintsTheCanvas() {
		keys(0, "x");
		click(R.id.btGraph);
		// Pixel (3, height/3) is a background point away from the curve and the axes.
		assertEquals(Color.WHITE, draw(g).getPixel(3, g.getHeight() / 3));
		click(R.id.cbBlackCanvas);
		assertEquals(Color.BLACK, draw(g).getPixel(3, g.getHeight() / 3));
		assertTrue(drawnAt(draw(g), g, 1, 1, BLUE));
		click(R.id.cbBlackCanvas);
		assertEquals(Color.WHITE, draw(g).getPixel(3, g.getHeight() / 3));
	}

	@Test
	public void fullScreenShowsTheSameCurves() {
		keys(0, "x^2");
		keys(1, "x+2");
		check(0);
		check(1);
		click(R.id.btGraphPlus);
		click(R.id.cbBlackCanvas);
		((ViewGroup) a.findViewById(R.id.pBlakWhite_fullScreen)).getChildAt(1).performClick();

		// Robolectric only records the launch, so the full-screen activity is built from the
		// recorded intent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(GraphCanvas_FullScr.class.getName(), intent.getComponent().getClassName());
		GraphCanvas_FullScr fs = Robolectric.buildActivity(GraphCanvas_FullScr.class, intent).setup().get();
		GraphCanvas fg = fs.gCanvas;
		assertEquals(2, fg.numExprs);
		assertEquals("x^2", fg.fns[0].entered());
		assertEquals("x+2", fg.fns[1].entered());
		Bitmap bm = draw(fg);
		// The black canvas choice carries over to full screen.
		assertEquals(Color.BLACK, bm.getPixel(3, fg.getHeight() / 3));
		assertTrue(drawnAt(bm, fg, 1.5, 2.25, BLUE));
		assertTrue(drawnAt(bm, fg, 1, 3, RED));

		// its own Center and Reset Zoom buttons undo a drag and a zoom
		double scale = fg.xAxis.scale;
		touch(fg, MotionEvent.ACTION_DOWN, 50, 50);
		touch(fg, MotionEvent.ACTION_MOVE, 90, 50);
		touch(fg, MotionEvent.ACTION_DOWN, fg.rectZoomIn.centerX(), fg.rectZoomIn.centerY());
		// Only the drag moved the origin, by +40 in x; the zoom-in left it in place.
		assertEquals(fg.getWidth() / 2 + 40, fg.ox);
		fs.btCenter.performClick();
		fs.btResetZoom.performClick();
		assertEquals(fg.getWidth() / 2, fg.ox);
		assertEquals(scale, fg.xAxis.scale, 0);
	}

	@Test
	public void pointsArePlottedConnectedFittedAndInterpolated() {
		// Pairs separated by ; make a point list, and btDf is relabelled L(x).
		keys(0, "0,1;1,3;2,5");
		assertEquals("L(x)", ((TextView) a.findViewById(R.id.btDf)).getText().toString());
		click(R.id.btGraph);
		Bitmap bm = draw(g);
		for (double[] p : new double[][] {{0, 1}, {1, 3}, {2, 5}})
			assertTrue(drawnAt(bm, g, p[0], p[1], BLUE));
		// Plotted alone, the points have nothing drawn between (0, 1) and (1, 3).
		assertFalse(drawnAt(bm, g, 0.5, 2, BLUE));

		click(R.id.btSolve);	// "cnct"
		assertTrue(drawnAt(draw(g), g, 0.5, 2, BLUE));

		click(R.id.btDf);		// "L(x)"
		bm = draw(g);
		// The three points lie on 2x + 1, so the fitted line reaches (−1, −1) beyond them.
		assertEquals("L(x) = 2.0x + 1.0", panelResult(0));
		assertTrue(drawnAt(bm, g, -1, -1, BLUE));

		click(R.id.btValues);	// "P(x)", solved through Matrix
		bm = draw(g);
		assertTrue(panelResult(0).startsWith("P(x) = 2x + 1"));
		assertTrue(drawnAt(bm, g, -1, -1, BLUE));
	}

	@Test
	public void interpolationFollowsNonCollinearPointsAndPointsUseTheYScale() {
		keys(0, "0,0;1,1;2,4;-1,1");
		click(R.id.btValues);
		Bitmap bm = draw(g);
		// Four points on x² interpolate to P(x) = x², which passes (1.5, 2.25) between samples.
		assertTrue(panelResult(0).startsWith("P(x) = x^2"));
		assertTrue(drawnAt(bm, g, 1.5, 2.25, BLUE));

		// with a y scale unlike the x scale, points sit at their y in y units
		click(R.id.btGraph);
		// With the y scale at half the x scale, a point plotted with the x scale would sit where
		// drawnAt maps y = 8 instead of y = 4.
		g.yAxis.scale = g.xAxis.scale / 2;
		bm = draw(g);
		assertTrue(drawnAt(bm, g, 2, 4, BLUE));
		assertFalse(drawnAt(bm, g, 2, 8, BLUE));
	}

	@Test
	public void interpolatingPointsOnTheXAxisGivesTheZeroPolynomial() {
		keys(0, "0,0;1,0;2,0");
		click(R.id.btValues);
		Bitmap bm = draw(g);
		// All points at y = 0 give the zero polynomial, drawn along the axis beyond them.
		assertTrue(panelResult(0).startsWith("P(x) = 0"));
		assertTrue(drawnAt(bm, g, -1, 0, BLUE));
	}

	@Test
	public void aListOfMoreThan32PointsIsPlotted() {
		StringBuilder s = new StringBuilder("0,1");
		// Adds 32 points after 0,1: k / 10 and k % 10 give the whole and tenth digits, e.g. k = 12
		// gives 1.2, so x runs 0.1 to 3.2 at y 1.
		for (int k = 1; k <= 32; k++) s.append("; " + k / 10 + "." + k % 10 + ", 1");
		a.inputArrayList.get(0).etExpr.performClick();
		a.inputArrayList.get(0).etExpr.setText(s);	// pasted
		idle();
		click(R.id.btGraph);
		Bitmap bm = draw(g);
		assertTrue(drawnAt(bm, g, 3.2, 1, BLUE));
		// 3.5 lies past the last point, so nothing is drawn there.
		assertFalse(drawnAt(bm, g, 3.5, 1, BLUE));
	}

	@Test
	public void aFittedLineInTheSecondSlotIsDrawnThereAndKeepsTheFirstSlot() {
		keys(0, "x^2");
		keys(1, "0,1;1,3;2,5");
		check(0);
		check(1);
		// Typed last, this list with x as a y value is the selected panel when btDf is pressed.
		keys(2, "1,2;3,x");
		click(R.id.btGraphPlus);
		// L(x) for the faulty list in panel 3 is refused; the canvas is redrawn fitting slot 2
		click(R.id.btDf);
		draw(g);
		Bitmap bm = draw(g);
		assertTrue(drawnAt(bm, g, 1.5, 2.25, BLUE));
		assertFalse(drawnAt(bm, g, -1, -1, BLUE));
		assertTrue(drawnAt(bm, g, -1, -1, RED));
	}

	// ---------------------------------------------------------------- analysis (D1-D8)

	@Test
	public void derivativesOfAFunction() {
		keys(0, "x^3");
		// x³ gives 3x² and 6x.
		assertEquals("f'(x) = 3x^2\n\nf\"(x) = 6x", gated(R.id.btDf));
		assertTrue(a.findViewById(R.id.pGraphDer).isShown());
	}

	@Test
	public void derivativesOfAParametricCurve() {
		keys(0, "{cos}t)>>{sin}t)");
		assertEquals("p'(t) = (-sin(t), cos(t))\n\np\"(t) = (-cos(t), -sin(t))", gated(R.id.btDf));
	}

	@Test
	public void graphsFWithItsDerivatives() {
		keys(0, "x^3");
		// An unlocked derivative run first, so the buttons that graph the derivatives are on
		// screen.
		Calculator.isFree = false;
		click(R.id.btDf);
		Calculator.isFree = true;
		gated(R.id.btGraphDer1);
		assertEquals(2, g.numExprs);
		// f and f′ make two curves: x³ through (1, 1) in blue and 3x² through (1, 3) in red;
		// adding f″ puts 6x through (0.5, 3) in the third colour.
		assertTrue(g.derGraph);
		Bitmap bm = draw(g);
		assertTrue(drawnAt(bm, g, 1, 1, BLUE));
		assertTrue(drawnAt(bm, g, 1, 3, RED));

		gated(R.id.btGraphDer2);
		assertEquals(3, g.numExprs);
		assertTrue(drawnAt(draw(g), g, 0.5, 3, Color.rgb(34, 139, 34)));
	}

	@Test
	public void zerosOnAFiniteInterval() {
		keys(0, "x^2-4{intvl}-5,5)");
		assertEquals("Solution (zeros of f) on [-5, 5]:\n\n(1)   -2\n(2)    2\n", gated(R.id.btSolve));
	}

	@Test
	public void zerosNeedAVariableAFiniteIntervalAndARoot() {
		keys(0, "5");
		// A constant has no variable to solve for.
		click(R.id.btSolve);
		assertEquals("Constant Expression", panelResult(0));

		keys(0, "x^2-4");
		click(R.id.btSolve);
		// Without an interval the default one is appended and the job asks for a bounded one; a
		// half-infinite interval is refused the same way.
		assertEquals("x^2-4   intvl=(-∞, ∞)", text(0));
		assertTrue(panelResult(0).startsWith("Solution is found on a bounded interval."));
		keys(0, "x^2-4{intvl}0,∞)");
		click(R.id.btSolve);
		assertTrue(panelResult(0).startsWith("Solution is found on a bounded interval."));

		keys(0, "x^2+1{intvl}-5,5)");
		// x² + 1 has no real zero on [−5, 5].
		assertTrue(gated(R.id.btSolve).startsWith("No solution found on the interval [-5, 5]"));
	}

	@Test
	public void intersectionOfTwoCheckedFunctions() {
		keys(0, "x^2");
		keys(1, "x+2");
		check(0);
		check(1);
		// x² = x + 2 at x = −1 and x = 2, found on [−10, 10] when no interval is typed.
		assertEquals("Points of Intersection of \nf1(x) & f2(x) on [-10, 10]:\n\n(1)   (-1, 1)\n(2)    ( 2, 4)\n",
				gated(R.id.btIntersection_2Fns));
	}

	@Test
	public void intersectionNeedsTwoFunctionsThatMeetOnACommonInterval() {
		keys(0, "x+1");
		check(0);
		// One checked function alone is refused.
		click(R.id.btIntersection_2Fns);
		assertTrue(result().contains("Select another FUNCTION."));

		keys(1, "x+2");
		check(1);
		click(R.id.btIntersection_2Fns);
		// x + 1 and x + 2 have the same slope and never meet.
		assertTrue(result().contains("No intersection. \nGraphs are 'parallel'."));

		keys(1, "1+x");
		check(1);
		click(R.id.btIntersection_2Fns);
		// 1+x and x+1 are the same function written differently.
		assertTrue(result().contains("Identical Functions."));

		keys(0, "x^2{intvl}0,1)");
		keys(1, "x+2{intvl}2,3)");
		check(0);
		check(1);
		click(R.id.btIntersection_2Fns);
		// [0, 1] and [2, 3] do not overlap; the message shows the larger left end and the smaller
		// right end, max(0, 2) = 2 and min(1, 3) = 1.
		assertTrue(result().contains("No intersection found on \n[2, 1]"));
	}

	@Test
	public void definiteIntegralAreaAndArcLength() {
		keys(0, "x^2{intvl}0,1)");
		// For x² on [0, 1], integral and area are 1/3 and arc length ≈ 1.4789; taken as r = θ²,
		// the polar area is ½∫θ⁴ = 0.1 and the arc length is ∫θ√(θ²+4) = (5^1.5 − 8)/3 ≈ 1.0601.
		assertEquals("x^2\nOn [0, 1]:\nIntegral = 0.3333\n\nArea = 0.3333\nArc Length= 1.4789"
				+ "\n\nArea (Polar Graph) = 0.1\nArc Length (Polar Graph) = 1.0601\n", gated(R.id.btIntegral));

		// the area counts the part below the axis as positive
		keys(0, "x{intvl}-1,1)");
		Calculator.isFree = false;
		click(R.id.btIntegral);
		// On [−1, 1] the two triangles of x cancel in the integral, but each adds 0.5 to the area;
		// the @After reset restores isFree.
		assertTrue(result().contains("Integral = 0\n\nArea = 1\n"));
	}

	@Test
	public void theIntegralNeedsFiniteEnds() {
		keys(0, "x^2");
		click(R.id.btIntegral);
		assertEquals("x^2   intvl=(-∞, ∞)", text(0));
		assertTrue(panelResult(0).startsWith("Definite integral/area/arc length are calculated on a bounded interval."));
		keys(0, "x^2{intvl}0,∞)");
		click(R.id.btIntegral);
		assertTrue(panelResult(0).startsWith("Definite integral/area/arc length are calculated on a bounded interval."));
	}

	@Test
	public void valuesTableKeepsTheGraphOpen() {
		keys(0, "x^2{intvl}0,5)");
		click(R.id.btGraph);
		// The values job is run while the graph is shown.
		click(R.id.btValues);

		String[] rows = result().split("\n");
		// Two header lines, then rows 0 to 10 stepping (5 − 0) / 10 = 0.5, so row 3 is x = 1.5
		// with 2.25.
		assertEquals(13, rows.length);
		assertEquals("0)   0.0000  |  0", rows[2]);
		assertEquals("3)   1.5000  |  2.25", rows[5]);
		assertEquals("10)   5.0000  |  25", rows[12]);
		assertTrue(Calculator.tvResult.isShown());
		// rewriting the panel text did not recalculate it, which would close the graph
		assertTrue(g.isShown());
	}

	@Test
	public void valuesTableNeedsAVariableAndAFiniteLeftEnd() {
		keys(0, "5");
		click(R.id.btValues);
		assertEquals("Constant Expression", panelResult(0));

		keys(0, "x^2");
		click(R.id.btValues);
		// The default interval has no finite left end to start from.
		assertTrue(panelResult(0).startsWith("Values are calculated starting at the left end-point."));

		// a parametric curve starts at 0, its default left end
		keys(0, "{cos}t)>>{sin}t)");
		click(R.id.btValues);
		// Parametric rows start at t = 0 and step 0.5 up to t = 5, where (cos 5, sin 5) ≈ (0.2837,
		// −0.9589).
		assertTrue(result().contains("\n0)  0.0000  |  (1, "));
		assertTrue(result().contains("\n10)  5.0000  |  (0.2837, -0.9589)\n"));
	}
}
