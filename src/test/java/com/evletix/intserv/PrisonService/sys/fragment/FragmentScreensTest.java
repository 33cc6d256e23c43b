/*
 * Exercises the fragment framework through ExampleHost, a TPBaseFragmentActivty subclass, and two
 * page types: Page, a BaseFragment that shows its name, and TitledPage, a BaseUIControlFragment
 * with empty setup hooks. The test installs a home page, then pushes pages over it through the
 * host's FragmentContainer or the pages themselves, and pops them by code, by the back key and by
 * tag. After each step shown() runs the pending transactions and names the fragment in
 * sysContainer.
 */
package com.evletix.intserv.PrisonService.sys.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.activity.TPBaseFragmentActivty;
import com.evletix.intserv.PrisonService.activity.TPCIMFragmentActivity;
import com.evletix.intserv.PrisonService.base.fragment.BaseFragment;
import com.evletix.intserv.PrisonService.base.fragment.uicontrol.BaseUIControlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An example screen on the fragment framework: a host, a home page and pages pushed over it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentScreensTest
{
	public static class ExampleHost extends TPBaseFragmentActivty
	{
		/**
		 * Exposes the host's centerFragment so the test can check which title-bar page the host
		 * holds as its current one.
		 */
		BaseUIControlFragment selected()
		{
			return centerFragment;
		}
	}

	/** A page showing its name; a page that does not keep the back key lets the host go back. */
	public static class Page extends BaseFragment
	{
		String name;
		/**
		 * Returned by backInFragment; 列表 is pushed with false, and one back press on the host
		 * removes it.
		 */
		boolean keepsBack;

		static Page of(String name, boolean keepsBack)
		{
			Page page = new Page();
			page.name = name;
			page.keepsBack = keepsBack;
			return page;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The view is built in code with no layout, showing only the name that shown()
			// reports.
			TextView view = new TextView(getActivity());
			view.setText(name);
			return view;
		}

		@Override
		public boolean backInFragment()
		{
			return keepsBack;
		}
	}

	/** A page with the framework's title bar. */
	public static class TitledPage extends BaseUIControlFragment
	{
		/**
		 * Only the center view is supplied; the other hooks are left empty because the test only
		 * checks that the page is shown and held as selected.
		 */
		protected View oninitCenterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return new TextView(getActivity());
		}

		protected void initWidgets()
		{
		}

		protected void initWidgetsEvent()
		{
		}

		protected void initWidgetsData()
		{
		}

		protected void initWidgetsBackground()
		{
		}

		protected void initTitle()
		{
		}

		public boolean onBackPressed()
		{
			return false;
		}
	}

	private static String shown(ExampleHost host)
	{
		// Fragment commits run later, so pending transactions are executed first; otherwise the
		// previous top fragment would be read.
		host.getSupportFragmentManager().executePendingTransactions();
		Fragment top = host.getSupportFragmentManager().findFragmentById(R.id.sysContainer);
		// A Page reports its name and any other fragment its simple class name, such as
		// TitledPage.
		return top instanceof Page ? ((Page) top).name : top.getClass().getSimpleName();
	}

	@Test
	public void pagesArePushedPoppedAndLeftWithBack()
	{
		ExampleHost host = Robolectric.setupActivity(ExampleHost.class);
		FragmentContainer container = host.getFragmentContainer();
		// setCenterSlideFragment1 puts the home page into sysContainer.
		container.setCenterSlideFragment1(Page.of("首页", true));
		assertEquals("首页", shown(host));

		Page detail = Page.of("详情", false);
		((Page) host.getSupportFragmentManager().findFragmentById(R.id.sysContainer)).pushFragmentController(detail);
		assertEquals("详情", shown(host));
		detail.popupTopFragmentController();
		assertEquals("首页", shown(host));

		container.pushFragmentController(Page.of("列表", false));
		assertEquals("列表", shown(host));
		// The back press removes 列表 because its backInFragment returns false.
		host.onBackPressed();
		assertEquals("首页", shown(host));

		TitledPage titled = new TitledPage();
		container.pushFragmentController(titled);
		assertEquals("TitledPage", shown(host));
		// Pushing a BaseUIControlFragment also makes it the host's centerFragment.
		assertSame(titled, host.selected());

		// a page pushed under a tag is popped back to by that tag
		container.pushFragmentController(Page.of("标记", false), "marked");
		container.pushFragmentController(Page.of("更深", false));
		assertEquals("更深", shown(host));
		// Popping to the tag removes the page above the one pushed as marked, here 更深, and leaves
		// 标记 on top.
		container.popup2FragmentController("marked");
		assertEquals("标记", shown(host));
		container.openLeftSlideMenu();
		container.openCenterSlideMenu();
		// 10 dip gives 10 px, so the test display converts one dip to one pixel.
		assertEquals(10, TPCIMFragmentActivity.dip2px(host, 10));
	}
}
