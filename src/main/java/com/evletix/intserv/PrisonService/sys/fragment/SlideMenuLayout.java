/*
 * Only a holder for two nested callback interfaces; the outer class itself has no state or
 * behaviour.
 */
package com.evletix.intserv.PrisonService.sys.fragment;

/**
 * 侧滑菜单布局的回调接口。
 */
public class SlideMenuLayout {

    /** 是否拦截中间视图的滑动 */
    public interface OnInterceptScroll {
        boolean isInterceptCenter();
    }

    /** 滑动到左、中、右时的回调 */
    public interface OnIsCenterListener {
        void isLeft();

        void isCenter();

        void isRight();
    }
}
