/*
 * Holds a currency's code and name for selection lists; it is parcelled as two strings and shown
 * through toString as the name followed by the code.
 */
package com.velnobex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 货币列表中的一项，由 Gson 从接口的 result 数组填充
 */
public class CurrencyList implements Parcelable {

    private String curno; //货币代码
    private String curnm; //货币名称

    /**
     * No-argument constructor, which Gson uses when present before it fills curno and curnm.
     */
    public CurrencyList() {
    }

    /**
     * Reads curno and then curnm, matching writeToParcel.
     */
    protected CurrencyList(Parcel in) {
        curno = in.readString();
        curnm = in.readString();
    }

    public static final Creator<CurrencyList> CREATOR = new Creator<CurrencyList>() {
        @Override
        public CurrencyList createFromParcel(Parcel in) {
            return new CurrencyList(in);
        }

        @Override
        public CurrencyList[] newArray(int size) {
            return new CurrencyList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curno);
        dest.writeString(curnm);
    }

    /**
     * Only the code has a getter; the name is reachable only through toString.
     */
    public String getCurno() {
        return curno;
    }

    /**
     * 列表中显示的文字，如 "阿联酋迪拉姆 AED"
     */
    @Override
    public String toString() {
        return curnm + " " + curno;
    }
}
