package com.syrotec.a.SciCalc;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// Adjusts the text sizes of the advanced, number, function and trigonometric buttons on the land layout.
public class Calculator extends AppCompatActivity {

    /**
     * These four sizes are the running values that the setters add to. Each one is used in sp, the
     * unit that TextView.setTextSize(float) applies.
     */
    float textSizeAdv_land;
    float textSizeNum_land;
    float textSizeFn_land;
    float textSizeTrig_land;

    /**
     * Every id below must be in the current content view, or findViewById returns null and the
     * cast call throws. The same holds for the other three setters.
     */
    private void setTextSizeAdv_land(int inc){
        // inc may be negative to shrink the text. It is an int added to a float, so sizes move in
        // whole steps from their starting value.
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

    /**
     * Adds inc to the stored size, so repeated calls accumulate. For example, a size of 20 with
     * inc 2 gives 22 sp for the digits and operators, and 16 sp for the parentheses.
     */
    private void setTextSizeNum_land( int inc ) {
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

    /**
     * Most function buttons use textSizeFn_land. Round and floor are 4 below it, and ceil and the
     * more buttons are 2 below it. For example, 18 gives 14 for round and 16 for ceil.
     */
    private void setTextSizeFn_land( int inc ){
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

    /**
     * Every trigonometric button, including the degree toggle, gets the same size with no offset.
     */
    private void setTextSizeTrig_land ( int inc ) {
        // Like the other setters, this adds to the stored value instead of replacing it. Passing 0
        // reapplies the current size unchanged.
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
}
