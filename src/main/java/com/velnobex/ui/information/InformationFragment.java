/*
 * Shows a list of news items fetched from a server, with pull-to-refresh and swipe-to-dismiss
 * rows. initView wires the views and starts the first load; pull-to-refresh, a tap on the title
 * and a tap on the empty view each reset pages to 1 and call getInformation again. getInformation
 * signs the request parameters, enqueues a Retrofit call kept in the call field, and on success
 * either replaces or appends to the adapter's list depending on pages. It also stores the reply's
 * maxId for the next request. On failure the list is hidden and the empty view takes its place.
 */
package com.velnobex.ui.information;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.InformationAdapter;
import com.velnobex.adapter.InformationAdapter.IViewHolder;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.Information;
import com.velnobex.ui.main.MainFragment;
import com.velnobex.utils.MD5;
import com.velnobex.views.ENLoadingView;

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

public class InformationFragment extends Fragment {
    private static final String TAG = MainFragment.class.getSimpleName();
    private ArrayList<Information> list;
    /**
     * Sent as the uId parameter and folded into the signature; nothing shown here changes it from
     * "0".
     */
    private String uId = "0";
    /**
     * Page number sent to the server; 1 makes a reply replace the adapter's rows, any other value
     * makes it append them.
     */
    private int pages = 1;
    /**
     * Starts at "0" and is replaced by the maxId of every successful reply, so each later request
     * sends back the value the server last returned, both as a parameter and inside the signature.
     */
    private String maxId = "0";
    private InformationAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvTitle;
    private RecyclerView rlInformation;
    private LinearLayout lyEmpty;
    private ENLoadingView progressBar;
    /**
     * Each getInformation call overwrites this field, so onDestroyView can cancel only the most
     * recent request.
     */
    private Call<String> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        Log.d(TAG, "onCreateView: ");
        // initView also fires the first request, so loading starts as soon as the view exists.
        initView(view);

