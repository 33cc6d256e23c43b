/*
 * Looks up a drawable by its resource name at run time and applies it to a view. The single shared
 * instance holds no state.
 */
package com.evletix.intserv.PrisonService.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 皮肤：按名称取应用的drawable图片，设为视图的背景或图片；无此图片时不作改变。
 */
public class AppDermaKit {

    private static final AppDermaKit instance = new AppDermaKit();

    public static AppDermaKit getInstance() {
        return instance;
    }

    private int getDrawableId(Context context, String imageName) {
        // Returns 0 when the app package has no drawable of that name, and the setters test for
        // exactly 0. A lookup by name is slower than using an R constant.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public void setViewBackground(View view, String imageName) {
        int id = getDrawableId(view.getContext(), imageName);
        if (id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public void setImageViewRes(ImageView view, String imageName) {
        int id = getDrawableId(view.getContext(), imageName);
        if (id != 0) {
            view.setImageResource(id);
        }
    }
}
