/*
 * Swaps fragments in a center FrameLayout through a support FragmentManager and keeps a back stack
 * for navigation, alongside slide-menu listeners and a Scroller. setFragmentManager and
 * setContainer come first: the push and set methods read the container, and the pop methods read
 * the manager. Every push or set goes through a private addMenuFragment overload, which names the
 * transaction, adds it to the back stack with animations unless the fragment is a first one, and
 * replaces the container's content. A first fragment placed in the registered container also pops
 * the existing entries. The open methods notify the center listeners and then start a horizontal
 * scroll.
 */
package com.evletix.intserv.PrisonService.sys.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.evletix.intserv.PrisonService.R;

import java.util.List;

/**
 * 管理中心容器中的Fragment切换
 * 
 */
public class FragmentContainer {
	public final static String Tag = "FragmentContainer";
	public static int stack = -1; //压栈！0顶端~X,底端

	//分页动画滑动的时候使用
	private int mLeftMenuWidthPixels = 0;//该为0的时候用mLeftMenuWidth 
	private float mLeftMenuWidth = 0.8F; // Width of the sliding menu - % of screen 占屏幕百分之多少

	private FrameLayout mCenterMenuContainer; // Menu container

	private Context context;
	private FragmentManager mFmManager;

	private Scroller mScroller;

	/**
	 * -1 means setContainer has not run; the root branch in addMenuFragment applies only once this
	 * holds the center container's id.
	 */
	private int centerRootId = -1;

	public FragmentContainer(Context context) {
		this.context = context;
		this.mScroller = new Scroller(context);
	}