        return view;
    }

    /**
     * A reply that comes after the screen is gone finds no activity, so the request in flight is
     * cancelled with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        call.cancel();
    }

    private void initView(View view) {
        rlInformation = view.findViewById(R.id.rlInformation);
        lyEmpty = view.findViewById(R.id.lyInformation_empty);
        progressBar = view.findViewById(R.id.pbInformation);
        tvTitle = view.findViewById(R.id.tvInformation);
        refreshLayout = view.findViewById(R.id.swRefresh_information);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        rlInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlInformation.setItemAnimator(new DefaultItemAnimator());
        // The spinner is turned on before the first request and is turned off again in onResponse
        // or onFailure.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes the reply replace the current rows instead of
                // adding to them.
                pages = 1;
                getInformation();
            }
        });
        getInformation();

        // No drag directions (0) and swipes in both directions; only the foreground lySwipe moves,
        // uncovering the rlBack layer behind it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false rejects every move, so rows cannot be reordered.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // The row is removed only from the adapter's list and no request is sent,
                        // so the next page-1 load, which replaces the list, can bring it back.
                        mAdapter.getList().remove(viewHolder.getAdapterPosition());
                        mAdapter.notifyItemRemoved((viewHolder.getAdapterPosition()));
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Resets the foreground's translation and hides both remove hints, so a
                        // recycled holder does not keep a half-swiped look.
                        getDefaultUIUtil().clearView(((IViewHolder) viewHolder).lySwipe);
                        ((IViewHolder) viewHolder).textViewRemove.setVisibility(View.GONE);
                        ((IViewHolder) viewHolder).imageViewRemove.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        if (viewHolder != null) {
                            final View lySwipe = ((IViewHolder) viewHolder).lySwipe;
                            // The selection effect is applied to the foreground layer rather than
                            // the whole item, matching what onChildDraw moves.
                            getDefaultUIUtil().onSelected(lySwipe);
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        final View lySwipe = ((IViewHolder) viewHolder).lySwipe;
                        // Only lySwipe is shifted by dX; the background stays in place and shows
                        // the hint picked below.
                        getDefaultUIUtil().onDraw(c, recyclerView, lySwipe, dX, dY, actionState, isCurrentlyActive);
                        // Swiping right shows the remove icon, swiping left shows the remove text
                        if (dX > 0) {
                            ((IViewHolder) viewHolder).rlBack.setBackgroundResource(R.color.colorAccent);
                            ((IViewHolder) viewHolder).imageViewRemove.setVisibility(View.VISIBLE);
                            ((IViewHolder) viewHolder).textViewRemove.setVisibility(View.GONE);
                        }
                        // When dX is exactly 0 neither branch runs and the hints keep their last
                        // state until clearView hides them.
                        if (dX < 0) {
                            ((IViewHolder) viewHolder).rlBack.setBackgroundResource(R.color.colorAccent);
                            ((IViewHolder) viewHolder).imageViewRemove.setVisibility(View.GONE);
                            ((IViewHolder) viewHolder).textViewRemove.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        final View foregroundView = ((IViewHolder) viewHolder).lySwipe;
                        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
                    }
                });
        itemTouchHelper.attachToRecyclerView(rlInformation);
        lyEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Infor", "empty");
                // The refresh layout is hidden while the empty view is shown, so this loading view
                // is the only visible progress indicator.
                progressBar.show();
                pages = 1;
                getInformation();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setRefreshing(true);
                pages = 1;
                getInformation();
            }
        });
    }

    public void getInformation() {
        String key = "YOUR_SIGN_KEY";
        // The fields are joined in a fixed order before hashing; for example, maxId "0", page 1
        // and uId "0" give "011000" followed by the key. The page size "100" here must match the
        // pageCount parameter below.
        String sign = maxId + pages + "100" + uId + key;
        String act = "GetNewsList";
        sign = MD5.stringToMD5(sign);
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("page", "" + pages);
        param.put("pageCount", "100");
        param.put("uId", uId);
        param.put("maxId", maxId);
        param.put("sign", sign);
        param.put("action", act);
        Retrofit retrofit = HttpRetrofit.getStringRetrofit();
        HttpService client = retrofit.create(HttpService.class);
        // The call is kept in the field so that onDestroyView can cancel it.
        call = client.getString("GetNews", param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply with an error status has a null body; it counts as a failure.
                if (response.body() == null) {
                    // The callback's own onFailure is reused, so an error status ends in the same
                    // empty view as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.e(TAG, "onResponse: " + object.toString());

                    // A ret of "1" means success; any other value only shows the server's msg and
                    // leaves the screen as it was. A missing ret field throws JSONException and
                    // goes to the catch block.
                    if (object.getString("ret").equals("1")) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        // state 0: the loading view is still showing
                        if (progressBar.mCurrentState == 0) {
                            progressBar.hide();
                        }
                        lyEmpty.setVisibility(View.GONE);
                        // maxId is updated before the list is parsed, so it changes even when the
                        // list turns out to be empty.
                        maxId = object.getString("maxId");
                        Gson gson = new Gson();
                        // An absent list reads as an empty one. An empty list only raises a toast
                        // and leaves the adapter as it is, so a refresh that returns nothing keeps
                        // the old rows on screen.
                        list = gson.fromJson(object.optString("newsInfoList", "[]"), new TypeToken<List<Information>>() {
                        }.getType());
                        if (list.size() <= 0) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // The adapter is created on the first non-empty page-1 reply; later
                            // page-1 replies swap its list and redraw everything.
                            if (pages == 1) {
                                if (mAdapter == null) {
                                    mAdapter = new InformationAdapter(getActivity(), list);
                                    rlInformation.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setList(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Appending relies on an earlier page-1 reply having created
                                // mAdapter.
                                mAdapter.getList().addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON is shown like a network failure.
                    onFailure(call, e);
                }
                // Reached after success, after a server-side error and after the JSON catch block;
                // the early return above skips it, but onFailure has already stopped the spinner
                // on that path.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the list is hidden and the empty view is shown. Tapping the
                // empty view retries the request from page 1, and its loading view stops here.
                refreshLayout.setRefreshing(false);
                progressBar.hide();
                refreshLayout.setVisibility(View.GONE);
                lyEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
