package com.syrotec.a.SciCalc;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Activity holding the calculator and grapher state. Most fields are static, so one copy is shared
 * by every instance and outlives activity recreation, such as a rotation, while the class stays
 * loaded.
 */
public class Calculator extends AppCompatActivity {
    public static int scrnWidth;
    public static int scrnHeight;
    private static boolean isAngleForCis = true;

    private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static boolean isFree = true;

    TextView btSto;
    int height_inputWindow;
    static int height_inputWindow_init;
    LinearLayout inputWindow;
    LinearLayout inputWindow_clear;
    private static boolean isJforI;

    static boolean isMultiInputPane = true;
    static boolean insertPanelAtBottom = false;

    private static View pMainKeys;
    static int width_inputWindow_clear_init;

    public int policyReason_error;

    static boolean isLandscape;
    static boolean isXLargeScrnCatg;
    static boolean isLargeScrnCatg;
    static boolean isNormalScrnCatg;
    static boolean isSmallScrnCatg;
    public static float numTextSize;
    public static float advTextSize;
    public static float fnTextSize;

    static boolean updateAns = true;
    static String ans = "";
    static String exprAns = "";
    public static float screenDensity;
    int id_checkedFSE;
    int id_checkedDecimalPlaces;
    /**
     * Defaults: 4 decimal places and notation mode 0.
     */
    static int decimalPlaces = 4;
    static int notation = 0;

    static int current_etExpr_textColor;
    static int current_tvResult_textColor;
    boolean forValues;
    /**
     * Expression type codes: FUNCTION = 1, PARAMETRIC = 2, POINTS = 4. Any field holding a type
     * should use one of these.
     */
    static final int PARAMETRIC = 2;
    static final int POINTS = 4;
    static final int FUNCTION = 1;

    public static int toolBarColor;
    public static int textColor_title, textColor_subTitle;
    public static String appTitle, appSubtitle, appName;

    int background_calc_default;
    int colorMain;
    int colorTvResult;
    static int btnTextColorEq;

    int background_calc;
    static Button btFnNum;
    static Button btF;
    /**
     * Starts as 1, which is FUNCTION.
     */
    static int expressionType = 1;
    int textColor_num;
    int textColor_exp;
    int lineColor;
    int color_inputView;

    static String eqBtnText = "STO";
    static Vibrator vibrator;
    static boolean isVibratorOn = false;
    static final int VIB_SHORT = 20;
    static final int VIB_LONG = 30;
    /**
     * Mutable copies of VIB_SHORT and VIB_LONG. The constants keep the defaults 20 and 30, so
     * these can be reset to them.
     */
    static int vibShort = 20;
    static int vibLong = 30;
    /**
     * Unicode up and down arrows, U+2191 and U+2193, kept as strings so they can be joined to
     * other label text.
     */
    public static String arrowUp = "\u2191";
    public static String arrowDown = "\u2193";

    int pCalcRWidth;

    LinearLayout pMainKeys_;
    private static View pXti;
    public static View pTrans;
    float weight_inputWindow;
    float weight_other;

    static CExpression f = new CExpression("1");
    static String resultAns = "0";
    static String result;
    static String result2;
    public static TextView tvResult;
    boolean insertInTvResult;
    public static TextView tvExpr8, tvExpr7;
    /**
     * Both constants are -1, so a receiver cannot tell them apart by value and must rely on which
     * operation it was called for.
     */
    static final int DELETE_CHAR_TO_LEFT = -1, MOVE_CURSOR_TO_LEFT = -1;

    static final int NUMBER_FORMAT_RESULT = 2, CONVERSION_RESULT = 1;
    Color royalBlue;
    /**
     * Color.rgb fixes alpha at 255, so this is an opaque color packed from red 255, green 33, blue
     * 33.
     */
    static int errTextColor = Color.rgb(255, 33, 33);
    LinearLayout pBelowInputView;
    public static String deletedExpr = "";
    ArrayList<String> deletedExpressions, deletedResults, deletedTextStos;
    TextView current_tvResult;
    LinearLayout pCalc_right;

    public boolean fromOnBackPressed;
    static boolean hideBtMenu;

