/*
 * Wraps Calculator's input views in a vertical scroll view. In portrait, once full-screen
 * scrolling is switched on, a finger drag slides the panel below the input off to the left, hides
 * it and stretches the input window to full height. The flags are package-visible state shared
 * with Calculator. Touch handling dereferences calculator, so only the two-argument constructor
 * suits touch use.
 */
package com.syrotec.a.SciCalc;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ScrollableInputViews extends ScrollView
{
	/**
	 * Not set in this class; while false, move events are reported as unhandled.
	 */
	boolean isFullScreenScrolling=false;
	/**
	 * Set to true on any touch in portrait and never cleared here.
	 */
	boolean isScrollingNecessary=false;
	Calculator calculator;

	@TargetApi(Build.VERSION_CODES.FROYO)
	public ScrollableInputViews(Context context)
	{
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}
	public ScrollableInputViews(final Context context, final Calculator calculator)
	{
		super(context);
		this.calculator = calculator;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		super.onTouchEvent(ev);
        calculator.setUnlicensedColors();

		boolean handled = true;

		if (!Calculator.isLandscape)
		{
			isScrollingNecessary = true;
			// ACTION_MASK removes the pointer index bits, so multi-touch moves also match
			// ACTION_MOVE.
			switch (ev.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_MOVE: // when finger moves, do ...
				{
					if (!isFullScreenScrolling)
						return false;
					else
					{
						int duration = 750;
						// The panel moves one screen width in 750 ms; with a width of 1080, x goes
						// from 0 to -1080.
						int displacement = Calculator.scrnWidth;
						TranslateAnimation a = new TranslateAnimation(0, -displacement, 0,0);
						a.setDuration(duration);
						a.setFillAfter(false);// Do not keep the animation's end state
						calculator.inputWindow.getLayoutParams().height=FrameLayout.LayoutParams.MATCH_PARENT;
						calculator.pBelowInputView.setBackgroundColor(Color.TRANSPARENT);
						requestLayout();
						// The slide runs only while the panel is still shown, so it plays on the
						// first qualifying move; later moves just keep it gone.
						if(calculator.pBelowInputView.getVisibility()!=View.GONE)  calculator.pBelowInputView.startAnimation(a); //Slide the views below the input off the screen, then hide them.
						calculator.pBelowInputView.setVisibility(View.GONE);

					}
					handled = false;
					break;
				}
			}
		}

		// Landscape touches and non-move actions are reported as handled.
		return handled; // whether the touch event counts as handled
	} //onTouchEvent of ScrollableInputViews()
} //ScrollableInputViews()
