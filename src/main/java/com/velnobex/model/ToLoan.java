/*
 * Groups loan products under one category as parsed from JSON, exposing the category name, its
 * picture address and the product list.
 */
package com.velnobex.model;

import java.util.ArrayList;

/**
 * 一个贷款分类及其下的产品，由 Gson 从 productKindInfoList 填充
 */
public class ToLoan {

    private String kind;    //分类名称
    private String kindPic; //分类图片地址，可为空字符串
    private ArrayList<Loan> productInfoList;

    public String getKind() {
        return kind;
    }

    public String getKindPic() {
        return kindPic;
    }

    /**
     * Returns the list itself; Gson leaves it null when the JSON lacks the key.
     */
    public ArrayList<Loan> getProductInfoList() {
        return productInfoList;
    }
}
