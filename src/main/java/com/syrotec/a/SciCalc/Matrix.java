/*
 * Stores a dense matrix of doubles alongside text forms of its entries, and provides arithmetic,
 * integer powers, determinant, inverse, adjoint and Gaussian elimination. Elimination always works
 * on a copy: upperT runs forward elimination with row swaps and records their sign in exOrder, and
 * rref then scales each pivot to 1 and clears the entries above it. det reads the diagonal of that
 * triangular copy, and inv reduces the matrix extended with an identity block. A failing operation
 * returns null and sets errMessage, a static field shared by every instance.
 */
package com.syrotec.a.SciCalc;

import java.text.DecimalFormat;

public class Matrix{
	public double [][] element;
	String [][] entered;
	public int rows, cols;
	/**
	 * Sign of the row permutation, +1 or -1; exchangeRows flips it, and a new matrix starts at 1.
	 */
	public int exOrder = 1;
	/**
	 * When true, elimination takes no pivot in the last column, treating it as a right-hand side.
	 */
	public boolean augmented = false;
	boolean error = false;
	public String name;
	public Matrix(String name, int rows, int cols){
		this(name, rows, cols, false);
	}
	
	/**
	 * Allocates both arrays at full size, then fill() puts random integers into them; the other
	 * constructors overwrite those values.
	 */
	public Matrix(String name, int rows, int cols, boolean augmented){
		this.name = name;
		this.rows = rows; this.cols = cols; 
		this.augmented = augmented; 
		entered = new String [rows][cols];
		element = new double [rows][cols];
		fill();
	}
	
	/**
	 * Copies only dimensions and values, so the copy always starts non-augmented.
	 */
	public Matrix(String name, Matrix mx){
		this(name, mx.rows, mx.cols);
		fill(mx.element);
	}

	/**
	 * Dimensions come from entry[0], so entry needs at least one row and every row at least that
	 * many columns.
	 */
	public Matrix(String name, double[][] entry){
		this(name, entry.length, entry[0].length);
		fill(entry);
	}
	
	public Matrix(String name, double d) {
		this(name, 1, 1);
		element[0][0] = d;
	}

	/**
	 * mx.fill writes into mx's existing arrays, so they must be at least this matrix's size.
	 */
	public void exportTo(Matrix mx){
		mx.rows = rows; mx.cols = cols;
		mx.augmented = augmented;
		mx.fill(element);
	}
	
	public void importFrom(Matrix mx){
		rows = mx.rows; cols = mx.cols;
		augmented = mx.augmented;
		fill(mx.element);
	}
	
	public void fill(Matrix mx){
		fill(mx.element);
	}

	/**
	 * Copies entries into element and their text into entered, writing whole values without a
	 * decimal part: 3.0 becomes "3", 2.5 stays "2.5".
	 */
	public void fill(double[][] entry){
		for(int i = 0; i < rows; i++)
			for(int j = 0; j < cols; j++){
				element[i][j] = entry[i][j];
				entered[i][j] = "" + entry[i][j];
				if(entry[i][j] == (int)entry[i][j]) entered[i][j] = "" + (int)entry[i][j];
			}
	}
	
