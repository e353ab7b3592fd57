package com.cyvilin.xiuxiu.bean.netResponse;

import java.io.Serializable;

/** A share ticket: what to share and the point its share earns. */
public class TicketResponse {

    public static class DataBean implements Serializable {
        private ShareInfoBean shareInfo;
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

            public static class ShareMetaInfoBean implements Serializable {
                private String descript;
                private int h;
                private String icon;
                private String title;
                private int type;
                private int w;
                private int x;
                private int y;
                private String url;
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
}
