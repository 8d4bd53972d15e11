/*
 * Builds the category lists and lookup tables that the bookkeeping screens draw from. getPayData
 * and getIncomeData turn a fixed set of expense or income labels, plus any user-defined categories
 * read from AddAccountPayInfo or AddAccountIncomeInfo, into AddAccount grid items that end in an
 * "添加" entry. getPayImage and getIncomeImage map a saved record's title back to the same drawable
 * each grid item carries as image2, so a record's icon matches its category item. Any title
 * outside the fixed set falls back to the icon that custom items use. The static methods supply
 * the fixed label arrays and a six-colour palette for each side.
 */
package com.velnobex.ui.main;

import com.velnobex.MyApp;
import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.AccountCustom;
import com.velnobex.model.AddAccount;

import java.util.ArrayList;

/**
 * Holds no state, so instances can be created freely wherever a lookup is needed, as
 * AccountDetailActivity does for a single icon.
 */
public class AccountConstants {

    /**
     * Returns a new list on each call: 18 fixed expense items in a set order, then one item per
     * custom category, then the "添加" item, which is always last. Fixed items are never given an id
     * here; only custom items get one, from AccountCustom.getId, so the id tells them apart.
     * payInfo must be non-null.
     */
    public ArrayList<AddAccount> getPayData(AddAccountPayInfo payInfo) {
        ArrayList<AddAccount> list = new ArrayList<>();
        AddAccount account = new AddAccount();
        // image1 is the grid icon; image2 is the same drawable getPayImage returns for this title,
        // so both methods must be changed together when a category is added or reordered.
        account.setImage1(R.mipmap.account01);
        account.setImage2(R.mipmap.pay_sel_1_1);
        account.setContent("一般");
        list.add(account);

        AddAccount account2 = new AddAccount();
        account2.setImage1(R.mipmap.account02);
        account2.setImage2(R.mipmap.pay_sel_1_2);
        account2.setContent("餐饮");
        list.add(account2);

        AddAccount account3 = new AddAccount();
        account3.setImage1(R.mipmap.account03);
        account3.setImage2(R.mipmap.pay_sel_1_3);
        account3.setContent("购物");
        list.add(account3);

        AddAccount account4 = new AddAccount();
        account4.setImage1(R.mipmap.account04);
        account4.setImage2(R.mipmap.pay_sel_1_4);
        account4.setContent("服饰");
        list.add(account4);

        AddAccount account5 = new AddAccount();
        account5.setImage1(R.mipmap.account05);
        account5.setImage2(R.mipmap.pay_sel_1_5);
        account5.setContent("交通");
        list.add(account5);

        AddAccount account6 = new AddAccount();
        account6.setImage1(R.mipmap.account06);
        account6.setImage2(R.mipmap.pay_sel_1_6);
        account6.setContent("娱乐");
        list.add(account6);

        AddAccount account7 = new AddAccount();
        account7.setImage1(R.mipmap.account07);
        account7.setImage2(R.mipmap.pay_sel_1_7);
        account7.setContent("住房");
        list.add(account7);

        AddAccount account8 = new AddAccount();
        account8.setImage1(R.mipmap.account08);
        account8.setImage2(R.mipmap.pay_sel_1_8);
        account8.setContent("居家");
        list.add(account8);

        AddAccount account9 = new AddAccount();
        account9.setImage1(R.mipmap.account09);
        account9.setImage2(R.mipmap.pay_sel_1_9);
        account9.setContent("零食");
        list.add(account9);

        AddAccount accounta = new AddAccount();
        accounta.setImage1(R.mipmap.account10);
        accounta.setImage2(R.mipmap.pay_sel_1_10);
        accounta.setContent("通讯");
        list.add(accounta);

        AddAccount accountb = new AddAccount();
        accountb.setImage1(R.mipmap.account11);
        accountb.setImage2(R.mipmap.pay_sel_2_1);
        accountb.setContent("学习");
        list.add(accountb);

        AddAccount accountc = new AddAccount();
        accountc.setImage1(R.mipmap.account12);
        accountc.setImage2(R.mipmap.pay_sel_2_2);
        accountc.setContent("运动");
        list.add(accountc);

        AddAccount accountd = new AddAccount();
        accountd.setImage1(R.mipmap.account13);
        accountd.setImage2(R.mipmap.pay_sel_2_3);
        accountd.setContent("旅游");
        list.add(accountd);

        AddAccount accounte = new AddAccount();
        accounte.setImage1(R.mipmap.account14);
        accounte.setImage2(R.mipmap.pay_sel_2_4);
        accounte.setContent("数码");
        list.add(accounte);

        AddAccount accountf = new AddAccount();
        accountf.setImage1(R.mipmap.account15);
        accountf.setImage2(R.mipmap.pay_sel_2_5);
        accountf.setContent("医疗");
        list.add(accountf);

        AddAccount accountg = new AddAccount();
        accountg.setImage1(R.mipmap.account16);
        accountg.setImage2(R.mipmap.pay_sel_2_6);
        accountg.setContent("维修");
        list.add(accountg);

        AddAccount accounth = new AddAccount();
        accounth.setImage1(R.mipmap.account17);
        accounth.setImage2(R.mipmap.pay_sel_2_7);
        accounth.setContent("美容");
        list.add(accounth);

        AddAccount accounti = new AddAccount();
        accounti.setImage1(R.mipmap.account18);
        accounti.setImage2(R.mipmap.pay_sel_2_8);
        accounti.setContent("汽车");
        list.add(accounti);

        // With custom categories present, each one becomes an item sharing account20 and
        // pay_sel_2_10, in the order getAccountCustom returns them. pay_sel_2_10 is also
        // getPayImage's default, so saved records with a custom title get the same icon.
        if (payInfo.hasData()) {
            ArrayList<AccountCustom> accountCustom = payInfo.getAccountCustom();
            for (AccountCustom custom : accountCustom) {
                AddAccount account1 = new AddAccount();
                account1.setImage1(R.mipmap.account20);
                account1.setImage2(R.mipmap.pay_sel_2_10);
                account1.setContent(custom.getTitle());
                account1.setId(custom.getId());
                list.add(account1);
            }

            // Both branches end with the "添加" item; they differ only in image2, which is account19
            // here and 0 when there are no custom categories.
            AddAccount account10 = new AddAccount();
            account10.setImage1(R.mipmap.account19);
            account10.setImage2(R.mipmap.account19);
            account10.setContent("添加");
            list.add(account10);
        } else {
            AddAccount account11 = new AddAccount();
            account11.setImage1(R.mipmap.account19);
            account11.setImage2(0);
            account11.setContent("添加");
            list.add(account11);
        }
        return list;
    }