	/**
	 * Only the counters change; the arrays keep their size, so m and n must not exceed it.
	 */
	public void setDim(int m, int n){
		rows = m; cols = n;
	}
	public void fill(){
		for(int i = 0; i < rows; i++)
			for(int j = 0; j < cols; j++){
				// Math.random()*21 lies in [0, 21), the cast gives 0..20, and subtracting 10 gives
				// an integer in -10..10.
				element[i][j] = (int)(Math.random()*21)-10;
				entered[i][j] = Function.format(element[i][j], 2);
			}
	}
	public static Matrix I(int n){
		Matrix ieye = new Matrix("I"+n, n, n);
		for(int i = 0; i < n; i++)
			for(int j = 0; j < n; j++)
				if(i == j){ ieye.element[i][j] = 1; ieye.entered[i][j] = "1" ; }
				else {ieye.element[i][j] = 0; ieye.entered[i][j] = "0";}
		return ieye;
	}
	public Matrix add(Matrix mx){
		Matrix sum = null;
		if(this == null || mx == null ) {
			errMessage = "Error in Intermediate Calculation: Cannot add matrices of different dimension.\r\n";
			return sum;
		}
		// Addition is element by element, so both shapes must match exactly.
		if(rows != mx.rows || cols != mx.cols) {errMessage = "Error! Can not add matrices of different dimension.\r\n"; return sum;}
		sum = new Matrix( this.name+" + " +mx.name, rows, cols);
		for(int i = 0; i < rows; i++)
			for(int j = 0 ; j < cols; j++)
				sum.element[i][j] = element[i][j] + mx.element[i][j];
		return sum;
	}
	
	public Matrix multiply(Matrix mx){
		Matrix mult = null;
		if(this == null || mx == null) {errMessage = "Error in Intermediate Calculations: Cannot multiply.\r\n"; return mult;}
		// A 1x1 operand is treated as a scalar, so [[2]] times B returns 2B whatever B's shape.
		if(rows == 1 && cols == 1) return mx.multiply(element[0][0]);
		if( mx.rows == 1 && mx.cols == 1)return multiply(mx.element[0][0]);
		
		if(cols != mx.rows){
			errMessage = "Error! Can not multiply. Number of columns of the first matrix\n\r "+
			" is not equal to the number of rows of the second matrix.\r\n";
			return mult;}
		// Entry (i, j) is the dot product of row i with column j of mx, giving a rows by mx.cols
		// result.
		mult = new Matrix(MatrixExpression.encloseIfNecessary(name)+MatrixExpression.encloseIfNecessary(mx.name),rows, mx.cols);
		for(int i = 0; i < rows; i++)
			for(int j = 0 ; j < mx.cols; j++)
				mult.element[i][j] = dot(row(i),mx.col(j));
		return mult;
	}
	
	public Matrix multiply(double k){
		Matrix mult = new Matrix(k+name,rows, cols);
		for(int i = 0; i < rows; i++)
			for(int j = 0 ; j < cols; j++)
				mult.element[i][j] = element[i][j]*k;
		return mult;
	}

	public Matrix pow(double k){
		Matrix P;
		if(Math.round(k) != k) {
			errMessage = "Error! Power must be an integer.\r\n";
			P = null;}
		else {
			P = I(cols);
			int m = (int)Math.abs(k);
			for(int n = 0; n < m; n++) P = P.multiply(this);
			if(k < 0) P = P.inv();
		}
		return P;
	}
	
	public Matrix pow(Matrix mx){
		Matrix matrix = null;
		if(this == null || mx == null) {errMessage = "Error in Intermediate Calculations: Cannot calculate power.\r\n"; return matrix;}
		if(!square()){
			errMessage = "Not a square matrix. Power is not defined.\t";
			return matrix;}
		// Only a 1x1 exponent is accepted, and its single value is used as the power.
		if(mx.rows == 1 && mx.cols == 1) return pow(mx.element[0][0]);
		errMessage = " Cannot calculate power to a matrix.\r\n";
		return matrix;
	}
	
	
	/**
	 * The determinant is the product of the diagonal of the triangular form times the swap sign;
	 * for [[0,1],[1,0]] one swap yields diagonal 1, 1 and exOrder -1, so det is -1.
	 */
	public double det(){
		exOrder = 1;
		Matrix mxT = new Matrix("copy", element);
		mxT = upperT();
		double det = 1;
		for(int i = 0; i < mxT.rows; i++) det = det*mxT.element[i][i];
		det = mxT.exOrder*det;
		return det;
	}

