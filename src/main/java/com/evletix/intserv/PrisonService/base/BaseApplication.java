/*
 * `onCreate` stores the running Application in a static field; `getInstance` returns it, or null
 * before `onCreate` has run.
 */
package com.evletix.intserv.PrisonService.base;

import android.app.Application;

/**
 * 应用基类：保存应用实例，供无上下文的工具类使用。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