    /**
     * Same shape as getPayData for income: four fixed items, then custom items, then "添加" as the
     * last item. Here both branches give the "添加" item account19 as image2.
     */
    public ArrayList<AddAccount> getIncomeData(AddAccountIncomeInfo incomeInfo) {
        ArrayList<AddAccount> list = new ArrayList<>();
        AddAccount account = new AddAccount();
        account.setImage1(R.mipmap.income_1_1);
        account.setImage2(R.mipmap.income_sel_1_1);
        account.setContent("一般");
        list.add(account);

        AddAccount account2 = new AddAccount();
        account2.setImage1(R.mipmap.income_1_2);
        account2.setImage2(R.mipmap.income_sel_1_2);
        account2.setContent("工资");
        list.add(account2);

        AddAccount account3 = new AddAccount();
        account3.setImage1(R.mipmap.income_1_3);
        account3.setImage2(R.mipmap.income_sel_1_3);
        account3.setContent("兼职");
        list.add(account3);

        AddAccount account4 = new AddAccount();
        account4.setImage1(R.mipmap.income_1_4);
        account4.setImage2(R.mipmap.income_sel_1_4);
        account4.setContent("理财收益");
        list.add(account4);

        if (incomeInfo.hasData2()) {
            ArrayList<AccountCustom> accountCustom = incomeInfo.getAccountCustom2();
            for (int i = 0; i < accountCustom.size(); i++) {
                AddAccount account1 = new AddAccount();
                account1.setImage1(R.mipmap.account20);
                // income_sel_1_5 is also getIncomeImage's default, so records with a custom income
                // title show this icon.
                account1.setImage2(R.mipmap.income_sel_1_5);
                account1.setContent(accountCustom.get(i).getTitle());
                account1.setId(accountCustom.get(i).getId());
                list.add(account1);
            }

            AddAccount account10 = new AddAccount();
            account10.setImage1(R.mipmap.account19);
            account10.setImage2(R.mipmap.account19);
            account10.setContent("添加");
            list.add(account10);
        } else {

            AddAccount account11 = new AddAccount();
            account11.setImage1(R.mipmap.account19);
            account11.setImage2(R.mipmap.account19);
            account11.setContent("添加");
            list.add(account11);
        }
        return list;
    }


