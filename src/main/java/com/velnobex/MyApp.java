/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that.
 */
package com.velnobex;

import android.app.Application;

/**
 * 应用入口，保存全局实例供常量类读取资源
 */
public class MyApp extends Application {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
