/*
 * Loads a list of discover entries from the server and shows it in a recycler list, with
 * pull-to-refresh and a tap-to-retry empty view. init binds the views and sends the first request.
 * The refresh gesture and a tap on the empty view both call onFound again. onFound signs its
 * parameters and enqueues the call; the callback then either fills the adapter or switches to the
 * empty view. The fields maxId and pages carry over between requests, and maxId is replaced by the
 * server's value after each success.
 */
package com.velnobex.ui.more;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.FoundAdapter;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.Found;
import com.velnobex.utils.MD5;
import com.velnobex.views.feature.FeatureLinearLayoutManager;
import com.velnobex.views.feature.FeaturedRecyclerView;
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

public class FoundActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout lyEmpty;
    private ProgressBar pbEmpty;
    private FeaturedRecyclerView rvList;
    private SwipeRefreshLayout refreshLayout;
    private FoundAdapter mAdapter;
    private ArrayList<Found> data;
    /**
     * Page number that is both sent and signed with each request; while it is 1, a success
     * replaces the adapter's list instead of appending to it.
     */
    private int pages = 1;
    /**
     * Starts at "0" and is overwritten by the maxId from each successful reply, so the next
     * refresh signs and sends the server's latest value.
     */
    private String maxId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        lyEmpty = findViewById(R.id.lyFound_empty);
        pbEmpty = findViewById(R.id.pbFound);
        rvList = findViewById(R.id.rvFound);
        refreshLayout = findViewById(R.id.swFound);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        tvTitle.setText("活动");
        rvList.setLayoutManager(new FeatureLinearLayoutManager(this));
        // Shows the spinner before the first request; onResponse and onFailure both turn it off
        // again.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onFound();
            }
        });
        onFound();

        ivBack.setOnClickListener(this);
        lyEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.lyFound_empty:
                // Shows the progress bar inside the empty view while the retry runs; both
                // callbacks hide it again.
                pbEmpty.setVisibility(View.VISIBLE);
                onFound();
                break;
        }
    }

    private void onFound() {
        // Request signature: MD5 of maxId, page, page count and the shared salt
        String sign = MD5.stringToMD5(maxId + this.pages + "100SIGN_SALT_PLACEHOLDER");
        Map<String, String> parmaes = new LinkedHashMap<>();
        parmaes.put("sign", sign);
        parmaes.put("page", pages + "");
        // The same "100" is also part of the signed string, so the page count here and in the
        // signature must change together.
        parmaes.put("pageCount", "100");
        parmaes.put("maxId", maxId);
        parmaes.put("action", "GetDiscover");

        Retrofit retrofit = HttpRetrofit.getStringRetrofit();
        HttpService service = retrofit.create(HttpService.class);
        // The call goes to the GetNews endpoint, and the action parameter selects GetDiscover;
        // enqueue runs it asynchronously and reports back through the callback below.
        Call<String> call = service.getString("GetNews", parmaes);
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
                    // Only a ret of "1" counts as success; any other value hides the list and
                    // toasts the server's msg, and a missing ret or msg throws JSONException into
                    // the catch below.
                    if (json.getString("ret").equals("1")) {
                        rvList.setVisibility(View.VISIBLE);
                        lyEmpty.setVisibility(View.GONE);

                        // Stored before the list is parsed, so the next request carries this maxId
                        // even if the list turns out to be empty.
                        maxId = json.getString("maxId");
                        Gson gson = new Gson();
                        // An absent list reads as an empty one.
                        data = gson.fromJson(json.optString("discoverInfoList", "[]"), new TypeToken<List<Found>>() {
                        }.getType());

                        // On page 1, the first success creates the adapter and later successes
                        // swap its list, so the RecyclerView keeps the same adapter; any other
                        // page appends to the current list.
                        if (pages == 1) {
                            if (mAdapter == null) {
                                mAdapter = new FoundAdapter(FoundActivity.this, data);
                                rvList.setAdapter(mAdapter);
                            } else {
                                mAdapter.setList(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mAdapter.getList().addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rvList.setVisibility(View.GONE);
                        lyEmpty.setVisibility(View.VISIBLE);
                        Toast.makeText(FoundActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON shows the empty view, as a failure does.
                    onFailure(call, e);
                }
                // Runs after the success, server-error and parse-error paths alike; after a parse
                // error, onFailure has already done the same.
                pbEmpty.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any failure hides the list and shows the empty view, which the user can tap to
                // retry.
                rvList.setVisibility(View.GONE);
                lyEmpty.setVisibility(View.VISIBLE);
                pbEmpty.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
