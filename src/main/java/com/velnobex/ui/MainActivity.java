/*
 * Hosts the bottom-tab screen. On first launch, or when the stored version code differs from the
 * build's, it hands off to the guide screen instead. Otherwise it creates every tab fragment up
 * front, tags each tab view with its index, and switches tabs by hiding the current fragment and
 * then showing or adding the chosen one, so each fragment keeps its state.
 */
package com.velnobex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.BuildConfig;
import com.velnobex.R;
import com.velnobex.ui.information.InformationFragment;
import com.velnobex.ui.loan.LoanFragment;
import com.velnobex.ui.main.MainFragment;
import com.velnobex.ui.more.MoreFragment;
import com.velnobex.ui.statement.StatementFragment;
import com.velnobex.utils.SPUtil;

/**
 * 主界面：底部五个标签（记账、报表、资讯、贷款、更多）
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Fragment[] fragments;
    private LinearLayout lyTab;
    /**
     * Index of the visible fragment; -1 means none yet, so the first select hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首次启动或版本更新后先进入引导页
        if ((Boolean) SPUtil.get(this, "App_first", true)
                || (Integer) SPUtil.get(this, "App_versionCode", 0) != BuildConfig.VERSION_CODE) {
            // finish and return skip all setup below, since no layout has been set.
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // Array order must match the order of the tab bar's children, because a tab's index is
        // used directly as a fragment index.
        fragments = new Fragment[]{new MainFragment(), new StatementFragment(),
                new InformationFragment(), LoanFragment.newInstance("0"), new MoreFragment()};
        lyTab = findViewById(R.id.lyMain_tab);
        for (int i = 0; i < lyTab.getChildCount(); i++) {
            lyTab.getChildAt(i).setTag(i);
            lyTab.getChildAt(i).setOnClickListener(this);
        }
        select(0);
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Fragments are added on first selection and only hidden afterwards, never replaced.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fyMain_content, fragments[index]);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < lyTab.getChildCount(); i++) {
            ((TextView) lyTab.getChildAt(i)).setTextColor(i == index
                    ? getResources().getColor(R.color.colorPrimary) : 0xff666666);
        }
    }
}
