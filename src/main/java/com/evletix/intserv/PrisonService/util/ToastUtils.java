/*
 * Shows short or long toast messages; the Context overload reuses one stored toast, while the
 * others build a new toast on the application instance from BaseApplication.getInstance().
 */
package com.evletix.intserv.PrisonService.util;

import android.content.Context;
import android.widget.Toast;

import com.evletix.intserv.PrisonService.base.BaseApplication;

/**
 * Toast统一管理类
 */
public class ToastUtils {
    /**
     * Set by the first call to the Context overload of shortShow and kept for later calls.
     */
    private static Toast mToast = null;// 定义一个toast对象，这样就不用每次调用toast方法时都要创建一个toast对象了

    /**
     * 默认显示
     */
    public static void shortShow(Context context, String text) {
        // Null or empty text and a null context are ignored, so nothing is shown.
        if (text == null || text.length() <= 0 || context == null)
            return;
        if (mToast == null) {
            // Despite the method name this uses LENGTH_LONG, and later calls only change the text,
            // keeping the first context.
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /** 默认显示3.5秒 */
    public static void longShow(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    public static void shortShow(int text) {
        // The int overloads pass a string resource id, not a number to display.
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /** 短时显示 */
    public static void shortShow(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void longShow(int text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_LONG).show();

    }

}
