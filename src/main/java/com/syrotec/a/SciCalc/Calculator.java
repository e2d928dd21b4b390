/*
 * Runs the main screen of a scientific and graphing calculator as one Android activity. onCreate
 * builds the keypad, restores every panel text and option from the "setting" preferences and wires
 * the long presses, and onStop writes the same keys back. Key handlers edit the focused expression
 * field through focusedEditText() and insert(). calculate() reads that text, sorts it into a
 * function, a parametric pair or a point list by its commas and semicolons, and shows the value in
 * the panel's result view. Graphs, derivatives, value tables, roots, intersections and integrals
 * read the expression plus an "intvl=(a, b)" suffix that checkEndPoints validates first, and most
 * of them expect focusedEditText() to have set currentEditText, current_tvResult and btSto.
 */
package com.syrotec.a.SciCalc;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Activity holding the calculator and grapher state. Most fields are static, so one copy is shared
 * by every instance and outlives activity recreation, such as a rotation, while the class stays
 * loaded.
 *
 * Main activity: it builds the calculator screen, restores state from the "setting" preferences
 * and wires every long press. Many fields are static, so they are shared by all instances and hold
 * the values, and views, of the most recently created activity.
 *
 * Calculator activity whose key handlers edit the focused expression field and relabel the
 * function keys. The static fields are shared by all instances.
 *
 * Main calculator activity. It colors the keypad and input panels for the chosen scheme and starts
 * the graph, number-format, quantities and help screens. Several settings are static, so every
 * instance shares them.
 *
 * Main calculator activity. Many fields are static, so their values outlive one instance and are
 * shared with other classes that read them.
 */
public class Calculator extends AppCompatActivity {
    // pixel
    public static int scrnWidth;
    public static int scrnHeight;
    /**
     * When true, calculate(String) shows "∠" wherever the formatter wrote "cis", and onCreate and
     * the menu label the Cis key ∠. It is restored from and saved to the "isAngleForCis"
     * preference.
     */
    private static boolean isAngleForCis = true;

    private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Picks the free titles in onCreate, keeps the theta key and ad area, and makes derivative,
     * intersection, solve and integral results end in the upgrade notice unless skipRedirect is
     * set. Only its value is read in this file.
     */
    static boolean isFree = true;

    /**
     * STO button of the focused panel; focusedEditText points it at the selected panel in
     * multi-pane mode. A "?" label on it is the error mark that errorDetected, calculateDf,
     * calculateSolution and calculateDefIntegral test before going on.
     */
    TextView btSto;
    // save heights
    int height_inputWindow;
    static int height_inputWindow_init;
    //port
    LinearLayout inputWindow;
    //land
    LinearLayout inputWindow_clear;
    private static boolean isJforI;

    //Multiple input panes interface
    static boolean isMultiInputPane = true;
    /**
     * When true, editFunction adds the new panel after the last one instead of after the selected
     * one.
     */
    static boolean insertPanelAtBottom = false;

    /**
     * Kept from onCreate so that setLookAndFeel can recolour the main key panel for each scheme.
     */
    private static View pMainKeys;
    static int width_inputWindow_clear_init;

    public int policyReason_error;

    /**
     * Set in onCreate from the configuration; many methods use it to choose between the _port and
     * _land copies of a setting.
     */
    static boolean isLandscape;
    /**
     * Each of these four compares the masked screen size with one category, so at most one of them
     * is true. They decide toolbar hiding in onCreate, which rows showGraph hides, and the size
     * toast in the menu.
     */
    static boolean isXLargeScrnCatg;
    static boolean isLargeScrnCatg;
    static boolean isNormalScrnCatg;
    static boolean isSmallScrnCatg;
    /**
     * Pixel sizes read from dimension resources in onCreate; they are static, so they can be read
     * without an instance.
     */
    public static float numTextSize;
    public static float advTextSize;
    public static float fnTextSize;

    static boolean updateAns = true;
    /**
     * ans fills a doubled "." and exprAns fills a doubled "^".
     *
     * Filled by stor() and inserted by recall() and recallExpr(). They are static, so they survive
     * recreation of the activity.
     */
    static String ans = "";
    static String exprAns = "";
    /**
     * Display density factor from DisplayMetrics. onCreate divides dimension pixels by it to get
     * the size defaults kept in preferences, e.g. 27 px at density 1.5 gives 18.
     */
    public static float screenDensity;
    /**
     * Ids of the notation and decimal-places radio buttons last checked. They go to NumberFormatUI
     * so it can show the current choice, come back in its result, and are saved in onStop.
     */
    int id_checkedFSE;
    int id_checkedDecimalPlaces;
    /**
     * Defaults: 4 decimal places and notation mode 0.
     *
     * Default number of decimal places. It is sent as a string to NumberFormatUI.
     *
     * Digits after the decimal point in the value tables.
     */
    static int decimalPlaces = 4;
    /**
     * 0 is the default format, 1 fixed, 2 scientific and 3 any other name, as set from the
     * returned text in onActivityResult_NumberFormatResult. It is passed with decimalPlaces to
     * every formatter call.
     */
    static int notation = 0;

    /**
     * Text colours of the expression fields and result views. setTextColors recomputes them from
     * the scheme and the blend flag, and onStop saves them.
     */
    static int current_etExpr_textColor;
    static int current_tvResult_textColor;
    /**
     * When true, checkEndPoints skips the test that rejects i or j in the left end point; the
     * right end point is tested either way.
     */
    boolean forValues;
    /**
     * Expression type codes; they are compared only for equality, and the same numbers appear as
     * literals 1, 2 and 4 in several methods.
     */
    static final int PARAMETRIC = 2;
    static final int POINTS = 4;
    static final int FUNCTION = 1;

    /**
     * Toolbar colour and titles set in onCreate; they are static, so they stay readable without an
     * instance.
     */
    public static int toolBarColor;
    public static int textColor_title, textColor_subTitle;
    public static String appTitle, appSubtitle, appName;

    int background_calc_default;
    /**
     * Background colour editFunction gives the expression-index button when slot 7 or 8 clears the
     * selection.
     */
    int colorMain;
    int colorTvResult;
    /**
     * Normal text colour of the STO label, put back whenever an error or interval message is dealt
     * with.
     */
    static int btnTextColorEq;

    /**
     * Keypad background of the chosen scheme; setLookAndFeel applies it to each key group when
     * solid is set, and onStop saves it.
     */
    int background_calc;
    //function index
    static Button btFnNum;
    /**
     * Expression-type button; toFunctionUI, toPointsUI and toParamUI label it f, pt or p.
     */
    static Button btF;
    // 1 Function, 2 Parametric, 4 Points
    /**
     * Starts as 1, which is FUNCTION.
     *
     * A value of 2 changes what the "t" key inserts.
     *
     * Sent to the full-screen graph under the key "graphType", which is separate from the indexed
     * "graphTypes" keys.
     *
     * The shown code uses 1 for a single f(x), 2 for separate x and y expressions, and 4 for points,
     * where Solve and Integral draw the graph.
     */
    static int expressionType = FUNCTION;
    int textColor_num;
    int textColor_exp;
    /**
     * Only restored in onCreate and written back in onStop in this file.
     */
    int lineColor;
    int color_inputView;

    /**
     * Label onClick_eqAns puts back on the button after an up-arrow recalculation; the calculate
     * paths reset it to STO.
     */
    static String eqBtnText = "STO";
    /**
     * Vibrator service taken in onCreate; vibrate() uses it only when isVibratorOn is true.
     */
    static Vibrator vibrator;
    // isVibratorOn will be true when the vibrator is on
    static boolean isVibratorOn = false;
    /**
     * Feedback lengths in milliseconds: short for key presses and long when deleteRight restores a
     * cleared expression. vibShort is also saved in onStop.
     */
    static final int VIB_SHORT = 20;
    static final int VIB_LONG = 30;
    static int vibShort = VIB_SHORT;
    static int vibLong = VIB_LONG;
    /**
     * dF0 puts the up arrow on the equals key, and onClick_eqAns reads that label as a request to
     * recalculate.
     */
    public static String arrowUp = "\u2191";
    public static String arrowDown = "\u2193";

    int pCalcRWidth;

    LinearLayout pMainKeys_;
    /**
     * Variables key panel, kept so setLookAndFeel can recolour it.
     */
    private static View pXti;
    public static View pTrans;
    /**
     * Layout weights from integer resources divided by 100, e.g. 40 becomes 0.4. resetUI_port and
     * resetUI_land give the first to the input window and the second to the rest of the screen.
     */
    float weight_inputWindow;
    float weight_other;

    /**
     * Shared parser of the last evaluated expression. calculate(String) sets it up, and
     * displayCalculatedResult and toEulorForms look in its formula for an x to decide whether to
     * add the f(0) label.
     */
    static CExpression f = new CExpression("1");
    static String resultAns = "0";
    /**
     * result holds the formatted value from the last calculate(String) call; result2 adds the
     * modulus with exponential and cis forms on separate HTML lines for toEulorForms.
     */
    static String result;
    static String result2;
    // GraphCanvas Result TextView
    public static TextView tvResult;
    boolean insertInTvResult;
    /**
     * Slots 7 and 8 of the function list; onCreate hides their rows, so only slots 1 to 6 are
     * used.
     */
    public static TextView tvExpr8, tvExpr7;
    static final int DELETE_CHAR_TO_LEFT = -1, MOVE_CURSOR_TO_LEFT = -1;

    /**
     * These equal the request codes 1 and 2 that showQuantities, showConstants and
     * showNumberFormatUI pass and onActivityResult switches on as literals.
     */
    static final int NUMBER_FORMAT_RESULT = 2, CONVERSION_RESULT = 1;
    Color royalBlue;
    /**
     * Red text used for every error message in the result views.
     */
    static int errTextColor = Color.rgb(255, 33, 33);
    //whole area below Input Window
    LinearLayout pBelowInputView;
    public static String deletedExpr = "";
    /**
     * Filled by clearAllExprs with one entry per panel so recallAllExprs can restore them. Only
     * deletedExpressions is written to preferences, so after a restart the results and STO labels
     * are not restored.
     */
    ArrayList<String> deletedExpressions, deletedResults, deletedTextStos;
    /**
     * Result view of the focused panel; focusedEditText and onClick_eqAns reassign it, and
     * onCreate starts it as tvResult.
     */
    TextView current_tvResult;
    LinearLayout pCalc_right;

    /**
     * True only while onBackPressed forwards the press to the selected panel's onClick_etExpr.
     */
    public boolean fromOnBackPressed;
    static boolean hideBtMenu;

    /**
     * Whether the divider views between key groups show; the menu flips it and
     * hide_show_separators applies it.
     */
    private boolean separators;
    ViewGroup pSolution;
    LinearLayout pGraphCanvas;

    // Colors
    private boolean blendDisplayWindowColor;
    /**
     * Scheme name such as "black", "blackPlain" or "gray"; setTextColors reads it to pick the
     * expression colour when blending is on.
     */
    private String selectedBackground;

    // expression copied when no function index is selected
    String f_;

    /**
     * Graph view built in onCreate and added to pGraphCanvas_multiInput. Graph methods set its
     * expressions, types, colour indices and flags, then invalidate it to redraw.
     */
    GraphCanvas gCanvas;
    boolean singleGraph;
    /**
     * Menu id of the chosen colour scheme, restored from preferences. setTextColors switches on it
     * and onPrepareOptionsMenu checks its item.
     */
    int colorSchemeSelectedId;
    /**
     * onCreate sets it to 4, and it is the panel count used only when no saved count exists.
     */
    int numOfInputPanels = 1;

    /**
     * Focused expression field; most editing methods call focusedEditText first to refresh it
     * before reading its text or selection.
     */
    EditText currentEditText;

    int textColor_epi, textColor_deg;
    int textColor_adv, textColor_paran, textColor_opr, textColor_var;
    int textColor_sto, textColor_trig, textColor_inv_trig, textColor_hyp;
    int textColor_inv_hyp;
    int textColor_insert;
    int textColor_Graph;

    String tvResult_prevOrient;
    float textSize_int = 18f;
    int tgleDegRad_textColor = 0;
    boolean showGracePeriodFinishedMessage = true;

    // dp
    public static float height_dp;
    /**
     * Screen size in dp and inches, from the pixel size, density and pixPerIn computed in
     * onCreate.
     */
    public static float width_dp;
    public static float height_in;
    public static float width_in;
    boolean isInitailRun = true;
    boolean isSmallScrn = true;

    /**
     * Labels of the sin and csc keys saved by setFontSizeMode before it turns those keys into +
     * and -, and set back when the mode ends.
     */
    private CharSequence btSin_label, btCsc_label;

    /**
     * Font sizes per key group and orientation, in the units TextView.setTextSize takes by default
     * (scaled pixels). onCreate loads them from preferences, the setTextSize methods add steps to
     * them, and onStop saves them.
     */
    float textSize_result_port;
    float textSize_result_land;
    boolean showBasicCalculator;
    //UI keys' text size
    float textSizeTrig_port;
    float textSizeTrig_land;

    /**
     * Whether four rows of trig/hyperbolic keys and whether the hyperbolic keys show, kept apart
     * for portrait and landscape; onPrepareOptionsMenu and the menu items apply the pair for the
     * current orientation.
     */
    boolean show4RowsOfTrigHypFns_port;
    boolean show4RowsOfTrigHypFns_land;
    boolean showHyperbolicFns_port;
    boolean showHyperbolicFns_land;
    float textSizeNum_port;
    float textSizeNum_land;
    float textSize_expr_port;
    float textSize_expr_land;
    float textSizeFn_port;
    float textSizeFn_land;
    float textSizeIntvl_port;
    float textSizeIntvl_land;
    float textSizeAdv_port;
    float textSizeAdv_land;
    /**
     * insert, deleteRight and backSpace set it to true; value tables, roots, intersections and
     * integrals set it to false.
     */
    boolean automaticCalculation = true;
    /**
     * While true, several long presses change font sizes instead of their usual action;
     * setFontSizeMode relabels those keys.
     */
    boolean fontSizeSettingMode = false;
    boolean orientationChanged;
    boolean kindle = false;
    boolean isSettingTextSize = false;
    /**
     * Flips each time clearAllExprs or recallAllExprs runs, and insert sets it false. A long press
     * of Clear recalls the panels when it is true and clears them otherwise.
     */
    static boolean allCleared;
    /**
     * Hex colour without '#' for the f(0) and p(0) labels; setTextColors resets it to the initial
     * value and some schemes change it.
     */
    String color_fOf0_init = "008700";
    String color_fOf0 = color_fOf0_init;
    // HTML label prefixes shown in the graph canvases
    /**
     * The colour is read when the instance is created, so a later assignment to color_fOf0 does
     * not change these prefixes.
     *
     * setTextColors rebuilds fOf0 and pOf0 once color_fOf0 has been chosen, so the values set here
     * only last until that first call.
     */
    String fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
    String pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";
    String discount = "";

    /**
     * The input panels, each with an expression field, result view, STO button and check box.
     * onCreate restores them from the saved count and texts, and onStop saves them in the same
     * index order.
     */
    InputArrayList inputArrayList;
    /**
     * Panel holding tvResult; displayTvResult and hideTvResult show and hide it together with
     * tvResult.
     */
    static View pResult;
    int numOfFns;
    // index of the multi-input slot being filled
    int fnNum = 0;

    int tgle4Deci = 0;

    /**
     * When true, setUnlicensedColors marks the toolbar, and the analysis methods end with the
     * upgrade notice as on the free build.
     */
    boolean isConvertableToFree = false;
    // pixels per inch
    public float pixPerIn;

    int minutesOnLaunch;

    TextView btCloseGraph;

    String premiumURL = "market://details?id=com.syrotec.a.gCalcD";
    String freeURL = "market://details?id=com.syrotec.a.SciCalc";
    String premiumURL_kindle = "amzn://apps/android?p=com.gcalcd.a.amz";
    String freeURL_kindle = "amzn://apps/android?p=com.gcalcd.a.amzfree";
    /**
     * HTML text of the last error; empty means the last evaluation passed. calculate(View) clears
     * it, and onClick_eqAns shows it when the button reads "?".
     */
    String errMessage = "";
    /**
     * Text removed by clear; deleteRight and backSpace append it back when the field is empty and
     * then empty it.
     */
    private String lastExpr = "";
    /**
     * Three slots, each null until assigned.
     *
     * Index 0 holds the expression, 1 its first derivative and 2 its second, each with the
     * interval appended; graphDers reads the first order + 1 of them.
     */
    String[] exprsDer = new String[3];
    /**
     * Three-space separator placed between an enclosed expression and its interval.
     *
     * Three blanks separate an expression from its interval.
     */
    private String blank = "   ";

    /**
     * Step passed to roots() when scanning an interval for zeros or intersections.
     */
    public double deltaX = 0.1;
    public int[] indecesOf2FnsSelected = new int[2];

    /**
     * Canvas colour toggle; its state is saved as "blackCanvas" and sent to the full-screen graph.
     */
    ToggleButton cbBlackCanvas;
    /**
     * Scrolling container for the input panels, added to inputWindow in onCreate; onStop saves its
     * full-screen scrolling flag.
     */
    ScrollableInputViews scrollableInputViews;
    /**
     * Counter shared by moreFunctions, moreFunctions_long and moreFunctions3. Each press adds one
     * and the remainder picks the label set, so pressing one cycle key changes which set the next
     * one shows.
     */
    private int more;

    /**
     * Main-thread handler created in onCreate; displayDialog posts showDialog through it.
     */
    private Handler mHandler;

    protected String amirFormula = "0.123456789+π";
    /**
     * Loaded from preferences in onCreate. When true, the toolbar gets other titles and colours
     * and the upgrade redirects are skipped. onStop recomputes it by comparing the last panel's
     * text with the formula field above.
     */
    protected boolean skipRedirect = false;
    /**
     * This copies the array reference, not the elements, so a write through either name changes
     * the colors seen by both.
     *
     * This is the same array object as GraphCanvas.colors, not a copy, so changing an entry in
     * either changes both.
     */
    public int[] colors = GraphCanvas.colors;
    /**
     * All eight entries start as 1, FUNCTION, until one is changed.
     *
     * One type code per slot, defaulting to 1 (function). Slots 1–6 use indices 0–5.
     *
     * Per-curve graph type handed to the canvas; the derivative paths set only the first three
     * slots.
     */
    public int[] expressionTypes = {FUNCTION, FUNCTION, FUNCTION, FUNCTION, FUNCTION, FUNCTION, FUNCTION, FUNCTION};
    /**
     * Default checked ids for the quality, input and layout choices.
     *
     * Default choices are the smaller-screen layout and normal graph quality.
     * colorSchemeSelectedId starts at 0 until a scheme is chosen.
     */
    int graphQualitySelectedId = R.id.rbNormal;
    int inputUISelectedID = R.id.cbMltiInputPane;
    int layoutSelectedId = R.id.rbSScreen;

    /**
     * solid gives every key group the scheme background instead of per-group colours; the other
     * two pick the key background drawable and whether the forward-delete key shows.
     */
    private boolean solid = true, isBorderlessButton=false, isForwardspaceShown = true;

    public static int screenId;

    /**
     * Restored in onCreate and written back unchanged in onStop.
     */
    private boolean isLicensed;
    String LVLMessage;

    LinearLayout adLayout;

    //new UI
    int width_inputWindow_clear;

    /**
     * Options menu kept by onCreateOptionsMenu.
     */
    Menu menu;
    MenuItem miShowHypFns_port;
    /**
     * Number of checked panels whose text is a function, refreshed as a side effect of
     * findNumberOfSelectedExprssions; findIntersection needs exactly 2.
     */
    public int numberOfSelectedFunctions;
    /**
     * Container for the graph canvas and the function list; visible while a graph or the list
     * shows and hidden by toNormalView.
     */
    LinearLayout pGraphCanvas_multiInput;
    //pGraphCanvas_multiInput Pane
    LinearLayout pGraphMultiInput;
    /**
     * Set false by insertSufixH and true by removeSuffixH.
     */
    boolean miShowHypFns_port_setEnabled = true;

    // root pane containing Canvas and Canvas multi-input pane
    LinearLayout pBlakWhite_fullScreen;

    Toolbar toolbar;

