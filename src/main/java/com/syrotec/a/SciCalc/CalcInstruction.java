/*
 * Displays the instruction page. The toolbar takes its title, colours and name from Calculator's
 * static fields. readHtml copies the instruction raw resource into memory byte by byte. The result
 * is rendered as HTML with web and email links made clickable. The layout's close button is
 * hidden, and the toolbar shows an up arrow instead.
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

public class CalcInstruction extends AppCompatActivity{
    TextView tvInstruction;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_instruction);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
        toolbar.setTitle("Instruction");
        toolbar.setSubtitle(Calculator.appName);
        toolbar.setBackgroundColor(Calculator.toolBarColor);
        ((TextView) toolbar.getChildAt(0)).setTextColor(Calculator.textColor_title);
        ((TextView) toolbar.getChildAt(1)).setTextColor(Calculator.textColor_subTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvInstruction=(TextView)findViewById(R.id.tvInstruction);
        tvInstruction.setAutoLinkMask(Linkify.WEB_URLS);
        tvInstruction.setMovementMethod(LinkMovementMethod.getInstance());

        tvInstruction.setText(Html.fromHtml(readHtml()));
        // addLinks runs after setText and adds email addresses to the web links set by the
        // auto-link mask.
        Linkify.addLinks(tvInstruction, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        tvInstruction.setBackgroundColor(Color.rgb(249,249,249));
        findViewById(R.id.btInstructionClose).setVisibility(View.GONE);
    }
    private String readHtml() {
        // Reads until read() returns -1 and decodes with the platform default charset. On an
        // IOException the trace is printed and the bytes read so far are returned.
        InputStream inputStream = getResources().openRawResource(R.raw.instruction);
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
