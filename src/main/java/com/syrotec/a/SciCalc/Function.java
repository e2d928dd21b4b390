package com.syrotec.a.SciCalc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Real-valued expression in one variable x (also y for isConstExpr, and t for parametric
 * curves). setUp turns the entered text into formula (for display and checks), expression (for
 * evaluation, constants replaced by their values) and forDiff (for differentiation). Inside these
 * strings "~" is binary minus and "-" is always a sign, see trim.
 * <p>The subclasses CExpression and MatrixExpression reuse the set-up pipeline and the string
 * utilities, and evaluate by splitting at operators. Function itself parses expression once into a
 * tree and evaluates that tree.
 */
public class Function {
	/** The text as typed: whitespace removed and ASCII spellings turned into symbols. */
	public String entered= "";
	/** Trimmed text without the enclosing pair and with "-" for subtraction, e.g. "2 * x - 3". */
	public String formula= "";
	/** What calculate and valueAt evaluate, e.g. "(2 * x ~ 3)". Subclasses assign it directly. */
	public String expression= "";
	/** Display text: entered with runs of signs reduced, e.g. "3+2" for "3--2". */
	public String caption= "";
	/** Enclosed, whitespace-free "~" form, e.g. "(2*x~3)"; differentiate parses it. */
	public String forDiff= "";
	/** Side results of defIntg. */
	public double area, arcLength, area_polar, arcLength_polar;

	/**
	 * Function names. They match case-insensitively, except "E" (E(u) = 10^u), which matches only
	 * in upper case so the constant e stays an operand. The longest matching name wins.
	 */
	public static String[] prefixFn= {
		"sin", "cos", "tan", "cot", "sec", "csc",
		"asin", "acos", "atan", "acot", "asec", "acsc",
		"sinh", "cosh", "tanh", "coth", "sech", "csch",
		"asinh", "acosh", "atanh", "acoth", "asech", "acsch",
		"ln", "log", "log2", "exp", "E",
		"\u221a", "\u00b3\u221a", "sqrt",						// √ ³√
		"abs", "round", "floor", "ceil", "gint", "lint",
		"\u03b3", "gma", "!", "\u03c8", "\u03c81", "\u03c82",	// γ ψ ψ1 ψ2
		"re", "im", "cis", "\u2220"};							// ∠
	/** Degree mode: trig arguments and inverse trig results are in degrees. */
	public static boolean isDegMod= false;
	/**
	 * Set by valueAt and valueAtT when a step function (floor, ceil, round, gint, lint) gives a
	 * different value from the one it gave at this Function's previous evaluation, so the graph
	 * does not join the two samples. Each call clears it first.
	 */
	public static boolean jump= false;

	/** Words whose letters are never variables (see isVar). */
	private static final String[] reservedWords= {"intvl", "Infinity", "pi", "teta", "theta", "NaN"};
	/** Stand-ins for + ~ * / ^ used by replaceOps; private-use characters never typed or produced. */
	private static final String ops= "+~*/^", hiddenOps= "\ue000\ue001\ue002\ue003\ue004";
	private static final Pattern number= Pattern.compile("[-+]?((\\d+\\.?\\d*|\\.\\d+)(E[-+]?\\d+)?|NaN|Infinity)");
	private static final Pattern javaExponent=
		Pattern.compile("(?<![\\p{L}\\d.])(\\d+\\.?\\d*|\\.\\d+)E([+-]?\\d+)");

	// parse cache: the tree of the current expression, or the reason it could not be parsed
	private String parsedExpr;
	private Node tree;
	private String parseErr;
	private double[] stepValues= new double[0];	// previous value of each step function, for jump

	public Function() {}
	public Function(String str) {
		setUp(str);
		checkExpression(formula);
	}
	public void setUpAndCheck(String str) {
		setUp(str);
		checkExpression(formula);
	}
	/** Fills the string fields without validating; throws only for a typed "~". */
	public void setUp(String str) {
		StringBuffer bfr= new StringBuffer(replaceByUniChars(deleteWhiteSpace(str)));
		entered= bfr.toString();
		// "~" is the internal subtraction marker, so it may not be typed.
		if(entered.indexOf("~")>-1)
			throw new InvalidFunctionExpressionException(
				"Invalid Operator: ","~",entered.substring(0,entered.indexOf("~")));
		setBuffer(bfr,trim(insertMultSymb(enclose(entered))));
		forDiff= deleteWhiteSpace(bfr.toString());
		formula= replaceTildByNegs(bfr.toString().substring(1,bfr.length()-1));
		expression= replaceMathConstsByValue(bfr.toString());
		caption= deleteWhiteSpace(replaceTildByNegs(reduceMinuses(entered)));
	}
	/**
	 * Checks a trimmed formula. After the parenthesis checks it is split at "(" and each piece at
	 * whitespace; within a piece operands (or a function name, which must end the piece) and
	 * operators alternate. err is the offending token and before the text in front of it.
	 */
	public void checkExpression(String expression) {
		if(isEmptyExpression()) throw new InvalidFunctionExpressionException("Empty expression","");
		if(isEmptyParantheses()) throw new InvalidFunctionExpressionException("Empty Parentheses","");
		if(!isParenthesesBalanced()) throw new InvalidFunctionExpressionException("Unbalanced Parentheses","");
		if(isLeftParanthesisMissing())
			throw new InvalidFunctionExpressionException("Left Parenthesis Required","");
		if(isRightParanthesisMissing())
			throw new InvalidFunctionExpressionException("Right Parenthesis Required","");
		String last= "";
		int n= expression.length();
		for(int i=0;i<n;) {
			int end= expression.indexOf('(',i);
			if(end<0) end= n;
			boolean operandNext= true;
			for(int k=i;k<end;) {
				if(Character.isWhitespace(expression.charAt(k))) { k++; continue; }
				int start= k;
				while(k<end && !Character.isWhitespace(expression.charAt(k))) k++;
				String token= expression.substring(start,k), before= expression.substring(0,start);
				if(!operandNext) {
					if(!isOperator(token))
						throw new InvalidFunctionExpressionException("Not an Operator",token,before);
				}
				else if(isPrefix(token)) {
					if(expression.substring(k,end).trim().length()>0)
						throw new InvalidFunctionExpressionException(
							"Missing '(' after predefined function",token,before);
				}
				else if(!isOperand(token))
					throw new InvalidFunctionExpressionException("Invalid Operand ",token,before);
				operandNext= !operandNext;
				last= token;
			}
			i= end+1;
		}
		if(isOperator(last))
			throw new InvalidFunctionExpressionException("Operand Expected","___",expression);
		if(isPrefix(last))
			throw new InvalidFunctionExpressionException("Argument Expected","(___)",expression);
	}
	/** Sets the evaluated string directly, without set-up or checks. */
	public void setExpression(String expr) { expression= expr; }

	public String formula() { return formula; }
	public String entered() { return entered; }
	@Override public String toString() { return formula; }
	/** True if the two expressions are equivalent (their difference is constantly 0). */
	public boolean equals(String fStr) {
		return equal(formula(),enclose(fStr));
	}

