/*
 * Lets the user set the monthly budget, which is stored under the "budget" preference with 5000 as
 * the default. The screen shows what is left after the spent amount passed in the "pay" intent
 * extra. A text watcher keeps the remaining-amount label in step with the field as the user types.
 * The header confirm button saves the field's value and closes the screen, and the back icon
 * closes it without saving.
 */
package com.velnobex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.utils.SPUtil;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

public class BudgetActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener  {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvConfirm;
    private TextView tvMoney;
    private EditText etMoney;

    /**
     * The amount already spent, read from the intent; it is 0 if the extra is missing.
     */
    private float pay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        tvConfirm = findViewById(R.id.tvHeader_Right);
        tvMoney = findViewById(R.id.tvBudget);
        etMoney = findViewById(R.id.etBudget);
        tvTitle.setText("月预算");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("确定");
        pay = getIntent().getFloatExtra("pay",0);
        float budget = (float) SPUtil.get(this,"budget",5000f);
        etMoney.setText((budget + ""));
        // Example: a budget of 5000 and pay of 1200.5 show ￥3799.5.
        tvMoney.setText("￥" + (budget - pay));
        etMoney.setSelection(etMoney.getText().length());
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    // Only the first character is inspected. An input that begins with "." is
                    // replaced by "0.0". An input like "05" becomes "5". "0" or a longer input
                    // starting with 0, such as "0.5", updates the remaining-budget label.
                    switch (s.toString().substring(0,1)){
                        case ".":
                            // Setting text here fires the watcher again. "0.0" then takes the "0"
                            // branch with length 3 and updates the label.
                            etMoney.setText("0.0");
                            break;
                        case "0":
                            if(s.length() == 2){
                                // This setText fires the watcher again, so "05" becomes "5" and
                                // then takes the default branch.
                                etMoney.setText(s.toString().substring(1));
                                etMoney.setSelection(etMoney.getText().length());
                            }else {
                                tvMoney.setText("￥" + (Float.parseFloat(s.toString()) - pay));
                            }
                            break;
                        default:
                            tvMoney.setText("￥" + (Float.parseFloat(s.toString()) - pay));
                            break;
                    }
                }else{
                    // Writing "0" fires the watcher again with a length of 1. For example, a pay
                    // of 200 leaves the label at ￥-200.0.
                    etMoney.setText("0");
                    etMoney.setSelection(etMoney.getText().length());
                    tvMoney.setText("￥" + (0 - pay));
                }
            }


        });
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.tvHeader_Right:
                // Only fields of two or more characters are saved. For example, "800" is stored as
                // 800.0, while "5" shows the toast.
                if(etMoney.getText().length() >= 2){
                    SPUtil.put(this,"budget",Float.parseFloat(etMoney.getText().toString()));
                    finish();
                }else{
                    ToastUtil.showShort(this,"预算金额不得小于10位数");
                }
                break;
        }
    }


}
