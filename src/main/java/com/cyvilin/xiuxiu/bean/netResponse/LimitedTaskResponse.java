/*
 * Carries a limited task payload in a nested DataBean: a point value, an error string, two Alipay
 * account strings, question and pay settings, and invite and task counts each paired with a max
 * field. All members are plain stored fields; nothing here checks a count against its max or reads
 * the error string.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.ui.base.ApiException;

public class LimitedTaskResponse extends ApiException {

    /**
     * Null until setData runs; check before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int point;
        /**
         * A string inside the data itself, separate from whatever the outer class inherits; null
         * when unset.
         */
        private String error;
        /**
         * Both Alipay strings stay null until set, so check before displaying or comparing them.
         */
        private String alipayAccount;
        private String alipayUsername;
        /**
         * questionStatus and payType are int codes whose values are not interpreted here; both
         * read 0 when unset, while questionUrl reads null.
         */
        private int questionStatus;
        private String questionUrl;
        private int payType;
        /**
         * inviteCount pairs with maxInviteCount and taskCount with maxTaskCount; for example
         * inviteCount 2 and maxInviteCount 5 are simply stored as given, with no clamping.
         */
        private int inviteCount;
        private int maxInviteCount;
        private int maxTaskCount;
        /**
         * An int here, unlike the boolean status of the daily task response.
         */
        private int status;
        private int taskCount;

        public int getQuestionStatus() {
            return questionStatus;
        }

        public void setQuestionStatus(int questionStatus) {
            this.questionStatus = questionStatus;
        }

        public String getQuestionUrl() {
            return questionUrl;
        }

        public void setQuestionUrl(String questionUrl) {
            this.questionUrl = questionUrl;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public String getAlipayUsername() {
            return alipayUsername;
        }

        public void setAlipayUsername(String alipayUsername) {
            this.alipayUsername = alipayUsername;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getMaxInviteCount() {
            return maxInviteCount;
        }

        public void setMaxInviteCount(int maxInviteCount) {
            this.maxInviteCount = maxInviteCount;
        }

        public int getMaxTaskCount() {
            return maxTaskCount;
        }

        public void setMaxTaskCount(int maxTaskCount) {
            this.maxTaskCount = maxTaskCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }
    }
}
