/*
 * Robolectric tests that start the calculator activity, reach each other screen the way a user
 * does, and check what those screens show and what they send back. calculator() and follow() build
 * an activity and then run the main looper. follow() builds the next screen from the exact intent
 * the previous one started. handBack() later passes a finished screen's result back, using that
 * same intent as the request. find() searches the visible view tree by text. Most tests follow the
 * chain: calculator, then a screen, then optionally a result into the calculator's focused input
 * panel.
 */
package com.syrotec.a.SciCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens: the calculator in both orientations, each other screen opened as a user opens it
 * (menu, long presses, keys) showing its content, and the values the converter and the constants
 * table hand back to the calculator through the real result intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /**
     * Runs the tasks queued on the main looper, so work posted during setup or by a click has run
     * before any view is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calculator calculator() {
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // options menu exist when the test uses it.
        Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
        idle();
        return calc;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Builds the activity that {@code from} started last (for a result when forResult), from that very intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls, boolean forResult) {
        // A screen started for a result is recorded as a wrapper whose intent field is read, while
        // a plain start is recorded as the intent itself; no recorded start makes the
        // assertNotNull fail.
        Intent intent = forResult ? shadowOf(from).getNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the screen the extras its opener put in, and
        // makes its getIntent() that same intent, which handBack relies on.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
    }

    /** Hands the result {@code from} set, with its own request intent, to {@code to}, as the system does. */
    private static void handBack(Activity from, Activity to) {
        // A result is only handed back after the screen has called finish, such as after a value
        // was tapped or back was pressed.
        assertTrue(from.isFinishing());
        // The request intent lets Robolectric match the result to the opener's request code, so it
        // must be the intent the screen was built from in follow.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The first shown TextView (or Button) under root whose text contains part, or null. */
    private static TextView find(View root, String part) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // text never matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part))
            return (TextView) root;
        // The search is depth first in child order, so the earliest match in layout order wins;
        // for example "Standard" matches a label such as "Standard\ngravity".
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        return null;
    }

    /** Picks an item of the calculator's real options menu (it must be there and shown). */
    private static void pick(Calculator calc, int id) {
        // The item comes from the menu the calculator keeps in its field; calling
        // onOptionsItemSelected directly bypasses the menu UI, so its visibility is asserted
        // first.
        MenuItem item = calc.menu.findItem(id);
        assertTrue(item.isVisible());
        calc.onOptionsItemSelected(item);
    }

    /** Taps a quantity on the Quantities screen and builds the table it opens. */
    private static UnitConversions table(Quantities quantities, String quantity) {
        find(root(quantities), quantity).performClick();
        return follow(quantities, UnitConversions.class, true);
    }

    /** In a UnitConversions table, the value cell of the row whose label contains label. */
    private static TextView valueIn(Activity table, String label) {
        // The label and its value must be siblings in one row, with the value at child index 1 of
        // that row.
        return (TextView) ((ViewGroup) find(root(table), label).getParent()).getChildAt(1);
    }

    private static InputPanel panel(Calculator calc) {
        // The focused input panel is the entry at the static InputArrayList.selectedIndex.
        return calc.inputArrayList.get(InputArrayList.selectedIndex);
    }

    private static void assertPanel(Calculator calc, String expr, String result) {
        assertEquals(expr, panel(calc).etExpr.getText().toString());
        assertEquals(result, panel(calc).tvResult.getText().toString());
    }

    /**
     * The result is left, top, right and bottom in window coordinates.
     */
    private static int[] bounds(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new int[]{xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight()};
    }

    /** Toolbar, panels and the whole keypad inside the window; returns where sin's key sits against panel 1. */
    private static boolean keysBesidePanels() {
        Calculator calc = calculator();
        assertNotNull(find(calc.findViewById(R.id.tbToolbar), "Scientific Calculator"));
        assertNotNull(find(calc.findViewById(R.id.tbToolbar), "Graphing and complex numbers"));
        View window = root(calc);
        for (int id : new int[]{R.id.bt0, R.id.bt7, R.id.btPlus, R.id.btE, R.id.btClear, R.id.btSin, R.id.btGraph}) {
            View key = calc.findViewById(id);
            int[] b = bounds(key);
            assertTrue(key.isShown() && key.getWidth() > 0 && key.getHeight() > 0);
            // The key's right and bottom edges must lie within the decor view, so no key extends
            // past the window.
            assertTrue("key cut off", b[2] <= window.getWidth() && b[3] <= window.getHeight());
        }
        View etExpr = panel(calc).etExpr;
        assertTrue(etExpr.isShown());
        // This is true when sin's top lies above the expression field's bottom, which means the
        // keypad sits beside the panels instead of below them.
        return bounds(calc.findViewById(R.id.btSin))[1] < bounds(etExpr)[3];
    }

    @Test
    public void calculatorShowsToolbarPanelsAndWholeKeypadInPortraitAndLandscape() {
        // In the default portrait configuration, the keypad sits below the panels.
        assertFalse(keysBesidePanels());
        // Adding the "land" qualifier changes only the orientation, and the next calculator() then
        // builds a fresh activity from landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(keysBesidePanels());
        assertTrue(Calculator.isLandscape);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-normal-port-mdpi")
    public void shortNormalScreenInPortraitGivesTheToolbarsHeightToTheRest() {
        // On this short screen in portrait, the toolbar is hidden, while in landscape it stays
        // visible.
        assertEquals(View.GONE, calculator().findViewById(R.id.tbToolbar).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(View.VISIBLE, calculator().findViewById(R.id.tbToolbar).getVisibility());
    }

    @Test
    public void menuOpensEachScreenWithItsContentAndUpOrBackReturns() {
        Calculator calc = calculator();
        // Each row holds the menu id, the screen class, whether that screen is started for a
        // result, text it must show, and the class its Up navigation targets.
        Object[][] screens = {
                {R.id.converter, Quantities.class, true, "Bits and Bytes", Calculator.class},
                {R.id.constants, UnitConversions.class, true, "Standard\ngravity", Quantities.class},
                {R.id.instruction, CalcInstruction.class, false, "Input panels", Calculator.class},
                {R.id.long_presses, CalcLongPresses.class, false, "unit converter", Calculator.class},
                {R.id.about, CalcAbout.class, false, calc.getString(R.string.app_name) + "\nVersion 1.0\n\n"
                        + CExpression.getCopyRightInfo(), Calculator.class}};
        for (Object[] s : screens) {
            pick(calc, (Integer) s[0]);
            @SuppressWarnings("unchecked")
            AppCompatActivity screen = follow(calc, (Class<AppCompatActivity>) s[1], (Boolean) s[2]);
            assertNotNull(s[1] + " shows no " + s[3], find(root(screen), (String) s[3]));
            // Up (the toolbar's arrow) is consumed by AppCompat, which navigates to the manifest's parent;
            // Robolectric does not model the system's navigateUpTo, so the parent it targets is checked.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(((Class<?>) s[4]).getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
            // Back finishes only the opened screen, so the same calculator remains the opener for
            // the next row.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            assertFalse(calc.isFinishing());
        }
    }

    @Test
    public void formatKeyAndFullScreenButtonOpenTheirScreens() {
        Calculator calc = calculator();
        // The format key opens NumberFormatUI for a result, with default notation and 4 decimal
        // places checked.
        calc.findViewById(R.id.btFormat).performClick();
        NumberFormatUI format = follow(calc, NumberFormatUI.class, true);
        assertNotNull(find(root(format), "Number Format"));
        assertTrue(((RadioButton) format.findViewById(R.id.rbDefaultNotation)).isChecked());
        assertTrue(((RadioButton) format.findViewById(R.id.rbDp4)).isChecked());

        // Typing x and pressing graph gives a graph whose first expression starts with "x", and
        // shows the "Full screen" button.
        calc.findViewById(R.id.btX).performClick();
        calc.findViewById(R.id.btGraph).performClick();
        find(root(calc), "Full screen").performClick();
        GraphCanvas_FullScr graph = follow(calc, GraphCanvas_FullScr.class, false);
        assertTrue(graph.gCanvas.isShown() && graph.gCanvas.getHeight() > 0);
        assertTrue(graph.exprs[0], graph.exprs[0].startsWith("x"));
        assertNotNull(find(root(graph), "Reset Zoom"));
    }

    @Test
    public void numberFormatOpenedWithoutExtrasChecksAndReturnsTheDefaults() {
        // Called only for its side effect; the returned calculator is not used.
        calculator();   // the screen's toolbar takes the app name the calculator sets
        NumberFormatUI format = Robolectric.buildActivity(NumberFormatUI.class).setup().get();
        assertTrue(((RadioButton) format.findViewById(R.id.rbDefaultNotation)).isChecked());
        assertTrue(((RadioButton) format.findViewById(R.id.rbDp4)).isChecked());
        find(root(format), "OK").performClick();
        assertTrue(format.isFinishing());
        // OK returns the checked choices as the string extras "notation" and "decimalPlaces".
        assertEquals("Default", shadowOf(format).getResultIntent().getStringExtra("notation"));
        assertEquals("4", shadowOf(format).getResultIntent().getStringExtra("decimalPlaces"));
    }

    @Test
    public void longPressTimesConvertsUnitsAndInsertsTheTappedValue() {
        Calculator calc = calculator();
        // A long press on the times key opens the quantity list for a result.
        calc.findViewById(R.id.btMultiply).performLongClick();
        Quantities quantities = follow(calc, Quantities.class, true);
        // Pressure relative to the pascal: the psi factor (1 Pa = 1.450377377302E-4 psi).
        UnitConversions pressure = table(quantities, "Pressure");
        // The tapped unit becomes the reference, and every other row shows the equivalent of one
        // of it.
        find(root(pressure), "Pa Pascal").performClick();
        assertEquals("0.000145037738", valueIn(pressure, "psi pounds").getText().toString());

        UnitConversions length = table(quantities, "Length");
        find(root(length), "km Kilometer").performClick();
        TextView meters = valueIn(length, "m Meter");
        // One kilometre in metres is shown with digit grouping, "1,000".
        assertEquals("1,000", meters.getText().toString());
        // Tapping a value cell finishes the table with that value, then the Quantities screen
        // passes it on, so two hand-backs are needed before the calculator sees it.
        meters.performClick();
        handBack(length, quantities);
        handBack(quantities, calc);
        // The inserted value has its grouping removed and is wrapped in parentheses; the result
        // line shows it grouped again.
        assertPanel(calc, "(1000)", "1,000");
    }

    @Test
    public void theConverterStartsFromTheFocusedRealValue() {
        Calculator calc = calculator();
        for (int id : new int[]{R.id.btX, R.id.btPower, R.id.bt2, R.id.btValues}) calc.findViewById(id).performClick();
        // the values table turned automatic calculation off: what is typed now is not evaluated
        panel(calc).etExpr.setText("2*3");
        calc.findViewById(R.id.btMultiply).performLongClick();
        // The focused expression is evaluated when the converter opens, even with automatic
        // calculation off: "2*3" is sent as "6.0".
        assertEquals("6.0", shadowOf(calc).getNextStartedActivityForResult().intent.getStringExtra("value"));
        panel(calc).etExpr.setText("2+3i");
        calc.findViewById(R.id.btMultiply).performLongClick();
        // A complex value such as "2+3i" is not real, so the converter is started with "1.0"
        // instead.
        assertEquals("1.0", shadowOf(calc).getNextStartedActivityForResult().intent.getStringExtra("value"));
    }

    @Test
    public void longPressPlusInsertsATappedConstant() {
        Calculator calc = calculator();
        calc.findViewById(R.id.btPlus).performLongClick();
        UnitConversions constants = follow(calc, UnitConversions.class, true);
        assertNotNull(find(root(constants), "Universal Constants"));
        TextView label = find(root(constants), "Standard");   // dark, case-kept text on the light grey cell
        // A red channel below 128 is used as the test that the label's text colour is dark.
        assertTrue(!label.isAllCaps() && Color.red(label.getCurrentTextColor()) < 128);
        // Constant values keep spaces as digit group separators and use "*10^" for their exponent.
        assertEquals("3.741 771 53*10^-16", valueIn(constants, "First radiation").getText().toString());
        assertEquals("4.835 978 70*10^14", valueIn(constants, "Josephson").getText().toString());
        assertEquals("12 906.403 7217", valueIn(constants, "Inverse conductance").getText().toString());
        // Tapping the value "6.67384 E-11" inserts it as "(6.67384 *10^-11)", with the E rewritten
        // and the space kept; the result shows it with four significant decimals, as "6.6738E-11".
        find(root(constants), "6.67384 E-11").performClick();
        handBack(constants, calc);
        assertPanel(calc, "(6.67384 *10^-11)", "6.6738E-11");
    }

    @Test
    public void tableRecomputesEveryRowFromTheFactorsOfTheTappedUnit() {
        Calculator calc = calculator();
        pick(calc, R.id.converter);
        Quantities quantities = follow(calc, Quantities.class, true);
        UnitConversions bytes = table(quantities, "Bits and Bytes");
        find(root(bytes), "kiB kibiBytes").performClick();   // factor 10^9/2^10
        // With kibibytes as the reference, one kiB shows as 1,024 bytes.
        assertEquals("1,024", valueIn(bytes, "B Bytes").getText().toString());

        UnitConversions length = table(quantities, "Length");
        find(root(length), "ft Foot").performClick();
        // One foot is one third of a yard, shown to 12 decimal places; the tapped row itself shows
        // 1.
        assertEquals("0.333333333333", valueIn(length, "yd Yard").getText().toString());
        assertEquals("1", valueIn(length, "ft Foot").getText().toString());
        find(root(length), "AU Astr. Unit").performClick();   // factor "6.684587122671E-12 "
        // Only the leading digits of the metres in one astronomical unit are compared.
        assertTrue(valueIn(length, "m Meter").getText().toString().startsWith("149,597,870,"));
        find(root(length), "m Meter").performClick();        // back to the base unit: each row shows its factor
        assertEquals("0.001", valueIn(length, "km Kilometer").getText().toString());
        // The tapped reference row is drawn in blue, and every other row in black.
        assertEquals(Color.BLACK, valueIn(length, "ft Foot").getCurrentTextColor());
        assertEquals(Color.BLUE, valueIn(length, "m Meter").getCurrentTextColor());
        TextView parsecs = valueIn(length, "pc Parsec");
        // A factor this small stays in E notation, and inserting it turns E-17 into "*10^-17".
        assertEquals("3.240779289639E-17", parsecs.getText().toString());
        parsecs.performClick();
        handBack(length, quantities);
        handBack(quantities, calc);
        assertPanel(calc, "(3.240779289639*10^-17)", "3.2408E-17");
    }

    @Test
    public void leavingTheConverterWithoutAValueInsertsNothing() {
        Calculator calc = calculator();
        calc.findViewById(R.id.bt2).performClick();
        calc.findViewById(R.id.btMultiply).performLongClick();
        Quantities quantities = follow(calc, Quantities.class, true);
        UnitConversions length = table(quantities, "Length");
        // Back is pressed without tapping any value, so the table finishes without a chosen value.
        length.onBackPressed();
        handBack(length, quantities);
        // Without a value, the quantity list stays open instead of finishing in turn.
        assertFalse(quantities.isFinishing());   // no value: the quantities stay open
        quantities.onBackPressed();
        handBack(quantities, calc);
        // After both screens are left, the panel still holds only the typed "2".
        assertPanel(calc, "2", "2");
    }
}
