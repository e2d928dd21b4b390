/*
 * Parses and evaluates complex-valued expressions on top of Function's real-valued machinery.
 * setUp turns the input into several forms: entered, forDiff, formula, forCalc, expression and
 * caption. The constructors then check formula. calculateC first asks Function for a real value.
 * When that gives NaN or fails to parse, it splits the string at its weakest top-level operator,
 * found through makeTokenizable, and recurses on both sides with C arithmetic, or it applies a
 * prefix function through calcPrefix. equal and isConstExpr compare formulas by sampling at random
 * points.
 */
package com.syrotec.a.SciCalc;

public class CExpression extends Function {
	/**
	 * Enclosed, multiplication-completed, minus-rewritten form with all whitespace removed.
	 * calculateC() evaluates it, and makeTokenizable() drops its first and last characters as the
	 * outer pair.
	 */
	public String forCalc;
	/**
	 * Holds the same array reference as the inherited prefixFn, so isPrefix sees whatever that
	 * array contains.
	 */
	static String[] prefixFnC= prefixFn;
	
	public CExpression() { this("3+5i"); }
	public CExpression(String str) { 
		// setUp must come first, because checkExpression is given formula, which setUp assigns.
		setUp(str);
		checkExpression(formula);
	}
	@Override
	public void setUpAndCheck(String str) { 
		setUp(str);
		checkExpression(formula);
	}
	@Override
	public void setUp(String str) {
		StringBuffer bfr= new StringBuffer(replaceByUniChars(deleteWhiteSpace(str)));
		entered= bfr.toString();
		// Any ~ in the raw input is rejected, and the exception carries the part of entered before
		// its first ~.
		if(str.indexOf("~")>-1)
			throw new InvalidFunctionExpressionException(
				"Invalid Operator: ","~",entered.substring(0,entered.indexOf("~")));

		// The buffer is enclosed, given implicit * signs and trimmed. forDiff keeps this stage
		// without whitespace, and formula drops its first and last characters.
		setBuffer(bfr,trim(insertMultSymb(enclose(entered))));
		forDiff= deleteWhiteSpace(bfr.toString());
		formula= replaceTildByNegs(bfr.toString().substring(1,bfr.length()-1));
		
		// The second and third patterns need a space after ^ or /. If the buffer holds 2 ^ -3, it
		// becomes 2 ^ -1 * 3 and then 2 ^ -3 again. 2 / -x becomes 2 / -1 * x and then 2 * -1 / x.
		setBuffer(bfr,replace(bfr.toString(),"-","-1 * "));	// replace every sign by "-1 * "
		setBuffer(bfr,replace(bfr.toString(),"^ -1 * ","^ -")); // replace "^ -1 *" by "^ -"
		setBuffer(bfr,replace(bfr.toString(),"/ -1 *","* -1 /"));// move the sign into the numerator
		forCalc= deleteWhiteSpace(bfr.toString());

		// expression is forCalc with named constants replaced by values, and it is the form
		// valueAtC evaluates. caption is a display copy built from entered.
		expression= replaceMathConstsByValue(forCalc);
		caption= deleteWhiteSpace(replaceTildByNegs(reduceMinuses(entered)));
	}
	public void checkExpression_(String str) { super.checkExpression(str); }
	/**
	 * Accepts each listed name with or without a leading minus, or any text Double.valueOf parses.
	 * Text from the first ) on is cut when ) is not at index 0, so 2.5) gives true and abc gives
	 * false.
	 */
	public static boolean isOperand_(String str) {
		boolean result= true;
		if(str.indexOf(")")>0)
			str= str.substring(0,str.indexOf(")"));
		if(   !str.equals("i") 	&& !str.equals("-i")
			&& !str.equals("j")
			&& !str.equals("-j")
			&& !str.equals("x") 	&& !str.equals("-x")
			&& !str.equals("")   	&& !str.equals("")  
			&& !str.equals("D") 	&& !str.equals("-D")
			&& !str.equals("E")
			&& !str.equals("-E")
			&& !str.equals("F") 	&& !str.equals("-F")
			&& !str.equals("G") 	&& !str.equals("-G")
			&& !str.equals("H") 	&& !str.equals("-H")
			&& !str.equals("I") 	&& !str.equals("-I")
			&& !str.equals("e")
			&& !str.equals("-e")
			&& !str.equals("\u03c0")	    && !str.equals("-\u03c0")//pi
			&& !str.equalsIgnoreCase("Infinity")	&& !str.equalsIgnoreCase("-Infinity")
			&& !str.equals("\u221e")	
			&& !str.equals("+\u221e")
			&& !str.equals("-\u221e")
			&& !str.equalsIgnoreCase("ans")		 && !str.equalsIgnoreCase("-ans")		
		){// not a named operand: must be a number
			try{
				Double.valueOf(str).doubleValue();
			}
			catch(NumberFormatException nfEx){	result= false;  } 
		}
		return result;  
	}
	/**
	 * A bare - counts as a prefix, but e and -e never do, even if listed. Other names match
	 * case-insensitively, with or without a leading -.
	 */
	public static boolean isPrefix(String str) {
		boolean result= true;
		if(str.equalsIgnoreCase("-"))
			return result;
		if(str.equals("e") || str.equals("-e"))
			return !result;
		
		for(int i=0;i<prefixFnC.length;i++)
			if(str.equalsIgnoreCase(prefixFnC[i])
				||str.equalsIgnoreCase("-"+prefixFnC[i]))
					return result;
		result= !result;// not prefix !!
		return result;
	}
	@Override
	public String insertMultSymb(String inpStr) {
		return insertMultSymbRight(insertMultSymbLeft(inpStr));
	}
	@Override
	public String insertMultSymbLeft(String inpStr) {
		StringBuffer bfr=new StringBuffer(inpStr);	
		// The first and last characters are never examined. The bound is re-read each round
		// because every insert lengthens bfr.
		for(int i=1;i<bfr.length()-1;i++){
			char c=bfr.charAt(i), c0=bfr.charAt(i-1);
			// A positive off marks a prefix name starting at i and is the distance jumped past it.
			// offE tests for a name ending just before i.
			int off= startsWithPrefix((""+bfr).substring(i)), offE=endsWithPrefix((""+bfr).substring(0,i));
			// A prefix after an operand gets a * first, so 2sin(x) becomes 2*sin(x). Jumping by
			// off keeps later branches from splitting the name's letters.
			if(off>0 && !isOperatorOrLeftParenthesis(c0)){
				bfr.insert(i,"*");
				i+=off;
			}
			else if(off>0)
				i+=off;
			else if(c=='(' && offE<=0 && !isOperatorOrLeftParenthesis(c0)){// for   2i(3-4i)
				bfr.insert(i++,"*");
			}
			else if(isDigitOrDecimalPoint(c) 
					&& !isOperatorOrLeftParenthesis(c0)
					&& !isDigitOrDecimalPoint(c0)){// e.g. (3)2
				bfr.insert(i++,"*");
			}
			else if(isOperand(""+c)
					&& !isDigitOrDecimalPoint(c)
					&& !isOperatorOrLeftParenthesis(c0)){
				// A named operand after a non-operator gets a *, e.g. 2x becomes 2*x.
				bfr.insert(i++,"*");
			}
		}
		return bfr+"";
	}
	@Override
	public String insertMultSymbRight(String inpStr) {
		StringBuffer bfr=new StringBuffer(inpStr);	
		for(int i=1;i<bfr.length()-1;i++){
			char c=bfr.charAt(i), c1=bfr.charAt(i+1);
			int off= startsWithPrefix((""+bfr).substring(i));
			if(off>0)
				i+=off;
			else if(	(isOperand(""+c) || c==')')
				&& !isOperatorOrRightParenthesis(c1)
				&& !isDigitOrDecimalPoint(c1)){
				bfr.insert(++i,"*");
			}
		}
		return bfr+"";
	}	
/** returns a tokenizing-friendly copy of THIS expression by replacing 
 * all operators inside complete nested parentheses with th unicode chars */
	@Override
	public String makeTokenizable() { 
		return makeTokenizable(forCalc.substring(1,forCalc.length()-1)); 
	}
	//tok friendly fn version
	public static String makeTokenizable(String fStr) { 
		// Copies the text before each first ( as is and passes the group up to its matching )
		// through replaceOps. It then rescans the rest, so only top-level operators stay visible:
		// in a+(b+c)*d only the group changes.
		StringBuffer fBfr= new StringBuffer(), subBfr= new StringBuffer(fStr);
		int indexR= indexOfMatchingRP(subBfr.toString());
		if(indexR==-2) // whole string enclosed in one pair of parentheses
			fStr= makeTokenizable(subBfr.toString().substring(1,subBfr.length()-1));
		else if( indexR >=0) {
		do {
			indexR= indexOfMatchingRP(subBfr.toString());
			if(indexR <0)
				return fStr= fBfr.append(subBfr).toString();
			int indexL= subBfr.toString().indexOf("(");
			fBfr.append(subBfr.toString().substring(0,indexL))
				.append(replaceOps(subBfr.toString().substring(indexL,indexR+1)));
			setBuffer(subBfr, subBfr.toString().substring(indexR+1) );
		}
		while(indexR>0);
		fStr= fBfr.toString();
		}
		return fStr;
	}
	public static String makeTokenizable1(String fStr) { 
		StringBuffer fBfr= new StringBuffer(), subBfr= new StringBuffer(fStr);
		int indexR= indexOfMatchingRP(subBfr.toString());
		if(indexR==-2) // whole string enclosed in one pair of parentheses
			fStr= makeTokenizable(subBfr.toString().substring(1,subBfr.length()-1));
		else if( indexR >=0) {
			for(; indexR>0; indexR= indexOfMatchingRP(subBfr.toString())) {
				if(indexR <0)	return fStr= fBfr.append(subBfr).toString();
				int indexL= subBfr.toString().indexOf("(");
				fBfr.append(subBfr.toString().substring(0,indexL))
					.append(replaceOps(subBfr.toString().substring(indexL,indexR+1)));
				setBuffer(subBfr, subBfr.toString().substring(indexR+1));
			}
			fStr= fBfr.append(subBfr).toString();
		}
		return fStr;
	}
	public static String makeTokenizableStr(String s){ return makeTokenizable(s); }