	/**
	 * Builds the screen in a fixed order: toolbar and colours, screen metrics, panels and graph
	 * canvas, every saved setting from the "setting" preferences, the layout for the current
	 * orientation, the look and font sizes, and last the click and long-press listeners. The
	 * restore loop needs inputArrayList to exist, and setLookAndFeel needs pBelowInputView,
	 * inputWindow and the key panels found first.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Resources res = getResources();
		toolbar = (Toolbar) findViewById(R.id.tbToolbar);
		toolBarColor = ContextCompat.getColor(getApplicationContext(),
				R.color.primary);
		// The free flag picks which title resources the toolbar shows.
		if (isFree) {
			appName = res.getString(R.string.app_name_free);
			appTitle = res.getString(R.string.app_title_free);
			appSubtitle = getString(R.string.app_subtitle_free);
		} else {
			appName = res.getString(R.string.app_name);
			appTitle = res.getString(R.string.app_title);
			appSubtitle = getString(R.string.app_subtitle);
		}
		toolbar.setBackgroundColor(toolBarColor);
		toolbar.setTitle(appTitle);
		toolbar.setSubtitle(appSubtitle);
		// White at alpha 180 and 150 of 255, so the title is a little brighter than the subtitle;
		// children 0 and 1 of the toolbar are cast to TextView to take them.
		textColor_title = Color.argb(180, 255, 255, 255);
		textColor_subTitle = Color.argb(150, 255, 255, 255);
		((TextView) toolbar.getChildAt(0)).setTextColor(textColor_title);
		((TextView) toolbar.getChildAt(1)).setTextColor(textColor_subTitle);

		// The toolbar becomes the action bar only after its colour and titles are set.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Resource defaults; the preference reads further down may replace the text colours.
		colorMain = ContextCompat.getColor(getApplicationContext(),
				R.color.background_numeric);
		current_etExpr_textColor = ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_et_expr);
		current_tvResult_textColor = ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_tv_result);
		btnTextColorEq = ContextCompat.getColor(getApplicationContext(),
				R.color.textcolor_sto);

		// arrows
		ImageButton btArrowR = (ImageButton) findViewById(R.id.btArrowR);
		btArrowR.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
		ImageButton btArrowL = (ImageButton) findViewById(R.id.btArrowL);
		btArrowL.setImageResource(R.drawable.ic_arrow_back_black_24dp);
		// The forward-delete key is hidden below Honeycomb; forwardspaceShown later only shows a
		// toast on those versions.
		ImageButton btDelete = (ImageButton) findViewById(R.id.btArrowRight_x);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			btDelete.setVisibility(View.GONE);
		} else {
			btDelete.setImageResource(R.drawable.ic_backspace_r180_white_24dp);
		}
		ImageButton btBackspace = (ImageButton) findViewById(R.id.btArrowLeft_x);
		btBackspace.setImageResource(R.drawable.ic_backspace_white_24dp);
		// Each test masks screenLayout with SCREENLAYOUT_SIZE_MASK and compares it with one
		// category, so at most one flag is true.
		isNormalScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
		isSmallScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		isLargeScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		isXLargeScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		getWindowManager().getDefaultDisplay();

		// Default key text sizes in pixels from dimension resources.
		fnTextSize = res.getDimension(R.dimen.textSize_fns);
		advTextSize = res.getDimension(R.dimen.textSize_adv);
		numTextSize = res.getDimension(R.dimen.textSize_num);

		// accurate pixs per inch
		DisplayMetrics dm = res.getDisplayMetrics();
		screenDensity = dm.density;
		// Pixels per inch estimated as density times DENSITY_DEFAULT (160): density 2 gives 320,
		// so a 1080-pixel wide screen is 3.375 inches.
		pixPerIn = Calculator.screenDensity * DisplayMetrics.DENSITY_DEFAULT; // dpi
		scrnWidth = dm.widthPixels;
		scrnHeight = dm.heightPixels;
		// Width and height in inches and in dp; height_dp decides below whether the toolbar is
		// hidden on normal portrait screens.
		width_in = scrnWidth / pixPerIn;
		height_in = scrnHeight / pixPerIn;
		width_dp = scrnWidth / screenDensity;
		height_dp = scrnHeight / screenDensity;

		showBasicCalculator = isLandscape && isSmallScrnCatg
				&& !(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
		showBasicCalculator = false;
		btCloseGraph = new Button(this);
		if (showBasicCalculator) {
			Toast.makeText(getApplicationContext(),
					"On small size screens you can see the full calculator in portrait orinentation.",
					Toast.LENGTH_LONG).show();
			toolbar.setVisibility(View.GONE);
		}

		// The menu button is hidden; the toolbar is also removed on small portrait screens and on
		// normal portrait screens shorter than 530 dp.
		findViewById(R.id.btMenu).setVisibility(View.GONE);
		if (isSmallScrnCatg && !isLandscape) {
			hideToolbar();
		}
		else if (isNormalScrnCatg && !isLandscape
				&& (height_dp < 530)) {
			hideToolbar();
		}

		Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		mHandler = new Handler();
		// The full build hides the ad area and the theta key; the free one shows theta.
		if (!isFree) {
			findViewById(R.id.pAd).setVisibility(View.GONE);
			findViewById(R.id.btTheta).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btTheta).setVisibility(View.VISIBLE);
		}

		// tvResult also becomes current_tvResult until focusedEditText points it at a panel's own
		// result view.
		tvResult = (TextView) findViewById(R.id.tvResult);
		tvResult.setMovementMethod(LinkMovementMethod.getInstance());
		current_tvResult = tvResult;
		pGraphCanvas_multiInput = (LinearLayout) findViewById(R.id.pGraphCanvas_multiInput);
		pBlakWhite_fullScreen = (LinearLayout) findViewById(R.id.pBlakWhite_fullScreen);
		pGraphMultiInput = (LinearLayout) findViewById(R.id.pGraphMultiInput);
		pMainKeys = findViewById(R.id.pMainKeys);
		pXti = findViewById(R.id.pXti);
		cbBlackCanvas = (ToggleButton) findViewById(R.id.cbBlackCanvas);
		// The canvas is created here but only added to its container further down, after the
		// restore.
		gCanvas = new GraphCanvas(this);
		pResult = findViewById(R.id.pResult_Eq);
		btF = (Button) findViewById(R.id.btExprType);
		// Default panel count, used only when preferences hold no "inputArrayList_size".
		numOfInputPanels = 4;		
		
		
		// Panels live inside the scrolling view, which goes into the input window.
		scrollableInputViews = new ScrollableInputViews(this, this);
		inputWindow = (LinearLayout) findViewById(R.id.pInputWindow);
		inputWindow.addView(scrollableInputViews);

		// Private preferences file shared with onStop, which writes the same keys.
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);

		// Other toolbar titles and colours; the status bar colour is set only on Lollipop and
		// later, where setStatusBarColor exists.
		skipRedirect = settings.getBoolean("skipRedirect", false);
		if (skipRedirect) {
			toolbar.setBackgroundColor(Color.rgb(117, 135, 180));
			if (isFree) {
				toolbar.setTitle(R.string.Hossein);
				toolbar.setSubtitle(R.string.MJL);
			} else {
				toolbar.setTitle(R.string.AMIR);
				toolbar.setSubtitle(R.string.Rashedi);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
				getWindow().setStatusBarColor(Color.rgb(54, 96, 192));		
		}

		// Each default is a dimension in pixels divided by density, and a saved value wins, e.g.
		// 27 px at density 1.5 gives 18.
		float textSizeIntvl_port_initialValue = res.getDimension(R.dimen.textSize_btExprType)
				/ Calculator.screenDensity;
		textSizeIntvl_port = settings.getFloat("textSizeIntvl_port",
				textSizeIntvl_port_initialValue);
		float textSizeAdv_port_initialValue = res.getDimension(R.dimen.textSize_adv)
				/ Calculator.screenDensity;
		textSizeAdv_port = settings.getFloat("textSizeAdv_port",
				textSizeAdv_port_initialValue);

		float textSizeNum_port_initialValue = res.getDimension(R.dimen.textSize_num)
				/ Calculator.screenDensity;
		textSizeNum_port = settings.getFloat("textSizeNum_port",
				textSizeNum_port_initialValue);

		float textSizeFn_port_initialValue = res.getDimension(R.dimen.textSize_fns)
				/ Calculator.screenDensity;
		textSizeFn_port = settings.getFloat("textSizeFn_port",
				textSizeFn_port_initialValue);

		float textSizeTrig_port_initialValue = res.getDimension(R.dimen.textSize_fns)
				/ Calculator.screenDensity;
		textSizeTrig_port = settings.getFloat("textSizeTrig_port",
				textSizeTrig_port_initialValue);
		
		
		float textSize_expr_port_init = getResources().getDimension(R.dimen.textSize_expr) / Calculator.screenDensity;
		textSize_expr_port = settings.getFloat("textSize_expr_port", textSize_expr_port_init);
		
		float textSize_result_port_init = getResources().getDimension(R.dimen.textSize_result) / Calculator.screenDensity;
		textSize_result_port = settings.getFloat("textSize_result_port", textSize_result_port_init);
		

		// Landscape sizes start from the same resources as portrait but are stored under their own
		// keys, so each orientation keeps its own adjustments.
		float textSizeIntvl_land_initialValue = res.getDimension(R.dimen.textSize_btExprType)
				/ Calculator.screenDensity;
		textSizeIntvl_land = settings.getFloat("textSizeIntvl_land",
				textSizeIntvl_land_initialValue);
		float textSizeAdv_land_initialValue = res.getDimension(R.dimen.textSize_adv)
				/ Calculator.screenDensity;
		textSizeAdv_land = settings.getFloat("textSizeAdv_land",
				textSizeAdv_land_initialValue);

		float textSizeNum_land_initialValue = res.getDimension(R.dimen.textSize_num)
				/ Calculator.screenDensity;
		textSizeNum_land = settings.getFloat("textSizeNum_land",
				textSizeNum_land_initialValue);

		float textSizeFn_land_initialValue = res.getDimension(R.dimen.textSize_fns)
				/ Calculator.screenDensity;
		textSizeFn_land = settings.getFloat("textSizeFn_land",
				textSizeFn_land_initialValue);

		float textSizeTrig_land_initialValue = res.getDimension(R.dimen.textSize_fns)
				/ Calculator.screenDensity;
		textSizeTrig_land = settings.getFloat("textSizeTrig_land",
				textSizeTrig_land_initialValue);
		
		float textSize_expr_land_init = getResources().getDimension(R.dimen.textSize_expr) / Calculator.screenDensity;
		textSize_expr_land = settings.getFloat("textSize_expr_land", textSize_expr_land_init);
		
		float textSize_result_land_init = getResources().getDimension(R.dimen.textSize_result) / Calculator.screenDensity;
		textSize_result_land = settings.getFloat("textSize_result_land", textSize_result_land_init);
		

		// Look-and-feel flags, each defaulting as its field does.
		solid = settings.getBoolean("solid", true);
		blendDisplayWindowColor = settings.getBoolean("blendDisplayWindowColor", false);
		isBorderlessButton = settings.getBoolean("isBorderlessButton", false);
		isForwardspaceShown = settings.getBoolean("isForwardspaceShown", true);
		separators = settings.getBoolean("separators", false);
		
		// Saved text colours with resource defaults; setLookAndFeel below calls setTextColors,
		// which recomputes most of them from the scheme.
		current_etExpr_textColor = settings.getInt("current_etExpr_textColor", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_et_expr));
		current_tvResult_textColor = settings.getInt("current_tvResult_textColor", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_tv_result));
		textColor_sto = settings.getInt("textColor_sto", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_sto));
		textColor_adv = settings.getInt("textColor_adv", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_adv));
		textColor_var = settings.getInt("textColor_var", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_var));
		textColor_num = settings.getInt("textColor_num", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_num));
		textColor_epi = settings.getInt("textColor_epi", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_epi));
		textColor_opr = settings.getInt("textColor_opr", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_operators));
		textColor_exp = settings.getInt("textColor_exp", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_exp));
		textColor_trig= settings.getInt("textColor_trig", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_trig));
		textColor_inv_trig= settings.getInt("textColor_inv_trig", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_inv_trig));
		textColor_trig= settings.getInt("textColor_trig", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_trig));	
		textColor_hyp= settings.getInt("textColor_hyp", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_hyp));	
		textColor_inv_hyp= settings.getInt("textColor_inv_hyp", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_inv_hyp));			
		textColor_deg= settings.getInt("textColor_deg", ContextCompat.getColor(
				getApplicationContext(), R.color.textcolor_deg));	
		
		// Reset flags decide whether updateUI_port and updateUI_land use the default weights or
		// the saved height and width.
		InputArrayList.isReset_port = settings.getBoolean("isReset_port", true);
		InputArrayList.isReset_land = settings.getBoolean("isReset_land", true);		
		isMultiInputPane = settings.getBoolean("isMultiInputPane", true);
			
		isLicensed = settings.getBoolean("isLicensed", false);
		
		// The saved panel count wins over numOfInputPanels once one has been stored.
		int inputArrayList_numOPanels;
		inputArrayList_numOPanels = settings.getInt("inputArrayList_size", numOfInputPanels);
		inputArrayList = new InputArrayList(this, inputArrayList_numOPanels);		
		
		// Lists for clearAllExprs and recallAllExprs; only deletedExpressions is refilled from
		// preferences below.
		deletedExpressions = new ArrayList<String>();
		deletedResults = new ArrayList<String>();
		deletedTextStos = new ArrayList<String>();
		
		
		// Restores each panel's expression, STO label, result and check box under keys indexed
		// from 0, and rebuilds deletedExpressions in the same order so recallAllExprs can use it.
		for (int i = 0; i < inputArrayList_numOPanels; i++) {
			final String inputExpr = settings.getString(
					"inputExpr" + i, "");
			final String inputExprDeleted = settings.getString(
					"deletedExpressions" + i, "");
			final String tvResultText = settings.getString("tvResultText"
					+ i, "");
			final String btStoText = settings.getString("btStoText" + i,
					"");
			inputArrayList.get(i).etExpr.setText(inputExpr);
			inputArrayList.get(i).btSto.setText(btStoText);
			inputArrayList.get(i).tvResult.setText(tvResultText);
			deletedExpressions.add(inputExprDeleted);			
			
			// ignoreChanged_cbExpr is true only while this restore calls setChecked, and false
			// again right after.
			inputArrayList.get(i).ignoreChanged_cbExpr = true;			
			boolean cbExprIsChecked = settings.getBoolean(
					"cbExprIsChecked"+i, false); 
			inputArrayList.get(i).cbExpr.setChecked(cbExprIsChecked);
			inputArrayList.get(i).ignoreChanged_cbExpr = false;
		}


		// previous heights
		inputWindow_clear = (LinearLayout) findViewById(R.id.pCalc_left);
		pCalc_right = (LinearLayout) findViewById(R.id.pIx_MainKeys_g);

		// 0 when nothing was saved; these sizes are used only when the reset flags are false.
		height_inputWindow = settings.getInt("height_inputWindow", 0);

		width_inputWindow_clear = settings.getInt("width_inputWindow_clear", 0);

		// Full-screen scrolling is on unless saved otherwise.
		scrollableInputViews.isFullScreenScrolling = settings.getBoolean(
				"isFullScreenScrolling", true);

		// Trig/hyperbolic layout flags per orientation; onPrepareOptionsMenu applies them.
		show4RowsOfTrigHypFns_port = settings.getBoolean("show4RowsOfTrigHypFns_port", false);
		showHyperbolicFns_port = settings.getBoolean("showHyperbolicFns_port", false);
		show4RowsOfTrigHypFns_land = settings.getBoolean("show4RowsOfTrigHypFns_land", false);
		showHyperbolicFns_land = settings.getBoolean("showHyperbolicFns_land", false);

		isJforI = settings.getBoolean("isJforI", false);
		if (isJforI) {
			((TextView) findViewById(R.id.btI)).setText("j");
		} else {
			((TextView) findViewById(R.id.btI)).setText("i");
		}
		isAngleForCis = settings.getBoolean("isAngleForCis", true);
		if (isAngleForCis) {
			((TextView) findViewById(R.id.btCis)).setText("\u2220");
		} else {
			((TextView) findViewById(R.id.btCis)).setText("cis");
		}

		// Vibration is off unless saved on.
		isVibratorOn = settings.getBoolean("isVibratorOn", false);
		// Default radio ids for NumberFormatUI: default notation and 4 decimal places.
		id_checkedFSE = settings.getInt("id_checkedFSE",
				R.id.rbDefaultNotation);
		id_checkedDecimalPlaces = settings.getInt("id_checkedDecimalPlaces",
				R.id.rbDp4);
		
		// Black input view and dark-gray lines as defaults.
		int color_inputView_default = Color.rgb(0, 0, 0);
		background_calc_default = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
		int lineColor_default = Color.rgb(30, 30, 30);
		
		

		color_inputView = settings.getInt("color_inputView", color_inputView_default);
		background_calc = settings.getInt("background_calc", background_calc_default);
		lineColor = settings.getInt("lineColor", lineColor_default);
		// The black scheme is the default until another is saved.
		int colorSchemeSelectedId_default = R.id.mnBlackScheme;
		colorSchemeSelectedId = settings.getInt("colorSchemeSelectedId", colorSchemeSelectedId_default);

		selectedBackground = settings.getString("selectedBackground", "black");
		
		((CheckBox) findViewById(R.id.cbf1)).setChecked(settings.getBoolean("cbF1", false));
		((CheckBox) findViewById(R.id.cbf2)).setChecked(settings.getBoolean("cbF2", false));
		((CheckBox) findViewById(R.id.cbf3)).setChecked(settings.getBoolean("cbF3", false));
		((CheckBox) findViewById(R.id.cbf4)).setChecked(settings.getBoolean("cbF4", false));
		((CheckBox) findViewById(R.id.cbf5)).setChecked(settings.getBoolean("cbF5", false));
		((CheckBox) findViewById(R.id.cbf6)).setChecked(settings.getBoolean("cbF6", false));
		
		((TextView)findViewById(R.id.cbf1)).setText(settings.getString("cbf1", getString(R.string.labelF1)));
		((TextView)findViewById(R.id.cbf2)).setText(settings.getString("cbf2", getString(R.string.labelF2)));
		((TextView)findViewById(R.id.cbf3)).setText(settings.getString("cbf3", getString(R.string.labelF3)));
		((TextView)findViewById(R.id.cbf4)).setText(settings.getString("cbf4", getString(R.string.labelF4)));
		((TextView)findViewById(R.id.cbf5)).setText(settings.getString("cbf5", getString(R.string.labelF5)));
		((TextView)findViewById(R.id.cbf6)).setText(settings.getString("cbf6", getString(R.string.labelF6)));
		
		((TextView)findViewById(R.id.tvExpr1)).setText(settings.getString("tvExpr1", ""));
		((TextView)findViewById(R.id.tvExpr2)).setText(settings.getString("tvExpr2", ""));
		((TextView)findViewById(R.id.tvExpr3)).setText(settings.getString("tvExpr3", ""));
		((TextView)findViewById(R.id.tvExpr4)).setText(settings.getString("tvExpr4", ""));
		((TextView)findViewById(R.id.tvExpr5)).setText(settings.getString("tvExpr5", ""));
		((TextView)findViewById(R.id.tvExpr6)).setText(settings.getString("tvExpr6", ""));
		((TextView)findViewById(R.id.tvExpr7)).setText(settings.getString("tvExpr7", ""));
		((TextView)findViewById(R.id.tvExpr8)).setText(settings.getString("tvExpr8", ""));

		// The saved canvas colour is applied to the canvas and the toggle shows the same state.
		boolean blackCanvas = settings.getBoolean("blackCanvas", false);
		gCanvas.changeCanvasColor(blackCanvas);
		if (blackCanvas)
			cbBlackCanvas.setChecked(true);
		else cbBlackCanvas.setChecked(false);
		// Separators start hidden; hide_show_separators below shows them again if the saved flag
		// is set.
		hideSeparators();

		pBelowInputView = (LinearLayout) findViewById(R.id.pBelowInputWindow);
		// Portrait gives the canvas a fixed height from resources; landscape gives it height 0 and
		// weight 1 so it fills the space left.
		int height_gCanvas = (int) res.getDimension(R.dimen.height_gCanvas);
		if (isLandscape) {
			gCanvas.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					0, 1));
		} else {
			gCanvas.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height_gCanvas, 1));
		}
		// The canvas, its container and the function list start hidden until a graph is drawn.
		pGraphCanvas_multiInput.addView(gCanvas);
		pGraphCanvas_multiInput.setVisibility(View.GONE);
		gCanvas.setVisibility(View.GONE);
		pGraphMultiInput.setVisibility(View.GONE);
		// Buttons for the slot index and the canvas toggle.
		btFnNum = (Button) findViewById(R.id.btExprIndex);
		cbBlackCanvas = (ToggleButton) findViewById(R.id.cbBlackCanvas);
		// Linkify finds links in the result, and the link movement method set last replaces the
		// scrolling one so the links can be tapped.
		current_tvResult.setMovementMethod(new ScrollingMovementMethod());
		Linkify.addLinks(current_tvResult, Linkify.ALL);
		current_tvResult.setMovementMethod(LinkMovementMethod.getInstance());

		((TextView)findViewById(R.id.cbf1)).setTextColor(colors[0]);
		((TextView)findViewById(R.id.cbf2)).setTextColor(colors[1]);
		((TextView)findViewById(R.id.cbf3)).setTextColor(colors[2]);
		((TextView)findViewById(R.id.cbf4)).setTextColor(colors[3]);
		((TextView)findViewById(R.id.cbf5)).setTextColor(colors[4]);
		((TextView)findViewById(R.id.cbf6)).setTextColor(colors[5]);
		((TextView)findViewById(R.id.cbf7)).setTextColor(colors[6]);
		((TextView)findViewById(R.id.cbf8)).setTextColor(colors[7]);
		// Slots 7 and 8 and their rows are hidden, leaving six slots in the function list.
		findViewById(R.id.cbf7).setVisibility(View.GONE);
		findViewById(R.id.cbf8).setVisibility(View.GONE);

		tvExpr7 = (TextView) findViewById(R.id.tvExpr7);
		tvExpr8 = (TextView) findViewById(R.id.tvExpr8);
		findViewById(R.id.multiInputRow7).setVisibility(View.GONE);
		findViewById(R.id.multiInputRow8).setVisibility(View.GONE);
		
		pTrans = findViewById(R.id.pTrans);

		 // The vibrator is fetched before any key can call vibrate().
		 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// setupFreeVersion hides the promotional text and the upgrade key on the free build.
		if (isFree) setupFreeVersion();


		// The panel list joins the scrolling view after its texts are restored.
		scrollableInputViews.addView(inputArrayList.pPanels_pControls);

		// Weights are stored as percentages in resources, e.g. 40 gives 0.4.
		weight_inputWindow = res
				.getInteger(R.integer.weight_inputWindow) / 100f;
		weight_other = res
				.getInteger(R.integer.weight_other) / 100f;


		// Landscape labels the resize buttons ← and → and applies widths; portrait applies
		// heights.
		if (isLandscape) {
			inputArrayList.btDecrH.setText("\u2190");
			inputArrayList.btIncrH.setText("\u2192");
			updateUI_land();

		} else {
			updateUI_port();
		}

		// Look, separators, key borders, forward-delete key and font sizes are applied once every
		// view and flag exists; setTextSize(0) reapplies the loaded sizes without changing them.
		setLookAndFeel(background_calc);
		hide_show_separators();
		setButtonBorder(isBorderlessButton);
		forwardspaceShown(isForwardspaceShown);
		setTextSize(0);

		// The equals key goes through onClick_eqAns, which reads its label to choose the action.
		findViewById(R.id.btEq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_eqAns(v);
			}
		});

		// Returning false leaves the long press to the default handling.
		tvResult.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		findViewById(R.id.btI).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				toEulorForms();
				if (isMultiInputPane)
				displayTvResult();
				return true;
			}
		});		
		findViewById(R.id.btCis).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				toEulorForms();
				if (isMultiInputPane)
				displayTvResult();
				return true;
			}
		});		
		// Long press of E inserts "E(" instead of the key text.
		findViewById(R.id.btE).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				insert("E(");
				return true;
			}
		});

		// A long press of Clear alternates: the first clears every panel, the next restores them.
		findViewById(R.id.btClear).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (allCleared) recallAllExprs();				
				else clearAllExprs();
				return true;
			}
		});    
	// Both delete keys consume the long press without any action.
	findViewById(R.id.btArrowLeft_x).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
            return true;			
		}
	}); 
    findViewById(R.id.btArrowRight_x).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
            return true;			
		}
	});    
    // Long press of ← puts the cursor at the start; long press of → puts it at the length of
    // getExpr(), which ends before any interval.
    findViewById(R.id.btArrowL).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			currentEditText.setSelection(0);
			return true;			
		}
	});    
    findViewById(R.id.btArrowR).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			currentEditText.setSelection(getExpr().length());
			return true;			
		}
	});
    // Long press of ) wraps the expression in brackets with Function.enclose. It acts only when
    // errMessage is blank and indexOfMatchingRP does not return -2.
    findViewById(R.id.btRP).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			((TextView)findViewById(R.id.btEq)).getText();
			if (errMessage.trim().equals("")) { // enclose the expression
				Editable edExpr = currentEditText.getText();
				String expr_ = edExpr.toString().trim();
				String expr = getExpr();
				int enclosed = Function.indexOfMatchingRP(getExpr());
                if (enclosed != -2) {
                	edExpr.clear();
                	// When the field held only the expression, the enclosed text replaces it;
                	// otherwise the interval is added back after three blanks and the cursor goes
                	// to the end of the expression.
                	if (expr.equals(expr_)) edExpr.append( Function.enclose(expr) );
                	else {
                	edExpr.append( Function.enclose(expr) + blank + getIntvl());
                	    currentEditText.setSelection(getExpr().length());
                	}
                }
            }
			return true;
		}
	});      
    // Long press of ( moves the cursor one place left.
    findViewById(R.id.btLP).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Calculator.this.moveCurserLeft(v);
			return true;
		}
	});   
    // Long press of 1 types the imaginary unit over the selection, i or j as set; the selection
    // ends are ordered first.
    findViewById(R.id.bt1).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int start = currentEditText.getSelectionStart();
			int end = currentEditText.getSelectionEnd();
			Editable edExpr = currentEditText.getText();
			if (isJforI)
				edExpr.replace(Math.min(start, end), Math.max(start, end), "j");
			else
			    edExpr.replace(Math.min(start, end), Math.max(start, end), "i");
			return true;					
		}
	});        
    // Long presses of the digits insert reciprocals through insertAC_Long, e.g. long pressing 4
    // inserts (1/4); 0, π and ÷ have their own texts there.
    findViewById(R.id.bt2).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt3).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt4).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt5).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt6).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt7).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt8).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt9).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.bt0).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});        
    findViewById(R.id.btPi).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}});
    findViewById(R.id.btDiv).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insertAC_Long(v); return true;}}); 
    // Long press of ^ starts an interval after the expression.
    findViewById(R.id.btPower).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			appendIntvl_eqSign();
			return true;
		}});
    // Long press of the point inserts a comma and space.
    findViewById(R.id.btPt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insert(", "); return true; 
		}});
    // Long presses of function keys graph that function alone on the default interval, e.g. sin
    // graphs "sin(x)" followed by GraphCanvas.dfltInterval. expressionType is FUNCTION only during
    // showGraph and is then put back, so the panel keeps its own type.
    findViewById(R.id.btSin).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// In font-size mode sin and csc raise and lower the trig key size instead of graphing.
			if (fontSizeSettingMode) {setTextSizeTrig(1); vibrate();}
			else {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			}
			return true; 
		}});
    findViewById(R.id.btCos).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; 
		}});
    findViewById(R.id.btTan).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCsc).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeTrig(-1); vibrate();}
			else {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			}
			return true; }});
    findViewById(R.id.btSec).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCot).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btSinh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate(vibShort);
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; 
		}}); 
    findViewById(R.id.btCosh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; 
			}}); 
    findViewById(R.id.btTanh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});  
    findViewById(R.id.btCsch).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btSech).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCoth).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btASin).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACos).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btATan).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACsc).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btASec).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btACot).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btASinh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACosh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btATanh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACsch).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btASech).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btACoth).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});       
    findViewById(R.id.btSqrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btAbs).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});      
    findViewById(R.id.btExp).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// In font-size mode exp and ln raise and lower the function key size instead of
			// graphing.
			if (fontSizeSettingMode) {setTextSizeFn(1); vibrate();}
			else {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			}
			return true; 
		}});   
    findViewById(R.id.btLn).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
		if (fontSizeSettingMode) {setTextSizeFn(-1); vibrate();}
		else {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
		}
			return true; 
		}});
    findViewById(R.id.btLog).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btLog2).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btSqrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCbrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			// The cube-root key graphs with the ³√ text, the same one insertAC_LP inserts for this
			// key, instead of its label.
			txt = "\u00B3\u221A";
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btRound).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btFloor).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCeil).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btGammma).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btPsi).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btFactorial).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = FUNCTION;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});             
 
    // In font-size mode + raises every group's size; otherwise it opens the constants screen.
    findViewById(R.id.btPlus).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			if (fontSizeSettingMode) setTextSize(1);
			else showConstants(v);
			return true; 
    }}); 
    // Long press of × opens the quantities screen with the focused value.
    findViewById(R.id.btMultiply).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			showQuantities(v);
			return true; 
    }});
    findViewById(R.id.btX).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			showMultiFunctionInputPanel();
			return true; 
    }});
    // Long press of Graph opens the function list on the free build and graphs every checked panel
    // on the full build.
    findViewById(R.id.btGraph).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (isFree) showMultiFunctionInputPanel();
			else drawMultiGraphs();
			return true; 
    }});         
    // Long press of Solve looks for intersections on the full build only.
    findViewById(R.id.btSolve).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (!isFree) findIntersection();
			return true;}});
    // In font-size mode - lowers every group's size; otherwise the long press does nothing.
    findViewById(R.id.btMinus).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (fontSizeSettingMode) {setTextSize(-1);}							
			return true; 
    }});      
    // Comma and semicolon raise and lower the advanced key size in font-size mode.
    findViewById(R.id.btComma).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeAdv(1);}							
			return true; 
    }});  
    findViewById(R.id.btSemicol).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeAdv(-1);}							
			return true; 
    }});      
    findViewById(R.id.btX).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeNum(1);}
			else showMultiFunctionInputPanel();
			return true; 
    }});
    // t lowers the number key size in font-size mode, as x raises it.
    findViewById(R.id.btT).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeNum(-1);}							
			return true; 
    }});
    // Format and interval keys raise and lower the recall/interval key size in font-size mode.
    findViewById(R.id.btFormat).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeIntvl(1);}							
			return true; 
    }});      
    findViewById(R.id.btIntvl).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (fontSizeSettingMode) {setTextSizeIntvl(-1);}							
			return true; 
    }});      
	}

    /**
     * Removes the toolbar from the layout; onCreate calls it for short portrait screens.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Hides the nine divider views; showSeparators shows the same nine.
     */
    public void hideSeparators() {
        findViewById(R.id.vr_before_adv).setVisibility(View.GONE);
        findViewById(R.id.vr_after_vars).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.GONE);
        findViewById(R.id.vr_before_trig).setVisibility(View.GONE);
        findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.GONE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.GONE);
    }

    public void showSeparators() {
        findViewById(R.id.vr_before_adv).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_after_vars).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_before_trig).setVisibility(View.VISIBLE);
        findViewById(R.id.vr_after_trig).setVisibility(View.VISIBLE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.VISIBLE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.VISIBLE);
    }


    /**
     * Landscape split: default weights after a reset, else the saved pixel width for the input
     * side with weight 0 while the keys take the rest with weight 1.
     */
    public void updateUI_land() {
        if (InputArrayList.isReset_land) {
            resetUI_land();
        } else {
            inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
                    width_inputWindow_clear, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        }
    }

    /**
     * Width 0 with weights makes the two sides share the row by the resource weights, e.g. 0.4 and
     * 0.6 give 40% and 60%.
     */
    public void resetUI_land() {
        inputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight_inputWindow));

        pCalc_right.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight_other));
    }

    /**
     * Portrait split: default weights after a reset, else the saved pixel height for the input
     * window with weight 0 while the lower area takes the rest.
     */
    public void updateUI_port() {
        if (InputArrayList.isReset_port) {
            resetUI_port();
        } else {
            inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height_inputWindow, 0.0F));
            pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        }
    }

    /**
     * Height 0 with weights shares the column by the resource weights.
     */
    public void resetUI_port() {
        inputWindow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_inputWindow));
        pBelowInputView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_other));
    }

    /**
     * Refreshes the focused field first so "E(" lands in the selected panel.
     */
    public void insertE() {
        currentEditText = focusedEditText();
        insert("E(");
    }

    /**
     * Hides the promotional text on the canvas and the upgrade key, and darkens the comment key
     * text.
     */
    public void setupFreeVersion() {
        gCanvas.showPromotionalText = false;
        findViewById(R.id.btUpgrade).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btCom)).setTextColor(Color.BLACK);
    }

    /**
     * Marks the toolbar red with an "UNLICENSED" subtitle only when isConvertableToFree is set.
     */
    public void setUnlicensedColors() {
        if (isConvertableToFree) {
            toolbar.setSubtitle("UNLICENSED");
            ((TextView) toolbar.getChildAt(1)).setTextColor(Color.BLACK);
            ((TextView) toolbar.getChildAt(2)).setTextColor(Color.YELLOW);
            toolbar.setBackgroundColor(Color.RED);
        }
    }

    /**
     * Checks the focused field's point list.
     */
    void checkPoints() {
        checkPoints(getExpr());
    }
    /**
     * Validates a point list such as "1, 2; 3, 4" without drawing it. Text after "intvl=" is
     * dropped, variables and i or j are rejected, then each ';' token must hold a comma and both
     * parts must parse. Errors go to errMessage and turn STO into "?".
     */
    private void checkPoints(String expr) {
        current_tvResult.setText("");
        if (expr.indexOf("intvl=") >= 0) {
            expr = expr.substring(0, expr.indexOf("intvl="));
        }

        // Commas and semicolons become '+' so the whole list can be scanned for x, y, t, r or θ as
        // one expression.
        if (Function.hasVar(expr.replace(',', '+').replace(';', '+'), "xytr\u03b8")) {
            errMessage = "<font color=red>Point components can not contain variables</font> ";
            current_tvResult.setTextColor(Color.rgb(130, 130, 130));
            btSto.setTextColor(Color.RED);
            btSto.setText("?");
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText(Html.fromHtml("Error!"));
        }else if(CExpression.hasVar(getExpr(),"ij")){
            errMessage = "<font color=red>Point components can not contain imaginary numbers</font> ";
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Error!");
        }else{
            // Tokens are split at ';', e.g. "1, 2; 3, 4" gives "1, 2" and " 3, 4", and each is
            // split at its first comma.
            StringTokenizer tokenizer = new StringTokenizer(expr, ";");
            StringBuffer token = new StringBuffer();
            int ptNum = 0;
            int index;
            while (tokenizer.hasMoreTokens()) {
                ptNum++;
                Function.setBuffer(token, tokenizer.nextToken());

                index = token.toString().indexOf(",");

                // A token without a comma lacks a component and is reported by its 1-based number,
                // e.g. "5" as the second token gives Point_2.
                if (index < 0) {
                    errMessage = "Point_" + ptNum + ":   A component  missing " + token.toString();
                    btSto.setTextColor(Color.RED);
                    btSto.setText(R.string.qsMark);
                } else if (index >= 0) {
                    try {
                        // valueAt(1.0) only proves the part parses; the value is not kept. Both
                        // parts are tried, so a bad y replaces the message of a bad x.
                        new Function(token.toString().substring(0, index)).valueAt(1.0);
                    } catch (InvalidFunctionExpressionException ifee) {
                        errMessage = "Point: x" + ptNum + ":  " + ifee.getMessage();
                        btSto.setTextColor(Color.RED);
                        btSto.setText(R.string.qsMark);
                    }
                    try {
                        new Function(token.toString().substring(index + 1)).valueAt(1.0);
                    } catch (InvalidFunctionExpressionException ifee) {
                        errMessage = "Point: y" + ptNum + ": " + ifee.getMessage();
                        btSto.setTextColor(Color.RED);
                        btSto.setText(R.string.qsMark);
                    }
                }
                // Point lists show no value; the result text is greyed.
                current_tvResult.setTextColor(Color.rgb(130, 130, 130));
            }
        }
    }

    /**
     * Rewrites the focused field through appendDefaultIntvlTo so it carries an interval when its
     * type needs one.
     */
    public void appendDefultIntvl() {
        appendDefultIntvl(false);
    }

    // append default interval if interval not on string
    public void appendDefultIntvl(boolean alsoToConst) {
        // The trimmed field text is the input; the rewritten text replaces it whole.
        Editable edExpr = currentEditText.getText();
        String str = edExpr.toString().trim();

        str = appendDefaultIntvlTo(str, alsoToConst);

        // The selected panel's check state is read before editing and set again after, if it was
        // checked.
        CheckBox cbExpr = inputArrayList.get(InputArrayList.selectedIndex).cbExpr;
        boolean cbExpr_checkState = cbExpr.isChecked();

        edExpr.clear();
        edExpr.append(str);

        if (cbExpr_checkState) {
            cbExpr.setChecked(true);
        }
    }

    public String appendDefaultIntvlTo(String fStr) {
        return appendDefaultIntvlTo(fStr, false);
    }

    /**
     * Normalises spacing and makes sure the text carries the interval its type needs. White space
     * is removed and ", " and ";  " restored; an existing interval is kept after three blanks, or
     * dropped for points; otherwise a default is added: the function one when x appears or
     * alsoToConst is set, the parametric one for pairs, none for points.
     */
    public String appendDefaultIntvlTo(String fStr, boolean alsoToConst) {
        String s = Function.deleteWhiteSpace(fStr);//TODO check if needed.

        if (s.indexOf(",") >= 0) {
            s = Function.replace(s, ",", ", ");
        }
        if (s.indexOf(";") >= 0) {
            s = Function.replace(s, ";", ";  ");
        }

        int index = s.indexOf("intvl=");
        if (index >= 0) {
            String intvl = s.substring(index).trim();
            if (expressionType == PARAMETRIC) {
                // For parametric curves the infinite ends -∞ and ∞ are replaced by the polar
                // defaults.
                intvl = Function.replace(intvl, "-\u221e", GraphCanvas.dfltPolarL);
                intvl = Function.replace(intvl, "\u221e", GraphCanvas.dfltPolarR);
            }
            s = (expressionType == POINTS)
                    ? s.substring(0, index).trim()
                    : s.substring(0, index).trim() + blank + intvl;
            // A trailing blank is kept in this branch, unlike the branch below, which trims.
            s += " ";
        } else {
            String dfltInterval = "";
            if (expressionType != POINTS) {

                // A constant such as "5" gets no interval unless alsoToConst is true, so it stays
                // a plain number.
                if (alsoToConst) {
                    dfltInterval = GraphCanvas.dfltInterval;
                } else if (expressionType == FUNCTION) {
                    if (alsoToConst) {
                        dfltInterval = GraphCanvas.dfltInterval;
                    } else if (Function.hasVar(s, "x")) {
                        dfltInterval=GraphCanvas.dfltInterval;
                    }
                } else if (expressionType == PARAMETRIC) {
                    dfltInterval=GraphCanvas.dfltIntervalParam;
                }
            }
            // With an empty dfltInterval the trim leaves the bare expression.
            s = (s.trim() + blank + dfltInterval + " ").trim();
        }
        return s;
    }

    /**
     * Expression of the focused field without its interval, with Ans replaced by the stored
     * answer. Through focusedEditText it also refreshes currentEditText, current_tvResult and
     * btSto.
     */
    String getExpr() {
        currentEditText = focusedEditText();
        Editable edExpr = currentEditText.getText();

        String fStr = edExpr.toString().trim();

        fStr = replaceAnsByValue(fStr);

        return getExpr(fStr);
    }

    /**
     * Puts "(" + ans + ")" in place of each "Ans", e.g. "Ans*2" with ans "5" gives "(5)*2".
     */
    private String replaceAnsByValue(String fStr) {
        if (fStr.indexOf("STO") >= 0) {
            fStr = fStr.replace("Ans", "(" + ans + ")");
        }
        return (fStr.indexOf("Ans") >= 0) ? fStr.replace("Ans", "(" + ans + ")") : fStr;
    }


    /**
     * Cuts at the first "intvl=" and trims, e.g. "x^2   intvl=(0, 1)" gives "x^2"; text without an
     * interval comes back as given.
     */
    private String getExpr(String fStr) {
        int index = fStr.indexOf("intvl=");
        return (index >= 0)
                ? fStr.substring(0, index).trim()
                : fStr;
    }

    /**
     * Part before the first comma of a parametric pair, e.g. "cos(t), sin(t)" gives "cos(t)". The
     * expression must contain a comma, or substring(0, -1) throws.
     */
    private String getExprX() {
        String expr = getExpr();

        int indexComma = expr.indexOf(',');//index of comma
        return expr.substring(0, indexComma);
    }

    /**
     * Part after the first comma, e.g. " sin(t)" with its leading space; with no comma indexComma
     * + 1 is 0 and the whole expression comes back.
     */
    private String getExprY() {
        String expr = getExpr();

        int indexComma = expr.indexOf(',');//index of comma
        return expr.substring(indexComma + 1);
    }


    /**
     * Text from "intvl=" to the end of the focused field, trimmed, or the default interval when
     * there is none; it uses currentEditText as it stands.
     */
    private String getIntvl() {
        Editable edExpr = currentEditText.getText();

        //current expression
        String fStr = edExpr.toString().trim();
        fStr = replaceAnsByValue(fStr);
        int index = fStr.indexOf("intvl=");
        if (index >= 0) {
            fStr = fStr.substring(index).trim();
        } else {
            fStr = GraphCanvas.dfltInterval;
        }
        return fStr;
    }

    /**
     * Same for a given text, e.g. "x   intvl=(0, 2)" gives "intvl=(0, 2)".
     */
    public String getIntvl(String expr) {
        String s = replaceAnsByValue(expr);
        int index = s.indexOf("intvl=");
        return (index >= 0)
                ? s.substring(index).trim()
                : GraphCanvas.dfltInterval;
    }


    /**
     * Ends of the focused field's interval, or of the default one.
     */
    public double leftEndPoint() {
        return leftEndPoint(getIntvl());
    }

    public double rightEndPoint() {
        return rightEndPoint(getIntvl());
    }

    /**
     * Evaluates the text between '(' and the first comma, e.g. "intvl=(-2, 3)" gives -2. The
     * interval must hold '(' and a comma after it.
     */
    public double leftEndPoint(String intvl) {
        //intvl is in format     intvl=(lft, rght)
        String s = intvl.substring(intvl.indexOf("("));
        int indexCom = s.indexOf(','); //index of comma

        Function endPointL = new Function(s.substring(1, indexCom));
        return endPointL.calculate();
    }

    /**
     * Evaluates the text after the first comma without the last character, taken as ')', e.g.
     * "intvl=(-2, 3)" gives 3.
     */
    public double rightEndPoint(String intvl) {
        //intvl is in format     intvl=(lft, rght)
        String s = intvl.substring(intvl.indexOf("("));
        int indexCom = s.indexOf(','); //index of comma

        Function endPointR = new Function(s.substring(indexCom + 1, s.length() - 1));
        return endPointR.calculate();
    }

    /**
     * Sets the static expressionType from the text and switches the key labels with it: blank or
     * no comma is a function, a comma with a semicolon is points, a comma alone is parametric. It
     * tests the whole text, so calculate(View) passes getExpr(), which has no interval.
     */
    public void setExpressionType(String expr) {

        int indexComma = expr.indexOf(",");
        int indexIntvl = expr.indexOf("=(");
        expr.indexOf("=(", indexIntvl);

        if (expr.trim().equals("")) {
            expressionType = FUNCTION;
            toFunctionUI();
        } else if (indexComma >= 0 && expr.indexOf(";") >= 0) {//pt or pts on single expn
            expressionType = POINTS;
            toPointsUI();
        } else if (expr.indexOf(",") >= 0) {
            expressionType = PARAMETRIC;
            toParamUI();
        } else if (expr.indexOf(",") < 0) {
            expressionType = FUNCTION;
            toFunctionUI();
        }
    }

    /**
     * Same rules without side effects, after cutting off the interval, e.g. "1, 2; 3, 4" is
     * POINTS, "cos(t), sin(t)" is PARAMETRIC and "x^2   intvl=(0, 1)" is FUNCTION. The last test
     * covers every case the first two leave, so 0 is not returned.
     */
    public int getExpressionType(String expr) {
        int type = 0;
        int indexIntvl = expr.indexOf("intvl=");
        if (indexIntvl >= 0) expr = expr.substring(0, indexIntvl).trim();
        if (expr.indexOf(",") >= 0 && expr.indexOf(";") >= 0)
            type = POINTS;
        else if (expr.indexOf(",") >= 0)
            type = PARAMETRIC;
        else if (expr.indexOf(",") < 0)
            type = FUNCTION;

        return type;
    }

    /**
     * Same classification for the focused expression, which getExpr already cut at "intvl=".
     */
    public int getGraphType() {
        return  ((getExpr().indexOf(",") >= 0) && (getExpr().indexOf(";") >= 0))
                ? POINTS
                : (getExpr().indexOf(",") >= 0)
                    ? PARAMETRIC
                    : (getExpr().indexOf(",") < 0)
                        ? FUNCTION
                        : 0;
    }


    /**
     * Shows the function list over the keypad: returns to the normal view first, then shows the
     * graph pane and list and hides the key groups the list covers.
     */
    private void showMultiFunctionInputPanel() {
        toNormalView();
        pGraphCanvas_multiInput.setVisibility(View.VISIBLE);// show pGraphCanvas_multiInput pane
        pGraphMultiInput.setVisibility(View.VISIBLE);
        if (!isLandscape) findViewById(R.id.pAdv_comma).setVisibility(View.GONE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.GONE);
        findViewById(R.id.pTrans).setVisibility(View.GONE);
        // The first panel is switched back to its number pad.
        inputArrayList.get(0).showNumberPad();
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
        vibrate(vibShort);
    }

    /**
     * Opens or closes the function list.
     */
    public void insertToMultiFunction(View v) {
        show_insertToMultiInput(v);
    }

    /**
     * Toggles the function list. When opening, fnNum decides the rest: an empty field only opens
     * the list, fnNum 0 saves the text in f_ for cancelMultiGraph, and otherwise a valid real
     * expression gets an interval and is copied into slot fnNum with its type, a check mark and a
     * label such as "f2(x) = ".
     */
    public void show_insertToMultiInput(View v) {
        current_tvResult.scrollTo(0, 0);
        vibrate();

        if (isMultiInputPane) {
            // In multi-pane mode the shared result panel closes before the list opens.
            if (pResult.getVisibility() == View.VISIBLE) {
                hideTvResult();
            }
        }

        if (pGraphMultiInput.getVisibility() == View.VISIBLE) {
            pGraphMultiInput.setVisibility(View.GONE);
            toNormalView();
        } else {

            final Editable edExpr = focusedEditText().getText();
            if (edExpr.toString().trim().equals("")) {//No expr typed
                Toast.makeText(this, "Type in an expression", Toast.LENGTH_SHORT).show();
                showMultiFunctionInputPanel();
            } else if (fnNum == 0) {//keep the expression if fnNum = 0

                f_ = edExpr + "";//copy to f_
                showMultiFunctionInputPanel();
            } else if (!errorDetected()) {
                if (CExpression.hasVar(getExpr(), "ij")) {
                    current_tvResult.setTextColor(errTextColor);
                    current_tvResult.setText("No imaginary number is permitted for Graphing/finding Intersections.");
                } else {

                    appendDefultIntvl();

                    // The interval must pass before anything is copied to the slot.
                    if (checkEndPoints(getIntvl())) {

                        // When an interval follows some text, the cursor moves before the final
                        // character.
                        if (edExpr.toString().indexOf("intvl=(") > 0) {
                            currentEditText.setSelection(edExpr.length() - 1);
                        }

                        showMultiFunctionInputPanel();

                        // The copied text keeps its interval, and Ans is replaced so the slot does
                        // not change with later answers.
                        String expr = edExpr + "";
                        expr = replaceAnsByValue(expr);

                        if (fnNum == 1) {
                            ((TextView) findViewById(R.id.tvExpr1)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf1)).setChecked(true);
                            // Slot n uses index n-1 of expressionTypes, so slot 1 is index 0.
                            expressionTypes[0] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf1)).setText("f1(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf1)).setText("p1(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf1)).setText("pts_1 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 2) {
                            ((TextView) findViewById(R.id.tvExpr2)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf2)).setChecked(true);
                            expressionTypes[1] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf2)).setText("f2(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf2)).setText("p2(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf2)).setText("pts_2 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 3) {
                            ((TextView) findViewById(R.id.tvExpr3)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf3)).setChecked(true);

                            expressionTypes[2] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf3)).setText("f3(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf3)).setText("p3(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf3)).setText("pts_3 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 4) {
                            ((TextView) findViewById(R.id.tvExpr4)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf4)).setChecked(true);
                            expressionTypes[3] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf4)).setText("f4(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf4)).setText("p4(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf4)).setText("pts_4 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 5) {
                            ((TextView) findViewById(R.id.tvExpr5)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf5)).setChecked(true);
                            expressionTypes[4] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf5)).setText("f5(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf5)).setText("p5(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf5)).setText("pts_5 : ");
                                    break;
                                default:
                                    break;
                            }
                        } else if (fnNum == 6) {
                            ((TextView) findViewById(R.id.tvExpr6)).setText(expr);
                            ((CheckBox) findViewById(R.id.cbf6)).setChecked(true);
                            expressionTypes[5] = expressionType;
                            switch (expressionType) {
                                case FUNCTION:
                                    ((TextView) findViewById(R.id.cbf6)).setText("f6(x) = ");
                                    break;
                                case PARAMETRIC:
                                    ((TextView) findViewById(R.id.cbf6)).setText("p6(t) = ");
                                    break;
                                case POINTS:
                                    ((TextView) findViewById(R.id.cbf6)).setText("pts_6 : ");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Graphs the focused expression alone. Imaginary numbers, a "?" error or a bad interval stop
     * before drawing, and a default interval is added when needed.
     */
    public void showGraph(View v) {
        Editable edExpr;
        currentEditText = focusedEditText();
        vibrate();

        edExpr = currentEditText.getText();
        // Only the Graph key sets DISCRETE here; the solve, value, derivative and integral keys
        // set pointPlotting themselves before calling.
        if (v == findViewById(R.id.btGraph)) {
            GraphCanvas.pointPlotting = GraphCanvas.DISCRETE;
        }

        if (CExpression.hasVar(getExpr(), "ij")) {
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("No imaginary number is permitted for Graphing/finding Intersections.");
        } else if (!errorDetected()) {

            appendDefultIntvl();

            if (checkEndPoints(getIntvl())) {

                if (edExpr.toString().indexOf("intvl=(") > 0)
                    currentEditText.setSelection(edExpr.length() - 1);

                // The expression and interval are joined with no space, e.g. "x^2" and "intvl=(0,
                // 1)" give "x^2intvl=(0, 1)", the same form the long-press handlers send.
                showGraph(getExpr() + getIntvl());
            }
        }
    }

    /**
     * Reports an error only by finding "?" on STO, which the calculate paths set; it then shows
     * "Invalid Expression..." and vibrates.
     */
    public boolean errorDetected() {

        if(btSto.getText().toString().trim().equals("?")){//TODO reset ? sign
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Invalid Expression...");
            vibrate();
            return true;
        }else {
            return false;
        }
    }


    /**
     * Closes the graph pane, shows the keypad and an HTML notice in tvResult, and reveals the
     * upgrade button.
     */
    void directUsersToPremiumVersion(String feature) {
        pGraphCanvas_multiInput.setVisibility(View.GONE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);

        String msg = "<html>";
        msg += "<br><font color=black>Sorry, this feature is not available with this free version.</font><br></html>";
        tvResult.setText(Html.fromHtml(msg));
        displayTvResult();
        findViewById(R.id.btUpgradeDer).setVisibility(View.VISIBLE);
    }

    /**
     * Draws one expression on the embedded canvas: marks a single graph, clears the slot
     * selection, shows the canvas in place of the keys, and hands the text to GraphCanvas with
     * expressionType as the type of curve 0.
     */
    public void showGraph(String expr) {

        current_tvResult.scrollTo(0, 0);

        singleGraph = true;
        gCanvas.singleGraph = true;
        gCanvas.derGraph = false;

        // The slot selection and its button go back to the default label.
        fnNum = 0;
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);

        pGraphCanvas_multiInput.setVisibility(View.VISIBLE);
        pBlakWhite_fullScreen.setVisibility(View.VISIBLE);

        gCanvas.setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
        pGraphMultiInput.setVisibility(View.GONE);

        // On small and normal screens the trig keys are also hidden while the graph shows.
        if (isSmallScrnCatg || isNormalScrnCatg) {
            findViewById(R.id.pTrig).setVisibility(View.GONE);
        }

        pGraphCanvas_multiInput.requestLayout();

        // Type is set before the expression so the canvas reads the right kind of curve.
        gCanvas.graphTypes[0] = expressionType;
        gCanvas.setExpression(expr);
        gCanvas.invalidate();
    }


    /**
     * Shortens a multi-line result in tvResult: with no error it recalculates and keeps at most 15
     * characters; with an error it shows "..." and puts "?" on the equals key.
     */
    private void reduceResultToOneLine() {
        if (tvResult.getLineCount() > 1 && errMessage.equals("")) {
            calculate();

            CharSequence txt = tvResult.getText();
            int length = txt.length();
            // Keeps at most 15 characters and adds "..." whenever it cut some. For example, 18
            // characters become the first 15 plus "...".
            CharSequence shortText = txt.subSequence(0, Math.min(length, 15));
            if (length > 15) {
                shortText = shortText + "...";
            }
            tvResult.setText(shortText);
        } else if (tvResult.getLineCount() > 1) {
            tvResult.setText("...");
            ((TextView) findViewById(R.id.btEq)).setText("?");
        }
    }

    /**
     * Returns to the keypad view: clears the field's error popup, hides the graph panes,
     * derivative buttons and function list, and shows every key group. The shared result panel is
     * hidden in multi-pane mode and shown in single-pane mode.
     */
    public void toNormalView() {
        currentEditText.setError(null);
        current_tvResult.scrollTo(0, 0);
        pGraphCanvas_multiInput.setVisibility(View.GONE);
        findViewById(R.id.btUpgradeDer).setVisibility(View.GONE);
        pBlakWhite_fullScreen.setVisibility(View.GONE);

        if (isMultiInputPane) {
            hideTvResult();
        } else {
            displayTvResult();
        }

        findViewById(R.id.pGraphDer).setVisibility(View.GONE);
        pGraphMultiInput.setVisibility(View.GONE);
        findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig).setVisibility(View.VISIBLE);
    }

    { // initialize the array with type 1: functions
        for (int i = 0; i < 8; i++) expressionTypes[i] = FUNCTION;
    }

    /**
     * Close button of the canvas and list.
     */
    public void closeCanvas_MultiInput(View v) {
        toNormalView();
    }

    /**
     * Graphs the checked slots of the function list after clearing the slot selection.
     */
    public void drawMultiGraphs_old(View v) {
        drawMultiGraphs_old();
    }

    public void drawMultiGraphs_old() {
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        setExpressionsForGraphing_old();
        tvResult.scrollTo(0, 0);
        displayGraphCanvas();
    }

    /**
     * Shows the canvas when it holds at least one expression, else an error in tvResult. In
     * single-pane mode the transcendental key row stays visible beside the canvas.
     */
    void displayGraphCanvas() {
        if (gCanvas.numExprs < 1) { // no expression selected
            // show tvResult
            displayTvResult();
            tvResult.setTextColor(errTextColor);
            tvResult.setText("No Function is selected.");
        } else {
            // show full graph pane
            pGraphCanvas_multiInput.setVisibility(View.VISIBLE);
            pBlakWhite_fullScreen.setVisibility(View.VISIBLE);
            gCanvas.setVisibility(View.VISIBLE);
            findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
            pGraphMultiInput.setVisibility(View.GONE);
            if (isMultiInputPane) hideTvResult(); else findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
            findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
            findViewById(R.id.pTrig).setVisibility(View.GONE);
            gCanvas.invalidate();

            if (numberOfSelectedFunctions == 1) {
            }
        }
    }

    public void drawMultiGraphs(View v) {
        drawMultiGraphs();
    }

    /**
     * Graphs every checked input panel together, switching to multi-pane mode first. None or more
     * than six checked panels give an HTML error instead, e.g. seven checked shows "Number of
     * expressions selected: 7".
     */
    private void drawMultiGraphs() {
        if (!isMultiInputPane)
            toMultiInputPanelsUI();
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        int numOfExprSelected = findNumberOfSelectedExprssions();
        if (numOfExprSelected == 0) {
            // show tvResult
            displayTvResult();
            String err = "<html><font color=yellow>Number of expressions selected: </font><font color=red>"
                    + numOfExprSelected + "</font><br />" +
                    "Select at least " +
                    " <font color=green>1 expression</font> " +
                    " to graph.<br /></html>";
            tvResult.setText(Html.fromHtml(err));
        } else if (numOfExprSelected > 6) {
            // show tvResult
            displayTvResult();
            String err = "<html><font color=yellow>Number of expressions selected: </font><font color=red>"
                    + numOfExprSelected + "</font><br />" +
                    "Only a maximum of" +
                    " <font color=green>6</font> expressions" +
                    " can be graphed at the same time.<br /></html>";
            tvResult.setText(Html.fromHtml(err));
        } else {
            setExpressionsForGraphing();
            displayGraphCanvas();
        }
    }

    /**
     * Collects the text of each checked panel in panel order with its panel index for colour and
     * its type, and passes them to the canvas. Each text keeps its interval.
     */
    private void setExpressionsForGraphing() {
        fnNum = 0;
        singleGraph = false;
        gCanvas.singleGraph = false;
        gCanvas.derGraph = false;
        GraphCanvas.pointPlotting = GraphCanvas.DISCRETE;
        int numOfExprSelected = findNumberOfSelectedExprssions();
        // Arrays are sized by a fresh count of checked panels, which the loop below matches.
        String[] exprs = new String[numOfExprSelected];
        int curvesIndex[] = new int[numOfExprSelected];
        int index = 0;

        for (int i = 0; i < inputArrayList.size(); i++) {
            InputPanel inputPanel = inputArrayList.get(i);
            EditText et = inputPanel.etExpr;
            String expr = et.getText().toString();
            if (inputPanel.cbExpr.isChecked()) {
                Editable edExpr = et.getText();
                exprs[index] = edExpr.toString();
                curvesIndex[index] = i;
                // getExpressionType cuts off the interval before classifying.
                expressionTypes[index] = getExpressionType(expr);
                index++;
            }
        }
        // The canvas gets the same array object, so later writes to expressionTypes change what it
        // draws.
        gCanvas.graphTypes = this.expressionTypes;
        gCanvas.curvesIndex = curvesIndex;
        gCanvas.curvesColor = CoordinateSystem.colors;
        gCanvas.setExpressions(exprs);
    }

    /**
     * Counts checked panels and, as a side effect, sets numberOfSelectedFunctions to how many of
     * them are functions, e.g. checked "x^2", "cos(t), sin(t)" and "x+1" give 3 and 2.
     */
    int findNumberOfSelectedExprssions() {
        Iterator iterPanels = this.inputArrayList.iterator();
        int numOfExprSelected = 0;
        numberOfSelectedFunctions = 0;
        while (iterPanels.hasNext()) {
            InputPanel inputPanel = (InputPanel) iterPanels.next();
            Editable edExpr = inputPanel.etExpr.getText();
            String expr = edExpr.toString().trim();
            if (inputPanel.cbExpr.isChecked()) {
                if (getExpressionType(expr) == FUNCTION)
                    numberOfSelectedFunctions++;
                numOfExprSelected++;
            }
        }
        return numOfExprSelected;
    }

    /**
     * Older path that reads the six function-list slots instead of the panels; a slot counts when
     * it is checked and not blank.
     */
    private void setExpressionsForGraphing_old() {
        fnNum = 0;
        singleGraph = false;
        gCanvas.singleGraph = false;
        gCanvas.derGraph = false;
        GraphCanvas.pointPlotting = GraphCanvas.DISCRETE;

        // Key labels are switched to match the focused expression's current type.
        if (expressionType == FUNCTION) toFunctionUI();
        else if (expressionType == PARAMETRIC) toParamUI();
        else if (expressionType == POINTS) toPointsUI();

        // Six entries at most; numExprsSelected tells the canvas how many are filled.
        String[] exprs = new String[6];
        int curvesIndex[] = new int[6];

        int numExprsSelected = 0;
        CharSequence csq_tvExpr1 = ((TextView) findViewById(R.id.tvExpr1)).getText();
        CharSequence csq_tvExpr2 = ((TextView) findViewById(R.id.tvExpr2)).getText();
        CharSequence csq_tvExpr3 = ((TextView) findViewById(R.id.tvExpr3)).getText();
        CharSequence csq_tvExpr4 = ((TextView) findViewById(R.id.tvExpr4)).getText();
        CharSequence csq_tvExpr5 = ((TextView) findViewById(R.id.tvExpr5)).getText();
        CharSequence csq_tvExpr6 = ((TextView) findViewById(R.id.tvExpr6)).getText();
        if (((CheckBox) findViewById(R.id.cbf1)).isChecked() && !csq_tvExpr1.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr1.toString();
            curvesIndex[numExprsSelected] = 0;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr1.toString());
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf2)).isChecked() && !csq_tvExpr2.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr2.toString();
            curvesIndex[numExprsSelected] = 1;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr2.toString());
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf3)).isChecked() && !csq_tvExpr3.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr3.toString();
            curvesIndex[numExprsSelected] = 2;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr3.toString());
            // Slots 3 to 6 also copy their colour into the canvas curve colours at the position
            // they fill.
            gCanvas.curvesColor[numExprsSelected] = colors[2];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf4)).isChecked() && !csq_tvExpr4.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr4.toString();
            curvesIndex[numExprsSelected] = 3;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr4.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[3];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf5)).isChecked() && !csq_tvExpr5.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr5.toString();
            curvesIndex[numExprsSelected] = 4;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr5.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[4];
            numExprsSelected++;
        }
        if (((CheckBox) findViewById(R.id.cbf6)).isChecked() && !csq_tvExpr6.toString().trim().equals("")) {
            exprs[numExprsSelected] = csq_tvExpr6.toString();
            curvesIndex[numExprsSelected] = 5;
            expressionTypes[numExprsSelected] = getExpressionType(csq_tvExpr6.toString());
            gCanvas.curvesColor[numExprsSelected] = colors[5];
            numExprsSelected++;
        }
        gCanvas.graphTypes = this.expressionTypes;
        gCanvas.curvesIndex = curvesIndex;
        gCanvas.setExpressions(exprs, numExprsSelected);
    }

    /**
     * Leaves the list, puts the text saved in f_ back in the focused field and clears the slot
     * selection.
     */
    public void cancelMultiGraph(View v) {
        fnNum = 0;
        btFnNum.setText(R.string.exprIndex);
        btFnNum.setBackgroundResource(R.drawable.background_numeric);
        currentEditText.setText(f_);
        toNormalView();
    }

    /**
     * Picks a slot of the function list by its view. A non-blank slot text is copied into a new
     * panel (multi-pane) or the focused field, and fnNum with the index button's circled digit and
     * colour are set so a later list action writes back to that slot. Slots 7 and 8 clear the
     * selection.
     */
    public void editFunction(View v) {
        TextView tv = (TextView) v;
        CharSequence csq_tv = tv.getText();
        // Text containing "Reserved" is ignored.
        if (csq_tv.toString().indexOf("Reserved") < 0) {
            CharSequence oldExpr = currentEditText.getText();
            if (!(csq_tv.toString().trim().equals(""))) {
                Editable edExpr;
                if (isMultiInputPane) {
                    int selectedIndex = InputArrayList.selectedIndex;
                    // With insertPanelAtBottom the new panel follows the last one.
                    if (insertPanelAtBottom) selectedIndex = inputArrayList.numOfPanels - 1;
                    InputPanel inputPanel = inputArrayList.get(selectedIndex);
                    // A panel is added after selectedIndex, and the next lines read the new one at
                    // selectedIndex + 1.
                    inputPanel.insertInputPanel_animator();
                    edExpr = inputArrayList.get(selectedIndex + 1).etExpr.getText();
                    final InputPanel newInputPanel = inputArrayList.get(selectedIndex + 1);
                    // scroll the new input panel into view once it is laid out
                    Handler handler = new Handler();
                    // After 500 ms the container is laid out again and a rectangle 5 dp taller
                    // than the new panel is requested on screen.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            scrollableInputViews.requestLayout();
                            Rect scrollBounds = new Rect(0, 0,
                                    newInputPanel.getWidth(), newInputPanel.getHeight() + (int) (5 * screenDensity));
                            newInputPanel.requestRectangleOnScreen(scrollBounds, false);
                        }
                    }, 500);
                } else edExpr = currentEditText.getText();
                edExpr.clear();
                edExpr.append(csq_tv);
            }
            if (tv == findViewById(R.id.tvExpr1)) {
                fnNum = 1;
                btFnNum.setText("①");
                btFnNum.setBackgroundColor(colors[0]);
            } else if (tv == findViewById(R.id.tvExpr2)) {
                fnNum = 2;
                btFnNum.setText("②");
                btFnNum.setBackgroundColor(colors[1]);
            } else if (tv == findViewById(R.id.tvExpr3)) {
                fnNum = 3;
                btFnNum.setText("③");
                btFnNum.setBackgroundColor(colors[2]);
            } else if (tv == findViewById(R.id.tvExpr4)) {
                fnNum = 4;
                btFnNum.setText("④");
                btFnNum.setBackgroundColor(colors[3]);
            } else if (tv == findViewById(R.id.tvExpr5)) {
                fnNum = 5;
                btFnNum.setText("⑤");
                btFnNum.setBackgroundColor(colors[4]);
            } else if (tv == findViewById(R.id.tvExpr6)) {
                fnNum = 6;
                btFnNum.setText("⑥");
                btFnNum.setBackgroundColor(colors[5]);
            } else if ((tv == findViewById(R.id.tvExpr7)) || (tv == findViewById(R.id.tvExpr8))) {
                fnNum = 0;
                btFnNum.setText(R.string.exprIndex);
                btFnNum.setBackgroundColor(colorMain);
            }

            // The hint names the chosen slot, e.g. "Enter/edit f3(x) or p3(t) or pts_3".
            Toast.makeText(this, "Enter/edit f" + fnNum + "(x) or p" + fnNum + "(t) or pts_" + fnNum + ". You can use any input box.", Toast.LENGTH_LONG).show();

            pGraphMultiInput.setVisibility(View.GONE);
            toNormalView();
        }
    }

    /**
     * Evaluates the focused panel.
     */
    public void calculate() {
        currentEditText = focusedEditText();
        calculate(currentEditText);
    }

    /**
     * Returns the selected panel's field and, in multi-pane mode, points currentEditText,
     * current_tvResult and btSto at that panel. A selectedIndex of -1, or equal to the size or
     * panel count, becomes 0, so the first panel is used. It also requests focus.
     */
    public EditText focusedEditText() {
        int selectedIndex = InputArrayList.selectedIndex;
        if (selectedIndex == -1) {
            inputArrayList.updatePPanels();
            InputArrayList.selectedIndex = selectedIndex = 0;
        }
        if (selectedIndex == inputArrayList.size() || selectedIndex == inputArrayList.numOfPanels) {
            selectedIndex = 0;
            InputArrayList.selectedIndex = 0;
        }
        if (isMultiInputPane) {
            currentEditText = inputArrayList.get(selectedIndex).etExpr;
            // The result view and STO button are reached through the field's grandparent, which
            // must be an InputPanel.
            current_tvResult = ((InputPanel) currentEditText.getParent().getParent()).tvResult;
            btSto = ((InputPanel) currentEditText.getParent().getParent()).btSto;
        }
        currentEditText.requestFocus();
        return currentEditText;
    }

    /**
     * Evaluates the focused expression: sets expressionType and the key labels from its text
     * without interval, clears the old error state, then checks points, evaluates one formula, or
     * evaluates both parts of a parametric pair.
     */
    public void calculate(View v) {
        toNormalView();
        String expr = getExpr();
        this.setExpressionType(expr);
        // Read again because the label switch may have swapped x and t in the field through
        // etReplace.
        expr = getExpr();
        // The STO button, result colour and error message are reset first, so an earlier error
        // state does not carry over to this evaluation.
        errMessage = "";
        btSto.setTextColor(btnTextColorEq);
        btSto.setText("STO");
        current_tvResult.setTextColor(current_tvResult_textColor);
        if (expressionType == POINTS) {// Points
            checkPoints();
        } else {
            // A comma left after removing the interval means a parametric pair.
            int indexComma = expr.indexOf(',');
            if (indexComma < 0) // single formula
                calculate(expr);
            else if (indexComma >= 0) {// parametric
                calculate(getExprX(), getExprY());
            }
        }
    }

    /**
     * Evaluates both parts of a parametric pair at 0. The x value shows first as "(x, ...)", with
     * the p(0) label if t or x appears; if y raises no error the pair replaces it, e.g. "(1, 0)"
     * for "cos(t), sin(t)".
     */
    void calculate(String exprX, String exprY) {
        calculate(exprX);
        // result is copied before the second call overwrites it.
        String resultX = result;
        if (CExpression.hasVar(getExpr(), "tx")) {
            String s = pOf0 + "(" + resultX + ", ...)";
            current_tvResult.setText(Html.fromHtml(s));
        } else current_tvResult.setText("(" + resultX + ", ...)");

        calculate(exprY);
        if (errMessage.trim().equals("")) {
            String s = pOf0 + "(" + resultX + ", " + result + ")";
            current_tvResult.setText(Html.fromHtml(s));
            eqBtnText = "STO";
            btSto.setText("STO");
        }
    }

    /**
     * Parses the expression into the shared f, rejects y, r and θ, and evaluates it at 0, so an
     * expression in x shows f(0). result is formatted with decimalPlaces and notation, and result2
     * adds the modulus with exponential and cis forms. A parse error puts "?" on STO and the
     * message in errMessage, with the bad part in red.
     */
    public void calculate(String expr) {
        try {
            f.setUpAndCheck("" + expr);
            if (Function.hasVar(f.formula(), "y"))
                throw new InvalidFunctionExpressionException("Variable y cannot be used in numeric expressions.", "", "");
            if (Function.hasVar(f.formula(), "r"))
                throw new InvalidFunctionExpressionException("Variable r cannot be used in numeric expressions.", "", "");
            if (Function.hasVar(f.formula(), "θ"))
                throw new InvalidFunctionExpressionException("Variables θcannot be used in numeric expressions.", "", "");

            // valueAtC(0) gives the value at x = 0, e.g. "x^2+1" yields 1.
            C z = f.valueAtC(0);
            result = z.format(decimalPlaces, notation);
            // norm() is the modulus and phi the angle in radians; times 180/π gives degrees, e.g.
            // phi = π/2 gives 90°. Degree mode lists the degree form first.
            if (Function.isDegMod)
                result2 = result + "<br>= " + new C(z.norm()) + " * e^(" + new C(z.phi) + "i) <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi * 180 / Math.PI) + "°) <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi) + ") <br>= " +
                        new C(z.norm()) + " * (" + new C(z.phi * 180 / Math.PI).cis() + ")";
            else
                result2 = result + "<br>= " + new C(z.norm()) + " * e^(" + new C(z.phi) + "i)<br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi) + ") <br>= " +
                        new C(z.norm()) + " * cis(" + new C(z.phi * 180 / Math.PI) + "°)<br>= " +
                        new C(z.norm()) + " * (" + new C(z.phi).cis() + ")";
            // Swaps the "cis" text for ∠ in both results.
            if (isAngleForCis) {
                result = result.replace("cis", "∠");
                result2 = result2.replace("cis", "∠");
            }
            if (isJforI) {
                // Swapping every 'i' also turns "cis" into "cjs", which the second replace turns
                // back.
                result = result.replace('i', 'j').replace("cjs", "cis");
                result2 = result2.replace('i', 'j').replace("cjs", "cis");
            }
            displayCalculatedResult();

        } catch (InvalidFunctionExpressionException ifee) {
            current_tvResult.setTextColor(Color.rgb(130, 130, 130)); // gray;
            btSto.setTextColor(Color.RED);
            btSto.setText(R.string.qsMark);
            // An empty err part means the message alone is shown.
            if (ifee.getErr().trim().equals(""))
                errMessage = "" + ifee.getMessage();
            else
                errMessage = ifee.getMessage() + ": " + ifee.getErr().trim() +
                        "<br> <font color=black>" + ifee.getBefore() + "</font>" + "<font color=red>" + ifee.getErr() + "</font>";
        }
    }

    /**
     * Shows result; when the formula has x, the coloured "f(0) = " label is put in front and STO
     * is reset.
     */
    public void displayCalculatedResult() {
        current_tvResult.setText(this.result);
        if (CExpression.hasVar(f.formula(), "x")) {// like f(0)
            eqBtnText = "STO";
            btSto.setText("STO");
            CharSequence csq_tvResult = current_tvResult.getText();
            String s = fOf0 + csq_tvResult;
            current_tvResult.setText(Html.fromHtml(s));
        }
    }

    /**
     * Recolours each panel's result: text up to and including the first '=' gets the color_fOf0
     * colour, the rest stays plain, e.g. "f(0) = 1" splits into "f(0) =" and " 1". Without '=' the
     * index is -1 and the coloured part is empty. Panels whose STO text holds "?" are greyed.
     */
    public void displayCalculatedResults() {
        for (int i = 0; i < inputArrayList.size(); i++) {
            InputPanel inputPanel = inputArrayList.get(i);
            CharSequence text = inputArrayList.get(i).btSto.getText();
            CharSequence calculatedResult = inputPanel.tvResult.getText();
            int index = calculatedResult.toString().indexOf("=");
            inputPanel.tvResult.setTextColor(current_tvResult_textColor);

            String identifier = calculatedResult.toString().substring(0, index + 1);
            String expr = calculatedResult.toString().substring(index + 1);
            String s = "<html><font color=#" + color_fOf0 + ">" + identifier + "</font>" + expr;
            inputPanel.tvResult.setText(Html.fromHtml(s));

            if (text.toString().contains("?")) {
                inputPanel.tvResult.setTextColor(Color.rgb(130, 130, 130)); // gray;
                inputPanel.btSto.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Validates "intvl=(a, b)" for non-point types. After the first '=' the text must start with
     * '(', end with ')', and hold a comma past the first character; both ends must be real and
     * free of variables, and a must be below b. Failure shows "Invalid Interval", puts "?" on STO
     * and fills errMessage; e.g. "intvl=(3, 1)" fails because 3 is not below 1.
     */
    public boolean checkEndPoints(String expr) {
        boolean valid;
        if (expressionType == POINTS) // points
            valid = true;
        else {
            String s = expr.substring(expr.indexOf("=") + 1);
            int indexCom = s.indexOf(',');
            double leftEnd, rightEnd;
            try {
                // A comma at index 0, or none at all, means an end point is missing.
                if (indexCom <= 0)
                    throw new InvalidFunctionExpressionException("Interval: An end point missing", "");
                // e.g. s = "(1.33,(2))"
                if (!s.startsWith("("))
                    throw new InvalidFunctionExpressionException("Missing ( before end point", " ");

                Function endPointL = new Function(s.substring(1, indexCom));
                if (Function.hasVar(endPointL.formula(), "ij") && !forValues)
                    throw new InvalidFunctionExpressionException("Left end-point: must be real number.", " ");
                if (Function.hasVar(endPointL.formula()))
                    throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
                // With no variable allowed, calculate() and valueAt(0) both give the constant
                // value of the end point.
                leftEnd = endPointL.calculate();
            } catch (InvalidFunctionExpressionException ifee) {
                current_tvResult.setTextColor(errTextColor);
                current_tvResult.setText("Invalid Interval");
                btSto.setTextColor(Color.RED);
                btSto.setText(R.string.qsMark);
                errMessage = "Interval: left end point: " + ifee.getMessage() + " </font>" + "<font color=red>" + ifee.getErr() + "</font>";
                return false;
            }
            try {
                if (!s.endsWith(")"))
                    throw new InvalidFunctionExpressionException("Missing ) after end point or extra characters after interval", " ");
                Function endPointR = new Function(s.substring(indexCom + 1, s.length() - 1));
                if (Function.hasVar(endPointR.formula(), "ij"))
                    throw new InvalidFunctionExpressionException("Right end-point: must be real number.", " ");
                if (Function.hasVar(endPointR.formula()))
                    throw new InvalidFunctionExpressionException("End points can not contain variable", " ");
                rightEnd = endPointR.valueAt(0);

                // Written as !(a < b), so equal ends and NaN ends also fail.
                if (!(leftEnd < rightEnd)) {
                    throw new InvalidFunctionExpressionException("Right end point must be bigger than left end point.", "", "");
                }
                valid = true;
            } catch (InvalidFunctionExpressionException ifee) {
                current_tvResult.setTextColor(errTextColor);
                current_tvResult.setText("  Invalid Interval");
                btSto.setTextColor(Color.RED);
                btSto.setText(R.string.qsMark);
                errMessage = "Interval: right end point: " + ifee.getMessage() + " </font>" + "<font color=red>" + ifee.getErr() + "</font>";
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Replaces the selection of the focused field with csq, then expands doubled keys: "**"
     * becomes x, ".." the stored answer, "^^" the enclosed stored expression, and a doubled comma
     * "; ". Inserting an empty string removes only the selection, which the cursor keys use to
     * refresh focus.
     */
    public void insert(CharSequence csq) {
        allCleared = false;
        vibrate();
        currentEditText = focusedEditText();
        automaticCalculation = true;
        int start = currentEditText.getSelectionStart();
        int end = currentEditText.getSelectionEnd();
        // A selection dragged backwards has start after end, so both are ordered before use;
        // selectionStart == selectionEnd means a plain cursor.
        int selectionStart = Math.min(start, end);
        int selectionEnd = Math.max(start, end);
        Editable edExpr = currentEditText.getText();

        // "**" becomes "x"
        if (selectionStart > 0 && edExpr.toString().charAt(selectionStart - 1) == '*' && csq.equals("*")) {
            edExpr.replace(selectionStart - 1, selectionEnd, "x");
        } else {
            edExpr.replace(selectionStart, selectionEnd, csq);
            String sExpr = edExpr.toString();
            // The doubled key sits at the cursor: the typed one at selectionStart and the other
            // just before or just after it.
            int dots = sExpr.startsWith("..", selectionStart) ? selectionStart : selectionStart - 1;
            int carets = sExpr.startsWith("^^", selectionStart) ? selectionStart : selectionStart - 1;
            // The position of ", ," is at selectionStart when it follows the cursor, otherwise two
            // characters before it.
            int commas = sExpr.startsWith(", ,", selectionStart) ? selectionStart : selectionStart - 2;

            // a doubled key inserts the last answer or expression
            if (csq.equals(".") && (sExpr.indexOf("..") >= 0)) {

               Function.replace(getExpr(), "..", "");
               // Both dots become the last answer. The ".." test itself scans the whole text.
               edExpr.replace(dots, dots + 2, ans);
            }

            if (csq.equals("^") && (sExpr.indexOf("^^") >= 0)) {
                // Both ^ become the last expression, wrapped by Function.enclose.
                edExpr.replace(carets, carets + 2, Function.enclose(exprAns));
            }
            if (csq.equals(", ") && (sExpr.indexOf(", ,") >= 0)) {
                // ", , " arises when ", " is typed after ", ", and ", ," when it is typed before a
                // comma. The comma, space and comma become "; ".
                edExpr.replace(commas, commas + 3, "; ");
            }
            if (csq.equals(", ") && (sExpr.indexOf(",,") >= 0)) {
                // ",," arises when ", " is typed just after a bare ','; e.g. "a," plus ", " gives
                // "a,, ", which becomes "a;  ".
                edExpr.replace(selectionStart - 1, selectionStart + 1, "; ");
            }
        }
    }

    /**
     * Inserts a key's label with special cases: t outside parametric mode inserts "t, " and steps
     * back two places, leaving the cursor after t; θ inserts x with a hint; the interval key
     * starts an interval; the minus sign U+2212 becomes an ASCII '-'.
     */
    public void insertAC(View v) {
        CharSequence label = ((Button) v).getText();
        if (label.equals("t") && (expressionType != PARAMETRIC)) {
            insert("t, ");
            moveCurserLeft(v);
            moveCurserLeft(v);
        }
        else if (label.equals("\u03B8")) {
            Toast.makeText(this, "Use x instead of \u03B8. The calculator replaces x's with \u03B8's when you select Polar coordinate system.", Toast.LENGTH_LONG).show();
            insert("x");
        }
        else if (label.equals("intvl=(")) {
            appendIntvl_eqSign();
        } else {
            if (label.equals("\u2212")) {
                label = "-";
            }

            insert(label);
        }
    }

    /**
     * Inserts the label followed by '(', e.g. "sin("; the cube-root label becomes ³√.
     */
    public void insertAC_LP(View v) {
        CharSequence label = ((Button) v).getText();
        String cbrt = getString(R.string.cbrt);
        if (label.equals(cbrt)) {
            label = "\u00B3\u221A"; //"³√";
        }
            insert(label + "(");
    }

    /**
     * Long-press texts over the selection: 0 gives ∞, π gives (π/180), ÷ gives (180/π), any other
     * key the reciprocal of its label, e.g. 7 gives (1/7). It uses currentEditText as it stands.
     */
    public void insertAC_Long(View v) {

        int start = currentEditText.getSelectionStart();
        int end = currentEditText.getSelectionEnd();
        Editable edExpr = currentEditText.getText();
        if (v == findViewById(R.id.bt0)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "\u221E"); // ∞
        } else if (v == findViewById(R.id.btPi)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(\u03C0/180)");  //  (π/180)
        } else if (v == findViewById(R.id.btDiv)) {
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(180/\u03C0)");  //  (180/π)
        } else {

            CharSequence txt = ((Button) v).getText();
            edExpr.replace(Math.min(start, end), Math.max(start, end), "(1/" + txt
                    + ")");
        }
    }

    /**
     * Cycles four function keys between two label sets by the shared counter: odd counts show
     * round, floor, ceil and ψ, even counts bring back exp, ln, √ and Γ and grey the More key.
     */
    public void moreFunctions(View v) {
        Button bt1 = (Button) findViewById(R.id.btExp);
        Button bt2 = (Button) findViewById(R.id.btLn);
        Button bt3 = (Button) findViewById(R.id.btSqrt);
        Button bt4 = (Button) findViewById(R.id.btGammma);

        Button btMore = (Button) findViewById(R.id.btMore);
        btMore.setTextColor(Color.WHITE);
        more++;
        switch (more % 2) {
            case 0:
                btMore.setTextColor(Color.GRAY);

                bt1.setText("exp");
                bt2.setText("ln");
                bt3.setText("\u221A");
                bt4.setText("\u0393");//Γ
                break;
            case 1:
                bt1.setText("round");
                bt2.setText("floor");
                bt3.setText("ceil");
                bt4.setText("\u03C8");//ψ digamma
                break;
            default:
                break;
        }
        vibrate();
    }

    /**
     * Same two-way cycle for five keys: odd counts show Γ, ψ, round, ceil and floor, even counts
     * bring back !, abs, ln, log2 and ³√.
     */
    public void moreFunctions_long(View v) {
        Button bt1 = (Button) findViewById(R.id.btFactorial);

        Button bt2 = (Button) findViewById(R.id.btAbs);
        Button bt3 = (Button) findViewById(R.id.btLn);
        Button bt4 = (Button) findViewById(R.id.btLog2);
        Button bt5 = (Button) findViewById(R.id.btCbrt);

        ((TextView) v).setTextColor(Color.WHITE);
        more++;
        switch (more % 2) {
            case 0:
                ((TextView) v).setTextColor(Color.GRAY);

                bt1.setText("!");
                bt2.setText("abs");
                bt3.setText("ln");
                bt4.setText("log2");
                bt5.setText("\u00B3\u221A"); //"³√"
                break;
            case 1:
                bt1.setText("\u0393"); //Γ
                bt2.setText("\u03C8"); // ψ
                bt3.setText("round");
                bt4.setText("ceil");
                bt5.setText("floor");
                break;
            default:
                break;
        }
        vibrate();
    }

    /**
     * Three-way cycle by more % 3: 0 gives ∠, exp, ln, log and √; 1 gives ³√, log2, !, Γ and ψ; 2
     * gives abs, round, ceil, floor and an empty fifth key. Since more is shared, pressing another
     * cycle key first changes the next set, e.g. from more = 2 this key shows set 0.
     */
    public void moreFunctions3(View v) {
        Button bt1 = (Button) findViewById(R.id.btCis);
        Button bt2 = (Button) findViewById(R.id.btExp);
        Button bt3 = (Button) findViewById(R.id.btLn);
        Button bt4 = (Button) findViewById(R.id.btLog);
        Button bt5 = (Button) findViewById(R.id.btSqrt);

        Button btMore3 = (Button) findViewById(R.id.btMore3);
        btMore3.setTextColor(Color.WHITE);

        // The Cis key takes the exp key's current colour, except in set 0 where it gets the trig
        // colour.
        int color = bt2.getCurrentTextColor();

        bt1.setTextColor(color);
        more++;
        switch (more % 3) {
            case 0:
                btMore3.setTextColor(Color.GRAY);

                bt1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor_trig));
                bt1.setText("\u2220"); // ∠
                bt2.setText("exp");
                bt3.setText("ln");
                bt4.setText("log");
                bt5.setText("\u221A");
                break;
            case 1:
                bt1.setText("\u00B3\u221A"); //"³√"
                bt2.setText("log2");
                bt3.setText("!");
                bt4.setText("\u0393"); //Γ
                bt5.setText("\u03C8"); // ψ
                break;
            case 2:
                bt1.setText("abs");
                bt2.setText("round");
                bt3.setText("ceil");
                bt4.setText("floor");
                bt5.setText("");
                break;

            default:
                break;
        }
        vibrate();
    }

    /**
     * Inv check box: adds or removes the 'a' prefix on the trig and hyperbolic keys.
     */
    public void insertRemovePrefixA(View v) {
        CheckBox cb = (CheckBox) v;
        boolean cbInv_isChecked = cb.isChecked();
        if (cbInv_isChecked) {
            insertPrefixA();

        } else {
            removePrefixA();
        }
    }

    /**
     * Puts 'a' before the six trig and six hyperbolic labels, e.g. sin becomes asin and sinh
     * asinh, and colours them as inverses. The cos label guards it: if it already starts with 'a'
     * nothing changes, so a second call does not give "aasin".
     */
    public void insertPrefixA() {
        Button btn = null;

        CharSequence lbl = ((Button) findViewById(R.id.btCos)).getText();
        if (lbl.charAt(0) != 'a') {

            btn = ((Button) findViewById(R.id.btSin));

            lbl = btn.getText();

            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btTan));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btSinh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCosh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btTanh));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCsch));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btSech));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btCoth));
            lbl = btn.getText();
            lbl = "a" + lbl;
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

            // With the two-row layout and Hyp checked, setColor_InvHyp gives the trig and inverse
            // rows the inverse hyperbolic colour.
            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_hyp);
            }
            vibrate();
        }
    }

    /**
     * Drops the first character of each of the twelve labels when cos starts with 'a', e.g. atanh
     * becomes tanh, and restores the plain colours.
     */
    private void removePrefixA() {
        Button btn = null;
        CharSequence lbl = ((Button) findViewById(R.id.btCos)).getText();
        if (lbl.charAt(0) == 'a') {

            btn = ((Button) findViewById(R.id.btSin));

            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btTan));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btSinh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCosh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btTanh));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCsch));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btSech));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCoth));
            lbl = btn.getText();
            lbl = lbl.subSequence(1, lbl.length());
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_hyp);
            }
        }
    }

    /**
     * Hyp check box: adds or removes 'h' on the trig and inverse trig keys.
     */
    public void insertRemoveSuffixH(View v) {
        CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);

        boolean cbHyp_isChecked = cb.isChecked();
        if (cbHyp_isChecked) {
            insertSufixH();

        } else {
            removeSuffixH();
        }
    }

    /**
     * Appends 'h' to sin to cot and to asin to acot, e.g. cos becomes cosh and acsc acsch, guarded
     * by whether cos already ends in 'h'.
     */
    public void insertSufixH() {
        miShowHypFns_port_setEnabled = false;
        Button btn = null;
        CharSequence text = ((Button) findViewById(R.id.btCos)).getText();
        String stringText = text.toString().trim();

        if (!stringText.endsWith("h")) {

            btn = ((Button) findViewById(R.id.btSin));
            CharSequence lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btTan));
            btn.setTextColor(textColor_hyp);
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_hyp);

            btn = ((Button) findViewById(R.id.btASin));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACos));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btATan));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACsc));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btASec));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            btn = ((Button) findViewById(R.id.btACot));
            lbl = btn.getText();
            lbl = lbl + "h";
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_hyp);

            CheckBox cb = (CheckBox) findViewById(R.id.cbInv);

            // With the two-row layout and Inv checked, both rows take the inverse hyperbolic
            // colour.
            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_hyp);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_hyp);
            }
            vibrate();
        }
    }

    /**
     * Drops the last character of each of the twelve labels when cos ends in 'h', e.g. asinh
     * becomes asin, and restores the trig colours.
     */
    public void removeSuffixH() {
        miShowHypFns_port_setEnabled = true;
        Button btn = null;

        CharSequence text = ((Button) findViewById(R.id.btCos)).getText();
        String stringText = text.toString().trim();

        if (stringText.endsWith("h")) {
            btn = ((Button) findViewById(R.id.btSin));

            CharSequence lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCos));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btTan));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCsc));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btSec));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btCot));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_trig);

            btn = ((Button) findViewById(R.id.btASin));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btACos));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btATan));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btACsc));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btASec));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            btn = ((Button) findViewById(R.id.btACot));
            lbl = btn.getText();
            lbl = lbl.subSequence(0, lbl.length() - 1);
            btn.setText(lbl);
            btn.setTextColor(textColor_inv_trig);

            CheckBox cb = (CheckBox) findViewById(R.id.cbInv);

            if (!isLandscape && !show4RowsOfTrigHypFns_port && !showHyperbolicFns_port && cb.isChecked()) {//to color inv and hyp differently
                setColor_InvHyp(textColor_inv_trig);
            } else if (isLandscape && !show4RowsOfTrigHypFns_land && !showHyperbolicFns_land && cb.isChecked()) {
                setColor_InvHyp(textColor_inv_trig);
            }
        }
    }

