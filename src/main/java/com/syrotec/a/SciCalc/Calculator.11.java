package com.syrotec.a.SciCalc;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class Calculator extends AppCompatActivity {
		static boolean isFree = true;
		static boolean isMultiInputPane = true;

		/**
		 * Digits after the decimal point in the value tables.
		 */
		static int decimalPlaces = 4;
		public static TextView tvResult;
		TextView current_tvResult;
		static int expressionType = 1;
		public static String arrowUp = "\u2191";
		static CExpression f = new CExpression("1");
		static int errTextColor = Color.rgb(255, 33, 33);
	static Button btFnNum;
	static int btnTextColorEq;
	InputArrayList inputArrayList;
	TextView btSto;
		GraphCanvas gCanvas;
		EditText currentEditText;

		boolean kindle = false;

		boolean isConvertableToFree = false;
		protected boolean skipRedirect = false;
		boolean automaticCalculation = true;
		int fnNum = 0;

		String premiumURL = "market://details?id=com.example.premium";
		String freeURL = "market://details?id=com.example.free";
		String premiumURL_kindle = "amzn://apps/android?p=com.example.amz.premium";
		String freeURL_kindle = "amzn://apps/android?p=com.example.amz.free";

		/**
		 * The Kindle check comes second so its links override the Play Store choice; isFree then
		 * picks the free or premium listing within that store.
		 */
		public void rate() {
			String Url = premiumURL;
			if (isFree) Url = freeURL;
			if (kindle) {
				Url = premiumURL_kindle;
				if (isFree) Url = freeURL_kindle;
			}

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
			startActivity(i);
		}

		public void rate(View v) {
			rate();
		}


		/**
		 * If the first store link cannot be opened, a second link is tried; that second attempt is
		 * not caught.
		 */
		public void upgrade() {
			String Url = premiumURL;
			if (kindle)
				Url = premiumURL_kindle;
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
			try {
				startActivity(i);
			} catch (Exception e) {
				Url = "market://details?id=com.example.legacy";
				if (kindle) Url = "amzn://apps/android?p=com.example.amz.premium";
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
				startActivity(i);
			}
		}

		public void upgrade(View v) {
			upgrade();
		}


		public void graphDers(View v, int order) {

			if (errorDetected()) return;

			if (CExpression.hasVar(getExpr(exprsDer[0]), "ij")) {
				current_tvResult.setTextColor(errTextColor);
				current_tvResult.setText("No imaginary number is permitted for graphing.");
				return;
			}
			// These flags and the default interval are set before the free-version check, so they
			// change even when the user is redirected.
			gCanvas.singleGraph = false;
			gCanvas.derGraph = true;
			appendDefultIntvl();
			//Free
			if (!skipRedirect && (isFree || isConvertableToFree)) {
				directUsersToPremiumVersion("Graph Derivatives of Functions/Parametric Curves");
				return;
			}


			Editable str_intvl = currentEditText.getText();
			if (!checkEndPoints(getIntvl()))
				return;

			// The cursor is moved only when "intvl=(" follows other text; it lands before the last
			// character.
			if (str_intvl.toString().indexOf("intvl=(") > 0)
				currentEditText.setSelection(str_intvl.length() - 1);

			displayGraphCanvas();
			// Curves 0..order are drawn: order 1 gives {0, 1} (f, f'), order 2 gives {0, 1, 2}.
			int[] curvesIndex = new int[order + 1];
			for (int i = 0; i < order + 1; i++)
				curvesIndex[i] = i;
			gCanvas.curvesIndex = curvesIndex;


			gCanvas.graphTypes = expressionTypes;
			gCanvas.setExpressions(exprsDer, order + 1);
			gCanvas.invalidate();
		}

		/**
		 * Refuses when the first derivative contains ψ1 or ψ2.
		 */
		public void graphDer1(View v) {
			if (exprsDer[1].contains("\u03C81"))
				current_tvResult.setText("Derivatives of \u03C8 function are not graphed.");

			else if (exprsDer[1].contains("\u03C82"))
				current_tvResult.setText("Derivatives of \u03C8 function are not graphed.");
			else
				graphDers(v, 1);
		}

		/**
		 * Refuses when the first or second derivative contains ψ1.
		 */
		public void graphDer2(View v) {
			if (exprsDer[1].contains("\u03C81"))
				current_tvResult.setText("Derivatives of \u03C8 function are not graphed.");

			else if (exprsDer[2].contains("\u03C81"))
				current_tvResult.setText("Derivatives of \u03C8 function are not graphed.");
			else
				graphDers(v, 2);
		}


		/**
		 * Returns true so the long-press counts as handled. The ↑ on the equals button points the
		 * user at the upgrade path given in the message.
		 */
		public boolean dF0(View v) {

			current_tvResult.scrollTo(0, 0);
			vibrate();
			String msg = "Differentiation Requires Upgrade. " +
					"\nTo upgrade press Graph then press Upgrade to Graphing Calculator";
			current_tvResult.setText(msg);


			TextView btEq = (TextView) findViewById(R.id.btEq);
			btEq.setText(arrowUp);


			return true;
		}


        /**
         * Entry point for the derivative button. Point plots (type 4) go straight to graph mode 3;
         * only types 1 and 2 are differentiated, and the derivative graph panel is shown for any
         * other type too.
         */
        public void calculateDf(View v) {
        currentEditText = focusedEditText();

        if (expressionType == 4) {
            GraphCanvas.pointPlotting = 3;
            showGraph(v);
            return;
        }


        insert("");
        current_tvResult.scrollTo(0, 0);
        vibrate();

        Editable edExpr = currentEditText.getText();
        String expr = edExpr.toString().trim();


            // Rewrites the box with the trimmed text. The checkbox state is taken first and re-set
            // afterwards, so the rewrite does not leave a checked expression unchecked.
            InputPanel inputPanel = inputArrayList.get(InputArrayList.selectedIndex);
            CheckBox cbExpr = inputPanel.cbExpr;
            boolean cbExpr_checkState = cbExpr.isChecked();
            edExpr.clear();
            edExpr.append(expr);
            if (cbExpr_checkState)
                cbExpr.setChecked(true);



        // A "?" on this button marks an expression that failed to parse, so nothing is
        // differentiated. "STO" is cleared so that label does not stay up beside the result.
        CharSequence csq_btEq = btSto.getText();
        if (csq_btEq.toString().trim().equals("?")) {
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Invalid Expression");
            return;
        } else
        if (csq_btEq.toString().trim().equals("STO")) {
            btSto.setText("");
        }





        if (expressionType == 1)
            calculateDfFunction(v);
        if (expressionType == 2)
            calculateDfPARAM(v);


		if (isMultiInputPane)
		displayTvResult();


        View pGraphDer = findViewById(R.id.pGraphDer);
        pGraphDer.setVisibility(View.VISIBLE);

        displayTvResult();

    }


    /**
     * Index 0 holds the expression, 1 its first derivative and 2 its second, each with the
     * interval appended; graphDers reads the first order + 1 of them.
     */
    String[] exprsDer = new String[3];

    public void calculateDfFunction(View v) {

        ((TextView) findViewById(R.id.btGraphDer1)).setText("Graph f, f'");
        ((TextView) findViewById(R.id.btGraphDer2)).setText("Graph f, f', f\"");

        String expr = getExpr();
        f.setUp(expr);

        Function f0 = new Function(expr);
        Function f1 = f0.differentiate('x');
        Function f2 = f1.differentiate('x');
        // The displayed derivatives go through deleteMult, but exprsDer stores the raw formula()
        // text, which is what gets graphed.
        String der1 = f1.formula();
        der1 = Function.deleteMult(der1);
        String der2 = f2.formula();
        der2 = Function.deleteMult(der2);


        tvResult.setTextColor(Color.WHITE);
        tvResult.setText("f'(x) = " + der1 + "\n\nf\"(x) = " + der2);

        expressionTypes[0] = 1;
        expressionTypes[1] = 1;
        expressionTypes[2] = 1;

        exprsDer[0] = expr + getIntvl();
        exprsDer[1] = f1.formula() + getIntvl();
        exprsDer[2] = f2.formula() + getIntvl();


        //Free
        if (!skipRedirect && (isFree || isConvertableToFree)) {
            directUsersToPremiumVersion("Find and Graph Derivatives of Functions");
        }


    }

    public void calculateDfPARAM(View v) {
        ((TextView) findViewById(R.id.btGraphDer1)).setText("Graph p, p'");
        ((TextView) findViewById(R.id.btGraphDer2)).setText("Graph p, p', p\"");

        String expr = getExpr();
        String exprX = getExprX();
        String exprY = getExprY();

        Function pX = new Function(exprX);
        Function pY = new Function(exprY);

        Function pX1 = pX.differentiate('t');
        Function pY1 = pY.differentiate('t');

        String derX1 = pX1.formula();
        derX1 = Function.deleteMult(derX1);

        String derY1 = pY1.formula();
        derY1 = Function.deleteMult(derY1);

        String der1 = "(" + derX1 + ", " + derY1 + ")";


        Function pX2 = pX1.differentiate('t');
        Function pY2 = pY1.differentiate('t');

        String derX2 = pX2.formula();
        derX2 = Function.deleteMult(derX2);
        String derY2 = pY2.formula();
        derY2 = Function.deleteMult(derY2);

        String der2 = "(" + derX2 + ", " + derY2 + ")";


        tvResult.setTextColor(Color.WHITE);
        tvResult.setText("p'(t) = " + der1 + "\n\n" + "p\"(t) = " + der2);

        expressionTypes[0] = 2;
        expressionTypes[1] = 2;
        expressionTypes[2] = 2;


        exprsDer[0] = expr + getIntvl();
        // A parametric derivative is stored as "x', y'" joined by a comma, then the interval, the
        // same shape as a parametric input.
        exprsDer[1] = pX1.formula() + ", " + pY1.formula() + getIntvl();
        exprsDer[2] = pX2.formula() + ", " + pY2.formula() + getIntvl();
        //Free
        if (!skipRedirect && (isFree || isConvertableToFree)) {
            directUsersToPremiumVersion("Find and Graph Derivatives of Parametric Curves");
        }


    }



	/**
	 * Per-curve graph type handed to the canvas; the derivative paths set only the first three
	 * slots.
	 */
	public int[] expressionTypes = {1, 1, 1, 1, 1, 1, 1, 1};

    public void calculateValues() {

		currentEditText = focusedEditText();
		Editable edExpr = currentEditText.getText();

		insert("");

		if (errorDetected()) return;

		// Turned off before any early return below, so a rejected request still stops automatic
		// calculation.
		automaticCalculation = false;

        tvResult.scrollTo(0, 0);
        if (expressionType == 1) {
            getExpr();
            // A function needs x and a parametric curve needs t; without it every row of the table
            // would be the same.
            if (!Function.hasVar(getExpr(), "x")) {
                current_tvResult.setText("Constant Expression");
                vibrate();
                return;
            }
        }
        if (expressionType == 2) {
            getExprX();
            getExprY();
            if (!Function.hasVar(getExpr(), "t")) {
                current_tvResult.setText("Constant Expression");
                vibrate();
                return;
            }
        }
        appendDefultIntvl();

			if (!checkEndPoints(getIntvl()))
				return;



		Editable str_intvl = edExpr;
		String expr = str_intvl.toString().trim();
		if (expr.indexOf("intvl=(") > 0)
			currentEditText.setSelection(expr.indexOf(","));

		// The table starts at the left end point, so it must be finite; endPoints[0][0] is that
		// end for curve 0.
		gCanvas.setEndPoints(getIntvl(), 0);
		double a = gCanvas.endPoints[0][0];

		if (Double.isInfinite(a) || Double.isNaN(a)) {
			String msg = "Values are calculated starting at the left end-point. Change the left end point to a finite value.";
			current_tvResult.setText(msg);
			current_tvResult.setTextColor(errTextColor);

			// Of these selections the last one wins: after the ∞ sign when the end is infinite, at
			// the comma when it is NaN. If no ∞ is found, indexOf gives -1 and the cursor goes to
			// 0.
			expr = str_intvl.toString().trim();
			currentEditText.setSelection(expr.indexOf(","));

			btSto.setTextColor(btnTextColorEq);
			currentEditText.setSelection(expr.indexOf("\u221e") + 1);

			if (Double.isNaN(a))
				currentEditText.setSelection(expr.indexOf(","));
			return;
		}



		if (expressionType == 2) {
			calculateValuesParam();
		} else if (expressionType == 1)
			calculateValuesFunction();



		if (isMultiInputPane)
		displayTvResult();


	}

		/**
		 * Tabulates 5 units from the left end in steps of 0.5, usually 11 rows: a = -2 gives -2,
		 * -1.5, ..., 3. Because a is summed up step by step, rounding can drop the last row for
		 * some starting values.
		 */
		public void calculateValuesFunction() {
			double a = gCanvas.endPoints[0][0];

			double b = a + 5;
			double dx = 0.5;
			tvResult.setTextColor(Color.WHITE);
			tvResult.setText("            x      |   f(x)\n");
			tvResult.append("----------------------------\n");
			String expr = getExpr();
			CExpression fc = new CExpression(expr);
			int i = 0;
			while (a <= b) {
				// Negative values get one space fewer so the digits stay aligned with the minus
				// sign.
				if (a < 0)
					tvResult.append(i++ + ")  " + Function.format(a, decimalPlaces, 1) + "  |  " +
							fc.valueAtC(a).format() + "\n");
				else
					tvResult.append(i++ + ")   " + Function.format(a, decimalPlaces, 1) + "  |  " +
							fc.valueAtC(a).format() + "\n");
				a += dx;
			}
		}

		/**
		 * Same 11-row walk as calculateValuesFunction, with x(t) and y(t) evaluated at each t.
		 */
		public void calculateValuesParam() {

			double a = gCanvas.endPoints[0][0];
			double b = a + 5;
			double dx = 0.5;


			tvResult.setTextColor(Color.WHITE);
			tvResult.setText("             t      |    p(t)\n");
			tvResult.append("------------------------------\n");

			String exprX = getExprX();
			String exprY = getExprY();
			CExpression fc1 = new CExpression(exprX);
			CExpression fc2 = new CExpression(exprY);

			int i = 0;
			while (a <= b) {
				if (a < 0)
					tvResult.append(i++ + ")  " + Function.format(a, decimalPlaces, 1) + "  |  " + "(" +
							fc1.valueAtC(a).format() + ", " + fc2.valueAtC(a).toString() + ")\n");
				else
					tvResult.append(i++ + ")  " + Function.format(a, decimalPlaces, 1) + "  |  " + "(" +
							fc1.valueAtC(a).format() + ", " + fc2.valueAtC(a).toString() + ")\n");
				a += dx;
			}
		}


        public void findIntersection(View v) {
			findIntersection();
		}

		public int numberOfSelectedFunctions;

        /**
         * Only exactly two checked FUNCTIONS reach intersection(): the field
         * numberOfSelectedFunctions is tested for 0, then above 2, then 1, while the returned
         * count numOfExprSelected is used only in the messages.
         */
        public void findIntersection() {


			// Selection is read from the multi-panel list, so the single-pane UI is swapped out
			// first.
			if (!isMultiInputPane)
				toMultiInputPanelsUI();

			int numOfExprSelected = findNumberOfSelectedExprssions();

			if (numberOfSelectedFunctions == 0) {
				tvResult.setTextColor(errTextColor);
				String err = "<html>Intersection of 2 Functions" +
						"<br /><font color=red>No FUNCTION is selected.<br></font>" +
						"Select exactly <font color=green>2 FUNCTIONS</font><br></html>";
				tvResult.setText(Html.fromHtml(err));
				displayTvResult();
				return;
			}

			if (numberOfSelectedFunctions > 2) {
				tvResult.setTextColor(errTextColor);
				String err = "<html>Intersection of 2 Functions" +
						"<br /><font color=yellow>Number of Functions selected: </font>" +
						"<font color=red>" + numberOfSelectedFunctions + "</font>" +
						"<br />Select exactly <font color=green>2</font>" +
						" FUNCTIONS.<br /></html>";
				tvResult.setText(Html.fromHtml(err));
				displayTvResult();
				return;
			}

			if (numberOfSelectedFunctions == 1) {
				tvResult.setTextColor(errTextColor);
				String err = "<html>Intersection of 2 Functions" +
						"<br /><font color=yellow>Number of Functions selected: </font>" +
						"<font color=red>" + numberOfSelectedFunctions + "</font>" +
						"<br />Select <font color=green>another</font>" +
						" FUNCTION.<br /></html>";
				tvResult.setText(Html.fromHtml(err));
				displayTvResult();
				return;
			}

			String[] fns = new String[2];
			int[] fnsIndex = new int[2];
			int index = 0;

			InputPanel inputPanel;
			// Fills fns in panel order with checked entries of type 1 only; fnsIndex holds 1-based
			// panel numbers for the messages and for intersection().
			for (int i = 0; i < inputArrayList.size(); i++) {
				inputPanel = inputArrayList.get(i);
				EditText et = inputPanel.etExpr;
				Editable edExpr = et.getText();
				String expr = edExpr.toString();
				if (inputPanel.cbExpr.isChecked()) {
					if (getExpressionType(expr) == 1) {
						fns[index] = expr;
						fnsIndex[index] = i + 1;
						index++;
					}
				}


			}

			int exprType1 = getExpressionType(fns[0]);
			int exprType2 = getExpressionType(fns[1]);
			if (exprType1 == 1 && exprType2 == 1) {
				intersection(fns[0], fns[1], fnsIndex[0], fnsIndex[1]);
			} else if (exprType1 != 1) {
				tvResult.setTextColor(errTextColor);
				String err = "<html>Intersection of 2 Functions" +
						"<br /><font color=yellow>Number of expressions selected: </font>" +
						"<font color=green>" + numOfExprSelected + "</font>" +
						"<br />" +
						"Expression <font color=cyan> " + fnsIndex[0] + ". </font> is " +
						"<font color=red>NOT</font> a FUNCTION.<br /></html>";

				tvResult.setText(Html.fromHtml(err));

				displayTvResult();
			} else if (exprType2 != 1) {
				tvResult.setTextColor(errTextColor);
				String err = "<html>Intersection of 2 Functions" +
						"<br /><font color=yellow>Number of expressions selected: </font>" +
						"<font color=green>" + numOfExprSelected + "</font>" +
						"<br />" +
						"Expression <font color=cyan> " + fnsIndex[1] + ". </font> is " +
						"<font color=red>NOT</font> a FUNCTION.<br /></html>";

				tvResult.setText(Html.fromHtml(err));

				displayTvResult();
			}


		}




    /**
     * Six fixed panes. The lowest-numbered checked box whose label contains "f" becomes n1, and
     * every later match overwrites n2, so boxes 2 and 5 give n1 = 2, n2 = 5 and a count of 2.
     */
    public void findIntersection_old(View v) {
        vibrate();
		// Clears any pending function-number choice before the selection is read.
		fnNum = 0;
		btFnNum.setText(R.string.exprIndex);
	btFnNum.setBackgroundResource(R.drawable.background_numeric);


        String csq_tvExpr1 = ((TextView) findViewById(R.id.tvExpr1)).getText().toString();
        String csq_tvExpr2 = ((TextView) findViewById(R.id.tvExpr2)).getText().toString();
        String csq_tvExpr3 = ((TextView) findViewById(R.id.tvExpr3)).getText().toString();

        String csq_tvExpr4 = ((TextView) findViewById(R.id.tvExpr4)).getText().toString();
        String csq_tvExpr5 = ((TextView) findViewById(R.id.tvExpr5)).getText().toString();
        String csq_tvExpr6 = ((TextView) findViewById(R.id.tvExpr6)).getText().toString();


        String fn1 = "", fn2 = "";
        int n1 = 0, n2 = 0;
        if (((CheckBox) findViewById(R.id.cbf1)).isChecked() &&
                ((TextView) findViewById(R.id.cbf1)).getText().toString().contains("f")) {
            n1 = 1;
            fn1 = csq_tvExpr1.toString();

        } else if (((CheckBox) findViewById(R.id.cbf2)).isChecked() &&
                ((TextView) findViewById(R.id.cbf2)).getText().toString().contains("f")) {
            n1 = 2;
            fn1 = csq_tvExpr2.toString();

        } else if (((CheckBox) findViewById(R.id.cbf3)).isChecked() &&
                ((TextView) findViewById(R.id.cbf3)).getText().toString().contains("f")) {
            n1 = 3;
            fn1 = csq_tvExpr3.toString();

        } else if (((CheckBox) findViewById(R.id.cbf4)).isChecked() &&
                ((TextView) findViewById(R.id.cbf4)).getText().toString().contains("f")) {
            n1 = 4;
            fn1 = csq_tvExpr4.toString();

        } else if (((CheckBox) findViewById(R.id.cbf5)).isChecked() &&
                ((TextView) findViewById(R.id.cbf5)).getText().toString().contains("f")) {
            n1 = 5;
            fn1 = csq_tvExpr5.toString();

        } else if (((CheckBox) findViewById(R.id.cbf6)).isChecked() &&
                ((TextView) findViewById(R.id.cbf6)).getText().toString().contains("f")) {
            n1 = 6;
            fn1 = csq_tvExpr6.toString();

        }
        // Counts n1 here; the checks below skip n1 so it is not counted twice.
        int numOfFnsSelected = 0;

        if (n1 == 0) {
            tvResult.setTextColor(errTextColor);
            tvResult.setText("No FUNCTION is selected. Select exactly 2 FUNCTIONS \n");
            displayTvResult();
            return;
        } else
            numOfFnsSelected = 1;

        if (((CheckBox) findViewById(R.id.cbf2)).isChecked() &&
                ((TextView) findViewById(R.id.cbf2)).getText().toString().contains("f") && n1 != 2) {
            n2 = 2;
            fn2 = csq_tvExpr2.toString();
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf3)).isChecked() &&
                ((TextView) findViewById(R.id.cbf3)).getText().toString().contains("f") && n1 != 3) {
            n2 = 3;
            fn2 = csq_tvExpr3.toString();
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf4)).isChecked() &&
                ((TextView) findViewById(R.id.cbf4)).getText().toString().contains("f") && n1 != 4) {
            n2 = 4;
            fn2 = csq_tvExpr4.toString();
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf5)).isChecked() &&
                ((TextView) findViewById(R.id.cbf5)).getText().toString().contains("f") && n1 != 5) {
            n2 = 5;
            fn2 = csq_tvExpr5.toString();
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf6)).isChecked() &&
                ((TextView) findViewById(R.id.cbf6)).getText().toString().contains("f") && n1 != 6) {
            n2 = 6;
            fn2 = csq_tvExpr6.toString();
            numOfFnsSelected++;
        }


        if (numOfFnsSelected == 1) {
            tvResult.setTextColor(errTextColor);
            tvResult.setText("Only " + numOfFnsSelected + " FUNCTION is selected. Select another FUNCTION \n");
            displayTvResult();
            return;
        }
        if (numOfFnsSelected > 2) {
            tvResult.setTextColor(errTextColor);
            tvResult.setText(numOfFnsSelected + " FUNCTIONS are selected. Select exactly 2 FUNCTIONS \n");
            displayTvResult();
            return;
        }

        intersection(fn1, fn2, n1, n2);
    }






	}
