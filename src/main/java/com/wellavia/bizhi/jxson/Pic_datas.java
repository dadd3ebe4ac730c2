package com.wellavia.bizhi.jxson;

/**
 * One picture entry of a list page or of the favourites: its thumbnail, its page url, its name
 * and, for favourites, the database row id.
 */
public class Pic_datas {
    private String thumb;
    private String url;
    private String name;
    private int rowId;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
