/*
 * Builds a horizontal year-month picker entirely in code: init adds a year NumberPicker limited to
 * MIN_YEAR..MAX_YEAR, a 年 label, a month NumberPicker limited to 1..12 and a 月 label, in that
 * order. setDefault pushes values into the two pickers. getYear and getMonth read them back as
 * decimal strings, so callers work with text rather than ints.
 */
package com.velnobex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 年月选择器：横向排列的年、月两个 NumberPicker，用代码创建，不需要布局文件。
 */
public class TimePicker extends LinearLayout {

    //年份的可选范围
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private NumberPicker npYear;
    private NumberPicker npMonth;

    public TimePicker(Context context) {
        super(context);
        init(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so a picker inflated from XML and one made with new get the same
     * four children.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        npYear = new NumberPicker(context);
        npYear.setMinValue(MIN_YEAR);
        npYear.setMaxValue(MAX_YEAR);
        // The pickers only scroll; blocking descendant focus keeps the soft keyboard from opening
        // on the number text.
        npYear.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(npYear, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(newLabel(context, "年"));

        npMonth = new NumberPicker(context);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(npMonth, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(newLabel(context, "月"));
    }

    private TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        // Eight density-independent pixels are converted to pixels and truncated: at a density of
        // 2.0 this gives 16 px on each side of the label.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, 0, padding, 0);
        return label;
    }

    /**
     * 设置默认显示的年月，month 为 1~12。
     * Only year and month are shown, so the day is not used.
     */
    public void setDefault(int year, int month, int day) {
        npYear.setValue(year);
        npMonth.setValue(month);
    }

    /**
     * The current picker value as unpadded decimal text, read fresh on every call.
     */
    public String getYear() {
        return String.valueOf(npYear.getValue());
    }

    /**
     * 1~12, without a leading zero.
     */
    public String getMonth() {
        return String.valueOf(npMonth.getValue());
    }
}