	public Matrix transp(){
		Matrix transp = new Matrix("transp(" + name+")", cols, rows);
		for(int i = 0; i < cols; i++)
			for(int j = 0; j < rows; j++)
				transp.element[i][j] = element[j][i];
		return transp;
	}
	public boolean square(){
		boolean square = false;
		if(rows == cols) square = true;
		return square;
	}
		
	public Matrix inv(){/*returns inverse matrix*/
		Matrix inv = null;
		if(!square())
		{errMessage = "\n\r  Not a square matrix. Inverse is not defined.\n\r"; return inv;}
		// A determinant that is only rounding residue next to the product of the row lengths
		// (which bounds it) counts as 0.
		double scale = 1;
		for(int i = 0; i < rows; i++) scale *= Math.sqrt(dot(row(i), row(i)));
		if(Math.abs(det()) <= 1e-12*scale){
			errMessage = "\n\r  Not invertible. Determinant is 0.\n\r"; return inv;} 
		// Reducing [A | I] gives [I | A⁻¹], so the inverse is read from columns cols through
		// cols+rows-1.
		Matrix mx = extend();
		Matrix RR = mx.rref();
		double[][] Inv = new double[rows][rows];
		for(int i = 0; i < rows; i++)
			for(int j = 0; j < rows; j++)
				Inv[i][j] = RR.element[i][cols+j];
		return new Matrix("inv("+name+")", Inv);		
	}
		
	public Matrix adj(){ /*returns adjoint matrix*/
		Matrix matrix = null;
		if( !square())  
		{errMessage = "\n\r  Not a square matrix. Adjoint is not defined.\n\r"; return matrix;}
		// Computes the adjoint as det times the inverse. A singular matrix has none, so there entry
		// (i, j) is the cofactor of (j, i): the determinant with row j replaced by unit row i.
		Matrix inv = inv();
		if(inv != null) matrix = inv.multiply(det());
		else {
			matrix = new Matrix("adj("+name+")", rows, cols);
			for(int i = 0; i < rows; i++)
				for(int j = 0; j < rows; j++){
					// Each entry needs a fresh copy because row j is overwritten with a unit row.
					Matrix mx = new Matrix("cofactor", this);
					for(int k = 0; k < cols; k++) mx.element[j][k] = (k == i) ? 1 : 0;
					matrix.element[i][j] = mx.det();
				}
		}
		return matrix;
	}

	
	/**
	 * Builds [A | I]; mx.rows equals rows, so (j - i) == mx.rows puts a 1 at column i + rows, e.g.
	 * columns 2 and 3 for a 2-row matrix.
	 */
	public Matrix extend(){
		Matrix mx = new Matrix("Extention", rows, cols+rows);
		for( int i = 0; i < mx.rows; i++)
			for( int j = 0; j < mx.cols; j++)
				if(i < rows && j < cols) mx.element[i][j] = element[i][j];
				else if( (j-i) == mx.rows) mx.element[i][j] = 1;
				else mx.element[i][j] = 0;
		return mx;
	}
	
	/**
	 * Runs over v1's length, so v2 must be at least as long.
	 */
	public static double dot(double[] v1, double[] v2){
		double sum = 0;
		for(int i = 0; i < v1.length; i++) sum += v1[i]*v2[i];
		return sum;
	}
	
	private double[] row(int i){
		double[] v = new double[cols];
		for(int k = 0; k < cols; k++) v[k] = element[i][k];
		return v;
	}
	public Matrix calculate() {
		Matrix Product = null;
		errMessage = "Presently this option is not implemented.\r\n\tIt will be available in the near future.\n\n"+
						"  For the mean time you can use the Quick Calculation options.";
		return Product;
		}
	public Matrix solve(){
		return solve(this);
	}
	
	public Matrix solve(Matrix mx){
		return solVect();
	}
	
	
	/**
	 * Takes the last column of the reduced form as the solution, one value per row.
	 */
	public Matrix solVect(){
		Matrix rref = rref();
		double[][] sol = new double[rref.rows][1];
		for(int i = 0; i < rref.rows; i++) sol[i][0] = rref.element[i][rref.cols-1];
		return new Matrix("Solution",sol);
	}
	
