package com.syrotec.a.SciCalc;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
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

/**
 * Main activity: it builds the calculator screen, restores state from the "setting" preferences
 * and wires every long press. Many fields are static, so they are shared by all instances and hold
 * the values, and views, of the most recently created activity.
 */
public class Calculator extends AppCompatActivity {

	public static String appName;
	public static String appTitle;
	public static String appSubtitle;
	public static int textColor_title, textColor_subTitle;
	public static int toolBarColor;
	Toolbar toolbar;
	ArrayList<String> deletedExpressions;
	ArrayList<String> deletedResults;
	ArrayList<String> deletedTextStos;
	protected boolean skipRedirect = false;
	boolean show4RowsOfTrigHypFns_port, show4RowsOfTrigHypFns_land;
	boolean showHyperbolicFns_port, showHyperbolicFns_land;
	private static boolean isJforI;
	private static boolean isAngleForCis = true;
	static boolean allCleared;

	private static View pMainKeys, pXti;
	private Handler mHandler;

	static boolean isLandscape;
	static boolean isNormalScrnCatg;
	static boolean isSmallScrnCatg, isLargeScrnCatg, isXLargeScrnCatg;
	/**
	 * Selects the free or paid strings, buttons and features throughout onCreate.
	 */
	static boolean isFree = true;
	static boolean isMultiInputPane = true;
	static int expressionType = 1;
	public static float screenDensity;
	public static int scrnWidth, scrnHeight;
	public float pixPerIn;
	public static float width_in, width_dp;
	public static float height_in, height_dp;

	// save heights
	int height_inputWindow;
	int width_inputWindow_clear;

	public static float fnTextSize;

	static View pResult;
	public static View pTrans;
	public static TextView tvResult; 
	TextView current_tvResult;
	public static TextView tvExpr7;
	public static TextView tvExpr8;
	static int current_etExpr_textColor;
	static int current_tvResult_textColor;
	LinearLayout pBlakWhite_fullScreen;
	LinearLayout pGraphCanvas_multiInput;
	LinearLayout pGraphMultiInput;
	TextView btCloseGraph;
	LinearLayout inputWindow_clear;
	LinearLayout inputWindow;
	LinearLayout pCalc_right;
	LinearLayout pBelowInputView;
	EditText currentEditText;
	TextView btSto;
	static Button btF;
	static Button btFnNum;
	GraphCanvas gCanvas;
	static int btnTextColorEq;
	int textColor_sto;
	int textColor_adv, textColor_var, textColor_num, textColor_epi, textColor_opr, textColor_exp;
	int textColor_trig, textColor_inv_trig, textColor_hyp, textColor_inv_hyp, textColor_deg;
	int colorMain;
	ToggleButton cbBlackCanvas;
	float textSizeIntvl_port, textSizeAdv_port, textSizeNum_port, textSizeFn_port, textSizeTrig_port, textSize_expr_port, textSize_result_port;
	float textSizeIntvl_land, textSizeAdv_land, textSizeNum_land, textSizeFn_land, textSizeTrig_land, textSize_expr_land, textSize_result_land;
	public static float advTextSize;
	public static float numTextSize;
	int color_inputView, background_calc, colorSchemeSelectedId, lineColor;
	int background_calc_default;
	int id_checkedFSE;
	int id_checkedDecimalPlaces;
	static boolean isVibratorOn = false;
	static int vibShort = 20;
	static Vibrator vibrator;
	private boolean solid = true;
	private boolean blendDisplayWindowColor;
	private String selectedBackground;
	
	private boolean isLicensed;

	InputArrayList inputArrayList;
	private boolean isBorderlessButton = false;
	private boolean isForwardspaceShown = true;
	private boolean separators;
	ScrollableInputViews scrollableInputViews;

	float weight_inputWindow;
	float weight_other;

	boolean showBasicCalculator;

	int numOfInputPanels = 1;
	
