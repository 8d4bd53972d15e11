/*
 * Holds one news item exactly as parsed from JSON. Every field is a string, including the
 * numeric-looking highLight and pType, and only getters exist, so Gson fills the private fields by
 * reflection.
 */
package com.velnobex.model;

/**
 * 一条资讯，由 Gson 从 newsInfoList 填充
 */
public class Information {

    private String id;
    private String title;
    private String source;    //来源
    private String stamp;     //发布时间，如 "2月3日 10:00"
    private String highLight; //"0" 为普通，其它为置顶
    private String pType;     //0无图片，1一张图，2三张图
    private String pic1;
    private String pic2;
    private String pic3;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getStamp() {
        return stamp;
    }

    public String getHighLight() {
        return highLight;
    }

    /**
     * Returns the raw text; per the field comment, "2" means pic1 to pic3 all apply and "0" means
     * none do.
     */
    public String getpType() {
        return pType;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }
}
