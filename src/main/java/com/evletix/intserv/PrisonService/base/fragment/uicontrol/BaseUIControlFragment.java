/*
 * Abstract base for screens that wraps each subclass's content in a shared parent layout with a
 * title bar, and drives setup through abstract hooks. onCreateView builds the centre view once
 * through those hooks, caches it, and re-attaches the cached view whenever the fragment's view is
 * created again. The fragment registers itself with the hosting activity for touch callbacks in
 * onCreate, onCreateView and onResume. touchUI turns a long rightward swipe into popping the top
 * fragment when slide-back is on. Helpers load pages into a WebView with a progress bar, apply
 * skinned backgrounds and screen-relative padding, and hide the soft keyboard.
 */
package com.evletix.intserv.PrisonService.base.fragment.uicontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.activity.TPBaseFragmentActivty;
import com.evletix.intserv.PrisonService.activity.TPCIMFragmentActivity;
import com.evletix.intserv.PrisonService.service.BackHandledInterface;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.fragment.FragmentContainer;
import com.evletix.intserv.PrisonService.util.AppDermaKit;
import com.evletix.intserv.PrisonService.util.ToastUtils;
import com.evletix.intserv.PrisonService.util.ViewSet;

public abstract class BaseUIControlFragment extends BaseUIFragment implements TPBaseFragmentActivty.TouchXYPoint {

    protected LayoutInflater mInflater;
    /**
     * Cached centre view from oninitCenterView; once non-null, later onCreateView calls skip the
     * one-time init hooks and only re-attach it.
     */
    protected View fgView;
    protected LinearLayout fgview, fgCenterView;
    protected RelativeLayout commonTitleLayout;
    protected ImageView backBtn, settingCenter, more_back_btn, common_close, main_title, wX_share;
    protected FragmentContainer container;
    protected TextView titleTv;
    /**
     * isBack gates the swipe-back gesture in touchUI; setChildViewLCRBackground clears it for
     * LEFT, CENTER and RIGHT layouts.
     */
    protected boolean isBack = false, isBackes = false;
    protected BackHandledInterface mBackHandledInterface;
    /**
     * Coordinates of the last ACTION_DOWN, kept between events so an ACTION_MOVE can measure how
     * far the finger has travelled.
     */
    float startX = 0;
    float startY = 0;


    protected enum ChangeBackground {
        LEFT, CENTER, RIGHT, OTHER
    }

    /**
     * Builds the subclass content; called only while fgView is null, and the result is reused on
     * later view creations.
     */
    protected abstract View oninitCenterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initWidgets();

    /**
     * Optional hook that runs once, after initWidgets and before initWidgetsEvent.
     */
    protected void initListView() {
    }

    //4.注册各个事件的监听器
    protected abstract void initWidgetsEvent();

    //5.初始化视图的数据
    protected abstract void initWidgetsData();

    //6.初始化每个布局的不同背景色，图片
    protected abstract void initWidgetsBackground();

    /**
     * Runs on every onCreateView, including when the cached view is only re-attached.
     */
    protected abstract void initTitle();

    /**
     * Runs last on every onCreateView, so a subclass can reload data even when the one-time init
     * hooks were skipped.
     */
    protected void refershInitWidgetsData() {
    }


    // 显示网页加载进度
    protected void loadDiaogShow(WebView webView, ProgressBar progressBar) {
        // Replaces any chrome client already on the WebView. Below 100 the bar is shown again and
        // updated; for example, progress 40 on a hidden bar makes it visible at 40, and 100 hides
        // it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    //2.加载数据信息
    @SuppressLint("SetJavaScriptEnabled")
    protected void loadHtml(WebView webView, final ProgressBar pb, String url) {
        SharedSettingKit.getInstance().getProductURL();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        loadDiaogShow(webView, pb);
        // Intercepting navigation keeps followed links inside this WebView and reinstalls the
        // progress client for the new page; returning true marks the URL as handled here.
        webView.setWebViewClient(new WebViewClient() {

            // 在开始加载网页时会回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 拦截 url 跳转,在里边添加点击链接跳转或者操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                loadDiaogShow(view, pb);
                return true;
            }
        });
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
    }


    public abstract boolean onBackPressed();


    /**
     * Fills the container field declared in this class, which hides BaseUIFragment's field of the
     * same name. The inherited push/pop helpers read their own field, which BaseUIFragment fills
     * in onCreate or onStart. This throws ClassCastException if the host is not a
     * TPCIMFragmentActivity.
     */
    private void initMainEvent() {
        container = ((TPCIMFragmentActivity) getActivity()).getFragmentContainer();
    }

    protected void setBaseViewGroup(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because onCreateView returns fgCenterView for the
        // framework to attach. The title-bar views are looked up here so subclasses can use them
        // in initTitle.
        fgCenterView = (LinearLayout) inflater.inflate(R.layout.sys_fm_parent, container, false);
        this.backBtn = (ImageView) fgCenterView.findViewById(R.id.common_back_btn);
        this.more_back_btn = (ImageView) fgCenterView.findViewById(R.id.more_back_btn);
        this.titleTv = (TextView) fgCenterView.findViewById(R.id.common_title);
        this.commonTitleLayout = (RelativeLayout) fgCenterView.findViewById(R.id.commonTitleLayoutId);
    }