	public C valueAtC(double k) {	return valueAtC(new C(k)); }	
	public C valueAtC(C k) {// for x=k
		// k's text, with commas removed, replaces x and then t in formula. The parentheses keep a
		// negative or complex value grouped as one operand.
		String expr= replace(formula,"x","("+k.toString().replace(",","")+")",true);
		expr= replace(expr,"t","("+k.toString().replace(",","")+")",true);
		// A fresh CExpression runs the full setUp on the substituted text. Its expression field,
		// with constants replaced, is what gets evaluated.
		return  calculateC(new CExpression(expr).expression);
	}
	public C calculateC() {//calculate , ans returns value of this expression
		return calculateC(forCalc);
	}	
	public C calculateC(String cStr) { try{
		// The real evaluator goes first. A non-NaN value comes back as a real C. NaN or a
		// NumberFormatException falls through to the structural rules.
		Function fn=new Function(replaceTildByNegs(cStr));
		double value=fn.calculate();
		if(!Double.isNaN(value))
			return new C(value);
		}catch(NumberFormatException e){}
		// The order sets precedence. One character gives C.i, and a fully enclosed string is
		// unwrapped. Then the string splits at top-level +, ~, *, /, ^ in that order, only at
		// index > 0, so a leading sign never splits. Next a prefix call is tried, and anything
		// else gives null.
		return cStr.trim().length()==1 ?
			C.i
			:	indexOfMatchingRP(cStr)==-2 ? 
				calculateC(cStr.substring(1,cStr.length()-1))
			:	makeTokenizable(cStr).indexOf("+")>0 ? 
					applySumRule(cStr)
			:	makeTokenizable(cStr).indexOf("~")>0 ? 
					applyDiffrRule(cStr)
			:	makeTokenizable(cStr).indexOf("*")>0 ?
					applyProductRule(cStr)
			:	makeTokenizable(cStr).indexOf("/")>0 ?
					applyQoutientRule(cStr)
			:	makeTokenizable(cStr).indexOf("^")>0 ? 
					applyPowerRule(cStr)
			:	isComposite(cStr) ? 
					applyChainRule(cStr)
			:	null;		// ill-formed cStr
	}
/** formula-difference theorem. returns true if equivalent, false otherwise. */
	@Override public boolean equals(String fStr) { 
		return equal(formula(),enclose(fStr));  
	}
	public static boolean equal(String fStr1, String fStr2) {
		// The difference is taken relative to the sizes of both formulas, so rounding residue stays
		// below 1e-12. constValue gives NaN for a non-constant difference, and NaN<1e-12 is false,
		// so only a difference that is constantly zero counts as equal.
		return Math.abs(constValue("("+fStr1+"-"+enclose(fStr2)+")/(abs("+fStr1+")+abs("+fStr2+")+1)"))<1.e-12;
	}
	public static boolean isConstExpr(String fStr) {//fStr is applicable to Fn.calculate()
		// Both ranges, [-10,10) and [-50,50), must show a constant value.
		return isConstExpr(fStr,10) && isConstExpr(fStr,50);
	}
	public static boolean isConstExpr(String fStr, double range) {
		boolean isConst=false;
		Function fn= new Function("1");
		fn.setUp(replaceTildByNegs(fStr));
		// The seed is re-drawn while it is NaN or infinite. Otherwise each of the 20 rounds draws
		// a fresh point and compares it with the seed.
		double 			seedValue= fn.valueAt(2*range*Math.random()-range,2*range*Math.random()-range),
						randValue;
		for(int i=0;i<20;i++){
			if( !Double.isNaN(seedValue) && !Double.isInfinite(seedValue) ){
				randValue= fn.valueAt(2*range*Math.random()-range,2*range*Math.random()-range);
				if(!Double.isNaN(randValue) && !Double.isInfinite(randValue)){
					// A finite sample that differs from the seed by 1e-12 or more ends the test
					// with false. Non-finite samples are skipped.
					if( !(Math.abs(randValue-seedValue)<1.e-12) )
						return false;
					isConst=true;
				}
			}
			else
				seedValue= fn.valueAt(2*range*Math.random()-range,2*range*Math.random()-range);
		}
		// True only if at least one finite pair was compared, so an expression that is never
		// finite reports false.
		return isConst;
	}
	public static double constValue(String fStr) {
		// Any finite sample is returned once isConstExpr accepts the expression. Otherwise NaN is
		// returned, which equal reads as not equal.
		if(isConstExpr(fStr)){
			Function fn= new Function("1");
			fn.setUp(replaceTildByNegs(fStr));
			double value;
			// sample until a finite value comes out
			for(value= fn.valueAt(Math.random()*1000-500,Math.random()*1000-500);
				Double.isNaN(value) || Double.isInfinite(value);
				value= fn.valueAt(Math.random()*1000-500,Math.random()*1000-500)) {}
			return value;
		}
		return Double.NaN;
	}

