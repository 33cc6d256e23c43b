/*
 * `getScreen` must run first to fill the static pixel sizes. The getters then scale and truncate,
 * so 0.5 of 1080 gives 540; before `getScreen`, every result is 0.
 */
package com.evletix.intserv.PrisonService.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：启动时记录，按比例换算视图的宽高(像素)。
 */
public class ViewSet {

    private static int screenWidth;
    private static int screenHeight;

    public static void getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getViewWidth(float fraction) {
        return (int) (screenWidth * fraction);
    }

    public static int getViewHeight(float fraction) {
        return (int) (screenHeight * fraction);
    }
}
