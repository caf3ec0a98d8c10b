/*
 * ViewPager whose touch interception catches an IllegalArgumentException from the parent
 * implementation and prints its stack trace.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager
{
	public HackyViewPager(Context context)
	{
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		//added try catch to avoid crash
		boolean b = false;
		try
		{
			// If the exception is thrown, b stays false, so the event is not intercepted.
			b = super.onInterceptTouchEvent(event);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		return b;
	}
}
