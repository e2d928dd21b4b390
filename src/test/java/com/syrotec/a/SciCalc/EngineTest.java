package com.syrotec.a.SciCalc;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

/**
 * Rules of the matrix and complex expression engine, and the calculator's numeric sort, that no
 * calculator job reaches.
 */
public class EngineTest {

	@Test
	public void singularMatrixHasAnAdjointButNoInverse() {
		// the third row is the sum of the first two; elimination leaves a determinant of ~1e-14
		assertNull(new Matrix("A", new double[][]{{3,1,2},{1,5,7},{4,6,9}}).inv());
		Matrix adj= new Matrix("B", new double[][]{{1,2},{2,4}}).adj();
		assertArrayEquals(new double[]{4,-2}, adj.element[0], 1e-12);
		assertArrayEquals(new double[]{-2,1}, adj.element[1], 1e-12);
	}

	@Test
	public void expandedAndFactoredFormulasAreEqual() {
		assertTrue(new CExpression("(x+1)^3").equals("x^3+3x^2+3x+1"));
		assertFalse(new CExpression("(x+1)^3").equals("x^3+3x^2+3x+2"));
	}

	@Test
	public void negatedMatrixFunctionIsEvaluated() {
		assertEquals(-0.25, new MatrixExpression("-inv(4)").mxCalculate().element[0][0], 1e-12);
	}

	@Test(timeout = 10000)
	public void sortNumOrdersValuesAndKeepsEveryOne() {
		Vector<String> v= new Vector<>(Arrays.asList("3", "1", "2", "1"));
		assertEquals(Arrays.asList("1", "1", "2", "3"), Calculator.sortNum(v));
	}
}
