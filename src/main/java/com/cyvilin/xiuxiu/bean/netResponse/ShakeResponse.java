/*
 * Carries a shake payload in a nested DataBean: six strings in banner and splash pairs, a
 * powerValue with its maxPowerValue, and a list of TmpUserInfosBean entries each holding an image
 * string, a nickname and a point count. Like CardInitResponse it extends BaseResponse. All members
 * are stored fields with plain accessors and no logic.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.jinran.ericwall.bean.BaseResponse;

import java.util.List;

public class ShakeResponse extends BaseResponse {

    /**
     * Null until setData runs; check before reading.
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
         * Three banner and splash string pairs, distinguished only by name suffix: Tian, Xiu, or
         * none. Each is independent and null when unset; nothing here picks one pair over another.
         */
        private String gdtBannerTian;
        private String gdtSplashTian;
        private String gdtBannerXiu;
        private String gdtSplashXiu;
        private String gdtBanner;
        private String gdtSplash;
        /**
         * The two power ints are stored independently; powerValue is not clamped to maxPowerValue,
         * so 12 with a max of 10 is kept as given.
         */
        private int maxPowerValue;
        private int powerValue;
        /**
         * Null rather than empty when unset; the getter returns the stored list itself, not a
         * copy.
         */
        private List<TmpUserInfosBean> tmpUserInfos;

        public String getGdtBannerTian() {
            return gdtBannerTian;
        }

        public void setGdtBannerTian(String gdtBannerTian) {
            this.gdtBannerTian = gdtBannerTian;
        }

        public String getGdtSplashTian() {
            return gdtSplashTian;
        }

        public void setGdtSplashTian(String gdtSplashTian) {
            this.gdtSplashTian = gdtSplashTian;
        }

        public String getGdtBannerXiu() {
            return gdtBannerXiu;
        }

        public void setGdtBannerXiu(String gdtBannerXiu) {
            this.gdtBannerXiu = gdtBannerXiu;
        }

        public String getGdtSplashXiu() {
            return gdtSplashXiu;
        }

        public void setGdtSplashXiu(String gdtSplashXiu) {
            this.gdtSplashXiu = gdtSplashXiu;
        }

        public String getGdtBanner() {
            return gdtBanner;
        }

        public void setGdtBanner(String gdtBanner) {
            this.gdtBanner = gdtBanner;
        }

        public String getGdtSplash() {
            return gdtSplash;
        }

        public void setGdtSplash(String gdtSplash) {
            this.gdtSplash = gdtSplash;
        }

        public int getMaxPowerValue() {
            return maxPowerValue;
        }

        public void setMaxPowerValue(int maxPowerValue) {
            this.maxPowerValue = maxPowerValue;
        }

        public int getPowerValue() {
            return powerValue;
        }

        public void setPowerValue(int powerValue) {
            this.powerValue = powerValue;
        }

        public List<TmpUserInfosBean> getTmpUserInfos() {
            return tmpUserInfos;
        }

        public void setTmpUserInfos(List<TmpUserInfosBean> tmpUserInfos) {
            this.tmpUserInfos = tmpUserInfos;
        }

        /**
         * One list entry; headimg and nickname are null and point is 0 until set.
         */
        public static class TmpUserInfosBean {

            private String headimg;
            private String nickname;
            private int point;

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

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }
        }
    }
}
