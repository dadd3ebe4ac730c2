/*
 * Plain holder of one search result: the three strings a row shows and the link behind them, each
 * null until its setter runs.
 */
package com.wellavia.bizhi.entity;

/**
 * One search result: title, time and size info, and its link.
 */
public class SearchItemEntity {
    private String title;
    private String time;
    private String size;
    /**
     * The one value that SearchResultAdapter does not display.
     */
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
