/*
 * Runs a single screen that either creates a new bookkeeping entry or edits one passed in,
 * depending on the "flag" intent extra. init reads the extras, fills the date, amount, note,
 * category title and photo list, and builds two category pickers. Each picker is a ViewPager of
 * AddTopFragment pages with eight entries each, plus a row of page dots. The shared field type
 * decides which picker is visible and which dot list reacts to page changes. On complete, the
 * fields are copied into account, which is either saved through AccountInfo or handed back to the
 * caller as the activity result.
 */
package com.velnobex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velnobex.R;
import com.velnobex.adapter.AddTopPagerAdapter;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.Account;
import com.velnobex.model.AddAccount;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Acts as the click listener for every control on the screen and as the callback target for the
 * category pages, which report selections and page additions here.
 */
public class AddTopActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener, AddTopFragment.OnFragmentInteractionListener {

    /**
     * The chosen date: month is kept 1-based (January is 1), and week holds the weekday label
     * produced by getWeek.
     */
    private int year;
    private int month;
    private int day;
    private String week;

    /**
     * Current mode, either the pay string or the income string; it picks the visible panel, the
     * dot list updated on page changes and the list onFragmentInteraction and onNewFragment work
     * on.
     */
    private String type = "支出";

    private ImageView ivBack;
    private ImageView ivCamera;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private TextView tvComplete;
    private TextView tvPay;
    private TextView tvIncome;
    private TextView tvTime;
    private EditText etMoney;
    private EditText etContent;
    private ViewPager viewPager;
    private ViewPager vpIncome;
    private FrameLayout fyIncome;
    private FrameLayout fyPay;
    private RecyclerView rvBanner;
    private RecyclerView rvBanner2;
    /**
     * "update" means an existing Account arrived in the intent and is returned as the result; any
     * other value means a new Account is saved directly.
     */
    private String flag;
    private Account account;

    private AddTopPagerAdapter topPagerAdapter;
    private AddTopPagerAdapter topIncomeAdapter;

    /**
     * Each list runs parallel to its banners list: page i of the pager matches dot i.
     */
    private ArrayList<AddTopFragment> fragments;
    private ArrayList<AddTopFragment> fragments2;

    private AddTopBAdapter bAdapter;
    private AddTopBAdapter bAdapter2;

    private ArrayList<Boolean> banners;
    private ArrayList<Boolean> banners2;

    private AddAccountPayInfo payInfo;
    private AddAccountIncomeInfo incomeInfo;
    private AccountInfo accountInfo;

    private AccountConstants accountConstants;

    /**
     * The selected category, compared with each AddAccount's content to mark which entry starts
     * highlighted.
     */
    private String title="一般";

