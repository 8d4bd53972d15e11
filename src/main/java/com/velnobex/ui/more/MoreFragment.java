/*
 * Drives a menu screen whose rows and icons open other screens, web pages or the app's store
 * listing, or show a confirm dialog. onCreateView inflates the layout, and initView binds twelve
 * views and registers the fragment as the click listener for each of them. onClick then dispatches
 * on the tapped view's id. Two dialogs act on local data: showAccount deletes stored account
 * records for the years the user checks, and showClear clears Glide's memory cache on the UI
 * thread and its disk cache on a new thread.
 */
package com.velnobex.ui.more;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.WebActivity;

import java.util.ArrayList;
import java.util.TreeSet;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private LinearLayout lyGjj, lyZx, lyContact, lyEvaluation, lyClear, lyClean, lyYear, lyAbout;
    private ImageView ivActivity, ivLoan, ivCirculation, ivCurrency;
    /**
     * Reused by every navigating case; it only holds the most recently built intent.
     */
    private Intent intent;
    /**
     * Created in initView with the host activity; it supplies the accounts shown by year and
     * performs the year deletions.
     */
    private AccountInfo accountInfo;
    /**
     * Rebuilt by each showAccount with one slot per listed year, in the same order as the item
     * strings; both the item listener and the confirm handler read and write it.
     */
    private boolean[] yearChecked;
    private static final String TAG = "MoreFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lyGjj = view.findViewById(R.id.lyMore_gjj);
        lyZx = view.findViewById(R.id.lyMore_zx);
        lyContact = view.findViewById(R.id.lyMore_contact);
        lyEvaluation = view.findViewById(R.id.lyMore_evaluation);
        lyClear = view.findViewById(R.id.lyMore_clear);
        lyClean = view.findViewById(R.id.lyMore_clean);
        lyYear = view.findViewById(R.id.lyMore_year);
        lyAbout = view.findViewById(R.id.lyMore_about);
        // Created here so that it is ready before any click can reach showAccount.
        accountInfo = new AccountInfo(getActivity());

        ivActivity = view.findViewById(R.id.ivMore_activity);
        ivLoan = view.findViewById(R.id.ivMore_loan);
        ivCirculation = view.findViewById(R.id.ivMore_z);
        ivCurrency = view.findViewById(R.id.ivMore_h);

        lyGjj.setOnClickListener(this);
        lyContact.setOnClickListener(this);
        lyEvaluation.setOnClickListener(this);
        lyZx.setOnClickListener(this);
        lyClear.setOnClickListener(this);
        lyClean.setOnClickListener(this);
        lyYear.setOnClickListener(this);
        lyAbout.setOnClickListener(this);

        ivActivity.setOnClickListener(this);
        ivLoan.setOnClickListener(this);
        ivCurrency.setOnClickListener(this);
        ivCirculation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMore_z:
                intent = new Intent(getActivity(), CirculationActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_h:

                intent = new Intent(getActivity(), CurrencyActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_loan:
                intent = new Intent(getActivity(), ToLoanActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_activity:
                intent = new Intent(getActivity(), FoundActivity.class);
                startActivity(intent);
                break;
            case R.id.lyMore_clear:
                showClear("清除缓存", "确认清除缓存 ? ", 1);
                break;
            case R.id.lyMore_zx:
                intent = new Intent(getActivity(), WebActivity.class);
                // Both web entries pass the page address under the "url" extra, the same key
                // ToLoanDActivity uses when it opens WebActivity.
                intent.putExtra("url","http://credit.loanapp.example/");
                startActivity(intent);
                break;
            case R.id.lyMore_gjj:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://act.loanapp.example/fund/m/Index.aspx?src=77");
                startActivity(intent);
                break;
            case R.id.lyMore_contact:
                intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.lyMore_clean:
                intent = new Intent(getActivity(), CleanActivity.class);
                startActivity(intent);
                break;
            case R.id.lyMore_year:
                showAccount();
                break;
            case R.id.lyMore_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.lyMore_evaluation:
                try {
                    // A market URI for this app's own package; if no installed app handles it,
                    // startActivity throws ActivityNotFoundException, which is caught below and
                    // shown as a toast.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the store in its own task instead of on top of this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Dialog listing each distinct year from the stored accounts, with deletion of every checked
     * year on confirm.
     */
    private void showAccount() {
        // 初始化AlertDialog实例
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 设置标题
        builder.setTitle("按年份批量删除记录");

        // The TreeSet drops duplicate years and iterates in ascending order, so three accounts
        // that share two years produce two items, with the smaller year first.
        TreeSet<Integer> years = new TreeSet<>();
        for (Account account : accountInfo.getAccount()) {
            years.add(account.getYear());
        }

        // With no stored accounts, size is 0 and the dialog shows only its title and buttons.
        final int size = years.size();
        final String[] strings = new String[size];
        yearChecked = new boolean[size];
        int index = 0;
        for (int year : years) {
            strings[index] = year + "";
            // Every year starts unchecked, and the builder uses this same array as the initial
            // check state.
            yearChecked[index] = false;
            index++;
        }

        /*设置多选项按钮对话框
         * 参数一表示索引：字符数组中的元素
         * 参数二表示数组内元素是否默认选中，当前全都不选中
         * 参数三表示接口：多选事件的接口
         */
        builder.setMultiChoiceItems(strings, yearChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            /*
             * 参数一表示对话框对象，一般用不到
             * 参数二表示索引：字符数组中的元素
             * 参数三表示数组内元素是否选中，及上面定义的yearChecked[]
             */
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps yearChecked in step with the checkboxes, so the confirm handler sees the
                // user's current choice.
                yearChecked[which] = isChecked;
            }
        });

        // 设置取消按钮
        builder.setNegativeButton(R.string.Cancel, null);

        // 设置确定按钮
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Collects the checked years first and deletes afterwards; unchecked slots are
                // skipped, so confirming with nothing checked deletes nothing.
                ArrayList<String> list = new ArrayList<>();
                int index = 0;
                // index walks alongside yearChecked so that each checked slot maps to the year
                // string at the same position.
                for (boolean checked : yearChecked) {
                    if (checked) {
                        list.add(strings[index]);
                    }
                    index++;
                }

                for (String s : list) {
                    // Passes each year in the same string form that the dialog shows.
                    accountInfo.deleteTable_Year(s);
                }
            }
        });
        // 设置是否可以通过点击Back键取消
        builder.setCancelable(true);

        // 创建并显示对话框
        builder.show();
    }

    /**
     * Shows a confirm dialog with the given title and message; only the confirm button clears
     * Glide's caches, while cancel and Back dismiss the dialog without doing anything.
     */
    private void showClear(String title, String message, final int output) {
        // 初始化AlertDialog实例
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 设置标题
        builder.setTitle(title);

        // 设置信息
        builder.setMessage(message);

        // 设置取消按钮
        builder.setNegativeButton(R.string.Cancel, null);

        // 设置确定按钮
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Glide's disk-cache clear blocks, so it runs on a fresh thread, while clearMemory
                // below has to run on the main thread, where this click handler runs.
                new Thread(mRunnable).start();
                Glide.get(getActivity()).clearMemory();
            }
        });
        // 设置是否可以通过点击Back键取消
        builder.setCancelable(true);

        // 创建并显示对话框
        builder.show();
    }


    /**
     * The same runnable is shared by every confirm, and each confirm starts a new Thread with it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 这是一个耗时操作，所以不应该在 UI 线程中调用
            Glide.get(getActivity()).clearDiskCache();
        }
    };
}