/**
 * Forward delete: removes the selection, or one character after the cursor. An empty field gets
 * lastExpr back with a long vibration. A multi-line result is first recalculated and cut to 15
 * characters, or replaced by "..." with "?" on the equals key if it still spans lines.
 */
public void deleteRight(View v) {
    vibrate();

    current_tvResult.scrollTo(0, 0);
    toNormalView();

    if (current_tvResult.getLineCount() > 1 && errMessage.equals(""))
    {
        calculate();
        CharSequence txt = current_tvResult.getText();
        int length = txt.length();
        // Example: a 25-character result shows its first 15 characters plus "...", and so does an
        // 18-character one.
        CharSequence truncated = txt.subSequence(0, Math.min(length, 15));

        if (length > 15) {
            truncated = truncated + "...";
        }
        current_tvResult.setText(truncated);
    }
    if (current_tvResult.getLineCount() > 1) {
        current_tvResult.setText("...");
        ((TextView) findViewById(R.id.btEq)).setText("?");
    }

    Editable edExpr = currentEditText.getText();

    // an empty expression restores the last one
    if (edExpr.toString().trim().equals("")) {
        edExpr.append(lastExpr);
        lastExpr = "";
        vibrate(vibLong);
    } else {
        // Selection ends are ordered, since a backward drag gives start after end.
        int start = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
        int end = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
        if (start < end) {
            edExpr.replace(start, end, "");
        }

        // At the end of the text there is nothing after the cursor to delete.
        if (start == end && end < edExpr.length()) {
            edExpr.replace(start, end + 1, "");
        }
        automaticCalculation = true;

    }
}

	/**
	 * Deletes the selection, or before the cursor a whole function name as long as
	 * Function.endsWithPrefix reports, falling back to one character when it returns 0; e.g. a
	 * return of 4 removes the four characters before the cursor. An empty field gets lastExpr
	 * back.
	 */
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
			// Only the first 15 characters are kept, with "..." whenever some were cut: a
			// 30-character result shows 15 characters plus "...", and so does an 18-character one.
			expr = expr.subSequence(0, Math.min(len, 15));
			if (len > 15) {
				expr = expr + "...";
			}
			current_tvResult.setText(expr);
		}

		if (current_tvResult.getLineCount() > 1) {
			current_tvResult.setText("...");
			((TextView) findViewById(R.id.btEq)).setText("?");
		}

		// Capture text from text view
		Editable edExpr = currentEditText.getText();
		if (edExpr.toString().trim().equals("")) {
			edExpr.append(lastExpr);
			lastExpr = "";
		} else {
			selectionStart = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
			selectionEnd = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());

			expr = "" + edExpr;
			// Delete a whole function name before the cursor, else one character
			int fnLen = Function.endsWithPrefix(expr.subSequence(0, selectionEnd).toString());
			if (fnLen == 0) {
				fnLen = 1;
			}
			// Nothing is deleted when the cursor is at the start.
			if (selectionStart == selectionEnd && selectionStart > 0) {
				edExpr.replace(selectionEnd - fnLen, selectionEnd, "");
			}
			if (selectionStart < selectionEnd) {
				edExpr.replace(selectionStart, selectionEnd, "");
			}
			automaticCalculation = true;
		}
	}

	/**
	 * A tap on a field returns to the keypad view, recalculates and keeps the result on one line.
	 */
	public void onClick_etExpr() {
		toNormalView();
		vibrate();
		calculate();
		reduceResultToOneLine();
	}

	/**
	 * Clear key: a non-empty field is saved in lastExpr and emptied with " ..." as its result; an
	 * empty field gets lastExpr appended, so a second press undoes the clear.
	 */
	public boolean clear(View v) {
		vibrate();
		// Capture text from text view
		Editable edExpr = currentEditText.getText();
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

	/**
	 * Moves the cursor one place left of the selection start; insert("") then runs with an empty
	 * selection, so no text goes, but it still sets allCleared and automaticCalculation.
	 */
	public void moveCurserLeft(View v) {
		currentEditText = focusedEditText();
		int selectionStart = Math.min(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
		if (selectionStart > 0) {
			currentEditText.setSelection(selectionStart - 1);
		}
		vibrate();
		insert("");
	}

	/**
	 * Moves the cursor one place right of the selection end, stopping at the end of the text.
	 */
	public void moveCurserRight(View v) {
		currentEditText = focusedEditText();
		int selectionEnd = Math.max(currentEditText.getSelectionStart(), currentEditText.getSelectionEnd());
		Editable edExpr = currentEditText.getText();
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
		// Kept so other code can reach the menu after inflation.
		this.menu = menu;
		return true;
	}

    /**
     * Syncs every check mark with the fields before the menu shows and reveals only the items for
     * the current orientation. It also rebuilds the trig/hyperbolic layout, which resets the Inv
     * and Hyp boxes each time the menu opens.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // When kindle is set, the rate item gets other wording.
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

        // If the saved id is not an item of this menu, findItem returns null and setChecked
        // throws; the exception is ignored.
        try {
            menu.findItem(colorSchemeSelectedId).setChecked(true);
        } catch (Exception ignored) {
        }

        // The multi-pane item is hidden, so the mode follows the saved flag.
        menu.findItem(R.id.cbMltiInputPane).setVisible(false);
        menu.findItem(graphQualitySelectedId).setChecked(true);

        if (showBasicCalculator) {
            menu.findItem(inputUISelectedID).setChecked(false);
        } else if (isMultiInputPane) {
            menu.findItem(inputUISelectedID).setChecked(true);
        }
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

    // This section handles the options menu selections, the button border and forward-space
    // visibility, the colour schemes, and vibration.
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handles each menu item; result stays false except for the reset item and items passed to
		// the superclass.
		vibrate();
		boolean result = false;
		switch (item.getItemId()) 
		{
		// The multi-pane toggle works only in portrait.
		case R.id.cbMltiInputPane:
			if (isLandscape)
			{
				Toast.makeText(this, "This option only works in portrait orientation", Toast.LENGTH_SHORT).show();
				break;
			}
			// setChecked(!isChecked) flips the check mark by hand, and the state after the flip
			// decides the mode.
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				toMultiInputPanelsUI();
			}
			else
			{
				toSingleInputPanelUI();
			}
			break;
		// Flips font-size mode and relabels the keys to match.
		case R.id.mnFontSizeSettingMode:
			item.setChecked(!item.isChecked());
			fontSizeSettingMode = !fontSizeSettingMode;
			setFontSizeMode();
			break;
		case R.id.mnBorderless:
			isBorderlessButton = !isBorderlessButton;
			item.setChecked(!item.isChecked());
			setButtonBorder(isBorderlessButton);
			break;
		case R.id.mnForwardspace:
		    isForwardspaceShown = !isForwardspaceShown;
			item.setChecked(!item.isChecked());
			forwardspaceShown(isForwardspaceShown);
			break;
		case R.id.cbSeparators:
		    separators = !separators;
		    item.setChecked(!item.isChecked());
		    hide_show_separators();
		    break;
		// Full-screen scrolling works only in portrait multi-pane mode.
		case R.id.cbFullScreenScrolling:
			if (!isMultiInputPane)
			{
				Toast.makeText(this, "This option only works in multi input pane", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isLandscape)
			{
				Toast.makeText(this, "This option only works in portrait orientation with multi input pane", Toast.LENGTH_SHORT).show();
				break;
			}
			item.setChecked(!item.isChecked());
			scrollableInputViews.isFullScreenScrolling = !scrollableInputViews.isFullScreenScrolling;
			inputArrayList.get(0).showNumberPad();
			break;
		// Two-row and four-row items set the flag of the current orientation and rebuild the key
		// rows; each first returns to the keypad view and the number pad.
		case R.id.rb2TrigHyp_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_port = false;
					show2rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_port = true;
					show4rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.rb4TrigHyp_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_port = true;
					show4rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_port = false;
					show2rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.cbShowHypFns_port:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(!isLandscape)
			{	
				if (item.isChecked())
				{
					showHyperbolicFns_port = true;
					showHyperbolicFunctions();
				}
				else
				{
					showHyperbolicFns_port = false;
					hideHyperbolicFunctions();
				}
			}
			break;	
		case R.id.rb2TrigHyp_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_land = false;
					show2rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_land = true;
					show4rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.rb4TrigHyp_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{
				if (item.isChecked())
				{
					show4RowsOfTrigHypFns_land = true;
					show4rowsOfTrigHypFns();
				}
				else
				{
					show4RowsOfTrigHypFns_land = false;
					show2rowsOfTrigHypFns();
				}
			}
			break;
		case R.id.cbShowHypFns_land:
			toNormalView();
			inputArrayList.get(0).showNumberPad();
			item.setChecked(!item.isChecked());
			if(isLandscape)
			{	
				if (item.isChecked())
				{
					showHyperbolicFns_land = true;
					showHyperbolicFunctions();
				}
				else
				{
					showHyperbolicFns_land = false;
					hideHyperbolicFunctions();
				}
			}
			break;	
		case R.id.rbSScreen:
			layoutSelectedId = R.id.rbSScreen;
			// Shows the screen size category found in onCreate.
			if (isSmallScrnCatg)
    			Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
    		else if (isNormalScrnCatg)
    			Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
    		else if (isLargeScrnCatg)
    			Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
    		else
    			Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
			setLayoutForSmallerScreen();
			item.setChecked(!item.isChecked());
			findViewById(R.id.pCalc).invalidate();
			break;
		case R.id.rbLScreen:
			layoutSelectedId = R.id.rbLScreen;
			if (isSmallScrnCatg)
    			Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
    		else if (isNormalScrnCatg)
    			Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
    		else if (isLargeScrnCatg)
    			Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
    		else
    			Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
			setLayoutForLargerScreen();
			item.setChecked(!item.isChecked());
			findViewById(R.id.pCalc).invalidate();
	        break;
		// Each quality sets the canvas coarseness and extension together with their copies cness
		// and extn, e.g. Best uses 1 and 60, Fastest 10 and the initial extension plus 5, and
		// Normal restores the initial values.
		case R.id.rbBest:
			graphQualitySelectedId = R.id.rbBest;
			gCanvas.coarseness = 1; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = 60; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbPlus1:
			graphQualitySelectedId = R.id.rbPlus1;
			gCanvas.coarseness = 3; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = 25; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbNormal:
			graphQualitySelectedId = R.id.rbNormal;
			gCanvas.coarseness = gCanvas.icness; gCanvas.cness = gCanvas.coarseness;
			gCanvas.extension = gCanvas.iextension; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbMinus1:
			graphQualitySelectedId = R.id.rbMinus1;
			gCanvas.coarseness = 7; gCanvas.cness = gCanvas.coarseness; gCanvas.extension = gCanvas.iextension; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		case R.id.rbFastest:
			graphQualitySelectedId = R.id.rbFastest;
			gCanvas.coarseness = 10; gCanvas.cness = gCanvas.coarseness; 
			gCanvas.extension = gCanvas.iextension + 5; gCanvas.extn = gCanvas.extension;
			item.setChecked(!item.isChecked());
	    	toNormalView();
	        break;
		// Solid flips and the look is applied again.
		case R.id.cbSolid:
			solid = !solid;
			item.setChecked(!item.isChecked());
		    setLookAndFeel(background_calc);
		    break;
		case R.id.cbDisplayWindowColor:
			blendDisplayWindowColor = !blendDisplayWindowColor;
			item.setChecked(!item.isChecked());
			setDisplayWindowBackground();
		    break;
		// Each scheme sets its id, background name and keypad colour, sometimes the input view
		// colour, and reapplies the look; the Solid variants also force solid to true.
		case R.id.mnBlackScheme:
			colorSchemeSelectedId = R.id.mnBlackScheme;
			selectedBackground = "black";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
			color_inputView = Color.rgb(0, 0, 0);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.mnBlackSchemePlain:
			colorSchemeSelectedId = R.id.mnBlackSchemePlain;
			selectedBackground = "blackPlain";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
			color_inputView = Color.rgb(255, 255, 255);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbGraySolid:
			colorSchemeSelectedId = R.id.rbGraySolid;
			selectedBackground = "gray";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_gray);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbGrayScheme:
			colorSchemeSelectedId = R.id.rbGrayScheme;
			selectedBackground = "gray";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_gray);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbBlueSolid:
			colorSchemeSelectedId = R.id.rbBlueSolid;
			selectedBackground = "blue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_blue);
			color_inputView = Color.rgb(33, 33, 99);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbBlueScheme:
			colorSchemeSelectedId = R.id.rbBlueScheme;
			selectedBackground = "blue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_blue);
			color_inputView = Color.rgb(33, 33, 99);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbSlateBlueSolid:     
			colorSchemeSelectedId = R.id.rbSlateBlueSolid;
			selectedBackground = "slateBlue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_slateblue);
			color_inputView = Color.rgb(90, 71, 199);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbSlateBlueScheme:
			colorSchemeSelectedId = R.id.rbSlateBlueScheme;     
			selectedBackground = "slateBlue";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_slateblue);
			color_inputView = Color.rgb(90, 71, 199);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;	
		case R.id.rbGreenSolid:
			colorSchemeSelectedId = R.id.rbGreenSolid;
			selectedBackground = "green";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_green);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbGreenScheme:
			colorSchemeSelectedId = R.id.rbGreenScheme;
			selectedBackground = "green";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_green);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbVioletSolid:
			colorSchemeSelectedId = R.id.rbVioletSolid;
			selectedBackground = "violet";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_violet);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbVioletScheme:
			colorSchemeSelectedId = R.id.rbVioletScheme;
			selectedBackground = "violet";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_violet);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbPinkSolid:
			colorSchemeSelectedId = R.id.rbPinkSolid;
			selectedBackground = "pink";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_pink);
			color_inputView = Color.rgb(255, 100, 128);
			solid = true;
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		case R.id.rbPinkScheme:
			colorSchemeSelectedId = R.id.rbPinkScheme;
			selectedBackground = "pink";
			background_calc = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_pink);
			color_inputView = Color.rgb(255, 100, 128);
			setLookAndFeel(background_calc);
			item.setChecked(!item.isChecked());
		    break;
		// Vibration follows the check mark after the flip.
		case R.id.cbVib:
			item.setChecked(!item.isChecked());
			isVibratorOn = item.isChecked();
			break;
		case R.id.moreOptions:
			showSettings();
			break;
		// Resets the trig and hyperbolic labels and boxes.
		case R.id.resetTrigHyp:
			reset();
			result = true;
			break;
		case R.id.cbIj:
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				((TextView)findViewById(R.id.btI)).setText("j");
				isJforI = true;
			}
			else
			{
				((TextView)findViewById(R.id.btI)).setText("i");
				isJforI = false;
			}
			break;
		// Switches the Cis key between ∠ and cis.
		case R.id.cbCis:
			item.setChecked(!item.isChecked());
			if(item.isChecked())
			{
				((TextView)findViewById(R.id.btCis)).setText("\u2220");
				isAngleForCis = true;
			}
			else
			{
				((TextView)findViewById(R.id.btCis)).setText("cis");
				isAngleForCis = false;
			}
			break;
		case R.id.converter:
			showQuantities();
			break;
		case R.id.constants:
			showConstants();
			break;
		case R.id.instruction:
			showInstruction();
			break;
		case R.id.long_presses:
			showLongPresses();
			break;
		case R.id.about:
			showAbout();
			break;
		case R.id.upgrade:
			upgrade();
			break;
		case R.id.rate:
			rate();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Shows or hides the dividers by the separators flag.
	 */
	private void hide_show_separators()
    {
	    if(separators)
	    {
	        showSeparators();
	    }
	    else
	    {
	        hideSeparators();
	    }
    }

    /**
     * Applies the borderless or bordered background to every key in the listed rows; Clear keeps
     * its red background.
     */
    private void setButtonBorder(boolean isBorderlessButton)
	{
	    int buttonBackgroundResource = isBorderlessButton ? R.drawable.button_background_resource_borderless
									      : R.drawable.button_background_resource;
	    setButtonBackgroundResource(buttonBackgroundResource);
	}

	/**
	 * Below Honeycomb only a toast appears, and the key stays hidden as onCreate left it.
	 */
	private void forwardspaceShown(boolean isForwardspaceShown)
	{
        ImageButton btDelete = (ImageButton)findViewById(R.id.btArrowRight_x);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
	        Toast.makeText(getApplicationContext(), "  You need Android Honeycomb or higher to show this.", Toast.LENGTH_SHORT).show();
        else if (isForwardspaceShown) 
            btDelete.setVisibility(View.VISIBLE);
        else
            btDelete.setVisibility(View.GONE);
	}

	/**
	 * Walks each key row and gives every child the same background.
	 */
	private void setButtonBackgroundResource(int buttonBackgroundResource)
	{
	    LinearLayout pExprTypeRecall = (LinearLayout) findViewById(R.id.pExprTypeRecall);
	    setButtonBackgroundResource(buttonBackgroundResource, pExprTypeRecall);
	    LinearLayout pRow1 = (LinearLayout) findViewById(R.id.pRow1);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow1);
	    LinearLayout pRow2 = (LinearLayout) findViewById(R.id.pRow2);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow2);
	    LinearLayout pRow3 = (LinearLayout) findViewById(R.id.pRow3);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow3);
	    LinearLayout pRow4 = (LinearLayout) findViewById(R.id.pRow4);
	    setButtonBackgroundResource(buttonBackgroundResource, pRow4);
	    LinearLayout pAdv1 = (LinearLayout) findViewById(R.id.pAdv1);
	    setButtonBackgroundResource(buttonBackgroundResource, pAdv1);
	    LinearLayout pAdv2 = (LinearLayout) findViewById(R.id.pAdv2);
	    setButtonBackgroundResource(buttonBackgroundResource, pAdv2);
	    LinearLayout pComma = (LinearLayout) findViewById(R.id.pComma);
	    setButtonBackgroundResource(buttonBackgroundResource, pComma);
	    LinearLayout pFns_1 = (LinearLayout) findViewById(R.id.pFns_1);
	    setButtonBackgroundResource(buttonBackgroundResource, pFns_1);
	    LinearLayout pFns_2 = (LinearLayout) findViewById(R.id.pFns_2);
	    setButtonBackgroundResource(buttonBackgroundResource, pFns_2);
	    LinearLayout pRad = (LinearLayout) findViewById(R.id.pRad);
	    setButtonBackgroundResource(buttonBackgroundResource, pRad);
	    LinearLayout pTrig_hyp_1 = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_1);
	    LinearLayout pTrig_hyp_2 = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_2);
	    LinearLayout pTrig_hyp_3 = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_3);
	    LinearLayout pTrig_hyp_4 = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
	    setButtonBackgroundResource(buttonBackgroundResource, pTrig_hyp_4);
	    LinearLayout pXti = (LinearLayout) findViewById(R.id.pXti);
	    setButtonBackgroundResource(buttonBackgroundResource, pXti);
	    findViewById(R.id.btClear).setBackgroundResource(R.drawable.red);
	}

	/**
	 * Each direct child of the row gets the background.
	 */
	private void setButtonBackgroundResource(int buttonBackgroundResource, LinearLayout pLayout)
	{
	    for (int i = 0; i < pLayout.getChildCount(); ++i)
	    {
	        pLayout.getChildAt(i).setBackgroundResource(buttonBackgroundResource);
	    }
	}
	
	/* Vibration */
	public static void vibrate()
	{
		// Default length 20 ms, equal to VIB_SHORT.
		vibrate(20);
	}

	/**
	 * Static, so it can be called without an instance; nothing happens unless isVibratorOn, and
	 * vibrator must have been set by onCreate.
	 */
	public static void vibrate(int millisecond)
	{
		if (Calculator.isVibratorOn)
			vibrator.vibrate(millisecond);
	}

  // Switches the keys between their normal labels and the +/- controls used to adjust font sizes
  private void setFontSizeMode() {
    // Red marks the keys whose long presses change sizes while the mode is on.
    int formatModeColor = Color.rgb(255, 45, 45);
    if (fontSizeSettingMode) {
      // Scrolls the panels to the top, where panel 0 shows "-" on its STO button.
      scrollableInputViews.scrollTo(0, 0);//scrolls to the top
      inputArrayList.get(0).btSto.setTextColor(formatModeColor);
      inputArrayList.get(0).btSto.setText("-");
      findViewById(R.id.cbInv).setEnabled(false);
      findViewById(R.id.cbHyp).setEnabled(false);
      ((TextView) findViewById(R.id.btFormat)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btIntvl)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btComma)).setText("+");
      ((TextView) findViewById(R.id.btSemicol)).setText("-");
      ((TextView) findViewById(R.id.btComma)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btSemicol)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btX)).setText("+");
      ((TextView) findViewById(R.id.btT)).setText("-");
      ((TextView) findViewById(R.id.btX)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btT)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btPlus)).setText("++");
      ((TextView) findViewById(R.id.btMinus)).setText("- -");
      ((TextView) findViewById(R.id.btPlus)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btMinus)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btExp)).setText("+");
      ((TextView) findViewById(R.id.btLn)).setText("-");
      ((TextView) findViewById(R.id.btExp)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btLn)).setTextColor(formatModeColor);
      // The sin and csc labels are saved first, since they may hold inverse or hyperbolic names
      // that the other branch must put back.
      btSin_label = ((TextView) findViewById(R.id.btSin)).getText();
      btCsc_label = ((TextView) findViewById(R.id.btCsc)).getText();
      ((TextView) findViewById(R.id.btSin)).setText("+");
      ((TextView) findViewById(R.id.btCsc)).setText("-");
      ((TextView) findViewById(R.id.btSin)).setTextColor(formatModeColor);
      ((TextView) findViewById(R.id.btCsc)).setTextColor(formatModeColor);
    } else {
      // Fixed labels come back; setTextColors rebuilds the colours.
      inputArrayList.get(0).btSto.setText(R.string.sto);
      findViewById(R.id.cbInv).setEnabled(true);
      findViewById(R.id.cbHyp).setEnabled(true);
      ((TextView) findViewById(R.id.btComma)).setText(",");
      ((TextView) findViewById(R.id.btSemicol)).setText(";");
      ((TextView) findViewById(R.id.btX)).setText("x");
      ((TextView) findViewById(R.id.btT)).setText("t");
      ((TextView) findViewById(R.id.btPlus)).setText("+");
      ((TextView) findViewById(R.id.btMinus)).setText("-");
      ((TextView) findViewById(R.id.btExp)).setText("exp");
      ((TextView) findViewById(R.id.btLn)).setText("ln");
      ((TextView) findViewById(R.id.btSin)).setText(btSin_label);
      ((TextView) findViewById(R.id.btCsc)).setText(btCsc_label);
      ((TextView) findViewById(R.id.btFormat)).setTextColor(Color.rgb(204, 204, 204));
      ((TextView) findViewById(R.id.btIntvl)).setTextColor(Color.rgb(204, 204, 204));
      setTextColors();//for the rest text views
      
    }
  }

  /**
   * Two-row layout: resets Inv and Hyp, hides rows 3 and 4, and shows or hides the hyperbolic keys
   * by the current orientation's flag.
   */
  private void show2rowsOfTrigHypFns() {
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbInv).setVisibility(View.VISIBLE);
    findViewById(R.id.pTrig_hyp_3).setVisibility(View.GONE);
    findViewById(R.id.pTrig_hyp_4).setVisibility(View.GONE);
    if (!isLandscape) {
      if (showHyperbolicFns_port) {
        showHyperbolicFunctions();
      } else {
        hideHyperbolicFunctions();
      }
    } else {
      if (showHyperbolicFns_land) {
        showHyperbolicFunctions();
      } else {
        hideHyperbolicFunctions();
      }
    }
  }

  /**
   * Unchecks Inv, InvX and Hyp and strips any 'a' prefix and 'h' suffix so the labels match the
   * boxes.
   */
  private void resetTrigHypCheckBoxes() {
    ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
    ((CheckBox) findViewById(R.id.cbInvX)).setChecked(false);
    removePrefixA();
    ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);
    removeSuffixH();
  }

  /**
   * Four rows show every group at once, so the Inv box is hidden and pRad replaces pInvRad.
   */
  private void show4rowsOfTrigHypFns() {
    resetTrigHypCheckBoxes();
    removePrefixA();
    findViewById(R.id.pTrig_hyp_3).setVisibility(View.VISIBLE);
    findViewById(R.id.pTrig_hyp_4).setVisibility(View.VISIBLE);
    findViewById(R.id.pRad).setVisibility(View.VISIBLE);
    findViewById(R.id.pInvRad).setVisibility(View.GONE);
    findViewById(R.id.cbInv).setVisibility(View.GONE);
  }
  
  /**
   * Both branches leave pInv_Hyp visible. The second branch also swaps pInvRad back for pRad.
   */
  public void hideHyperbolicFunctions() {
    // Resets the boxes, shows the Hyp box and hides the twelve hyperbolic keys.
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbHyp).setVisibility(View.VISIBLE);
    if (isLandscape ? show4RowsOfTrigHypFns_land : show4RowsOfTrigHypFns_port) {
      findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.pInvRad).setVisibility(View.GONE);
      findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
    }
    findViewById(R.id.btSinh).setVisibility(View.GONE);
    findViewById(R.id.btCosh).setVisibility(View.GONE);
    findViewById(R.id.btTanh).setVisibility(View.GONE);
    findViewById(R.id.btCsch).setVisibility(View.GONE);
    findViewById(R.id.btSech).setVisibility(View.GONE);
    findViewById(R.id.btCoth).setVisibility(View.GONE);
    findViewById(R.id.btASinh).setVisibility(View.GONE);
    findViewById(R.id.btACosh).setVisibility(View.GONE);
    findViewById(R.id.btATanh).setVisibility(View.GONE);
    findViewById(R.id.btACsch).setVisibility(View.GONE);
    findViewById(R.id.btASech).setVisibility(View.GONE);
    findViewById(R.id.btACoth).setVisibility(View.GONE);
  }

  /**
   * Shows the twelve hyperbolic keys and hides the Hyp box; with two rows, pInvRad replaces pRad
   * and pInv_Hyp is hidden.
   */
  public void showHyperbolicFunctions() {
    resetTrigHypCheckBoxes();
    findViewById(R.id.cbHyp).setVisibility(View.GONE);
    if (!isLandscape) {
      if (show4RowsOfTrigHypFns_port) {
        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pRad).setVisibility(View.GONE);
        findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
      }
    }
    if (isLandscape) {
      if (show4RowsOfTrigHypFns_land) {
        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pRad).setVisibility(View.GONE);
        findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
      }
    }
    findViewById(R.id.btSinh).setVisibility(View.VISIBLE);
    findViewById(R.id.btCosh).setVisibility(View.VISIBLE);
    findViewById(R.id.btTanh).setVisibility(View.VISIBLE);
    findViewById(R.id.btCsch).setVisibility(View.VISIBLE);
    findViewById(R.id.btSech).setVisibility(View.VISIBLE);
    findViewById(R.id.btCoth).setVisibility(View.VISIBLE);
    findViewById(R.id.btASinh).setVisibility(View.VISIBLE);
    findViewById(R.id.btACosh).setVisibility(View.VISIBLE);
    findViewById(R.id.btATanh).setVisibility(View.VISIBLE);
    findViewById(R.id.btACsch).setVisibility(View.VISIBLE);
    findViewById(R.id.btASech).setVisibility(View.VISIBLE);
    findViewById(R.id.btACoth).setVisibility(View.VISIBLE);
  }

  /**
   * Colours the six trig keys and six inverse trig keys alike.
   */
  public void setColor_InvHyp(int color) {
    ((TextView) findViewById(R.id.btSin)).setTextColor(color);
    ((TextView) findViewById(R.id.btCos)).setTextColor(color);
    ((TextView) findViewById(R.id.btTan)).setTextColor(color);
    ((TextView) findViewById(R.id.btCsc)).setTextColor(color);
    ((TextView) findViewById(R.id.btSec)).setTextColor(color);
    ((TextView) findViewById(R.id.btCot)).setTextColor(color);
    ((TextView) findViewById(R.id.btASin)).setTextColor(color);
    ((TextView) findViewById(R.id.btACos)).setTextColor(color);
    ((TextView) findViewById(R.id.btATan)).setTextColor(color);
    ((TextView) findViewById(R.id.btACsc)).setTextColor(color);
    ((TextView) findViewById(R.id.btASec)).setTextColor(color);
    ((TextView) findViewById(R.id.btACot)).setTextColor(color);
  }

  /**
   * Portrait only: hides the panel list, shows the shared result view and keys with equal height,
   * leaves multi-pane mode and recalculates. In landscape nothing changes.
   */
  public void toSingleInputPanelUI() {
    if (!isLandscape) {
      /*the following only applies to portrait mode*/
      inputWindow.setVisibility(View.GONE);
      pBelowInputView.setVisibility(View.VISIBLE);
      displayTvResult();
      float textSize = getResources().getDimension(R.dimen.textSize_result);
      tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      if (!isLandscape) {
        // Width MATCH_PARENT, height 0 and weight 1 on both panes make them split the
        // remaining height equally.
        findViewById(R.id.pBelowInputWindow).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        findViewById(R.id.pIx_MainKeys_g).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
      }
      findViewById(R.id.btEq).setVisibility(View.VISIBLE);
      findViewById(R.id.pGraphMultiInput).setBackgroundColor(Color.BLACK);
      isMultiInputPane = false;
      calculate();
    }
  }

  /**
   * Hides the shared result, shows the panel list and the backspace key, and enters multi-pane
   * mode in either orientation.
   */
  public void toMultiInputPanelsUI() {
    hideTvResult();
    inputWindow.setVisibility(View.VISIBLE);
    if (!isLandscape) {
    }
    findViewById(R.id.btArrowLeft_x).setVisibility(View.VISIBLE);
    findViewById(R.id.pGraphMultiInput).setBackgroundColor(Color.rgb(192, 192, 192));
    isMultiInputPane = true;
  }

  private void setLayoutForLargerScreen() {
    
  }

  private void setLayoutForSmallerScreen() {


  }

  /**
   * Applies a scheme: text colours, the given colour on the calculator, then either the scheme
   * colour on every key group (solid) or per-group resource colours on a transparent keypad, then
   * the input window background and a translucent white rule.
   */
  public void setLookAndFeel(int backgroundColor) {
    setTextColors();
    findViewById(R.id.pCalc).setBackgroundColor(backgroundColor);
    if (solid) {
      pBelowInputView.setBackgroundColor(background_calc);
      findViewById(R.id.pComma).setBackgroundColor(background_calc);
      findViewById(R.id.pAdv).setBackgroundColor(background_calc);
      pXti.setBackgroundColor(background_calc);
      pMainKeys.setBackgroundColor(background_calc);
      findViewById(R.id.pTrans).setBackgroundColor(background_calc);
      findViewById(R.id.pTrig).setBackgroundColor(background_calc);
    } else {
      pBelowInputView.setBackgroundColor(Color.TRANSPARENT);
      findViewById(R.id.pComma).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_5));
      findViewById(R.id.pAdv).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_adv));
      pXti.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_var));
      pMainKeys.setBackgroundColor(Color.TRANSPARENT);
      findViewById(R.id.pTrans).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_exp));
      findViewById(R.id.pTrig).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_trig));
    }
    setDisplayWindowBackground();
    // Alpha 80 of 255 is about 31% white.
    findViewById(R.id.hrAfterInputWindow).setBackgroundColor(Color.argb(80, 255, 255, 255));
  }

  /**
   * Blending gives white at alpha 63, about 25%; the plain black scheme gets opaque white and the
   * others a pale green.
   */
  private void setDisplayWindowBackground() {
    if (blendDisplayWindowColor) {
      inputWindow.setBackgroundColor(Color.argb(63, 255, 255, 255));
    } else if (colorSchemeSelectedId == R.id.mnBlackSchemePlain) {
      inputWindow.setBackgroundColor(Color.argb(255, 255, 255, 255));
    } else {
      inputWindow.setBackgroundColor(Color.rgb(209, 255, 209));
    }
    setTextColors();
  }

  /**
   * Adds size to all five groups for the current orientation; 0 reapplies the stored sizes.
   */
  public void setTextSize(int size) {
    setTextSizeIntvl(size);
    setTextSizeAdv(size);
    setTextSizeNum(size);
    setTextSizeFn(size);
    setTextSizeTrig(size);
  }

  /**
   * Each of these dispatchers sends the step to the copy for the current orientation.
   */
  private void setTextSizeIntvl(int size) {
    if (isLandscape) {
      setTextSizeIntvl_land(size);
    } else {
      setTextSizeIntvl_port(size);
    }
  }

  private void setTextSizeAdv(int size) {
    if (isLandscape) {
      setTextSizeAdv_land(size);
    } else {
      setTextSizeAdv_port(size);
    }
  }

  private void setTextSizeNum(int size) {
    if (isLandscape) {
      setTextSizeNum_land(size);
    } else {
      setTextSizeNum_port(size);
    }
  }

  private void setTextSizeFn(int size) {
    if (isLandscape) {
      setTextSizeFn_land(size);
    } else {
      setTextSizeFn_port(size);
    }
  }

  private void setTextSizeTrig(int size) {
    if (isLandscape) {
      setTextSizeTrig_land(size);
    } else {
      setTextSizeTrig_port(size);
    }
  }

  /**
   * Each call adds size to the stored value, e.g. 18 plus 1 gives 19, and applies it to the
   * comment and recall keys.
   */
  private void setTextSizeIntvl_port(int size) {
    textSizeIntvl_port += size;
    ((TextView) findViewById(R.id.btCom)).setTextSize(textSizeIntvl_port);
    ((TextView) findViewById(R.id.btRCL)).setTextSize(textSizeIntvl_port);
    ((TextView) findViewById(R.id.btRCL_encl)).setTextSize(textSizeIntvl_port);
  }

  /**
   * Same step for the advanced keys, Graph to Clear.
   */
  private void setTextSizeAdv_port(int size) {
    textSizeAdv_port += size;
    ((TextView) findViewById(R.id.btComma)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btSemicol)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btGraph)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btGraphPlus)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btIntersection_2Fns)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btSolve)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btValues)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btDf)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btIntegral)).setTextSize(textSizeAdv_port);
    ((TextView) findViewById(R.id.btClear)).setTextSize(textSizeAdv_port);
  }

  /**
   * Parentheses get 6 less, e.g. 24 for the numbers gives 18 for ( and ).
   */
  private void setTextSizeNum_port(int size) {
    textSizeNum_port += size;
    ((TextView) findViewById(R.id.btI)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btX)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btT)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btTheta)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btEq)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt1)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt2)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt3)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt4)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt5)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt6)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt7)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt8)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt9)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.bt0)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPt)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPower)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btLP)).setTextSize(textSizeNum_port - 6);
    ((TextView) findViewById(R.id.btRP)).setTextSize(textSizeNum_port - 6);
    ((TextView) findViewById(R.id.btPlus)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btMultiply)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btMinus)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btDiv)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btE)).setTextSize(textSizeNum_port);
    ((TextView) findViewById(R.id.btPi)).setTextSize(textSizeNum_port);
  }

  /**
   * Long labels get smaller sizes: log2 and the More keys 2 less, round, floor and ceil 4 less.
   */
  private void setTextSizeFn_port(int size) {
    textSizeFn_port += size;
    ((TextView) findViewById(R.id.btCis)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btExp)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLn)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLog)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btLog2)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btGammma)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btPsi)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btRound)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btFloor)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btCeil)).setTextSize(textSizeFn_port - 4);
    ((TextView) findViewById(R.id.btMore)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btMore3)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btMore_long)).setTextSize(textSizeFn_port - 2);
    ((TextView) findViewById(R.id.btSqrt)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btCbrt)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btAbs)).setTextSize(textSizeFn_port);
    ((TextView) findViewById(R.id.btFactorial)).setTextSize(textSizeFn_port);
  }

  /**
   * Every trig, hyperbolic and inverse key and Deg share one size.
   */
  private void setTextSizeTrig_port(int size) {
    textSizeTrig_port += size;
    ((TextView) findViewById(R.id.btSin)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCos)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btTan)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCsc)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSec)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCot)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSinh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCosh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btTanh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCsch)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btSech)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btCoth)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASin)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACos)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btATan)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACsc)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASec)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACot)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASinh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACosh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btATanh)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACsch)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btASech)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btACoth)).setTextSize(textSizeTrig_port);
    ((TextView) findViewById(R.id.btDeg)).setTextSize(textSizeTrig_port);
  }

  /**
   * Landscape copy of the recall key sizes.
   */
  private void setTextSizeIntvl_land(int size) {
    textSizeIntvl_land += size;
    ((TextView) findViewById(R.id.btCom)).setTextSize(textSizeIntvl_land);
    ((TextView) findViewById(R.id.btRCL)).setTextSize(textSizeIntvl_land);
    ((TextView) findViewById(R.id.btRCL_encl)).setTextSize(textSizeIntvl_land);
  }

    // Adjusts the text sizes of the advanced, number, function and trigonometric buttons on the land layout.
    private void setTextSizeAdv_land(int inc){
        // Same keys as the portrait version with the landscape size.
        textSizeAdv_land += inc;
        ( ( TextView ) findViewById( R.id.btComma ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btSemicol ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btGraph ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btGraphPlus ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btIntersection_2Fns ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btSolve ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btValues ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btDf ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btIntegral ) ).setTextSize( textSizeAdv_land );
        ( ( TextView ) findViewById( R.id.btClear ) ).setTextSize( textSizeAdv_land );
    }

    private void setTextSizeNum_land( int inc ) {
        // Same keys and offsets as portrait, with the landscape size.
        textSizeNum_land += inc;
        ( ( TextView ) findViewById( R.id.btI ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btX ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btT ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btTheta ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btEq ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt1 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt2 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt3 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt4 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt5 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt6 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt7 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt8 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt9 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.bt0 ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btPt ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btPower ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btLP ) ).setTextSize( textSizeNum_land - 6 );
        ( ( TextView ) findViewById( R.id.btRP ) ).setTextSize( textSizeNum_land - 6 );
        ( ( TextView ) findViewById( R.id.btPlus ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btMultiply ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btMinus ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btDiv ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btE ) ).setTextSize( textSizeNum_land );
        ( ( TextView ) findViewById( R.id.btPi ) ).setTextSize( textSizeNum_land );
    }

    private void setTextSizeFn_land( int inc ){
        // Landscape function key sizes with the same smaller offsets for long labels.
        textSizeFn_land += inc;
        ( ( TextView ) findViewById( R.id.btCis ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btExp ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btLn ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btLog ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btLog2 ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btGammma ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btPsi ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btRound ) ).setTextSize( textSizeFn_land - 4 );
        ( ( TextView ) findViewById( R.id.btFloor ) ).setTextSize( textSizeFn_land - 4 );
        ( ( TextView ) findViewById( R.id.btCeil ) ).setTextSize( textSizeFn_land - 2 );
        ( ( TextView ) findViewById( R.id.btMore ) ).setTextSize( textSizeFn_land - 2 );
        ( ( TextView ) findViewById( R.id.btMore3 ) ).setTextSize( textSizeFn_land - 2 );
        ( ( TextView ) findViewById( R.id.btMore_long ) ).setTextSize( textSizeFn_land - 2 );
        ( ( TextView ) findViewById( R.id.btSqrt ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btCbrt ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btAbs ) ).setTextSize( textSizeFn_land );
        ( ( TextView ) findViewById( R.id.btFactorial ) ).setTextSize( textSizeFn_land );

    }

    private void setTextSizeTrig_land ( int inc ) {
        // Landscape trig key sizes.
        textSizeTrig_land += inc;
        ( ( TextView ) findViewById( R.id.btSin ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCos ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btTan ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCsc ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btSec ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCot ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btSinh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCosh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btTanh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCsch ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btSech ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btCoth ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btASin ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACos ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btATan ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACsc ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btASec ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACot ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btASinh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACosh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btATanh ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACsch ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btASech ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btACoth ) ).setTextSize( textSizeTrig_land );
        ( ( TextView ) findViewById( R.id.btDeg ) ).setTextSize( textSizeTrig_land );
    }

    /**
     * Recomputes every text colour: expression and result colours from the blend flag and
     * background name, then resource defaults for each key group, then per-scheme changes. It then
     * rebuilds the f(0) and p(0) labels, recolours the panels and their results, and applies the
     * colours key by key.
     */
    void setTextColors() {
        if (blendDisplayWindowColor) {
            current_tvResult_textColor = Color.WHITE;
            color_fOf0 = color_fOf0_init;
            if (selectedBackground.equals("black"))
                current_etExpr_textColor = Color.argb(255, 255, 255, 255);
            else if (selectedBackground.equals("blackPlain"))
                current_etExpr_textColor = Color.argb(255, 255, 255, 255);
            else
                current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
        } else {
            current_tvResult_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_tv_result);
            current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
            color_fOf0 = color_fOf0_init;
        }

        textColor_insert = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_bt_insert);
        textColor_sto = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_sto);
        textColor_adv = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_adv);
        textColor_Graph = textColor_insert;
        textColor_num = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_num);
        textColor_epi = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_epi);
        textColor_var = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_var);
        textColor_opr = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_operators);
        textColor_paran = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_paran);
        textColor_exp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_exp);
        textColor_trig = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_trig);
        textColor_inv_trig = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_inv_trig);
        textColor_hyp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_hyp);
        textColor_inv_hyp = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_inv_hyp);
        textColor_deg = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_deg);

        // The scheme id picks the changes to the defaults above.
        switch (colorSchemeSelectedId) {
            case R.id.mnBlackScheme:
                if (blendDisplayWindowColor) {
                    current_etExpr_textColor = Color.rgb(224, 224, 66);
                } else
                    current_etExpr_textColor = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_et_expr);
                break;
            case R.id.rbGrayScheme:
                // The default colors above are kept.
                break;
            case R.id.rbBlueScheme:
                textColor_Graph = ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_var = Color.rgb(0, 0, 255);
                textColor_hyp = Color.rgb(225, 225, 225);
                textColor_inv_hyp = Color.rgb(0, 255, 255);
                break;
            case R.id.rbSlateBlueScheme:
                textColor_Graph = ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
                textColor_var = Color.rgb(0, 0, 255);
                textColor_hyp = Color.rgb(225, 225, 225);
                textColor_inv_hyp = Color.rgb(0, 255, 255);
                break;
            case R.id.rbGreenScheme:
                textColor_Graph = Color.rgb(0, 201, 201);
                textColor_epi = Color.rgb(0, 192, 192);

                // The green scheme darkens the label colour only when blending.
                if (blendDisplayWindowColor)
                    color_fOf0 = "660000";
                break;
            case R.id.rbVioletScheme:
                textColor_sto = Color.rgb(231, 162, 90);
                textColor_Graph = Color.argb(177, 0, 0, 0);
                textColor_adv = Color.argb(219, 255, 255, 255);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_num = Color.argb(99, 0, 0, 0);
                textColor_epi = Color.argb(75, 0, 0, 0);
                textColor_opr = Color.argb(174, 255, 255, 255);
                textColor_var = Color.argb(174, 255, 255, 255);
                textColor_exp = Color.argb(210, 255, 255, 255);
                textColor_trig = Color.argb(180, 255, 255, 255);
                textColor_hyp = Color.argb(174, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 0, 255, 255);
                color_fOf0 = "660000";
                break;
            case R.id.rbPinkScheme:
                textColor_sto = Color.rgb(241, 62, 92);
                textColor_Graph = Color.argb(177, 0, 0, 0);
                textColor_adv = Color.argb(219, 255, 255, 255);
                textColor_paran = Color.rgb(90, 90, 90);
                textColor_num = Color.argb(99, 0, 0, 0);
                textColor_epi = Color.argb(75, 0, 0, 0);
                textColor_opr = Color.argb(174, 255, 255, 255);
                textColor_var = Color.argb(174, 255, 255, 255);
                textColor_exp = Color.argb(210, 255, 255, 255);
                textColor_trig = Color.argb(180, 255, 255, 255);
                textColor_hyp = Color.argb(174, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 0, 255, 255);
                color_fOf0 = "660000";
                break;
            // Any id not listed, including the Solid variants and the plain black scheme, makes
            // all key text opaque white.
            default:
                textColor_insert = Color.argb(255, 255, 255, 255);
                textColor_sto = Color.argb(255, 255, 255, 255);
                textColor_adv = Color.argb(255, 255, 255, 255);
                textColor_Graph = Color.argb(255, 255, 255, 255);
                textColor_num = Color.argb(255, 255, 255, 255);
                textColor_epi = Color.argb(255, 255, 255, 255);
                textColor_var = Color.argb(255, 255, 255, 255);
                textColor_opr = Color.argb(255, 255, 255, 255);
                textColor_paran = Color.argb(255, 255, 255, 255);
                textColor_exp = Color.argb(255, 255, 255, 255);
                textColor_trig = Color.argb(255, 255, 255, 255);
                textColor_inv_trig = Color.argb(255, 255, 255, 255);
                textColor_hyp = Color.argb(255, 255, 255, 255);
                textColor_inv_hyp = Color.argb(255, 255, 255, 255);
                textColor_deg = Color.argb(255, 255, 255, 255);
        }

        inputArrayList.get(0).btSto
                .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor_sto));
        // Rebuilt from the current colour, e.g. "660000" gives "<html><font color=#660000>f(0) =
        // </font>".
        fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
        pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";

        for(int i=0; i<inputArrayList.size(); i++) {
            InputPanel inputPanel = inputArrayList.get(i);
            inputPanel.etExpr.setTextColor(current_etExpr_textColor);
            inputPanel.cbExpr.setTextColor(Color.argb(162, 0, 0, 255));
            inputPanel.btSto.setTextColor(textColor_sto);
        }

        // Results are recoloured once color_fOf0 is settled.
        displayCalculatedResults();

        ((TextView) findViewById(R.id.btRCL)).setTextColor(textColor_sto);
        ((TextView) findViewById(R.id.btRCL_encl)).setTextColor(textColor_sto);
        ((TextView) findViewById(R.id.btLP)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btRP)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btComma)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btSemicol)).setTextColor(textColor_paran);
        ((TextView) findViewById(R.id.btGraph)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btSolve)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btValues)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btDf)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btIntegral)).setTextColor(textColor_adv);
        ((TextView) findViewById(R.id.btGraphPlus)).setTextColor(textColor_Graph);
        ((TextView) findViewById(R.id.btIntersection_2Fns)).setTextColor(textColor_Graph);
        ((TextView) findViewById(R.id.btX)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.btT)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.btTheta)).setTextColor(textColor_var);
        ((TextView) findViewById(R.id.bt1)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt2)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt3)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt4)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt5)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt6)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt7)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt8)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt9)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.bt0)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.btPt)).setTextColor(textColor_num);
        ((TextView) findViewById(R.id.btE)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btPi)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btI)).setTextColor(textColor_epi);
        ((TextView) findViewById(R.id.btCis)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btPlus)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btMultiply)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btMinus)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btDiv)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btPower)).setTextColor(textColor_opr);
        ((TextView) findViewById(R.id.btExp)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLog)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btSqrt)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btFactorial)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btRound)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btCeil)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btAbs)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLn)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btLog2)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btCbrt)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btGammma)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btPsi)).setTextColor(textColor_exp);
        ((TextView) findViewById(R.id.btFloor)).setTextColor(textColor_exp);

        ((TextView) findViewById(R.id.cbInvX)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.cbInv)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.cbHyp)).setTextColor(textColor_hyp);

        // The Deg/Rad toggles use the trig colour in degree mode and the number colour in radian
        // mode.
        if (Function.isDegMod) {
            ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor_trig);
            ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor_trig);
        } else {
            ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor_num);
            ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor_num);
        }

        ((TextView) findViewById(R.id.btSin)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCos)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btTan)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCsc)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btSec)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btCot)).setTextColor(textColor_trig);
        ((TextView) findViewById(R.id.btASin)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACos)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btATan)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACsc)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btASec)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btACot)).setTextColor(textColor_inv_trig);
        ((TextView) findViewById(R.id.btSinh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCosh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btTanh)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCsch)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btSech)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btCoth)).setTextColor(textColor_hyp);
        ((TextView) findViewById(R.id.btASinh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACosh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btATanh)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACsch)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btASech)).setTextColor(textColor_inv_hyp);
        ((TextView) findViewById(R.id.btACoth)).setTextColor(textColor_inv_hyp);
    }


    /**
     * Canvas colour follows the toggle.
     */
    public void changeCanvasColor(View view) {
        gCanvas.changeCanvasColor(cbBlackCanvas.isChecked());
    }

    /**
     * Unchecks Inv and Hyp, puts plain names back on the six trig and six hyperbolic keys and
     * greys both boxes.
     */
    private void reset() {
        ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
        ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);

        ((TextView) findViewById(R.id.btSin)).setText("sin");
        ((TextView) findViewById(R.id.btCos)).setText("cos");
        ((TextView) findViewById(R.id.btTan)).setText("tan");
        ((TextView) findViewById(R.id.btCsc)).setText("csc");
        ((TextView) findViewById(R.id.btSec)).setText("sec");
        ((TextView) findViewById(R.id.btCot)).setText("cot");
        ((TextView) findViewById(R.id.btSinh)).setText("sinh");
        ((TextView) findViewById(R.id.btCosh)).setText("cosh");
        ((TextView) findViewById(R.id.btTanh)).setText("tanh");
        ((TextView) findViewById(R.id.btCsch)).setText("csch");
        ((TextView) findViewById(R.id.btSech)).setText("sech");
        ((TextView) findViewById(R.id.btCoth)).setText("coth");

        ((TextView) findViewById(R.id.cbInv)).setTextColor(Color.GRAY);
        ((TextView) findViewById(R.id.cbHyp)).setTextColor(Color.GRAY);

    }

    private void showSettings() {
    }


    /**
     * Starts the full-screen graph with the canvas state as string extras: the count, then per
     * expression its text, interval, colour index and type under indexed keys, then scales, ticks,
     * flags and quality. The second loop writes graphTypes0 to graphTypes5, so graphTypes must
     * have at least six entries.
     */
    public void fullScreen(View view) {
        Intent iGraph = new Intent(this, GraphCanvas_FullScr.class);
        iGraph.putExtra("numExprs", "" + gCanvas.numExprs);
        int i;
        for (i = 0; i < gCanvas.numExprs; i++) {
            iGraph.putExtra("exprs" + i, gCanvas.exprs[i]);
            iGraph.putExtra("interval" + i, "" + gCanvas.intervals[i]);
            iGraph.putExtra("curvesIndex" + i, "" + gCanvas.curvesIndex[i]);
            iGraph.putExtra("graphTypes" + i, "" + gCanvas.graphTypes[i]);
        }
        for (i = 0; i < 6; i++) {
            iGraph.putExtra("graphTypes" + i, "" + gCanvas.graphTypes[i]);
        }
        iGraph.putExtra("xScale", "" + gCanvas.xAxis.scale);
        iGraph.putExtra("yScale", "" + gCanvas.yAxis.scale);
        iGraph.putExtra("xMajorTicks", "" + gCanvas.xMajorTicks);
        iGraph.putExtra("yMajorTicks", "" + gCanvas.yMajorTicks);
        iGraph.putExtra("xAxisMajorTicks", "" + gCanvas.xAxis.majorTicks);
        iGraph.putExtra("yAxisMajorTicks", "" + gCanvas.yAxis.majorTicks);
        iGraph.putExtra("cart", "" + gCanvas.cart);
        iGraph.putExtra("derGraph", "" + gCanvas.derGraph);
        iGraph.putExtra("singleGraph", "" + gCanvas.singleGraph);
        iGraph.putExtra("coarseness", "" + gCanvas.coarseness);
        iGraph.putExtra("cness", "" + gCanvas.cness);
        iGraph.putExtra("extension", "" + gCanvas.extension);
        iGraph.putExtra("extn", "" + gCanvas.extn);
        iGraph.putExtra("isFree", "" + isFree);
        iGraph.putExtra("showPromotionalText", "" + gCanvas.showPromotionalText);
        iGraph.putExtra("showPromotionalText_FullScrn", "" + gCanvas.showPromotionalText_FullScrn);
        iGraph.putExtra("blackCanvas", "" + cbBlackCanvas.isChecked());
        iGraph.putExtra("graphType", "" + expressionType);

        // A missing activity shows its message in the result instead of crashing.
        try {
            startActivity(iGraph);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
    }


    /**
     * Opens the about screen; a missing activity shows its message in tvResult.
     */
    public void showAbout() {
        Intent intntAbout = new Intent(this, CalcAbout.class);
        try {
            startActivity(intntAbout);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            tvResult.setText("" + e.getMessage());
        }
    }


    /**
     * Opens the instructions screen.
     */
    private void showInstruction() {
        Intent intntInstruction = new Intent(this, CalcInstruction.class);
        try {
            startActivity(intntInstruction);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            tvResult.setText("" + e.getMessage());
        }
    }


    /**
     * Opens the long-press guide.
     */
    private void showLongPresses() {
        Intent intntLongPresses = new Intent(this, CalcLongPresses.class);
        try {
            startActivity(intntLongPresses);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            tvResult.setText("" + e.getMessage());
        }
    }


    public boolean showQuantities(View view) {
        return showQuantities();
    }

    /**
     * Opens Quantities with the focused expression's value as a string, request code 1. The value
     * stays 1 when the text does not parse or holds i or j.
     */
    public boolean showQuantities() {
        Intent iQuantities = new Intent(this, Quantities.class);
        // The value comes from the expression currently in focus.
        currentEditText = focusedEditText();
        Editable edExpr = currentEditText.getText();
        String expr = edExpr.toString().trim();
        double value = 1;
        try {
            Function fn = new Function(expr);
            if (Function.hasVar(fn.expression, "i") || Function.hasVar(fn.expression, "j"))
                throw new InvalidFunctionExpressionException("");
            // valueAt(0.0) uses x = 0, e.g. "2*x+3" sends 3.
            value = fn.valueAt(0.0);
        } catch (InvalidFunctionExpressionException ie) {}
        iQuantities.putExtra("value", "" + value);
        try {
            startActivityForResult(iQuantities, 1);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
        return true;
    }


    public void showNumberFormatUI(View view) {
        vibrate();
        showNumberFormatUI();
    }
    public void showNumberFormatUI() {
        // This method does its functioning in synchronization with the expression's edittext
        // currently in focus.
        currentEditText = focusedEditText();
        current_tvResult = ((InputPanel) currentEditText.getParent().getParent()).tvResult;
        CharSequence result = current_tvResult.getText();
        // Derivative text and value tables stay as they are: "f'(x) =" or a row of underscores in
        // the result stops here.
        if (result.toString().indexOf("_______") >= 0 || result.toString().indexOf("f'(x) =") >= 0)
            return;

        // Request code 2 sends the answer to onActivityResult_NumberFormatResult.
        Intent iNumberFormatUI = new Intent(this, NumberFormatUI.class);
        iNumberFormatUI.putExtra("notation", ""+notation);
        iNumberFormatUI.putExtra("decimalPlaces", ""+decimalPlaces);
        iNumberFormatUI.putExtra("id_checkedFSE", id_checkedFSE);
        iNumberFormatUI.putExtra("id_checkedDecimalPlaces", id_checkedDecimalPlaces);
        try {
            startActivityForResult(iNumberFormatUI, 2);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            current_tvResult.setText("" + e.getMessage());
        }
    }

		/**
		 * Chooses the store page for the free or full build and for the other store when kindle is
		 * set, and opens it with ACTION_VIEW.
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
		 * Opens the full build's store page; on any exception it tries the fallback page.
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


		/**
		 * Graphs the expression with its first order derivatives from exprsDer, which
		 * calculateDfFunction or calculateDfPARAM fill. It stops on an error mark, i or j, a free
		 * build without skipRedirect, or a bad interval. Curves take indices 0 to order, e.g.
		 * order 2 gives {0, 1, 2}.
		 */
		public void graphDers(View v, int order) {

			if (errorDetected()) return;

			// exprsDer[0] still holds its interval, which getExpr(String) cuts off.
			if (CExpression.hasVar(getExpr(exprsDer[0]), "ij")) {
				current_tvResult.setTextColor(errTextColor);
				current_tvResult.setText("No imaginary number is permitted for graphing.");
				return;
			}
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

			if (str_intvl.toString().indexOf("intvl=(") > 0)
				currentEditText.setSelection(str_intvl.length() - 1);

			displayGraphCanvas();
			int[] curvesIndex = new int[order + 1];
			for (int i = 0; i < order + 1; i++)
				curvesIndex[i] = i;
			gCanvas.curvesIndex = curvesIndex;


			gCanvas.graphTypes = expressionTypes;
			gCanvas.setExpressions(exprsDer, order + 1);
			gCanvas.invalidate();
		}

		/**
		 * Refuses when the first derivative contains ψ1 or ψ2; otherwise graphs f and f'.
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
		 * Refuses when either derivative contains ψ1; otherwise graphs f, f' and f''.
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
		 * Shows the upgrade note for differentiation and puts the up arrow on the equals key,
		 * which onClick_eqAns reads as a request to recalculate.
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
         * Point lists are graphed with pointPlotting 3 instead. Otherwise the field is rewritten
         * with its trimmed text, keeping the check mark; "?" on STO stops with "Invalid
         * Expression", then the function or parametric derivatives are shown with the derivative
         * graph buttons.
         */
        public void calculateDf(View v) {
        currentEditText = focusedEditText();

        if (expressionType == 4) {
            GraphCanvas.pointPlotting = 3;
            showGraph(v);
            return;
        }


        // insert("") refreshes focus without typing.
        insert("");
        current_tvResult.scrollTo(0, 0);
        vibrate();

        Editable edExpr = currentEditText.getText();
        String expr = edExpr.toString().trim();


            // The selected panel's check mark is read before the rewrite and set again after it.
            InputPanel inputPanel = inputArrayList.get(InputArrayList.selectedIndex);
            CheckBox cbExpr = inputPanel.cbExpr;
            boolean cbExpr_checkState = cbExpr.isChecked();
            edExpr.clear();
            edExpr.append(expr);
            if (cbExpr_checkState)
                cbExpr.setChecked(true);



        CharSequence csq_btEq = btSto.getText();
        if (csq_btEq.toString().trim().equals("?")) {
            current_tvResult.setTextColor(errTextColor);
            current_tvResult.setText("Invalid Expression");
            return;
        } else
        if (csq_btEq.toString().trim().equals("STO")) {
            // With a blank label, onClick_eqAns matches none of its cases, so pressing the button
            // does nothing while derivatives show.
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
     * Differentiates twice in x, shows f' and f'' after deleteMult, and fills exprsDer with f, f'
     * and f'' each followed by the interval, all typed as functions.
     */
    public void calculateDfFunction(View v) {

        ((TextView) findViewById(R.id.btGraphDer1)).setText("Graph f, f'");
        ((TextView) findViewById(R.id.btGraphDer2)).setText("Graph f, f', f\"");

        String expr = getExpr();
        // The shared parser is set up with the expression too.
        f.setUp(expr);

        Function f0 = new Function(expr);
        Function f1 = f0.differentiate('x');
        Function f2 = f1.differentiate('x');
        String der1 = f1.formula();
        der1 = Function.deleteMult(der1);
        String der2 = f2.formula();
        der2 = Function.deleteMult(der2);


        tvResult.setTextColor(Color.WHITE);
        tvResult.setText("f'(x) = " + der1 + "\n\nf\"(x) = " + der2);

        expressionTypes[0] = 1;
        expressionTypes[1] = 1;
        expressionTypes[2] = 1;

        // The interval is joined with no space, as showGraph does.
        exprsDer[0] = expr + getIntvl();
        exprsDer[1] = f1.formula() + getIntvl();
        exprsDer[2] = f2.formula() + getIntvl();


        //Free
        if (!skipRedirect && (isFree || isConvertableToFree)) {
            directUsersToPremiumVersion("Find and Graph Derivatives of Functions");
        }


    }

    /**
     * Same for a pair: x and y are each differentiated in t twice and shown as "(x', y')" and
     * "(x'', y'')"; exprsDer holds the pairs typed as parametric.
     */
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

        // All three derivative slots are typed parametric for graphDers.
        expressionTypes[0] = 2;
        expressionTypes[1] = 2;
        expressionTypes[2] = 2;


        exprsDer[0] = expr + getIntvl();
        exprsDer[1] = pX1.formula() + ", " + pY1.formula() + getIntvl();
        exprsDer[2] = pX2.formula() + ", " + pY2.formula() + getIntvl();
        //Free
        if (!skipRedirect && (isFree || isConvertableToFree)) {
            directUsersToPremiumVersion("Find and Graph Derivatives of Parametric Curves");
        }


    }

    /**
     * Builds a value table from the left end point: stops on an error mark or a constant, adds a
     * default interval, checks it, needs a finite left end, then fills the function or parametric
     * table.
     */
    public void calculateValues() {

		currentEditText = focusedEditText();
		Editable edExpr = currentEditText.getText();

		insert("");

		if (errorDetected()) return;

		automaticCalculation = false;

        tvResult.scrollTo(0, 0);
        // A function must contain x and a parametric pair t, else "Constant Expression" shows.
        if (expressionType == 1) {
            getExpr();
            if (!Function.hasVar(getExpr(), "x")) {
                current_tvResult.setText("Constant Expression");
                vibrate();
                return;
            }
        }
        if (expressionType == 2) {
            // Both parts are read only through getExpr; their values are not kept.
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



		String expr = edExpr.toString().trim();
		// With an interval after the text, the cursor moves to the first comma.
		if (expr.indexOf("intvl=(") > 0)
			currentEditText.setSelection(expr.indexOf(","));

		// setEndPoints parses the interval into row 0 of the canvas endPoints, whose first entry
		// is the left end.
		gCanvas.setEndPoints(getIntvl(), 0);
		double a = gCanvas.endPoints[0][0];

		// An infinite or NaN left end cannot start a table; the cursor goes just after ∞, or to
		// the comma for NaN, so it can be edited.
		if (Double.isInfinite(a) || Double.isNaN(a)) {
			String msg = "Values are calculated starting at the left end-point. Change the left end point to a finite value.";
			current_tvResult.setText(msg);
			current_tvResult.setTextColor(errTextColor);

			expr = edExpr.toString().trim();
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
		 * Rows from a to a + 5 in steps of 0.5, e.g. a = -1 gives the eleven rows -1, -0.5, up to
		 * 4. Values come from the complex evaluator, so complex results show too, and negative x
		 * gets one space less so the columns line up.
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
		 * Same table for a pair, evaluating x(t) and y(t) at each t.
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
							fc1.valueAtC(a).format() + ", " + fc2.valueAtC(a).format() + ")\n");
				else
					tvResult.append(i++ + ")  " + Function.format(a, decimalPlaces, 1) + "  |  " + "(" +
							fc1.valueAtC(a).format() + ", " + fc2.valueAtC(a).format() + ")\n");
				a += dx;
			}
		}


        /**
         * Intersection key.
         */
        public void findIntersection(View v) {
			findIntersection();
		}

        /**
         * Finds where two checked function panels meet: switches to multi-pane mode, needs exactly
         * two functions among the checked panels, collects them in panel order with 1-based
         * numbers, and passes them to intersection. Other checked types do not count.
         */
        public void findIntersection() {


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
			for (int i = 0; i < inputArrayList.size(); i++) {
				inputPanel = inputArrayList.get(i);
				EditText et = inputPanel.etExpr;
				Editable edExpr = et.getText();
				String expr = edExpr.toString();
				if (inputPanel.cbExpr.isChecked()) {
					if (getExpressionType(expr) == 1) {
						fns[index] = expr;
						// Numbers are 1-based so the caption reads f1, f2 and so on.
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
     * Older path over the six list slots: the first checked slot whose label contains 'f' becomes
     * the first function, each other such slot overwrites the second and is counted, and the count
     * must be exactly 2.
     */
    public void findIntersection_old(View v) {
        vibrate();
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
            fn1 = csq_tvExpr1;

        } else if (((CheckBox) findViewById(R.id.cbf2)).isChecked() &&
                ((TextView) findViewById(R.id.cbf2)).getText().toString().contains("f")) {
            n1 = 2;
            fn1 = csq_tvExpr2;

        } else if (((CheckBox) findViewById(R.id.cbf3)).isChecked() &&
                ((TextView) findViewById(R.id.cbf3)).getText().toString().contains("f")) {
            n1 = 3;
            fn1 = csq_tvExpr3;

        } else if (((CheckBox) findViewById(R.id.cbf4)).isChecked() &&
                ((TextView) findViewById(R.id.cbf4)).getText().toString().contains("f")) {
            n1 = 4;
            fn1 = csq_tvExpr4;

        } else if (((CheckBox) findViewById(R.id.cbf5)).isChecked() &&
                ((TextView) findViewById(R.id.cbf5)).getText().toString().contains("f")) {
            n1 = 5;
            fn1 = csq_tvExpr5;

        } else if (((CheckBox) findViewById(R.id.cbf6)).isChecked() &&
                ((TextView) findViewById(R.id.cbf6)).getText().toString().contains("f")) {
            n1 = 6;
            fn1 = csq_tvExpr6;

        }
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
            fn2 = csq_tvExpr2;
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf3)).isChecked() &&
                ((TextView) findViewById(R.id.cbf3)).getText().toString().contains("f") && n1 != 3) {
            n2 = 3;
            fn2 = csq_tvExpr3;
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf4)).isChecked() &&
                ((TextView) findViewById(R.id.cbf4)).getText().toString().contains("f") && n1 != 4) {
            n2 = 4;
            fn2 = csq_tvExpr4;
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf5)).isChecked() &&
                ((TextView) findViewById(R.id.cbf5)).getText().toString().contains("f") && n1 != 5) {
            n2 = 5;
            fn2 = csq_tvExpr5;
            numOfFnsSelected++;
        }

        if (((CheckBox) findViewById(R.id.cbf6)).isChecked() &&
                ((TextView) findViewById(R.id.cbf6)).getText().toString().contains("f") && n1 != 6) {
            n2 = 6;
            fn2 = csq_tvExpr6;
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

//----------------------Intersection--------------

/**
Computes the points of intersection of two functions.
@param fn1 first function
@param fn2 second function
@param n1 index of the first function, used in the caption
@param n2 index of the second function, used in the caption
*/
public void intersection(String fn1, String fn2, int n1, int n2){

	// Intersections are the zeros of f2 - f1, e.g. f1 = x and f2 = x^2 give "x^2-(x)", zero at 0
	// and 1.
	String exprG = getExpr(fn2) +"-("+ getExpr(fn1) +  ")";
	Function g = new Function(exprG);
	
	// A constant difference means identical graphs when it is 0 and no crossing otherwise.
	if(Function.isConstExpr(exprG)){ 

		tvResult.setTextColor(errTextColor);

		displayTvResult();
		if(g.valueAt(0) == 0)
			tvResult.setText("Intersection of 2 Functions\n" + "Identical Functions. \n" +
				"Change one of the functions.\n");
		else
			tvResult.setText("Intersection of 2 Functions\n" + "No intersection. \n" + 
				"Graphs are 'parallel'.\n");

	}else{	

	String[] exprs = new String[2];
	exprs[0] = fn1;
	exprs[1] = fn2;

	// Each function keeps its own interval, and the search runs on their overlap from the larger
	// left end to the smaller right end, e.g. (-5, 5) and (0, 10) give [0, 5].
	String intvl_1 = getIntvl(fn1);
	double a1 = leftEndPoint(intvl_1);
	double b1 = rightEndPoint(intvl_1);
	String intvl_2 = getIntvl(fn2);
	double a2 = leftEndPoint(intvl_2);
	double b2 = rightEndPoint(intvl_2);

	double a = Math.max(a1, a2);
	double b = Math.min(b1, b2);
	
	automaticCalculation = false;
	tvResult.scrollTo(0, 0);

	
	tvResult.setTextColor(current_tvResult_textColor);

	// An empty overlap stops with a message giving both bounds.
	if(a >= b){
		
		String msg="<html>" ;
		 msg+="<font color=#880000>max</font> of the left endpoints (=" +
				"<font color=yellow>" + a + "</font>) <font color=yellow>must be smaller</font>" 
		+" than <font color=yellow>min</font> of the right endpoints (=" + 
		 "<font color=yellow>" + b + "</font>). " +
		 "<br />No intersection found on <br />" + 
		 "<font color=red>[" + Function.format(a, 4) + ", " + Function.format(b, 4) + "]</font>"
		 + "<br />";
		
		tvResult.setText( Html.fromHtml(msg)  );
		displayTvResult();
		return;
	}
		
	// This runs after the a >= b check, so only an unbounded end reaches here. It is clipped to
	// -10 or 10 to give roots() a finite range, or to 20 beyond the other end when that end lies
	// past the clip, so that a stays below b.
	if(Double.isInfinite(a)) a = (b > -10) ? -10 : b - 20;
	if(Double.isInfinite(b)) b = (a < 10) ? 10 : a + 20;

	String msg= "<html>" + "Points of Intersection of <br />"
	+ "<font color=green>f" + n1  + "(x)</font>"
	+ " & <font color=green>f" + n2  + "(x)</font>"
	+ " on [" + Function.format(a, 4) + ", " + Function.format(b, 4) + "]:<br><br>";

	tvResult.setText( Html.fromHtml(msg)  );

	// roots scans [a, b] in steps of deltaX.
	double[] zeros = g.roots(a, b, deltaX);
	int size = zeros.length; String element;

	if(size==0){ 
		tvResult.setTextColor(errTextColor);
		tvResult.setText("No intersection found on the interval\n[" + 
		Function.format(a, 4) + ", " + Function.format(b, 4) + "]\n"
			+ "Examine the graph or choose a suitable interval.\n"); 

		displayTvResult();
		return;
	}

	tvResult.setTextColor(current_tvResult_textColor);
	double zero, value;
	for(int i = 0; i < size; i++){
		zero = zeros[i];
		// x within 1e-6 of zero is printed as 0, and y is taken from f1.
		if(Math.abs(zero) < 0.000001) zero = 0;
		value = new Function(getExpr(fn1)).valueAt(zero);
		
		element = Function.format(zero, decimalPlaces, notation);
		String sValue = Function.format(value, decimalPlaces, notation);
		
		// Non-negative x gets an extra space so its column lines up with negative ones.
		if(element.startsWith("-")  )
		tvResult.append("(" + (i+1) + ")   (" + element + ", "+ sValue + ")\n" );
		else tvResult.append("(" + (i+1) + ")    ( " + element + ", "+ sValue + ")\n" );
 		
	}
	displayTvResult();

	if(skipRedirect) return;
	if (isFree || isConvertableToFree){
		directUsersToPremiumVersion("Find Points of Intersection");
	}

	}
}

/**
 * Finds zeros of the focused function. Point lists are graphed with pointPlotting 2 instead; i or
 * j, a parse error, a constant or no x stop early; then a default interval is added and checked,
 * both ends must be finite and not NaN, and findZeros lists the roots.
 */
public void calculateSolution(View v) {

	currentEditText = focusedEditText();
	insert("");
	 if (expressionType == 4) {
	  GraphCanvas.pointPlotting = 2;
	  showGraph(v);
	  return;
	 }
	
	automaticCalculation = false;
	current_tvResult.scrollTo(0, 0);

	
	
	if(CExpression.hasVar(getExpr(), "ij")){
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText("No imaginary number is permitted for solving.");
		return;
	}

	//----------------------------
	calculate();
	//-------------------
	if (btSto.getText().toString().trim().equals("?")) {
	
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText(Html.fromHtml(errMessage));
		
		return;
	}
	

	String exprF = getExpr();
	Function fn = new Function(exprF);
	
	//====================
	if(Function.isConstExpr(exprF)){ 
			current_tvResult.setText("Constant Expression");
			return;
	}

		if ( !Function.hasVar(getExpr(), "x")  ) {
			current_tvResult.setText("Entirely undefined");
			return;
		}

             appendDefultIntvl();

             Editable edExpr;
             String expr;
			 if(checkEndPoints(getIntvl())){
                        edExpr = currentEditText.getText();
                        expr = edExpr.toString().trim();
                        if (expr.indexOf("intvl=(") > 0) {
                         currentEditText.setSelection(expr.length() - 1);
                        }
              } else 
                    if(!checkEndPoints(getIntvl())) return;

		if(Function.isConstExpr(exprF)){
			current_tvResult.setText("Constant Expression");
			return;
		}

          //=======================
	gCanvas.setEndPoints(getIntvl(), 0);


	// The previous line stored the interval ends as endPoints[0].
	double a = gCanvas.endPoints[0][0];
	double b = gCanvas.endPoints[0][1];

        String msg = null;
  
        msg = "Solution is found on a bounded interval. " + "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

	// An infinite left end stops with a message and the cursor at the comma; STO gets its normal
	// colour and label back.
	if (Double.isInfinite(a))  {
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	 currentEditText.setSelection(expr.indexOf(","));
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }	

    // A NaN left end is treated the same, with its own message in errMessage.
    if (Double.isNaN(a)) {
	errMessage = "The left end-point is indeterminate form. " + "\n" 
		+ " Change it to a finite value.";
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	 currentEditText.setSelection(expr.indexOf(","));
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }

    // An infinite right end stops with the cursor before the last character.
    if (Double.isInfinite(b)) {
	msg = "Solution is found on a bounded interval. " + "\n" + " Change \u221e('s) or (nonZero/zero)'s to finite values.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	
 	currentEditText.setSelection(expr.length() - 1);

btSto.setTextColor(btnTextColorEq);
	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 	return;
    }

    if (Double.isNaN(b)) {
	errMessage = "The right end-point is indeterminate form. " + "\n" + "Change it to a finite value.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();
 	
 	currentEditText.setSelection(expr.length() - 1);
		   	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }
                
	// Header with the interval, rounded to 4 places, above the list of zeros.
	tvResult.setTextColor(Color.WHITE);
	String sInterval="Solution (zeros of f) on [" + Function.format(gCanvas.endPoints[0][0], 4) + ", " + Function.format(gCanvas.endPoints[0][1], 4) + "]:\n\n";
	tvResult.setText(sInterval);

	findZeros(fn, a, b, deltaX);
		
	displayTvResult();
	if(skipRedirect) return;
	if (isFree|| isConvertableToFree ) directUsersToPremiumVersion("Find Solution of f(x) = 0 or x-Intercepts");

} 

/**
 * Lists each root of fn on [a, b] found with step deltaX, one numbered line each from 1; roots
 * under 1e-7 in size print as 0. The empty-result message uses the canvas endPoints, which
 * calculateSolution also took a and b from.
 */
private void findZeros(Function fn, double a, double b, double deltaX)  {
	double[] zeros = fn.roots(a, b, deltaX);
	int size = zeros.length; String element;
	
	if(size == 0){ 
		tvResult.setText("No solution found on the interval [" + 
			Function.format(gCanvas.endPoints[0][0], 4) + ", " +
			Function.format(gCanvas.endPoints[0][1], 4) + "]\n" + 
			"Examine the graph and choose a suitable interval.\n");
	}else
	for(int i = 0; i < size; i++){
		double zero = zeros[i];
		
		if(Math.abs(zero) < Math.pow(10, -7))
			zero = 0;
		
		element = Function.format(zero, decimalPlaces, notation);

		if(element.startsWith("-")  )
		tvResult.append("("+ (i + 1) + ")   " + element  + "\n");
		else tvResult.append("("+ (i + 1) + ")    " + element + "\n" );
		
	}

}




/**
 * Switches the analysis keys to function labels and enables them, then turns standalone t
 * variables in the focused field into x.
 */
public void toFunctionUI(){

    Button btValues = findViewById(R.id.btValues);
    Button btDf = findViewById(R.id.btDf);
    Button btSolve = findViewById(R.id.btSolve);
    Button btIntegral = findViewById(R.id.btIntegral);
	btF.setText("f");
	btSto.setText("STO");

	btDf.setText("f'(x)");
        btSolve.setText(R.string.Solve);

	btValues.setText("f(__)");
        btIntegral.setText(R.string.integral);

    btSolve.setEnabled(true);
	btIntegral.setEnabled(true);
	
	btIntegral.setVisibility(View.VISIBLE);
	btValues.setEnabled(true);

	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	btSolve.setTextColor(tcDfltBold);
	btIntegral.setTextColor(tcDfltBold);
	btValues.setTextColor(tcDfltBold);

		etReplace("t", "x");  
	

}

/**
 * Points: the keys become L(x), cnct and P(x), and the integral key is hidden.
 */
public void toPointsUI(){

    Button btEq = findViewById(R.id.btEq);
    Button btValues = findViewById(R.id.btValues);
    Button btDf = findViewById(R.id.btDf);
    Button btSolve = findViewById(R.id.btSolve);
    Button btIntegral = findViewById(R.id.btIntegral);

	btF.setText("pt");
	btEq.setText("STO");

	btDf.setText("L(x)");
        btSolve.setText("cnct");

	btValues.setText("P(x)");

    btSolve.setEnabled(true);
	
	btIntegral.setVisibility(View.GONE);

	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	btSolve.setTextColor(tcDfltBold);
	btIntegral.setTextColor(tcDfltBold);
}

/**
 * Parametric: solve is disabled and greyed, and standalone x variables become t.
 */
public void toParamUI(){
     View btCis = findViewById(R.id.btCis);
     Button btValues = findViewById(R.id.btValues);
     Button btDf = findViewById(R.id.btDf);
     Button btSolve = findViewById(R.id.btSolve);
     Button btIntegral = findViewById(R.id.btIntegral);

        btF.setText("p");
 	btValues.setText("p(__)");
 	btDf.setText("p'(t)");
	btSolve.setText("solve");
       	btIntegral.setText(R.string.integral);

	btIntegral.setVisibility(View.VISIBLE);

	btSolve.setEnabled(false);
	btValues.setEnabled(true);

	btSolve.setTextColor(Color.rgb(125, 125, 125));
	btIntegral.setTextColor(Color.rgb(125, 125, 125));
	int tcDfltBold = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
	btValues.setTextColor(tcDfltBold);
	btIntegral.setTextColor(tcDfltBold);

	etReplace("x", "t"); 
}

//----------------Replace Text---------------- 
private void etReplace(String c1, String c2){
	// replaces each occurrence of the variable c1 in the current input by c2

	String expr = getExpr();
	// The field is edited in place; expr above holds the text without its interval for the search.
	Editable edExpr = currentEditText.getText();
	int indexX = edExpr.toString().indexOf( c1 );

	boolean done;
	if (indexX < 0) done = true;
	else done = false;
	
	while (!done) {
	  // Only positions Function.isVar accepts as the variable are replaced, each with a
	  // half-length vibration, e.g. 20 ms gives 10 ms.
	  if (Function.isVar(edExpr + "", c1.charAt(0), indexX)) {
		edExpr.replace(indexX, indexX + 1, c2);
	
		vibrate((int) (vibShort * 0.5 + 0.5));
	  }

	 // The next position is searched in expr; one-for-one swaps keep its positions equal to the
	 // field's.
	 indexX = expr.indexOf( c1, indexX + 1 );
	  if (indexX <= 0) done = true;
	  else done = false;
	}//while
}


//=====Integration============================================
public void calculateDefIntegral(View v) {
 	 // Point lists are graphed with pointPlotting 0 instead.
 	 if (expressionType == 4) {
	  GraphCanvas.pointPlotting = 0;
	  showGraph(v);
 	 } else calculateDefIntegral();
	}

 /**
  * Integrates the focused function or parametric curve over its interval: rejects i or j and parse
  * errors, adds the default interval when "intvl=(" is not found past the start, checks the ends,
  * needs finite non-NaN ends, then shows the integral, area and arc length, and polar versions for
  * functions.
  */
 public void calculateDefIntegral() {

 	 currentEditText = focusedEditText();
	 automaticCalculation = false;
     insert("");
     current_tvResult.scrollTo(0, 0);

	if(CExpression.hasVar(getExpr(), "ij")){
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText("No imaginary number is permitted in function expressions for integration.");
		return;
	}

	//----------------------------
	calculate();
	//-------------------
	if (btSto.getText().toString().trim().equals("?")) {
	
		current_tvResult.setTextColor(errTextColor);
		current_tvResult.setText(Html.fromHtml(errMessage));
		
		return;
	}

	    String dfltInterval = GraphCanvas.dfltInterval;
	    Editable edExpr = currentEditText.getText();
	    String expr = edExpr.toString().trim();
	    // Text with no interval gets three blanks and the default one directly.
	    if (!(expr.indexOf("intvl=(") > 0)) {
	      expr += blank + dfltInterval + " ";
	      edExpr.clear();
	     edExpr.append(expr);
	    } else

		     appendDefultIntvl();

			 if(checkEndPoints(getIntvl())){
				edExpr = currentEditText.getText();
				expr = edExpr.toString().trim();
				if (expr.indexOf("intvl=(") > 0) {
				 currentEditText.setSelection(expr.length() - 1);
				}
		      } else 
			    if(!checkEndPoints(getIntvl())) return;
	
	    // Ends are evaluated from the focused field's interval.
	    double a = leftEndPoint();
	    double b = rightEndPoint();


	String msg;
	
        msg = "Definite integral/area/arc length are calculated on a bounded interval. " + "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

	if (Double.isInfinite(a))  {
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(msg);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.indexOf(","));
       	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }	

    if (Double.isNaN(a)) {
	errMessage = "The left end-point is indeterminate form. " + "\n" 
		+ "Change it to a finite value.";
 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.indexOf(","));
       	btSto.setTextColor(btnTextColorEq);

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }

    if (Double.isInfinite(b)) {
	errMessage = "Definite integral/area/arc length are calculated on a bounded interval. "
		+ "\n" + "Change \u221e('s) or (nonZero/zero)'s to finite values.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.length() - 1);

       	btSto.setTextColor(btnTextColorEq);   

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 	return;
    }

    if (Double.isNaN(b)) {
	errMessage = "The right end-point is indeterminate form. " + "\n" + "Change it to a finite value.";

 	 current_tvResult.setTextColor(errTextColor);
 	 current_tvResult.setText(errMessage);

 	 edExpr = currentEditText.getText();
 	 expr = edExpr.toString().trim();

 	currentEditText.setSelection(expr.length() - 1);

		btSto.setTextColor(btnTextColorEq); 

	if (expressionType == 1) btSto.setText("STO");
 	else btSto.setText("STO");
 
 
 	return;
    }

    //----------------------------------
    expr = getExpr(); double intg;
	 // Functions: defIntg gets 300 as its last argument; a result within 1e-6 of zero prints as 0,
	 // and area, arc length and polar values are read from fn after the call.
	 if (expressionType == 1) {	

 		Function fn = new Function(expr);

		intg = fn.defIntg(a, b, 300);
		
		if(Math.abs(intg) < 0.000001)
			intg = 0;


		String str =
		fn.caption +
		"\nOn ["+ Function.format(a, 4) + ", " + Function.format(b, 4) + "]:" +
		"\nIntegral = " + Function.format(intg, decimalPlaces, notation) +
		"\n\n" + "Area = " + Function.format(fn.area, decimalPlaces, notation) +
    
		"\nArc Length= " + Function.format(fn.arcLength, decimalPlaces, notation) +

		"\n\nArea (Polar Graph) = " +
		Function.format(fn.area_polar, decimalPlaces, notation) +
		"\nArc Length (Polar Graph) = " +
		Function.format(fn.arcLength_polar, decimalPlaces, notation) +
		"\n";

		tvResult.setTextColor(Color.WHITE);

		tvResult.setText(str);
    	 }
	 else
    	 if (expressionType == 2) {
		// Parametric curves: a helper Function "1" runs defIntg on x(t) and y(t).
		Function xt = new Function(getExprX());
		Function yt = new Function(getExprY());

		Function newF = new Function("1");
		intg = newF.defIntg(xt, yt, a, b, 300);
	
		
		if(Math.abs(intg) < 0.000001)
			intg = 0;



		String str =
		"(" + xt.caption + ", " + yt.caption + ")" +
		"\nOn ["+ Function.format(a, 4) + ", " + Function.format(b, 4) + "]:" +
		"\nIntegral = " + Function.format(intg, decimalPlaces, notation) +
		"\n\n" + "Area = " + Function.format(newF.area, decimalPlaces, notation) +

		"\nArc Length= " + Function.format(newF.arcLength, decimalPlaces, notation) +

		"\n\nArea (Polar Graph) = " +
		"Future versions/upon request" +
		"\nArc Length (Polar Graph) = " +
		"Future versions/upon request" +
		"\n";

 		tvResult.setTextColor(Color.WHITE);

		tvResult.setText(str);


      		
	}

	if(isMultiInputPane)
		displayTvResult();

      if(skipRedirect) return;
      if (isFree|| isConvertableToFree ) directUsersToPremiumVersion("Calculate Definite Integral & Area & Arc Length of Cartesian and Polar Graphs");

        }
