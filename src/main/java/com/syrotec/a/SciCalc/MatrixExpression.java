package com.syrotec.a.SciCalc;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The MatrixExpression class includes methods that perform string-manipulations on the entered formula. It 
performs error checks and other processes that are prerequisite for calculations. It is a subclass of the Function class.
<p> mxCalculate() evaluates the expression and returns the resulting matrix.
 */
public class MatrixExpression extends Function
{
	/**
	 * Names are matched case-insensitively and in array order, and the first hit wins. A name that
	 * begins with an earlier entry reports that entry's length: "sinh" gives 3 from "sin". Only
	 * the first seven entries are evaluated as matrix functions in calcPrefix.
	 */
	static String[] prefixFn = {
//Matrix functions
	"inv", "adj", "transp",	"det", "lt", "ut", "rref",
// Scalar functions
	"ln",	"exp", 	"log",	"abs", 	"sqrt",	"sin",		"cos",	"tan",
	"sec", 	"csc",	"cot",	"asin",	"acos",	"atan",		"asec",	"acsc",
	"acot",	"sinh",	"cosh",	"tanh",	"sech",	"csch",		"coth",	"asinh",
	"acosh","atanh","asech","acsch","acoth","floor",
	"gint",
	"round",
	"ceil",
	"lint", "end"};
	
	
	/**
	 * This is the whitespace-free formula that still carries the outer enclosing pair.
	 * makeTokenizable() drops that pair.
	 */
	String forCalc;
	
/** default Constructor
 */
public MatrixExpression( ){this("I");}

/** Constructor to be used normally
@param expression 
*/
public MatrixExpression (String expression)
{
	super();
	setUp(expression);                 // initialize buffers
	checkExpression( formula );        // Can throw exceptions
}

/** Sets up the buffers and checks the resulting formula.
@param expression entered expression
*/
@Override
public void setUpAndCheck( String expression)
{
	setUp(expression);                 // initialize buffers
	checkExpression( formula );           // Can throw exceptions
}

/** Method that modifies accepted formula. Overrides Function.setUp()
so that an alternate formula is made for mx calculations. Formula is trimmed
@param expression entered expression
*/
@Override
public void setUp( String expression )
{
	StringBuffer bfr = new StringBuffer(replaceByUniChars(
																													deleteWhiteSpace(expression)));
	entered = bfr.toString();
	// '~' stands for binary minus internally, so a typed one is rejected before any rewriting.
	if (expression.indexOf("~")>-1)
	   throw new InvalidFunctionExpressionException(
																			"Invalid Operator: ", "~", 
																entered.substring(0,entered.indexOf("~")));
	// enclose must run first, because both insertion passes skip the first and last character.
	setBuffer(bfr, trim(insertMultSymb(enclose(entered))));	
	formula = replaceTildByNegs(bfr.toString().substring(1,bfr.length()-1));
	forCalc = deleteWhiteSpace(bfr.toString());
	this.expression = replaceMathConstsByValue(bfr.toString());
	// caption is built from entered, so it shows none of the inserted '*' signs.
	caption = deleteWhiteSpace( replaceTildByNegs(reduceMinuses(entered)) );
}

/** Checks accepted formula for  syntactical errors if any found. It is assumed that expression is trimmed
@param expression Not caption
*/
@Override
public void checkExpression( String expression )
{
if( isEmptyExpression() ) throw new InvalidFunctionExpressionException("Empty expression","");
if( isEmptyParantheses() )throw new InvalidFunctionExpressionException("Empty Parentheses","");
if( !isParenthesesBalanced())throw new InvalidFunctionExpressionException("Unbalanced Parentheses","");
if( isLeftParanthesisMissing())throw new InvalidFunctionExpressionException(
				"Left Parenthesis Required","");
if( isRightParanthesisMissing())throw new InvalidFunctionExpressionException(
				"Right Parenthesis Required","");
if( entered.equals("nil")) throw new InvalidFunctionExpressionException("","");
// The expression is split at '(' and each piece at whitespace. Within a piece, tokens must
// alternate operand and operator. A function name may only be the last token, because '(' must
// follow it. tail collects the text before the offending token for the message.
StringTokenizer tokenizerLP = new StringTokenizer(expression,"(");
StringBuffer  LP_LP 			= new StringBuffer();
StringBuffer  tail 	= new StringBuffer();
StringBuffer  elem			= new StringBuffer();
StringBuffer  tailToken			= new StringBuffer();
int indexLP = 0; 
while(tokenizerLP.hasMoreTokens())
	   {		   setBuffer(LP_LP,tokenizerLP.nextToken());
	   				   StringTokenizer tokenizerElem = new StringTokenizer(LP_LP+"");
	   				   while(expression.charAt(indexLP)=='(') indexLP++;
	   				   setBuffer(tail, expression.substring(0,indexLP));
					   while(tokenizerElem.hasMoreTokens())
	   {		   setBuffer(elem,tokenizerElem.nextToken());
	   				   if(isPrefix(elem+"")&&tokenizerElem.hasMoreTokens())
   				   throw new InvalidFunctionExpressionException("Missing '(' after predefined function",elem+"",tail+"");
	   				   if( !isOperand(elem+"")&& !isPrefix(elem+"")) 		   
	   				   throw new InvalidFunctionExpressionException("Invalid Operand ",elem+"", tail+"");
	   				   tail.append(elem+" ");
	   				   if(tokenizerElem.hasMoreTokens())
	   				   {		   setBuffer(elem,tokenizerElem.nextToken());
	   								if( !isOperator(elem+""))   	 		   
		   throw new InvalidFunctionExpressionException("Not an Operator",elem+"",tail+"");
		   tail.append(elem+" ");    }
	   					}
	   					// Only the last piece is checked for ending in an operator or a function
	   					// name.
	   					if(!tokenizerLP.hasMoreTokens() && isOperator(elem+""))
	   					throw new InvalidFunctionExpressionException("Operand Expected","___",tail+"");
	   					if(!tokenizerLP.hasMoreTokens() && isPrefix(elem+""))
	   					throw new InvalidFunctionExpressionException("Argument Expected","(___)",tail+"");
	   					StringTokenizer tknzr1 = new StringTokenizer(LP_LP+"");
						tailToken.setLength(0);
						if(tknzr1.hasMoreTokens())
						tailToken.append(tknzr1.nextToken());
						// This moves to the next '(' after the first token of this piece.
						indexLP = expression.indexOf("(", 
													expression.indexOf(tailToken+"", 
																													indexLP));
}		}


/** Checks if str is a matrix name, a constant or a number.
@param str token to check
*/
public static boolean isOperand(String str)
{
 boolean result = true;
 // Tokens split at '(' keep their trailing ')', so everything from the first ')' is dropped: "A))"
 // is checked as "A".
 if(str.indexOf(")")>0) str = str.substring(0,str.indexOf(")"));
 // Only A to I, e, π (optionally negated) and infinity forms are accepted as names. Anything else
 // must parse with Double.valueOf, such as "2.5" or "1e3". This leaves X, Y, Z, V, W and U free as
 // operator letters.
 if (!( str.equals("A") || str.equals("-A") || str.equals("B") || str.equals("-B") ||
			   str.equals("C") || str.equals("-C") || str.equals("D") || str.equals("-D") ||
			   str.equals("E") || str.equals("-E") || str.equals("F") || str.equals("-F") ||
			   str.equals("G") || str.equals("-G") || str.equals("H") || str.equals("-H") ||
			   str.equals("I") || str.equals("-I") || str.equals("e") ||	 str.equals("-e") ||
			   str.equals("\u03C0") || str.equals("-\u03C0")||
				str.equalsIgnoreCase("Infinity") ||str.equalsIgnoreCase("-Infinity") ||
				str.equals("\u221E") ||str.equals("+\u221E")||str.equals("-\u221E")))
{
	try{Double.valueOf(str).doubleValue();}
	catch(NumberFormatException nfe){result = false;}
}
return result;
}

/** Checks if str is one of the prefixes in the array prefixFn, possibly negated.
@param str
*/
public static boolean isPrefix( String str) 
{
		boolean result = true;
// A lone "-" is reported as a prefix, and "-sin" counts the same as "sin".
if(!str.equalsIgnoreCase("-")) 
{
 for (int i = 0; i < prefixFn.length; i++)
				if (str.equalsIgnoreCase(prefixFn[i])||
					str.equalsIgnoreCase("-"+prefixFn[i])) return result;
			result = false;
}
		return result;
}


/** Checks if str starts with any of the prefixes in the array prefixFn
and returns the length of that prefix, 0 if none.
@param str to check
*/
public static int startsWithPrefix( String str ) 
{
			int i;
		// Locale.US keeps lowercasing independent of the device locale.
		for (i = 0; i < prefixFn.length; i++)
			if (str.toLowerCase(Locale.US).startsWith(prefixFn[i]))
			 return prefixFn[i].length();
			return 0;
}
// **************************************************************** startsWithPrefix( String str ) 
/** Checks if str ends with any of the prefixes in the array prefixFn
and returns the length of that prefix, 0 if none.
@param str to check
*/
public static int endsWithPrefix( String str ) 
{
    int i;
    // For example, "2asin" returns 3 because "sin" is listed before "asin".
    for (i = 0; i < prefixFn.length; i++)
       if (str.toLowerCase(Locale.US).endsWith(prefixFn[i]))
       return prefixFn[i].length(); 
			return 0;
}
// **************************************************************** endsWithPrefix( String str )
/** Inserts multiplication signs to the left and right of the operand as needed
before manipulating the entered formula. Overrides Function.insertMultSymb().
@param str is enclosed
*/
@Override
public String insertMultSymb( String str )
{  return insertMultSymbRight(insertMultSymbLeft(str)); }

/** Inserts multiplication signs to the left side of the operand
as needed before manipulating the entered formula.
@param str is  enclosed
*/
@Override
public String insertMultSymbLeft( String str )
{
   StringBuffer bfr = new StringBuffer(str);
   char c;
   char c0;
   // The loop runs from 1 to length-2 to skip the enclosing pair. It adds '*' before a function
   // name, '(', a digit or a one-letter operand when the previous char is not an operator or '(':
   // "2sin(A)" becomes "2*sin(A)" and "2A" becomes "2*A".
   for( int index = 1; index < bfr.length()-1; index++ )
   {	  c  = bfr.charAt(index);
   			c0 = bfr.charAt(index - 1);
   			int indexPrefixStart = startsWithPrefix((bfr+"").substring(index));
   			// A positive indexPrefixEnd keeps '*' out from between a function name and its '('.
   			int indexPrefixEnd = endsWithPrefix((bfr+"").substring(0,index));
   			// Jumping over the whole name stops its letters, such as the 'e' in "det" or "sec",
   			// from being taken as operands.
   			if ( indexPrefixStart > 0 && !isOperatorOrLeftParenthesis(c0))
   				{		bfr.insert(index,"*"); index+=indexPrefixStart;}				
   			else if( indexPrefixStart > 0)
   			{index+=indexPrefixStart;}
   			 
   			else	if( c == '('&&indexPrefixEnd<=0 && !isOperatorOrLeftParenthesis(c0) )
      bfr.insert(index++,"*");
      
      else if( isDigitOrDecimalPoint(c) &&!isOperatorOrLeftParenthesis(c0)&&!isDigitOrDecimalPoint(c0))
      bfr.insert(index++,"*");
      
      else if( isOperand(""+c) && !isDigitOrDecimalPoint(c) &&!isOperatorOrLeftParenthesis(c0))
      bfr.insert(index++,"*");
   }
	    return ""+bfr;
}

/** Inserts multiplication signs to the right side of the operand as needed
before manipulating the entered formula.
@param str is enclosed
*/
@Override
public String insertMultSymbRight( String str )
{
   StringBuffer bfr = new StringBuffer(str);
   char c;
   char c1;
   // This adds '*' after an operand letter or ')' unless an operator, ')' or digit follows:
   // "(A)(B)" becomes "(A)*(B)" and "A(B)" becomes "A*(B)". A digit after a letter is handled by
   // insertMultSymbLeft.
   for( int index = 1; index < bfr.length()-1; index++ )
   {	  c  = bfr.charAt(index); c1 = bfr.charAt(index + 1);
   			int indexPrefixStart = startsWithPrefix((bfr+"").substring(index));
   			// The name is skipped so that the 'e' in "det" does not get a '*'.
   			if( indexPrefixStart > 0)
   			{index+=indexPrefixStart;}
      else if( (isOperand(""+c) ||c==')') && !isOperatorOrRightParenthesis(c1)
      					&& !isDigitOrDecimalPoint(c1))
      bfr.insert(++index,"*");
   }
	    return ""+bfr;
}
/** Changes the expression so that it can be processed by the broken expression
manipulator. Some operations have to be replaced by other letters because their
usual signs have predetermined meaning in the broken expression manipulator.
*/
@Override
public String makeTokenizable() 
{return makeTokenizable(forCalc.substring(1, forCalc.length()-1)); }

/** Replaces operators + ~ * / ^ inside parentheses with the letters X Y Z V W. 
@param fStr expression
*/
public static String makeTokenizable( String fStr ) 
{
StringBuffer fBfr = new StringBuffer();
StringBuffer subBfr = new StringBuffer(fStr);
// -2 means the whole string is one enclosed group, as mxCalculate reads it. That pair is stripped
// and the inside is processed. Otherwise top-level text is kept and operators inside each
// top-level group become letters: "A+(B+C)" becomes "A+(BXC)", with the length unchanged.
int indexR = indexOfMatchingRP(subBfr.toString());
if(indexR == -2) 
	fStr = makeTokenizable(subBfr.toString().substring(1,subBfr.length()-1));
else if( indexR >= 0)
do
{indexR = indexOfMatchingRP(subBfr.toString());
if( indexR < 0 ) {fStr = fBfr.append(subBfr).toString(); break;}
int indexL = subBfr.toString().indexOf("(");
fBfr.append(subBfr.toString().substring(0,indexL));			 		
fBfr.append(replaceOps(subBfr.toString().substring(indexL,indexR+1)));
setBuffer(subBfr, subBfr.toString().substring(indexR+1));
fStr = fBfr.toString();
}while(indexR > 0);
return fStr;
}
/** Variant of makeTokenizable(String) that checks the matching parenthesis
before each step.
@param fStr expression
*/
public static String makeTokenizable1( String fStr ) 
{
StringBuffer fBfr = new StringBuffer();
StringBuffer subBfr = new StringBuffer(fStr);
int indexR = indexOfMatchingRP(subBfr.toString());
if(indexR == -2) 
	fStr = makeTokenizable(subBfr.toString().substring(1,subBfr.length()-1));
else if( indexR >= 0)
{for(; indexR > 0; indexR = indexOfMatchingRP(subBfr.toString()))
{if( indexR < 0 ) return fBfr.append(subBfr).toString();
int indexL = subBfr.toString().indexOf("(");
fBfr.append(subBfr.toString().substring(0,indexL));			 		
fBfr.append(replaceOps(subBfr.toString().substring(indexL,indexR+1)));
setBuffer(subBfr, subBfr.toString().substring(indexR+1));
}
fStr = fBfr.append(subBfr).toString();
}
return fStr;
}
/** Same as makeTokenizable(String)
@param str expression
*/
public static String makeTokenizableStr( String str ) 
{return makeTokenizable(str); }
/** Replaces operators + ~ * / ^ with the letters X Y Z V W
@param fStr 
*/
public static String replaceOps( String fStr ) 
{StringBuffer fBfr = new StringBuffer(fStr.replace('+','X'));
// replaceByOps undoes this letter for letter.
setBuffer(fBfr,fBfr.toString().replace('~','Y'));
setBuffer(fBfr,fBfr.toString().replace('*','Z'));
setBuffer(fBfr,fBfr.toString().replace('/','V'));
setBuffer(fBfr,fBfr.toString().replace('^','W'));
return fBfr.toString();
}
/** Replaces the letters X Y Z V W with operators + ~ * / ^ , respectively.
@param fStr 
*/
public static String replaceByOps( String fStr ) 
{  StringBuffer fBfr = new StringBuffer(fStr.replace('X','+'));
setBuffer(fBfr,fBfr.toString().replace('Y','~'));
setBuffer(fBfr,fBfr.toString().replace('Z','*'));
setBuffer(fBfr,fBfr.toString().replace('V','/'));
setBuffer(fBfr,fBfr.toString().replace('W','^'));
return fBfr.toString();
}
/** Evaluates the expression and returns the resulting matrix.
@see #mxCalculate(String)
*/
public Matrix mxCalculate()
{return mxCalculate(forCalc); }

/** Returns a Matrix. This Method is similar to valueAt( ).
It is recursive. If string is sum or difference 
or product or ...etc then it evaluates both sides of the operator and calculates
the result by applying the sum, difference or product rule etc..
Returns null if the expression cannot be evaluated.
@param mStr expression in String format
@see #applySumRule(String)
@see #applyDiffrRule(String)
@see #applyProductRule(String)
@see #applyQoutientRule(String)
@see #applyPowerRule(String)
@see #isComposite(String)
*/
public Matrix mxCalculate( String mStr )
{
   // The splits are tried lowest precedence first: sum, difference, product, quotient, power, then
   // prefix(arg). Only operators outside parentheses are found, because makeTokenizable hides
   // nested ones. The '>0' tests ignore a sign at position 0. For example, "A*B+C" splits at '+'
   // into (A*B)+C.
   Matrix result = null;
// A scalar is tried first. Only a NumberFormatException from that attempt sends the string down
// the matrix path. null comes back when no branch applies.
try{Function fn = new Function("1");
		fn.setExpression(replaceMathConstsByValue(trim(mStr)));
		result =  new Matrix("Scalar", fn.calculate());}

catch(NumberFormatException nfe)
{ if(mStr.length()==2&&mStr.startsWith("-"))
	 	return mxCalculate(mStr.substring(1)).multiply(-1.0);
	else 	if( indexOfMatchingRP(mStr)== -2) 		// check if the whole expression
		    									result = 								//is enclosed by parentheses
		    			mxCalculate(mStr.substring(1,mStr.length()-1));
	else 	if( makeTokenizable(mStr).indexOf("+")>0)
   	result = applySumRule(mStr);
  else if(makeTokenizable(mStr).indexOf("~")>0)
   	result = applyDiffrRule(mStr);
  else if(makeTokenizable(mStr).indexOf("*")>0)
   	result = applyProductRule(mStr);
  else if(makeTokenizable(mStr).indexOf("/")>0)
   	result = applyQoutientRule(mStr);
  else if(makeTokenizable(mStr).indexOf("^")>0)
   	result = applyPowerRule(mStr);
  else if(isComposite(mStr))
  															result = applyChainRule(mStr);

}return result;
}
/** Compares the formula with the given expression.
@param fStr expression to compare with
*/
@Override
public boolean equals( String fStr )
{ return equal(formula(), enclose(fStr));}
/** This method compares two expressions by checking that their difference
is the constant 0.
@param fStr first expression
@param nStr second expression
*/
public static boolean equal(String fStr,String nStr)
{  	double d1 = constValue("("+fStr+"-"+enclose(nStr)+")/(abs("+fStr+")+abs("+nStr+")+1)");
		// The difference is relative to the sizes of both, so rounding residue stays below 1e-12.
		// NaN from a non-constant difference gives false.
		if(Math.abs(d1) < 1.0E-12)
	 return true;
	  return false;
}
/** isConstExpr(String fStr) Determines if the  the parameter represents
constants or variable function. It does so by comparing several values of
the function at 40 random points and see if they are all the same.
@param fStr Not enclosed but can be.
*/
public static boolean isConstExpr(String fStr)
{
// Both ranges must agree. The answer comes from random samples, so it can differ between calls.
return isConstExpr(fStr,   10)&&isConstExpr(fStr, 50);
}
/** Determines if the  the parameter represents constants or variable function.
It does so by comparing several values of 
the function at 20 random points and see if they are all the same.
@param fStr Not enclosed but can be.
@param dpth limits the value of the arguments
*/
public static boolean isConstExpr(String fStr, double dpth)
{
boolean isConst = false;
Function fn = new Function("1");
fn.setUp(replaceTildByNegs(fStr));
// Points lie in [-dpth, dpth); dpth 10 gives [-10, 10).
double seedValue = fn.valueAt(2*dpth*Math.random()-dpth, 
            2*dpth*Math.random()-dpth);
// A non-finite seed is redrawn. The first sample that differs by 1e-12 or more returns false, and
// true needs at least one match.
for(int i = 0; i<20; i++)
   {if(Double.isNaN(seedValue)||Double.isInfinite(seedValue))
   {
   seedValue = fn.valueAt(2*dpth*Math.random()-dpth, 
							          2*dpth*Math.random()-dpth);
							           continue;}
   double randValue = fn.valueAt(2*dpth*Math.random()-dpth, 
						           2*dpth*Math.random()-dpth);
   if(Double.isNaN(randValue)||Double.isInfinite(randValue))
   continue; 
  if(Math.abs(randValue -seedValue)<1.0E-12)
  isConst = true;
  else return false;
  }
return isConst;
}
/**
Returns value of a constant expression, NaN if the expression is not constant.
Does so by evaluating the function at random points until a finite value is found.
@see #isConstExpr(String)
@param fStr Not enclosed but can be.
*/
public static double constValue(String fStr)
{
  if(isConstExpr(fStr))
   {Function fn = new Function("1");
	   fn.setUp(replaceTildByNegs(fStr));
	   // Samples in [-500, 500) are drawn until a finite value turns up.
	   double v =   fn.valueAt(Math.random()*1000-500,  Math.random()*1000-500);
	    while(Double.isNaN(v)||Double.isInfinite(v))
	     v =   fn.valueAt(Math.random()*1000-500,  Math.random()*1000-500);
	    return  v;
}	  
return Double.NaN;
}
  
/** Returns a Matrix. This Method is similar to valueAt( ). 
 @see Matrix#add(Matrix)
@param mStr is assumed to have the form (mStr1+mStr2)
*/
private Matrix applySumRule(String mStr)
{
	String str = makeTokenizable(mStr);
 // Only the first top-level '+' is used and the right side recurses, so "A+B+C" is A+(B+C).
 int indexPlus = str.indexOf("+");
	 String mx1 = str.substring(0,indexPlus);
	 String mx2 = str.substring(indexPlus+1);
  // A null left operand gives null. The left operand is evaluated twice, once for the test and
  // once for the result.
  return (mxCalculate(replaceByOps(mx1))==null?null:
  				mxCalculate(replaceByOps(mx1)).add(
  				mxCalculate(replaceByOps(mx2))));
}

/** Returns a Matrix. This Method is similar to valueAt( ). 
@param mStr is assumed to have the form (mStr1~mStr2) the two parts are
retrieved and subtracted.
*/
private Matrix applyDiffrRule(String mStr)
{
		String str = makeTokenizable(mStr);
 int indexMinus = str.indexOf("~");
 String mx1 = str.substring(0,indexMinus);
 // The split is at the first '~', so '+' and '~' on the right side are swapped through the
 // temporary 'U'. "A~B+C" becomes A + -(B~C), which is A-B+C.
 String mx2 = replace(replace(replace(str.substring(indexMinus+1),"+","U"),
																																"~","+"),"U","~");
  return (mxCalculate(replaceByOps(mx1))==null?null:
  				mxCalculate(replaceByOps(mx1)).add(
  				 mxCalculate(replaceByOps(mx2)).multiply(-1.0)));
}

/** Returns a Matrix. This Method is similar to valueAt( ). 
@param mStr is assumed to have the form (mStr1*mStr2)
*/

private Matrix applyProductRule(String mStr)
{
	String str = makeTokenizable(mStr);
 int indexMult = str.indexOf("*"); 
	String mx1  = str.substring(0,indexMult);
	String mx2  = str.substring(indexMult+1);
    return ( mxCalculate(replaceByOps(mx1))==null?null: 
	        mxCalculate(replaceByOps(mx1)).
   	     	multiply(mxCalculate(replaceByOps(mx2))));
}

/** Returns a Matrix. This Method is similar to valueAt( ). 
@param fStr is assumed to have the form (fStr1/fStr2)
*/

private Matrix applyQoutientRule(String fStr)
{
String str = makeTokenizable(fStr);
 // The last '/' is used so the left part groups first: "A/B/C" is (A/B) times inv(C).
 int indexQut = str.lastIndexOf("/");
	String mx1  = str.substring(0,indexQut);
	String mx2  = str.substring(indexQut+1);
    return (mxCalculate(replaceByOps(mx1))==null?null:
   				mxCalculate(replaceByOps(mx1)).
   	    	multiply(mxCalculate(replaceByOps(mx2)).inv()));
}
/** Returns a Matrix. This Method is similar to valueAt( ). 
@param fStr is assumed to have the form (fStr1^fStr2)
*/

private Matrix applyPowerRule(String fStr)
{
 String str = makeTokenizable(fStr);
 // The last '^' is used, so "A^B^C" is (A^B)^C.
 int indexCarr = str.lastIndexOf("^");
 String mx1  = str.substring(0,indexCarr);
 String mx2  = str.substring(indexCarr+1);
 return (mxCalculate(replaceByOps(mx1))==null?null:
   	      			mxCalculate(replaceByOps(mx1)).
     	   			pow(mxCalculate(replaceByOps(mx2))));
}
/** Checks if the argument is a composite function
*/
public static boolean isComposite(String mStr)
{int indexLP =  mStr.indexOf('(');
// "inv(A)" is composite. "(A)" is not, because its '(' is at 0.
return (indexLP > 0 && indexOfMatchingRP(mStr.substring(indexLP))==-2);
}
// **************************************************************** isComposite( String mStr)
/** Returns a Matrix. This Method is similar to Function valueAt( ). 
@param mStr is assumed to have the form prefix(arg)
@see #calcPrefix(String, String)
*/
private Matrix applyChainRule(String mStr)
{int indexLP = makeTokenizable(mStr).indexOf("(");
 // indexLP comes from the tokenizable form, which keeps every character position, so it is valid
 // in mStr. arg keeps its parentheses, and mxCalculate strips them.
 String prefix = mStr.substring(0,indexLP);
 String arg = mStr.substring(indexLP);
 // A negated group or function, such as "-(A+B)" or "-inv(A)", is the unnegated one times -1.
 if(prefix.startsWith("-")){
 	Matrix unnegated = mxCalculate(mStr.substring(1));
 	return (unnegated==null? null: unnegated.multiply(-1.0));
 }
 return (mxCalculate(replaceByOps(arg))==null? null: 
													calcPrefix(prefix, arg));
}

/** Returns a Matrix. This Method is similar to Function valueAt( ). 
@param prefix  mStr's prefix.
@param arg  is the argument.
@see Matrix#inv()
@see Matrix#adj()
@see Matrix#rref()
@see Matrix#upperT()
@see Matrix#lowerT()
@see Matrix#det()
*/
public Matrix calcPrefix(String prefix, String arg)
{Matrix result = null;
 // Only matrix prefixes are handled; any other prefix, such as "sin", leaves null. det of a
 // non-square matrix sets Matrix.errMessage and returns null.
 if(prefix.equalsIgnoreCase("inv"))	result = mxCalculate(arg).inv();
 else if( prefix.equalsIgnoreCase("adj")) result = mxCalculate(arg).adj();
 else if( prefix.equalsIgnoreCase("transp")) result = mxCalculate(arg).transp();
 else if( prefix.equalsIgnoreCase("rref")) result = mxCalculate(arg).rref();
 else if( prefix.equalsIgnoreCase("ut")) result = mxCalculate(arg).upperT();
 else if( prefix.equalsIgnoreCase("lt")) result = mxCalculate(arg).lowerT();
else if( prefix.equalsIgnoreCase("det"))
{		 			if( mxCalculate(arg).square())return new Matrix("",mxCalculate(arg).det());
		 			else Matrix.errMessage ="Not a square matrix. Determinant is not defined.\n\r";
}
 return result;
}

/** provides copy right information to be shown in the program
*/
public static String getCopyRightInfo()
{
	return "Copyright \u00a9 2003-5 Example Software Labs."+
  												" All rights reserved";
}
}
