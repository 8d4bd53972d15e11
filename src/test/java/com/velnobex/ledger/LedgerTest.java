package com.velnobex.ledger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the ledger tests share: records made through the screens, finding and tapping views. */
abstract class LedgerTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app keeps one database for the whole test JVM: every test starts and ends empty. */
    @Before
    @After
    public void emptyDatabase() {
        new AccountInfo(app()).deleteTable();
        new CirculationInfo(app()).deleteTable();
        new AddAccountPayInfo(app()).deleteTable();
        new AddAccountIncomeInfo(app()).deleteTable2();
    }

    static void add(MainActivity main, String type, String tile, String money, String note) {
        addOn(main, -1, 0, type, tile, money, note);
    }

    /** Adds a record through the home "+" screen, dated day monthsBack months ago (-1: today). */
    static void addOn(MainActivity main, int monthsBack, int day, String type, String tile, String money, String note) {
        AddTopActivity add = tapOpen(main, R.id.ivMain_other);
        if (type.equals("收入")) {
            tap(add.findViewById(R.id.tvAdd_income));
        }
        tile(add, tile).performClick();
        if (monthsBack >= 0) {
            tap(add.findViewById(R.id.tvAdd_time));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -monthsBack);
            c.set(Calendar.DATE, day);
            dayView(c).performClick();
            button(DialogInterface.BUTTON_POSITIVE);
        }
        ((EditText) add.findViewById(R.id.etAdd_money)).setText(money);
        ((EditText) add.findViewById(R.id.etAdd_content)).setText(note);
        add.findViewById(R.id.tvAdd_complete).performClick();
        returnTo(add, main);
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The cell of day in the calendar dialog shown last, paging back to it with the arrow. */
    static View dayView(Calendar day) {
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        for (int i = 0; i < 30; i++) {
            for (CheckedTextView cell : all(calendar, CheckedTextView.class)) {
                try {
                    Method date = cell.getClass().getMethod("getDate"); //DayView 不是公开类
                    date.setAccessible(true);
                    if (shown(cell) && CalendarDay.from(day).equals(date.invoke(cell))) {
                        return cell;
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            all(calendar, ImageView.class).get(0).performClick(); //上个月
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no day " + day.getTime());
    }

    /** The category tile titled title on the shown pager of AddTopActivity (null if none). */
    static View tile(Activity add, String title) {
        boolean pay = shown(add.findViewById(R.id.fyAdd_pay));
        for (TextView text : all(add.findViewById(pay ? R.id.vpAdd_top : R.id.vpAdd_topIncome), TextView.class)) {
            if (text.getId() == R.id.tvSimple_title && text.getText().toString().equals(title)) {
                return (View) text.getParent();
            }
        }
        return null;
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static View text(Activity screen, String text) {
        for (TextView view : all(screen.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the views ids of screen. */
    static List<String> texts(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(screen, id));
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown texts of view id in the rows of list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            if (shown(text)) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /**
     * Opens the screen from started last with its extras copied through a Parcel, as the system
     * does; Robolectric would hand it the very objects of the caller's list.
     */
    static Activity openCopy(Activity from) throws ClassNotFoundException {
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        copy.setExtrasClassLoader(LedgerTest.class.getClassLoader());
        Activity activity = Robolectric.buildActivity(Class.forName(copy.getComponent().getClassName())
                .asSubclass(Activity.class), copy).setup().get();
        settle();
        return activity;
    }

    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    static void type(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.vEdit)).setText(name);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps item index of the list dialog shown last and confirms it. */
    static void choose(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    static List<String> items() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /** Image files in DCIM, where the photo picker looks. */
    static void photos(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".jpg"))) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i});
            }
        }
    }

    /** Ticks count photos in the picker that from opened and taps 完成. */
    static void pick(Activity from, int count) {
        Activity picker = open(from);
        List<CheckBox> boxes = all(picker.getWindow().getDecorView(), CheckBox.class);
        for (int i = 0; i < count; i++) {
            boxes.get(i).performClick();
        }
        text(picker, "完成").performClick();
        returnTo(picker, from);
    }

    /** In the photo preview that from opened, deletes the photo shown and taps 完成. */
    static void previewDelete(Activity from) {
        Activity preview = open(from);
        text(preview, "删除").performClick();
        text(preview, "完成").performClick();
        returnTo(preview, from);
    }
}
