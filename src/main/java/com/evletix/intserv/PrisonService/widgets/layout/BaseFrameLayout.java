/*
 * A FrameLayout whose touch interception can be forced on. After setOnClick(true), every touch
 * event is taken from the child views and handled by this layout. With false, it falls back to the
 * normal FrameLayout interception.
 */
package com.evletix.intserv.PrisonService.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {
	private boolean isClick = false;

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Returns true whenever interception is not forced.
     */
    public boolean getIsDown() {
    	return !isClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isClick) {
            return true;
        } else
            return super.onInterceptTouchEvent(ev);
    }


	public void setOnClick(boolean isClick){
		this.isClick = isClick;
	}
	
}
