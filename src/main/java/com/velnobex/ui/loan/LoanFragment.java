/*
 * Shows a pull-to-refresh list of loan products fetched from a server, narrowed by amount,
 * category, term and sort order picked from four drop-down popups. Each popup pick writes a code
 * into one of loanOp, kind, dateOp or rateOp, resets page and maxId, and calls onData, which signs
 * and sends the request and feeds the reply into LoanAdapter. The server's maxId is kept and sent
 * back on the next call; a page 1 reply replaces the list, while other pages append to it. The
 * refresh spinner, progress bar and error frame are switched by the reply callbacks. Every filter
 * entry is a "label,code" string split at its first comma.
 */
package com.velnobex.ui.loan;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 贷款列表
 */
public class LoanFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key for the category code that the screen opens with.
     */
    private static final String ARG_KIND = "param";
    private static final String TAG = "LoanFragment";
    private RecyclerView rlLoan;
    private TextView tvLines, tvClassify, tvDate, tvRate;
    // rateIndex is -1 until an order is picked, so the order popup marks no row before that.
    private int linesIndex = 0, classifyIndex = 0, dateIndex = 0, rateIndex = -1;
    private String kind = "0";//贷款分类
    /**
     * Requested page; every filter change, pull-to-refresh and retry sets it back to 1, and page 1
     * decides whether a reply replaces or appends.
     */
    private int page = 1;
    private String loanOp = "0";
    private String dateOp = "0";
    /**
     * Sent as "0" for a fresh load, then replaced by the server's maxId after each successful
     * reply and sent on the next request.
     */
    private String maxId = "0";
    /**
     * Never sent to the server; it only picks the local sort in onData, and "0" matches neither
     * sort case, so server order is kept.
     */
    private String rateOp = "0";
    private SwipeRefreshLayout refreshLayout;
    private LoanAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    /**
     * Holds only the latest request, since each onData call overwrites it, so onDestroy cancels
     * just that one.
     */
    private Call<String> call;

    /**
     * Example: newInstance("6") opens on the 大额贷 category, because init matches the code against
     * the category list and highlights that label.
     */
    public static LoanFragment newInstance(String kind) {
        LoanFragment fragment = new LoanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This replaces the default "0" before onCreateView runs, which matters because init
            // both sends kind and looks up its label.
            kind = getArguments().getString(ARG_KIND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        tvLines = view.findViewById(R.id.tvLoan_money);
        tvClassify = view.findViewById(R.id.tvLoan_classify);
        tvDate = view.findViewById(R.id.tvLoan_date);
        tvRate = view.findViewById(R.id.tvLoan_rate);
        frameLayout = view.findViewById(R.id.flLoan_error);
        progressBar = view.findViewById(R.id.pbLoan);
        rlLoan = view.findViewById(R.id.rlLoan);
        refreshLayout = view.findViewById(R.id.svLoan);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        rlLoan.setLayoutManager(linearLayoutManager);
        //设置动画
        rlLoan.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setColorSchemeColors(Color.parseColor("#26a0f8"));
        // The spinner is turned on at creation, and onData below loads page 1 and turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                maxId = "0";
                onData();
            }
        });
        // The first request already carries the kind set in onCreate; the label lookup below only
        // changes what is shown.
        onData();
        // Example: kind "5" matches the row "购车贷款,5", whose comma sits at index 4 and whose code
        // after it is "5", so classifyIndex becomes 4 and the label reads 购车贷款. A code with no
        // matching row leaves the defaults.
        if (!kind.equals("0")) {
            List<String> list = getClassifyData();
            for (int i = 0; i < list.size(); i++) {
                int comma = list.get(i).indexOf(",");
                if (list.get(i).substring(comma + 1).equals(kind)) {
                    classifyIndex = i;
                    tvClassify.setText(list.get(i).substring(0, comma));
                    tvClassify.setTextColor(Color.parseColor("#26a0f8"));
                }
            }
        }
        frameLayout.setOnClickListener(this);
        tvLines.setOnClickListener(this);
        tvClassify.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    //金额
    private void linesOnclick(View view) {
        // All four labels are reset first so only the tapped one is blue; it stays blue after the
        // popup closes because the dismiss listener does nothing.
        defaultText();
        tvLines.setTextColor(Color.parseColor("#26a0f8"));
        // filterType 1 routes the picked row into loanOp, and linesIndex marks the current row in
        // the popup.
        showPopupWindow(getLinesData(), view, linesIndex, false, 1, "");
    }

    //分类
    private void classifyOnclick(View view) {
        defaultText();
        tvClassify.setTextColor(Color.parseColor("#26a0f8"));
        // filterType 2 routes the pick into kind, the same field the retry and the opening
        // argument set.
        showPopupWindow(getClassifyData(), view, classifyIndex, false, 2, "");
    }

    //日期
    private void dateOnclick(View view) {
        defaultText();
        tvDate.setTextColor(Color.parseColor("#26a0f8"));
        // filterType 3 routes the pick into dateOp, which the retry leaves untouched.
        showPopupWindow(getDateData(), view, dateIndex, false, 3, "");
    }

    //排序
    private void rateOnclick(View view) {
        defaultText();
        tvRate.setTextColor(Color.parseColor("#26a0f8"));
        // filterType 4 routes the pick into rateOp, which only changes the local sort.
        showPopupWindow(getRateData(), view, rateIndex, false, 4, "");
    }

    /**
     * The code after the comma goes into loanOp as written, for example "0.2" for the second row;
     * each call builds a new list.
     */
    private ArrayList<String> getLinesData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("额度不限,0");
        list.add("最高2000,0.2");
        list.add("最高1万,1");
        list.add("最高5万,5");
        list.add("最高15万,10");
        list.add("最高20万,20");
        list.add("最高50万,50");
        list.add("最高100万,100");
        return list;
    }

    /**
     * Row positions double as classifyIndex, so the order here must stay in step with the lookup
     * in init and with the retry's reset to 0, the all-categories row.
     */
    private ArrayList<String> getClassifyData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部贷款分类,0");
        list.add("低息贷,2");
        list.add("小额速贷,1");
        list.add("大额贷,6");
        list.add("购车贷款,5");
        list.add("热门专区,7");
        list.add("新品专区,8");
        list.add("极速放款,9");
        return list;
    }

    /**
     * Codes are sent as dateOp exactly as written; they do not follow row order, so a position
     * cannot stand in for a code.
     */
    private ArrayList<String> getDateData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("时间不限,0");
        list.add("1个月,2");
        list.add("3个月,1");
        list.add("6个月,6");
        list.add("12个月,12");
        list.add("18个月,18");
        list.add("24个月,24");
        list.add("36个月,36");
        return list;
    }

    /**
     * These codes are the rateOp cases in onData's sort switch, so a new row needs a matching case
     * there.
     */
    private ArrayList<String> getRateData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("从低到高,1");
        list.add("从高到低,2");
        return list;
    }

    private void defaultText() {
        tvClassify.setTextColor(Color.parseColor("#333333"));
        tvLines.setTextColor(Color.parseColor("#333333"));
        tvDate.setTextColor(Color.parseColor("#333333"));
        tvRate.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        // Only the four labels and the error frame are registered in init, so these cases cover
        // every click this listener gets.
        switch (v.getId()) {
            case R.id.tvLoan_money:
                linesOnclick(v);
                break;
            case R.id.tvLoan_classify:
                classifyOnclick(v);
                break;
            case R.id.tvLoan_date:
                dateOnclick(v);
                break;
            case R.id.tvLoan_rate:
                rateOnclick(v);
                break;
            case R.id.flLoan_error:
                // A retry reloads page 1 with kind and loanOp reset to "0", and their labels and
                // popup selections reset with them. dateOp and rateOp keep their current values.
                progressBar.setVisibility(View.VISIBLE);
                page = 1;
                maxId = "0";
                kind = "0";
                loanOp = "0";
                linesIndex = 0;
                classifyIndex = 0;
                tvLines.setText("额度");
                tvClassify.setText("分类");
                onData();
                break;
        }
    }

    private void onData() {
        // The signature is MD5 of dateOp, kind, loanOp, maxId and page joined in that order plus a
        // fixed suffix; a first load with all defaults hashes "00001" followed by the suffix.
        // rateOp is neither signed nor sent.
        String sign = MD5.stringToMD5(dateOp + kind + loanOp + maxId + page + "SIGN_SALT_PLACEHOLDER");
        // LinkedHashMap keeps the fields in the order they are put; "key" is sent empty and
        // pageCount is fixed at 100.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sign", sign);
        map.put("loanOp", loanOp);
        map.put("key", "");
        map.put("kind", kind);
        map.put("dateOp", dateOp);
        map.put("pageCount", "100");
        map.put("maxId", maxId);
        map.put("page", page + "");
        map.put("action", "GetProductList");
        // enqueue returns at once, and Retrofit delivers the callback on the main thread, so the
        // views below can be touched directly.
        call = HttpRetrofit.getStringRetrofit().create(HttpService.class).getString("GetProduct", map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A reply with an error status has a null body; it counts as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Loan", response.body());
                try {
                    JSONObject jsObj = new JSONObject(response.body());
                    // Any ret other than "1" only shows the server's msg as a toast and leaves the
                    // list and error frame as they were.
                    if (jsObj.getString("ret").equals("1")) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        maxId = jsObj.getString("maxId");
                        // An absent productInfoList reads as an empty list.
                        ArrayList<Loan> list = new Gson().fromJson(jsObj.optString("productInfoList", "[]"), new TypeToken<List<Loan>>() {}.getType());
                        // An empty page 1 empties the list, so an empty filter result shows no
                        // items; an empty later page leaves the adapter contents untouched.
                        if (list.size() > 0 || page == 1) {
                            // Sorting covers only the items in this reply; on an appended page
                            // they are ordered among themselves and not merged with earlier rows.
                            // Rates are compared as numbers through Double.valueOf.
                            switch (rateOp) {
                                case "1":
                                    Collections.sort(list, new Comparator<Loan>() {
                                        @Override
                                        public int compare(Loan first, Loan second) {
                                            return Double.valueOf(first.getRate()).compareTo(Double.valueOf(second.getRate()));
                                        }
                                    });
                                    break;
                                case "2":
                                    Collections.sort(list, new Comparator<Loan>() {
                                        @Override
                                        public int compare(Loan first, Loan second) {
                                            return Double.valueOf(second.getRate()).compareTo(Double.valueOf(first.getRate()));
                                        }
                                    });
                                    break;
                            }
                            if (page == 1) {
                                // The first page 1 reply creates the adapter and attaches it;
                                // later page 1 replies swap in the new list.
                                if (adapter == null) {
                                    adapter = new LoanAdapter(getActivity(), list);
                                    rlLoan.setAdapter(adapter);
                                } else {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // New items go into the list the adapter already holds, and the
                                // whole list is then redrawn.
                                for (Loan l : list) {
                                    adapter.getList().add(l);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), jsObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON is shown like a network failure.
                    onFailure(call, e);
                }
                // The spinner is stopped on both success and server error.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // On a network failure the error frame is shown over the list. Tapping it reloads
                // the list, and the retry's progress bar stops here.
                frameLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is gone finds no activity, so the request in flight
        // is cancelled.
        call.cancel();
    }

    /**
     * 弹框方法
     */
    private void showPopupWindow(final ArrayList<String> data, View view, final int index, boolean isBank, final int filterType, String bank) {
        // A new popup is built on every tap, so its rows always reflect the current index passed
        // in.
        final PopupWindow popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bank_classify, refreshLayout, false);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the popup without a pick,
        // leaving every filter unchanged.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RecyclerView recyclerView = contentView.findViewById(R.id.rvSimple);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final PopupAdapter adapter = new PopupAdapter(getActivity(), data, index, isBank, bank);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: tapping "最高5万,5" in the amount popup sets the label to 最高5万 and loanOp
                // to "5".
                String name = data.get(position);
                int comma = name.indexOf(",");
                switch (filterType) {
                    case 1:
                        linesIndex = position;
                        tvLines.setText(name.substring(0, comma));
                        loanOp = name.substring(comma + 1);
                        break;
                    case 2:
                        classifyIndex = position;
                        tvClassify.setText(name.substring(0, comma));
                        kind = name.substring(comma + 1);
                        break;
                    case 3:
                        dateIndex = position;
                        tvDate.setText(name.substring(0, comma));
                        dateOp = name.substring(comma + 1);
                        break;
                    case 4:
                        rateIndex = position;
                        tvRate.setText(name.substring(0, comma));
                        rateOp = name.substring(comma + 1);
                        break;
                }
                // Any pick, even the row already chosen, restarts from page 1 and sends a new
                // request before the popup closes.
                page = 1;
                maxId = "0";
                onData();
                popupWindow.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //这里需要注意一下，给popupwindow设置背景，而不是布局
        popupWindow.setBackgroundDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getActivity().getDrawable(R.drawable.shape_popupwindow) : getResources().getDrawable(R.drawable.shape_popupwindow));
        //这里是popupwindow 取消的回调方法。
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The popup opens just below the tapped label.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Rows are coloured either by matching selectedName (bank mode) or by position; every call in
     * this class passes false and an empty name, so position mode is the one used here.
     */
    private class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupHolder> {
        /**
         * Every entry must contain a comma, since otherwise indexOf returns -1 and substring(0,
         * -1) throws in onBindViewHolder.
         */
        private List<String> datas;
        private Context context;
        private int index;
        private boolean isBank;
        private String selectedName;

        /**
         * This must be set before rows are created, because onCreateViewHolder reads the listener
         * once per holder; showPopupWindow sets it right after setAdapter, before any layout pass.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        private OnItemClickListener mOnItemClickListener;

        PopupAdapter(Context context, List<String> datas, int index, boolean isBank, String selectedName) {
            this.context = context;
            this.datas = datas;
            this.index = index;
            this.isBank = isBank;
            this.selectedName = selectedName;
        }

        @Override
        public PopupAdapter.PopupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final PopupAdapter.PopupHolder holder = new PopupAdapter.PopupHolder(LayoutInflater.from(context).inflate(R.layout.simple_popup_text_list, parent, false));
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is the row's index in datas, which onItemClick uses
                        // to read the picked entry.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, position);

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {//长按
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(PopupAdapter.PopupHolder holder, int position) {
            String name = datas.get(position);
            int comma = name.indexOf(",");
            holder.tvText.setText(name.substring(0, comma));
            if (isBank) {
                // Bank mode compares the whole entry, code included, with selectedName.
                if (name.equals(selectedName)) {
                    holder.tvText.setTextColor(Color.parseColor("#26a0f8"));
                } else {
                    holder.tvText.setTextColor(Color.parseColor("#333333"));
                }

            } else {
                // In index mode, the selected row is coloured. Rows that are not selected are
                // always reset to the default colour, which matters because row views are reused.
                if (position == index) {
                    holder.tvText.setTextColor(Color.parseColor("#26a0f8"));
                } else {
                    holder.tvText.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class PopupHolder extends RecyclerView.ViewHolder {
            /**
             * The single text view that shows the label part of an entry.
             */
            TextView tvText;

            PopupHolder(View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.tvSimple);
            }
        }
    }
}
