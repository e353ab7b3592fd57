/*
 * Holds the reward rules loaded from the server. It is a list with one DataBean per wall type.
 * Each DataBean holds an ordered list of point bands plus one default band. Unlike the other
 * replies here, it does not extend ApiException, so it has no code or msg of its own.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import java.util.List;

/**
 * The reward rules per wall type (prefs radio_info): each a list of point bands
 * [startPoint, endPoint) with a ratio (type 0) or a point amount (type 1), and a default.
 */
public class RadioInfoResponse {

    /**
     * Null when the reply has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The wall type this rule set belongs to, which is separate from the per-band type below.
         */
        private int type;
        private List<RatioInfosBean> ratioInfos;
        /**
         * The band to use when a value falls in none of the listed bands.
         */
        private RatioInfosBean defaultRatioInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<RatioInfosBean> getRatioInfos() {
            return ratioInfos;
        }

        public void setRatioInfos(List<RatioInfosBean> ratioInfos) {
            this.ratioInfos = ratioInfos;
        }

        public RatioInfosBean getDefaultRatioInfo() {
            return defaultRatioInfo;
        }

        public void setDefaultRatioInfo(RatioInfosBean defaultRatioInfo) {
            this.defaultRatioInfo = defaultRatioInfo;
        }

        public static class RatioInfosBean {

            /**
             * This type decides which of the next fields matters: ratio for type 0, point for type
             * 1.
             */
            private int type;
            private int startPoint;
            /**
             * The end is exclusive: a band with startPoint 100 and endPoint 500 covers 100 through
             * 499.
             */
            private int endPoint;
            /**
             * A float, unlike the int fields, so fractional ratios survive parsing.
             */
            private float ratio;
            private int point;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStartPoint() {
                return startPoint;
            }

            public void setStartPoint(int startPoint) {
                this.startPoint = startPoint;
            }

            public int getEndPoint() {
                return endPoint;
            }

            public void setEndPoint(int endPoint) {
                this.endPoint = endPoint;
            }

            public float getRatio() {
                return ratio;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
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
