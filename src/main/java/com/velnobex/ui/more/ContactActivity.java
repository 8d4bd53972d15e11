/*
 * Shows a contact screen with two rows. One row asks in a dialog whether to open the dialer with a
 * fixed phone number. The other copies a fixed account name to the clipboard when a given package
 * is installed, then offers a snackbar action that launches that package. The layout passed to
 * setContentView is wrapped in a SlidingPaneLayout built in onCreate over an empty base view, so
 * swiping the content pane fully open finishes the activity through onPanelOpened. onCreate must
 * build that wrapper before setContentView runs, because every setContentView overload routes into
 * mContainerFl.
 */
package com.velnobex.ui.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnobex.R;

import java.lang.reflect.Field;
import java.util.List;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener, SlidingPaneLayout.PanelSlideListener {
    public static final String TAG = ContactActivity.class.getCanonicalName();
    private ImageView ivBack;//返回
    private TextView tvTitle;//标题
    private RelativeLayout rlPhone, rlWeixin;
    /**
     * Cleared and refilled on each setContentView call, so only the latest layout is shown inside
     * the sliding pane.
     */
    FrameLayout mContainerFl;//承载内容视图
    /**
     * Root view actually placed in the window; built in onCreate before super.onCreate and reused
     * by every setContentView call.
     */
    SlidingPaneLayout mSlidingPaneLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Created before the reflection below, so addView and setContentView still have a root
            // even if the reflection throws.
            mSlidingPaneLayout = new SlidingPaneLayout(this);

            //拖动length改为0
            Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            mOverhangSize.setAccessible(true);
            mOverhangSize.set(mSlidingPaneLayout, 0);
            mSlidingPaneLayout.setPanelSlideListener(this);
            //设置侧滑页背景色为透明
            mSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);


        //用空View作为底层页面
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 is the view uncovered as the pane slides; SlidingPaneLayout treats the second
        // child as the sliding pane.
        mSlidingPaneLayout.addView(view, 0);


        mContainerFl = new FrameLayout(this);
        mContainerFl.setBackgroundColor(getResources().getColor(android.R.color.white));
        mContainerFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Content pane with a white background so the empty base view does not show through the
        // layout.
        mSlidingPaneLayout.addView(mContainerFl, 1);


        // Goes through the int overload below and ends up inside mContainerFl, so the findViewById
        // calls in init see the inflated views.
        setContentView(R.layout.activity_contact);
        init();
    }


    /**
     * @see #setContentView(View)
     * @see #setContentView(View, ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root layout params from the XML are dropped; the
        // next overload applies MATCH_PARENT instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Each call installs the wrapper as window content and swaps the single child of
        // mContainerFl; the same params are used for both.
        super.setContentView(mSlidingPaneLayout, params);
        mContainerFl.removeAllViews();
        mContainerFl.addView(view, params);
    }

    private void init() {
        // Views come from the layout set just before in onCreate, so init must run after
        // setContentView.
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);

        rlPhone = findViewById(R.id.rlContact_phone);
        rlWeixin = findViewById(R.id.rlContact_weixin);

        tvTitle.setText("联系客服");

        ivBack.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
    }

    private void onFinish() {
        ContactActivity.this.finish();
        // No enter animation; the closing screen leaves with sliding_out_right. It must directly
        // follow finish to apply to this exit.
        overridePendingTransition(0, R.anim.sliding_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                onFinish();
                break;
            case R.id.rlContact_phone:
                // The dialog calls dialPhoneNumber only when the confirm button is pressed; cancel
                // and outside touches just close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("联系客服");
                builder.setMessage("是否拨打客服电话 (010-12345678) ?");
                //取消
                builder.setNegativeButton(R.string.Cancel, null);
                //确定
                builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialPhoneNumber("010-12345678");
                    }
                });
                //在按下对话框外的区域后可以让对话框消失
                builder.setCancelable(true);
                builder.show();
                break;
            case R.id.rlContact_weixin:
                // The name is copied before the snackbar appears, so it is already on the
                // clipboard whether or not the action is tapped.
                if (isInstalled(this, "com.tencent.mm")) {
                    copyAccountName();
                    Snackbar.make(rlWeixin, "微信公众号复制成功", Snackbar.LENGTH_LONG).setAction("打开微信", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openApp("com.tencent.mm", ContactActivity.this);
                        }
                    }).show();
                } else {
                    // When the package is absent, nothing is copied.
                    Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //判断是否安装应用
    public static boolean isInstalled(Context context, String packageName) {
        // Scans the whole list from getInstalledPackages(0) and stops at the first match; a null
        // packageName or an empty list gives false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if(packageName!=null&&packageName.equals(packageInfo.packageName)) {
                installed = true;
                break;
            } else {
                installed = false;
            }
        }
        return installed;
    }

    //根据包名打开第三方APP
    public void openApp(String packagename, Context context) {
        PackageManager pckMan = context.getPackageManager();
        PackageInfo pckInfo = null;
        try {
            // Confirms the package exists; if it does not, a toast is shown and the method returns
            // without starting anything.
            pckInfo = pckMan.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pckInfo.packageName);
        // Launcher activities are limited to this package, and the first one returned is the one
        // started.
        List<ResolveInfo> resolveinfoList = pckMan.queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is added because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName component = new ComponentName(packagename, className);
            intent.setComponent(component);
            context.startActivity(intent);
        }
    }


    /** 拨打电话 */
    public void dialPhoneNumber(String phoneNum){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
        // example, "010-12345678" becomes tel:010-12345678. resolveActivity returns null when no
        // dialer exists, and then nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if(intent.resolveActivity(getPackageManager())!=null){
            startActivity(intent);
        }
    }

    private void copyAccountName(){ //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text", "sampleaccount");
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // slideOffset runs from 0 (closed) to 1 (fully open).
        Log.d(TAG, "onPanelSlide: "+slideOffset);
    }

    @Override
    public void onPanelOpened(View panel) {
        Log.d(TAG, "onPanelOpened: ");
        // A fully opened pane means the content was swiped away, so the activity closes.
        onFinish();
    }

    @Override
    public void onPanelClosed(View panel) {
        Log.d(TAG, "onPanelClosed: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }
}
