package com.syrotec.a.SciCalc;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The expression engine through its real classes, the way the calculator's jobs call it.
 */
public class FunctionTest {

	@Test
	public void evaluatesWithCalculatorPrecedence() {
		assertEquals(14, new Function("2+3*4").calculate(), 0);
		// a sign binds looser than ^, and an exponent may carry its own sign
		assertEquals(-4, new Function("-2^2").calculate(), 0);
		assertEquals(0.125, new Function("2^-3").calculate(), 0);
		// the graphing and table jobs evaluate at x; calculate() leaves x unbound
		Function f= new Function("x^2+1");
		assertEquals(5, f.valueAt(2), 0);
		assertTrue(Double.isNaN(f.calculate()));
	}

	@Test
	public void degreeModeGivesExactSpecialAngles() {
		Function.isDegMod= true;
		try{
			assertEquals(0.5, new Function("sin(30)").calculate(), 0);
		}finally{
			Function.isDegMod= false;
		}
	}

	@Test
	public void complexInputFallsThroughToCExpression() {
		// as Calculator.calculate(String) does it
		CExpression f= new CExpression("1");
		f.setUpAndCheck("(1+2i)/(3+4i)");
		assertEquals("0.44 + 0.08i", f.valueAtC(0).format(4,0));

		// i and j are not real: calculate() must say so with NumberFormatException
		try{
			new Function("3+5i").calculate();
			fail("i evaluated as a real number");
		}catch(NumberFormatException expected){}

		// out of the real domain is NaN, which sends CExpression to its complex path
		assertTrue(Double.isNaN(new Function("sqrt(-4)").calculate()));
		C z= new CExpression("sqrt(-4)").valueAtC(0);
		assertEquals(0, z.re(), 1e-12);
		assertEquals(2, z.im(), 1e-12);
	}

	@Test
	public void derivativePrintsAsTheDerivativeJobShowsIt() {
		Function f1= new Function("x^3").differentiate('x');
		assertEquals("3x^2", Function.deleteMult(f1.formula()));
		// the job differentiates the result again, so its formula must parse back
		assertEquals("6x", Function.deleteMult(f1.differentiate('x').formula()));
	}

	@Test
	public void solveAndIntegrate() {
		double[] zeros= new Function("x^2-4").roots(-5,5,0.1);
		assertEquals(2, zeros.length);
		assertEquals(-2, zeros[0], 1e-9);
		assertEquals(2, zeros[1], 1e-9);

		Function f= new Function("x^2");
		assertEquals("0.3333", Function.format(f.defIntg(0,1,300),4,1));
		assertEquals("0.3333", Function.format(f.area,4,1));
	}

	@Test
	public void unbalancedInputIsReportedWithAnOffendingPart() {
		try{
			new Function("sin(");
			fail("sin( accepted");
		}catch(InvalidFunctionExpressionException e){
			assertEquals("Unbalanced Parentheses", e.getMessage());
			assertNotNull(e.getErr());		// the error display calls getErr().trim()
		}
	}

	@Test
	public void formatsInTheFourNotations() {
		assertEquals("12,345.6", Function.format(12345.6,2,0));
		assertEquals("12,345.60", Function.format(12345.6,2,1));
		assertEquals("1.23E4", Function.format(12345.6,2,2));
		assertEquals("12.35E3", Function.format(12345.6,2,3));
		assertEquals("0", Function.format(-0.0,4,0));
	}

	@Test
	public void floorStepSetsJumpForOneSampleOnly() {
		Function f= new Function("floor(x)");
		f.valueAt(0.5);
		assertFalse(Function.jump);
		f.valueAt(1.5);
		assertTrue(Function.jump);
		f.valueAt(1.6);
		assertFalse(Function.jump);
	}
}
