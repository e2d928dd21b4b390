package com.syrotec.a.SciCalc;

// A complex number
public class C {

	// fields
	double re, im; // real part, imaginary part; re + im i
	public double phi; // the angle in the complex plane

	// imaginary unit i
	public static final C i = new C(0, 1);

	// 1
	public static final C re1 = new C(1, 0);

	// constructor
	public C(double re, double im) {
		super();
		this.re = re;
		this.im = im;
		// phi is computed only here, so it goes stale if re or im are later changed; ln() reads
		// it. atan2 gives the principal angle, so new C(-1, 0) has phi = π.
		phi = Math.atan2(im, re);
	}

	// constructor for real numbers
	public C(double re) {
		this(re, 0);
	}

	// real part
	public double re() {
		return re;
	}

	// imaginary part
	public double im() {
		return im;
	}

	// calculate e ^ (i * this); this is in degrees in degree mode, complex or not
	public C cis() {
		return im == 0 ? new C(Function.cos(re), Function.sin(re))
				: multiply(Function.isDegMod ? Math.PI / 180 : 1).multiply(i).exp();
	}

	// calculate - this
	public C neg() {
		// Scaling by -1 turns a zero part into -0.0, which moves phi. re1.neg() has im = -0.0, so
		// its phi is -π, not π.
		return multiply(-1);
	}

	// calculate this + d
	public C add(double d) {
		return add(new C(d));
	}

	// calculate this + num
	public C add(C num) {
		return new C(re + num.re, im + num.im);
	}

	// calculate this - num
	public C subtract(C num) {
		return new C(re - num.re, im - num.im);
	}

	// calculate this - d
	public C subtract(double d) {
		return subtract(new C(d));
	}

	// calculate this * num
	public C multiply(C num) {
		// These shortcuts skip products with a zero part. A zero part times an infinite part would
		// give NaN, and the shortcuts also keep an exact 0 imaginary part, so later im == 0 checks
		// take their real-only paths.
		if (re == 0 && num.re == 0) // 0, 0
			return new C(-im * num.im, 0);
		else if (re == 0 && num.im == 0) // 0, a
			return new C(0, im * num.re);
		else if (im == 0 && num.re == 0) // a, 0
			return new C(0, re * num.im);
		else if (im == 0 && num.im == 0) // a, b
			return new C(re * num.re);
		else if (im == 0) // a, bi
			return new C(re * num.re, re * num.im);
		return new C(re * num.re - im * num.im, re * num.im + im * num.re);
	}

	// calculate this * k
	public C multiply(double k) {
		return new C(re * k, im * k);
	}

	// calculate this / num
	public C divide(C num) {
		if (norm() == 0 && num.norm() == 0) // 0, 0
			return new C(Double.NaN, 0);
		else if (re == 0 && num.im == 0) // 0, a
			return new C(0, im / num.re);
		else if (num.im == 0) // a, b; a, bi
			return new C(re / num.re, im / num.re);
		else if (num.norm() == 0) // a, 0
			return new C(re / 0, im / 0);
		else if (re == 0) // bi, a
			return new C(im * num.im / num.norm2(), im * num.re / num.norm2());
		// (a + bi) / (c + di) = ((ac + bd) + (bc - ad)i) / (c² + d²). For example, (1 + 2i) / (3 +
		// 4i) = (11 + 2i) / 25 = 0.44 + 0.08i.
		return new C((re * num.re + im * num.im) / num.norm2(), (im * num.re - re * num.im) / num.norm2());
	}

	// calculate this / d
	public C divide(double d) {
		return divide(new C(d));
	}

	// calculate this ^ k
	public C power(double k) {
		return power(new C(k));
	}

	// calculate this ^ num
	public C power(C num) {
		// equals here is the C overload. Integer powers of i repeat every 4, so i^5 gives 5 % 4 =
		// 1, which is i.
		if (equals(i) && num.im == 0 && num.re == Math.round(num.re)) {
			// Java's % keeps the sign, so a negative exponent gives -1..-3. No case matches those,
			// and they fall through to the general formula.
			switch ((int) (num.re % 4)) {
			case 0:
				// These return the shared static instances, so callers must not alter re, im or
				// phi of the result.
				return re1;
			case 1:
				return i;
			case 2:
				return re1.neg();
			case 3:
				return i.neg();
			}
		}
		// z^w = e^(w ln z), which uses the principal logarithm.
		return ln().multiply(num).exp();
	}

	// calculate this ^ 0.5 = sqrt(this)
	public C sqrt() {
		return power(0.5);
	}

