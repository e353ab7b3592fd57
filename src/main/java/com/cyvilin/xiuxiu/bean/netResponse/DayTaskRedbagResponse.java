/*
 * Carries a daily task status payload: DataBean pairs three running counts (install, share, sign)
 * with three fields of the same stem prefixed by limit, plus a boolean status. Nothing here
 * compares a count with its limit; that check belongs to callers.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.ui.base.ApiException;

public class DayTaskRedbagResponse extends ApiException {

    /**
     * Null until setData runs.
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
         * Each count field has a limit twin, for example shareCount with limitShareCount; both are
         * ints that read as 0 when unset, so a pair of zeros cannot signal missing data.
         */
        private int installCount;
        private int limitInstallCount;
        private int limitShareCount;
        private int limitSignCount;
        private int shareCount;
        private int signCount;
        /**
         * A primitive boolean, so it reads false when never set; its accessor is isStatus rather
         * than getStatus.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getInstallCount() {
            return installCount;
        }

        public void setInstallCount(int installCount) {
            this.installCount = installCount;
        }

        public int getLimitInstallCount() {
            return limitInstallCount;
        }

        public void setLimitInstallCount(int limitInstallCount) {
            this.limitInstallCount = limitInstallCount;
        }

        public int getLimitShareCount() {
            return limitShareCount;
        }

        public void setLimitShareCount(int limitShareCount) {
            this.limitShareCount = limitShareCount;
        }

        public int getLimitSignCount() {
            return limitSignCount;
        }

        public void setLimitSignCount(int limitSignCount) {
            this.limitSignCount = limitSignCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }
    }
}
