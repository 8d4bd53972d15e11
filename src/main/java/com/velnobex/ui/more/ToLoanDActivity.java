/*
 * Shows the loan products passed in by ToLoanActivity and opens a product's web page on tap. init
 * reads the "loan" and "title" extras, builds the adapter on that list, and sets the header title.
 * The click listener looks up the tapped position in the same list the adapter was given, so
 * positions line up. Only the back icon finishes the screen.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.LoanDetailAdapter;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;

public class ToLoanDActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvList;
    private LoanDetailAdapter mAdapter;
    private String title;
    private ArrayList<Loan> list;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_loan_d);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        rvList = findViewById(R.id.rvLoanDetail);

        // Unchecked cast: the extra must be the ArrayList of Loan that ToLoanActivity puts under
        // "loan".
        list = (ArrayList<Loan>) getIntent().getSerializableExtra("loan");
        title = getIntent().getStringExtra("title");
        mAdapter = new LoanDetailAdapter(this, list);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Loan loan = list.get(position);
                // Products with an empty url string do nothing when tapped; the others open
                // WebActivity with their url.
                if (!loan.getUrlStr().isEmpty()) {
                    intent = new Intent(ToLoanDActivity.this, WebActivity.class);
                    intent.putExtra("url", loan.getUrlStr());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        tvTitle.setText(title);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }
}
