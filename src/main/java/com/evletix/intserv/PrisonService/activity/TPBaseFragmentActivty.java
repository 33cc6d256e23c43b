/*
 * Extends the fragment-hosting base activity by sending back presses to the fragment in
 * sysContainer. It passes unhandled touch events to a registered TouchXYPoint listener and adds
 * helpers for hiding the keyboard and setting skinned images.
 */
package com.evletix.intserv.PrisonService.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.base.fragment.BaseFragment;
import com.evletix.intserv.PrisonService.base.fragment.uicontrol.BaseUIControlFragment;
import com.evletix.intserv.PrisonService.service.BackHandledInterface;
import com.evletix.intserv.PrisonService.util.AppDermaKit;

public class TPBaseFragmentActivty extends TPCIMFragmentActivity implements BackHandledInterface {

    protected BaseUIControlFragment centerFragment;
    /**
     * Tag passed to popup2FragmentController when back pops the container; it is reset to empty
     * after each pop.
     */
    public String simpleparentTag;
    private TouchXYPoint touchXYPoint;
    /**
     * Listener for touch events that reach the activity. For each event, getMotionEvent is called
     * first, then touchUI.
     */
    public static interface TouchXYPoint{
        void getMotionEvent(MotionEvent event);
        void touchUI(MotionEvent event);
    }

    @Override
    protected void initWidgetsEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // container is set up in the superclass initWidgets. While it is non-null, back presses
        // never reach the default handling. A fragment that is not a BaseFragment gets no back
        // action, and a BaseFragment whose backInFragment returns false makes the container pop
        // back to simpleparentTag.
        if (container != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sysContainer);
            boolean consume = false;
            if (fragment instanceof BaseFragment) {
                consume = !((BaseFragment) fragment).backInFragment();
            }
            if (consume){
                container.popup2FragmentController(simpleparentTag);
                simpleparentTag="";
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setSelectedFragment(BaseUIControlFragment selectedFragment) {
        this.centerFragment = selectedFragment;
    }

    public void setTouchXYPoint(TouchXYPoint touchXYPoint) {
        this.touchXYPoint = touchXYPoint;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchXYPoint != null) {
            touchXYPoint.getMotionEvent(event);
            touchXYPoint.touchUI(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Nothing happens when no view has focus, because there is no window token to hide the
        // keyboard from.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Hands off to the AppDermaKit singleton.
     */
    public void setViewBackground(View v, String imgPath) {
        AppDermaKit.getInstance().setViewBackground(v, imgPath);
    }

    public void setImageViewResource(ImageView iv, String imgPath) {
        AppDermaKit.getInstance().setImageViewRes(iv, imgPath);
    }

}
