/*
 * Displays the long-press reference page. The toolbar takes its title, colours and name from
 * Calculator's static fields. readHtml copies the long_presses raw resource into memory. The
 * result is rendered as HTML with web and email links made clickable. The layout's close button is
 * hidden, and the toolbar shows an up arrow in its place.
 */
package com.syrotec.a.SciCalc;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CalcLongPresses extends AppCompatActivity{
    TextView tvLongPresses;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_long_presses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
        toolbar.setTitle("Long Presses - Ref");
        toolbar.setSubtitle(Calculator.appName);
        toolbar.setBackgroundColor(Calculator.toolBarColor);
        ((TextView) toolbar.getChildAt(0)).setTextColor(Calculator.textColor_title);
        ((TextView) toolbar.getChildAt(1)).setTextColor(Calculator.textColor_subTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvLongPresses =(TextView)findViewById(R.id.tvLongPresses);
        tvLongPresses.setAutoLinkMask(Linkify.WEB_URLS);
        tvLongPresses.setMovementMethod(LinkMovementMethod.getInstance());

        tvLongPresses.setText(Html.fromHtml(readHtml()));
        // Called after setText, so email addresses become links alongside the web links from the
        // auto-link mask.
        Linkify.addLinks(tvLongPresses, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        tvLongPresses.setBackgroundColor(Color.rgb(249, 249, 249));
        findViewById(R.id.btLongPressesClose).setVisibility(View.GONE);
    }
    private String readHtml() {
        // Copies one byte per read() until -1, then decodes with the platform default charset. An
        // IOException is printed, and whatever was read is shown.
        InputStream inputStream = getResources().openRawResource(R.raw.long_presses);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }
    public void close(View v){
        this.finish();
    }
}