	// calculate this ^ (1 / 3) = cbrt(this)
	public C cbrt() {
		// A negative real gives the principal complex root, not the real one. For example,
		// (-8)^(1/3) = 2 cis(π/3) ≈ 1 + 1.732i.
		return power(1.0 / 3.0);
	}

	// the magnitude, or modulus
	public double norm() {
		return Math.sqrt(re * re + im * im);
	}

	// the squared norm
	public double norm2() {
		return re * re + im * im;
	}

	// calculate this ^ -1
	public C inv() {
		// Zero has im == 0, so the division gives 1/0 and 0/0, which is (Infinity, NaN).
		return re1.divide(this);
	}

	// calculate 10 ^ this
	public C E() {
		return new C(10).power(this);
	}

	// calculate natural logarithm
	public C ln() {
		// Taking phi as the imaginary part gives the principal value, so ln(-1) has imaginary part
		// π.
		return new C(Function.ln(norm()), phi);
	}

	// calculate base-10 logarithm
	public C log() {
		return ln().divide(new C(Function.ln(10.0)));
	}

	// calculate binary logarithm
	public C log2() {
		return ln().divide(new C(Function.ln(2.0)));
	}

	// calculate e ^ this (without affecting degree and radian modes)
	public C exp() {
		// im is an angle in radians whatever the user's angle mode is, so radians are forced here
		// and the saved mode is put back afterwards.
		boolean angleMode = Function.isDegMod;
		Function.isDegMod = false;
		C expn = new C(Function.cos(im), Function.sin(im)).multiply(Function.exp(re)); // e ^ iθ * e ^ x => e ^ (iθ + x) = e ^ (re + im i)
		Function.isDegMod = angleMode;
		return expn;
	}

	// calculate gamma functon
	public C gamma() {
		if (im == 0) // no imaginary
			return new C(Function.gamma(re));

		// euler mascheroni constant γ
		final double gma = 0.5772156649015329;

		// product of e ^ (z / n) / (1 + z / n)
		C g = re1; // for n = 0, e ^ (z / n) / (1 + z / n) = 1
		// repeat for 3000 times n = 1, 2, 3, 4, ..., 3000
		for (int n = 1; n <= 3000; n++)
			g = divide(-n).exp().multiply(divide(n).add(1)).multiply(g); // e ^ (-z / n) * (1 + z / n) * g

		// formula: e ^ (- (γ * z)) * g ^ -1 * z ^ -1
		C c = multiply(multiply(gma).exp()).multiply(g).inv(); // e ^ (- (γ * z)) * g ^ -1 * z ^ -1
		// The product is cut off at n = 3000, so a non-real result is only an approximation.
		return c;

	}

	// calculate digamma function
	public C psi() {
		return im == 0 ? new C(Function.psi(re)) : re1;
	}

	// calculate sine using euler's formula
	public C sin() {
		return new C(Function.sin(re) * Function.cosh(im), Function.cos(re) * Function.sinh(im));
	}

	// calculate cosine using euler's formula
	public C cos() {
		return new C(Function.cos(re) * Function.cosh(im), -1 * Function.sin(re) * Function.sinh(im));
	}

	// calculate tangent, tan x = sin x / cos x
	public C tan() {
		return sin().divide(cos());
	}

	// calculate cotangent, cot x = 1 / tan x
	public C cot() {
		return tan().inv();
	}

	// calculate secant, sec x = 1 / cos x
	public C sec() {
		return cos().inv();
	}

	// calculate cosecant, csc x = 1 / sin x
	public C csc() {
		return sin().inv();
	}

	// inverse trigonometric functions

	// inverse sine
	public C asin() {
		C a = multiply(i);
		C b = re1.subtract(power(2)).sqrt();
		return a.add(b).ln().multiply(i).multiply(-1);
	}

	// inverse cosine
	public C acos() {
		// acos z = π/2 - asin z.
		return asin().multiply(-1).add(Math.PI / 2.0);
	}

	// inverse tangent
	public C atan() {
		C a = re1.subtract(multiply(i));
		C b = re1.add(multiply(i));
		return a.divide(b).ln().multiply(i).multiply(0.5);
	}

	// inverse cotangent
	public C acot() {
		return atan().multiply(-1).add(Math.PI / 2.0);
	}

	// inverse secant
	public C asec() {
		return (inv().acos());
	}

	// inverse cosecant
	public C acsc() {
		return (inv().asin());
	}

	// hyperbolic functions

	// hyperbolic sine
	public C sinh() {
		// sinh z = -i sin(iz).
		return multiply(i).sin().multiply(i).neg(); // euler's formula
	}

	// hyperbolic cosine
	public C cosh() {
		return multiply(i).cos(); // euler's formula
	}

