/*
 * Holds one grid entry: a title, a picture URL and the URL to open when the entry is tapped.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

/** One welfare entry of the income screen's grid. */
public class LikeInfo {
    private String clickUrl;
    private String title;
    private String picUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
