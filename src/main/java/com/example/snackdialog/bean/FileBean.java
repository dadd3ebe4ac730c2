/*
 * Plain holder of one FileDialog row, filled through its setters; title and subtitle stay null
 * until set, and the index starts at zero.
 */
package com.example.snackdialog.bean;

/**
 * One row of FileDialog: its index, title and subtitle.
 */
public class FileBean {
    private int index;
    private String title;
    private String subTitle;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