	/**
	 * Forward elimination on a copy, then lowerT_ on that same copy scales pivots and clears above
	 * them.
	 */
	public Matrix rref(){
		Matrix rref = upperT();
		rref = rref.lowerT_();
		rref.augmented = true;
		return rref;
	}
	
	static String errMessage;
	public Matrix upperT(){
		Matrix mx = new Matrix("Upper Triangular of "+ name, this);
		mx = mx.upperT_();
		return mx;
	}

	/**
	 * Walks columns left to right; the first nonzero entry at or below pvRow is swapped up and
	 * used to clear the rows below. A column without a pivot is skipped and pvRow stays put, so
	 * zero columns produce a staircase shape.
	 */
	private Matrix upperT_(){
		int pvRow = 0;
		int pvIndex = -1;
		int pvCol = 0, rowFound = -1, lastCol = cols;
		if(augmented) lastCol = cols - 1;
		while(pvCol < lastCol && pvRow < rows){
			rowFound = pivot(col(pvCol), pvRow);
			pvIndex = pvRow;
			if(rowFound >= 0){
				if(pvIndex != rowFound) exchangeRows(pvRow,rowFound);
				reduceLowerRows(pvRow, pvCol);
				pvRow++;
			}
			pvCol++;
		}
		return this;
	}
	
	public Matrix lowerT(){
		Matrix mx = new Matrix("Lower Triangular of "+ name, this);
		// Rotating by 180 degrees turns lower-triangular into upper-triangular, so eliminating the
		// rotated matrix and rotating back gives a lower-triangular form.
		mx = mx.flipLB().upperT().flipLB();
		mx.name = "Lower Triangular of "+ name;
		return mx;
	}

	/**
	 * Runs on an upper-triangular matrix, so each pivot search finds the pivot already in place;
	 * each pivot row is divided to make the pivot 1, and the rows above it are cleared.
	 */
	private Matrix lowerT_(){
		int pvRow = 0;
		int pvIndex = -1;
		int pvCol = 0, rowFound = -1, lastCol = cols;
		if(augmented) lastCol = cols - 1;
		while(pvCol < lastCol && pvRow < rows){
			rowFound = pivot(col(pvCol), pvRow);
			pvIndex = pvRow;
			if(rowFound >= 0){
				exchangeRows(pvRow,rowFound);
				reduceUpperRows(pvRow, pvCol);
				pvRow++;
			}
			pvCol++;
		}
		return this;
	}
	
	
	/**
	 * The test is exact, so a rounding residue such as 1e-17 still counts as a pivot; -1 means the
	 * column has none from row k down.
	 */
	private static int  pivot(double[] colVec, int k){
		int i;
		for(i = k; i < colVec.length; i++)
			if(colVec[i]!= 0) return i;
		i = -1;/*pivot row not found*/
		return i;
	}
	private void reduceLowerRows(int pvRow, int pvCol){
		for(int i = pvRow + 1; i < rows; i++)
			reduceRow(i,pvRow, pvCol);
	}
	private void reduceUpperRows(int pvRow, int pvCol){
		divideRow(pvRow, pvCol);
		for(int i = 0; i <pvRow ; i++)
			reduceRow(i, pvRow, pvCol);
	}
	private void reduceRow(int row, int pvRow, int pvCol){
		// c is saved first because the loop changes element[row][pvCol] on its first pass. Columns
		// before pvCol need no update because they are already zero in the pivot row.
		double c = element[row][pvCol];
		for(int j = pvCol; j < cols; j++)
			element[row][j] = element[row][j] - element[pvRow][j]*c/element[pvRow][pvCol];
		// Forces an exact zero so that rounding residue cannot later be picked as a pivot.
		element[row][pvCol] = 0;
	}

