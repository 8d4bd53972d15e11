/*
 * Fetches the list of loan product kinds once when the screen opens and shows it in a list.
 * Tapping a kind opens ToLoanDActivity with that kind's products and its name. init binds the
 * views, sets the title and calls getLoanList. The callback builds a new adapter and item listener
 * on success, and hides the progress bar after success, a non-success code, a parse error or a
 * failure. This screen has no retry or refresh.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.ToLoanAdapter2;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.ToLoan;
import com.velnobex.utils.MD5;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 贷款
 */

public class ToLoanActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvList;
    private ToLoanAdapter2 mAdapter;
    private ProgressBar progressBar;
    /**
     * Filled from each successful reply and handed to the adapter.
     */
    private ArrayList<ToLoan> toLoans;
    /**
     * Reused for every tap; it only holds the last intent built.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_loan);

        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        rvList = findViewById(R.id.lvToLoan);
        progressBar = findViewById(R.id.pbToLoan);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        tvTitle.setText("贷款");

        ivBack.setOnClickListener(this);
        getLoanList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }

    private void getLoanList() {
        // Request signature: MD5 of the shared salt
        String sign = MD5.stringToMD5("SIGN_SALT_PLACEHOLDER");
        Map<String, String> parmaes = new LinkedHashMap<>();
        parmaes.put("sign", sign);
        parmaes.put("action", "GetKindProductList");

        Retrofit retrofit = HttpRetrofit.getStringRetrofit();
        HttpService service = retrofit.create(HttpService.class);
        // The call goes to the GetProduct endpoint, and the action parameter selects
        // GetKindProductList.
        Call<String> call = service.getString("GetProduct", parmaes);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply with an error status has a null body; it counts as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Loan", response.body());
                try {

                    JSONObject json = new JSONObject(response.body());
                    // Only a ret of "1" fills the list; another value toasts the server's msg, and
                    // a missing field or bad JSON reaches the catch, which only logs, leaving the
                    // list empty.
                    if (json.getString("ret").equals("1")) {
                        Gson gson = new Gson();

                        // An absent list reads as an empty one.
                        toLoans = gson.fromJson(json.optString("productKindInfoList", "[]"), new TypeToken<List<ToLoan>>() {
                        }.getType());
                        // Each success builds a new adapter with the simple_to_loan_2 item layout
                        // and a new click listener.
                        mAdapter = new ToLoanAdapter2(ToLoanActivity.this, R.layout.simple_to_loan_2, toLoans);
                        rvList.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ToLoan>() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, ToLoan loanKind, int position) {
                                intent = new Intent(ToLoanActivity.this, ToLoanDActivity.class);
                                // ToLoanDActivity reads these back with
                                // getSerializableExtra("loan") and getStringExtra("title"), so the
                                // keys on both sides must match.
                                intent.putExtra("loan", loanKind.getProductInfoList());
                                intent.putExtra("title", loanKind.getKind());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ToLoan loanKind, int position) {
                                // Returning false leaves long presses unconsumed.
                                return false;
                            }
                        });
                    } else {
                        Toast.makeText(ToLoanActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the success, non-success and parse-error paths, so the spinner never
                // stays up after a reply.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only hides the spinner; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
