/*
 * Holds one user-defined category row as an id and a title, read and written through plain
 * accessors with no checks.
 */
package com.velnobex.model;

/**
 * 用户自定义的类别，对应 table_add_account / table_add_account2 的一行
 */
public class AccountCustom {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