	/**
	 * Splits at the first top-level +, so a+(b+c) gives a and the group, then adds the two
	 * results. A null left side makes the result null.
	 */
	private C applySumRule(String cStr) {
		String 	str=makeTokenizable(cStr),
				mx1= str.substring(0, str.indexOf("+")),
				mx2= str.substring(str.indexOf("+")+1);
	return calculateC(replaceByOps(mx1))==null?null
		:	calculateC(replaceByOps(mx1)).add(calculateC(replaceByOps(mx2)));	
	}
	private C applyDiffrRule(String cStr) {
		String 	str=makeTokenizable(cStr),
				mx1= str.substring(0, str.indexOf("~")),
				mx2= str.substring(str.indexOf("~")+1);
			// Swapping ~ and + through the placeholder U turns a~b~c into a minus (b+c), so every
			// later term is subtracted.
			mx2=replace(mx2,"+","U");mx2=replace(mx2,"~","+");mx2=replace(mx2,"U","~");
	return calculateC(replaceByOps(mx1))==null?null
		:	calculateC(replaceByOps(mx1)).add(calculateC(replaceByOps(mx2)).neg());	
	}
	private C applyProductRule(String cStr) {
		String 	str=makeTokenizable(cStr),
				mx1= str.substring(0, str.indexOf("*")),
				mx2= str.substring(str.indexOf("*")+1);
	return calculateC(replaceByOps(mx1))==null?null
		:	calculateC(replaceByOps(mx1)).multiply(calculateC(replaceByOps(mx2)));	
	}
	private C applyQoutientRule(String cStr) {
		// Splits at the last top-level /, so a/b/c is computed as (a/b)/c.
		String 	str=makeTokenizable(cStr),
				mx1= str.substring(0, str.lastIndexOf("/")),
				mx2= str.substring(str.lastIndexOf("/")+1);
	return calculateC(replaceByOps(mx1))==null?null
		:	calculateC(replaceByOps(mx1)).divide(calculateC(replaceByOps(mx2)));	
	}
	private C applyPowerRule(String fStr) {
		// Splits at the last top-level ^, so a^b^c is computed as (a^b)^c.
		String 	str=makeTokenizable(fStr),
				mx1= str.substring(0, str.lastIndexOf("^")),
				mx2= str.substring(str.lastIndexOf("^")+1);
	return calculateC(replaceByOps(mx1))==null?null
		:	calculateC(replaceByOps(mx1)).power(calculateC(replaceByOps(mx2)));	
	}
	/**
	 * True when the first ( is past index 0 and its group runs to the end, e.g. sin(x+1) but not
	 * sin(x)+1 or (x).
	 */
	public static boolean isComposite(String cStr) {
		int indexLP=cStr.indexOf('(');
		return indexLP>0 && indexOfMatchingRP(cStr.substring(indexLP))==-2;
	}
	private C applyChainRule(String cStr) {
		// The prefix is everything before the first (. The argument is evaluated once as a null
		// check, then again inside calcPrefix.
		int indexLP= makeTokenizable(cStr).indexOf("(");
		String 	prefix= cStr.substring(0,indexLP),
				arg= cStr.substring(indexLP);
		return calculateC(replaceByOps(arg))==null?null:calcPrefix(prefix, arg);
	}
	public C calcPrefix(String prefix, String arg) {
		// re, im and abs give a real-valued C. ! gives gamma of 1 plus the argument, so 4 yields
		// 24. Only E is matched case-sensitively, and an unknown prefix yields C.i.
		return	prefix.equalsIgnoreCase("re")? new C(calculateC(replaceByOps(arg)).re())
			:	prefix.equalsIgnoreCase("im")? new C(calculateC(replaceByOps(arg)).im())
			:	prefix.equalsIgnoreCase("cis")		? calculateC(replaceByOps(arg)).cis()
			:	prefix.equalsIgnoreCase("\u2220")	? calculateC(replaceByOps(arg)).cis()
			:	prefix.equalsIgnoreCase("sqrt")		? calculateC(replaceByOps(arg)).sqrt()
			:	prefix.equalsIgnoreCase("\u221a")	? calculateC(replaceByOps(arg)).sqrt()
			:	prefix.equalsIgnoreCase("\u00b3\u221a")? calculateC(replaceByOps(arg)).cbrt()
			:	prefix.equalsIgnoreCase("log")	? calculateC(replaceByOps(arg)).log()
			:	prefix.equalsIgnoreCase("log2")	? calculateC(replaceByOps(arg)).log2()
			:	prefix.equalsIgnoreCase("ln")	? calculateC(replaceByOps(arg)).ln()
			:	prefix.equals("E")	? calculateC(replaceByOps(arg)).E()
			:	prefix.equalsIgnoreCase("exp")	? calculateC(replaceByOps(arg)).exp()
			:	prefix.equalsIgnoreCase("\u03b3")	? calculateC(replaceByOps(arg)).gamma()
			:	prefix.equalsIgnoreCase("gma")	? calculateC(replaceByOps(arg)).gamma()
			:	prefix.equalsIgnoreCase("!")	
				? C.re1.add(calculateC(replaceByOps(arg))).gamma()
			:	prefix.equalsIgnoreCase("sin")	? calculateC(replaceByOps(arg)).sin()
			:	prefix.equalsIgnoreCase("cos")	? calculateC(replaceByOps(arg)).cos()
			:	prefix.equalsIgnoreCase("tan")	? calculateC(replaceByOps(arg)).tan()
			:	prefix.equalsIgnoreCase("cot")	? calculateC(replaceByOps(arg)).cot()
			:	prefix.equalsIgnoreCase("sec")	? calculateC(replaceByOps(arg)).sec()
			:	prefix.equalsIgnoreCase("csc")	? calculateC(replaceByOps(arg)).csc()
			:	prefix.equalsIgnoreCase("asin")	? calculateC(replaceByOps(arg)).asin()
			:	prefix.equalsIgnoreCase("acos")	? calculateC(replaceByOps(arg)).acos()
			:	prefix.equalsIgnoreCase("atan")	? calculateC(replaceByOps(arg)).atan()
			:	prefix.equalsIgnoreCase("acot")	? calculateC(replaceByOps(arg)).acot()
			:	prefix.equalsIgnoreCase("asec")	? calculateC(replaceByOps(arg)).asec()
			:	prefix.equalsIgnoreCase("acsc")	? calculateC(replaceByOps(arg)).acsc()
			:	prefix.equalsIgnoreCase("sinh")	? calculateC(replaceByOps(arg)).sinh()
			:	prefix.equalsIgnoreCase("cosh")	? calculateC(replaceByOps(arg)).cosh()
			:	prefix.equalsIgnoreCase("tanh")	? calculateC(replaceByOps(arg)).tanh()
			:	prefix.equalsIgnoreCase("coth")	? calculateC(replaceByOps(arg)).coth()
			:	prefix.equalsIgnoreCase("sech")	? calculateC(replaceByOps(arg)).sech()
			:	prefix.equalsIgnoreCase("csch")	? calculateC(replaceByOps(arg)).csch()
			:	prefix.equalsIgnoreCase("asinh")? calculateC(replaceByOps(arg)).asinh()
			:	prefix.equalsIgnoreCase("acosh")? calculateC(replaceByOps(arg)).acosh()
			:	prefix.equalsIgnoreCase("atanh")? calculateC(replaceByOps(arg)).atanh()
			:	prefix.equalsIgnoreCase("acoth")? calculateC(replaceByOps(arg)).acoth()
			:	prefix.equalsIgnoreCase("asech")? calculateC(replaceByOps(arg)).asech()
			:	prefix.equalsIgnoreCase("acsch")? calculateC(replaceByOps(arg)).acsch()
			:	prefix.equalsIgnoreCase("abs")	? new C(calculateC(replaceByOps(arg)).abs())
			:	prefix.equalsIgnoreCase("round")	? calculateC(replaceByOps(arg)).round()
			:	prefix.equalsIgnoreCase("floor")	? calculateC(replaceByOps(arg)).floor()
			:	prefix.equalsIgnoreCase("ceil")	? calculateC(replaceByOps(arg)).ceil()
			:	prefix.equalsIgnoreCase("lint")	? calculateC(replaceByOps(arg)).lint()
			:	prefix.equalsIgnoreCase("gint")	? calculateC(replaceByOps(arg)).gint()
			:	C.i
		;
	}
	public static String getCopyRightInfo(){
		return "Copyright \u00a9 2003-5 Nova Calc Labs. All rights reserved";
	}
}
