/*
 * Drives the Calculator activity under Robolectric the way a user would. Each test builds a fresh
 * activity with start(), clicks keys, panel buttons and options-menu items through the real views,
 * then drains the main looper so posted work and animations finish before anything is read.
 * Several app statics outlive an activity: the selected panel index, the deleted expression, the
 * cleared flag, the undo bookkeeping and the free-build flag. resetStatics therefore puts them
 * back before and after every test. The saved-state tests stop one activity through the shared
 * controller and start another, then check that what the first set up comes back in the second.
 */
package com.syrotec.a.SciCalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The panels (add, duplicate, delete, undo, select, resize, full-screen scrolling, +++), the
 * options menu and the state saved on stop, each run as a user runs it on the Calculator screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcPanelsMenuStateTest {

	/**
	 * Holds the controller of the activity built by the latest start(), so a test can pause and
	 * stop it before starting the next one; landscapeVariants and the saved-state tests rely on
	 * this.
	 */
	private ActivityController<Calculator> controller;

	@Before
	@After
	public void resetStatics() {
		InputArrayList.selectedIndex = 0;
		Calculator.deletedExpr = "";
		Calculator.allCleared = false;
		InputPanel.lastIndexDeleted = false;
		InputPanel.deletedIndex = 0;
		// isFree true is the shipped state; tests that clear it restore it in finally, and this
		// catches any that stop before doing so.
		Calculator.isFree = true;
	}

	private Calculator start() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are measured and laid out before any height or width is read.
		controller = Robolectric.buildActivity(Calculator.class).setup();
		// Runs tasks the activity posted during setup before the caller touches its views.
		idle();
		return controller.get();
	}

	private static void idle() {
		// Robolectric's paused main looper keeps posted runnables queued until idled; this runs
		// everything already due without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		// Advances the looper clock by ms and runs what falls due, which lets delayed work finish,
		// such as the insert key coming back on after 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Picks an item of the activity's real options menu. */
	private static void pick(Calculator a, int itemId) {
		// Calls the activity's handler with the item from its own inflated menu, so a checkable
		// item toggles as a real tap would; toggling options are picked twice to switch them off
		// again.
		a.onOptionsItemSelected(a.menu.findItem(itemId));
		idle();
	}

	private static InputPanel panel(Calculator a, int i) {
		return a.inputArrayList.get(i);
	}

	/** Taps panel i, then presses the keys. */
	private static void type(Calculator a, int i, int... keys) {
		// The click on the panel's text field selects that panel, so the keypad keys that follow
		// type into it.
		panel(a, i).etExpr.performClick();
		for (int k : keys) a.findViewById(k).performClick();
		idle();
	}

	private static String text(Calculator a, int i) {
		return panel(a, i).etExpr.getText().toString();
	}

	private static int bg(View v) {
		// Casting to ColorDrawable assumes a solid-colour background; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static int color(Calculator a, int colorId) {
		return ContextCompat.getColor(a, colorId);
	}

	private static int shown(Calculator a, int viewId) {
		return a.findViewById(viewId).getVisibility();
	}

	// ---- panels ----

	@Test
	public void plusAddsAnEmptySelectedPanelBelow() {
		Calculator a = start();
		InputPanel first = panel(a, 0);
		first.ibtInsert.performClick();
		// The activity starts with four panels, so one insert gives five, and the new empty panel
		// sits at index 1, directly below the first.
		assertEquals(5, a.inputArrayList.size());
		assertEquals("", text(a, 1));
		assertEquals(1, InputArrayList.selectedIndex);
		// Labels are renumbered after the insert: the new panel reads 2. and the old fourth panel,
		// now at index 4, reads 5.
		assertEquals("2. ", panel(a, 1).cbExpr.getText().toString());
		assertEquals("5. ", panel(a, 4).cbExpr.getText().toString());
		// The hint is matched by pattern only: two digits in brackets, H or T in brackets, then
		// the panel count 5.
		assertTrue(panel(a, 1).etExpr.getHint().toString().matches("\\[\\d, \\d]  \\[[HT]]   _ 5"));
		// the key is off while the panel slides in
		assertFalse(first.ibtInsert.isEnabled());
		// 500 ms of looper time lets the slide-in finish, after which the key is enabled again.
		idleFor(500);
		assertTrue(first.ibtInsert.isEnabled());
		// The new panel is the selected one, so 7 lands in it.
		a.findViewById(R.id.bt7).performClick();
		assertEquals("7", text(a, 1));
	}

	@Test
	public void longPressOnPlusDuplicatesThePanel() {
		Calculator a = start();
		type(a, 0, R.id.bt7, R.id.btMultiply, R.id.bt8);
		// A long press copies both the text 7*8 and its result 56 into a new panel below and
		// selects it.
		panel(a, 0).ibtInsert.performLongClick();
		idle();
		assertEquals(5, a.inputArrayList.size());
		assertEquals("7*8", text(a, 1));
		assertEquals("56", panel(a, 1).tvResult.getText().toString());
		assertEquals(1, InputArrayList.selectedIndex);
	}

	@Test
	public void crossDeletesAPanelButNotTheLastOne() {
		Calculator a = start();
		InputPanel third = panel(a, 2);
		type(a, 1, R.id.bt7);
		// Removing index 1 shifts the old third panel up to index 1, where it is relabelled 2.;
		// the selection stays at index 1.
		panel(a, 1).ibtDelete.performClick();
		idle();
		assertEquals(3, a.inputArrayList.size());
		assertSame(third, panel(a, 1));
		assertEquals("2. ", third.cbExpr.getText().toString());
		assertEquals(1, InputArrayList.selectedIndex);

		// Two more deletes at index 0 take the list from three panels down to one.
		panel(a, 0).ibtDelete.performClick();
		panel(a, 0).ibtDelete.performClick();
		idle();
		assertEquals(1, a.inputArrayList.size());
		// The last panel refuses deletion, and the count stays 1 while a toast explains why.
		panel(a, 0).ibtDelete.performClick();
		assertEquals(1, a.inputArrayList.size());
		assertEquals("The only one remaining input panel cannot be deleted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnCrossAtTheSamePlaceUndoesTheDelete() {
		Calculator a = start();
		type(a, 1, R.id.bt7);
		panel(a, 1).ibtDelete.performClick();
		idle();
		// A long press at the index just deleted restores the panel there with its text 7, pushing
		// the empty panel down to index 2.
		panel(a, 1).ibtDelete.performLongClick();
		idle();
		assertEquals(4, a.inputArrayList.size());
		assertEquals("7", text(a, 1));
		assertEquals("", text(a, 2));
	}

	@Test
	public void undoRules() {
		Calculator a = start();
		type(a, 1, R.id.bt7);
		panel(a, 1).ibtDelete.performClick();
		idle();
		// only at the deleted position
		panel(a, 2).ibtDelete.performLongClick();
		assertEquals(3, a.inputArrayList.size());
		assertEquals("Must long press Del on the same position as the deleted input/output panel.",
				ShadowToast.getTextOfLatestToast());
		// another panel chosen and typed into before the undo keeps its own text
		type(a, 2, R.id.bt9);
		panel(a, 1).ibtDelete.performLongClick();
		idle();
		assertEquals("7", text(a, 1));
		assertEquals("9", text(a, 3));
		// once only
		panel(a, 1).ibtDelete.performLongClick();
		assertEquals(4, a.inputArrayList.size());

		// the last panel comes back after the new last one
		panel(a, 3).ibtDelete.performClick();
		idle();
		assertEquals(2, InputArrayList.selectedIndex);
		panel(a, 2).ibtDelete.performLongClick();
		idle();
		assertEquals(4, a.inputArrayList.size());
		assertEquals("9", text(a, 3));
	}

	@Test
	public void checkboxSelectsWithTheDefaultInterval() {
		Calculator a = start();
		type(a, 0, R.id.btX);
		// Checking a panel that holds x appends the default interval to its text.
		panel(a, 0).cbExpr.performClick();
		assertTrue(panel(a, 0).cbExpr.isChecked());
		assertEquals("x   intvl=(-∞, ∞)", text(a, 0));
	}

	@Test
	public void checkboxRefusesEmptyImaginaryAndErrorPanels() {
		Calculator a = start();
		assertRefused(a, 0, "Empty Expressions");
		type(a, 1, R.id.bt7, R.id.btPlus, R.id.btI);
		assertRefused(a, 1, "imaginary unit");
		// 7* is incomplete, and the panel's STO key reading ? marks the error state before the
		// checkbox is tried.
		type(a, 2, R.id.bt7, R.id.btMultiply);
		assertEquals("?", panel(a, 2).btSto.getText().toString());
		assertRefused(a, 2, "error state");
	}

	private static void assertRefused(Calculator a, int i, String why) {
		panel(a, i).cbExpr.performClick();
		assertFalse(panel(a, i).cbExpr.isChecked());
		// The toast text serves both as the failure message and as the contains check, so a
		// failing case shows what it actually got.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(why));
	}

	@Test
	public void arrowsResizeTheInputWindow() {
		Calculator a = start();
		// Full-screen scrolling starts on, and resizing is refused while it is on, so it is turned
		// off first.
		pick(a, R.id.cbFullScreenScrolling);
		assertFalse(a.scrollableInputViews.isFullScreenScrolling);
		int h = a.inputWindow.getHeight();
		// One arrow press is 10 dp in pixels, truncated to int; at density 2.0 that is 20 px.
		int step = (int) (10 * Calculator.screenDensity);
		a.inputArrayList.btDecrH.performClick();
		idle();
		assertEquals(h - step, a.inputWindow.getHeight());
		// Two increments after one decrement leave the window one step above where it started.
		a.inputArrayList.btIncrH.performClick();
		idle();
		a.inputArrayList.btIncrH.performClick();
		idle();
		assertEquals(h + step, a.inputWindow.getHeight());
		// Reset returns to the height measured before any press.
		a.inputArrayList.btResetH.performClick();
		idle();
		assertEquals(h, a.inputWindow.getHeight());
	}

	@Test
	public void resizeRules() {
		Calculator a = start();
		// refused while full-screen scrolling is on, as it is at first
		int h = a.inputWindow.getHeight();
		a.inputArrayList.btIncrH.performClick();
		idle();
		assertEquals(h, a.inputWindow.getHeight());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("First un-check 'Full screen scrolling'"));
		// shrinking stops once the window is shorter than a panel
		pick(a, R.id.cbFullScreenScrolling);
		// Forty presses would remove 400 dp, more than enough to reach the floor.
		for (int n = 0; n < 40; n++) {
			a.inputArrayList.btDecrH.performClick();
			idle();
		}
		int min = a.inputWindow.getHeight();
		assertTrue(min < panel(a, 0).getHeight());
		// The floor is at most one step below the panel height: shrinking stops at the first step
		// that goes under it.
		assertTrue(min >= panel(a, 0).getHeight() - 10 * Calculator.screenDensity);
	}

	@Test
	public void tappedPanelShowsFromItsTopInAWindowShorterThanAPanel() {
		Calculator a = start();
		pick(a, R.id.cbFullScreenScrolling);
		// Nine 10 dp steps make the window shorter than one panel, as the next assertion confirms.
		for (int n = 0; n < 9; n++) {
			a.inputArrayList.btDecrH.performClick();
			idle();
		}
		assertTrue(a.inputWindow.getHeight() < panel(a, 0).getHeight());
		panel(a, 2).etExpr.performClick();
		// Gives the scroll started by the tap 200 ms of looper time before the frame is drawn.
		idleFor(200);
		// a drawn frame runs the smooth scroll to its end
		View w = a.getWindow().getDecorView();
		w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
		// The tapped panel's top edge becomes the scroll offset, so its first line is what the
		// short window shows.
		assertEquals(panel(a, 2).getTop(), a.scrollableInputViews.getScrollY());
	}

	@Test
	public void dragSlidesTheKeysAwayAndATapBringsThemBack() {
		Calculator a = start();
		// With full-screen scrolling on, as it is at start, a downward drag hides the keys below
		// the input window.
		drag(a);
		assertEquals(View.GONE, a.pBelowInputView.getVisibility());
		panel(a, 1).etExpr.performClick();
		// 800 ms of looper time lets the keys slide back in after the tap.
		idleFor(800);
		assertEquals(View.VISIBLE, a.pBelowInputView.getVisibility());

		// with the menu option off a drag only scrolls
		pick(a, R.id.cbFullScreenScrolling);
		drag(a);
		assertEquals(View.VISIBLE, a.pBelowInputView.getVisibility());
	}

	/** A finger drags down over the first panel. */
	private static void drag(Calculator a) {
		// The finger starts at x 100, halfway down the first panel, so the gesture begins on a
		// panel.
		float x = 100, y = panel(a, 0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Three events 20 ms apart share down time t: DOWN at y, then MOVE at y + 30 and y + 60,
		// forming one gesture.
		for (int n = 0; n < 3; n++)
			a.scrollableInputViews.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n,
					n == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + 30 * n, 0));
		idle();
	}

	@Test
	public void typingThreePlusesShowsTheScreenInMainResult() {
		Calculator a = start();
		// Three + keys in a row show screen information in the main result instead of evaluating
		// anything.
		type(a, 0, R.id.btPlus, R.id.btPlus, R.id.btPlus);
		assertEquals(View.VISIBLE, Calculator.tvResult.getVisibility());
		String info = Calculator.tvResult.getText().toString();
		// The expected values come from the statics the activity filled from the display.
		assertTrue(info, info.contains("Resolution = " + Calculator.scrnWidth + " x " + Calculator.scrnHeight));
		assertTrue(info, info.contains("Density = " + Calculator.screenDensity));
	}

	// ---- options menu ----

	@Test
	public void colourSchemesPaintTheKeyGroups() {
		Calculator a = start();
		// bg() casts to ColorDrawable, so these key groups are expected to carry solid colour
		// backgrounds.
		assertEquals(color(a, R.color.background_calc_default), bg(a.findViewById(R.id.pCalc)));
		pick(a, R.id.rbBlueScheme);
		int blue = color(a, R.color.background_calc_blue);
		assertEquals(blue, bg(a.findViewById(R.id.pCalc)));
		assertEquals(blue, bg(a.findViewById(R.id.pTrig)));
		// not solid: each key group has its own colour
		pick(a, R.id.cbSolid);
		assertEquals(color(a, R.color.background_trig), bg(a.findViewById(R.id.pTrig)));
		assertEquals(color(a, R.color.background_5), bg(a.findViewById(R.id.pComma)));
		// a solid scheme turns solid back on
		pick(a, R.id.rbGreenSolid);
		int green = color(a, R.color.background_calc_green);
		assertEquals(green, bg(a.findViewById(R.id.pCalc)));
		assertEquals(green, bg(a.findViewById(R.id.pTrig)));
		// the input window is light green, or blended into the scheme
		assertEquals(Color.rgb(209, 255, 209), bg(a.inputWindow));
		pick(a, R.id.cbDisplayWindowColor);
		assertEquals(Color.argb(63, 255, 255, 255), bg(a.inputWindow));
	}

	@Test
	public void textSizeModeLetsLongPressesResizeKeys() {
		Calculator a = start();
		TextView sin = a.findViewById(R.id.btSin), seven = a.findViewById(R.id.bt7);
		// Sizes are read before the mode is entered, so each check is relative; one long press
		// changes a group by screenDensity pixels.
		float trig = sin.getTextSize(), num = seven.getTextSize(), expr = panel(a, 1).etExpr.getTextSize();
		float sp = Calculator.screenDensity;
		pick(a, R.id.mnFontSizeSettingMode);
		// In this mode the keys are relabelled: sin reads + and the panel STO key reads -.
		assertEquals("+", sin.getText().toString());
		assertEquals("-", panel(a, 0).btSto.getText().toString());
		sin.performLongClick();
		assertEquals(trig + sp, sin.getTextSize(), 0.01);
		// Two long presses on csc shrink the trig group twice, from one step above the start to
		// one step below, and sin changes with it because the whole group is resized.
		a.findViewById(R.id.btCsc).performLongClick();
		a.findViewById(R.id.btCsc).performLongClick();
		assertEquals(trig - sp, sin.getTextSize(), 0.01);
		// x is in the same group as 7, so its long press grows 7.
		a.findViewById(R.id.btX).performLongClick();
		assertEquals(num + sp, seven.getTextSize(), 0.01);
		// the panel + key grows the panel text instead of duplicating
		panel(a, 0).ibtInsert.performLongClick();
		assertEquals(4, a.inputArrayList.size());
		assertEquals(expr + sp, panel(a, 1).etExpr.getTextSize(), 0.01);

		// Picking the mode again leaves it and restores the normal labels.
		pick(a, R.id.mnFontSizeSettingMode);
		assertEquals("sin", sin.getText().toString());
		assertEquals("x", ((TextView) a.findViewById(R.id.btX)).getText().toString());
		assertEquals("STO", panel(a, 0).btSto.getText().toString());
	}

	@Test
	public void borderlessKeysChangeTheKeyBackgrounds() {
		Calculator a = start();
		View seven = a.findViewById(R.id.bt7);
		// getCreatedFromResId tells which drawable resource built the background, which makes
		// backgrounds comparable.
		assertEquals(R.drawable.button_background_resource, shadowOf(seven.getBackground()).getCreatedFromResId());
		pick(a, R.id.mnBorderless);
		assertEquals(R.drawable.button_background_resource_borderless, shadowOf(seven.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.red, shadowOf(a.findViewById(R.id.btClear).getBackground()).getCreatedFromResId());
	}

	@Test
	public void forwardDeleteKeyComesAndGoes() {
		Calculator a = start();
		assertEquals(View.VISIBLE, shown(a, R.id.btArrowRight_x));
		// The first pick hides the forward-delete key and the second shows it again.
		pick(a, R.id.mnForwardspace);
		assertEquals(View.GONE, shown(a, R.id.btArrowRight_x));
		pick(a, R.id.mnForwardspace);
		assertEquals(View.VISIBLE, shown(a, R.id.btArrowRight_x));
	}

	@Test
	public void separatorsComeAndGo() {
		Calculator a = start();
		// Separators start hidden; one pick shows both the horizontal and the vertical rule.
		assertEquals(View.GONE, shown(a, R.id.hr_beforeNumPad));
		pick(a, R.id.cbSeparators);
		assertEquals(View.VISIBLE, shown(a, R.id.hr_beforeNumPad));
		assertEquals(View.VISIBLE, shown(a, R.id.vr_before_adv));
		pick(a, R.id.cbSeparators);
		assertEquals(View.GONE, shown(a, R.id.hr_beforeNumPad));
	}

	@Test
	public void trigRowsAndHyperbolicKeys() {
		Calculator a = start();
		// In portrait the landscape row choice is hidden from the menu.
		assertFalse(a.menu.findItem(R.id.rb4TrigHyp_land).isVisible());
		assertEquals(View.GONE, shown(a, R.id.pTrig_hyp_3));
		// Four trig rows bring in rows 3 and 4 and remove the Inv checkbox, while sinh stays
		// hidden until hyperbolic keys are chosen.
		pick(a, R.id.rb4TrigHyp_port);
		assertEquals(View.VISIBLE, shown(a, R.id.pTrig_hyp_3));
		assertEquals(View.VISIBLE, shown(a, R.id.pTrig_hyp_4));
		assertEquals(View.GONE, shown(a, R.id.cbInv));
		assertEquals(View.GONE, shown(a, R.id.btSinh));
		pick(a, R.id.cbShowHypFns_port);
		assertEquals(View.VISIBLE, shown(a, R.id.btSinh));
		assertEquals(View.GONE, shown(a, R.id.cbHyp));
		// Back to two rows: row 3 goes away and Inv returns.
		pick(a, R.id.rb2TrigHyp_port);
		assertEquals(View.GONE, shown(a, R.id.pTrig_hyp_3));
		assertEquals(View.VISIBLE, shown(a, R.id.cbInv));
	}

	@Test
	public void landscapeVariants() {
		Calculator a = start();
		pick(a, R.id.rb4TrigHyp_port);
		// The portrait activity is paused and stopped before the qualifiers change, then a
		// landscape one is built through the same helper.
		controller.pause().stop();
		RuntimeEnvironment.setQualifiers("+land");
		a = start();
		assertTrue(Calculator.isLandscape);
		assertFalse(a.menu.findItem(R.id.rb4TrigHyp_port).isVisible());
		// each orientation keeps its own rows
		assertEquals(View.GONE, shown(a, R.id.pTrig_hyp_3));
		pick(a, R.id.rb4TrigHyp_land);
		assertEquals(View.VISIBLE, shown(a, R.id.pTrig_hyp_3));
		pick(a, R.id.rb2TrigHyp_land);
		assertEquals(View.GONE, shown(a, R.id.pTrig_hyp_3));
		// Showing hyperbolic keys in landscape swaps pRad for pInvRad, and a second pick swaps
		// them back.
		pick(a, R.id.cbShowHypFns_land);
		assertEquals(View.VISIBLE, shown(a, R.id.btSinh));
		assertEquals(View.VISIBLE, shown(a, R.id.pInvRad));
		assertEquals(View.GONE, shown(a, R.id.pRad));
		pick(a, R.id.cbShowHypFns_land);
		assertEquals(View.GONE, shown(a, R.id.btSinh));
		assertEquals(View.GONE, shown(a, R.id.pInvRad));
		assertEquals(View.VISIBLE, shown(a, R.id.pRad));

		// ← → change the width of the input window
		int w = a.inputWindow_clear.getWidth();
		a.inputArrayList.btIncrH.performClick();
		idle();
		assertEquals(w + 10, a.inputWindow_clear.getWidth());
		a.inputArrayList.btDecrH.performClick();
		idle();
		assertEquals(w, a.inputWindow_clear.getWidth());

		// In landscape this option is not applied; it only shows a toast.
		pick(a, R.id.cbFullScreenScrolling);
		assertEquals("This option only works in portrait orientation with multi input pane",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void layoutChoiceTellsTheScreenSize() {
		Calculator a = start();
		// Robolectric's default screen is of NORMAL size, which the toast reports.
		pick(a, R.id.rbLScreen);
		assertEquals("Your device's screen size: NORMAL", ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.rbLScreen, a.layoutSelectedId);
	}

	@Test
	public void graphQualitySetsCanvasCoarseness() {
		Calculator a = start();
		// Best sets coarseness 1 and extension 60; Fastest sets coarseness 10 and the initial
		// extension plus 5; Normal restores the initial coarseness.
		pick(a, R.id.rbBest);
		assertEquals(1, a.gCanvas.cness);
		assertEquals(60, a.gCanvas.extn);
		pick(a, R.id.rbFastest);
		assertEquals(10, a.gCanvas.cness);
		assertEquals(a.gCanvas.iextension + 5, a.gCanvas.extn);
		pick(a, R.id.rbNormal);
		assertEquals(a.gCanvas.icness, a.gCanvas.cness);
	}

	@Test
	public void vibrationOptionMakesKeysVibrate() {
		Calculator a = start();
		// The shadow vibrator records vibrations, so whether one is running and its length can be
		// read without a device.
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		a.findViewById(R.id.bt7).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		pick(a, R.id.cbVib);
		a.findViewById(R.id.bt8).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		// With the option on, each key press vibrates for 20 ms.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
		// and off again
		pick(a, R.id.cbVib);
		// 100 ms of looper time lets the 20 ms vibration from 8 run out, so a false reading
		// afterwards means 9 started no new one.
		idleFor(100);
		a.findViewById(R.id.bt9).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void rateAndUpgradeOpenTheStore() {
		Calculator a = start();
		pick(a, R.id.rate);
		assertStore(a, "market://details?id=com.syrotec.a.SciCalc");
		assertTrue(a.menu.findItem(R.id.upgrade).isVisible());
		pick(a, R.id.upgrade);
		assertStore(a, "market://details?id=com.syrotec.a.gCalcD");
		// what the paid build does: rate its own page, no upgrade item
		Calculator.isFree = false;
		try {
			// Makes the activity prepare its menu again, so the upgrade item is hidden under the
			// paid flag.
			a.invalidateOptionsMenu();
			idle();
			assertFalse(a.menu.findItem(R.id.upgrade).isVisible());
			pick(a, R.id.rate);
			assertStore(a, "market://details?id=com.syrotec.a.gCalcD");
		} finally {
			Calculator.isFree = true;
		}
	}

	private static void assertStore(Calculator a, String url) {
		// Takes the next intent from Robolectric's record of started activities, so successive
		// calls check launches in order.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	// ---- saved state ----

	@Test
	public void stateComesBackOnTheNextStart() {
		Calculator a = start();
		// The insert makes five panels; panel 0 gets 7*8, and panel 4, the last, gets x and is
		// checked so its saved text carries the interval.
		panel(a, 0).ibtInsert.performClick();
		type(a, 0, R.id.bt7, R.id.btMultiply, R.id.bt8);
		type(a, 4, R.id.btX);
		panel(a, 4).cbExpr.performClick();
		pick(a, R.id.rbBlueScheme);
		pick(a, R.id.cbVib);
		pick(a, R.id.mnBorderless);
		pick(a, R.id.mnForwardspace);
		pick(a, R.id.cbSeparators);
		pick(a, R.id.rb4TrigHyp_port);
		pick(a, R.id.cbIj);
		// Full-screen scrolling is switched off first because resizing needs that; one decrement
		// leaves a non-default height that the next start must restore.
		pick(a, R.id.cbFullScreenScrolling);
		a.inputArrayList.btDecrH.performClick();
		idle();
		int h = a.inputWindow.getHeight();
		// Stopping saves the state, and the next start() builds a new activity that has to read it
		// back.
		controller.pause().stop();

		Calculator b = start();
		assertEquals(5, b.inputArrayList.size());
		assertEquals("7*8", text(b, 0));
		assertEquals("56", panel(b, 0).tvResult.getText().toString());
		// STO rather than ? shows the restored panel is not in the error state.
		assertEquals("STO", panel(b, 0).btSto.getText().toString());
		assertEquals("x   intvl=(-∞, ∞)", text(b, 4));
		assertTrue(panel(b, 4).cbExpr.isChecked());
		assertEquals(color(b, R.color.background_calc_blue), bg(b.findViewById(R.id.pCalc)));
		assertTrue(b.menu.findItem(R.id.cbVib).isChecked());
		assertEquals(R.drawable.button_background_resource_borderless,
				shadowOf(b.findViewById(R.id.bt7).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, shown(b, R.id.btArrowRight_x));
		assertEquals(View.VISIBLE, shown(b, R.id.hr_beforeNumPad));
		assertEquals(View.VISIBLE, shown(b, R.id.pTrig_hyp_3));
		// The cbIj pick switched the imaginary-unit key label to j.
		assertEquals("j", ((TextView) b.findViewById(R.id.btI)).getText().toString());
		assertFalse(b.scrollableInputViews.isFullScreenScrolling);
		assertEquals(h, b.inputWindow.getHeight());
	}

	@Test
	public void slotCheckboxAndClearedTextsComeBack() {
		Calculator a = start();
		// slot 3 of the multi-graph pane (long press on Graph)
		a.findViewById(R.id.btGraph).performLongClick();
		((CheckBox) a.findViewById(R.id.cbf3)).performClick();
		// long press on C clears every panel, keeping the texts
		type(a, 0, R.id.bt7);
		type(a, 1, R.id.bt8);
		a.findViewById(R.id.btClear).performLongClick();
		assertEquals("", text(a, 0));
		// Stopping here saves slot 3's check and the texts held back by the clear.
		controller.pause().stop();

		Calculator b = start();
		assertTrue(((CheckBox) b.findViewById(R.id.cbf3)).isChecked());
		// the next long press on C gives each panel its own text back
		b.findViewById(R.id.btClear).performLongClick();
		assertEquals("7", text(b, 0));
		assertEquals("8", text(b, 1));
	}
}
