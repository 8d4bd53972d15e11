/*
 * Lets the user pick one currency from the list cached in SPUtil under "CurrencyList" and returns
 * it to the caller. The cached reply is parsed with Gson into CurrencyList items and shown in a
 * RecyclerView whose sticky headers group entries by the first letter of their code. Tapping an
 * item sets RESULT_OK with that item as the "currency" extra and finishes; the back button and
 * swipe finish without setting a result.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.model.CurrencyList;
import com.velnobex.utils.SPUtil;
import com.velnobex.views.stick.AnimalsAdapter2;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyListActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private ImageView ivBack;//返回
    private TextView tvTitle;//标题
    private RecyclerView rvList;

    /**
     * Stays null when nothing is cached or the cached reply is not marked success.
     */
    private ArrayList<CurrencyList> currencyLists;//货币列表

    private CurrencyHeadersAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_list);
        init();

    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        tvTitle = findViewById(R.id.tvHeader_Title);

        rvList = findViewById(R.id.rvCurrencyList);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Only the cached list is read; nothing is fetched here.
        if (SPUtil.contains(this, "CurrencyList")) {
            try {
                JSONObject json = new JSONObject(SPUtil.get(this, "CurrencyList", "{\"success\": \"1\", \"result\": [{\"curno\": \"AED\", \"curnm\": \"阿联酋迪拉姆\"}]}"));
                if (json.getString("success").equals("1")) {
                    Gson gson = new Gson();
                    // The result array is mapped through a TypeToken because the element type of
                    // List is erased at runtime.
                    currencyLists = gson.fromJson(json.optString("result"), new TypeToken<List<CurrencyList>>(){}.getType());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mAdapter = new CurrencyHeadersAdapter();
        mAdapter.setItems(currencyLists);
        rvList.setAdapter(mAdapter);

        // The decoration draws headers from getHeaderId and onBindHeaderViewHolder; it is final so
        // the observer below can use it.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        rvList.addItemDecoration(headersDecor);


        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(rvList, headersDecor);
        // Header taps are consumed with no action.
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
            }
        });
        rvList.addOnItemTouchListener(touchListener);


        // The click position is used directly with getItem to find the chosen entry.
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The receiving activity reads this extra with getParcelableExtra.
                intent.putExtra("currency", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // The decoration caches header views, so invalidating them on change keeps headers in step
        // with new items.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });


        tvTitle.setText("货币列表");

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                CurrencyListActivity.this.finish();
                break;
        }
    }


    /**
     * Feeds both the item rows and the sticky header decoration; items and headers bind from
     * getItem(position).
     */
    private class CurrencyHeadersAdapter extends AnimalsAdapter2<CurrencyListViewHolder> implements StickyRecyclerHeadersAdapter<CurrencyListHeaderViewHolder> {

        @Override
        public CurrencyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_currency_list_item, parent, false);
            return new CurrencyListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CurrencyListViewHolder holder, int position) {
            CurrencyList currencyList = getItem(position);
            holder.tvContent.setText(currencyList.toString());
        }

        @Override
        public long getHeaderId(int position) {
            CurrencyList currencyList = getItem(position);
            // The header id is the char code of the first letter; for example, "AED" gives 'A' =
            // 65, so adjacent items starting with A share one header.
            return currencyList.getCurno().substring(0, 1).charAt(0);
        }

        @Override
        public CurrencyListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_currency_header_item, parent, false);
            return new CurrencyListHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(CurrencyListHeaderViewHolder holder, int position) {
            CurrencyList currencyList = getItem(position);
            // The title shows the same letter the header id was taken from.
            holder.tvTitle.setText(currencyList.getCurno().substring(0, 1));
        }
    }

    private class CurrencyListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        CurrencyListViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvSimple_content);
        }

    }

    private class CurrencyListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        CurrencyListHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvSimple_title);
        }
    }
}