    /**
     * Same 18 labels as getPayData's fixed items, but some are in a different order ("住房" comes
     * before "娱乐" here). An index into this array therefore does not always point at the same
     * category as that index in getPayData's list.
     */
    public static String[] getAccountTopPay() {
        return new String[]{"一般", "餐饮", "购物", "服饰", "交通", "住房", "娱乐", "居家", "零食", "通讯", "学习", "旅游", "医疗", "美容", "汽车", "运动", "数码", "维修"};
    }

    /**
     * The four fixed income labels, in the same order as getIncomeData's fixed items.
     */
    public static String[] getAccountTopIncome() {
        return new String[]{"一般", "工资", "兼职", "理财收益"};
    }

    /**
     * Matches the title exactly against the fixed expense labels; a null title throws
     * NullPointerException from the string switch. Any other text, such as a custom category
     * title, gets pay_sel_2_10. For example, "交通" gives pay_sel_1_5, the image2 of the fifth item
     * in getPayData.
     */
    public Integer getPayImage(String title) {
        // The initial 0 is always replaced, since every path through the switch, default included,
        // assigns a drawable.
        Integer imageRes = 0;
        switch (title) {
            case "一般":
                imageRes = R.mipmap.pay_sel_1_1;
                break;
            case "餐饮":
                imageRes = R.mipmap.pay_sel_1_2;
                break;
            case "购物":
                imageRes = R.mipmap.pay_sel_1_3;
                break;
            case "服饰":
                imageRes = R.mipmap.pay_sel_1_4;
                break;
            case "交通":
                imageRes = R.mipmap.pay_sel_1_5;
                break;
            case "娱乐":
                imageRes = R.mipmap.pay_sel_1_6;
                break;
            case "住房":
                imageRes = R.mipmap.pay_sel_1_7;
                break;
            case "居家":
                imageRes = R.mipmap.pay_sel_1_8;
                break;
            case "零食":
                imageRes = R.mipmap.pay_sel_1_9;
                break;
            case "通讯":
                imageRes = R.mipmap.pay_sel_1_10;
                break;
            case "学习":
                imageRes = R.mipmap.pay_sel_2_1;
                break;
            case "运动":
                imageRes = R.mipmap.pay_sel_2_2;
                break;
            case "旅游":
                imageRes = R.mipmap.pay_sel_2_3;
                break;
            case "数码":
                imageRes = R.mipmap.pay_sel_2_4;
                break;
            case "医疗":
                imageRes = R.mipmap.pay_sel_2_5;
                break;
            case "维修":
                imageRes = R.mipmap.pay_sel_2_6;
                break;
            case "美容":
                imageRes = R.mipmap.pay_sel_2_7;
                break;
            case "汽车":
                imageRes = R.mipmap.pay_sel_2_8;
                break;
            default:
                imageRes = R.mipmap.pay_sel_2_10;
                break;
        }
        return imageRes;
    }

    /**
     * Income counterpart of getPayImage: four exact labels map to their own icons and everything
     * else gets income_sel_1_5; a null title throws here as well.
     */
    public Integer getIncomeImage(String title) {
        Integer imageRes = 0;
        switch (title) {
            case "一般":
                imageRes = R.mipmap.income_sel_1_1;
                break;
            case "工资":
                imageRes = R.mipmap.income_sel_1_2;
                break;
            case "兼职":
                imageRes = R.mipmap.income_sel_1_3;
                break;
            case "理财收益":
                imageRes = R.mipmap.income_sel_1_4;
                break;
            default:
                imageRes = R.mipmap.income_sel_1_5;
                break;
        }
        return imageRes;
    }

    /**
     * Builds a new list on each call with six colours, pay_color1 to pay_color6 in order, resolved
     * through the application instance's resources, so MyApp.getInstance() must already be set.
     */
    public static ArrayList<Integer> getPayColors() {
        ArrayList<Integer> color = new ArrayList<>();
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color1));
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color2));
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color3));
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color4));
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color5));
        color.add(MyApp.getInstance().getResources().getColor(R.color.pay_color6));
        return color;
    }

    /**
     * Same as getPayColors, using income_color1 to income_color6.
     */
    public static ArrayList<Integer> getIncomeColors() {
        ArrayList<Integer> color = new ArrayList<>();
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color1));
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color2));
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color3));
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color4));
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color5));
        color.add(MyApp.getInstance().getResources().getColor(R.color.income_color6));
        return color;
    }

}
