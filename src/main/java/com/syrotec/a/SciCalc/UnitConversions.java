/*
 * Shows a scrollable two-column table for one quantity, either a set of units or a list of
 * physical constants, chosen by the "quantity" string in the launching Intent, and hands a chosen
 * number back to the caller as the Activity result. onCreate first builds all 54 rows of buttons.
 * A create…Array method then fills the shared units table and returns how many rows it used; the
 * remaining rows are hidden and populate copies the table into the buttons. Each unit row stores
 * how many of that unit make up one base unit, so tapping a unit label divides every row's factor
 * by that row's factor. Tapping a right-hand number returns its text under "convertionValue" and
 * finishes.
 */
package com.syrotec.a.SciCalc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Acts as the click listener for every table button except the left-hand buttons in Constants
 * mode. The close button has its own anonymous listener instead.
 */
public class UnitConversions extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Grid of maxNum rows by 2 columns: column 0 holds the unit or constant label, column 1 its
     * factor or value. Row i of this array lives in the i-th TableRow child of tblConvert, which
     * is how the row-hiding loop and insertTitleForConstants find a row by index.
     */
    Button[][] convertion;
    LinearLayout pConverter;
    LinearLayout pTitle_close;
    TextView tvTitle;
    TextView tvConvert, tvInsert;
    TableLayout tblConvert;
    Button btClose;
    Toolbar toolbar;

    /**
     * Upper bound on rows for any quantity. The constants table, the largest, fills 51 of them, so
     * entries past 54 would run off the end of both the string arrays and the table.
     */
    int maxNum = 54;
    /**
     * Row count in use. It stays at maxNum while onCreate builds the rows, then takes the count
     * returned by creatUnitsArray. From then on it limits populate and the recalculation loop in
     * onClick.
     */
    int N = maxNum;
    /**
     * Read from the "value" extra. In this class it only ends up as the stored second-cell text of
     * the Universal Constants header row, and that cell is hidden.
     */
    double value = 1.0;
    /**
     * Each per-quantity table holds pairs of label HTML and factor expression. Only the first
     * count entries returned by its create method are filled; later slots stay null and are never
     * read because N stops before them.
     */
    String[][] lengthUnits = new String[maxNum][2];
    String[][] massUnits = new String[maxNum][2];
    String[][] timeUnits = new String[maxNum][2];
    String[][] areaUnits = new String[maxNum][2];
    String[][] volumeUnits = new String[maxNum][2];
    String[][] speedUnits = new String[maxNum][2];
    String[][] forceUnits = new String[maxNum][2];
    String[][] energyUnits = new String[maxNum][2];
    String[][] powerUnits = new String[maxNum][2];
    String[][] pressureUnits = new String[maxNum][2];
    String[][] temperatureUnits = new String[maxNum][2];
    String[][] bits_bytesUnits = new String[maxNum][2];
    /**
     * Same layout as the unit tables, but column 1 holds a constant's value text, and section
     * header rows are mixed in among the entries.
     */
    String[][] constants = new String[maxNum][2];
    /**
     * Points at whichever table the last create…Array call filled. onClick reads the divisor and
     * factors through it, so it must be set before any row can be tapped.
     */
    String[][] units = new String[maxNum][2];
    /**
     * Font colors spliced into the HTML labels: colorUnit for a unit symbol or dimension,
     * colorConst for a constant's symbol.
     */
    String colorUnit = "#0000ff";
    String colorConst = "#c43e3e";

    /**
     * Right-hand button of the row last picked as the reference unit, drawn blue. The Previous
     * copy lets the next pick set the old one back to black.
     */
    Button btSelectedUnit;
    Button btSelectedUnit_Previous;


    /**
     * Builds the whole view tree in code. Order matters here. The rows must exist before
     * creatUnitsArray, because the constants table styles its header rows by fetching them from
     * tblConvert. N must be set by that call before rows are hidden and populated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the event listener:
        btClose = new Button(this);
        // Clicks on the close button go only to this inner listener, so they never reach onClick
        // and its id test.
        btClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                close(v);
            }
        });
        btClose.setText("X");
        btClose.setTextSize(20.0f);
        // setWidth takes raw pixels, so this width does not scale with screen density, unlike the
        // padding computed further down.
        btClose.setWidth(70);
        btClose.setTypeface(null, Typeface.BOLD);
        btClose.setTextScaleX(2.0f);
        btClose.setTextColor(Color.RED);
        btClose.setBackgroundColor(Color.TRANSPARENT);

        tvTitle = new TextView(this);
        tvTitle.setText(" Converter");
        tvTitle.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setTextSize(20.0f);
        tvTitle.setTypeface(null, Typeface.BOLD);

        pTitle_close = new LinearLayout(this);

        // Weight 1 lets the title take the spare width and push the close button to the right
        // edge.
        pTitle_close.addView(tvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        pTitle_close.addView(btClose);

        tvConvert = new TextView(this);
        tvConvert.setText(" Convert");
        tvInsert = new TextView(this);
        tvInsert.setText("Insert ");

        tblConvert = new TableLayout(this);
        // Marking both columns shrinkable lets the table narrow either column to fit the screen
        // width, instead of one column pushing the other out of view.
        tblConvert.setColumnShrinkable(0, true);
        tblConvert.setColumnShrinkable(1, true);

        // Allocated at full size whatever the quantity; rows a quantity does not need are hidden
        // rather than left uncreated.
        convertion = new Button[maxNum][2];

        // Starts as an empty string so the equals tests below still work when no extras arrive. An
        // empty quantity matches no case, which makes N zero and hides every row.
        String quantity = "";
        // This first row is replaced on the first pass of the loop; only rows created inside the
        // loop are added to the table.
        TableRow tr = new TableRow(this);
        // When extras exist they must carry both keys. A missing "quantity" leaves quantity null,
        // and the later equals calls throw. A missing or non-numeric "value" makes
        // Double.parseDouble throw.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            quantity = extras.getString("quantity");
            value = Double.parseDouble(extras.getString("value"));
        }

        // Builds all maxNum rows before the quantity's size is known. Each row gets two buttons
        // showing the placeholder "uu: UU" until populate overwrites the visible ones.
        for (int i = 0; i < N; i++) {
            tr = new TableRow(this);
            for (int j = 0; j < 2; j++) {
                convertion[i][j] = new Button(this);
                convertion[i][j].setTextSize(16);
                convertion[i][j].setGravity(Gravity.NO_GRAVITY);
                convertion[i][j].setTypeface(null, Typeface.BOLD);
                convertion[i][j].setText("uu: UU");
                convertion[i][j].setPadding(12, 12, 8, 8);
                // This runs for both values of j but always targets column 0, so only the left
                // button gets an id and each right-hand button keeps View.NO_ID, which is -1.
                // onClick uses that negative id to tell a value tap from a unit tap. Row 0 gets id
                // 0, which still counts as a unit tap.
                convertion[i][0].setId(i);

                // In Constants mode the left cell is just a label. It is not clickable, has no
                // listener, and is shaded in alternating greys by row parity, with even rows
                // darker. The right cell keeps the listener so the value can be returned.
                if (quantity.equals("Constants") && j == 0) {
                    convertion[i][j].setClickable(false);
                    if (i % 2 == 0)
                        convertion[i][j].setBackgroundColor(Color.rgb(231, 231, 231));
                    else
                        convertion[i][j].setBackgroundColor(Color.rgb(242, 242, 242));
                } else convertion[i][j].setOnClickListener(this);

                tr.addView(convertion[i][j]);
            }
            // Rows are added in index order, so child i of tblConvert is the row holding
            // convertion[i].
            tblConvert.addView(tr);
        }


        // Fills the chosen table, points units at it and returns its row count, such as 16 for
        // Length or 51 for Constants. An unrecognized name gives 0.
        N = creatUnitsArray(quantity);

        // Hide empty rows:
        for (int i = N; i < convertion.length; i++)
            tblConvert.getChildAt(i).setVisibility(View.GONE);

        // Populate tables:
        populate(quantity);

        // Add title:
        toolbar = new Toolbar(this);

        // Constants get the app name as subtitle. Every other quantity, including an unrecognized
        // one, gets the converter subtitle resource.
        if (quantity.equalsIgnoreCase("Constants")) {
            tvTitle.setText(" " + quantity);
            toolbar.setTitle(quantity);
            toolbar.setSubtitle(R.string.app_name);
        } else {
            tvTitle.setText(" Converter" + quantity);
            toolbar.setTitle(quantity);
            toolbar.setSubtitle(R.string.Converter_gCalcD);
        }

        // Only the table scrolls; the toolbar and the column captions stay fixed above it.
        ScrollView svConvert = new ScrollView(this);
        svConvert.addView(tblConvert);

        pConverter = new LinearLayout(this);
        pConverter.setOrientation(LinearLayout.VERTICAL);

        pConverter.addView(toolbar);
        // Weight 0 keeps the hidden title bar at its natural height.
        pConverter.addView(pTitle_close, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));

        // Caption line: "Convert" sits over the label column and "Insert" is right-aligned over
        // the value column. Weight 1 on each splits the width evenly.
        LinearLayout pConv_ins = new LinearLayout(this);
        tvInsert.setGravity(Gravity.RIGHT);
        pConv_ins.addView(tvConvert, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        pConv_ins.addView(tvInsert, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        pConverter.addView(pConv_ins);

        pConverter.setBackgroundColor(Color.rgb(255, 255, 255));

        // Added last, so in the vertical layout the scrolling table sits below the toolbar and the
        // captions.
        pConverter.addView(svConvert);
        setContentView(pConverter);

        // Converts 4 dp to pixels with rounding. A screenDensity of 2.0 gives 4*2.0+0.5 = 8.5,
        // cast down to 8 px; a density of 1.5 gives 6.5, so 6 px.
        int pad = (int) (4.0f * Calculator.screenDensity + 0.5);
        pConverter.setPadding(pad, pad, pad, pad);

        // Set toolBar color:
        toolbar.setBackgroundColor(Calculator.toolBarColor);
        // The casts assume the toolbar's first two children are the title and subtitle TextViews
        // added by setTitle and setSubtitle. Those calls must stay before these lines.
        TextView tvToolBarTitle = (TextView) toolbar.getChildAt(0);
        tvToolBarTitle.setTextColor(Calculator.textColor_title);
        TextView tvToolBarSubTitle = (TextView) toolbar.getChildAt(1);
        tvToolBarSubTitle.setTextColor(Calculator.textColor_subTitle);
        // Makes this toolbar the action bar, so the getSupportActionBar call on the next line
        // works on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The hand-built title bar with the X button stays in the layout but hidden, leaving the
        // toolbar as the visible heading.
        pTitle_close.setVisibility(View.GONE);

    }

    /**
     * Dispatches on the exact, case-sensitive quantity name. Each branch fills its table, repoints
     * units and returns how many rows it filled. An unknown name returns 0 and leaves units as it
     * was.
     */
    private int creatUnitsArray(String quantity) {
        if (quantity.equals("Length"))
            return createLengthArray();
        else if (quantity.equals("Mass"))
            return createMassArray();
        else if (quantity.equals("Time"))
            return createTimeArray();
        else if (quantity.equals("Area"))
            return createAreaArray();
        else if (quantity.equals("Volume"))
            return createVolumeArray();
        else if (quantity.equals("Speed"))
            return createSpeedArray();
        else if (quantity.equals("Force"))
            return createForceArray();
        else if (quantity.equals("Energy"))
            return createEnergyArray();
        else if (quantity.equals("Power"))
            return createPowerArray();
        else if (quantity.equals("Pressure"))
            return createPressureArray();
        else if (quantity.equals("Bits/Bytes"))
            return createBits_BytesArray();
        else if (quantity.equals("Constants"))
            return createConstantsArray();
        else return 0;
    }

    /**
     * Must use the same names as creatUnitsArray, so that the table it copies is the one just
     * filled. With no match it does nothing, which fits the zero rows left visible.
     */
    private void populate(String quantity) {
        if (quantity.equals("Length"))
            populate(lengthUnits);
        else if (quantity.equals("Mass"))
            populate(massUnits);
        else if (quantity.equals("Time"))
            populate(timeUnits);
        else if (quantity.equals("Area"))
            populate(areaUnits);
        else if (quantity.equals("Volume"))
            populate(volumeUnits);
        else if (quantity.equals("Speed"))
            populate(speedUnits);
        else if (quantity.equals("Force"))
            populate(forceUnits);
        else if (quantity.equals("Energy"))
            populate(energyUnits);
        else if (quantity.equals("Power"))
            populate(powerUnits);
        else if (quantity.equals("Pressure"))
            populate(pressureUnits);
        else if (quantity.equals("Bits/Bytes"))
            populate(bits_bytesUnits);
        else if (quantity.equals("Constants"))
            populate(constants);
    }

    /**
     * Copies the first N entries into the buttons. Column 0 goes through Html.fromHtml so the font
     * tags color the symbol. Column 1 is set as plain text, so each factor expression shows
     * exactly as written until a unit is tapped. The parameter shadows the units field, but when
     * called from populate(String) both refer to the same table.
     */
    private void populate(String[][] units) {
        for (int i = 0; i < N; i++) {
            convertion[i][0].setText(Html.fromHtml(units[i][0]));
            convertion[i][1].setText(units[i][1]);
        }
    }

    /**
     * Ends the Activity without calling setResult, so the caller receives the default canceled
     * result.
     */
    public void close(View v) {
        finish();
    }

    /**
     * Splits on the view id. A negative id comes from a right-hand button, which never got an id.
     * A non-negative id is the row index of a tapped unit label.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id < 0) {

            // Return the selected value:

            Bundle bundle = new Bundle();
            // Returns whatever the button currently shows. That is the raw factor text, such as
            // "10,000,000,000", if no unit has been picked yet; the formatted result after a pick;
            // or the constant's value string.
            bundle.putString("convertionValue", ((TextView) v).getText().toString());

            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);

            // RESULT_OK plus the extras tells the caller a value was chosen; finish then delivers
            // it.
            setResult(RESULT_OK, resultIntent);

            finish();

        } else {
            // Sets the previously chosen row's value back to black before the new one turns blue,
            // so at most one value is highlighted. On the first pick there is nothing to reset.
            if (btSelectedUnit_Previous != null)
                btSelectedUnit_Previous.setTextColor(Color.BLACK);

            // The tapped row's factor divides every row. Factors count how many of a unit make up
            // one base unit, so factor[k]/factor[id] is how many of unit k equal one of unit id.
            // In Length, tapping km (0.001) makes the cm row (100)/(0.001) = 100000 and the m row
            // 1000, while the km row itself shows 1.
            String divisor = "/(" + units[id][1] + ")";
            btSelectedUnit = convertion[id][1];
            btSelectedUnit.setTextColor(Color.BLUE);
            String factor;
            // Each factor is wrapped in parentheses so that compound factors divide as a whole. In
            // Time, tapping Week makes the Day row (1/24)/(1/24/7) = 7.
            for (int k = 0; k < N; k++) {
                factor = "(" + units[k][1] + ")";
                String str = factor + divisor;
                // Rewrites E notation into the *10^ form that other factor strings already use, so
                // 6.684587122671E-12 becomes 6.684587122671*10^-12. It applies to the whole
                // expression, so no factor may contain a capital E for any other purpose.
                str = str.replace("E", "*10^");
                // Strips thousands separators, so "10,000,000,000" becomes 10000000000 before the
                // text reaches Function.
                str = str.replace(",", "");
                Function fn = new Function(str);
                // The value from calculate goes through Function.format with 12 and 0. The output
                // replaces the row's right-hand text, which is also what a later tap on that
                // button returns.
                convertion[k][1].setText("" + Function.format(fn.calculate(), 12, 0));
            }
            // Remembers this button for the reset at the start of the next pick.
            btSelectedUnit_Previous = btSelectedUnit;
        }

    }

    // Length:
    public int createLengthArray() {
        // Factors are per meter, with Meter as 1: one meter is 100 cm, 0.001 km and about 3.28 ft.
        // Angstrom uses comma grouping and the astronomical rows use E notation, and onClick
        // rewrites both before evaluating.
        lengthUnits[0][0] = "<html><font color=" + colorUnit + ">\u212b</font></html> Angstrom"; lengthUnits[0][1] = "10,000,000,000";
        lengthUnits[1][0] = "<html><font color=" + colorUnit + ">nm</font></html> Nanometer"; lengthUnits[1][1] = "10^9";
        lengthUnits[2][0] = "<html><font color=" + colorUnit + ">\u03bcm</font></html> Micrometer"; lengthUnits[2][1] = "10^6";
        lengthUnits[3][0] = "<html><font color=" + colorUnit + ">mm</font></html> Millimeter"; lengthUnits[3][1] = "1,000";
        lengthUnits[4][0] = "<html><font color=" + colorUnit + ">cm</font></html> Centimeter"; lengthUnits[4][1] = "100";
        lengthUnits[5][0] = "<html><font color=" + colorUnit + ">dm</font></html> Decimeter"; lengthUnits[5][1] = "10";
        lengthUnits[6][0] = "<html><font color=" + colorUnit + ">m</font></html> Meter"; lengthUnits[6][1] = "1";
        lengthUnits[7][0] = "<html><font color=" + colorUnit + ">km</font></html> Kilometer"; lengthUnits[7][1] = "0.001";
        lengthUnits[8][0] = "<html><font color=" + colorUnit + ">mi</font></html> Mile"; lengthUnits[8][1] = "0.0006213711922373";
        lengthUnits[9][0] = "<html><font color=" + colorUnit + ">Nautical Mile"; lengthUnits[9][1] = "0.0005399568034557";
        lengthUnits[10][0] = "<html><font color=" + colorUnit + ">in</font></html> Inch"; lengthUnits[10][1] = "39.37007874016";
        lengthUnits[11][0] = "<html><font color=" + colorUnit + ">ft</font></html> Foot"; lengthUnits[11][1] = "3.280839895013";
        lengthUnits[12][0] = "<html><font color=" + colorUnit + ">yd</font></html> Yard"; lengthUnits[12][1] = "1.093613298338 ";
        lengthUnits[13][0] = "<html><font color=" + colorUnit + ">AU</font></html> Astr. Unit"; lengthUnits[13][1] = "6.684587122671E-12 ";
        lengthUnits[14][0] = "<html><font color=" + colorUnit + ">ly</font></html> Light Year"; lengthUnits[14][1] = "1.057000834025E-16";
        lengthUnits[15][0] = "<html><font color=" + colorUnit + ">pc</font></html> Parsec"; lengthUnits[15][1] = "3.240779289639E-17";

        // Repoints the shared table and returns the number of rows filled, 16, covering indices 0
        // to 15. The count must grow with any added row, or the new row stays hidden.
        units = lengthUnits;
        return 16;
    }

    // Mass:
    public int createMassArray() {
        // Factors are per kilogram, with Kilogram as 1. Tapping Pound (2.204622621849) makes the
        // Kilogram row 1/2.204622621849, about 0.4536.
        massUnits[0][0] = "<html><font color=" + colorUnit + ">ng</font></html> Nanogram"; massUnits[0][1] = "10^12";
        massUnits[1][0] = "<html><font color=" + colorUnit + ">\u03bcg</font></html> Microgram"; massUnits[1][1] = "10^9";
        massUnits[2][0] = "<html><font color=" + colorUnit + ">mg</font></html> Milligram"; massUnits[2][1] = "1,000,000";
        massUnits[3][0] = "<html><font color=" + colorUnit + ">g</font></html> Gram"; massUnits[3][1] = "1,000";
        massUnits[4][0] = "<html><font color=" + colorUnit + ">kg</font></html> Kilogram"; massUnits[4][1] = "1";
        massUnits[5][0] = "<html><font color=" + colorUnit + ">Oz</font></html> Ounce"; massUnits[5][1] = "35.27396194958";
        massUnits[6][0] = "<html><font color=" + colorUnit + ">lb</font></html> Pound"; massUnits[6][1] = "2.204622621849";
        massUnits[7][0] = "<html><font color=" + colorUnit + ">st</font></html> Stone"; massUnits[7][1] = "0.1574730444178";
        massUnits[8][0] = "<html><font color=" + colorUnit + ">t</font></html> Tonne"; massUnits[8][1] = ".001";
        massUnits[9][0] = "<html><font color=" + colorUnit + ">ton</font></html> (US)"; massUnits[9][1] = "0.001102311310924";
        massUnits[10][0] = "<html><font color=" + colorUnit + ">ton</font></html> (UK)"; massUnits[10][1] = "0.0009842065276111";

        // 11 rows, indices 0 to 10.
        units = massUnits;
        return 11;
    }

    // Time:
	public int createTimeArray() {
		// Factors are per hour, with Hour as 1. Larger units are chains of divisions, so Day is
		// 1/24 and Year is 1/24/365. Tapping Day makes the Hour row 1/(1/24) = 24.
		timeUnits[0][0] = "<html><font color=" + colorUnit + ">ps</font></html> Picosecond"; timeUnits[0][1] = "3,600*10^12";
		timeUnits[1][0] = "<html><font color=" + colorUnit + ">ns</font></html> Nanosecond"; timeUnits[1][1] = "3,600*10^9";
		timeUnits[2][0] = "<html><font color=" + colorUnit + ">\u03bcs</font></html> Microsecond"; timeUnits[2][1] = "3,600,000,000 ";
		timeUnits[3][0] = "<html><font color=" + colorUnit + ">ms</font></html> Millisecond"; timeUnits[3][1] = "3,600,000";
		timeUnits[4][0] = "<html><font color=" + colorUnit + ">s</font></html> Second"; timeUnits[4][1] = "3,600";
		timeUnits[5][0] = "<html><font color=" + colorUnit + ">min</font></html> Minute"; timeUnits[5][1] = "60";
		timeUnits[6][0] = "<html><font color=" + colorUnit + ">h</font></html> Hour"; timeUnits[6][1] = "1";
		timeUnits[7][0] = "<html><font color=" + colorUnit + ">d</font></html> Day"; timeUnits[7][1] = "1/24";
		timeUnits[8][0] = "<html><font color=" + colorUnit + ">Week"; timeUnits[8][1] = "1/24/7";
		timeUnits[9][0] = "<html><font color=" + colorUnit + ">Month"; timeUnits[9][1] = "1/24/30";
		timeUnits[10][0] = "<html><font color=" + colorUnit + ">yr</font></html> Year"; timeUnits[10][1] = "1/24/365";
		timeUnits[11][0] = "<html><font color=" + colorUnit + ">Year.2422"; timeUnits[11][1] = "1/24/365.2422";
		timeUnits[12][0] = "<html><font color=" + colorUnit + ">Year.25 (Julian)"; timeUnits[12][1] = "1/24/365.25";
		timeUnits[13][0] = "<html><font color=" + colorUnit + ">Decade"; timeUnits[13][1] = "1/24/365/10";
		timeUnits[14][0] = "<html><font color=" + colorUnit + ">Century"; timeUnits[14][1] = "1/24/365/100";
		timeUnits[15][0] = "<html><font color=" + colorUnit + ">Millennium"; timeUnits[15][1] = "1/24/365/1000";

		// 16 rows, indices 0 to 15.
		units = timeUnits;
		return 16;
	}
	
	
// Area:
	public int createAreaArray() {
		// Factors are per square meter. The imperial rows derive from the square-inch factor,
		// divided by 144 (12 squared) for square feet and by 1296 (36 squared) for square yards.
		areaUnits[0][0] = "<html><font color=" + colorUnit + ">mm<sup><small>2</small></sup></font></html> Square millimeter"; areaUnits[0][1] = "10^6";
		areaUnits[1][0] = "<html><font color=" + colorUnit + ">cm<sup><small>2</small></sup></font></html> Square centimeter"; areaUnits[1][1] = "10^4";
		areaUnits[2][0] = "<html><font color=" + colorUnit + ">dm<sup><small>2</small></sup></font></html> Square decimeter"; areaUnits[2][1] = "10^2";
		areaUnits[3][0] = "<html><font color=" + colorUnit + ">m<sup><small>2</small></sup></font></html> Square meter"; areaUnits[3][1] = "1";
		areaUnits[4][0] = "<html><font color=" + colorUnit + ">are</font></html> (Square decameter)"; areaUnits[4][1] = "10^-2";
		areaUnits[5][0] = "<html><font color=" + colorUnit + ">hectare</font></html> (Square hectometer)"; areaUnits[5][1] = "10^-4";
		areaUnits[6][0] = "<html><font color=" + colorUnit + ">km<sup><small>2</small></sup></font></html> Square kilometer"; areaUnits[6][1] = "10^-6";
		areaUnits[7][0] = "<html><font color=" + colorUnit + ">in<sup><small>2</small></sup></font></html> Square inch"; areaUnits[7][1] = "1550.003100006";
		areaUnits[8][0] = "<html><font color=" + colorUnit + ">ft<sup><small>2</small></sup></font></html> Square foot"; areaUnits[8][1] = "1550.003100006/144";
		areaUnits[9][0] = "<html><font color=" + colorUnit + ">yd<sup><small>2</small></sup></font></html> Square yard"; areaUnits[9][1] = "1550.003100006/1296";
		areaUnits[10][0] = "<html><font color=" + colorUnit + ">acre"; areaUnits[10][1] = "0.0002471053814672";
		// The comma grouping in 4,014,489,600 is stripped in onClick, leaving 63360 squared, the
		// number of square inches in a square mile.
		areaUnits[11][0] = "<html><font color=" + colorUnit + ">mi<sup><small>2</small></sup></font></html> Square mile"; areaUnits[11][1] = "1550.003100006/4,014,489,600";
		areaUnits[12][0] = "<html><font color=" + colorUnit + ">homestead"; areaUnits[12][1] = "1550.003100006/1003622400";
		areaUnits[13][0] = "<html><font color=" + colorUnit + ">twp</font></html> Township"; areaUnits[13][1] = "1550.003100006/144521625600";

		// 14 rows, indices 0 to 13.
		units = areaUnits;
		return 14;
	}
	
	
// Volume:
	public int createVolumeArray() {
		// Factors are per cubic meter: liter is 10^3, and milliliter is 10^6, the same as cubic
		// centimeter. Cubic foot and cubic yard divide the cubic-inch factor by 12^3 and 36^3.
		volumeUnits[0][0] = "<html><font color=" + colorUnit + ">mm<sup><small>3</small></sup></font></html> Cubic millimeter"; volumeUnits[0][1] = "10^9";
		volumeUnits[1][0] = "<html><font color=" + colorUnit + ">cm<sup><small>3</small></sup></font></html> Cubic centimeter (cc)"; volumeUnits[1][1] = "10^6";
		volumeUnits[2][0] = "<html><font color=" + colorUnit + ">dm<sup><small>3</small></sup></font></html> Cubic decimeter"; volumeUnits[2][1] = "10^3";
		volumeUnits[3][0] = "<html><font color=" + colorUnit + ">ml</font></html> </font></html> Milliliter"; volumeUnits[3][1] = "10^6";
		volumeUnits[4][0] = "<html><font color=" + colorUnit + ">cl</font></html> </font></html> Centiliter"; volumeUnits[4][1] = "10^5";
		volumeUnits[5][0] = "<html><font color=" + colorUnit + ">dl</font></html> </font></html> Deciliter"; volumeUnits[5][1] = "10^4";
		volumeUnits[6][0] = "<html><font color=" + colorUnit + ">l</font></html> </font></html> liter"; volumeUnits[6][1] = "10^3";
		volumeUnits[7][0] = "<html><font color=" + colorUnit + ">m<sup><small>3</small></sup></font></html> cubic meter"; volumeUnits[7][1] = "1";
		volumeUnits[8][0] = "<html><font color=" + colorUnit + ">dam<sup><small>3</small></sup></font></html> (cubic decameter)"; volumeUnits[8][1] = "10^-3";
		volumeUnits[9][0] = "<html><font color=" + colorUnit + ">hm<sup><small>3</small></sup></font></html> (cubic hectometer)"; volumeUnits[9][1] = "10^-6";
		volumeUnits[10][0] = "<html><font color=" + colorUnit + ">km<sup><small>3</small></sup></font></html> cubic kilometer"; volumeUnits[10][1] = "10^-9";
		volumeUnits[11][0] = "<html><font color=" + colorUnit + ">in<sup><small>3</small></sup></font></html> Cubic inch"; volumeUnits[11][1] = "61023.74409473";
		volumeUnits[12][0] = "<html><font color=" + colorUnit + ">ft<sup><small>3</small></sup></font></html> Cubic foot"; volumeUnits[12][1] = "61023.74409473/12^3";
		volumeUnits[13][0] = "<html><font color=" + colorUnit + ">yd<sup><small>3</small></sup></font></html> Cubic yard"; volumeUnits[13][1] = "61023.74409473/36^3";
		volumeUnits[14][0] = "<html><font color=" + colorUnit + ">fl Oz</font></html> Fluid ounce"; volumeUnits[14][1] = "33814.02270184";
		volumeUnits[15][0] = "<html><font color=" + colorUnit + ">fl Oz (UK)</font></html> Fluid ounce"; volumeUnits[15][1] = "35195.07972785 ";
		volumeUnits[16][0] = "<html><font color=" + colorUnit + ">pt (UK)</font></html> Pint"; volumeUnits[16][1] = "1759.753986393";
		volumeUnits[17][0] = "<html><font color=" + colorUnit + ">qt (UK)</font></html> Quart"; volumeUnits[17][1] = "879.8769931964 ";
		volumeUnits[18][0] = "<html><font color=" + colorUnit + ">qt</font></html> Quart"; volumeUnits[18][1] = "1056.688209433";
		volumeUnits[19][0] = "<html><font color=" + colorUnit + ">gal</font></html> Gallon"; volumeUnits[19][1] = "264.1720523581";
		volumeUnits[20][0] = "<html><font color=" + colorUnit + ">gal (UK)</font></html> Gallon"; volumeUnits[20][1] = "219.9692482991";
		volumeUnits[21][0] = "<html><font color=" + colorUnit + ">bl</font></html> Barrel"; volumeUnits[21][1] = "6.289810770432";
		// 22 rows, indices 0 to 21.
		units = volumeUnits;
		return 22;
	}


// Speed:
	public int createSpeedArray() {
		// Factors are per meter per second, with m/s as 1 and km/h as 3.6. Tapping km/h makes the
		// m/s row 1/3.6, about 0.2778. Mile rows divide the mi/h factor by 60 or 3600.
		speedUnits[0][0] = "<html><font color=" + colorUnit + ">km/h</font></html> Kilometer/Hour"; speedUnits[0][1] = "3.6";
		speedUnits[1][0] = "<html><font color=" + colorUnit + ">km/min</font></html> Kilometer/Minute"; speedUnits[1][1] = ".06";
		speedUnits[2][0] = "<html><font color=" + colorUnit + ">km/s</font></html> Kilometer/Second"; speedUnits[2][1] = "0.001";
		speedUnits[3][0] = "<html><font color=" + colorUnit + ">mi/h</font></html> Mile/Hour"; speedUnits[3][1] = "2.236936292054";
		speedUnits[4][0] = "<html><font color=" + colorUnit + ">mi/min</font></html> Mile/Minute"; speedUnits[4][1] = "2.236936292054/60";
		speedUnits[5][0] = "<html><font color=" + colorUnit + ">mi/s</font></html> Mile/Second"; speedUnits[5][1] = "2.236936292054/3600";
		speedUnits[6][0] = "<html><font color=" + colorUnit + ">m/s</font></html> Meter/Second"; speedUnits[6][1] = "1";
		speedUnits[7][0] = "<html><font color=" + colorUnit + ">cm/s</font></html> Centimeter/Second"; speedUnits[7][1] = "100";
		speedUnits[8][0] = "<html><font color=" + colorUnit + ">in/s</font></html> Inch/Second"; speedUnits[8][1] = "39.37007874016";
		speedUnits[9][0] = "<html><font color=" + colorUnit + ">in/min</font></html> Inch/Minute"; speedUnits[9][1] = "39.37007874016*60";
		speedUnits[10][0] = "<html><font color=" + colorUnit + ">ft/s</font></html> Foot/Second"; speedUnits[10][1] = "39.37007874016/12";
		speedUnits[11][0] = "<html><font color=" + colorUnit + ">ft/min</font></html> Foot/Minute"; speedUnits[11][1] = "39.37007874016/12*60";
		speedUnits[12][0] = "<html><font color=" + colorUnit + ">yd/s</font></html> Yard/Second"; speedUnits[12][1] = "39.37007874016/36";
		speedUnits[13][0] = "<html><font color=" + colorUnit + ">yd/min</font></html> Yard/Minute"; speedUnits[13][1] = "39.37007874016/36*60";
		speedUnits[14][0] = "<html><font color=" + colorUnit + ">kn</font></html> Knot"; speedUnits[14][1] = "1.943844492441 ";
		speedUnits[15][0] = "<html><font color=" + colorUnit + ">M</font></html> Mach"; speedUnits[15][1] = "0.002915451895044";
		speedUnits[16][0] = "<html><font color=" + colorUnit + ">c</font></html> Speed of light"; speedUnits[16][1] = "3.335640951982E-9";

        // 17 rows, indices 0 to 16.
        units = speedUnits;
        return 17;
    }

    // Force:
	public int createForceArray() {
		// Factors are per newton, so one newton is 100000 dyne. There are four rows, so the return
		// below must stay 4.
		forceUnits[0][0] = "<html><font color=" + colorUnit + ">N</font></html> Newton"; forceUnits[0][1] = "1";
		forceUnits[1][0] = "<html><font color=" + colorUnit + ">kgF</font></html> Kilogram Force"; forceUnits[1][1] = ".101971621";
		forceUnits[2][0] = "<html><font color=" + colorUnit + ">lbF</font></html> Pound Force"; forceUnits[2][1] = ".224808943";
		forceUnits[3][0] = "<html><font color=" + colorUnit + ">dyne</font></html> Dyne"; forceUnits[3][1] = "100000";

		units = forceUnits;
		return 4;
	}
	
	
// Energy:
	public int createEnergyArray() {
		// Factors are per joule. kWh is already written with *10^-7, and Erg's comma grouping is
		// stripped in onClick. Tapping Calorie makes the Joule row 1/0.2388458966275, about 4.187.
		energyUnits[0][0] = "<html><font color=" + colorUnit + ">J</font></html>  Joule"; energyUnits[0][1] = "1";
		energyUnits[1][0] = "<html><font color=" + colorUnit + ">cal</font></html> Calorie"; energyUnits[1][1] = "0.2388458966275";
		energyUnits[2][0] = "<html><font color=" + colorUnit + ">BTU</font></html> British Thermal Unit"; energyUnits[2][1] = "0.0009478169879134";
		energyUnits[3][0] = "<html><font color=" + colorUnit + ">kWh</font></html> Kilowatt-hour"; energyUnits[3][1] = "2.777777777778*10^-7";
		energyUnits[4][0] = "<html><font color=" + colorUnit + ">eV</font></html> Electron-volt"; energyUnits[4][1] = "6241457005723417000";
		energyUnits[5][0] = "<html><font color=" + colorUnit + ">erg</font></html> Erg"; energyUnits[5][1] = "10,000,000";

		// 6 rows, indices 0 to 5.
		units = energyUnits;
		return 6;
	}

    // Power:
	public int createPowerArray() {
		// Factors are per watt. W and J/s are both 1, so tapping either shows the other as 1. The
		// horsepower rows are reciprocals of the watts in one horsepower of each kind.
		powerUnits[0][0] = "<html><font color=" + colorUnit + ">W</font></html>  Watt"; powerUnits[0][1] = "1";
		powerUnits[1][0] = "<html><font color=" + colorUnit + ">J/s</font></html> Joule/second"; powerUnits[1][1] = "1";
		powerUnits[2][0] = "<html><font color=" + colorUnit + ">hp (mechanical)</font></html> Horsepower"; powerUnits[2][1] = "1/745.699872";
		powerUnits[3][0] = "<html><font color=" + colorUnit + ">hp (electrical)</font></html> Horsepower"; powerUnits[3][1] = "1/746";
		powerUnits[4][0] = "<html><font color=" + colorUnit + ">hp (metric)</font></html> Horsepower"; powerUnits[4][1] = "1/735.49875";
		powerUnits[5][0] = "<html><font color=" + colorUnit + ">ft.lbf/s</font></html> foot pound-force/second"; powerUnits[5][1] = "550/745.699872";

		// 6 rows, indices 0 to 5.
		units = powerUnits;
		return 6;
	}

	
// Pressure:
	public int createPressureArray() {
		// Factors are per pascal. Pa and N/m² are both 1, and mmHg and torr share one factor, so
		// each pair converts to 1 between its members.
		pressureUnits[0][0] = "<html><font color=" + colorUnit + ">Pa</font></html>  Pascal"; pressureUnits[0][1] = "1";
		pressureUnits[1][0] = "<html><font color=" + colorUnit + ">N/m<sup><small>2</small></sup></font></html> Newton/sq meter"; pressureUnits[1][1] = "1";
		pressureUnits[2][0] = "<html><font color=" + colorUnit + ">kgF/m<sup><small>2</small></sup></font></html> Kilogram force/sq meter"; pressureUnits[2][1] = "0.1019716212978";
		pressureUnits[3][0] = "<html><font color=" + colorUnit + ">psf</font></html> pounds/sq foot"; pressureUnits[3][1] = "0.02088545632547";
		pressureUnits[4][0] = "<html><font color=" + colorUnit + ">psi</font></html> pounds/sq inch"; pressureUnits[4][1] = "0.0001450377377302";
		pressureUnits[5][0] = "<html><font color=" + colorUnit + ">b</font></html> Bar"; pressureUnits[5][1] = "0.00001";
		pressureUnits[6][0] = "<html><font color=" + colorUnit + ">mb</font></html> Millibar"; pressureUnits[6][1] = "0.01";
		pressureUnits[7][0] = "<html><font color=" + colorUnit + ">atm</font></html> Atmosphere"; pressureUnits[7][1] = "0.00000986923266716";
		pressureUnits[8][0] = "<html><font color=" + colorUnit + ">mmHg</font></html> Millimeter of mercury"; pressureUnits[8][1] = "0.007500616827042";
		pressureUnits[9][0] = "<html><font color=" + colorUnit + ">torr</font></html> Torr"; pressureUnits[9][1] = "0.007500616827042";

		// 10 rows, indices 0 to 9.
		units = pressureUnits;
		return 10;
	}

	
// Bits/Bytes:
	public int createBits_BytesArray() {
		// Factors are per gigabyte, with GB as 1. Decimal units step by 1000, while binary units
		// are 10^9 over a power of two; for example kiB is 10^9/2^10 = 976562.5 per GB. bit is
		// 8*10^9.
		bits_bytesUnits[0][0] = "<html><font color=" + colorUnit + ">bit</font></html>  Bits"; bits_bytesUnits[0][1] = "8*10^9";
		bits_bytesUnits[1][0] = "<html><font color=" + colorUnit + ">B</font></html> Bytes"; bits_bytesUnits[1][1] = "10^9";
		bits_bytesUnits[2][0] = "<html><font color=" + colorUnit + ">kB</font></html> KiloBytes"; bits_bytesUnits[2][1] = "10^6";
		bits_bytesUnits[3][0] = "<html><font color=" + colorUnit + ">kiB</font></html> kibiBytes"; bits_bytesUnits[3][1] = "10^9/2^10";
		bits_bytesUnits[4][0] = "<html><font color=" + colorUnit + ">MB</font></html> MegaBytes"; bits_bytesUnits[4][1] = "1000";
		bits_bytesUnits[5][0] = "<html><font color=" + colorUnit + ">MeB</font></html> MebiBytes"; bits_bytesUnits[5][1] = "10^9/2^20";
		bits_bytesUnits[6][0] = "<html><font color=" + colorUnit + ">GB</font></html> GigaBytes"; bits_bytesUnits[6][1] = "1";
		bits_bytesUnits[7][0] = "<html><font color=" + colorUnit + ">GiB</font></html> GibiBytes"; bits_bytesUnits[7][1] = "10^9/2^30";
		bits_bytesUnits[8][0] = "<html><font color=" + colorUnit + ">TB</font></html> TeraBytes"; bits_bytesUnits[8][1] = "1/1000";
		bits_bytesUnits[9][0] = "<html><font color=" + colorUnit + ">TeB</font></html> TebiBytes"; bits_bytesUnits[9][1] = "10^9/2^40";
		bits_bytesUnits[10][0] = "<html><font color=" + colorUnit + ">PB</font></html> PetaBytes"; bits_bytesUnits[10][1] = "10^-6";
		bits_bytesUnits[11][0] = "<html><font color=" + colorUnit + ">PiB</font></html> PebiBytes"; bits_bytesUnits[11][1] = "10^9/2^50";
		bits_bytesUnits[12][0] = "<html><font color=" + colorUnit + ">EB</font></html> ExaBytes"; bits_bytesUnits[12][1] = "10^-9";
		bits_bytesUnits[13][0] = "<html><font color=" + colorUnit + ">EiB</font></html> ExbiBytes"; bits_bytesUnits[13][1] = "10^9/2^60";

		// 14 rows, indices 0 to 13.
		units = bits_bytesUnits;
		return 14;
	}

    // constants:
    public int createConstantsArray() {
        // Replaces the " Convert" caption with spaces in this mode, leaving only the Insert
        // caption over the value column.
        tvConvert.setText("        ");
        // Next free row. Each entry writes at nConst and post-increments it, so the final value is
        // the row count returned below. The five sections give 51 rows, with headers at rows 0, 6,
        // 11, 25 and 38.
        int nConst = 0;

        //***********************************************************************
        insertTitleForConstants(nConst);

        // Header text goes to column 0 of the row just restyled. Its column 1 was hidden, so the
        // empty string is never shown. insertTitleForConstants must receive nConst before this
        // increment so both refer to the same row.
        constants[nConst][0] = "Popular"; constants[nConst++][1] = "";

        // Each entry is built from the same four locals: dimen in colorUnit, desc as plain text
        // that may hold a <br> line break, symb in colorConst, and valueOfConstant stored verbatim
        // in column 1. Values keep their digit spaces and E notation because in this mode a tap
        // only returns the text and never recalculates.
        String dimen = "m/s²", desc = " Standard<br>gravity ", symb = "g<sub>0</sub>", valueOfConstant = "9.80665";
        // This first entry adds an extra g before symb, so the label shows both symbols separated
        // by a comma.
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">g</font>, " +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m³/(kg.s²)"; desc = " Newtonian constant of<br>gravitation "; symb = "G"; valueOfConstant = "6.67384 E-11";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m/s"; desc = " Speed of sound "; symb = ""; valueOfConstant = "343";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m/s"; desc = " Speed of light "; symb = "c"; valueOfConstant = "299 792 458";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "/mol"; desc = " Avogadro's<br>number "; symb = "L"; valueOfConstant = "6.02214129*10^23";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

//Universal Constants
        //***********************************************************************
        insertTitleForConstants(nConst);

        // The header's column 1 text here is the value field, but like every header's second cell
        // it is hidden and never shown.
        constants[nConst][0] = "Universal Constants"; constants[nConst++][1] = value + "";

        // Entries can repeat across sections: G and c appear again here, and Avogadro's number
        // appears in the next section, each as its own row.
        dimen = "m³/(kg.s²)"; desc = " Newtonian constant of<br>gravitation "; symb = "G"; valueOfConstant = "6.67384 E-11";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m/s"; desc = " Speed of light "; symb = "c"; valueOfConstant = "299 792 458";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        // Builds this label inline instead of from the locals. dimen, desc and symb still hold the
        // previous entry's values, and the next entry reassigns them before use.
        valueOfConstant = "6.626 069 57 E-34";
        constants[nConst][0] = "<html><font color="+ colorUnit +">J.s</font> Planck constant" +
                "<font color=" + colorConst + "> h</font></font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J.s"; desc = " Reduced Planck<br>constant "; symb = "h_"; valueOfConstant = "1.054 571 726 E-34";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

// Physico-chemical Constants
        //***********************************************************************
        insertTitleForConstants(nConst);

        // This header's hidden second cell receives the previous constant's value; it does not
        // appear on screen.
        constants[nConst][0] = "Physico-chemical<br>Constants"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "kg"; desc = " Atomic mass<br>constant "; symb = "m<sub>u</sub>"; valueOfConstant = "1.660 538 921*10^-27";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "/mol"; desc = " Avogadro's<br>number "; symb = "L"; valueOfConstant = "6.02214129*10^23";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J/K"; desc = " Boltzmann<br>constant "; symb = "k<sub>B</sub>"; valueOfConstant = "1.380 6488*10^-23";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "C/mol"; desc = " Faraday<br>constant "; symb = "F"; valueOfConstant = "96,485.3365";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "/m³"; desc = " Loschmidt<br>constan "; symb = "n<sub>0</sub>"; valueOfConstant = "2.686 7805*10^25";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J/(K.mol)"; desc = " Gas<br>constant "; symb = "R"; valueOfConstant = "8.314 4621";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "W.m"; desc = " First radiation<br>constant "; symb = "c<sub>1</sub>"; valueOfConstant = "3.741 771 53*10^-16";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m.K"; desc = " Second radiation<br>constant "; symb = "c<sub>2</sub>"; valueOfConstant = "1.438 7770*10^-2";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J.s/mol"; desc = " Molar Planck<br>constant "; symb = "N<sub>A</sub>h"; valueOfConstant = "3.990 312 7176*10^-10";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m³/mol"; desc = " Molar volume<br>of an ideal gas "; symb = "V<sub>m</sub>"; valueOfConstant = "2.271 0953*10^-2";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = ""; desc = " Sackur-Tetrode<br>constant "; symb = "S<sub>0</sub>/R"; valueOfConstant = "\u22121.151 7078";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "W/(m²·K´)"; desc = " Stefan–Boltzmann<br>constant "; symb = "σ"; valueOfConstant = "5.670 373*10^-8";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m.K"; desc = " Wien displacement<br>law constant "; symb = "b"; valueOfConstant = "2.897 7721*10^-3";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

// Atomic & Nuclear Constants
        //***********************************************************************
        insertTitleForConstants(nConst);

        // Header of the fourth section, at row 25 by the running count; its hidden second cell
        // again just holds the last value.
        constants[nConst][0] = "Atomic and Nuclear<br>Constants"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m"; desc = " Bohr radius "; symb = "α<sub>0</sub>"; valueOfConstant = "5.291 772 109 2*10^-11";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m"; desc = " Classical electron<br>radius "; symb = "r<sub>e</sub>"; valueOfConstant = "2.817 940 3267*10^-15";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "kg"; desc = " Electron mass "; symb = "m<sub>e</sub>"; valueOfConstant = "9.109 382 91*10^-31";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "Ge/V²"; desc = " Fermi coupling constant "; symb = "G<sub>F</sub>/(hc)³"; valueOfConstant = "1.166 364*10^-5";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = ""; desc = " Fine-structure<br>constant "; symb = "α"; valueOfConstant = "7.297 352 5698*10^-3";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J"; desc = " Hartree energy "; symb = "E<sub>h</sub>"; valueOfConstant = "4.359 744 34*10^-18";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "kg"; desc = " Proton mass "; symb = "m<sub>p</sub>"; valueOfConstant = "1.672 621 777*10^-27";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m²/s"; desc = " quantum of<br>circulation "; symb = "h/2m<sub>e</sub>"; valueOfConstant = "3.636 947 5520*10^-4";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "/m"; desc = " Rydberg<br>constant "; symb = "R<sub>∞</sub>"; valueOfConstant = "10,973,731.568 539";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "m²"; desc = " Thomson cross section "; symb = ""; valueOfConstant = "6.652 458 734*10^-29";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = ""; desc = " Weak mixing angle "; symb = ""; valueOfConstant = "0.2223";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

        dimen = ""; desc = " Efimov factor "; symb = ""; valueOfConstant = "22.7";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html>"; constants[nConst++][1] = valueOfConstant + "";

// Electromagnetic Constants
        //***********************************************************************
        insertTitleForConstants(nConst);

        // Header of the last section, at row 38; the twelve entries after it end the table at row
        // 50.
        constants[nConst][0] = "Electromagnetic<br>Constants"; constants[nConst++][1] = valueOfConstant + "";

        // The value text contains a π character. Like every constant value, it is only displayed
        // and returned as text.
        dimen = "N/A²"; desc = " Magnetic constant "; symb = "\u03bc<sub>0</sub>"; valueOfConstant = "4π*10^-7";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "F/m"; desc = " Electric constant "; symb = "ε<sub>0</sub>"; valueOfConstant = "8.854 187 817*10^-12";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "\u03a9"; desc = " Characteristic<br>impedance of vacuum "; symb = "Z<sub>0</sub>"; valueOfConstant = "376.730 313 461";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "N.m²C/²"; desc = " Coulomb's<br>constant "; symb = "k<sub>e</sub>"; valueOfConstant = "8.987 551 787*10^9";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "C"; desc = " Elementary charge "; symb = "e"; valueOfConstant = "1.602 176 565*10^-19";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J/T"; desc = " Bohr magneton "; symb = "\u03bc<sub>B</sub>"; valueOfConstant = "9.274 009 68*10^-24";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "S"; desc = " Conductance<br>quantum "; symb = "G<sub>0</sub>"; valueOfConstant = "7.748 091 7346*10^-5";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = " \u03a9"; desc = " Inverse conductance<br>quantum "; symb = "1/G<sub>0</sub>"; valueOfConstant = "12 906.403 7217";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "Hz/V"; desc = " Josephson<br>constant "; symb = "K<sub>J</sub>"; valueOfConstant = "4.835 978 70*10^14";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "Wb"; desc = " Magnetic flux<br>quantum "; symb = "φ<sub>0</sub>"; valueOfConstant = "2.067 833 758*10^-15";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "J/T"; desc = " Nuclear<br>magneton "; symb = "\u03bc<sub>N</sub>"; valueOfConstant = "5.050 783 53*10^-27";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";

        dimen = "\u03a9"; desc = " Von Klitzing<br>constant "; symb = "R<sub>K</sub>"; valueOfConstant = "25 812.807 4434";
        constants[nConst][0] = "<html><font color="+ colorUnit +">" + dimen + "</font>" + desc +
                "<font color=" + colorConst + ">" + symb + "</font></html"; constants[nConst++][1] = valueOfConstant + "";


        // Repoints units at the constants table and returns 51 for the entries above. The caller
        // uses this as N to decide which rows stay visible.
        units = constants;
        return nConst;
    }

    // Turns the row into a section header spanning both columns.
    private void insertTitleForConstants(int nConst) {
        // Works on the TableRow already in tblConvert at that index, so the table must be built
        // first. It only restyles the row, and the caller still has to store the header text at
        // the same index. Top padding of 10 px separates the header from the section above.
        TableRow tr = (TableRow) tblConvert.getChildAt(nConst);
        tr.setPadding(0, 10, 0, 0);
        // Hiding the value button frees column 1, and span 2 on the label lets it stretch across
        // both columns.
        tr.getChildAt(1).setVisibility(View.GONE);
        View v = tr.getChildAt(0);
        // The cast holds because the button was added to a TableRow, which gives its children
        // TableRow.LayoutParams.
        TableRow.LayoutParams params_bt = (TableRow.LayoutParams) v.getLayoutParams();
        params_bt.span = 2;
        v.setLayoutParams(params_bt);
        ((TextView) v).setGravity(Gravity.BOTTOM);
        // Overrides the alternating grey set in onCreate, so header rows stand apart from the
        // entries.
        v.setBackgroundColor(Color.rgb(198, 198, 255));
    }



}
