/*
 * Lists the stored recurring records and sends the user to CirculationAddActivity to add or edit
 * them. onResume reloads the data from CirculationInfo every time the screen returns, creating the
 * adapter and its listener on first use and only swapping the data afterwards, and switches
 * between the list and the empty layout. A tap opens the record with flag update, a long press
 * asks to delete it, and the header plus icon opens CirculationAddActivity with flag add.
 */
package com.velnobex.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.CirculationAdapter;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Circulation;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

public class CirculationActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private LinearLayout lyEmpty;

    /**
     * Shared by the tap handler and onClick, and replaced before every startActivity.
     */
    private Intent intent;
    /**
     * Recreated in onResume and in the delete callback before each use.
     */
    private CirculationInfo circulationInfo;
    private CirculationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulation);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivHeader_Back);
        ivAdd = findViewById(R.id.ivHeader_more);
        tvTitle = findViewById(R.id.tvHeader_Title);
        recyclerView = findViewById(R.id.rvCirculation);
        lyEmpty = findViewById(R.id.lyCirculation_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText("周期账");
        ivAdd.setImageResource(R.drawable.ic_add_white_24dp);
        ivAdd.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    /**
     * Loading here rather than in onCreate makes records added or edited in CirculationAddActivity
     * show when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        circulationInfo = new CirculationInfo(this);
        if (circulationInfo.hasData()) {
            recyclerView.setVisibility(View.VISIBLE);
            lyEmpty.setVisibility(View.GONE);
            // The adapter and its listener are set up only once; later resumes just hand it a
            // fresh list.
            if (mAdapter == null) {
                mAdapter = new CirculationAdapter(this, R.layout.simple_circulation_item, circulationInfo.getCirculation());
                recyclerView.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Circulation>() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Circulation data, int position) {
                        intent = new Intent(CirculationActivity.this, CirculationAddActivity.class);
                        // The tapped Circulation is sent with flag update, while the plus icon
                        // sends flag add and no data.
                        intent.putExtra("data", data);
                        intent.putExtra("flag", "update");
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Circulation data, int position) {
                        // Returning true consumes the long press, so the tap that edits does not
                        // also fire.
                        showDelete(position, data);
                        return true;
                    }
                });
            } else {
                // The whole list is replaced, so every row is redrawn rather than diffed.
                mAdapter.setmDatas(circulationInfo.getCirculation());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // With no stored records the list is hidden and the empty layout shown, whether or not
            // an adapter already exists.
            recyclerView.setVisibility(View.GONE);
            lyEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position and circulation are captured at the long press; confirming deletes the record from
     * storage first, then removes the same position from the adapter's list.
     */
    private void showDelete(final int position, final Circulation circulation) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除记录");
        // A null listener makes Cancel simply dismiss the dialog.
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                circulationInfo = new CirculationInfo(CirculationActivity.this);
                circulationInfo.deleteData(circulation);

                // Removing by position with notifyItemRemoved animates just that row instead of
                // reloading from the database.
                mAdapter.getDatas().remove(position);
                mAdapter.notifyItemRemoved(position);
                // Deleting the last record shows the empty view.
                if (mAdapter.getDatas().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    lyEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
        // The back key also dismisses the dialog without deleting.
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            // The header's more icon, set to a plus in init, opens a blank form with flag add.
            case R.id.ivHeader_more:
                intent = new Intent(this, CirculationAddActivity.class);
                intent.putExtra("flag", "add");
                startActivity(intent);
                break;
        }
    }

}
