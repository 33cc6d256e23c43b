/*
 * Abstract base for fragment screens. onCreate sets the shared layout and, on Android 5.0 and
 * later, colours the status bar. It then calls initWidgets and initWidgetsEvent in that order, so
 * subclass overrides run after the layout exists. initWidgets links a FragmentContainer to the
 * sysContainer frame and the support fragment manager, and looks up the entrance buttons.
 */
package com.evletix.intserv.PrisonService.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.sys.fragment.FragmentContainer;
import com.evletix.intserv.PrisonService.widgets.layout.BaseFrameLayout;

public abstract class TPCIMFragmentActivity extends BaseFragmentActivity   {

	protected FragmentContainer container;
	protected BaseFrameLayout frameLayout;

	protected LinearLayout mainEntrances;
	protected Button productLib;
	protected Button productInfor;
	protected Button myself;
	protected Button home;
	/**
	 * Static, so all instances share it; resetAnimation clears it.
	 */
	public static boolean isScale;
	
	public FragmentContainer getFragmentContainer() {
		return container;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_fragment_layout);
		//android5.0及以上设置状态栏颜色
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window=getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.title_bck));
		}
		initWidgets();
		initWidgetsEvent();
	}
	

	protected void initWidgets() {
		frameLayout = (BaseFrameLayout)findViewById(R.id.sysContainer);
		// The container needs both the fragment manager and the frame before any fragment is
		// shown.
		container = new FragmentContainer(this);
		container.setFragmentManager(getSupportFragmentManager());
		container.setContainer(frameLayout);

		home = (Button) findViewById(R.id.home);

		productLib = (Button) findViewById(R.id.productLib);

		productInfor = (Button) findViewById(R.id.productInfor);

		myself = (Button) findViewById(R.id.myself);

		mainEntrances = (LinearLayout) findViewById(R.id.mainEntrances);
	}

	protected abstract void initWidgetsEvent();
	
	@Override
	public void onResponsSuccess(int what, Object obj) {
		super.onResponsSuccess(what, obj);
	}
	
	
	public void resetAnimation(){
		isScale = false;
	}
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds half up for positive values: 3 dp at density 1.5 is
		// 4.5 + 0.5 = 5.0, which gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
}
