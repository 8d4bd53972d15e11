/*
 * Shows a single Account record received as the serializable extra "account" and lets the user
 * edit its note, attach up to four photos, preview them and open AddTopActivity to change the
 * record's other fields. The account object is the shared state: the text watcher, the photo
 * results and the AddTopActivity result all write into it, and initData redraws the screen from
 * it. Leaving by the header back button or the system back key runs onFinish, which saves the
 * account through AccountInfo.updateData before closing.
 */
package com.velnobex.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class AccountDetailActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView image1, image2, image3, image4, ivBack, ivIcon;
    private FloatingActionButton actionButton;
    /**
     * Free photo slots, kept equal to 4 minus the size of images; it caps how many photos the
     * picker may return.
     */
    private int freePhotoSlots = 4;
    private EditText editText;
    /**
     * Non-empty photo paths of the account, packed to the front in slot order; the four image
     * views and the preview indices all use these positions.
     */
    private ArrayList<String> images;
    private Account account;
    private TextView tvPrice, tvTitle, tvTopTitle, tvTime;
    private LinearLayout lyDetail;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTopTitle = findViewById(R.id.tvHeader_Title);
        editText = findViewById(R.id.etDetail);
        tvTime = findViewById(R.id.tvDetail_time);
        tvPrice = findViewById(R.id.tvDetail_price);
        tvTitle = findViewById(R.id.tvDetail_title);
        ivIcon = findViewById(R.id.ivDetail_icon);
        lyDetail = findViewById(R.id.lyDetail);
        actionButton = findViewById(R.id.fbDetail);
        image1 = findViewById(R.id.ivDetail_1);
        image2 = findViewById(R.id.ivDetail_2);
        image3 = findViewById(R.id.ivDetail_3);
        image4 = findViewById(R.id.ivDetail_4);
        // Must be read before initData, which uses it right away.
        account = (Account) getIntent().getSerializableExtra("account");
        tvTopTitle.setText("详情");
        initData();
        // The watcher is added after initData, so the first fill of the field does not call back.
        // Later refills from onActivityResult do call back, writing the same text into account.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps account.content current on every edit, so onFinish saves the typed note
                // without reading the field again.
                account.setContent(editText.getText().toString());
            }
        });
        ivBack.setOnClickListener(this);
        lyDetail.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
    }

    private void initData() {
        editText.setText(account.getContent());
        // Puts the cursor after the existing note; getContent must be non-null here.
        editText.setSelection(account.getContent().length());
        tvTime.setText(account.getDay() + "日 - " + account.getWeek());
        AccountConstants accountConstants = new AccountConstants();
        // Only the exact type "支出" is treated as an expense; any other type uses the income icon
        // and, below, a "+" prefix.
        Integer image = account.getType().equals("支出") ? accountConstants.getPayImage(account.getTitle()) : accountConstants.getIncomeImage(account.getTitle());
        ivIcon.setImageResource(image);
        tvPrice.setText(account.getType().equals("支出") ? ("-" + account.getMoney()) : ("+" + account.getMoney()));
        tvTitle.setText(account.getTitle());

        // Empty image fields are skipped, so gaps close up. For example, image1 "" with image2 set
        // gives images of size 1 and freePhotoSlots 3.
        images = new ArrayList<>();
        if (!account.getImage1().isEmpty()) {
            images.add(account.getImage1());
        }
        if (!account.getImage2().isEmpty()) {
            images.add(account.getImage2());
        }
        if (!account.getImage3().isEmpty()) {
            images.add(account.getImage3());
        }
        if (!account.getImage4().isEmpty()) {
            images.add(account.getImage4());
        }
        freePhotoSlots = 4 - images.size();
        setImageView();

    }

    /**
     * Shows as many views as there are photos and loads each path with Glide, showing ic_empty
     * while loading or on failure. With three photos the fourth view is INVISIBLE rather than
     * GONE, so it keeps its space. With an empty list all four views are hidden.
     */
    private void setImageView() {
        if (images != null && images.size() >= 1) {
            switch (images.size()) {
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
                    Glide.with(this).load(images.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    break;
                case 3:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    image4.setVisibility(View.INVISIBLE);
                    Glide.with(this).load(images.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    Glide.with(this).load(images.get(2)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image3);
                    break;
                case 4:
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    image4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(images.get(1)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image2);
                    Glide.with(this).load(images.get(2)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image3);
                    Glide.with(this).load(images.get(3)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image4);
                    break;
            }
            // The first view is loaded after the switch because every non-empty case shows it.
            Glide.with(this).load(images.get(0)).apply(RequestOptions.centerCropTransform().error(R.mipmap.ic_empty).placeholder(R.mipmap.ic_empty)).into(image1);

        } else {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
        }
    }

    /**
     * Saves before finishing, so the note edits and any photo or field changes applied on this
     * screen are stored through AccountInfo.
     */
    private void onFinish() {
        new AccountInfo(this).updateData(account);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                onFinish();
                break;
            case R.id.fbDetail:

                // With no free slots left, shows the limit toast instead of opening the picker.
                if (freePhotoSlots == 0) {
                    ToastUtil.showShort(this, "图片不得超过4张");
                } else {
                    // The picker is capped at the free slot count and reports back under request
                    // code 233.
                    PhotoPicker.builder()
                            .setPhotoCount(freePhotoSlots)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(this, 233);
                }
                break;
            case R.id.ivDetail_1:
                // Each view opens the preview at its own index in images; this lines up because
                // the views are filled in list order.
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(0)
                        .start(this);
                break;
            case R.id.ivDetail_2:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(1)
                        .start(this);
                break;
            case R.id.ivDetail_3:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(2)
                        .start(this);
                break;
            case R.id.ivDetail_4:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(3)
                        .start(this);
                break;
            case R.id.lyDetail:
                // Opens AddTopActivity to edit the other fields; flag "update" and request code
                // 112 route the changed account back to onActivityResult.
                intent = new Intent(this, AddTopActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("flag", "update");
                startActivityForResult(intent, 112);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photos picked, 666: photos edited in preview
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (requestCode == 233 && null != data) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Picked photos are appended after the existing ones, and freePhotoSlots then drops by
                // the number picked. For example, 1 existing photo plus 2 picked leaves 1 free
                // slot.
                images.addAll(photos);
                setImageView();
                freePhotoSlots = freePhotoSlots - photos.size();
            } else if (requestCode == PhotoPreview.REQUEST_CODE && null != data) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The preview returns the full remaining list, so images is replaced rather than
                // appended to and freePhotoSlots is recomputed from scratch.
                images.clear();
                images.addAll(photos);
                setImageView();
                freePhotoSlots = 4 - photos.size();
            }
            // Writes the list back into the four fields by position, padding with "" so removed
            // photos do not linger. For example, two photos leave image3 and image4 empty.
            account.setImage1(images.size() > 0 ? images.get(0) : "");
            account.setImage2(images.size() > 1 ? images.get(1) : "");
            account.setImage3(images.size() > 2 ? images.get(2) : "");
            account.setImage4(images.size() > 3 ? images.get(3) : "");
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 112 && null!=data){
            // Replaces the whole account with the returned copy and redraws, which also rebuilds
            // images and freePhotoSlots from its fields.
            account = (Account) data.getSerializableExtra("account");
            initData();
        }
    }

}
