/*
 * Carries an account income payload: the outer class wraps one DataBean, and DataBean holds eight
 * independent integer point counts, each behind a plain getter and setter. No method reads,
 * validates or combines the counts; any total or display logic lives with callers.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.ui.base.ApiException;

public class AccountIncomeResponse extends ApiException  {

    /**
     * Stays null until setData runs, so getData().getX() calls need a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because every field is a primitive int, a count that was never set reads as 0, so an absent
     * value cannot be told apart from a real zero.
     */
    public static class DataBean {

        /**
         * No total is stored; a caller adding all eight counts computes it itself, in int
         * arithmetic.
         */
        private int orderPoint;
        private int sharePoint;
        private int taskPoint;
        private int redbagPoint;
        private int otherPoint;
        private int cardPoint;
        private int weixinPoint;
        private int invitePoint;

        public int getOtherPoint() {
            return otherPoint;
        }

        public void setOtherPoint(int otherPoint) {
            this.otherPoint = otherPoint;
        }

        public int getCardPoint() {
            return cardPoint;
        }

        public void setCardPoint(int cardPoint) {
            this.cardPoint = cardPoint;
        }

        public int getWeixinPoint() {
            return weixinPoint;
        }

        public void setWeixinPoint(int weixinPoint) {
            this.weixinPoint = weixinPoint;
        }

        public int getInvitePoint() {
            return invitePoint;
        }

        public void setInvitePoint(int invitePoint) {
            this.invitePoint = invitePoint;
        }

        public int getOrderPoint() {
            return orderPoint;
        }

        public void setOrderPoint(int orderPoint) {
            this.orderPoint = orderPoint;
        }

        public int getRedbagPoint() {
            return redbagPoint;
        }

        public void setRedbagPoint(int redbagPoint) {
            this.redbagPoint = redbagPoint;
        }

        public int getSharePoint() {
            return sharePoint;
        }

        public void setSharePoint(int sharePoint) {
            this.sharePoint = sharePoint;
        }

        public int getTaskPoint() {
            return taskPoint;
        }

        public void setTaskPoint(int taskPoint) {
            this.taskPoint = taskPoint;
        }
    }
}