	public boolean isEmptyExpression() { return deleteWhiteSpace(formula).length()==0; }
	public boolean isEmptyParantheses() { return deleteWhiteSpace(formula).indexOf("()")>-1; }
	public boolean isParenthesesBalanced() {
		int depth= 0;
		for(int i=0;i<formula.length();i++)
			depth+= formula.charAt(i)=='(' ? 1 : formula.charAt(i)==')' ? -1 : 0;
		return depth==0;
	}
	public boolean isLeftParanthesisMissing() {
		int depth= 0;
		for(int i=0;i<formula.length();i++) {
			depth+= formula.charAt(i)=='(' ? 1 : formula.charAt(i)==')' ? -1 : 0;
			if(depth<0) return true;
		}
		return false;
	}
	public boolean isRightParanthesisMissing() {
		int depth= 0;
		for(int i=0;i<formula.length();i++)
			depth+= formula.charAt(i)=='(' ? 1 : formula.charAt(i)==')' ? -1 : 0;
		return depth>0;
	}

	public String insertMultSymb(String inpStr) {
		return insertMultSymbRight(insertMultSymbLeft(inpStr));
	}
	/**
	 * Inserts "*" before a function name, "(", a number or a letter operand that follows an
	 * operand or ")": 2sin(x) gives 2*sin(x), 2x gives 2*x, (x+1)(x-1) gives (x+1)*(x-1). Runs
	 * over 1..length-2, so inpStr must be enclosed.
	 */
	public String insertMultSymbLeft(String inpStr) {
		StringBuffer bfr= new StringBuffer(inpStr);
		for(int i=1;i<bfr.length()-1;i++){
			char c=bfr.charAt(i), c0=bfr.charAt(i-1);
			int off= startsWithPrefix(bfr.substring(i)), offE= endsWithPrefix(bfr.substring(0,i));
			if(off>0 && !isOperatorOrLeftParenthesis(c0)){
				bfr.insert(i,"*");
				i+=off;
			}
			else if(off>0)
				i+=off;
			else if(c=='(' && offE<=0 && !isOperatorOrLeftParenthesis(c0))
				bfr.insert(i++,"*");
			else if(isDigitOrDecimalPoint(c) && !isOperatorOrLeftParenthesis(c0) && !isDigitOrDecimalPoint(c0))
				bfr.insert(i++,"*");
			else if(isOperand(""+c) && !isDigitOrDecimalPoint(c) && !isOperatorOrLeftParenthesis(c0))
				bfr.insert(i++,"*");
		}
		return bfr.toString();
	}
	/** Inserts "*" after an operand or ")" unless an operator, ")" or digit follows: x(2) gives x*(2). */
	public String insertMultSymbRight(String inpStr) {
		StringBuffer bfr= new StringBuffer(inpStr);
		for(int i=1;i<bfr.length()-1;i++){
			char c=bfr.charAt(i), c1=bfr.charAt(i+1);
			int off= startsWithPrefix(bfr.substring(i));
			if(off>0)
				i+=off;
			else if((isOperand(""+c) || c==')') && !isOperatorOrRightParenthesis(c1) && !isDigitOrDecimalPoint(c1))
				bfr.insert(++i,"*");
		}
		return bfr.toString();
	}
	/** expression without its enclosing pair, with the operators inside parentheses hidden. */
	public String makeTokenizable() {
		return expression.length()<2 ? expression : makeTokenizable(expression.substring(1,expression.length()-1));
	}
	/**
	 * Copies top-level text and passes each top-level "( … )" group through replaceOps, so
	 * indexOf finds only operators outside parentheses. The length is unchanged.
	 */
	public static String makeTokenizable(String fStr) {
		int indexR= indexOfMatchingRP(fStr);
		if(indexR==-2)
			return "("+makeTokenizable(fStr.substring(1,fStr.length()-1))+")";
		StringBuffer fBfr= new StringBuffer();
		String rest= fStr;
		for(indexR= indexOfMatchingRP(rest); indexR>=0 || indexR==-2; indexR= indexOfMatchingRP(rest)) {
			int indexL= rest.indexOf("(");
			if(indexR==-2) indexR= rest.length()-1;
			fBfr.append(rest.substring(0,indexL)).append(replaceOps(rest.substring(indexL,indexR+1)));
			rest= rest.substring(indexR+1);
		}
		return fBfr.append(rest).toString();
	}

	//------------------------------------------------------------------ evaluation

	/** Value with no variable bound (x is NaN). Throws NumberFormatException for i, j, unknown names or a malformed expression. */
	public double calculate() {
		try{
			return eval(tree(),new double[]{Double.NaN,Double.NaN,Double.NaN},false);
		}catch(StackOverflowError e){ throw new NumberFormatException("Expression nested too deeply"); }
	}
	/** Value at x (θ is the same variable). Never throws: NaN on failure. Updates jump. */
	public double valueAt(double x) { return evaluateAt(x,Double.NaN,Double.NaN); }
	/** Value at (x, y). Never throws. */
	public double valueAt(double x, double y) { return evaluateAt(x,y,Double.NaN); }
	/** Value at the parameter t. Never throws. Updates jump. */
	public double valueAtT(double t) { return evaluateAt(Double.NaN,Double.NaN,t); }

