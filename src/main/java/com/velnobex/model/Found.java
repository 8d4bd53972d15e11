package com.velnobex.model;

/**
 * 发现页的一条活动广告，由 Gson 从 discoverInfoList 填充
 */
public class Found {

    private String pic;    //图片地址
    private String urlStr; //点击后打开的网页

    public String getPic() {
        return pic;
    }

    public String getUrlStr() {
        return urlStr;
    }
}
