/*
 * Lets the user choose a notation and a number of decimal places from two radio groups and hands
 * the choice back to the activity that started it. onCreate re-checks the buttons whose ids arrive
 * in the launching intent's extras, falling back to the default-notation and four-place buttons
 * when a group is left unchecked. setNumberFormat reads the labels of the checked buttons and
 * returns them, together with their ids, as a RESULT_OK intent before finishing.
 */
package com.syrotec.a.SciCalc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class NumberFormatUI extends AppCompatActivity {

 RadioGroup rbgFSE;
 RadioGroup rbgDecimalPlaces;
 RadioButton rbDefault;
 RadioButton rbDp4;
 /**
  * Both ids start at -1, which RadioGroup.check treats as clearing the group.
  */
 int id_checkedFSE = -1;
 int id_checkedDecimalPlaces = -1;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.number_format);

  Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
  toolbar.setTitle("Number Format");
  toolbar.setSubtitle(Calculator.appName);
  toolbar.setBackgroundColor(Calculator.toolBarColor);
  ((TextView)toolbar.getChildAt(0)).setTextColor(Calculator.textColor_title);
  ((TextView)toolbar.getChildAt(1)).setTextColor(Calculator.textColor_subTitle);
  setSupportActionBar(toolbar);
  ActionBar actionBar = getSupportActionBar();

  actionBar.setDisplayHomeAsUpEnabled(true);       // Up Navigation
  findViewById(R.id.pTitle_Close).setVisibility(View.GONE);

  rbgFSE = (RadioGroup) findViewById(R.id.rbgFSE);
  rbgDecimalPlaces = (RadioGroup) findViewById(R.id.rbgDecimalPlaces);
  rbDefault = (RadioButton) findViewById(R.id.rbDefaultNotation);
  rbDp4 = (RadioButton) findViewById(R.id.rbDp4);
  // Without extras the ids stay -1, so check leaves both groups unchecked and the defaults below apply.
  final Bundle extras = getIntent().getExtras();
  if (extras != null) {
   id_checkedFSE = extras.getInt("id_checkedFSE");
   id_checkedDecimalPlaces = extras.getInt("id_checkedDecimalPlaces");
  }
  rbgFSE.check(id_checkedFSE);
  rbgDecimalPlaces.check(id_checkedDecimalPlaces);
  if (rbgFSE.getCheckedRadioButtonId() == -1) {
   // no radio button is checked
   rbDefault.setChecked(true);
  }
  if (rbgDecimalPlaces.getCheckedRadioButtonId() == -1) {
   // no radio button is checked
   rbDp4.setChecked(true);
  }
 }

 public void close(View view) {
  finish();
 }

 public void setNumberFormat(View view) {
  id_checkedFSE = rbgFSE.getCheckedRadioButtonId();
  // Checking the notation first means an empty notation group shows only its toast, and the
  // decimal-places group is not examined.
  if (id_checkedFSE == -1) {
   // no radio button is checked
   Toast.makeText(getApplicationContext(), "Must select NOTATION.", Toast.LENGTH_LONG).show();
   // Only the stored id changes here. The group stays unchecked and the activity stays open, so
   // the user must still pick a button.
   id_checkedFSE = R.id.rbDefaultNotation;
  } else {
   id_checkedDecimalPlaces = rbgDecimalPlaces.getCheckedRadioButtonId();
   if (id_checkedDecimalPlaces == -1) {
    // no radio button is checked
    Toast.makeText(getApplicationContext(), "Must select Decimal Places.", Toast.LENGTH_LONG).show();
    id_checkedDecimalPlaces = R.id.rbDp4;
   } else {
    String defaultNotation = getString(R.string.default_notation);
    String d4 = getString(R.string.d4);
    String notation;
    try {
     // The checked id is looked up as a view, and the button's label text becomes the notation
     // string that is sent back.
     notation = ((TextView) findViewById(id_checkedFSE)).getText().toString().trim();
    } catch (Exception ex) {
     Toast.makeText(getApplicationContext(), "Please select a Noation", Toast.LENGTH_SHORT).show();
     return;
    }
    String decimalPlaces;
    try {
     decimalPlaces = ((TextView) findViewById(id_checkedDecimalPlaces)).getText().toString().trim();
    } catch (Exception ex) {
     Toast.makeText(getApplicationContext(), "Please select Decimal Places", Toast.LENGTH_SHORT).show();
     return;
    }
    // returns selected notation and selected decimal places
    Bundle extras = new Bundle();
    extras.putString("notation", notation);
    extras.putInt("id_checkedFSE", id_checkedFSE);
    extras.putString("decimalPlaces", decimalPlaces);
    extras.putInt("id_checkedDecimalPlaces", id_checkedDecimalPlaces);
    // The ids go back together with the labels so the caller can pass them in again and onCreate
    // can restore the same selection.
    Intent resultIntent = new Intent();
    resultIntent.putExtras(extras);
    setResult(RESULT_OK, resultIntent);
    finish();
   }
  }
 }
}