	private double evaluateAt(double x, double y, double t) {
		jump= false;
		try{
			return eval(tree(),new double[]{x,y,t},true);
		}catch(RuntimeException | StackOverflowError e){ return Double.NaN; }
	}
	private Node tree() {
		if(expression==null) throw new NumberFormatException("No expression");
		if(!expression.equals(parsedExpr)){
			parsedExpr= expression;
			tree= null;
			parseErr= null;
			try{
				Parser p= new Parser(expression);
				tree= p.parse();
				stepValues= new double[p.steps];
				Arrays.fill(stepValues,Double.NaN);
			}catch(NumberFormatException e){ parseErr= e.getMessage(); }
			catch(StackOverflowError e){ parseErr= "Expression nested too deeply"; }
		}
		if(tree==null) throw new NumberFormatException(parseErr);
		return tree;
	}
	// v = {x, y, t}; track: remember step function values and set jump
	private double eval(Node n, double[] v, boolean track) {
		switch(n.op){
		case 'n': return n.num;
		case 'v': return variable(n.name,v);
		case 'u': return -eval(n.a,v,track);
		case '+': return eval(n.a,v,track)+eval(n.b,v,track);
		case '~': return eval(n.a,v,track)-eval(n.b,v,track);
		case '*': return eval(n.a,v,track)*eval(n.b,v,track);
		case '/': return eval(n.a,v,track)/eval(n.b,v,track);
		case '^': return power(eval(n.a,v,track),eval(n.b,v,track));
		}
		double value= applyFn(n.name,eval(n.a,v,track));
		if(track && n.step>=0){
			double previous= stepValues[n.step];
			if(!Double.isNaN(previous) && !Double.isNaN(value) && previous!=value)
				jump= true;
			stepValues[n.step]= value;
		}
		return value;
	}
	private static double variable(String name, double[] v) {
		switch(name){
		case "x": case "\u03b8": return v[0];
		case "y": return v[1];
		case "t": return v[2];
		case "e": return Math.E;
		case "\u03c0": return Math.PI;
		case "\u221e": return Double.POSITIVE_INFINITY;
		case "i": case "j": throw new NumberFormatException("Imaginary unit "+name);
		default: return Double.NaN;		// r: no value here
		}
	}
	/** Real value of a function name at u; NaN outside the real domain (so CExpression goes complex). */
	private static double applyFn(String f, double u) {
		double deg= isDegMod ? 180/Math.PI : 1;
		switch(f){
		case "sin": return sin(u);
		case "cos": return cos(u);
		case "tan": return tan(u);
		case "cot": return cot(u);
		case "sec": return 1/cos(u);
		case "csc": return 1/sin(u);
		case "asin": return Math.asin(u)*deg;
		case "acos": return Math.acos(u)*deg;
		case "atan": return Math.atan(u)*deg;
		case "acot": return (Math.PI/2-Math.atan(u))*deg;
		case "asec": return Math.acos(1/u)*deg;
		case "acsc": return Math.asin(1/u)*deg;
		case "sinh": return Math.sinh(u);
		case "cosh": return Math.cosh(u);
		case "tanh": return Math.tanh(u);
		case "coth": return 1/Math.tanh(u);
		case "sech": return 1/Math.cosh(u);
		case "csch": return 1/Math.sinh(u);
		case "asinh": return Math.signum(u)*Math.log(Math.abs(u)+Math.sqrt(u*u+1));
		case "acosh": return Math.log(u+Math.sqrt(u*u-1));
		case "atanh": return 0.5*Math.log((1+u)/(1-u));
		case "acoth": return 0.5*Math.log((u+1)/(u-1));
		case "asech": return Math.log((1+Math.sqrt(1-u*u))/u);
		case "acsch": return applyFn("asinh",1/u);
		case "ln": return Math.log(u);
		case "log": return Math.log10(u);
		case "log2": {
			double r= Math.log(u)/Math.log(2), k= Math.rint(r);
			return Math.pow(2,k)==u ? k : r;	// exact for powers of 2
		}
		case "exp": return Math.exp(u);
		case "E": return Math.pow(10,u);
		case "\u221a": case "sqrt": return Math.sqrt(u);
		case "\u00b3\u221a": return Math.cbrt(u);
		case "abs": return Math.abs(u);
		case "round": return Math.floor(u+0.5);
		case "floor": case "gint": return Math.floor(u);
		case "ceil": case "lint": return Math.ceil(u);
		case "\u03b3": case "gma": return gamma(u);
		case "!": return gamma(u+1);
		case "\u03c8": return psi(u);
		case "\u03c81": return polygamma(1,u);
		case "\u03c82": return polygamma(2,u);
		case "re": return u;
		case "im": return Double.isNaN(u) ? Double.NaN : 0;
		default: return Double.NaN;		// cis, ∠: complex valued
		}
	}

	//------------------------------------------------------------------ analysis

	/**
	 * Derivative with respect to var ('x' or 't'; other variables are constants), as a new
	 * Function whose formula reads like "3 * x ^ 2" (deleteMult shows "3x^2"). Trig derivatives
	 * are the radian ones, also in degree mode. An expression that cannot be parsed gives "NaN".
	 */
	public Function differentiate(char var) {
		try{
			Node n= new Parser(forDiff).parse();
			return new Function(text(derivative(n,""+var)));
		}catch(RuntimeException | StackOverflowError e){
			return new Function("NaN");
		}
	}
	/**
	 * Zeros in x on [a, b], ascending and without repeats: exact zeros on the grid a + k*delta,
	 * sign changes refined by bisection (rejected at poles and jumps), and zeros where |f| touches
	 * 0 without a sign change, e.g. x^2-2x+1.
	 */
	public double[] roots(double a, double b, double delta) {
		ArrayList<Double> zeros= new ArrayList<Double>();
		if(!(b>a) || Double.isInfinite(b-a)) return new double[0];
		if(!(delta>0)) delta= (b-a)/100;
		int n= (int) Math.min(Math.ceil((b-a)/delta),1000000);
		double[] xs= new double[n+1], fs= new double[n+1];
		for(int k=0;k<=n;k++){
			xs[k]= k==n ? b : a+k*delta;
			fs[k]= valueAt(xs[k]);
			if(fs[k]==0) zeros.add(xs[k]);
		}
		for(int k=0;k<n;k++){
			double fa= fs[k], fb= fs[k+1];
			if(((fa<0 && fb>0) || (fa>0 && fb<0)) && !Double.isInfinite(fa) && !Double.isInfinite(fb)){
				double lo= xs[k], hi= xs[k+1];
				for(int it=0;it<200;it++){
					double mid= (lo+hi)/2, fm= valueAt(mid);
					if(mid<=lo || mid>=hi || fm==0){ lo= hi= mid; break; }
					if((fm<0)==(fa<0)) lo= mid; else hi= mid;
				}
				double root= Math.abs(valueAt(lo))<=Math.abs(valueAt(hi)) ? lo : hi, fr= valueAt(root);
				// a pole or a jump also changes sign, but |f| stays large there
				if(Math.abs(fr)<=1e-6*Math.max(1,Math.max(Math.abs(fa),Math.abs(fb))))
					zeros.add(root);
			}
			// touching zero: |f| has a local minimum with no sign change
			if(k>0 && fa!=0 && !Double.isNaN(fs[k-1]+fa+fb) && Math.signum(fs[k-1])==Math.signum(fa)
					&& Math.signum(fa)==Math.signum(fb)
					&& Math.abs(fa)<=Math.abs(fs[k-1]) && Math.abs(fa)<=Math.abs(fb)){
				double lo= xs[k-1], hi= xs[k+1], g= (Math.sqrt(5)-1)/2;
				for(int it=0;it<100;it++){
					double m1= hi-g*(hi-lo), m2= lo+g*(hi-lo);
					if(Math.abs(valueAt(m1))<=Math.abs(valueAt(m2))) hi= m2; else lo= m1;
				}
				double m= (lo+hi)/2;
				if(Math.abs(valueAt(m))<1e-12) zeros.add(m);
			}
		}
		double[] sorted= new double[zeros.size()];
		for(int k=0;k<sorted.length;k++) sorted[k]= zeros.get(k);
		Arrays.sort(sorted);
		int count= 0;
		for(int k=0;k<sorted.length;k++)
			if(count==0 || sorted[k]-sorted[count-1]>1e-9*Math.max(1,Math.abs(sorted[k])))
				sorted[count++]= sorted[k];
		return Arrays.copyOf(sorted,count);
	}
	/**
	 * Simpson's rule with n (made even) subintervals. Returns the integral of f over [a, b] and
	 * sets area (of |f|), arcLength (of y = f(x)), area_polar (½∫r²) and arcLength_polar
	 * (∫√(r²+r'²)), taking f as r(θ) for the last two. Derivatives are central differences;
	 * NaN samples make the results NaN.
	 */
	public double defIntg(double a, double b, int n) {
		n= Math.max(2,n+n%2);
		double h= (b-a)/n, intg= 0, abs= 0, arc= 0, areaP= 0, arcP= 0;
		for(int k=0;k<=n;k++){
			double x= a+k*h, w= k==0||k==n ? 1 : k%2==1 ? 4 : 2;
			double f= valueAt(x), df= slope(this,x,false);
			intg+= w*f;
			abs+= w*Math.abs(f);
			arc+= w*Math.sqrt(1+df*df);
			areaP+= w*f*f/2;
			arcP+= w*Math.sqrt(f*f+df*df);
		}
		area= Math.abs(abs*h/3);
		arcLength= Math.abs(arc*h/3);
		area_polar= Math.abs(areaP*h/3);
		arcLength_polar= Math.abs(arcP*h/3);
		return intg*h/3;
	}
	/**
	 * Parametric version for the curve (xt(t), yt(t)), t in [a, b]: returns ∫y·x' dt and sets this
	 * Function's area (∫|y·x'| dt) and arcLength (∫√(x'²+y'²) dt).
	 */
	public double defIntg(Function xt, Function yt, double a, double b, int n) {
		n= Math.max(2,n+n%2);
		double h= (b-a)/n, intg= 0, abs= 0, arc= 0;
		for(int k=0;k<=n;k++){
			double t= a+k*h, w= k==0||k==n ? 1 : k%2==1 ? 4 : 2;
			double dx= slope(xt,t,true), dy= slope(yt,t,true), y= yt.valueAtT(t);
			intg+= w*y*dx;
			abs+= w*Math.abs(y*dx);
			arc+= w*Math.sqrt(dx*dx+dy*dy);
		}
		area= Math.abs(abs*h/3);
		arcLength= Math.abs(arc*h/3);
		return intg*h/3;
	}
	private static double slope(Function f, double x, boolean inT) {
		double d= 1e-5*Math.max(1,Math.abs(x));
		return inT ? (f.valueAtT(x+d)-f.valueAtT(x-d))/(2*d) : (f.valueAt(x+d)-f.valueAt(x-d))/(2*d);
	}

