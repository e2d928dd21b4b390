package com.syrotec.a.SciCalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The calculator screen's entry and evaluation jobs, run the way a user runs them: clicks and long
 * presses on the keys of the main layout, results read from the selected panel and the main result.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcEntryTest {

	private static final String KEYS = "0123456789+-*/^().xi,;";
	private static final int[] KEY_IDS = {R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5,
			R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9, R.id.btPlus, R.id.btMinus, R.id.btMultiply, R.id.btDiv,
			R.id.btPower, R.id.btLP, R.id.btRP, R.id.btPt, R.id.btX, R.id.btI, R.id.btComma, R.id.btSemicol};

	private ActivityController<Calculator> controller;
	private Calculator calc;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Calculator.class).setup();
		calc = controller.get();
		idle();
	}

	@After
	public void resetStatics() {
		Function.isDegMod = false;
		Calculator.ans = "";
		Calculator.exprAns = "";
		Calculator.decimalPlaces = 4;
		Calculator.notation = 0;
		Calculator.allCleared = false;
		InputArrayList.selectedIndex = 0;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the key of each character, e.g. "2+3" clicks bt2, btPlus, bt3. */
	private void type(String keys) {
		for (char ch : keys.toCharArray()) click(KEY_IDS[KEYS.indexOf(ch)]);
	}

	private void click(int... ids) {
		for (int id : ids) calc.findViewById(id).performClick();
		idle();
	}

	private void longClick(int... ids) {
		for (int id : ids) calc.findViewById(id).performLongClick();
		idle();
	}

	/** Typing on the soft keyboard: the text goes in at the cursor of the selected panel. */
	private void typeOnKeyboard(String text) {
		panel().etExpr.getText().insert(panel().etExpr.getSelectionStart(), text);
		idle();
	}

	private InputPanel panel() {
		return calc.inputArrayList.get(InputArrayList.selectedIndex);
	}

	private void select(int index) {
		calc.inputArrayList.get(index).etExpr.performClick();
		idle();
	}

	private String expr() {
		return panel().etExpr.getText().toString();
	}

	private String result() {
		return panel().tvResult.getText().toString();
	}

	private String sto() {
		return panel().btSto.getText().toString();
	}

	private String label(int id) {
		return ((TextView) calc.findViewById(id)).getText().toString();
	}

	/** The labels of the keys the "more" key rewrites, joined by spaces. */
	private String moreLabels() {
		String s = "";
		for (int id : new int[]{R.id.btCis, R.id.btExp, R.id.btLn, R.id.btLog, R.id.btSqrt}) s += " " + label(id);
		return s.substring(1);
	}

	private String mainResult() {
		assertEquals(View.VISIBLE, Calculator.tvResult.getVisibility());
		return Calculator.tvResult.getText().toString();
	}

	/** Taps the panel's "?" and returns the error balloon's text; a second tap closes it. */
	private String errorShown() {
		assertEquals("?", sto());
		panel().btSto.performClick();
		CharSequence error = panel().etExpr.getError();
		assertNotNull(error);
		panel().btSto.performClick();
		assertNull(panel().etExpr.getError());
		return error.toString().trim();
	}

	/** Picks an option of the real options menu, as the menu shows it. */
	private void menu(int id) {
		calc.onPrepareOptionsMenu(calc.menu);
		calc.onOptionsItemSelected(calc.menu.findItem(id));
	}

	/** Taps the panel's result, picks a notation and decimals in NumberFormatUI and clicks OK. */
	private void pickFormat(int notationId, int decimalsId) {
		panel().tvResult.performClick();
		IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
		assertEquals(NumberFormatUI.class.getName(), started.intent.getComponent().getClassName());
		NumberFormatUI ui = Robolectric.buildActivity(NumberFormatUI.class, started.intent).setup().get();
		((RadioButton) ui.findViewById(notationId)).setChecked(true);
		((RadioButton) ui.findViewById(decimalsId)).setChecked(true);
		ArrayList<View> ok = new ArrayList<>();
		ui.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		assertTrue(ui.isFinishing());
		shadowOf(calc).receiveResult(started.intent, shadowOf(ui).getResultCode(), shadowOf(ui).getResultIntent());
		idle();
	}

	// ---- A1-A4: evaluation as one types ----

	@Test
	public void realAndFunctionResultsAppearAsOneTypes() {
		type("2+3");
		assertEquals("5", result());
		assertEquals("STO", sto());
		click(R.id.btClear);
		type("x^2+1");
		assertEquals("f(0) = 1", result());
	}

	@Test
	public void complexQuotientIsEvaluated() {
		type("(1+2i)/(3+4i)");
		assertEquals("0.44 + 0.08i", result());
		assertEquals("STO", sto());
	}

	@Test
	public void parametricPairShowsItsStartPoint() {
		// t outside a parametric expression comes with ", " and the cursor stays after the t
		click(R.id.btCos, R.id.btT, R.id.btRP, R.id.btArrowR, R.id.btArrowR, R.id.btSin, R.id.btT, R.id.btRP);
		assertEquals("cos(t), sin(t)", expr());
		assertEquals("p(0) = (1, 0)", result());
		assertEquals("STO", sto());
		// a failure in another panel does not keep the pair from showing when it is tapped again
		select(1);
		type("2*+");
		select(0);
		assertEquals("p(0) = (1, 0)", result());
	}

	@Test
	public void pointListIsCheckedWithoutResult() {
		type("1,2;3,4");
		assertEquals("", result());
		assertEquals("STO", sto());
	}

	@Test
	public void mistypedExpressionShowsQuestionMarkAndItsMessage() {
		type("2*+");
		assertEquals("?", sto());
		panel().btSto.performClick();
		assertTrue(panel().etExpr.getError().toString().startsWith("Operand Expected"));
		// the next tap only closes the balloon
		panel().btSto.performClick();
		assertNull(panel().etExpr.getError());
		assertEquals("2*+", expr());
	}

	@Test
	public void evaluationRejectsWhatItCannotValue() {
		typeOnKeyboard("x+y");
		assertEquals("Variable y cannot be used in numeric expressions.", errorShown());
		click(R.id.btClear);
		type("1,x;3,4");
		assertEquals("Error!", result());
		assertEquals("Point components can not contain variables", errorShown());
		click(R.id.btClear);
		type("1;3,4");
		assertEquals("Point_1: A component missing 1", errorShown());
		click(R.id.btClear);
		type("1,2;3,(4");
		assertEquals("Point: y2: Unbalanced Parentheses", errorShown());
		// a parametric pair keeps x(0) when y(t) fails
		click(R.id.btClear);
		typeOnKeyboard("cos(t), sin(");
		assertEquals("p(0) = (1, ...)", result());
		assertEquals("Unbalanced Parentheses", errorShown());
		// "~" is reserved; the text before it is shown without the typed spaces
		click(R.id.btClear);
		typeOnKeyboard("1 + 2 + 3~");
		assertEquals("Invalid Operator: : ~\n1+2+3~", errorShown());
		click(R.id.btClear);
		type("2+3");
		assertEquals("STO", sto());
	}

	// ---- A5-A8: polar forms, Deg/Rad, i/j and cis/∠ ----

	@Test
	public void longPressOnIShowsEulerForms() {
		type("1+i");
		longClick(R.id.btI);
		String forms = mainResult();
		assertTrue(forms, forms.startsWith("1 + i\n= 1.414213562"));
		assertTrue(forms, forms.contains(" * e^(0.785398"));
		assertTrue(forms, forms.contains(" * ∠(45"));
		assertTrue(forms, forms.contains(" * (0.707106"));
		// typing hides it again
		type("+");
		assertEquals(View.GONE, Calculator.tvResult.getVisibility());
	}

	@Test
	public void jAndCisMenuOptionsRelabelAndKeepCisIntact() {
		menu(R.id.cbIj);
		menu(R.id.cbCis);
		assertEquals("j", label(R.id.btI));
		assertEquals("cis", label(R.id.btCis));
		type("1+i");
		assertEquals("1+j", expr());
		assertEquals("1 + j", result());
		longClick(R.id.btCis);
		String forms = mainResult();
		assertTrue(forms, forms.contains(" * e^(0.785398") && forms.contains("j)"));
		assertTrue(forms, forms.contains(" * cis(45"));
		assertFalse(forms, forms.contains("cjs") || forms.contains("∠") || forms.replace("cis", "").contains("i"));
		// the cis key inserts its label, which evaluates
		click(R.id.btClear, R.id.btCis);
		type("0)");
		assertEquals("cis(0)", expr());
		assertEquals("1", result());
		menu(R.id.cbIj);
		menu(R.id.cbCis);
		assertEquals("i", label(R.id.btI));
		assertEquals("∠", label(R.id.btCis));
	}

	@Test
	public void degRadToggleRecalculates() {
		click(R.id.btSin);
		type("30)");
		assertEquals("-0.988", result());
		click(R.id.tglRadDeg);
		assertTrue(Function.isDegMod);
		assertEquals("DEG", label(R.id.tglRadDeg));
		assertEquals("0.5", result());
		click(R.id.tglRadDeg);
		assertFalse(Function.isDegMod);
		assertEquals("RAD", label(R.id.tglRadDeg));
		assertEquals("-0.988", result());
	}

	// ---- A9: number format ----

	@Test
	public void numberFormatChosenOnTheResultApplies() {
		type("1/3");
		assertEquals("0.3333", result());
		pickFormat(R.id.rbFixed, R.id.rbDp2);
		assertEquals("0.33", result());
		click(R.id.btClear);
		type("2");
		assertEquals("2.00", result());
	}

	@Test
	public void numberFormatNotationsAndTheDialogsMemory() {
		type("1/3");
		pickFormat(R.id.rbScientific, R.id.rbDp2);
		assertEquals("3.33E-1", result());
		pickFormat(R.id.rbEngineering, R.id.rbDp1);
		assertEquals("333.3E-3", result());
		// the dialog opens on the last choice
		panel().tvResult.performClick();
		Intent again = shadowOf(calc).getNextStartedActivityForResult().intent;
		NumberFormatUI ui = Robolectric.buildActivity(NumberFormatUI.class, again).setup().get();
		assertTrue(((RadioButton) ui.findViewById(R.id.rbEngineering)).isChecked());
		assertTrue(((RadioButton) ui.findViewById(R.id.rbDp1)).isChecked());
		pickFormat(R.id.rbDefaultNotation, R.id.rbDp4);
		assertEquals("0.3333", result());
		// a closed dialog (no result) changes nothing
		panel().tvResult.performClick();
		shadowOf(calc).receiveResult(shadowOf(calc).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("0.3333", result());
	}

	// ---- A10-A12: STO, RCL, .., ^^ and Ans ----

	@Test
	public void storeThenRecallResultAndExpression() {
		type("2+3");
		panel().btSto.performClick();
		assertEquals("  Result & (Expression) stored", ShadowToast.getTextOfLatestToast().replace(panel().cbExpr.getText(), ""));
		select(1);
		click(R.id.btRCL);
		type("*2");
		assertEquals("(5)*2", expr());
		assertEquals("10", result());
		click(R.id.btClear, R.id.btRCL_encl);
		type("*2");
		assertEquals("(2+3)*2", expr());
		assertEquals("10", result());
	}

	@Test
	public void storeRules() {
		// long-pressing another panel's input stores the selected one and inserts its expression;
		// an expression in error stores no result
		type("2*");
		calc.inputArrayList.get(1).etExpr.performLongClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Only expression stored"));
		assertEquals(1, InputArrayList.selectedIndex);
		assertEquals("(2*)", expr());
		click(R.id.btRCL);
		assertEquals("(2*)", expr());
		// f(0) is stored without its label
		click(R.id.btClear);
		type("x^2+1");
		panel().btSto.performClick();
		select(2);
		click(R.id.btRCL, R.id.btRCL_encl);
		assertEquals("(1)(x^2+1)", expr());
		// thousands separators and E are made parseable
		click(R.id.btClear);
		type("1234*10");
		assertEquals("12,340", result());
		panel().btSto.performClick();
		click(R.id.btClear);
		type("10^20");
		assertEquals("1E20", result());
		click(R.id.btRCL);
		assertEquals("10^20(12340)", expr());
		panel().btSto.performClick();
		click(R.id.btClear, R.id.btRCL);
		assertEquals("(1.234*10^24)", expr());
		// a parametric pair stores itself as the result
		click(R.id.btClear);
		typeOnKeyboard("t, 2t");
		panel().btSto.performClick();
		click(R.id.btClear, R.id.btRCL);
		assertEquals("t, 2t", expr());
	}

	@Test
	public void doubledDotAndCaretInsertTheStoredAnswerAndExpression() {
		type("2+3");
		panel().btSto.performClick();
		click(R.id.btClear);
		type("1+..");
		assertEquals("1+(5)", expr());
		assertEquals("6", result());
		click(R.id.btClear);
		type("2*^^");
		assertEquals("2*((2+3))", expr());
		assertEquals("10", result());
		// typed just before a dot, also at the very start
		click(R.id.btClear);
		type("1.5");
		click(R.id.btArrowL, R.id.btArrowL);
		type(".");
		assertEquals("1(5)5", expr());
		click(R.id.btClear);
		type(".5");
		longClick(R.id.btArrowL);
		type(".");
		assertEquals("(5)5", expr());
	}

	@Test
	public void typedAnsIsReplacedByTheStoredAnswer() {
		type("2+3");
		panel().btSto.performClick();
		click(R.id.btClear);
		typeOnKeyboard("Ans*2");
		assertEquals("10", result());
		assertEquals("STO", sto());
		// only the word as the calculator writes it
		click(R.id.btClear);
		typeOnKeyboard("ans*2");
		assertTrue(errorShown().startsWith("Invalid Operand : ans"));
	}

	// ---- A13-A15: keys ----

	@Test
	public void digitAndOperatorKeysBuildTheExpression() {
		type("12*3-4");
		assertEquals("12*3-4", expr());
		assertEquals("32", result());
	}

	@Test
	public void keyEntryRules() {
		// "**" becomes x
		type("2**");
		assertEquals("2x", expr());
		assertEquals("f(0) = 0", result());
		// θ is typed as x, with a hint
		click(R.id.btClear, R.id.btTheta);
		assertEquals("x", expr());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Use x instead of θ"));
		// the intvl=( key appends the interval once
		click(R.id.btIntvl, R.id.btIntvl);
		assertEquals("x   intvl=( ", expr());
		assertEquals(11, panel().etExpr.getSelectionStart());
		// ", " twice becomes "; "
		click(R.id.btClear);
		type("1");
		longClick(R.id.btPt, R.id.btPt);
		assertTrue(expr(), expr().startsWith("1; "));
	}

	@Test
	public void functionKeysInsertTheirNameAndParenthesis() {
		click(R.id.btSqrt);
		type("9)+");
		click(R.id.btCbrt);
		type("8)");
		assertEquals("√(9)+³√(8)", expr());
		assertEquals("5", result());
	}

	@Test
	public void longPressesInsertConstants() {
		longClick(R.id.bt3, R.id.bt0, R.id.btPi, R.id.btDiv, R.id.bt1);
		assertEquals("(1/3)∞(π/180)(180/π)i", expr());
		click(R.id.btClear);
		type("5");
		longClick(R.id.btE);
		type("2)");
		assertEquals("5E(2)", expr());
		assertEquals("500", result());
		// ")" encloses the whole expression, "(" moves the cursor left
		longClick(R.id.btRP);
		assertEquals("(5E(2))", expr());
		longClick(R.id.btLP);
		type("+1");
		assertEquals("(5E(2)+1)", expr());
		assertEquals("501", result());
		// "^" appends the interval
		longClick(R.id.btPower);
		assertTrue(expr(), expr().endsWith("   intvl=( "));
	}

	@Test
	public void invAndHypRelabelTheTrigKeys() {
		click(R.id.cbInv);
		assertEquals("asin", label(R.id.btSin));
		assertEquals("acot", label(R.id.btCot));
		click(R.id.btSin);
		type("1)");
		assertEquals("asin(1)", expr());
		assertEquals("1.5708", result());
		click(R.id.cbHyp);
		assertEquals("asinh", label(R.id.btSin));
		click(R.id.cbInv);
		assertEquals("sinh", label(R.id.btSin));
		assertEquals("coth", label(R.id.btCot));
		click(R.id.btClear, R.id.btCosh);
		type("0)");
		assertEquals("1", result());
		click(R.id.cbHyp);
		assertEquals("sin", label(R.id.btSin));
		assertEquals("csc", label(R.id.btCsc));
	}

	@Test
	public void moreKeyCyclesTheFunctionLabels() {
		assertEquals(View.VISIBLE, calc.findViewById(R.id.btMore3).getVisibility());
		click(R.id.btMore3);
		assertEquals("³√ log2 ! Γ ψ", moreLabels());
		click(R.id.btMore3);
		assertEquals("abs round ceil floor ", moreLabels());
		click(R.id.btExp);
		type("2.6)");
		assertEquals("round(2.6)", expr());
		assertEquals("3", result());
		click(R.id.btMore3);
		assertEquals("∠ exp ln log √", moreLabels());
	}

	// ---- A16-A17: cursor, delete, clear ----

	@Test
	public void arrowKeysMoveTheCursor() {
		type("123");
		click(R.id.btArrowL, R.id.btArrowL);
		type("9");
		assertEquals("1923", expr());
		longClick(R.id.btArrowL);
		type("-");
		click(R.id.btArrowR);
		longClick(R.id.btArrowR);
		type("0");
		assertEquals("-19230", expr());
		assertEquals("-19,230", result());
	}

	@Test
	public void backspaceDeletesACharacterOrAWholeFunctionName() {
		type("12");
		click(R.id.btSin);
		click(R.id.btArrowLeft_x);
		assertEquals("12sin", expr());
		click(R.id.btArrowLeft_x);
		assertEquals("12", expr());
		click(R.id.btArrowLeft_x);
		assertEquals("1", expr());
		assertEquals("1", result());
		// on an empty field it brings back what C cleared, once
		click(R.id.btClear);
		assertEquals("", expr());
		click(R.id.btArrowLeft_x);
		assertEquals("1", expr());
	}

	@Test
	public void forwardDeleteRemovesRightOfTheCursor() {
		type("123");
		longClick(R.id.btArrowL);
		click(R.id.btArrowRight_x);
		assertEquals("23", expr());
		assertEquals("23", result());
		longClick(R.id.btArrowR);
		click(R.id.btArrowRight_x);
		assertEquals("23", expr());
	}

	@Test
	public void clearEmptiesTheFieldAndASecondClearBringsItBack() {
		type("7*6");
		click(R.id.btClear);
		assertEquals("", expr());
		assertEquals(" ...", result());
		click(R.id.btClear);
		assertEquals("7*6", expr());
		assertEquals("42", result());
	}

	@Test
	public void longPressOnClearClearsAllThenRecallsAll() {
		type("2+3");
		select(2);
		type("7");
		select(0);
		longClick(R.id.btClear);
		for (int i : new int[]{0, 2}) {
			assertEquals("", calc.inputArrayList.get(i).etExpr.getText().toString());
			assertEquals("...", calc.inputArrayList.get(i).tvResult.getText().toString());
		}
		longClick(R.id.btClear);
		InputPanel p0 = calc.inputArrayList.get(0), p2 = calc.inputArrayList.get(2);
		assertEquals("2+3 5 STO", p0.etExpr.getText() + " " + p0.tvResult.getText() + " " + p0.btSto.getText());
		assertEquals("7 7 STO", p2.etExpr.getText() + " " + p2.tvResult.getText() + " " + p2.btSto.getText());
	}

	@Test
	public void recallAllAfterTheScreenIsRecreated() {
		type("2+3");
		longClick(R.id.btClear);
		// e.g. a rotation between clear all and recall all
		controller.recreate();
		calc = controller.get();
		idle();
		longClick(R.id.btClear);
		assertEquals("2+3", expr());
		assertEquals("5", result());
	}
}
