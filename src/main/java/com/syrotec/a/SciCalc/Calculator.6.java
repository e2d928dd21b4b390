package com.syrotec.a.SciCalc;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class Calculator extends AppCompatActivity {
    Menu menu;
	static boolean isLandscape;
	static boolean isFree = true;
	static boolean isMultiInputPane = true;
	static boolean isVibratorOn = false;
	private static boolean isAngleForCis = true;
	boolean showHyperbolicFns_port = false;
	boolean showHyperbolicFns_land = false;
	boolean show4RowsOfTrigHypFns_port = false;
	boolean show4RowsOfTrigHypFns_land = false;

	boolean automaticCalculation = true;
	String errMessage = "";
	private static boolean isJforI;
	EditText currentEditText;
	TextView current_tvResult;
	ScrollableInputViews scrollableInputViews;
	int colorSchemeSelectedId;
	int graphQualitySelectedId = R.id.rbNormal;
	int inputUISelectedID = R.id.cbMltiInputPane;
	private boolean separators;
	private boolean solid = true;
	private boolean blendDisplayWindowColor;
	private boolean isBorderlessButton = false;
	private boolean isForwardspaceShown = true;
	boolean kindle = false;
	boolean showBasicCalculator;

	
	public void backSpace(View v) {
		vibrate();
		int selectionStart, selectionEnd;
		CharSequence expr = null;
		current_tvResult.scrollTo(0, 0);

		toNormalView();
		// A multi-line result is shortened to its first characters
		if (current_tvResult.getLineCount() > 1 && errMessage.equals("")) {
			calculate();

			expr = current_tvResult.getText();
			int len = expr.length();
			// Only the first 15 characters are kept, but "..." is added only past 20: a
			// 30-character result shows 15 characters plus "...", while an 18-character one shows
			// 15 with no marker.
			expr = expr.subSequence(0, Math.min(len, 15));
			if (len > 20) {
				expr = expr + "...";
			}
			current_tvResult.setText(expr);
		}

		// If the result still wraps, it is replaced by "..." and the equals button shows "?".
		if (current_tvResult.getLineCount() > 1) {
			current_tvResult.setText("...");
			((TextView) findViewById(R.id.btEq)).setText("?");
		}

		// Capture text from text view
		Editable edExpr = currentEditText.getText();
		// Backspace on blank input restores the expression saved by clear(), then empties lastExpr
		// so it can be restored only once.
		if (edExpr.toString().trim().equals("")) {
			edExpr.append(lastExpr);
			lastExpr = "";
		} else {
			// The selection ends can arrive in either order, so they are sorted before use.
			selectionStart = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
			selectionEnd = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());

			expr = "" + edExpr;
			// Delete a whole function name before the cursor, else one character
			int fnLen = Function.endsWithPrefix(expr.subSequence(0, selectionEnd).toString());
			if (fnLen == 0) {
				fnLen = 1;
			}
			// A caret at position 0 deletes nothing.
			if (selectionStart == selectionEnd && selectionStart > 0) {
				edExpr.replace(selectionEnd - fnLen, selectionEnd, "");
			}
			// A selected range is deleted exactly as selected; fnLen is not used.
			if (selectionStart < selectionEnd) {
				edExpr.replace(selectionStart, selectionEnd, "");
			}
			automaticCalculation = true;
		}
	}

	public void onClick_etExpr() {
		toNormalView();
		vibrate();
		calculate();
		reduceResultToOneLine();
	}

	private String lastExpr = "";

	public boolean clear(View v) {
		vibrate();
		// Capture text from text view
		Editable edExpr = currentEditText.getText();
		// Non-blank input is saved (trimmed) in lastExpr before clearing. Blank input gets
		// lastExpr back, which stays set, so clear can toggle between the two.
		String expr = "" + edExpr;
		expr = expr.trim();
		if (!expr.trim().equals("")) {
			lastExpr = expr;
			edExpr.clear();
			toNormalView();
			current_tvResult.setText(" ...");
		} else if (expr.trim().equals("")) {
			edExpr.append(lastExpr);
		}
		return true;
	}

	public void moveCurserLeft(View v) {
		currentEditText = focusedEditText();
		// Moving left collapses any selection to one before its start. At position 0 the selection
		// is left unchanged.
		int selectionStart = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
		if (selectionStart > 0) {
			currentEditText.setSelection(selectionStart - 1);
		}
		vibrate();
		insert("");
	}

	public void moveCurserRight(View v) {
		currentEditText = focusedEditText();
		int selectionEnd = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
		Editable edExpr = currentEditText.getText();
		// At the end of the text the cursor does not move.
		if (selectionEnd < edExpr.length()) {
			currentEditText.setSelection(selectionEnd + 1);
		}
		vibrate();
		insert("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calc_menu, menu);
		// The menu is kept so it can be used outside the menu callbacks.
		this.menu = menu;
		return true;
	}

    /**
     * This runs each time the menu is shown. It re-applies both the checked states and the
     * trig/hyperbolic key layout for the current orientation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (kindle) {
            MenuItem rate = menu.findItem(R.id.rate);
            rate.setTitle("Rate this App on Amazon Appstore");
        }
        if (separators) {
            menu.findItem(R.id.cbSeparators).setChecked(true);
        } else {
            menu.findItem(R.id.cbSeparators).setChecked(false);
        }

        if (isBorderlessButton) {
            menu.findItem(R.id.mnBorderless).setChecked(true);
        } else {
            menu.findItem(R.id.mnBorderless).setChecked(false);
        }
        if (isForwardspaceShown) {
            menu.findItem(R.id.mnForwardspace).setChecked(true);
        } else {
            menu.findItem(R.id.mnForwardspace).setChecked(false);
        }

        if (solid) {
            menu.findItem(R.id.cbSolid).setChecked(true);
        } else {
            menu.findItem(R.id.cbSolid).setChecked(false);
        }
        if (blendDisplayWindowColor) {
            menu.findItem(R.id.cbDisplayWindowColor).setChecked(true);
        } else {
            menu.findItem(R.id.cbDisplayWindowColor).setChecked(false);
        }

        if (isLandscape) {
            menu.findItem(R.id.TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb2TrigHyp_land).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(true);
            menu.findItem(R.id.rb2TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(false);
            if (show4RowsOfTrigHypFns_land) {
                show4rowsOfTrigHypFns();
                menu.findItem(R.id.rb4TrigHyp_land).setChecked(true);
            } else {
                show2rowsOfTrigHypFns();
                menu.findItem(R.id.rb2TrigHyp_land).setChecked(true);
            }
            if (showHyperbolicFns_land) {
                showHyperbolicFunctions();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(true);
            } else {
                hideHyperbolicFunctions();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(false);
            }
        } else {
            menu.findItem(R.id.TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb2TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(true);
            menu.findItem(R.id.rb2TrigHyp_land).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(false);
            if (show4RowsOfTrigHypFns_port) {
                show4rowsOfTrigHypFns();
                menu.findItem(R.id.rb4TrigHyp_port).setChecked(true);
            } else {
                show2rowsOfTrigHypFns();
                menu.findItem(R.id.rb2TrigHyp_port).setChecked(true);
            }
            if (showHyperbolicFns_port) {
                showHyperbolicFunctions();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(true);
            } else {
                hideHyperbolicFunctions();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(false);
            }
        }

        // findItem returns null when no item has this id, as with the default 0. The exception is
        // swallowed so the menu still opens.
        try {
            menu.findItem(colorSchemeSelectedId).setChecked(true);
        } catch (Exception ignored) {
        }

        // The multi-input pane item is always hidden.
        menu.findItem(R.id.cbMltiInputPane).setVisible(false);
        menu.findItem(graphQualitySelectedId).setChecked(true);

        // When neither the basic calculator nor the multi-input pane is active, the input UI item
        // keeps its previous checked state.
        if (showBasicCalculator) {
            menu.findItem(inputUISelectedID).setChecked(false);
        } else if (isMultiInputPane) {
            menu.findItem(inputUISelectedID).setChecked(true);
        }
        // This item is only ever checked here, never unchecked.
        if (scrollableInputViews.isFullScreenScrolling) {
            menu.findItem(R.id.cbFullScreenScrolling).setChecked(true);
        }
        if (isVibratorOn) {
            menu.findItem(R.id.cbVib).setChecked(true);
        } else {
            menu.findItem(R.id.cbVib).setChecked(false);
        }

        if (isJforI) {
            ((TextView) findViewById(R.id.btI)).setText("j");
            menu.findItem(R.id.cbIj).setChecked(true);
        } else {
            menu.findItem(R.id.cbIj).setChecked(false);
        }

        if (isAngleForCis) {
            ((TextView) findViewById(R.id.btCis)).setText("\u2220");
            menu.findItem(R.id.cbCis).setChecked(true);
        } else {
            menu.findItem(R.id.cbCis).setChecked(false);
        }

        if (!isFree) {
            menu.findItem(R.id.upgrade).setVisible(false);
        }
        return true;
    }


}