	//------------------------------------------------------------------ formatting and numbers

	/** Automatic notation, the same as format(d, dp, 0). */
	public static String format(double d, int dp) { return format(d,dp,0); }
	/**
	 * d with at most (fix: exactly) dp decimals in notation 0 default, 1 fix, 2 sci, 3 eng.
	 * Locale.US symbols; the default and fix forms group thousands with ",". Default switches to
	 * the sci form when |d| ≥ 1e15 or when d would round to 0; fix does so from 1e15 up. NaN prints
	 * "NaN", infinities "∞" and "-∞", and no form prints a negative zero.
	 */
	public static String format(double d, int dp, int notation) {
		if(Double.isNaN(d)) return "NaN";
		if(Double.isInfinite(d)) return d>0 ? "\u221e" : "-\u221e";
		if(d==0) d= 0;		// no -0
		dp= Math.max(0,dp);
		if(notation==3 && d!=0){	// mantissa in [1, 1000), exponent a multiple of 3
			int e= Math.floorDiv((int) Math.floor(Math.log10(Math.abs(d))),3)*3;
			BigDecimal m= new BigDecimal(d).movePointLeft(e).setScale(dp,RoundingMode.HALF_UP);
			if(m.abs().compareTo(BigDecimal.valueOf(1000))>=0)
				m= new BigDecimal(d).movePointLeft(e+=3).setScale(dp,RoundingMode.HALF_UP);
			return m.stripTrailingZeros().toPlainString()+"E"+e;
		}
		String decimals= repeat('#',dp), pattern;
		boolean large= Math.abs(d)>=1e15, tiny= d!=0 && Math.abs(d)<Math.pow(10,-dp);
		if(notation==1 && !large)
			pattern= "#,##0"+(dp>0 ? "."+repeat('0',dp) : "");
		else if(notation>=2 || large || (notation==0 && tiny))
			pattern= "0"+(dp>0 ? "."+decimals : "")+"E0";
		else
			pattern= "#,##0"+(dp>0 ? "."+decimals : "");
		DecimalFormat df= new DecimalFormat(pattern,DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		String s= df.format(d);
		String mantissa= s.indexOf('E')>-1 ? s.substring(0,s.indexOf('E')) : s;
		if(mantissa.matches("-[0.,]*"))		// rounded to zero
			s= s.substring(1);
		return s;
	}
	private static String repeat(char c, int n) {
		char[] cs= new char[n];
		Arrays.fill(cs,c);
		return new String(cs);
	}
	/** d rounded half up to n decimals; NaN and infinities are returned as they are. */
	public static double roundD(double d, int n) {
		if(Double.isNaN(d) || Double.isInfinite(d)) return d;
		return new BigDecimal(Double.toString(d)).setScale(n,RoundingMode.HALF_UP).doubleValue();
	}
	/** Plain number parse ("," grouping allowed); NumberFormatException for anything else. */
	public static double parseD(String s) {
		return Double.parseDouble(replace(s.trim(),",",""));
	}

	//------------------------------------------------------------------ math

	/** Mathematical modulo, in [0, b) for b > 0. */
	public static double mod(double a, double b) { return a-b*Math.floor(a/b); }
	public static double abs(double a) { return Math.abs(a); }
	public static double power(double a, double b) { return Math.pow(a,b); }
	/** Sine of x in degrees when isDegMod, else radians. Whole multiples of 30° and 45° are exact. */
	public static double sin(double x) {
		if(!isDegMod) return Math.sin(x);
		if(Double.isInfinite(x)) return Double.NaN;
		double r= mod(x,360), a= r%180, ref= a>90 ? 180-a : a, s;
		s= ref==0 ? 0 : ref==90 ? 1 : ref==30 ? 0.5 : ref==45 ? Math.sqrt(0.5)
			: ref==60 ? Math.sqrt(3)/2 : Math.sin(Math.toRadians(ref));
		return s==0 ? 0 : r<180 ? s : -s;		// no -0, so tan(90) is +∞
	}
	public static double cos(double x) { return isDegMod ? sin(x+90) : Math.cos(x); }
	public static double tan(double x) { return isDegMod ? sin(x)/cos(x) : Math.tan(x); }
	public static double cot(double x) { return isDegMod ? cos(x)/sin(x) : 1/Math.tan(x); }
	public static double sinh(double x) { return Math.sinh(x); }
	public static double cosh(double x) { return Math.cosh(x); }
	public static double exp(double x) { return Math.exp(x); }
	public static double ln(double x) { return Math.log(x); }
	/** Γ(x): exact products for whole numbers up to 171, reflection below 0.5, Lanczos otherwise. */
	public static double gamma(double x) {
		if(Double.isNaN(x) || (x<=0 && x==Math.rint(x))) return Double.NaN;
		if(x>171.7) return Double.POSITIVE_INFINITY;
		if(x==Math.rint(x)){
			double p= 1;
			for(int k=2;k<x;k++) p*= k;
			return p;
		}
		if(x<0.5) return Math.PI/(Math.sin(Math.PI*x)*gamma(1-x));
		final double[] c= {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
			771.32342877765313, -176.61502916214059, 12.507343278686905,
			-0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
		x-= 1;
		double s= c[0], t= x+7.5;
		for(int k=1;k<9;k++) s+= c[k]/(x+k);
		double half= Math.pow(t,(x+0.5)/2);	// split so that t^(x+0.5) cannot overflow early
		return Math.sqrt(2*Math.PI)*s*half*Math.exp(-t)*half;
	}
	/** Digamma ψ(x); NaN at the poles 0, -1, -2, … */
	public static double psi(double x) {
		if(Double.isNaN(x) || (x<=0 && x==Math.rint(x))) return Double.NaN;
		if(x<0) return psi(1-x)-Math.PI/Math.tan(Math.PI*x);
		double r= 0;
		for(;x<10;x++) r-= 1/x;
		double x2= 1/(x*x);
		return r+Math.log(x)-0.5/x-x2*(1.0/12-x2*(1.0/120-x2*(1.0/252-x2*(1.0/240-x2/132))));
	}
	// ψ1 (n = 1) and ψ2 (n = 2), by recurrence up to x ≥ 10 and the asymptotic series
	private static double polygamma(int n, double x) {
		if(Double.isNaN(x) || (x<=0 && x==Math.rint(x)) || x<-1e6) return Double.NaN;
		double r= 0;
		for(;x<10;x++) r+= n==1 ? 1/(x*x) : -2/(x*x*x);
		double y= 1/x, y2= y*y;
		return n==1 ? r+y+y2/2+y*y2*(1.0/6-y2*(1.0/30-y2*(1.0/42-y2/30)))
			: r-y2-y*y2-y2*y2*(0.5-y2*(1.0/6-y2*(1.0/6-y2*0.3)));
	}

	//------------------------------------------------------------------ variables and constants

	/** True if s uses one of x, y, t, r, θ as a variable. */
	public static boolean hasVar(String s) { return hasVar(s,"xytr\u03b8"); }
	/** True if any character of vars occurs in s as a variable (see isVar). */
	public static boolean hasVar(String s, String vars) {
		for(int k=0;k<s.length();k++)
			if(vars.indexOf(s.charAt(k))>-1 && isVar(s,s.charAt(k),k))
				return true;
		return false;
	}
	/**
	 * True if s has c at index and that character is not part of a function name of two or more
	 * characters or of a reserved word such as intvl, Infinity or pi (case-insensitive): the x in
	 * exp(x) at index 4 is a variable, the one at index 1 is not.
	 */
	public static boolean isVar(String s, char c, int index) {
		if(index<0 || index>=s.length() || s.charAt(index)!=c) return false;
		return !covers(s,index,prefixFn) && !covers(s,index,reservedWords);
	}
	private static boolean covers(String s, int index, String[] names) {
		for(String name: names){
			int len= name.length();
			if(len<2) continue;
			for(int start=Math.max(0,index-len+1);start<=index && start+len<=s.length();start++)
				if(s.regionMatches(true,start,name,0,len)) return true;
		}
		return false;
	}
	/** True if fStr looks constant over random points in [-10, 10) and in [-50, 50). */
	public static boolean isConstExpr(String fStr) {
		return isConstExpr(fStr,10) && isConstExpr(fStr,50);
	}
	/**
	 * True if all finite values of fStr at random (x, y) in [-range, range) agree within 1e-12 and
	 * at least two were compared. Random, so a borderline case may answer differently next time.
	 */
	public static boolean isConstExpr(String fStr, double range) {
		Function fn= new Function();
		fn.setUp(replaceTildByNegs(fStr));
		boolean isConst= false;
		double seed= Double.NaN;
		for(int i=0;i<20;i++){
			double value= fn.valueAt(2*range*Math.random()-range,2*range*Math.random()-range);
			if(Double.isNaN(value) || Double.isInfinite(value))
				continue;
			if(Double.isNaN(seed))
				seed= value;
			else if(!(Math.abs(value-seed)<1e-12))
				return false;
			else
				isConst= true;
		}
		return isConst;
	}
	private static boolean equal(String fStr1, String fStr2) {
		return constValue(fStr1+"-"+enclose(fStr2))==0;
	}
	// value of a constant expression, NaN if it is not constant
	private static double constValue(String fStr) {
		if(!isConstExpr(fStr)) return Double.NaN;
		Function fn= new Function();
		fn.setUp(replaceTildByNegs(fStr));
		for(int i=0;i<1000;i++){
			double value= fn.valueAt(Math.random()*1000-500,Math.random()*1000-500);
			if(!Double.isNaN(value) && !Double.isInfinite(value)) return value;
		}
		return Double.NaN;
	}
	/** π and the constant e replaced by their values; e inside names such as sec or exp stays. */
	public static String replaceMathConstsByValue(String s) {
		StringBuilder out= new StringBuilder();
		for(int k=0;k<s.length();k++){
			char c= s.charAt(k);
			if(c=='\u03c0') out.append(Math.PI);
			else if(c=='e' && isVar(s,'e',k)) out.append(Math.E);
			else out.append(c);
		}
		return out.toString();
	}
	/** Every x that is a variable replaced by θ. */
	public static String replaceXByTeta(String s) {
		return replace(s,"x","\u03b8",true);
	}

	//------------------------------------------------------------------ strings

	public static String enclose(String s) { return "("+s+")"; }
	/**
	 * s unchanged if it is empty, already enclosed, a signless operand, a name, or name(…);
	 * otherwise enclosed: "A + B" gives "(A + B)", "π/2" gives "(π/2)", "-2" gives "(-2)".
	 */
	public static String encloseIfNecessary(String s) {
		if(s.length()==0 || indexOfMatchingRP(s)==-2) return s;
		if(s.startsWith("-") || s.startsWith("+")) return enclose(s);
		if(s.indexOf('(')<0 && s.indexOf(')')<0 && (isOperand(s) || isName(s))) return s;
		int indexLP= s.indexOf('(');
		if(indexLP>0 && indexOfMatchingRP(s.substring(indexLP))==-2){
			String name= s.substring(0,indexLP);
			if(isName(name) || startsWithPrefix(s)==indexLP) return s;
		}
		return enclose(s);
	}
	// letters, then letters or digits, e.g. a matrix name
	private static boolean isName(String s) {
		for(int k=0;k<s.length();k++)
			if(!Character.isLetter(s.charAt(k)) && !(k>0 && Character.isDigit(s.charAt(k)))) return false;
		return s.length()>0;
	}
	/**
	 * -2 if s is one group "( … )", else the index of the ")" matching the first "(", or -1 when
	 * there is no "(" or it is not closed.
	 */
	public static int indexOfMatchingRP(String s) {
		int p= s.indexOf('('), depth= 0;
		if(p<0) return -1;
		for(int k=p;k<s.length();k++){
			if(s.charAt(k)=='(') depth++;
			else if(s.charAt(k)==')' && --depth==0)
				return p==0 && k==s.length()-1 ? -2 : k;
		}
		return -1;
	}
	public static void setBuffer(StringBuffer bfr, String s) {
		bfr.setLength(0);
		bfr.append(s);
	}
	public static String deleteWhiteSpace(String s) {
		StringBuilder out= new StringBuilder();
		for(int k=0;k<s.length();k++)
			if(!Character.isWhitespace(s.charAt(k)) && !Character.isSpaceChar(s.charAt(k)))
				out.append(s.charAt(k));
		return out.toString();
	}
	/** Every occurrence of target replaced in one left-to-right pass; the replacement is not rescanned. */
	public static String replace(String s, String target, String repl) {
		return target.length()==0 ? s : s.replace(target,repl);
	}
	/** With asVariable, only occurrences of the one-character target that are variables (isVar). */
	public static String replace(String s, String target, String repl, boolean asVariable) {
		if(!asVariable || target.length()!=1) return replace(s,target,repl);
		StringBuilder out= new StringBuilder();
		for(int k=0;k<s.length();k++)
			if(isVar(s,target.charAt(0),k)) out.append(repl);
			else out.append(s.charAt(k));
		return out.toString();
	}
	public static String replaceTildByNegs(String s) { return s.replace('~','-'); }
	/** Runs of signs reduced until none is left: "--" gives "+", "+-" and "-+" give "-". */
	public static String reduceMinuses(String s) {
		String previous;
		do{
			previous= s;
			s= s.replace("--","+").replace("+-","-").replace("-+","-").replace("++","+")
				.replace("~-","+").replace("~+","~");
		}while(!s.equals(previous));
		return s;
	}
	/**
	 * ASCII spellings and look-alikes turned into the symbols the parser uses: pi, Infinity,
	 * theta/teta, ×, ÷ and the minus sign U+2212. A Java exponent number such as 1.0E-5 becomes
	 * (1.0*10^-5), since the E would otherwise be split off from its mantissa.
	 */
	public static String replaceByUniChars(String s) {
		s= s.replace("Infinity","\u221e").replace("infinity","\u221e").replace("pi","\u03c0")
			.replace("theta","\u03b8").replace("teta","\u03b8")
			.replace('\u00d7','*').replace('\u00f7','/').replace('\u2212','-');
		Matcher m= javaExponent.matcher(s);
		return m.find() ? m.replaceAll("($1*10^$2)") : s;
	}
	/**
	 * One space on each side of every binary operator, binary minus written "~"; a sign (at the
	 * start, after "(", "," ";" or an operator) stays glued to what follows, a "+" sign is dropped.
	 * No other whitespace: "(2x-3)" gives "(2x ~ 3)", "(2^-3)" gives "(2 ^ -3)". Idempotent.
	 */
	public static String trim(String s) {
		StringBuilder out= new StringBuilder();
		char prev= '(';
		for(int k=0;k<s.length();k++){
			char c= s.charAt(k);
			if(Character.isWhitespace(c)) continue;
			boolean exponentSign= (c=='-' || c=='+') && prev=='E' && k>=2 && k+1<s.length()
				&& isDigitOrDecimalPoint(s.charAt(k-2)) && Character.isDigit(s.charAt(k+1));
			if("+-~*/^".indexOf(c)>-1 && !exponentSign){
				if(c=='~' || c=='*' || c=='/' || c=='^' || "(,;+-~*/^".indexOf(prev)<0){
					while(out.length()>0 && out.charAt(out.length()-1)==' ') out.setLength(out.length()-1);
					out.append(' ').append(c=='-' ? '~' : c).append(' ');
				}
				else if(c=='-')
					out.append(c);
			}
			else
				out.append(c);
			prev= c;
		}
		return out.toString().trim();
	}
	/**
	 * Display form: a "*" (with its spaces) is dropped before a letter, a symbol operand or "(",
	 * unless the factor before it is an exponent or a divisor, or a letter meets a function name
	 * (x * sin(x) stays); spaces around "^" are dropped. "3 * x ^ 2" gives "3x^2", "2 * sin(x)"
	 * gives "2sin(x)", "(x + 1) * (x - 1)" gives "(x + 1)(x - 1)"; "2 * 3" and "x * 2" stay.
	 */
	public static String deleteMult(String s) {
		StringBuilder out= new StringBuilder();
		for(int k=0;k<s.length();k++){
			char c= s.charAt(k);
			if(c=='^' || c=='*'){
				int j= k+1;
				while(j<s.length() && s.charAt(j)==' ') j++;
				char next= j<s.length() ? s.charAt(j) : ' ';
				boolean drop= c=='^' || Character.isLetter(next) || "(\u221a\u00b3\u221e!\u2220".indexOf(next)>-1;
				if(drop && c=='*' && (afterPowerOrDivisor(out) || (Character.isLetter(next)
						&& startsWithPrefix(s.substring(j))>0 && Character.isLetter(lastNonSpace(out)))))
					drop= false;
				if(drop){
					while(out.length()>0 && out.charAt(out.length()-1)==' ') out.setLength(out.length()-1);
					if(c=='^') out.append('^');
					k= j-1;
					continue;
				}
			}
			out.append(c);
		}
		return out.toString();
	}
	private static char lastNonSpace(CharSequence out) {
		int k= out.length()-1;
		while(k>=0 && out.charAt(k)==' ') k--;
		return k>=0 ? out.charAt(k) : ' ';
	}
	// true if the factor at the end of out is an exponent or a divisor
	private static boolean afterPowerOrDivisor(CharSequence out) {
		int k= out.length()-1;
		while(k>=0 && out.charAt(k)==' ') k--;
		if(k>=0 && out.charAt(k)==')'){
			for(int depth=0;k>=0;k--){
				if(out.charAt(k)==')') depth++;
				else if(out.charAt(k)=='(' && --depth==0){ k--; break; }
			}
		}
		while(k>=0 && " +-~*/^(".indexOf(out.charAt(k))<0) k--;
		while(k>=0 && out.charAt(k)==' ') k--;
		return k>=0 && (out.charAt(k)=='^' || out.charAt(k)=='/');
	}

	//------------------------------------------------------------------ lexical

	/** Length of the longest function name at the start of s, 0 if none. "E" counts only before "(". */
	public static int startsWithPrefix(String s) {
		int longest= 0;
		for(String name: prefixFn){
			int len= name.length();
			boolean match= name.equals("E") ? s.startsWith("E(") : s.regionMatches(true,0,name,0,len);
			if(match && len>longest) longest= len;
		}
		return longest;
	}
	/** Length of the longest function name at the end of s, 0 if none. */
	public static int endsWithPrefix(String s) {
		int longest= 0;
		for(String name: prefixFn){
			int len= name.length();
			boolean match= name.equals("E") ? s.endsWith("E") : s.regionMatches(true,s.length()-len,name,0,len);
			if(match && len>longest) longest= len;
		}
		return longest;
	}
	/** "-" alone, or a function name with or without a leading "-"; never "e". */
	public static boolean isPrefix(String str) {
		if(str.equals("-")) return true;
		String name= str.startsWith("-") ? str.substring(1) : str;
		for(String fn: prefixFn)
			if(fn.equals("E") ? name.equals("E") : name.equalsIgnoreCase(fn))
				return true;
		return false;
	}
	/**
	 * True for x y t r θ i j e π ∞ (each optionally with a leading "-"), +∞, Infinity and decimal
	 * numbers such as 2, .5 or 1.0E-5. Text from the first ")" on is ignored unless ")" comes
	 * first. "ans" is not an operand: the calculator puts the last answer's value in its place.
	 */
	public static boolean isOperand(String str) {
		if(str.indexOf(")")>0)
			str= str.substring(0,str.indexOf(")"));
		String s= str.startsWith("-") ? str.substring(1) : str;
		return (s.length()==1 && "xytr\u03b8ije\u03c0\u221e".indexOf(s)>-1) || str.equals("+\u221e")
			|| s.equalsIgnoreCase("Infinity") || number.matcher(str).matches();
	}
	public static boolean isOperator(String s) {
		return s.length()==1 && "+-~*/^".indexOf(s)>-1;
	}
	public static boolean isOperatorOrLeftParenthesis(char c) { return "+-~*/^(".indexOf(c)>-1; }
	public static boolean isOperatorOrRightParenthesis(char c) { return "+-~*/^)".indexOf(c)>-1; }
	public static boolean isDigitOrDecimalPoint(char c) { return (c>='0' && c<='9') || c=='.'; }
	/** Each of + ~ * / ^ replaced by its private-use stand-in; everything else, length included, unchanged. */
	public static String replaceOps(String s) {
		for(int k=0;k<ops.length();k++) s= s.replace(ops.charAt(k),hiddenOps.charAt(k));
		return s;
	}
	/** The inverse of replaceOps. */
	public static String replaceByOps(String s) {
		for(int k=0;k<ops.length();k++) s= s.replace(hiddenOps.charAt(k),ops.charAt(k));
		return s;
	}

	//------------------------------------------------------------------ expression tree

	/** op: 'n' number, 'v' named operand, 'u' sign, 'f' function, or one of + ~ * / ^. */
	private static final class Node {
		final char op;
		final double num;
		final String name;
		final Node a, b;
		int step= -1;	// index into stepValues for floor, ceil, round, gint, lint
		Node(char op, double num, String name, Node a, Node b) {
			this.op= op; this.num= num; this.name= name; this.a= a; this.b= b;
		}
	}
	/**
	 * Recursive descent over spaced or whitespace-free text, loosest first: + ~ (or a binary -),
	 * * /, sign, ^ (left to right, so 2^3^2 = 64 as in the subclasses; the exponent may carry a
	 * sign: 2^-3), then name(…), ( … ) and operands. -2^2 is -(2^2). Any fault is a
	 * NumberFormatException.
	 */
	private static final class Parser {
		final String s;
		int pos, steps;
		Parser(String s) { this.s= s; }

		Node parse() {
			Node n= sum();
			if(peek()!=0) throw new NumberFormatException("Unexpected "+s.charAt(pos)+" in "+s);
			return n;
		}
		char peek() {
			while(pos<s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
			return pos<s.length() ? s.charAt(pos) : 0;
		}
		Node sum() {
			Node n= product();
			for(char c=peek();c=='+' || c=='~' || c=='-';c=peek()){
				pos++;
				n= new Node(c=='+' ? '+' : '~',0,null,n,product());
			}
			return n;
		}
		Node product() {
			Node n= signed(false);
			for(char c=peek();c=='*' || c=='/';c=peek()){
				pos++;
				n= new Node(c,0,null,n,signed(false));
			}
			return n;
		}
		// a sign applies to a power (-2^2 = -4), or, in an exponent, to one operand
		Node signed(boolean exponent) {
			char c= peek();
			if(c=='-' || c=='+'){
				pos++;
				Node n= signed(exponent);
				return c=='-' ? new Node('u',0,null,n,null) : n;
			}
			if(exponent) return atom();
			Node n= atom();
			while(peek()=='^'){
				pos++;
				n= new Node('^',0,null,n,signed(true));
			}
			return n;
		}
		Node atom() {
			char c= peek();
			if(c=='('){
				pos++;
				return close(sum());
			}
			if(isDigitOrDecimalPoint(c)){
				int start= pos;
				while(pos<s.length() && isDigitOrDecimalPoint(s.charAt(pos))) pos++;
				if(pos+1<s.length() && s.charAt(pos)=='E'){	// Java exponent, e.g. 1.0E-5
					int e= pos+1;
					if(s.charAt(e)=='-' || s.charAt(e)=='+') e++;
					if(e<s.length() && Character.isDigit(s.charAt(e))){
						for(pos=e;pos<s.length() && Character.isDigit(s.charAt(pos));) pos++;
					}
				}
				return new Node('n',Double.parseDouble(s.substring(start,pos)),null,null,null);
			}
			int len= startsWithPrefix(s.substring(pos));
			if(len>0 && pos+len<s.length() && s.charAt(pos+len)=='('){
				String name= s.substring(pos,pos+len);
				name= name.equals("E") ? name : name.toLowerCase(Locale.US);
				pos+= len+1;
				Node n= new Node('f',0,name,close(sum()),null);
				if(name.equals("round") || name.equals("floor") || name.equals("ceil")
						|| name.equals("gint") || name.equals("lint"))
					n.step= steps++;
				return n;
			}
			if(c=='\u221e'){
				pos++;
				return new Node('v',0,"\u221e",null,null);
			}
			int start= pos;
			while(pos<s.length() && Character.isLetter(s.charAt(pos))) pos++;
			String name= s.substring(start,pos);
			if(name.length()==1 && "xytr\u03b8ije\u03c0".indexOf(name)>-1)
				return new Node('v',0,name,null,null);
			if(name.equalsIgnoreCase("Infinity")) return new Node('v',0,"\u221e",null,null);
			if(name.equals("NaN")) return new Node('n',Double.NaN,null,null,null);
			throw new NumberFormatException(name.length()>0 ? "Unknown name "+name
				: c==0 ? "Operand expected" : "Unexpected "+c);
		}
		Node close(Node n) {
			if(peek()!=')') throw new NumberFormatException("Missing )");
			pos++;
			return n;
		}
	}

	//------------------------------------------------------------------ symbolic differentiation

	private static Node num(double d) { return new Node('n',d,null,null,null); }
	private static Node fn(String name, Node u) { return new Node('f',0,name,u,null); }
	private static boolean isNum(Node n, double d) { return n.op=='n' && n.num==d; }
	private static boolean depends(Node n, String var) {
		return n!=null && ((n.op=='v' && isVariable(n.name,var)) || depends(n.a,var) || depends(n.b,var));
	}
	private static boolean isVariable(String name, String var) {
		return name.equals(var) || (var.equals("x") && name.equals("\u03b8"));
	}
	// The constructors below simplify as they build: 0 and 1 terms, signs, number folding.
	private static Node neg(Node a) {
		if(a.op=='n') return num(-a.num);
		if(a.op=='u') return a.a;
		return new Node('u',0,null,a,null);
	}
	private static Node add(Node a, Node b) {
		if(isNum(a,0)) return b;
		if(isNum(b,0)) return a;
		if(a.op=='n' && b.op=='n') return num(a.num+b.num);
		if((b.op=='n' && b.num<0) || b.op=='u') return sub(a,neg(b));
		return new Node('+',0,null,a,b);
	}
	private static Node sub(Node a, Node b) {
		if(isNum(b,0)) return a;
		if(isNum(a,0)) return neg(b);
		if(a.op=='n' && b.op=='n') return num(a.num-b.num);
		if((b.op=='n' && b.num<0) || b.op=='u') return add(a,neg(b));
		if(text(a).equals(text(b))) return num(0);
		return new Node('~',0,null,a,b);
	}
	private static Node mul(Node a, Node b) {
		if(isNum(a,0) || isNum(b,0)) return num(0);
		if(isNum(a,1)) return b;
		if(isNum(b,1)) return a;
		if(a.op=='n' && b.op=='n') return num(a.num*b.num);
		if(a.op=='u') return neg(mul(a.a,b));
		if(b.op=='u' || (b.op=='n' && b.num<0)) return neg(mul(a,neg(b)));
		if(a.op=='n' && a.num<0) return neg(mul(neg(a),b));
		if(b.op=='n') return mul(b,a);				// numbers first
		if(b.op=='*' && b.a.op=='n') return mul(a.op=='n' ? num(a.num*b.a.num) : b.a, a.op=='n' ? b.b : mul(a,b.b));
		if(b.op=='/') return div(mul(a,b.a),b.b);	// a*(c/d) = a*c/d
		if(a.op=='/') return div(mul(a.a,b),a.b);
		if(text(a).equals(text(b))) return pow(a,num(2));
		return new Node('*',0,null,a,b);
	}
	private static Node div(Node a, Node b) {
		if(isNum(a,0)) return num(0);
		if(isNum(b,1)) return a;
		if(a.op=='n' && b.op=='n' && isWhole(a.num/b.num)) return num(a.num/b.num);
		if(a.op=='u' || (a.op=='n' && a.num<0)) return neg(div(neg(a),b));
		if(b.op=='u' || (b.op=='n' && b.num<0)) return neg(div(a,neg(b)));
		if(text(a).equals(text(b))) return num(1);
		double ca= coefficient(a), cb= coefficient(b);	// 2*u/(2*v) = u/v
		if(cb!=1 && ca!=0 && isWhole(ca/cb))
			return div(mul(num(ca/cb),a.op=='n' ? num(1) : a.op=='*' && a.a.op=='n' ? a.b : a),b.op=='*' ? b.b : num(1));
		return new Node('/',0,null,a,b);
	}
	private static Node pow(Node a, Node b) {
		if(isNum(b,0)) return num(1);
		if(isNum(b,1)) return a;
		if(a.op=='n' && b.op=='n' && isWhole(Math.pow(a.num,b.num))) return num(Math.pow(a.num,b.num));
		if(a.op=='^' && a.b.op=='n' && b.op=='n') return pow(a.a,num(a.b.num*b.num));
		return new Node('^',0,null,a,b);
	}
	private static boolean isWhole(double d) { return d==Math.rint(d) && !Double.isInfinite(d); }
	// numeric factor of a product (c for c*u), 1 if none
	private static double coefficient(Node n) {
		return n.op=='n' ? n.num : n.op=='*' && n.a.op=='n' ? n.a.num : 1;
	}
	private static Node derivative(Node n, String var) {
		if(!depends(n,var)) return num(0);
		switch(n.op){
		case 'v': return num(1);
		case 'u': return neg(derivative(n.a,var));
		case '+': return add(derivative(n.a,var),derivative(n.b,var));
		case '~': return sub(derivative(n.a,var),derivative(n.b,var));
		case '*':
			return add(mul(derivative(n.a,var),n.b),mul(n.a,derivative(n.b,var)));
		case '/':
			if(!depends(n.b,var)) return div(derivative(n.a,var),n.b);
			return div(sub(mul(derivative(n.a,var),n.b),mul(n.a,derivative(n.b,var))),pow(n.b,num(2)));
		case '^':
			if(!depends(n.b,var))		// u^c
				return mul(mul(n.b,pow(n.a,sub(n.b,num(1)))),derivative(n.a,var));
			if(!depends(n.a,var))		// c^v
				return mul(mul(n,ln(n.a)),derivative(n.b,var));
			return mul(n,add(mul(derivative(n.b,var),ln(n.a)),div(mul(n.b,derivative(n.a,var)),n.a)));
		}
		return mul(outerDerivative(n.name,n.a),derivative(n.a,var));	// chain rule
	}
	private static Node ln(Node a) {
		return a.op=='v' && a.name.equals("e") ? num(1) : fn("ln",a);
	}
	// f'(u) for the function name f
	private static Node outerDerivative(String f, Node u) {
		Node one= num(1), two= num(2), u2= pow(u,two);
		switch(f){
		case "sin": return fn("cos",u);
		case "cos": return neg(fn("sin",u));
		case "tan": return pow(fn("sec",u),two);
		case "cot": return neg(pow(fn("csc",u),two));
		case "sec": return mul(fn("sec",u),fn("tan",u));
		case "csc": return neg(mul(fn("csc",u),fn("cot",u)));
		case "asin": return div(one,fn("\u221a",sub(one,u2)));
		case "acos": return neg(div(one,fn("\u221a",sub(one,u2))));
		case "atan": return div(one,add(one,u2));
		case "acot": return neg(div(one,add(one,u2)));
		case "asec": return div(one,mul(fn("abs",u),fn("\u221a",sub(u2,one))));
		case "acsc": return neg(div(one,mul(fn("abs",u),fn("\u221a",sub(u2,one)))));
		case "sinh": return fn("cosh",u);
		case "cosh": return fn("sinh",u);
		case "tanh": return pow(fn("sech",u),two);
		case "coth": return neg(pow(fn("csch",u),two));
		case "sech": return neg(mul(fn("sech",u),fn("tanh",u)));
		case "csch": return neg(mul(fn("csch",u),fn("coth",u)));
		case "asinh": return div(one,fn("\u221a",add(u2,one)));
		case "acosh": return div(one,fn("\u221a",sub(u2,one)));
		case "atanh": case "acoth": return div(one,sub(one,u2));
		case "asech": return neg(div(one,mul(u,fn("\u221a",sub(one,u2)))));
		case "acsch": return neg(div(one,mul(fn("abs",u),fn("\u221a",add(one,u2)))));
		case "ln": return div(one,u);
		case "log": return div(one,mul(u,fn("ln",num(10))));
		case "log2": return div(one,mul(u,fn("ln",two)));
		case "exp": return fn("exp",u);
		case "E": return mul(fn("E",u),fn("ln",num(10)));
		case "\u221a": case "sqrt": return div(one,mul(two,fn(f,u)));
		case "\u00b3\u221a": return div(one,mul(num(3),pow(fn(f,u),two)));
		case "abs": return div(fn("abs",u),u);
		case "round": case "floor": case "ceil": case "gint": case "lint": case "im": return num(0);
		case "\u03b3": case "gma": return mul(fn(f,u),fn("\u03c8",u));
		case "!": return mul(fn("!",u),fn("\u03c8",add(u,one)));
		case "\u03c8": return fn("\u03c81",u);
		case "\u03c81": return fn("\u03c82",u);
		case "re": return one;
		default: return num(Double.NaN);		// ψ2, cis, ∠
		}
	}
	// binding strength for printing: + ~ 1, * / 2, sign 3, ^ 4, operands and name(…) 5
	private static int rank(Node n) {
		switch(n.op){
		case '+': case '~': return 1;
		case '*': case '/': return 2;
		case 'u': return 3;
		case '^': return 4;
		case 'n': return n.num<0 ? 3 : 5;
		default: return 5;
		}
	}
	private static String text(Node n, boolean enclose) {
		return enclose ? "("+text(n)+")" : text(n);
	}
	/** Text of a tree that new Function(…) reads back, with "-" for subtraction. */
	private static String text(Node n) {
		switch(n.op){
		case 'n':
			if(Double.isNaN(n.num)) return "NaN";
			if(Double.isInfinite(n.num)) return n.num>0 ? "\u221e" : "-\u221e";
			return n.num==Math.rint(n.num) && Math.abs(n.num)<1e15 ? Long.toString((long) n.num) : Double.toString(n.num);
		case 'v': return n.name;
		case 'f': return n.name+"("+text(n.a)+")";
		case 'u': return "-"+text(n.a,rank(n.a)<=1);
		case '+': return text(n.a)+"+"+text(n.b);
		case '~': return text(n.a)+"-"+text(n.b,rank(n.b)<=1);
		case '*': return text(n.a,rank(n.a)<=1)+"*"+text(n.b,rank(n.b)<=1);
		case '/': return text(n.a,rank(n.a)<=1)+"/"+text(n.b,rank(n.b)<=2);
		default: return text(n.a,rank(n.a)<=4)+"^"+text(n.b,rank(n.b)<=4 && n.b.op!='n');
		}
	}
}
