/*
 * Holds app-wide constants: colours, a device tag, the API base address, and helpers that read the
 * device's Android ID, manufacturer and a space-free model name. All static values are set once
 * when the class loads. SELECT_THEME_COLOR is read from resources through MyApp.getInstance()
 * during that load, so the application instance must exist before Constants is first used. The API
 * base can be replaced by setting the velnobex.server system property.
 */
package com.velnobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 常量控制
 */
public class Constants {

    /**
     * 应用主题色
     */
    private static final String THEME_COLOR = "#26a0f8";

    /**
     * 选中主题色
     */
    public static final Integer SELECT_THEME_COLOR = MyApp.getInstance().getResources().getColor(R.color.colorPrimary);

    /**
     * 默认颜色
     */
    public static final String DEFAULT_COLOR = THEME_COLOR;

    /**
     * 设备区分
     */
    public static final String DEVICE = "Android";

    public static final String KEY = "YOUR_KEY";

    public static final String KEY_APP = "YOUR_APP_KEY";

    /**
     * 服务器http开头
     */
    private static final String HTTP = "http://";

    /**
     * 服务器地址
     */
    private static final String Authority = "app.service.example/";

    /**
     * 服务器api
     */
    private static final String Api = "api/";

    /**
     * Api
     */
    public static final String Http_Web = System.getProperty("velnobex.server", HTTP + Authority + Api);

    /**
     * 通过ADNROID_ID确定唯一标识
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Removes every whitespace character, not just those at the ends, so a model reported
            // as "A B 1" becomes "AB1"; a null model yields an empty string.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }

        return model;
    }
}
