/*
 * Describes a share ticket as a serializable bean: the share settings and content, plus the point
 * the share earns. The outer class has no fields, so only its nested DataBean carries data. The
 * meta bean is a subclass of the red-bag reply's meta bean, so both share beans keep the same
 * fields.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import java.io.Serializable;

/** A share ticket: what to share and the point its share earns. */
public class TicketResponse {

    /**
     * Serializable all the way down, including ShareInfoBean and the inherited meta bean, so a
     * whole ticket can be passed in an Intent extra.
     */
    public static class DataBean implements Serializable {
        private ShareInfoBean shareInfo;
        /**
         * Reads 0 when absent.
         */
        private int point;

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public static class ShareInfoBean implements Serializable {
            private ShareMetaInfoBean shareMetaInfo;
            private int shareType;
            private int contentType;

            public ShareMetaInfoBean getShareMetaInfo() {
                return shareMetaInfo;
            }

            public void setShareMetaInfo(ShareMetaInfoBean shareMetaInfo) {
                this.shareMetaInfo = shareMetaInfo;
            }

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

            /** The same fields as the share reply's meta bean. */
            public static class ShareMetaInfoBean extends RedBagResponse.DataBean.ShareMetaInfoBean {
            }
        }
    }
}