//====Integration end==========


//===Sorting Numeric Values========================================

public static Enumeration<String> sortNum(Enumeration<String> vEnum){
	// Copies the enumeration into a Vector and returns the sorted elements.
	Vector<String> v = new Vector<>();
	while(vEnum.hasMoreElements())
		v.addElement(vEnum.nextElement());
	
	return sortNum(v).elements();
}

/**
 * Sorts number strings ascending in place by passes: each element smaller than the largest seen so
 * far moves one place left, and passes repeat until one moves nothing. Example: ["3","1","2"]
 * becomes ["1","2","3"] in the first pass, since 3 stays the largest and is passed twice, and a
 * second pass confirms it. An empty vector returns at once through the NoSuchElementException from
 * firstElement.
 */
public static Vector<String> sortNum(Vector<String> v) {
	int size = v.size();
	boolean sorted = false;

	while(sorted == false){
		double value;
		int i;
		try{
			value = Function.parseD(v.firstElement().toString());
			sorted = true;
			i = 1;
		}catch(NoSuchElementException noSuchElement){
			return v;
		}

		for(; i < size; i++){
			double nextValue = Function.parseD(v.elementAt(i).toString());

			// value holds the largest number seen so far in the pass.
			if(value <= nextValue) value = nextValue;
			else {
				// swaps the larger value forward, keeping both elements
				v.add(i - 1, v.remove(i));
				sorted = false;
			}
		}//for
	}//while

	return v;
}