    /**
     * A view may have only one parent, so a re-attached cached view is detached first, by clearing
     * every child of its old parent; otherwise addView would throw IllegalStateException.
     */
    private void initChildView(View view) {
        ViewGroup fgParent = (ViewGroup) view.getParent();
        if (fgParent != null) {
            fgParent.removeAllViews();
        }
        ViewGroup.LayoutParams parms1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fgCenterView.addView(view, parms1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册触摸事件
        ((TPBaseFragmentActivty) getActivity()).setTouchXYPoint(this);
        // Fails fast when the host lacks BackHandledInterface, because onStart relies on
        // mBackHandledInterface being set.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        } else {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fgview = (LinearLayout) inflater.inflate(R.layout.el_basecenter_menu, container, false);
        mInflater = inflater;
        //中间的布局
        setBaseViewGroup(mInflater, container);

        // 每次都要重新设置
        ((TPBaseFragmentActivty) getActivity()).setTouchXYPoint(this);

        // 布局设置在center view
        if (fgView == null) {
            //设置center view
            fgView = oninitCenterView(inflater, container, savedInstanceState);
            //初始center view
            initChildView(fgView);
            // Setup order: find widgets, then lists, then listeners, then data. Listeners can
            // therefore rely on the widgets, and the data is applied to wired views.
            initWidgets();
            initListView();
            initWidgetsEvent();
            initWidgetsData();
        } else {
            initChildView(fgView);
        }
        // These steps run on every view creation, whether the centre view was just built or
        // re-attached.
        initTitle();
        initWidgetsBackground();
        initMainEvent();
        refershInitWidgetsData();
        return fgCenterView;        //主目录／中间布局／中间页面
    }


    /**
     * LEFT, CENTER and RIGHT turn off slide-back, apply a named skin background and pad both views
     * by screen ratios through ViewSet. OTHER adds only bottom padding to fgView and leaves view
     * and isBack unchanged. A null type matches no branch, so nothing changes.
     */
    protected void setChildViewLCRBackground(ChangeBackground type, View view) {
        int viewHight = ViewSet.getViewHeight(0.08f);
        int topHight = ViewSet.getViewHeight(0.08f);
        int spacingLeft = ViewSet.getViewWidth(0.007f);
        String leftBackName = "main_fm_fragament_bg";
        String centerBackName = "main_centor_fragament_bg";
        String rightBackName = "main_fm_center_bg";
        if (ChangeBackground.LEFT.equals(type)) {
            this.setIsSlideBack(false);
            setViewBackground(view, leftBackName);
        } else if (ChangeBackground.CENTER.equals(type)) {
            this.setIsSlideBack(false);
            setViewBackground(view, centerBackName);
        } else if (ChangeBackground.RIGHT.equals(type)) {
            this.setIsSlideBack(false);
            setViewBackground(view, rightBackName);
            // RIGHT returns early with zero right padding on fgView, instead of the symmetric
            // padding shared by LEFT and CENTER below.
            fgView.setPadding(spacingLeft, topHight, 0, viewHight);
            view.setPadding(setPadding(0.055f, true), setPadding(0.08f, false),
                    setPadding(0.035f, true), setPadding(0.015f, false));
            return;
        } else if (ChangeBackground.OTHER.equals(type)) {
            fgView.setPadding(0, 0, 0, ViewSet.getViewHeight(0.065f));
            return;
        } else {
            return;
        }
        fgView.setPadding(spacingLeft, topHight, spacingLeft, viewHight);
        view.setPadding(setPadding(0.055f, true), setPadding(0.08f, false),
                setPadding(0.035f, true), setPadding(0.015f, false));
    }

    /**
     * Despite the name, this only computes a size: a width-based one when isWidth is true,
     * otherwise a height-based one, from the same screen ratio.
     */
    private int setPadding(float ratio, boolean isWidth) {
        if (isWidth) {
            return ViewSet.getViewWidth(ratio);
        } else {
            return ViewSet.getViewHeight(ratio);
        }
    }


    //设置侧滑的属性
    protected void setIsSlideBack(boolean isBack) {
        this.isBack = isBack;
    }

    protected void setIsBackes(boolean isBackes) {
        this.isBackes = isBackes;
    }

    public void setImageViewResource(ImageView view, String name) {
        AppDermaKit.getInstance().setImageViewRes(view, name);
    }

    public void setViewBackground(View view, String name) {
        AppDermaKit.getInstance().setViewBackground(view, name);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host activity that this fragment is the selected one on every start, so its
        // back handling applies while it is visible.
        mBackHandledInterface.setSelectedFragment(this);

    }

    @Override
    public void onResume() {
        // Registers the fragment for touch callbacks again on each resume, so the activity points
        // back at it after it returns to the foreground.
        super.onResume();
        // 每次都要重新设置
        ((TPBaseFragmentActivty) getActivity()).setTouchXYPoint(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    protected void showToast(String info) {
        ToastUtils.shortShow(getActivity(), info);
    }

    /**
     * Returns 0 until setBaseViewGroup has found the title view; before layout, getHeight itself
     * is still 0.
     */
    public int getTitleHeight() {
        if (this.titleTv != null) {
            return this.titleTv.getHeight();
        }
        return 0;
    }

    /**
     * Hides the keyboard only when some view in the activity holds focus; it needs an attached
     * activity.
     */
    public void hideInputMethod() {
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        if (inputMethodManager != null && focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void getMotionEvent(MotionEvent event) {

    }

    /**
     * A move pops the top fragment when vertical drift is under 100 px, isBack is set and
     * rightward travel exceeds 300 px. For example, down at (50,400) and then a move to (380,430)
     * gives dx=330 and |dy|=30, so it pops.
     */
    @Override
    public void touchUI(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                float endY = event.getY();
                float distanceX = endX - startX;
                float distanceY = startY - endY;
                if (Math.abs(distanceY) < 100 && isBack && distanceX > 300) {
                    popupTopFragmentController();
                    return;
                }
                break;
        }
    }
}
