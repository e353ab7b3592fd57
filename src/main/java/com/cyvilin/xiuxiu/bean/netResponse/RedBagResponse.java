/*
 * Models the reply to a red-bag share request. On top of the inherited code and msg, it holds the
 * share settings and the share content. Its meta bean is reused by TicketResponse through a
 * subclass, so a field added here also appears in share tickets. Only the meta bean is
 * Serializable, so it alone can be put whole into an Intent extra or a Bundle. The outer DataBean
 * cannot be put there the same way.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.ui.base.ApiException;

import java.io.Serializable;

/** The redbag/share reply: how to share (shareType, contentType) and what (shareMetaInfo). */
public class RedBagResponse extends ApiException {

    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as an int code, and it reads 0 when absent.
         */
        private int shareType;
        private int contentType;
        private ShareMetaInfoBean shareMetaInfo;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public ShareMetaInfoBean getShareMetaInfo() {
            return shareMetaInfo;
        }

        public void setShareMetaInfo(ShareMetaInfoBean shareMetaInfo) {
            this.shareMetaInfo = shareMetaInfo;
        }

        /**
         * Being Serializable lets this bean travel between screens in an Intent, and its subclass
         * in TicketResponse inherits that ability.
         */
        public static class ShareMetaInfoBean implements Serializable {
            /**
             * The field is spelled descript, so the JSON key must match that spelling to be
             * filled.
             */
            private String descript;
            private int h;
            private String icon;
            private String title;
            private int type;
            private int w;
            private int x;
            private int y;
            /**
             * The one field here that holds an address; icon is a separate string field.
             */
            private String url;
            /**
             * Reads 0 when absent, like the other int fields of this bean.
             */
            private int imgId;

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getImgId() {
                return imgId;
            }

            public void setImgId(int imgId) {
                this.imgId = imgId;
            }
        }
    }
}