/**
 * Switches degree or radian mode from the toggle, then recalculates through toEulorForms and
 * returns to the keypad view.
 */
public void toggleDegMod(View v){

	vibrate();

	if (((ToggleButton) v).isChecked())
		toDegMod(v);
	else
		toRadMod(v);

	tvResult.scrollTo(0, 0);
	
	
	toEulorForms();
	 toNormalView();
}

/**
 * Sets the shared Function.isDegMod flag, checks both toggles, colours Deg and greys Rad, then
 * recalculates.
 */
public void toDegMod(View v){
	Function.isDegMod = true;

	((ToggleButton) findViewById(R.id.tglRadDeg)).setChecked(true);//DegMod true-> checked
	((ToggleButton) findViewById(R.id.tglRadDegX)).setChecked(true);

	final int textcolor_deg = ContextCompat.getColor(getApplicationContext(), R.color.textcolor_deg);
	((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textcolor_deg);
	((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textcolor_deg);

	((TextView) findViewById(R.id.tglRadDeg)).setText(this.getResources().getString(R.string.deg));
	((TextView) findViewById(R.id.tglRadDegX)).setText(this.getResources().getString(R.string.deg_));

	Button btRad = findViewById(R.id.btRad);
	Button btDeg = findViewById(R.id.btDeg);
	
	btDeg.setTextColor(textcolor_deg);
	btRad.setTextColor(Color.GRAY);
	
	toNormalView();
	calculate();
}

/**
 * Radian mode: the toggles copy key 1's current colour, Rad turns green and Deg grey.
 */
public void toRadMod(View v){
	Function.isDegMod = false;

	((ToggleButton) findViewById(R.id.tglRadDeg)).setChecked(false);//DegMod false-> unchecked
	((ToggleButton) findViewById(R.id.tglRadDegX)).setChecked(false);

	int textColor = ((TextView) findViewById(R.id.bt1)).getCurrentTextColor();
	((TextView) findViewById(R.id.tglRadDeg)).setTextColor(textColor);
	((TextView) findViewById(R.id.tglRadDegX)).setTextColor(textColor);

	((TextView) findViewById(R.id.tglRadDeg)).setText(this.getResources().getString(R.string.rad));
	((TextView) findViewById(R.id.tglRadDegX)).setText(this.getResources().getString(R.string.rad_));

	Button btRad = findViewById(R.id.btRad);
	Button btDeg = findViewById(R.id.btDeg);
	
	btRad.setTextColor(Color.GREEN);
	btDeg.setTextColor(Color.GRAY);
	
	toNormalView();
	calculate();
}

//---------units------

public void showConstants(View v){

	showConstants();
	return;
}

/**
 * Opens UnitConversions on its "Constants" quantity with value "1", request code 1, so the chosen
 * value is inserted by onActivityResult_Conversion.
 */
public void showConstants() {
	Intent iUnitConversions = new Intent(this, UnitConversions.class);

	EditText editText = focusedEditText();
	Editable edExpr = editText.getText();
	String expression = edExpr.toString().trim();
	String value = "1";

	iUnitConversions.putExtra("value", value);
	iUnitConversions.putExtra("quantity", "Constants");

    try {
             startActivityForResult(iUnitConversions, 1); }
             catch (ActivityNotFoundException e) {

                e.printStackTrace();

                current_tvResult.setText(e.getMessage()+"");
          }

}

	/**
	 * Request 1 inserts a conversion or constant and 2 applies a number format; a null Intent is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(data!=null){
			switch(requestCode){
				case 1:		// unit conversion
					onActivityResult_Conversion(data);
					break;
				case 2:		// number format
					onActivityResult_NumberFormatResult(data);
					break;
				default:
					break;
			}
		}
	}

	private void onActivityResult_Conversion(Intent data){
		// Turns E exponents into "*10^" and drops thousands commas, e.g. "1,234E5" is inserted as
		// "(1234*10^5)".
		String convertionValue = data.getExtras().getString("convertionValue").replace("E", "*10^").replace(",", "");
		insert("(" + convertionValue + ")");
	}

	/**
	 * Maps the notation name by prefix: "def" 0, "fix" 1, "sci" 2 and anything else 3, e.g.
	 * "Scientific" gives 2. Then reads decimal places and radio ids and recalculates.
	 */
	private void onActivityResult_NumberFormatResult(Intent data){
		Bundle extras = data.getExtras();
		String strNotation = extras.getString("notation");
		if(strNotation.toLowerCase(Locale.US).startsWith("def")){
			notation = 0;
		}else if(strNotation.toLowerCase(Locale.US).startsWith("fix")){
			notation = 1;
		}else if(strNotation.toLowerCase(Locale.US).startsWith("sci")){
			notation = 2;
		}else{
			notation = 3;
		}
		// decimalPlaces must come as an integer string, or parseInt throws.
		decimalPlaces = Integer.parseInt(extras.getString("decimalPlaces"));
		id_checkedFSE = extras.getInt("id_checkedFSE");
		id_checkedDecimalPlaces = extras.getInt("id_checkedDecimalPlaces");
		calculate();
	}

	/**
	 * Opens the options menu from a key.
	 */
	public void showMenu(View v){
		openOptionsMenu();
	}

	/**
	* Goes to the home screen and leaves this activity with its data.
	*/
	public void close_retainData(){
		// A MAIN intent with the HOME category shows the launcher; this activity is not finished.
		Intent setIntent = new Intent("android.intent.action.MAIN");
		setIntent.addCategory("android.intent.category.HOME");
		startActivity(setIntent);
	}

	/**
	 * Three cases: in portrait with the keypad hidden, it forwards to the selected panel's field
	 * click; with no graph, a one-line result and no field error, it finishes and resets degree
	 * mode; otherwise it returns to the keypad and shortens the result.
	 */
	@Override
	public void onBackPressed(){
		if(pBelowInputView.getVisibility()!=View.VISIBLE && !isLandscape){
			fromOnBackPressed = true;
			inputArrayList.get(InputArrayList.selectedIndex).onClick_etExpr();
			fromOnBackPressed = false;
		}else if(pGraphCanvas_multiInput.getVisibility()!=View.VISIBLE && tvResult.getLineCount()<=1
				&& currentEditText.getError()==null){
			finish();
			Function.isDegMod = false;
		}else{
			toNormalView();
			reduceResultToOneLine();
			if(isMultiInputPane){
				hideTvResult();
			}
		}
	}

	public void toggleNumberFormat(){
	}

	/**
	 * Acts on the label of the pressed panel button: STO stores, "?" shows the error, the up arrow
	 * recalculates, and a label ending in "(__)" builds a value table. The panel is the button's
	 * grandparent.
	 */
	public void onClick_eqAns(View v){
		vibrate();
		Button btEq_ = (Button)v;
		CharSequence csq_btEq = btEq_.getText();
		InputPanel inputPanel_loc = (InputPanel)btEq_.getParent().getParent();
		if(csq_btEq.toString().trim().equals("STO")){
			stor(inputPanel_loc);
		}else if(csq_btEq.toString().trim().equals("?")){
			currentEditText = inputPanel_loc.etExpr;
			current_tvResult = inputPanel_loc.tvResult;
			if(isMultiInputPane){
				CharSequence s = current_tvResult.getText();
				// calculate fills errMessage; the old result text goes back so only the field's
				// error popup shows it.
				calculate();
				current_tvResult.setText(s);
				currentEditText.setError(Html.fromHtml(errMessage));
				btEq_.setTextColor(btnTextColorEq);
			}else{
				// Single-pane mode shows the error in the result view instead.
				current_tvResult.setTextColor(errTextColor);
				current_tvResult.setText(errMessage);
				current_tvResult.setText(Html.fromHtml(errMessage));
				btEq_.setTextColor(btnTextColorEq);
			}
		}else if(csq_btEq.toString().trim().equals(arrowUp)){
			// The up arrow recalculates when there is no error, else "?" returns.
			current_tvResult.setText(" . . .");
			if(errMessage.equals("")){
				calculate();
				btEq_.setText(eqBtnText);
			}else{
				btEq_.setText(R.string.qsMark);
				btEq_.setTextColor(btnTextColorEq);
			}
			current_tvResult.setTextColor(current_tvResult_textColor);
		}else if(csq_btEq.toString().trim().endsWith("(__)")){
			current_tvResult.setTextColor(current_tvResult_textColor);
			calculateValues();
		}
	}

	/**
	* Stores the expression of the panel and, where possible, its result for later recall.
	*/
	void stor(InputPanel inputPanel_loc){
		// The expression is stored without its interval.
		EditText etExpr_loc = inputPanel_loc.etExpr;
		TextView tvResult_loc = inputPanel_loc.tvResult;
		Editable edExpr = etExpr_loc.getText();
		String expr_loc = edExpr.toString();
		expr_loc = getExpr(expr_loc);
		// Result text loses thousands commas and E exponents so it can be typed back, e.g.
		// "1,234E5" gives "1234*10^5".
		String result_loc = ("" + tvResult_loc.getText()).replace(",", "").replace("E", "*10^");
		int expressionType_loc = getExpressionType(expr_loc);
		// A constant stores value and expression in brackets; a function stores the value after
		// '=', its f(0), in brackets; a pair stores the expression as both; points store the text
		// after '=' or the expression, cut before any "remark", and the expression gets a leading
		// ';' with three spaces.
		if(expressionType_loc==1 && !Function.hasVar(expr_loc, "x")){
			result_loc = Function.enclose(result_loc);
			expr_loc = Function.enclose(expr_loc);
		}else if(expressionType_loc==1 && Function.hasVar(expr_loc, "x")){
			int indexOfEq = result_loc.indexOf("=");
			result_loc = Function.enclose(result_loc.substring(indexOfEq + 1).trim());
			expr_loc = Function.enclose(expr_loc);
		}else if(expressionType_loc==2){
			result_loc = expr_loc;
		}else if(expressionType_loc==4){
			int indexOfEq = result_loc.indexOf("=");
			if(indexOfEq>0){
				result_loc = result_loc.substring(indexOfEq + 1).trim();
			}else{
				result_loc = expr_loc;
			}
			int indexOfRemark = result_loc.toLowerCase(Locale.US).indexOf("remark");
			if(indexOfRemark>0){
				result_loc = result_loc.substring(0, indexOfRemark).trim();
			}
			expr_loc = ";   " + expr_loc;
		}
		exprAns = expr_loc;
		ans = result_loc;
		// A panel whose STO label is not "STO", such as "?", keeps only the expression, and so
		// does a result mentioning "change", as the interval messages do.
		if(!inputPanel_loc.btSto.getText().equals("STO")){
			ans = "";
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Only expression stored", Toast.LENGTH_SHORT)
					.show();
		}else if(ans.toLowerCase(Locale.US).contains("change")){
			ans = "";
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Only expression stored", Toast.LENGTH_SHORT)
					.show();
		}else{
			Toast.makeText(getApplicationContext(), inputPanel_loc.cbExpr.getText() + "  Result & (Expression) stored",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inserts the stored answer at the cursor.
	 */
	public void recall(View v){
		insert(ans);
	}

	/**
	 * Inserts the stored expression at the cursor.
	 */
	public void recallExpr(View v){
		insert(exprAns);
	}

	/**
	* Clears all input panels and keeps their contents so that recallAllExprs() can restore them.
	*/
	public void clearAllExprs(){
		// The lists are refilled from scratch in panel order.
		deletedExpressions.clear();
		deletedResults.clear();
		deletedTextStos.clear();
		for(int n=0; n<inputArrayList.numOfPanels; n++){
			Editable edExpr = inputArrayList.get(n).etExpr.getText();
			CharSequence result_loc = inputArrayList.get(n).tvResult.getText();
			CharSequence textSto = inputArrayList.get(n).btSto.getText();
			deletedExpressions.add(edExpr.toString());
			deletedResults.add("" + result_loc);
			deletedTextStos.add("" + textSto);
			edExpr.clear();
			edExpr.append("");
			inputArrayList.get(n).tvResult.setText("...");
			inputArrayList.get(n).btSto.setText("...");
		}
		// allCleared flips instead of being set, pairing with the long press of Clear.
		allCleared = !allCleared;
	}

	/**
	 * Restores as many panels as both the panels and the saved list allow, e.g. 4 panels and 6
	 * entries restore 4.
	 */
	public void recallAllExprs(){
		int numOfExistingOanels = Math.min(inputArrayList.numOfPanels, deletedExpressions.size());
		for(int n=0; n<numOfExistingOanels; n++){
			Editable edExpr = inputArrayList.get(n).etExpr.getText();
			edExpr.clear();
			edExpr.append(deletedExpressions.get(n));
			// After a recreation only the expressions come back from the preferences.
			if(n < deletedResults.size()){
			inputArrayList.get(n).tvResult.setText(deletedResults.get(n));
			inputArrayList.get(n).btSto.setText(deletedTextStos.get(n));
			}
		}
		allCleared = !allCleared;
	}

	public void dF(View v){
		calculateDf(v);
	}

	public void showSolution(View v){
		calculateSolution(v);
	}

	/**
	 * Point lists are graphed with pointPlotting 0; other types get a value table.
	 */
	public void showValues(View v){
		if(expressionType==4){
			GraphCanvas.pointPlotting = 0;
			showGraph(v);
		}else{
			calculateValues();
		}
	}

	/**
	 * Recalculates and, if STO shows no error, puts result2's HTML forms in tvResult, with the
	 * f(0) label in front when the formula has x.
	 */
	private void toEulorForms(){
		calculate();
		CharSequence csq_btEq = btSto.getText();
		if(csq_btEq.toString().trim().equals("STO")){
			tvResult.setText(Html.fromHtml(result2));
			if(CExpression.hasVar(f.formula(), "x")){
				String s = fOf0 + result2;
				tvResult.setText(Html.fromHtml(s));
			}
		}
	}

	/**
	 * Appends the screen size in dp, the resolution, pixels per inch and density to tvResult.
	 */
	void displayScreenSize(){
		tvResult.append(	"\n---------------"
							+ "\nWidth  = " + Function.format(width_dp, 2) + " dp"
							+ "\nHeight = " + Function.format(height_dp, 2) + " dp"
							+ "\n\nResolution = " + scrnWidth + " x " + scrnHeight
							+ "\nPixels/inch = " + pixPerIn
							+ "\n\nDensity = " + screenDensity);
		
	}
	
	void displayScreenId(){
	}
	
	/**
	 * Shows the shared result panel at the single-result text size, scrolled to the top; in
	 * portrait the exp/log/abs row is hidden while it shows.
	 */
	void displayTvResult(){
		pResult.setVisibility(View.VISIBLE);
		tvResult.setVisibility(View.VISIBLE);
		
		if(!isLandscape){
			findViewById(R.id.pExpLog_Abs).setVisibility(View.GONE);
		}
		float textSize = getResources().getDimension(R.dimen.textSize_result_single);
		tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tvResult.scrollTo(0, 0);
	}
	
	
	/**
	 * Hides the shared result and derivative panels; in portrait the exp/log/abs row comes back.
	 */
	void hideTvResult(){
		tvResult.setVisibility(View.GONE);
		pResult.setVisibility(View.GONE);
		findViewById(R.id.pGraphDer).setVisibility(View.GONE);
		if(!isLandscape){
			findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
		}
	}

	@Override
    public void onResume() {
		super.onResume();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

   /**
	* This method saves all parameters set in this App.
	*/
	@Override
	protected void onStop(){
		// commit() writes synchronously, so the settings are stored before this returns.
		super.onStop();
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isLicensed", isLicensed);
		// onCreate reads this count to rebuild that many panels.
		editor.putInt("inputArrayList_size", inputArrayList.size());

		editor.putFloat("textSizeIntvl_port", textSizeIntvl_port);
		editor.putFloat("textSizeAdv_port", textSizeAdv_port);
		editor.putFloat("textSizeNum_port", textSizeNum_port);
		editor.putFloat("textSizeFn_port", textSizeFn_port);
		editor.putFloat("textSizeTrig_port", textSizeTrig_port);

		editor.putFloat("textSizeIntvl_land", textSizeIntvl_land);
		editor.putFloat("textSizeAdv_land", textSizeAdv_land);
		editor.putFloat("textSizeNum_land", textSizeNum_land);
		editor.putFloat("textSizeFn_land", textSizeFn_land);
		editor.putFloat("textSizeTrig_land", textSizeTrig_land);
		
		editor.putFloat("textSize_expr_port", textSize_expr_port);
		editor.putFloat("textSize_expr_land", textSize_expr_land);
		editor.putFloat("textSize_result_port", textSize_result_port);
		editor.putFloat("textSize_result_land", textSize_result_land);

		editor.putInt("height_inputWindow", height_inputWindow);
		editor.putInt("width_inputWindow_clear", width_inputWindow_clear);
		editor.putBoolean("isReset_port", InputArrayList.isReset_port);
		editor.putBoolean("isReset_land", InputArrayList.isReset_land);

		editor.putBoolean("solid", solid);
		editor.putBoolean("blendDisplayWindowColor", blendDisplayWindowColor);
		editor.putBoolean("separators", separators);
		editor.putBoolean("isBorderlessButton", isBorderlessButton);
		editor.putBoolean("isForwardspaceShown", isForwardspaceShown);
		editor.putInt("current_etExpr_textColor", current_etExpr_textColor);
		editor.putInt("current_tvResult_textColor", current_tvResult_textColor);
		editor.putInt("textColor_sto", textColor_sto);		
		editor.putInt("textColor_adv", textColor_adv);		
		editor.putInt("textColor_var", textColor_var);		
		editor.putInt("textColor_num", textColor_num);		
		editor.putInt("textColor_opr", textColor_opr);		
		editor.putInt("textColor_exp", textColor_exp);		
		editor.putInt("textColor_trig", textColor_trig);		
		editor.putInt("textColor_inv_trig", textColor_inv_trig);		
		editor.putInt("textColor_trig", textColor_trig);		
		editor.putInt("textColor_hyp", textColor_hyp);		
		editor.putInt("textColor_inv_hyp", textColor_inv_hyp);		
		editor.putInt("textColor_deg", textColor_deg);		

		InputPanel inputPanel;
		// Keys are indexed from 0, matching the restore loop in onCreate.
		for(int i=0; i<inputArrayList.size(); i++){
			inputPanel = inputArrayList.get(i);
			
			Editable inputExpr = inputPanel.etExpr.getText();
			editor.putString("inputExpr" + i, "" + inputExpr);
			// deletedExpressions may be shorter than the panel list; missing entries are saved as
			// empty.
			editor.putString("deletedExpressions" + i, "" + (i < deletedExpressions.size() ? deletedExpressions.get(i) : ""));
			editor.putBoolean("cbExprIsChecked" + i, inputPanel.cbExpr.isChecked());
			String btStoText = "" + inputPanel.btSto.getText();
			editor.putString("btStoText" + i, btStoText);
			String tvResultText = "" + inputPanel.tvResult.getText();
			editor.putString("tvResultText" + i, tvResultText);
		}
		// skipRedirect is recomputed from the last panel's text at each stop, so it holds only
		// while that text equals the stored formula.
		inputPanel = inputArrayList.get(inputArrayList.size()-1);
		Editable inputExpr = inputPanel.etExpr.getText();
		skipRedirect = (inputExpr.toString().equals(amirFormula));
		editor.putBoolean("skipRedirect", skipRedirect);
		
		editor.putInt("selectedIndex", InputArrayList.selectedIndex);
		editor.putBoolean("isMultiInputPane", isMultiInputPane);

		editor.putBoolean("isFullScreenScrolling", scrollableInputViews.isFullScreenScrolling);
		editor.putBoolean("show4RowsOfTrigHypFns_port", show4RowsOfTrigHypFns_port);
		editor.putBoolean("showHyperbolicFns_port", showHyperbolicFns_port);
		editor.putBoolean("show4RowsOfTrigHypFns_land", show4RowsOfTrigHypFns_land);
		editor.putBoolean("showHyperbolicFns_land", showHyperbolicFns_land);

		// Degree toggle state and the Deg and Rad key colours.
		editor.putBoolean("tgleDegRad_setChecked", ((ToggleButton)findViewById(R.id.tglRadDeg)).isChecked());
		editor.putString("tgleDegRad_text", "" + ((TextView)findViewById(R.id.tglRadDeg)).getText());
		editor.putInt("tgleDegRad_textColor", ((TextView)findViewById(R.id.tglRadDeg)).getCurrentTextColor());
		editor.putInt("btDeg_textColor", ((TextView)findViewById(R.id.btDeg)).getCurrentTextColor());
		editor.putInt("btRad_textColor", ((TextView)findViewById(R.id.btRad)).getCurrentTextColor());

		editor.putBoolean("isJforI", isJforI);
		editor.putBoolean("isAngleForCis", isAngleForCis);
		editor.putBoolean("showRemark_noPolynomial_cart", gCanvas.showRemark_noPolynomial_cart);
		editor.putBoolean("showRemark_noPolynomial_polar", gCanvas.showRemark_noPolynomial_polar);
		editor.putInt("vibShort", vibShort);

		editor.putInt("id_checkedFSE", id_checkedFSE);
		editor.putInt("id_checkedDecimalPlaces", id_checkedDecimalPlaces);
		editor.putInt("color_inputView", color_inputView);
		editor.putInt("background_calc", background_calc);
		editor.putInt("lineColor", lineColor);
		editor.putInt("colorSchemeSelectedId", colorSchemeSelectedId);
		editor.putString("selectedBackground", selectedBackground);

		editor.putBoolean("isVibratorOn", isVibratorOn);
		// Function-list check marks, labels and texts for the slots.
		editor.putBoolean("cbF1", ((CheckBox)findViewById(R.id.cbf1)).isChecked());
		editor.putBoolean("cbF2", ((CheckBox)findViewById(R.id.cbf2)).isChecked());
		editor.putBoolean("cbF3", ((CheckBox)findViewById(R.id.cbf3)).isChecked());
		editor.putBoolean("cbF4", ((CheckBox)findViewById(R.id.cbf4)).isChecked());
		editor.putBoolean("cbF5", ((CheckBox)findViewById(R.id.cbf5)).isChecked());
		editor.putBoolean("cbF6", ((CheckBox)findViewById(R.id.cbf6)).isChecked());
		editor.putString("cbf1", "" + ((TextView)findViewById(R.id.cbf1)).getText());
		editor.putString("cbf2", "" + ((TextView)findViewById(R.id.cbf2)).getText());
		editor.putString("cbf3", "" + ((TextView)findViewById(R.id.cbf3)).getText());
		editor.putString("cbf4", "" + ((TextView)findViewById(R.id.cbf4)).getText());
		editor.putString("cbf5", "" + ((TextView)findViewById(R.id.cbf5)).getText());
		editor.putString("cbf6", "" + ((TextView)findViewById(R.id.cbf6)).getText());
		editor.putString("cbf7", "" + ((TextView)findViewById(R.id.cbf7)).getText());
		editor.putString("cbf8", "" + ((TextView)findViewById(R.id.cbf8)).getText());
		editor.putString("tvExpr1", "" + ((TextView)findViewById(R.id.tvExpr1)).getText());
		editor.putString("tvExpr2", "" + ((TextView)findViewById(R.id.tvExpr2)).getText());
		editor.putString("tvExpr3", "" + ((TextView)findViewById(R.id.tvExpr3)).getText());
		editor.putString("tvExpr4", "" + ((TextView)findViewById(R.id.tvExpr4)).getText());
		editor.putString("tvExpr5", "" + ((TextView)findViewById(R.id.tvExpr5)).getText());
		editor.putString("tvExpr6", "" + ((TextView)findViewById(R.id.tvExpr6)).getText());
		editor.putString("tvExpr7", "" + ((TextView)findViewById(R.id.tvExpr7)).getText());
		editor.putString("tvExpr8", "" + ((TextView)findViewById(R.id.tvExpr8)).getText());
		editor.putBoolean("blackCanvas", cbBlackCanvas.isChecked());
		editor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
		
	/**
	 * Posts showDialog to the main thread through mHandler, with id 1 when showRetry is true and 0
	 * otherwise.
	 */
	private void displayDialog(final boolean showRetry) {
		mHandler.post(new Runnable() {
			@Override
		    public void run() {
		    	Calculator.this.showDialog(showRetry?1:0);
		    }
		});

	}

	/**
	 * Appends three blanks and "intvl=( " when no interval exists, with the cursor before the
	 * trailing space, e.g. "x^2" becomes "x^2   intvl=( " with the cursor after '('.
	 */
	void appendIntvl_eqSign(){
		currentEditText = focusedEditText();
		Editable edExpr = currentEditText.getText();
		String str = edExpr.toString().trim();
		if(str.indexOf("intvl=(")<0){
	        CharSequence txt = blank + "intvl=( ";
		    edExpr.clear();
		    edExpr.append(str + txt);
		    currentEditText.setSelection((str + txt).length()-1);
		}
	}
	
    /**
     * Blocks the calling thread for 300 ms; on the main thread the screen does not respond for
     * that time.
     */
    public static void pauseBefore() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

    /**
     * Same 300 ms pause.
     */
    public static void pauseAfter() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

    /**
     * Pauses for the given milliseconds; an interrupt only prints its stack trace.
     */
    public static void pauseAfter(int millisec) {
		try {
			Thread.sleep(millisec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}    	
    }

	/**
	 * Hides the parent of the pressed view, such as the row holding a close button.
	 */
	public void closeParent(View v){
		((View)v.getParent()).setVisibility(View.GONE);
	}
}
