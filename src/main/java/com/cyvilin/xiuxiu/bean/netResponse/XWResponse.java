/*
 * Models a game-trial list reply. It does not extend ApiException, so it has its own status field
 * instead of code.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import java.util.List;

/** The Xianwan game-trial list; status 0 = OK. */
public class XWResponse {

    /**
     * Reads 0 when the field is absent, which is the same value as OK, so a reply missing this
     * field looks successful.
     */
    private int status;
    /**
     * Null when the reply has no items array; callers that loop over it must check for that.
     */
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String adid;
        private String adname;
        private String intro;
        /**
         * Kept as a string, so the amount is shown exactly as the server sent it, with no number
         * formatting.
         */
        private String showmoney;
        private String imgurl;

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getAdname() {
            return adname;
        }

        public void setAdname(String adname) {
            this.adname = adname;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getShowmoney() {
            return showmoney;
        }

        public void setShowmoney(String showmoney) {
            this.showmoney = showmoney;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