	/** 追加可以响应事件的menu */
	private void addMenuFragment(Fragment mangerFM,
			FrameLayout containerContainer, boolean isFirstFM) {
		Log.i(Tag, "addMenuFragment(" + mangerFM.getId() + ","
				+ containerContainer.getId() + "," + isFirstFM + ")");
		if (mFmManager != null && mangerFM != null) {
			FragmentTransaction transaction = mFmManager.beginTransaction();
			// Tag joins the container id, the class simple name and the hash code, e.g. container
			// 5 holding HomeFragment with hashCode 123 gives
			// "container:5-fragment:HomeFragment123", so two instances of one class get distinct
			// back-stack names.
			String fragmentTag = String.format("container:%d-fragment:%s",
					containerContainer.getId(), mangerFM.getClass()
							.getSimpleName()
							+ mangerFM.hashCode());
			Log.i(Tag, fragmentTag);
			// A non-first fragment gets enter, exit and pop animations and its own back-stack
			// entry, so Back returns to the fragment it replaced.
			if (!isFirstFM) {
				transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
						R.anim.fm_enter, R.anim.fm_exit);
				transaction.addToBackStack(fragmentTag);
			} else {
				// The root branch applies only to the container registered by setContainer. A
				// first fragment in any other container gets no tag call and no mFmManager.popBackStack call.
				if (-1 != centerRootId
						&& centerRootId == containerContainer.getId()) {

					// Tag becomes e.g. "container:5-fragment:HomeFragment123root"; flag 1 below is
					// POP_BACK_STACK_INCLUSIVE, and since that pop is enqueued before this
					// transaction's commit, it runs on the existing entries first, leaving this
					// entry at the bottom.
					fragmentTag += "root";
					transaction.addToBackStack(fragmentTag);
					int i = mFmManager.getBackStackEntryCount();
					Log.i(Tag, "BackStackEntryCount:" + i);
					while (i-- > 0) {
					}
					// 关键！去除第一个
					mFmManager.popBackStack(null, 1);
				}
			}
			// replace removes whatever this container holds before adding the new fragment under
			// the tag; commit only schedules the transaction.
			transaction.replace(containerContainer.getId(), mangerFM,
					fragmentTag);
			transaction.commit();
		}
	}
	
	/** 追加可以响应事件的menu */
	private void addMenuFragment(Fragment mangerFM,
			FrameLayout containerContainer, boolean isFirstFM,String tag) {
		Log.i(Tag, "addMenuFragment(" + mangerFM.getId() + ","
				+ containerContainer.getId() + "," + isFirstFM + ")");
		if (mFmManager != null && mangerFM != null) {
			FragmentTransaction transaction = mFmManager.beginTransaction();
			// the caller's tag, so that a pop by this tag finds the entry
			String fragmentTag = tag;
			Log.i(Tag, fragmentTag);
			if (!isFirstFM) {
				transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
						R.anim.fm_enter, R.anim.fm_exit);
				transaction.addToBackStack(fragmentTag);
			} else {
				if (-1 != centerRootId
						&& centerRootId == containerContainer.getId()) {

					fragmentTag += "root";
					transaction.addToBackStack(fragmentTag);
					int i = mFmManager.getBackStackEntryCount();
					Log.i(Tag, "BackStackEntryCount:" + i);
					while (i-- > 0) {
					}
					// 关键！去除第一个
					mFmManager.popBackStack(null, 1);
				}
			}
			// Only this overload calls mFmManager.popBackStackImmediate(null, 1) before placing the fragment.
			mFmManager.popBackStackImmediate(null, 1);
			transaction.replace(containerContainer.getId(), mangerFM,
					fragmentTag);
			transaction.commit();
		}
	}

	/** 追加可以响应事件的menu */
	private void addMenuFragment(Fragment mangerFM,
			FrameLayout containerContainer, boolean isFirstFM,
			boolean isAnimator, boolean isShowing) {
		Log.i(Tag, "addMenuFragment(" + mangerFM.getId() + ","
				+ containerContainer.getId() + "," + isFirstFM + ")");
		if (mFmManager != null && mangerFM != null) {
			FragmentTransaction transaction = mFmManager.beginTransaction();
			String fragmentTag = String.format("container:%d-fragment:%s",
					containerContainer.getId(), mangerFM.getClass()
							.getSimpleName()
							+ mangerFM.hashCode());
			Log.i(Tag, fragmentTag);
			
			if (!isFirstFM) {
				// isShowing only toggles the animations; the entry is added to the back stack
				// either way.
				if (isShowing) {
					transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
							R.anim.fm_enter, R.anim.fm_exit);
				}
				transaction.addToBackStack(fragmentTag);
			} else {
				if (-1 != centerRootId
						&& centerRootId == containerContainer.getId()) {

					fragmentTag += "root";
					transaction.addToBackStack(fragmentTag);
					int i = mFmManager.getBackStackEntryCount();
					Log.i(Tag, "BackStackEntryCount:" + i);
					while (i-- > 0) {
					}
					// 关键！去除第一个
					mFmManager.popBackStack(null, 1);
				}
			}
			transaction.replace(containerContainer.getId(), mangerFM,
					fragmentTag);
			transaction.commit();
		}
	}

	/**
	 * With mLeftMenuWidthPixels at 0 the width is getWidth() times 0.8; any nonzero pixel value is
	 * used as is.
	 */
	private float getLeftMenuWidthF() {
		if (mLeftMenuWidthPixels == 0)
			return getWidth() * mLeftMenuWidth;
		return mLeftMenuWidthPixels;
	}

	private int getWidth() {
		return 0;
	}

	/** been interceptScrolling 是否阻止动画 */
	private SlideMenuLayout.OnInterceptScroll interceptScrollListener;

	/** 页面滚动结束 */
	private void pushOnCenterListener(int which) {
		// Maps -1, 0 and 1 to isLeft, isCenter and isRight on each registered listener; other
		// values, or a null or empty list, notify nobody.
		if (isCenterListenerList != null && isCenterListenerList.size() > 0) {
			for (int i = 0; i < isCenterListenerList.size(); i++) {
				switch (which) {
				case -1:// left
					isCenterListenerList.get(i).isLeft();
					break;
				case 0:
					isCenterListenerList.get(i).isCenter();
					break;
				case 1:
					isCenterListenerList.get(i).isRight();
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * 动画向前滑动
	 * 
	 * @param xScrollLeft
	 *            请输入视图坐标。左为负右为正(相对Left)
	 */
	private void smoothHorizontalScrollTo(int xScrollLeft) {

		if (xScrollLeft == 0) {
			if (onIsCenterListener != null) {
				onIsCenterListener.isCenter();
			}
			pushOnCenterListener(0);
		}

		// dx is measured from the scroller's final X, so a new scroll starts where the last one
		// was headed: from final X 0 to a target of -800, dx is -800.
		int dx = xScrollLeft - mScroller.getFinalX();

		mScroller.startScroll(mScroller.getFinalX(), 0, dx, 0);
	}

	/** 获取Fragment */
	public FragmentTransaction getFragment() {
		return mFmManager.beginTransaction();
	}

	private SlideMenuLayout.OnIsCenterListener onIsCenterListener;
	/** 新建监听列表准备 接受Center对象消息结果 */
	private List<SlideMenuLayout.OnIsCenterListener> isCenterListenerList;

	/** 打开center */
	public void openCenterSlideMenu() {
		// When the intercept listener claims the center, both the notifications and the scroll are
		// skipped.
		if (interceptScrollListener != null
				&& interceptScrollListener.isInterceptCenter())
			return;
		if (onIsCenterListener != null) {
			onIsCenterListener.isCenter();
		}
		pushOnCenterListener(0);
		smoothHorizontalScrollTo(0);// 向左打开
	}

	public void openLeftSlideMenu() {
		if (onIsCenterListener != null) {
			onIsCenterListener.isLeft();
		}
		pushOnCenterListener(-1);// isLeft
		// A negative X reveals the left menu by the width from getLeftMenuWidthF.
		smoothHorizontalScrollTo((int) -getLeftMenuWidthF());// 向左打开
	}

	/** 退2层Fragment */
	public void popup2FragmentController(int where) {
		// With container id 5 and where 2 the tag is "container:5-fragment:2"; flag 0 pops the
		// entries above that named entry and keeps the entry itself.
		String fragmentTag = String.format("container:%d-fragment:%d",
				mCenterMenuContainer.getId(), where);

		mFmManager.popBackStack(fragmentTag, 0);
	}

	/** 退2层Fragment */
	public void popup2FragmentController(String where) {

		// Same pop by name but run synchronously; the boolean result is ignored, so a name that is
		// not on the stack pops nothing.
		mFmManager.popBackStackImmediate(where, 0);
	}

	/** 提交栈顶Fragment到standby待命模式 */
	public void popupTopFragmentController() {
		// When nothing was popped, because the back stack was empty, Back is handed to the
		// activity, so context must be a FragmentActivity.
		boolean r = mFmManager.popBackStackImmediate();// 没有获取堆栈内对象的方式，只有退出栈
		if (!r)
			((FragmentActivity) context).onBackPressed();
	}

	/** 压入FragnentController处理栈 */
	public void pushFragmentController(Fragment fragment) {
		addMenuFragment(fragment, mCenterMenuContainer, false);
	}
	
	public void pushFragmentController(Fragment fragment,String tag) {
		// Pass the same tag to popup2FragmentController(String) to return to this fragment later.
		addMenuFragment(fragment, mCenterMenuContainer, false,tag);
	}

	/** 设置View到Center */
	public void setCenterSlideFragment(Fragment f) {
		addMenuFragment(f, mCenterMenuContainer, false);
	}

	/**
	 * 设置View到Center
	 * 
	 * @param isShow 是否播放切换动画
	 * */
	public void setCenterSlideFragment(Fragment f, boolean isCenter,
			boolean isClearGroup, boolean isShow) {
		// isClearGroup fills the isAnimator parameter and isShow fills isShowing.
		addMenuFragment(f, mCenterMenuContainer, isCenter, isClearGroup,
				isShow);
	}

	/** 放置首页，会清空栈 */
	/** 设置View到Center */
	public void setCenterSlideFragment1(Fragment f) {
		// isFirstFM is true, so in the registered center container no animation is set and the
		// earlier entries are popped.
		addMenuFragment(f, mCenterMenuContainer, true);
	}

	/** 设置容器 */
	public void setContainer(FrameLayout mCenterMenuContainer) {
		this.mCenterMenuContainer = mCenterMenuContainer;
		// Recording the id as the root container enables the root branch for fragments placed in
		// it.
		this.centerRootId = mCenterMenuContainer.getId();
	}

	/** 设置FragmentManager管理器 */
	public void setFragmentManager(FragmentManager mFmManager) {
		// Until this runs, each addMenuFragment call skips the transaction, while getFragment and
		// the pop methods dereference the manager directly.
		this.mFmManager = mFmManager;

	}




}
