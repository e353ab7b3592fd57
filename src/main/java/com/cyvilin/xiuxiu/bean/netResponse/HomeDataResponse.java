/*
 * Carries the home screen payload. The outer class holds one DataBean, which gathers banner
 * settings, assorted strings and counters, and nested objects and lists: user info, point info,
 * like infos and per-channel ratio entries. UserInfoBean and PointInfoBean are declared here,
 * while ExitBannerBean, WxGuanzhuBean, LikeInfo and BannerInfoBean are separate types reused as
 * field types. Every member is a plain field with a getter and setter, and none of them derives
 * one value from another.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.bean.BannerInfoBean;
import com.cyvilin.xiuxiu.ui.base.ApiException;

import java.util.List;

public class HomeDataResponse extends ApiException {

    /**
     * Null until setData runs, so every chained read such as getData().getUserInfo() needs a null
     * check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat holder: getters and setters only store and return fields, with no validation, so any
     * value, including null strings, is accepted.
     */
    public static class DataBean {
        /**
         * Boxed Integer, unlike the int fields around it: it stays null when unset, and unboxing a
         * null into an int throws NullPointerException.
         */
        private Integer bannerType;
        private String bannerUrl;
        private String alipayCode;
        private int shareStatus;
        private int ticketCount;
        private int activityStatus;
        private String bannerTitle;
        private String xianwanJS1;
        private String xianwanJS2;
        private String xianwanUrl;
        /**
         * The field name starts with a capital B, while its accessors use the usual
         * getBannerStatus and setBannerStatus form.
         */
        private  int BannerStatus;
        /**
         * Nested object fields stay null until set; read them with a null check.
         */
        private ExitBannerBean exitAdInfo;
        private WxGuanzhuBean weiXinInfo;
        private String defaultUrl;
        /**
         * Null, not an empty list, when never set; check before iterating.
         */
        private List<LikeInfo>   likeInfos;
        private BannerInfoBean  bannerInfo;

        private UserInfoBean userInfo;
        private PointInfoBean pointInfo;
        /**
         * Boxed like bannerType, so null means it was never set, whereas an int field would read
         * 0.
         */
        private Integer ratio;
        /**
         * Each entry is a ChannelRatioInfosBean; the list itself may be null, so check before
         * iterating.
         */
        private List<ChannelRatioInfosBean> channelRatioInfos;

        /**
         * Hands back the stored list itself, so changes a caller makes to it are visible to later
         * callers of this getter.
         */
        public List<ChannelRatioInfosBean> getChannelRatioInfos() {
            return channelRatioInfos;
        }

        public void setChannelRatioInfos(List<ChannelRatioInfosBean> channelRatioInfos) {
            this.channelRatioInfos = channelRatioInfos;
        }

        /** One channel's reward rules, the shape of a radio_info entry. */
        public static class ChannelRatioInfosBean extends RadioInfoResponse.DataBean {
        }

        public int getBannerStatus() {
            return BannerStatus;
        }

        public void setBannerStatus(int bannerStatus) {
            BannerStatus = bannerStatus;
        }

        /**
         * Returns the boxed value as is; assigning it to an int when it is null throws
         * NullPointerException.
         */
        public Integer getBannerType() {
            return bannerType;
        }

        public void setBannerType(Integer bannerType) {
            this.bannerType = bannerType;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public String getXianwanJS1() {
            return xianwanJS1;
        }

        public void setXianwanJS1(String xianwanJS1) {
            this.xianwanJS1 = xianwanJS1;
        }

        public String getXianwanJS2() {
            return xianwanJS2;
        }

        public void setXianwanJS2(String xianwanJS2) {
            this.xianwanJS2 = xianwanJS2;
        }

        public String getXianwanUrl() {
            return xianwanUrl;
        }

        public void setXianwanUrl(String xianwanUrl) {
            this.xianwanUrl = xianwanUrl;
        }

        /**
         * Returns the stored list reference, or null if none was set.
         */
        public List<LikeInfo> getLikeInfos() {
            return likeInfos;
        }

        public void setLikeInfos(List<LikeInfo> likeInfos) {
            this.likeInfos = likeInfos;
        }

        public String getAlipayCode() {
            return alipayCode;
        }

        public void setAlipayCode(String alipayCode) {
            this.alipayCode = alipayCode;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(int shareStatus) {
            this.shareStatus = shareStatus;
        }

        public int getTicketCount() {
            return ticketCount;
        }

        public void setTicketCount(int ticketCount) {
            this.ticketCount = ticketCount;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(int activityStatus) {
            this.activityStatus = activityStatus;
        }

        public ExitBannerBean getExitAdInfo() {
            return exitAdInfo;
        }

        public void setExitAdInfo(ExitBannerBean exitAdInfo) {
            this.exitAdInfo = exitAdInfo;
        }

        public WxGuanzhuBean getWeiXinInfo() {
            return weiXinInfo;
        }

        public void setWeiXinInfo(WxGuanzhuBean weiXinInfo) {
            this.weiXinInfo = weiXinInfo;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public BannerInfoBean getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(BannerInfoBean bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        public PointInfoBean getPointInfo() {
            return pointInfo;
        }


        /**
         * Same null caveat as getBannerType: unboxing a null ratio throws.
         */
        public Integer getRatio() {
            return ratio;
        }

        public void setRatio(Integer ratio) {
            this.ratio = ratio;
        }

        public void setPointInfo(PointInfoBean pointInfo) {
            this.pointInfo = pointInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * User fields for the home screen; cardType and type are separate int codes, both 0 when
         * unset, and headimg and nickname are null when unset.
         */
        public static class UserInfoBean {

            private int cardType;
            private String headimg;
            private String nickname;
            private int type;
            private int userId;

            public int getCardType() {
                return cardType;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * userId is an int, so an unset id reads as 0.
             */
            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Five independent int point counters; none is computed from another here, so todayPoint
         * and totalPoint are not kept in step by this class.
         */
        public static class PointInfoBean {

            private int shareCount;
            private int sharePoint;
            private int mayPoint;
            private int todayPoint;
            private int totalPoint;

            public int getShareCount() {
                return shareCount;
            }

            public void setShareCount(int shareCount) {
                this.shareCount = shareCount;
            }

            public int getSharePoint() {
                return sharePoint;
            }

            public void setSharePoint(int sharePoint) {
                this.sharePoint = sharePoint;
            }

            public int getMayPoint() {
                return mayPoint;
            }

            public void setMayPoint(int mayPoint) {
                this.mayPoint = mayPoint;
            }

            public int getTodayPoint() {
                return todayPoint;
            }

            public void setTodayPoint(int todayPoint) {
                this.todayPoint = todayPoint;
            }

            /**
             * For example, if only todayPoint is set to 5, totalPoint still reads 0, since nothing
             * adds one to the other.
             */
            public int getTotalPoint() {
                return totalPoint;
            }

            public void setTotalPoint(int totalPoint) {
                this.totalPoint = totalPoint;
            }
        }

    }
}
