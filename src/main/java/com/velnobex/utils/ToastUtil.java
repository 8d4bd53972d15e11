/*
 * Shows a short toast message.
 */
package com.velnobex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtil {

    /**
     * 短时间显示 Toast
     */
    public static void showShort(Context context, CharSequence message) {
        // Callers need a Looper thread, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
