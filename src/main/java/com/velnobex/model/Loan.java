/*
 * Holds one loan product as parsed from JSON, with every value, rate and limit included, kept as
 * text and exposed only through getters. It is Serializable so that a ToLoan holding a list of
 * these can travel in an Intent extra.
 */
package com.velnobex.model;

import java.io.Serializable;

/**
 * 一个贷款产品，由 Gson 从 productInfoList 填充；作为 ToLoan 的一部分经 Intent 传递
 */
public class Loan implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;   //图标地址
    private String rate;   //参考月利率，数字文本
    private String loanOp; //最高额度，单位万
    private String mark;   //简介，可含 html
    private String isHot;  //"1" 最热，"2" 最新
    private String pType;  //"1" 时点击打开网页
    private String urlStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRate() {
        return rate;
    }

    public String getLoanOp() {
        return loanOp;
    }

    public String getMark() {
        return mark;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getpType() {
        return pType;
    }

    public String getUrlStr() {
        return urlStr;
    }
}
