/*
 * Converts an amount typed in etMoney from a base currency into three target currencies shown in a
 * RecyclerView. The list starts with three fixed rates. getCurrency requests live rates on OkHttp
 * threads, and each successful reply replaces one slot and then refreshes the adapter on the main
 * thread through runnable and handler. Tapping a row or the base row opens CurrencyListActivity,
 * and onActivityResult uses the request code to tell a base change (100) from a slot change (0 to
 * 2). The currency list itself is fetched by getAllCurrency and cached in SPUtil.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.CurrencyAdapter;
import com.velnobex.model.Currency;
import com.velnobex.model.CurrencyList;
import com.velnobex.utils.SPUtil;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private ImageView ivBack;//返回
    private TextView tvTitle;//标题
    private RecyclerView rvList;

    private Intent intent;

    /**
     * Holds exactly three entries; the index is the slot passed to getCurrency and also the row
     * position used as a request code.
     */
    private ArrayList<Currency> currencies;//汇率数据
    /**
     * Filled from the cache on the first tap of the base row, or from the reply in getAllCurrency.
     */
    private ArrayList<CurrencyList> currencyLists;//货币列表

    private LinearLayout lyMain;
    private TextView tvMain;
    private EditText etMoney;
    private CurrencyAdapter mAdapter;

    /**
     * Base currency for every rate request; replaced when a base is picked in onActivityResult.
     */
    private String startCurrency = "CNY";
    /**
     * Default targets for slots 0, 1 and 2; these fields are never changed, even after a slot is
     * given another currency.
     */
    private String targetCurrency1 = "USD";
    private String targetCurrency2 = "EUR";
    private String targetCurrency3 = "HKD";


    /**
     * Runs on a new thread only to post message 0; the handler does the UI work.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hands the shared list back to the adapter before redrawing all rows.
            mAdapter.setmDatas(currencies);
            mAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        init();

    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);
        rvList = findViewById(R.id.rvCurrency);
        lyMain = findViewById(R.id.lyCurrency_main);
        rvList = findViewById(R.id.rvCurrency);
        tvMain = findViewById(R.id.tvCurrency_main);
        etMoney = findViewById(R.id.etCurrency_money);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        currencies = new ArrayList<>();
        //美元
        Currency cUSD = new Currency();
        cUSD.setCurno("USD");
        cUSD.setCurnm("美元");
        cUSD.setRate(0.145524);
        currencies.add(cUSD);
        //欧元
        Currency cEUR = new Currency();
        cEUR.setCurno("EUR");
        cEUR.setCurnm("欧元");
        cEUR.setRate(0.137666);
        currencies.add(cEUR);
        //港元
        Currency cHKD = new Currency();
        cHKD.setCurno("HKD");
        cHKD.setCurnm("港币");
        cHKD.setRate(1.128833);
        currencies.add(cHKD);

        // Started before mAdapter exists; replies that arrive earlier still update currencies but
        // skip the refresh.
        getCurrency(startCurrency, targetCurrency1, 0);
        getCurrency(startCurrency, targetCurrency2, 1);
        getCurrency(startCurrency, targetCurrency3, 2);

        // The last argument is the starting amount, so rows show the rate for 1 unit until
        // something is typed.
        mAdapter = new CurrencyAdapter(this, R.layout.simple_currency_item, currencies, 1.0);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Currency>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Currency currency, int position) {
                intent = new Intent(CurrencyActivity.this, CurrencyListActivity.class);
                // The row position doubles as the request code, so the chosen currency goes back
                // to that slot in onActivityResult.
                startActivityForResult(intent, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Currency currency, int position) {
                return false;
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses only non-empty text that does not start with "."; for example, "12.5"
                // sets money to 12.5, while ".5" or cleared text leaves the previous amount in
                // place.
                if (s.length() > 0 && !s.toString().substring(0, 1).equals(".")) {
                    double money = Double.parseDouble(s.toString());
                    mAdapter.setMoney(money);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        tvTitle.setText("货币");

        ivBack.setOnClickListener(this);
        lyMain.setOnClickListener(this);

        // The currency list is fetched until a successful reply is stored in SPUtil under
        // "CurrencyList", and then read from there.
        if (!SPUtil.contains(this, "CurrencyList")) {
            getAllCurrency();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                CurrencyActivity.this.finish();
                break;
            case R.id.lyCurrency_main:
                // Without a cached list, the tap does nothing.
                if (SPUtil.contains(this, "CurrencyList")) {
                    // The cache is parsed at most once per activity; later taps reuse
                    // currencyLists.
                    if (currencyLists == null) {
                        try {
                            JSONObject json = new JSONObject(SPUtil.get(this, "CurrencyList", "{\"success\": \"1\", \"result\": [{\"curno\": \"AED\", \"curnm\": \"阿联酋迪拉姆\"}]}"));
                            if (json.getString("success").equals("1")) {
                                Gson gson = new Gson();
                                currencyLists = gson.fromJson(json.optString("result"), new TypeToken<List<CurrencyList>>() {
                                }.getType());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    intent = new Intent(CurrencyActivity.this, CurrencyListActivity.class);
                    // Request code 100 marks a base change in onActivityResult.
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    private void getAllCurrency() {

        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The base URL can be overridden with the velnobex.rateListUrl system property; the query
        // asks for the currency list.
        Request request = new Request.Builder()
                .url(System.getProperty("velnobex.rateListUrl", "http://api.k780.com:88/") + "?app=finance.rate_curlist&appkey=YOUR_APPKEY&sign=YOUR_SIGN")
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread; the body can be read only once, so the string is kept
                // for both caching and parsing.
                String respone = response.body().string();
                Log.d("Currency", respone);

                try {
                    JSONObject json = new JSONObject(respone);
                    if (json.getString("success").equals("1")) {
                        //存起来
                        // Only a successful reply is stored, so after an error reply the list is
                        // fetched again next time.
                        SPUtil.put(CurrencyActivity.this, "CurrencyList", respone);
                        Gson gson =new Gson();

                        // result is a JSON array whose entries are mapped to CurrencyList objects.
                        currencyLists = gson.fromJson(json.optString("result"), new TypeToken<List<CurrencyList>>() {}.getType());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Requests the rate from source to target and stores it at index slot of currencies; slot must
     * be 0, 1 or 2 because set needs an existing index. Replies can arrive in any order, but each
     * writes only its own slot.
     */
    private void getCurrency(String source, String target, final int slot) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The velnobex.rateUrl system property overrides the base URL; source and target are
        // joined into the query as given.
        Request request = new Request.Builder()
                .url(System.getProperty("velnobex.rateUrl", "https://sapi.k780.com/") + "?app=finance.rate&scur=" + source + "&tcur=" + target + "&appkey=YOUR_APPKEY&sign=YOUR_SIGN")
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respone = response.body().string();
                Log.d("C", respone);

                try {
                    JSONObject jsonObject = new JSONObject(respone);
                    if (jsonObject.getString("success").equals("1")) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        Currency currency = new Currency();
                        currency.setCurno(resultJson.getString("tcur"));
                        String nm = resultJson.getString("ratenm");
                        // Keeps the text after the last "/", so "A/B" becomes "B"; without a
                        // slash, lastIndexOf gives -1 and the whole name is kept.
                        nm = nm.substring(nm.lastIndexOf("/") + 1);
                        currency.setCurnm(nm);
                        currency.setRate(Double.parseDouble(resultJson.getString("rate")));
                        // This list is written from an OkHttp thread while the UI can read it.
                        // Only that slot changes and the list size stays 3.
                        currencies.set(slot, currency);


                        if (mAdapter != null) {
                            // The UI refresh is posted through the handler rather than done on
                            // this thread.
                            new Thread(runnable).start();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the list screen without a pick gives no RESULT_OK, so nothing changes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // Parcelable written by CurrencyListActivity under "currency".
                    CurrencyList c = data.getParcelableExtra("currency");
                    tvMain.setText(c.toString());
                    startCurrency = c.getCurno();
                    // Changing the base currency refetches all three slots against their default
                    // targets in the targetCurrency fields, not any targets the user picked before.
                    getCurrency(startCurrency, targetCurrency1, 0);
                    getCurrency(startCurrency, targetCurrency2, 1);
                    getCurrency(startCurrency, targetCurrency3, 2);
                }

                break;
            case 0:
                if (data != null) {
                    CurrencyList c = data.getParcelableExtra("currency");
                    // Slot 0 gets the chosen target against the current base; for example, picking
                    // JPY with base CNY requests CNY to JPY and overwrites the first row when the
                    // reply arrives.
                    getCurrency(startCurrency, c.getCurno(), 0);
                }

                break;
            case 1:
                if (data != null) {
                    CurrencyList c = data.getParcelableExtra("currency");
                    getCurrency(startCurrency, c.getCurno(), 1);
                }

                break;
            case 2:
                if (data != null) {
                    CurrencyList c = data.getParcelableExtra("currency");
                    getCurrency(startCurrency, c.getCurno(), 2);
                }

                break;

        }
    }
}
