package com.syrotec.a.SciCalc;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * Shows the app name, the version name from the manifest and the copyright line.
 */
public class CalcAbout extends AppCompatActivity{
    TextView tvAbout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_about);

        // Views come from the layout set just above, so setContentView must run before any
        // findViewById.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
        toolbar.setTitle("About");
        toolbar.setSubtitle(Calculator.appName);
        toolbar.setBackgroundColor(Calculator.toolBarColor);
        ((TextView) toolbar.getChildAt(0)).setTextColor(Calculator.textColor_title);
        ((TextView) toolbar.getChildAt(1)).setTextColor(Calculator.textColor_subTitle);
        // The toolbar must be installed as the action bar first, or getSupportActionBar below
        // returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Shown as "Version ?" when the package manager cannot find this package.
            version = "?";
        }
        tvAbout = (TextView) findViewById(R.id.tvAbout);
        tvAbout.setText(getString(R.string.app_name) + "\nVersion " + version
                + "\n\n" + CExpression.getCopyRightInfo());
        tvAbout.setBackgroundColor(Color.rgb(249, 249, 249));
    }
}
