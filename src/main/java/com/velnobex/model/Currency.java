/*
 * Holds one exchange-rate entry: currency code, display name and rate, with toString giving the
 * text shown in lists.
 */
package com.velnobex.model;

/**
 * 汇率：目标货币的代码、名称，以及 1 单位基准货币可换得的数量
 */
public class Currency {

    private String curno; //货币代码，如 USD
    private String curnm; //货币名称，如 美元
    private double rate;

    public void setCurno(String curno) {
        this.curno = curno;
    }

    public void setCurnm(String curnm) {
        this.curnm = curnm;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * 列表中显示的文字，如 "美元 USD"
     */
    @Override
    public String toString() {
        // A name or code that is still null prints as the text null.
        return curnm + " " + curno;
    }
}