	private void  exchangeRows(int row1, int row2){
		exOrder = exOrder*(-1);
		for(int j = 0; j < cols; j++){
			double temp = element[row1][j];
			element[row1][j] = element[row2][j];
			element[row2][j] = temp;
		}
	}

	private void divideRow(int iElem, int jElem){
		// Read before the loop, since dividing the row changes this entry to 1 partway through.
		double pivot = element[iElem][jElem];
		for(int j = 0; j < cols; j++)
			element[iElem][j] = element[iElem][j]/pivot;
	}


	private double[] col(int j){
		double[] v = new double[rows];
		for(int k = 0; k < rows; k++) v[k] = element[k][j];
		return v;
	}

	/**
	 * Entry (i, j) takes entry (rows-1-i, cols-1-j), a 180-degree rotation.
	 */
	public Matrix flipLB() {
		Matrix mx = new Matrix(name+"\\", rows, cols);
		for(int i = 0; i < rows; i++)
			for(int j= 0; j < cols; j++)
				mx.element[i][j] = element[rows - 1 - i][cols - 1 - j];
		return mx;
	}

	/**
	 * Whole numbers, values above 1e6 and values below 1e-4 keep Java's default text; the rest are
	 * rounded to n decimals, e.g. format(3.14159, 2) gives "3.14", and a result of "-0" becomes
	 * "0".
	 */
	public static String format(double d, int n){
		String dcp = "";
		for(int i = 1 ; i <=n ; i ++) dcp = dcp+"#";
		String s = d+"";
		if((Math.round(d) - d ) == 0) s = d+"";
		else if(Math.abs(d) > 1e6 ) { }
		else if(Math.abs(d) > 1){
			DecimalFormat formatter = new DecimalFormat("#."+dcp);
			s = formatter.format(d);
		}else if(Math.abs(d) >= 1e-4){
			DecimalFormat formatter = new DecimalFormat("#."+dcp);
			if(formatter.format(d).equals("-0")) s = "0"; else s = formatter.format(d);
		}
		return s;
	}
	
	/**
	 * Pads entry (i, j) to the widest formatted entry of column j, plus the four spaces that
	 * whiteSpace always adds.
	 */
	public String tab(int i, int j){
		return whiteSpace(maxColLength(j) - ((""+Function.format( element[i][j],4)).length()));
	}

	private int maxColLength(int col) {
		int max = 0;
		for(int i = 0; i < rows; i++)
				if((""+Function.format( element[i][col],4)).length() > max)
					max = (""+Function.format( element[i][col],4)).length();
		
		return max;
	}

	/**
	 * A zero or negative n gives only the four trailing spaces.
	 */
	public static String whiteSpace( int n){
		String blank = "";
		for(int i = 0; i < n; i++) blank = blank + " ";
		return blank+"    ";
	}
	


	/**
	 * Measures the default double text, not the formatted form that the tab methods use.
	 */
	public int maxLength(){
		int max = 0;
		for(int i = 0; i < rows; i++)
			for(int j= 0; j < cols; j++)
				if((""+element[i][j]).length() > max)
					max = (""+element[i][j]).length(); 
		return max;
	}
	
	/**
	 * Uses one tab per 8 characters of the column's widest entry, plus one, capped at six: a width
	 * of 10 gives 10/8 = 1, so two tabs.
	 */
	public String tab(Matrix mx, int col){
		int tab = 8;
		String s = "";
		switch(maxColLength(col)/tab){
		case 0: s = "\t"; break; case 1: s = "\t\t"; break; case 2: s = "\t\t\t"; break;
		case 3: s = "\t\t\t\t"; break; case 4: s = "\t\t\t\t\t"; break;
		default: s = "\t\t\t\t\t\t"; break;
		}
		return s;
	}
	
	/**
	 * Matches the 1x1 case that multiply treats as a scalar.
	 */
	public boolean scalar() { return ((rows==1) && (cols == 1)) ; }

}