    private boolean separators;
    ViewGroup pSolution;
    LinearLayout pGraphCanvas;

    // Colors
    private boolean blendDisplayWindowColor;
    private String selectedBackground;

    String f_;

    GraphCanvas gCanvas;
    boolean singleGraph;
    int colorSchemeSelectedId;
    int numOfInputPanels = 1;

    EditText currentEditText;

    int textColor_epi, textColor_deg;
    int textColor_adv, textColor_paran, textColor_opr, textColor_var;
    int textColor_sto, textColor_trig, textColor_inv_trig, textColor_hyp;
    int textColor_inv_hyp;
    int textColor_insert;
    int textColor_Graph;

    String tvResult_prevOrient;
    float textSize_int = (float) 18;
    int tgleDegRad_textColor = 0;
    boolean showGracePeriodFinishedMessage = true;

    public static float height_dp;
    public static float width_dp;
    public static float height_in;
    public static float width_in;
    boolean isInitailRun = true;
    boolean isSmallScrn = true;

    private CharSequence btSin_label, btCsc_label;

    float textSize_result_port;
    float textSize_result_land;
    boolean showBasicCalculator;
    float textSizeTrig_port;
    float textSizeTrig_land;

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
    boolean automaticCalculation = true;
    boolean fontSizeSettingMode = false;
    boolean orientationChanged;
    boolean kindle = false;
    boolean isSettingTextSize = false;
    static boolean allCleared;
    /**
     * Six hex digits with no leading '#', because the HTML labels add the '#' themselves.
     */
    String color_fOf0_init = "008700";
    String color_fOf0;
    // HTML label prefixes shown in the graph canvases
    String fOf0 = "<html><font color=#" + color_fOf0 + ">f(0) = </font>";
    String pOf0 = "<html><font color=#" + color_fOf0 + ">p(0) = </font>";
    String discount = "";

    InputArrayList inputArrayList;
    static View pResult;
    int numOfFns;
    int fnNum = 0;

    int tgle4Deci = 0;

    boolean isConvertableToFree = false;
    public float pixPerIn;

    int minutesOnLaunch;

    TextView btCloseGraph;

    String premiumURL = "market://details?id=com.syrotec.a.gCalcD";
    String freeURL = "market://details?id=com.syrotec.a.SciCalc";
    String premiumURL_kindle = "amzn://apps/android?p=com.gcalcd.a.amz";
    String freeURL_kindle = "amzn://apps/android?p=com.gcalcd.a.amzfree";
    String errMessage = "";
    private String lastExpr = "";
    /**
     * Three slots, each null until assigned.
     */
    String[] exprsDer = new String[3];
    private String blank = "   ";

    public double deltaX = 0.1;
    /**
     * Holds two indices, both starting at 0.
     */
    public int[] indecesOf2FnsSelected = new int[2];

    ToggleButton cbBlackCanvas;
    ScrollableInputViews scrollableInputViews;
    private int more;

    private Handler mHandler;

    protected String amirFormula = "0.123456789+π";
    protected boolean skipRedirect = false;
    /**
     * This copies the array reference, not the elements, so a write through either name changes
     * the colors seen by both.
     */
    public int[] colors = GraphCanvas.colors;
    /**
     * All eight entries start as 1, FUNCTION, until one is changed.
     */
    public int[] expressionTypes = {1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Default checked ids for the quality, input and layout choices.
     */
    int graphQualitySelectedId = R.id.rbNormal;
    int inputUISelectedID = R.id.cbMltiInputPane;
    int layoutSelectedId = R.id.rbSScreen;

    private boolean solid = true, isBorderlessButton=false, isForwardspaceShown = true;

    public static int screenId;

    private boolean isLicensed;
    String LVLMessage;

    LinearLayout adLayout;

    int width_inputWindow_clear;

    Menu menu;
    MenuItem miShowHypFns_port;
    public int numberOfSelectedFunctions;
    LinearLayout pGraphCanvas_multiInput;
    LinearLayout pGraphMultiInput;
    boolean miShowHypFns_port_setEnabled = true;

    LinearLayout pBlakWhite_fullScreen;

    Toolbar toolbar;
}