    /**
     * Photo paths in display order; index 0 to 3 map to image1 to image4 and to the Account's four
     * image slots.
     */
    private ArrayList<String> selectPhotos;
    /**
     * Number of photos that can still be picked, always 4 minus the photos already held, and used
     * as the picker's limit.
     */
    private int freePhotoSlots=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_top);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivAdd_back);
        ivCamera = findViewById(R.id.ivAdd_camera);
        tvComplete = findViewById(R.id.tvAdd_complete);

        tvPay = findViewById(R.id.tvAdd_pay);
        tvIncome = findViewById(R.id.tvAdd_income);

        tvTime = findViewById(R.id.tvAdd_time);
        etMoney = findViewById(R.id.etAdd_money);
        etContent = findViewById(R.id.etAdd_content);
        viewPager = findViewById(R.id.vpAdd_top);
        vpIncome = findViewById(R.id.vpAdd_topIncome);
        rvBanner = findViewById(R.id.rvAdd_banner);
        rvBanner2=findViewById(R.id.rvAdd_banner2);
        fyPay = findViewById(R.id.fyAdd_pay);
        fyIncome = findViewById(R.id.fyAdd_income);

        image1 = findViewById(R.id.ivAddTop_1);
        image2 = findViewById(R.id.ivAddTop_2);
        image3 = findViewById(R.id.ivAddTop_3);
        image4 = findViewById(R.id.ivAddTop_4);

        rvBanner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBanner2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        payInfo = new AddAccountPayInfo(this);
        incomeInfo = new AddAccountIncomeInfo(this);
        accountInfo = new AccountInfo(this);

        // The flag extra must be present, since equals is called on it directly.
        flag = getIntent().getStringExtra("flag");
        accountConstants = new AccountConstants();
        // Edit mode copies everything from the incoming Account into the fields and views, so the
        // screen opens showing the stored entry.
        if (flag.equals("update")) {
            account = (Account) getIntent().getSerializableExtra("account");

            type = account.getType();

            // Only the exact pay string shows the pay panel; any other stored type falls through
            // to the income panel.
            if (type.equals("支出")) {
                fyPay.setVisibility(View.VISIBLE);
                fyIncome.setVisibility(View.GONE);
                tvPay.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_normal);
                tvIncome.setTextColor(getResources().getColor(R.color.white));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_select);
            } else {
                fyPay.setVisibility(View.GONE);
                fyIncome.setVisibility(View.VISIBLE);
                tvPay.setTextColor(getResources().getColor(R.color.white));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_select);
                tvIncome.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_normal);
            }
            year = account.getYear();
            month = account.getMonth();
            day = account.getDay();
            week = account.getWeek();
            title=account.getTitle();

            // Empty strings mark unused image slots, so only non-empty paths are collected,
            // keeping the list dense and in slot order.
            selectPhotos=new ArrayList<>();
            if (!account.getImage1().isEmpty()){
                selectPhotos.add(account.getImage1());
            }
            if (!account.getImage2().isEmpty()){
                selectPhotos.add(account.getImage2());
            }
            if (!account.getImage3().isEmpty()){
                selectPhotos.add(account.getImage3());
            }
            if (!account.getImage4().isEmpty()){
                selectPhotos.add(account.getImage4());
            }
            // An entry with two stored photos gives freePhotoSlots 4 - 2 = 2, so the picker then allows
            // two more.
            freePhotoSlots=4-selectPhotos.size();

            // The label is built without zero padding, so March 5 shows as 3月5日.
            tvTime.setText(month + "月" + day + "日");
            etMoney.setText(account.getMoney() + "");
            etContent.setText(account.getContent());
            etContent.setSelection(etContent.length());
            etMoney.setSelection(etMoney.length());
        } else {
            // A fresh Account is filled only on complete; setDateToToday seeds the date fields and label
            // with today.
            account = new Account();
            setDateToToday();
        }

        // Both pickers are built after title is set above, because each page's highlight array is
        // computed from title at build time.
        initPay();
        initIncome();

        // keep the photos loaded from an edited account
        if (selectPhotos==null){
            selectPhotos=new ArrayList<>();
        }
        // Loads thumbnails for photos from an edited entry; for a new entry the list is empty and
        // nothing changes.
        setImageView();

        ivBack.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvIncome.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);

    }

    /**
     * Shows one thumbnail per photo, in order, for one to four photos; with an empty list all
     * four are hidden, as the layout starts them.
     */
    private void setImageView(){
        if (selectPhotos!=null&&selectPhotos.size()>=1){
            switch (selectPhotos.size()){
                case 1:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    image4.setVisibility(View.GONE);
                    break;
                case 2:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.GONE);
                    image4.setVisibility(View.GONE);
                    Glide.with(this).load(selectPhotos.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    break;
                case 3:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    // With three photos the fourth slot is INVISIBLE rather than GONE, so it still
                    // takes up its space in the layout.
                    image4.setVisibility(View.INVISIBLE);
                    Glide.with(this).load(selectPhotos.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    Glide.with(this).load(selectPhotos.get(2)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image3);
                    break;
                case 4:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    image4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(selectPhotos.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    Glide.with(this).load(selectPhotos.get(2)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image3);
                    Glide.with(this).load(selectPhotos.get(3)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image4);
                    break;
            }
            // The first thumbnail is loaded after the switch because every case from one to four
            // shows image1.
            Glide.with(this).load(selectPhotos.get(0)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image1);
        }else {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the date fields and label to the current day; the label format pads with zeros, e.g.
     * 03月05日.
     */
    private void setDateToToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        Calendar calendar = Calendar.getInstance();
        String time = simpleDateFormat.format(calendar.getTime());
        tvTime.setText(time);
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to keep month 1-based like the rest of the
        // class.
        month = calendar.get(Calendar.MONTH) + 1;
        week = getWeek(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Splits the pay categories into pages of eight and builds one fragment and one dot per page.
     */
    private void initPay() {
        ArrayList<AddAccount> data = accountConstants.getPayData(payInfo);
        int size = data.size();
        int pageSize = 8;
        // For 19 categories, whole is 2 and fraction is 3, giving two full pages plus a third
        // holding entries 16 to 18.
        int whole=size/pageSize;
        int fraction=size%pageSize;

        fragments = new ArrayList<>();
        banners=new ArrayList<>();

        for (int i = 0; i < whole; i++) {
            ArrayList<AddAccount> accounts = new ArrayList<>();
            // The array is always eight long; on a short last page the unused slots stay false.
            boolean isSelect[]=new boolean[8];
            int k=0;
            for (int j = i * pageSize; j < i * pageSize + pageSize; j++) {
                accounts.add(data.get(j));
                isSelect[k++]=(data.get(j).getContent().equals(title));
            }
            fragments.add(AddTopFragment.newInstance("支出", i, isSelect,accounts));
            // Only the first page's dot starts focused, matching the pager opening on page 0.
            banners.add(i==0);
        }
        if (fraction>0){
            ArrayList<AddAccount> accounts = new ArrayList<>();
            boolean isSelect[]=new boolean[8];
            int k=0;
            for (int j = whole * pageSize; j < whole * pageSize + fraction; j++) {
                accounts.add(data.get(j));
                isSelect[k++]=(data.get(j).getContent().equals(title));
            }
            fragments.add(AddTopFragment.newInstance("支出", whole, isSelect, accounts));
            // When there are fewer than eight categories, this partial page is the only page and
            // becomes page 0, so its dot starts focused.
            banners.add(whole==0);
        }

        // The adapter receives the same banners list that the page listener later edits in place.
        bAdapter=new AddTopBAdapter(this,R.layout.view_image,banners);
        rvBanner.setAdapter(bAdapter);

        topPagerAdapter = new AddTopPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(topPagerAdapter);
        // Both pagers share one listener, which uses type rather than the pager to choose which
        // dot list to update.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Builds the income picker the same way as initPay, using the income data and the income type
     * string for its pages.
     */
    private void initIncome() {
        ArrayList<AddAccount> data = accountConstants.getIncomeData(incomeInfo);
        int size = data.size();
        int pageSize = 8;
        int whole=size/pageSize;
        int fraction=size%pageSize;

        fragments2 = new ArrayList<>();
        banners2=new ArrayList<>();

        for (int i = 0; i < whole; i++) {
            ArrayList<AddAccount> accounts = new ArrayList<>();
            boolean isSelect[]=new boolean[8];
            int k=0;
            for (int j = i * pageSize; j < i * pageSize + pageSize; j++) {
                accounts.add(data.get(j));
                isSelect[k++]=(data.get(j).getContent().equals(title));
            }
            fragments2.add(AddTopFragment.newInstance("收入", i, isSelect, accounts));
            banners2.add(i==0);
        }
        if (fraction>0){
            ArrayList<AddAccount> accounts = new ArrayList<>();
            boolean isSelect[]=new boolean[8];
            int k=0;
            for (int j = whole * pageSize; j < whole * pageSize + fraction; j++) {
                accounts.add(data.get(j));
                isSelect[k++]=(data.get(j).getContent().equals(title));
            }
            fragments2.add(AddTopFragment.newInstance("收入", whole, isSelect, accounts));
            banners2.add(whole==0);
        }

        bAdapter2=new AddTopBAdapter(this,R.layout.view_image,banners2);
        rvBanner2.setAdapter(bAdapter2);

        topIncomeAdapter = new AddTopPagerAdapter(getSupportFragmentManager(), fragments2);
        vpIncome.setAdapter(topIncomeAdapter);
        vpIncome.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Moves the focused dot to the selected page, e.g. selecting page 2 of 3 turns the list into
     * false, false, true.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the visible pager can be swiped, and type tracks which one is visible, so type
            // decides which list to rewrite.
            if (type.equals("支出")){
                for (int i=0;i<banners.size();i++){
                    banners.set(i,i==position);
                }
                bAdapter.setmDatas(banners);
                bAdapter.notifyDataSetChanged();
            }else {
                for (int i=0;i<banners2.size();i++){
                    banners2.set(i,i==position);
                }
                bAdapter2.setmDatas(banners2);
                bAdapter2.notifyDataSetChanged();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdd_back:
                // In edit mode, back still returns the Account, but unchanged, because its fields
                // are written only in the complete branch.
                if (flag.equals("update")) {
                    Intent intent = new Intent();
                    intent.putExtra("account", account);
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.ivAdd_camera:
                // All four slots are filled, so the picker is not opened.
                if (freePhotoSlots==0){
                    ToastUtil.showShort(this,"您最多只能选择4张");
                    return;
                }
                // Request code 233 is matched in onActivityResult, where the chosen paths are
                // appended to selectPhotos.
                PhotoPicker.builder()
                        .setPhotoCount(freePhotoSlots)
                        .setGridColumnCount(4)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 233);
                break;
            case R.id.tvAdd_complete:
                // An empty amount, or a decimal point alone, stops the save; any other text is
                // parsed as a float below.
                if (etMoney.getText().length()<=0||etMoney.getText().toString().equals(".")){
                    ToastUtil.showShort(this,"请输入金额");
                    return;
                }
                // The stored date string combines the chosen year, month and day with the current
                // time of day, because the Calendar starts from now and only the date fields are
                // overwritten.
                DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                // month is 1-based here, so a March entry (month 3) is set as Calendar.MONTH 2.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                account.setTitle(title);
                account.setYear(year);
                account.setMonth(month);
                account.setDay(day);
                account.setWeek(week);
                account.setDate(sdf.format(calendar.getTime()));
                account.setContent(etContent.getText().toString());
                account.setMoney(Float.parseFloat(etMoney.getText().toString()));
                account.setType(type);
                // Missing photos are written as empty strings, which is how init recognises unused
                // slots when the entry is edited again.
                account.setImage1(selectPhotos.size()>0?selectPhotos.get(0):"");
                account.setImage2(selectPhotos.size()>1?selectPhotos.get(1):"");
                account.setImage3(selectPhotos.size()>2?selectPhotos.get(2):"");
                account.setImage4(selectPhotos.size()>3?selectPhotos.get(3):"");

                // Edits go back to the caller through the result intent instead of being saved
                // here; new entries are saved through accountInfo.
                if (flag.equals("update")) {
                    Intent intent = new Intent();
                    intent.putExtra("account", account);
                    setResult(RESULT_OK,intent);
                } else {
                    accountInfo.saveData(account);
                    setResult(RESULT_OK);
                }

                finish();
                break;
            case R.id.tvAdd_time:
                showTime();
                break;
            case R.id.tvAdd_pay:
                // Switching mode only swaps panels and styling; title and the page dots of either
                // picker are left as they were.
                type = "支出";
                fyPay.setVisibility(View.VISIBLE);
                fyIncome.setVisibility(View.GONE);
                tvPay.setTextColor(Color.parseColor("#26a0f8"));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_normal);
                tvIncome.setTextColor(Color.parseColor("#ffffff"));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_select);
                break;
            case R.id.tvAdd_income:
                type = "收入";
                fyPay.setVisibility(View.GONE);
                fyIncome.setVisibility(View.VISIBLE);
                tvPay.setTextColor(Color.parseColor("#ffffff"));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_select);
                tvIncome.setTextColor(Color.parseColor("#26a0f8"));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_normal);
                break;
            // Opens a preview of all photos starting at the tapped one; its result is handled by
            // the 666 branch of onActivityResult, which replaces the list.
            case R.id.ivAddTop_1:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(0)
                        .start(this);
                break;
            case R.id.ivAddTop_2:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(1)
                        .start(this);
                break;
            case R.id.ivAddTop_3:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(2)
                        .start(this);
                break;
            case R.id.ivAddTop_4:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(3)
                        .start(this);
                break;
        }
    }

    /**
     * 显示时间
     */
    private void showTime() {
        // Shows a calendar dialog for choosing the entry's date.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_calendar, null, false);
        MaterialCalendarView materialCalendarView = view.findViewById(R.id.calendarView);

        // The calendar always opens on today, not on the date already held in the fields.
        materialCalendarView.setSelectedDate(Calendar.getInstance().getTime());
        final CalendarDay[] picked = new CalendarDay[1];
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // A tap only keeps the date; Confirm writes it into the date fields.
                picked[0] = date;
                Log.d("Calendar", date.toString());
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm writes the tapped date into the fields, treating the library's month as
                // 0-based, and refreshes the label; Cancel leaves both unchanged.
                if (picked[0] != null) {
                    year = picked[0].getYear();
                    month = picked[0].getMonth() + 1;
                    day = picked[0].getDay();
                    week = getWeek(picked[0].getCalendar().get(Calendar.DAY_OF_WEEK));
                }
                tvTime.setText(month + "月" + day + "日");
            }
        });
        builder.show();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 is Sunday through 7 is Saturday) to a weekday label; any other
     * value returns null.
     */
    private String getWeek(int w) {
        String week = null;
        if (w == 2) {
            week = "星期一";
        } else if (w == 3) {
            week = "星期二";
        } else if (w == 4) {
            week = "星期三";
        } else if (w == 5) {
            week = "星期四";
        } else if (w == 6) {
            week = "星期五";
        } else if (w == 7) {
            week = "星期六";
        } else if (w == 1) {
            week = "星期日";
        }
        return week;
    }

    @Override
    public void onFragmentInteraction(AddAccount addAccount,int pageIndex) {
        // The tapped entry's content becomes the category title stored on complete.
        title=addAccount.getContent();
        // Works on the page list of the current mode, since only that pager can raise this
        // callback.
        ArrayList<AddTopFragment> fragments = type.equals("支出") ? this.fragments : fragments2;
        for (int i=0;i<fragments.size();i++){
            // The page that reported the selection is skipped, and every other page is told to
            // refresh so a highlight left on another page can be redrawn.
            if (i!=pageIndex){
                fragments.get(i).notifyAdapter();
            }
        }
    }

    @Override
    public void onNewFragment() {
        // The new page starts with nothing highlighted.
        boolean isSelect[]=new boolean[]{false,false,false,false,false,false,false,false};
        ArrayList<AddAccount> list=new ArrayList<>();
        // The new page holds a single entry whose content is the add label, using account19 for
        // both of its images.
        AddAccount addAccount=new AddAccount();
        addAccount.setContent("添加");
        addAccount.setImage1(R.mipmap.account19);
        addAccount.setImage2(R.mipmap.account19);
        list.add(addAccount);
        if (type.equals("支出")){
            // The new page's dot is added as unfocused, and the fragment's index is the list size
            // before adding, so it becomes the last page.
            banners.add(false);
            bAdapter.setmDatas(banners);
            bAdapter.notifyDataSetChanged();
            fragments.add(AddTopFragment.newInstance(type,fragments.size(),isSelect,list));
            topPagerAdapter.setFragments(fragments);
            topPagerAdapter.notifyDataSetChanged();
        }else {
            banners2.add(false);
            bAdapter2.setmDatas(banners2);
            bAdapter2.notifyDataSetChanged();
            fragments2.add(AddTopFragment.newInstance(type,fragments2.size(),isSelect,list));
            topIncomeAdapter.setFragments(fragments2);
            topIncomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFragment(int position) {

    }

    /**
     * Draws one dot per page: a true item gets the focus image.
     */
    private class AddTopBAdapter extends CommonAdapter<Boolean> {

        AddTopBAdapter(Context context, int layoutId, List<Boolean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Boolean item, int position) {
            if (item){
                holder.setImageResource(R.id.ivSimple_icon,R.mipmap.dot_focus);
            }else {
                // A list with a single page always shows the focus dot, whatever its value.
                if (getDatas().size()==1){
                    holder.setImageResource(R.id.ivSimple_icon,R.mipmap.dot_focus);
                }else {
                    holder.setImageResource(R.id.ivSimple_icon,R.mipmap.dot_blur);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK &&
                (requestCode == 233 || requestCode == PhotoPreview.REQUEST_CODE)) {

            // Picker results are appended to the photos already held, and preview results replace
            // the whole list.
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    selectPhotos.addAll(photos);
                    setImageView();
                    // With one photo held, freePhotoSlots is 3; picking two gives three photos and
                    // leaves freePhotoSlots at 1.
                    freePhotoSlots-=photos.size();
                }
            } else if (requestCode == PhotoPreview.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos=data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The preview returns the full remaining list, so the old list is cleared
                    // before it is copied in.
                    selectPhotos.clear();
                    selectPhotos.addAll(photos);
                    setImageView();
                    // Recomputed from the returned count rather than adjusted, e.g. removing one
                    // of three photos in preview leaves two and sets freePhotoSlots to 2.
                    freePhotoSlots=4-photos.size();
                }
            }
        }
    }
}
