/*
 * Shows a three-page, full-screen introduction and then opens MainActivity. On creation it records
 * in preferences that the first launch has happened and stores the installed version code. Page
 * changes move a dot indicator across the first two pages and replace it with the join button on
 * the last page. The user leaves either through that button or by swiping past the last page,
 * which is detected through the pager's right edge effect, read by reflection.
 */
package com.velnobex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnobex.R;
import com.velnobex.utils.SPUtil;

import java.lang.reflect.Field;

public class GuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Button btnJoin;
    private ImageView ivDot1, ivDot2, ivDot3;
    private LinearLayout lyDot;

    private int[] images;
    private EdgeEffectCompat rightEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏显示界面
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Both values are written as soon as the guide opens, not when the user finishes it.
        SPUtil.put(this, "App_first", false);
        SPUtil.put(this,"App_versionCode",version());
        init();
    }

    /**
     * Reads the version code that the package manager reports for this app's own package name.
     */
    private int version() {
        PackageInfo info = null;
        PackageManager packageManager = getPackageManager();
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionCode;
    }

    private void init() {
        viewPager = findViewById(R.id.vpGuide);
        btnJoin = findViewById(R.id.btnGuide_join);
        lyDot = findViewById(R.id.lyGlide_dot);
        ivDot1 = findViewById(R.id.ivGlide_dot1);
        ivDot2 = findViewById(R.id.ivGlide_dot2);
        ivDot3 = findViewById(R.id.ivGlide_dot3);
        images = new int[]{
                R.drawable.guide_page01,
                R.drawable.guide_page02,
                R.drawable.guide_page03
        };
        try{
            // Reads the pager's private mRightEdge field by name. If the field is missing or has
            // another type, the exception is printed and rightEdge stays null, which turns off the
            // overscroll exit in onPageScrollStateChanged.
            Field field = viewPager.getClass().getDeclaredField("mRightEdge");
            if(field != null) {
                field.setAccessible(true);
                rightEdge = (EdgeEffectCompat) field.get(viewPager);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        viewPager.setAdapter(new ViewPagerAdapter(this, images));
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new OnPagerLis());
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join button and the overscroll exit both start MainActivity and finish the
                // guide, so pressing back does not return here.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private class OnPagerLis implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 show the dots with the current page's dot focused. Position 2
            // hides the dots and shows the join button. Swiping back from the last page restores
            // the dots through case 1.
            switch (position) {
                case 0:
                    lyDot.setVisibility(View.VISIBLE);
                    btnJoin.setVisibility(View.GONE);
                    ivDot1.setImageResource(R.mipmap.dot_focus);
                    ivDot2.setImageResource(R.mipmap.dot_blur);
                    ivDot3.setImageResource(R.mipmap.dot_blur);
                    break;
                case 1:
                    lyDot.setVisibility(View.VISIBLE);
                    btnJoin.setVisibility(View.GONE);
                    ivDot1.setImageResource(R.mipmap.dot_blur);
                    ivDot2.setImageResource(R.mipmap.dot_focus);
                    ivDot3.setImageResource(R.mipmap.dot_blur);
                    break;
                case 2:
                    lyDot.setVisibility(View.GONE);
                    btnJoin.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While the right edge glow is active, any scroll-state change opens the main screen
            // and closes the guide. This only happens when the user overscrolls past the last
            // page. Once the guide is finishing, later changes open nothing more.
            if (rightEdge != null && !rightEdge.isFinished() && !isFinishing()) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        }
    }
    /**
     * Each page is a new ImageView cropped to fill the pager. It is added in instantiateItem and
     * removed in destroyItem. isViewFromObject compares by identity because the view itself serves
     * as the page key.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private int[] images;

        public ViewPagerAdapter(Context mContext, int[] images) {
            this.mContext = mContext;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