	boolean fontSizeSettingMode = false;
	String errMessage = "";
	/**
	 * Three-space separator placed between an enclosed expression and its interval.
	 */
	private String blank = "   ";
	/**
	 * This is the same array object as GraphCanvas.colors, not a copy, so changing an entry in
	 * either changes both.
	 */
	public int[] colors = GraphCanvas.colors;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Resources res = getResources();
		toolbar = (Toolbar) findViewById(R.id.tbToolbar);
		toolBarColor = ContextCompat.getColor(getApplicationContext(),
				R.color.primary);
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
		// Alpha 180 and 150 out of 255 make the title about 71% and the subtitle about 59% opaque
		// white.
		textColor_title = Color.argb(180, 255, 255, 255);
		// The two casts that follow take the toolbar's first two children to be its title and
		// subtitle views. At this point those are the only children, created by setTitle and
		// setSubtitle from non-empty text.
		textColor_subTitle = Color.argb(150, 255, 255, 255);
		((TextView) toolbar.getChildAt(0)).setTextColor(textColor_title);
		((TextView) toolbar.getChildAt(1)).setTextColor(textColor_subTitle);

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);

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
		ImageButton btDelete = (ImageButton) findViewById(R.id.btArrowRight_x);
		// Below API 11 the forward-delete button is hidden; from 11 on it shows the mirrored
		// backspace icon.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			btDelete.setVisibility(View.GONE);
		} else {
			btDelete.setImageResource(R.drawable.ic_backspace_r180_white_24dp);
		}
		ImageButton btBackspace = (ImageButton) findViewById(R.id.btArrowLeft_x);
		btBackspace.setImageResource(R.drawable.ic_backspace_white_24dp);
		// Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits, so at most one of these
		// four flags is true; an undefined size category leaves all four false.
		isNormalScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
		isSmallScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		isLargeScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		isXLargeScrnCatg = (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		getWindowManager().getDefaultDisplay();

		fnTextSize = res.getDimension(R.dimen.textSize_fns);
		advTextSize = res.getDimension(R.dimen.textSize_adv);
		numTextSize = res.getDimension(R.dimen.textSize_num);

		// accurate pixs per inch
		DisplayMetrics dm = res.getDisplayMetrics();
		// Density times 160 is the dpi of the density bucket, not the measured xdpi or ydpi. With
		// density 2.0 that is 320, so a 1080 x 1920 px screen gives 3.375 x 6.0 in and 540 x 960
		// dp.
		screenDensity = dm.density;
		pixPerIn = Calculator.screenDensity * 160; // dpi
		scrnWidth = dm.widthPixels;
		scrnHeight = dm.heightPixels;
		width_in = scrnWidth / pixPerIn;
		height_in = scrnHeight / pixPerIn;
		width_dp = scrnWidth / screenDensity;
		height_dp = scrnHeight / screenDensity;

		showBasicCalculator = isLandscape && isSmallScrnCatg
				&& !(android.os.Build.VERSION.SDK_INT >= 11);
		showBasicCalculator = false;
		btCloseGraph = new Button(this);
		if (showBasicCalculator) {
			Toast.makeText(getApplicationContext(),
					"On small size screens you can see the full calculator in portrait orinentation.",
					Toast.LENGTH_LONG).show();
			toolbar.setVisibility(View.GONE);
		}

		// The menu button is hidden in every case.
		findViewById(R.id.btMenu).setVisibility(View.GONE);
		// In portrait the toolbar is hidden on small screens, and on normal screens under 530 dp
		// tall, giving its height to the rest of the layout. A 480 x 800 px screen at density 1.5
		// is about 533 dp tall and keeps its toolbar. heightPixels may not include the system
		// bars.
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
		// The paid build hides the ad panel and the theta key; the free build shows theta.
		if (!isFree) {
			findViewById(R.id.pAd).setVisibility(View.GONE);
			findViewById(R.id.btTheta).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btTheta).setVisibility(View.VISIBLE);
		}

		tvResult = (TextView) findViewById(R.id.tvResult);
		tvResult.setMovementMethod(LinkMovementMethod.getInstance());
		current_tvResult = tvResult;
		pGraphCanvas_multiInput = (LinearLayout) findViewById(R.id.pGraphCanvas_multiInput);
		pBlakWhite_fullScreen = (LinearLayout) findViewById(R.id.pBlakWhite_fullScreen);
		pGraphMultiInput = (LinearLayout) findViewById(R.id.pGraphMultiInput);
		pMainKeys = findViewById(R.id.pMainKeys);
		pXti = findViewById(R.id.pXti);
		cbBlackCanvas = (ToggleButton) findViewById(R.id.cbBlackCanvas);
		gCanvas = new GraphCanvas(this);
		pResult = findViewById(R.id.pResult_Eq);
		btF = (Button) findViewById(R.id.btExprType);
		// Set before the preferences are read, so 4 is the panel count used when none was saved.
		numOfInputPanels = 4;		
		
		
		scrollableInputViews = new ScrollableInputViews(this, this);
		inputWindow = (LinearLayout) findViewById(R.id.pInputWindow);
		inputWindow.addView(scrollableInputViews);

		// All saved state lives in the private "setting" file. Every key read below must match the
		// key used when it was written.
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);

		skipRedirect = settings.getBoolean("skipRedirect", false);
		// With skipRedirect saved as true, the toolbar gets a fixed color and alternate title
		// strings. setStatusBarColor exists only from API 21, hence the version check; on older
		// releases the window flags are only bits that nothing reads.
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
			if (Build.VERSION.SDK_INT >= 21) 
				getWindow().setStatusBarColor(Color.rgb(54, 96, 192));		
		}

		// Text sizes are kept in dp: getDimension returns pixels, and dividing by the density
		// undoes the scaling. For example 36 px at density 2.0 is stored as 18. Portrait and
		// landscape start from the same defaults but use separate keys, so each orientation can be
		// changed on its own.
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

		// Trig buttons start from the same default as the other function buttons, textSize_fns.
		float textSizeTrig_port_initialValue = res.getDimension(R.dimen.textSize_fns)
				/ Calculator.screenDensity;
		textSizeTrig_port = settings.getFloat("textSizeTrig_port",
				textSizeTrig_port_initialValue);
		
		
		float textSize_expr_port_init = getResources().getDimension(R.dimen.textSize_expr) / Calculator.screenDensity;
		textSize_expr_port = settings.getFloat("textSize_expr_port", textSize_expr_port_init);
		
		float textSize_result_port_init = getResources().getDimension(R.dimen.textSize_result) / Calculator.screenDensity;
		textSize_result_port = settings.getFloat("textSize_result_port", textSize_result_port_init);
		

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
		

		solid = settings.getBoolean("solid", true);
		blendDisplayWindowColor = settings.getBoolean("blendDisplayWindowColor", false);
		isBorderlessButton = settings.getBoolean("isBorderlessButton", false);
		isForwardspaceShown = settings.getBoolean("isForwardspaceShown", true);
		separators = settings.getBoolean("separators", false);
		
		// Saved colors replace the resource colors assigned near the top. The resource values are
		// still used as defaults when no key is stored.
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
		
		// These static flags are in place before the InputArrayList below is constructed.
		InputArrayList.isReset_port = settings.getBoolean("isReset_port", true);
		InputArrayList.isReset_land = settings.getBoolean("isReset_land", true);		
		isMultiInputPane = settings.getBoolean("isMultiInputPane", true);
			
		isLicensed = settings.getBoolean("isLicensed", false);
		
		int inputArrayList_numOPanels;
		// The saved panel count takes precedence over numOfInputPanels. The loop below calls
		// get(i) for every index below that count, so InputArrayList has to hold that many panels.
		inputArrayList_numOPanels = settings.getInt("inputArrayList_size", numOfInputPanels);
		inputArrayList = new InputArrayList(this, inputArrayList_numOPanels);		
		
		deletedExpressions = new ArrayList<String>();
		deletedResults = new ArrayList<String>();
		deletedTextStos = new ArrayList<String>();
		
		
		// Keys carry the panel index as a suffix (inputExpr0, inputExpr1, ...); a missing key
		// gives empty text and an unchecked box. deletedExpressions gets exactly one entry per
		// panel so its indices line up with the panels; deletedResults and deletedTextStos stay
		// empty here.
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
			
			// The flag is raised around setChecked so code that checks ignoreChanged_cbExpr can
			// tell restoring saved state from a user tap. It must be lowered again straight after,
			// or real taps would be treated the same way.
			inputArrayList.get(i).ignoreChanged_cbExpr = true;			
			boolean cbExprIsChecked = settings.getBoolean(
					"cbExprIsChecked"+i, false); 
			inputArrayList.get(i).cbExpr.setChecked(cbExprIsChecked);
			inputArrayList.get(i).ignoreChanged_cbExpr = false;
		}


		// previous heights
		inputWindow_clear = (LinearLayout) findViewById(R.id.pCalc_left);
		pCalc_right = (LinearLayout) findViewById(R.id.pIx_MainKeys_g);

		// 0 stands for no saved size.
		height_inputWindow = settings.getInt("height_inputWindow", 0);

		width_inputWindow_clear = settings.getInt("width_inputWindow_clear", 0);

		scrollableInputViews.isFullScreenScrolling = settings.getBoolean(
				"isFullScreenScrolling", true);

		show4RowsOfTrigHypFns_port = settings.getBoolean("show4RowsOfTrigHypFns_port", false);
		showHyperbolicFns_port = settings.getBoolean("showHyperbolicFns_port", false);
		show4RowsOfTrigHypFns_land = settings.getBoolean("show4RowsOfTrigHypFns_land", false);
		showHyperbolicFns_land = settings.getBoolean("showHyperbolicFns_land", false);

		isJforI = settings.getBoolean("isJforI", false);
		// The imaginary unit key shows j or i. The same flag picks the letter inserted by a long
		// press on 1.
		if (isJforI) {
			((TextView) findViewById(R.id.btI)).setText("j");
		} else {
			((TextView) findViewById(R.id.btI)).setText("i");
		}
		isAngleForCis = settings.getBoolean("isAngleForCis", true);
		// The Cis key shows either the angle sign or the word cis.
		if (isAngleForCis) {
			((TextView) findViewById(R.id.btCis)).setText("\u2220");
		} else {
			((TextView) findViewById(R.id.btCis)).setText("cis");
		}

		isVibratorOn = settings.getBoolean("isVibratorOn", false);
		// The stored values are resource ids of the checked radio buttons. A saved id only matches
		// a view while ids stay the same across builds.
		id_checkedFSE = settings.getInt("id_checkedFSE",
				R.id.rbDefaultNotation);
		id_checkedDecimalPlaces = settings.getInt("id_checkedDecimalPlaces",
				R.id.rbDp4);
		
		int color_inputView_default = Color.rgb(0, 0, 0);
		background_calc_default = ContextCompat.getColor(getApplicationContext(), R.color.background_calc_default);
		int lineColor_default = Color.rgb(30, 30, 30);
		
		

		color_inputView = settings.getInt("color_inputView", color_inputView_default);
		background_calc = settings.getInt("background_calc", background_calc_default);
		lineColor = settings.getInt("lineColor", lineColor_default);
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

		// The canvas color and the toggle state come from the same saved flag, so they agree at
		// start.
		boolean blackCanvas = settings.getBoolean("blackCanvas", false);
		gCanvas.changeCanvasColor(blackCanvas);
		if (blackCanvas)
			cbBlackCanvas.setChecked(true);
		else cbBlackCanvas.setChecked(false);
		hideSeparators();

		pBelowInputView = (LinearLayout) findViewById(R.id.pBelowInputWindow);
		int height_gCanvas = (int) res.getDimension(R.dimen.height_gCanvas);
		// In landscape the canvas has height 0 and weight 1, so it takes only the leftover space.
		// In portrait it starts at height_gCanvas, and weight 1 adds any extra space on top of
		// that.
		if (isLandscape) {
			gCanvas.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					0, 1));
		} else {
			gCanvas.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height_gCanvas, 1));
		}
		// The canvas is attached here and starts hidden, along with its containers.
		pGraphCanvas_multiInput.addView(gCanvas);
		pGraphCanvas_multiInput.setVisibility(View.GONE);
		gCanvas.setVisibility(View.GONE);
		pGraphMultiInput.setVisibility(View.GONE);
		btFnNum = (Button) findViewById(R.id.btExprIndex);
		cbBlackCanvas = (ToggleButton) findViewById(R.id.cbBlackCanvas);
		current_tvResult.setMovementMethod(new ScrollingMovementMethod());
		// Linkify marks links only in the text present now; text set later is not linked unless
		// this runs again.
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
		findViewById(R.id.cbf7).setVisibility(View.GONE);
		findViewById(R.id.cbf8).setVisibility(View.GONE);

		tvExpr7 = (TextView) findViewById(R.id.tvExpr7);
		tvExpr8 = (TextView) findViewById(R.id.tvExpr8);
		findViewById(R.id.multiInputRow7).setVisibility(View.GONE);
		findViewById(R.id.multiInputRow8).setVisibility(View.GONE);
		
		pTrans = findViewById(R.id.pTrans);

		 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (isFree) setupFreeVersion();


		// The panels are added to the scroll view only after their saved text and check states
		// have been restored.
		scrollableInputViews.addView(inputArrayList.pPanels_pControls);

		// The integer resources are percentages; 40 becomes a weight of 0.4.
		weight_inputWindow = res
				.getInteger(R.integer.weight_inputWindow) / 100f;
		weight_other = res
				.getInteger(R.integer.weight_other) / 100f;


		// In landscape the height buttons are labelled as left and right arrows.
		if (isLandscape) {
			inputArrayList.btDecrH.setText("\u2190");
			inputArrayList.btIncrH.setText("\u2192");
			updateUI_land();

		} else {
			updateUI_port();
		}

		// Look, separators, borders, forward delete and text sizes are applied after updateUI_land
		// or updateUI_port, so they act on the views those calls arranged.
		setLookAndFeel(background_calc);
		hide_show_separators();
		setButtonBorder(isBorderlessButton);
		forwardspaceShown(isForwardspaceShown);
		// Called with 0, where the font-size long presses pass 1 or -1.
		setTextSize(0);

		findViewById(R.id.btEq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_eqAns(v);
			}
		});

		tvResult.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so the view's default
				// long-press handling still runs.
				return false;
			}
		});
		findViewById(R.id.btI).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				toEulorForms();
				// The result view is refreshed only in multi-input mode.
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
		findViewById(R.id.btE).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				insert("E(");
				return true;
			}
		});

		findViewById(R.id.btClear).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press on Clear toggles: after everything was cleared it recalls the
				// expressions, otherwise it clears them all. allCleared is static, so it keeps its
				// value across activity recreation within the same process.
				if (allCleared) recallAllExprs();				
				else clearAllExprs();
				return true;
			}
		});    
	findViewById(R.id.btArrowLeft_x).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the button's normal click does not also
            // fire when the finger lifts.
            return true;			
		}
	}); 
    findViewById(R.id.btArrowRight_x).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
            return true;			
		}
	});    
    findViewById(R.id.btArrowL).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// currentEditText is not assigned in this method; it has to point at an input field
			// before any of these long presses arrive.
			currentEditText.setSelection(0);
			return true;			
		}
	});    
    findViewById(R.id.btArrowR).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The cursor goes to the end of getExpr(), not of the whole text, so an interval after
			// the expression stays to its right. The index must not exceed the text length, or
			// setSelection throws.
			currentEditText.setSelection(getExpr().length());
			return true;			
		}
	});
    findViewById(R.id.btRP).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			((TextView)findViewById(R.id.btEq)).getText();
			// Enclosing only runs while no error message is showing. When the trimmed text equals
			// getExpr(), the whole text is replaced by its enclosed form. Otherwise the text also
			// carries an interval, so it is rebuilt as the enclosed expression, the three-space
			// separator and getIntvl(), with the cursor placed at the end of the expression part.
			if (errMessage.trim().equals("")) { // enclose the expression
				Editable edExpr = currentEditText.getText();
				String expr_ = edExpr.toString().trim();
				String expr = getExpr();
				int enclosed = Function.indexOfMatchingRP(getExpr());
                // A result of -2 from indexOfMatchingRP leaves the text untouched.
                if (enclosed != -2) {
                	edExpr.clear();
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
    findViewById(R.id.btLP).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Calculator.this.moveCurserLeft(v);
			return true;
		}
	});   
    findViewById(R.id.bt1).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Selection start can come after selection end when the user selects backwards, so min
			// and max give replace() a valid range. With no selection both are the cursor position
			// and the letter is simply inserted.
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
    findViewById(R.id.btPower).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			appendIntvl_eqSign();
			return true;
		}});
    // A long press on the decimal point inserts a comma followed by a space.
    findViewById(R.id.btPt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {insert(", "); return true; 
		}});
    findViewById(R.id.btSin).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// In font-size setting mode, Sin raises and Csc lowers the trig text size instead of
			// graphing.
			if (fontSizeSettingMode) {setTextSizeTrig(1); vibrate();}
			else {
			CharSequence txt = ((Button)v).getText();
			// expressionType is forced to 1 only for this call and then put back, so graphing from
			// a long press leaves the user's chosen expression type as it was. The graphed text is
			// the button label, "(x)" and the default interval, e.g. "sin(x)" followed by
			// GraphCanvas.dfltInterval.
			int temp = expressionType;
			expressionType = 1;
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
			expressionType = 1;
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
			expressionType = 1;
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
			expressionType = 1;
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
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCot).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btSinh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Sinh vibrates for vibShort; the other graph keys call vibrate() with no argument.
			vibrate(vibShort);
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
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
			expressionType = 1;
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
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});  
    findViewById(R.id.btCsch).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btSech).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCoth).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btASin).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACos).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btATan).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACsc).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btASec).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btACot).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});     
    findViewById(R.id.btASinh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACosh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btATanh).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btACsch).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btASech).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btACoth).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});       
    findViewById(R.id.btSqrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }}); 
    findViewById(R.id.btAbs).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});      
    findViewById(R.id.btExp).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// In font-size setting mode, Exp raises and Ln lowers the function-key text size
			// instead of graphing.
			if (fontSizeSettingMode) {setTextSizeFn(1); vibrate();}
			else {
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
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
			expressionType = 1;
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
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btLog2).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btSqrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCbrt).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			// The button's own label is not used for this graph; the cube-root sign, a superscript
			// 3 before the root sign, is built here instead.
			txt = new String("\u00B3\u221A");
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btRound).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btFloor).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btCeil).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btGammma).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btPsi).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});
    findViewById(R.id.btFactorial).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			vibrate();
			CharSequence txt = ((Button)v).getText();
			int temp = expressionType;
			expressionType = 1;
			showGraph(txt + "(x)" + GraphCanvas.dfltInterval);
			expressionType = temp;
			return true; }});             
 
    // In font-size setting mode, Plus and Minus step the general text size. Otherwise Plus opens
    // the constants and Minus does nothing.
    findViewById(R.id.btPlus).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			vibrate();
			if (fontSizeSettingMode) setTextSize(1);
			else showConstants(v);
			return true; 
    }}); 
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
    findViewById(R.id.btGraph).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			// The free build opens the multi-function input panel; the paid build draws all the
			// graphs.
			if (isFree) showMultiFunctionInputPanel();
			else drawMultiGraphs();
			return true; 
    }});         
    findViewById(R.id.btSolve).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Finding intersections runs only in the paid build. The long press is consumed either
			// way.
			if (!isFree) findIntersection();
			return true;}});
    findViewById(R.id.btMinus).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (fontSizeSettingMode) {setTextSize(-1);}							
			return true; 
    }});      
    // In font-size setting mode, Comma and Semicolon step the advanced-key text size; otherwise
    // their long presses do nothing.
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
    // In font-size setting mode, X and T step the number-key text size.
    findViewById(R.id.btX).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeNum(1);}							
			return true; 
    }});
    findViewById(R.id.btT).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) { 
			if (fontSizeSettingMode) {setTextSizeNum(-1);}							
			return true; 
    }});
    // In font-size setting mode, Format and Intvl step the interval-button text size.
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
}
