/*
 * Shows one page of category tiles in a four-column grid, lets the user pick one, and lets the
 * user add, rename or delete custom categories. Custom categories are stored through the pay or
 * the income database helper, chosen by type. The host passes type, page index, selection flags
 * and the tile list through newInstance, and onCreate reads them back. A tap either selects a tile
 * and reports it to the host, or opens showName, whose confirm button validates the name and hands
 * off to shortEdit or longEdit. Each edit rebuilds selected, reports a tile to the host and pushes
 * the list back into the adapter.
 */
package com.velnobex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.AccountCustom;
import com.velnobex.model.AddAccount;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddTopFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AddTopFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddTopFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes the values, and onCreate, which reads
     * them; both sides must use the same key.
     */
    private static final String ARG_SELECTED = "param";
    private static final String ARG_PAGE_INDEX = "flag";
    private static final String ARG_TYPE = "type";
    private static final String ARG_ADD = "addAccount";

    /**
     * One flag per tile position. The adapter shows image2 for a true flag and image1 otherwise.
     * The whole array is replaced after each edit and by notifyAdapter.
     */
    private boolean[] selected;
    /**
     * Sent back to the host with every reported tile, so the host can tell which page the tile
     * came from.
     */
    private int pageIndex;
    /**
     * Compared with "支出" to choose payInfo; any other value uses incomeInfo.
     */
    private String type;
    /**
     * The adapter holds this same list object. Edits change it in place and then hand it back
     * through setmDatas.
     */
    private ArrayList<AddAccount> addAccounts;

    /**
     * Set in onAttach and cleared in onDetach. The edit paths call it directly, so they rely on
     * the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;

    private RecyclerView recyclerView;
    private AddTopAdapter adapter;
    private AddAccountPayInfo payInfo;
    private AddAccountIncomeInfo incomeInfo;

    public AddTopFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment AddTopFragment.
     */
    public static AddTopFragment newInstance(String type, int pageIndex, boolean[] selected, ArrayList<AddAccount> addAccounts) {
        AddTopFragment fragment = new AddTopFragment();
        // The arguments Bundle survives fragment recreation, so onCreate reads the values from it
        // rather than from fields set here.
        Bundle args = new Bundle();
        args.putBooleanArray(ARG_SELECTED, selected);
        args.putInt(ARG_PAGE_INDEX, pageIndex);
        args.putString(ARG_TYPE, type);
        args.putParcelableArrayList(ARG_ADD,addAccounts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields keep their defaults: null, or 0 for pageIndex.
        if (getArguments() != null) {
            selected = getArguments().getBooleanArray(ARG_SELECTED);
            pageIndex = getArguments().getInt(ARG_PAGE_INDEX);
            type = getArguments().getString(ARG_TYPE);
            addAccounts = getArguments().getParcelableArrayList(ARG_ADD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_top, container, false);
        // The adapter only exists after initView runs. Until then, notifyAdapter only stores its
        // values.
        initView(v);
        return v;
    }

    private void initView(View v) {
        recyclerView = v.findViewById(R.id.rvAdd_top);
        // Both helpers are created here. type picks which one each edit uses, and notifyAdapter
        // may change type later.
        payInfo = new AddAccountPayInfo(getActivity());
        incomeInfo = new AddAccountIncomeInfo(getActivity());
        // Four columns, so a page of eight tiles fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));

        // The adapter receives the same list object that is held in addAccounts.
        adapter = new AddTopAdapter(getActivity(), R.layout.simple_add_account_item, addAccounts);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<AddAccount>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, AddAccount addAccount, int position) {
                // The "添加" tile with the account19 icon is the add placeholder. Tapping it opens
                // the dialog in add mode (dur 0) and does not select it.
                if (addAccount.getContent().equals("添加") && addAccount.getImage1() == R.mipmap.account19) {
                    showName(position, 0, addAccount);
                } else {
                    // Exactly one flag is set, the one for the tapped position. This assumes
                    // selected is at least as long as the list.
                    for (int i = 0; i < selected.length; i++) {
                        selected[i] = i == position;
                    }
                    // Redraw so every tile rechecks its flag, then tell the host which tile is now
                    // chosen.
                    adapter.notifyDataSetChanged();
                    onButtonPressed(addAccount, pageIndex);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, AddAccount addAccount, int position) {
                // Only tiles with the account20 icon, which the edit paths give to custom
                // categories, can be renamed or deleted by a long press. Returning false leaves
                // the long press unconsumed.
                if (addAccount.getImage1() == R.mipmap.account20) {
                    showName(position, 1, addAccount);
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds the name dialog in one of two modes chosen by dur. Mode 0 adds a new category at the
     * placeholder's position. Mode 1 renames or deletes the category given in account. The field
     * starts as "自定义" in add mode or as the current name in edit mode, with the cursor at the end.
     */
    private void showName(final int position, int dur, final AddAccount account) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dur == 0 ? "自定义类别" : "修改类别");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_edit, null, false);
        builder.setView(v);
        final EditText edit = v.findViewById(R.id.vEdit);
        edit.setText(dur == 0 ? "自定义" : account.getContent());
        edit.setSelection(edit.getText().length());
        builder.setNegativeButton(R.string.Cancel, null);
        // Only edit mode offers the neutral delete button.
        if (dur == 1) {
            builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tile is removed from the list and its row is deleted by id through the
                    // helper that matches type. The two branches do these steps in a different
                    // order but end in the same state.
                    if(type.equals("支出")){
                        addAccounts.remove(position);
                        payInfo.deleteData(account.getId());
                    }else{
                        incomeInfo.deleteData2(account.getId());
                        addAccounts.remove(position);
                    }

                    // The selection array is rebuilt to match the shrunk list, and the first item
                    // is selected and reported to the host. The adapter indexes selected by
                    // position, so its length must never fall below the list size.
                    selected = new boolean[addAccounts.size()];
                    for(int i = 0;i<addAccounts.size();i++){
                        selected[i] = i==0;
                    }
                    // The host is told that the first remaining tile is now the chosen one.
                    mListener.onFragmentInteraction(addAccounts.get(0), pageIndex);
                    adapter.setmDatas(addAccounts);
                    adapter.notifyDataSetChanged();

                }
            });
        }
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // length counts characters, so names of 1 to 4 characters pass. For example, "餐饮"
                // (2 characters) passes, while an empty field or a 5-character name shows the
                // range toast.
                if (edit.length() >= 1 && edit.length() < 5) {
                    // "其它" is refused on its own, before the duplicate check runs.
                    if (!edit.getText().toString().equals("其它")) {
                        // A name is a duplicate if it exactly matches a built-in title for this
                        // type or any stored custom title. Both loops run; each break only ends
                        // its own loop.
                        boolean duplicate = false;
                        if(type.equals("支出")){
                            ArrayList<AccountCustom> accountCustoms = payInfo.getAccountCustom();
                            for(String title : AccountConstants.getAccountTopPay()){
                                if(title.equals(edit.getText().toString())){
                                    duplicate = true;
                                    break;
                                }
                            }
                            for(AccountCustom custom : accountCustoms){
                                if(custom.getTitle().equals(edit.getText().toString())){
                                    duplicate = true;
                                    break;
                                }
                            }

                        }else{
                            ArrayList<AccountCustom> accountCustoms = incomeInfo.getAccountCustom2();
                            for(String title : AccountConstants.getAccountTopIncome()){
                                if(title.equals(edit.getText().toString())){
                                    duplicate = true;
                                    break;
                                }
                            }
                            for(AccountCustom custom : accountCustoms){
                                if(custom.getTitle().equals(edit.getText().toString())){
                                    duplicate = true;
                                    break;
                                }
                            }
                        }
                        if (!duplicate) {
                            // Add mode fills the placeholder's position. Edit mode rewrites the
                            // tapped category's row by its id.
                            if (dur == 0) {
                                //短按添加相关逻辑事件
                                shortEdit(edit, position);
                            } else {
                                //长按修改相关逻辑事件
                                longEdit(edit, position, account.getId());
                            }
                        }else {
                            ToastUtil.showShort(getActivity(),"不可输入重复的名称");
                        }
                    }else{
                        ToastUtil.showShort(getActivity(),"请输入非\"其它\"的名称");
                    }
                }else{
                    ToastUtil.showShort(getActivity(),"请输入1 ~ 4 大小之间的中英文");
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Renames the category with this id in the database, then puts a new tile with the new name at
     * position and reselects it.
     */
    private void longEdit(EditText edit, int position, int id) {

        // The replacement tile keeps the category's id; income tiles use income_sel_1_5 as in
        // shortEdit.
        AddAccount addAccount = new AddAccount();
        // Only the title is set on custom; the update call receives the id as a separate argument.
        AccountCustom custom = new AccountCustom();
        custom.setTitle(edit.getText().toString());
        if(type.equals("支出")){
            payInfo.updateData(custom,id);
        }else{
            incomeInfo.updateData2(custom,id);
        }
        addAccount.setContent(edit.getText().toString());
        addAccount.setId(id);
        addAccount.setImage1(R.mipmap.account20);
        addAccount.setImage2(type.equals("支出") ? R.mipmap.pay_sel_2_10 : R.mipmap.income_sel_1_5);
        addAccounts.set(position, addAccount);
        // The renamed tile stays selected and is reported to the host, and the array is resized
        // to the current list size.
        selected = new boolean[addAccounts.size()];
        for (int i = 0; i < addAccounts.size(); i++) {
            selected[i] = i == position;
        }
        mListener.onFragmentInteraction(addAccount, pageIndex);
        adapter.setmDatas(addAccounts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the placeholder at position into a new custom tile. If the page has fewer than 8
     * tiles, a fresh placeholder is appended first; otherwise the host is asked for a new page.
     * Example: a page of 5 tiles with the placeholder at position 4 becomes 6 tiles, with the new
     * category at 4 and a placeholder at 5.
     */
    private void shortEdit(EditText edit, int position) {
        if (type.equals("支出")) {
            if (addAccounts.size() < 8) {
                AddAccount addAccount = new AddAccount();
                addAccount.setContent("添加");
                addAccount.setImage1(R.mipmap.account19);
                addAccount.setImage2(R.mipmap.account19);
                addAccounts.add(addAccount);
            } else {
                mListener.onNewFragment();
            }
            AddAccount addAccount = new AddAccount();
            addAccount.setContent(edit.getText().toString());
            addAccount.setImage1(R.mipmap.account20);
            addAccount.setImage2(R.mipmap.pay_sel_2_10);
            addAccounts.set(position, addAccount);
            AccountCustom custom = new AccountCustom();
            custom.setTitle(edit.getText().toString());
            // The id is set after the tile is already in the list. It is the same object, so the
            // listed tile carries the id.
            addAccount.setId(payInfo.saveData(custom));
        } else {
            if (addAccounts.size() < 8) {
                AddAccount addAccount = new AddAccount();
                addAccount.setContent("添加");
                addAccount.setImage1(R.mipmap.account19);
                addAccount.setImage2(R.mipmap.account19);
                addAccounts.add(addAccount);
            } else {
                mListener.onNewFragment();
            }
            AccountCustom custom = new AccountCustom();
            custom.setTitle(edit.getText().toString());
            AddAccount addAccount = new AddAccount();
            // On the income side the row is saved first, and the returned id is set before the
            // tile is placed at position.
            addAccount.setId(incomeInfo.saveData2(custom));
            addAccount.setContent(edit.getText().toString());
            addAccount.setImage1(R.mipmap.account20);
            addAccount.setImage2(R.mipmap.income_sel_1_5);
            addAccounts.set(position, addAccount);
        }
        // The new tile becomes the only selected one.
        selected = new boolean[addAccounts.size()];
        for (int i = 0; i < addAccounts.size(); i++) {
            selected[i] = i == position;
        }
        mListener.onFragmentInteraction(addAccounts.get(position), pageIndex);
        adapter.setmDatas(addAccounts);
        adapter.notifyDataSetChanged();
    }

    /**
     * This swaps the type, page index and list used by later edits, and hands the given list to the
     * adapter.
     */
    public void notifyAdapter(String type, int pageIndex, ArrayList<AddAccount> addAccounts) {
        // Eight false flags, so no tile is selected afterwards. convert indexes this array by
        // position, so it covers pages of up to eight tiles.
        selected = new boolean[]{false, false, false, false, false, false, false, false};
        this.type = type;
        this.pageIndex = pageIndex;
        this.addAccounts = addAccounts;
        // Before onCreateView, the stored list is picked up later when initView builds the adapter
        // from addAccounts.
        if (adapter != null) {
            adapter.setmDatas(addAccounts);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection on the current list without changing type, page or data.
     */
    public void notifyAdapter() {
        selected = new boolean[]{false, false, false, false, false, false, false, false};
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports the chosen tile only while a listener is attached.
     */
    public void onButtonPressed(AddAccount addAccount, int pageIndex) {
        if (mListener != null) {
            mListener.onFragmentInteraction(addAccount, pageIndex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws at
        // once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }

    /**
     * Binds each tile's icon and title. It reads the fragment's current selected array, so a
     * replaced array takes effect on the next notifyDataSetChanged.
     */
    private class AddTopAdapter extends CommonAdapter<AddAccount> {

        AddTopAdapter(Context context, int topRes, List<AddAccount> datas) {
            super(context, topRes, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AddAccount addAccount, int position) {
            ImageView ivSimple_icon = holder.getView(R.id.ivSimple_icon);
            ivSimple_icon.setImageResource(addAccount.getImage1());
            // A zero resource id falls back to a transparent color, so a tile without that image
            // draws blank.
            if (selected[position]) {
                ivSimple_icon.setImageResource(addAccount.getImage2() == 0 ? R.color.transparent : addAccount.getImage2());
            } else {
                ivSimple_icon.setImageResource(addAccount.getImage1() == 0 ? R.color.transparent : addAccount.getImage1());
            }
            holder.setText(R.id.tvSimple_title, addAccount.getContent());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the tile the user picked, or the tile an edit produced, plus this fragment's
         * page index.
         */
        void onFragmentInteraction(AddAccount addAccount, int pageIndex);

        /**
         * Requested by shortEdit when a page already holds eight or more tiles.
         */
        void onNewFragment();

        void onDeleteFragment(int flag);
    }
}