	// hyperbolic tangent
	public C tanh() {
		return multiply(i).tan().multiply(i).neg(); // euler's formula
	}

	// hyperbolic cotangent
	public C coth() {
		return multiply(i).cot().multiply(i); // euler's formula
	}

	// hyperbolic secant
	public C sech() {
		return multiply(i).sec(); // euler's formula
	}

	// hyperbolic cosecant
	public C csch() {
		return multiply(i).csc().multiply(i); // euler's formula
	}

	// inverse hyperbolic sine
	public C asinh() {
		return power(2).add(1).sqrt().add(this).ln(); // ln(sqrt(x ^ 2 + 1) + x)
	}

	// inverse hyperbolic cosine
	public C acosh() {
		return power(2).subtract(1).sqrt().add(this).ln(); // ln(sqrt(x ^ 2 - 1) + x)
	}

	// inverse hyperbolic tangent
	public C atanh() {
		return add(1).divide(re1.subtract(this)).ln().multiply(0.5); // ln((1 + x) / (1 - x)) * 0.5
	}

	// inverse hyperbolic cotangent
	public C acoth() {
		return add(1).divide(subtract(re1)).ln().multiply(0.5); // ln((x + 1) / (x - 1)) * 0.5
	}

	// inverse hyperbolic secant
	public C asech() {
		return re1.subtract(power(2)).sqrt().add(1).divide(this).ln(); // ln((sqrt(1 - x ^ 2) + 1) / x)
	}

	// inverse hyperbolic cosecant
	public C acsch() {
		return re1.add(power(2).inv()).sqrt().add(inv()).ln(); // ln(sqrt(1 + (x ^ 2) ^ -1) + (x ^ -1))
	}

	// other functions

	// absolute value
	public double abs() {
		return norm();
	}

	// round, the real part and imaginary part are rounded separately
	public C round() {
		return new C(Math.round(re), Math.round(im));
	}

	// round down, the real part and imaginary part are calculated separately
	public C floor() {
		return new C(Math.floor(re), Math.floor(im));
	}

	// round up, the real part and imaginary part are calculated separately
	public C ceil() {
		return new C(Math.ceil(re), Math.ceil(im));
	}

	// greatest integer function
	public C gint() {
		return floor();
	}

	// least integer function
	public C lint() {
		return ceil();
	}

	// equality
	public boolean equals(C num) {
		// This overloads rather than overrides Object.equals, so a comparison through an Object
		// reference still uses identity. A NaN part is never equal.
		return re == num.re && im == num.im;
	}

	// string representation; uses the static variables of Calculator
	@Override
	public String toString() {
		return toString(Calculator.decimalPlaces, Calculator.notation);
	}

	// string representation using the given decimal places and an
	// automatic notation
	public String toString_(int dp) {
		return im == 0 ? "" + CExpression.format(re, dp) : re == 0 && im == 1 ? "i"
				: re == 0 && im == -1 ? "-i" : re == 0 ? CExpression.format(im, dp) + "i"
						: im == 1 ? CExpression.format(re, dp) + " + i"
								: im == -1 ? CExpression.format(re, dp) + " + -i"
										: CExpression.format(re, dp) + " + " + CExpression.format(im, dp) + "i";
	}

	// plain string representation; the decimal places and notation are not
	// applied
	public String toString(int dp, int notation) {
		return im == 0 ? "" + re : re == 0 && im == 1 ? "i"
				: re == 0 && im == -1 ? "-i" : re == 0 ? im + "i" : im == 1 ? re + " + i"
						: im == -1 ? re + " + -i" : re + " + " + im + "i";
	}

	// string representation using the static variables of Calculator
	public String format() {
		return format(Calculator.decimalPlaces, Calculator.notation);
	}

	// string representation using the given decimal places and notation
	public String format(int dp, int notation) {
		// When notation is 2 or 3, the "E" in the imaginary part becomes "iE", so 2.5E3 prints as
		// "2.5iE3" with no trailing i.
		return im == 0 ? "" + CExpression.format(re, dp, notation) : re == 0 && im == 1 ? "i"
				: re == 0 && im == -1 ? "-i" : re == 0 ? CExpression.format(im, dp, notation) + "i"
						: im == 1 ? CExpression.format(re, dp, notation) + " + i"
								: im == -1 ? CExpression.format(re, dp, notation) + " + -i"
										: (notation == 2 || notation == 3)
												? CExpression.format(re, dp, notation) + " + "
														+ Function.replace(
																CExpression.format(im, dp, notation), "E", "iE")
												: CExpression.format(re, dp, notation) + " + "
														+ CExpression.format(im, dp, notation) + "i";
	}

}
