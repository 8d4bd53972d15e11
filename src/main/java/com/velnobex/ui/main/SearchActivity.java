/*
 * Shows a search screen that turns a typed query into account records and lists them. When the
 * keyboard's go or search action fires with non-empty text, search pulls any year, month and day
 * parts out of the text, builds a zero-padded date string, and picks one of the AccountInfo
 * queries: by date alone, by date plus the remaining words, or by content. The result is diffed
 * against the adapter's current list and then becomes the adapter's data. Tapping a row opens
 * AccountDetailActivity with that row's Account.
 */
package com.velnobex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.SearchAdapter;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.utils.DiffCallBack;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText editText;
    private RecyclerView rvList;

    /**
     * Created once in init and used by search for every query.
     */
    private AccountInfo accountInfo;

    private SearchAdapter mAdapter;
    /**
     * Holds the latest query result; search replaces it with the list returned by AccountInfo
     * rather than editing it in place.
     */
    private ArrayList<Account> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.ivSearch_Back);
        editText = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvSearch);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        accountInfo = new AccountInfo(this);

        // Returning true for the go and search actions marks them handled; any other action
        // returns false and gets default handling. Empty text hides the keyboard but runs no
        // search.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    Editable editable = editText.getText();
                    if (editable.length() >= 1) {
                        search(editable);
                    }
                    return true;
                }
                return false;
            }
        });

        accounts = new ArrayList<>();
        mAdapter = new SearchAdapter(this, R.layout.simple_search_item, accounts);
        rvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Account>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Account data, int position) {
                //查看详情
                Intent intent = new Intent(SearchActivity.this, AccountDetailActivity.class);
                // Reads the row from the adapter's current data, which search swaps after each
                // query, so the position matches the row on screen.
                intent.putExtra("account", mAdapter.getDatas().get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Account data, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
    }

    //正则校验
    public boolean isNumeric(String str) {
        // The whole string must consist of the digits 0-9 for a match; the pattern is compiled
        // again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch_Back:
                finish();
                break;
        }
    }

    /**
     * Example: for 2019年3月5日 午餐, the year gives 2019年, the lone month digit gives 03月 in date but
     * 3月 in kDate, and the day gives 05日 and 5日. So date is 2019年03月05日 and kDate is 2019年3月5日,
     * the exact text typed, and splitting the query on kDate leaves an empty piece and " 午餐".
     */
    private void search(Editable s) {
        //关键字
        String kString = s.toString();
        // lastIndexOf means only the last 年, 月 and 日 in the query are used, each read from the
        // digits just before it.
        int indexN = kString.lastIndexOf("年");
        int indexY = kString.lastIndexOf("月");
        int indexR = kString.lastIndexOf("日");

        StringBuilder date = new StringBuilder();//日期字符串
        StringBuilder kDate = new StringBuilder();//按输入原样拼出的日期,用于拆分出其余关键字

        // A year needs four digits right before 年; with fewer characters ahead of it, or with any
        // non-digit among them, no year part is added.
        if (indexN != -1) {
            //从0算起，判断年前面是否为4位数字
            if (indexN >= 4) {
                String num = kString.substring(indexN - 4, indexN);
                if (isNumeric(num)) {
                    date.append(num);
                    date.append("年");
                    kDate.append(num);
                    kDate.append("年");
                }
            }
        }
        // A month takes the two characters before 月 if both are digits, otherwise the single one
        // before it; a one-digit month is zero-padded in date but kept as typed in kDate, so kDate
        // still matches the query text.
        if (indexY != -1) {
            if (indexY >= 2) {
                String num = kString.substring(indexY - 2, indexY);
                if (isNumeric(num)) {
                    date.append(num);
                    date.append("月");
                    kDate.append(num);
                    kDate.append("月");
                } else {
                    String dig = kString.substring(indexY - 1, indexY);
                    if (isNumeric(dig)) {
                        int n = Integer.parseInt(dig);
                        date.append(padTwoDigits(n));
                        date.append("月");
                        kDate.append(n);
                        kDate.append("月");
                    }
                }
            } else if (indexY >= 1) {
                String num = kString.substring(indexY - 1, indexY);
                if (isNumeric(num)) {
                    int n = Integer.parseInt(num);
                    date.append(padTwoDigits(n));
                    date.append("月");
                    kDate.append(n);
                    kDate.append("月");
                }
            }
        }
        // Days follow the same two-digit-then-one-digit rule as months.
        if (indexR != -1) {
            if (indexR >= 2) {
                String num = kString.substring(indexR - 2, indexR);
                if (isNumeric(num)) {
                    date.append(num);
                    date.append("日");
                    kDate.append(num);
                    kDate.append("日");
                } else {
                    String dig = kString.substring(indexR - 1, indexR);
                    if (isNumeric(dig)) {
                        int n = Integer.parseInt(dig);
                        date.append(padTwoDigits(n));
                        date.append("日");
                        kDate.append(n);
                        kDate.append("日");
                    }
                }
            } else if (indexR >= 1) {
                String num = kString.substring(indexR - 1, indexR);
                if (isNumeric(num)) {
                    int n = Integer.parseInt(num);
                    date.append(padTwoDigits(n));
                    date.append("日");
                    kDate.append(n);
                    kDate.append("日");
                }
            }
        }
        // Each date part adds at least three characters, so this holds once any of year, month or
        // day was found.
        if (date.length() >= 2) {
            // split treats kDate as a regular expression and drops trailing empty pieces, so a
            // query made only of the date text gives an empty array and the date-only query runs.
            String[] keys = kString.split(kDate.toString());
            if (keys.length == 0) {
                accounts = accountInfo.getAccountDate(date.toString());
            } else {
                for (String string : keys) {
                    // Spaces are stripped from each piece, so " 午餐" reaches getAccount as 午餐,
                    // while the leading empty piece reaches it as an empty key.
                    String key = string.replace(" ", "");
                    accounts = accountInfo.getAccount(date.toString(), key);
                }
            }
        } else {
            //只有数字
            if (isNumeric(kString)) {
                // A digit-only query above 2010 is treated as a year for the date search; smaller
                // numbers search content. A double holds digit strings of any length.
                if (Double.parseDouble(kString) > 2010) {
                    accounts = accountInfo.getAccountDate(kString);
                } else {
                    accounts = accountInfo.getAccountContent(kString);
                }
            } else {
                // Text that holds no parsed date part and is not all digits searches content.
                accounts = accountInfo.getAccountContent(kString);
            }
        }

        // An empty result clears the list. The diff is computed against the adapter's current
        // data before that data is replaced, so the old list must still be held by the adapter
        // here.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(mAdapter.getDatas(), accounts), true);
        // Dispatching before setmDatas lets the adapter animate only the changed rows; the true
        // passed to calculateDiff asks DiffUtil to detect moved items too.
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setmDatas(accounts);
    }

    /**
     * Numbers above 10 are returned as they are and all others get a leading 0, so 3 becomes 03
     * and 12 stays 12.
     */
    private String padTwoDigits(int n) {
        if (n > 10) {
            return "" + n;
        } else {
            return "0" + n;
        }
    }

}
