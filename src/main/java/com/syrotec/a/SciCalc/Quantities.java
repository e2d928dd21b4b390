/*
 * Shows a list of physical quantities and sends the chosen one on to UnitConversions. The numeric
 * text received under "value" is forwarded with it. onCreate stores the incoming value and styles
 * the toolbar from Calculator's static settings. A tapped label is turned into a quantity key, and
 * the conversion screen is started for a result. When that screen returns data, the data is
 * relayed to this activity's own caller and this activity closes, so the converted value goes
 * straight back past this list.
 */
package com.syrotec.a.SciCalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class Quantities extends AppCompatActivity
{
	/**
	 * Number text from the caller's "value" extra; it stays null when the intent has no extras and
	 * is passed on unchanged.
	 */
	String value;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null)
			value = b.getString("value");
		setContentView(R.layout.quantity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
		toolbar.setTitle("Converter");
		toolbar.setSubtitle(Calculator.appName);
		toolbar.setBackgroundColor(Calculator.toolBarColor);
		((TextView) toolbar.getChildAt(0)).setTextColor(Calculator.textColor_title);
		((TextView) toolbar.getChildAt(1)).setTextColor(Calculator.textColor_subTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //This shows (the left pointing arrow) "back" button
		// The layout's close control is hidden in this screen.
		findViewById(R.id.pTitle_Close).setVisibility(View.GONE);

	} // onCreate

	/**
	 * Click handler shared by every quantity label; the label text, not the view id, decides which
	 * quantity is requested.
	 */
	public void showUnitConversions(View v)
	{
		Intent ownCallerActivityIntent = new Intent(this, UnitConversions.class);
		ownCallerActivityIntent.putExtra("value", value);

		// Text is lower-cased with Locale.US so label capitalisation does not matter. For example
		// "Energy/Work" maps to "Energy", and any label beginning "bits and bytes" maps to
		// "Bits/Bytes". Unmatched text adds no "quantity" extra, and the activity is still
		// started.
		if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("length"))
			ownCallerActivityIntent.putExtra("quantity", "Length");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("mass"))
			ownCallerActivityIntent.putExtra("quantity", "Mass");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("time"))
			ownCallerActivityIntent.putExtra("quantity", "Time");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("area"))
			ownCallerActivityIntent.putExtra("quantity", "Area");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("volume"))
			ownCallerActivityIntent.putExtra("quantity", "Volume");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("speed"))
			ownCallerActivityIntent.putExtra("quantity", "Speed");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("force"))
			ownCallerActivityIntent.putExtra("quantity", "Force");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("energy/work"))
			ownCallerActivityIntent.putExtra("quantity", "Energy");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("power"))
			ownCallerActivityIntent.putExtra("quantity", "Power");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("pressure"))
			ownCallerActivityIntent.putExtra("quantity", "Pressure");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).equals("temperature"))
			ownCallerActivityIntent.putExtra("quantity", "Temperature");
		else if (((TextView) v).getText().toString().toLowerCase(Locale.US).startsWith("bits and bytes"))
			ownCallerActivityIntent.putExtra("quantity", "Bits/Bytes");


		try
		{
			// Request code 1 is never checked when the result comes back.
			startActivityForResult(ownCallerActivityIntent, 1);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// Only a result carrying data is relayed, whatever the result code; a return without data
		// leaves this list open.
		if (data != null)  //Was from intent with Data
		{
			setResult(RESULT_OK, data); //So, prepare the data for the main screen.
			finish(); //This closes the Quantity window too
		}
	} //onActivityResult

	/**
	 * Click handler that closes the list without setting a result.
	 */
	public void close(View v)
	{
		finish();
	}
} //Quantities
