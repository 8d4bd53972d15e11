/*
 * Reads and writes app settings in one private SharedPreferences file. It picks the typed accessor
 * from the runtime class of the value being stored or of the default being read, so put and get
 * must agree on the type for each key.
 */
package com.velnobex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的存取；值的类型由存入的对象或取值时的默认值决定
 */
public class SPUtil {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 object 的类型（String、Integer、Boolean、Float）存入；其它类型存为其 toString
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Values of other types can be read back only as strings, so reading them needs a
            // String default.
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply();
    }

    /**
     * 取出数据；按默认值的类型读取，没有这个键时返回默认值。
     * 例如 get(context, "budget", 5000f) 返回 Float。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = getSp(context);
        Object value;
        if (defaultObject instanceof String) {
            value = sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else {
            // For any other default type nothing is read and the default itself is returned.
            value = defaultObject;
        }
        // If the stored type differs from the default's, the typed getter above throws
        // ClassCastException before this cast is reached.
        return (T) value;
    }

    /**
     * 查询某个键是否已经存在
     */
    public static boolean contains(Context context, String key) {
        return getSp(context).contains(key);
    }
}
