/*
 * Carries a card-initialisation payload behind a nested DataBean: one adType code and seven card
 * counters numbered One to Seven, all ints with plain accessors. Unlike the sibling responses that
 * extend ApiException, this one extends BaseResponse.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.jinran.ericwall.bean.BaseResponse;

public class CardInitResponse extends BaseResponse {

    /**
     * Null until setData is called; read it through a null check.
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
         * Kept apart from the seven card fields; its values are not interpreted anywhere in this
         * class.
         */
        private int adType;
        /**
         * The seven card fields are declared in alphabetical, not numeric, order and are fully
         * independent; an unset one reads as 0.
         */
        private int cardFive;
        private int cardFour;
        private int cardOne;
        private int cardSeven;
        private int cardSix;
        private int cardThree;
        private int cardTwo;

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getCardSeven() {
            return cardSeven;
        }

        public void setCardSeven(int cardSeven) {
            this.cardSeven = cardSeven;
        }

        public int getCardFive() {
            return cardFive;
        }

        public void setCardFive(int cardFive) {
            this.cardFive = cardFive;
        }

        public int getCardFour() {
            return cardFour;
        }

        public void setCardFour(int cardFour) {
            this.cardFour = cardFour;
        }

        public int getCardOne() {
            return cardOne;
        }

        public void setCardOne(int cardOne) {
            this.cardOne = cardOne;
        }

        public int getCardSix() {
            return cardSix;
        }

        public void setCardSix(int cardSix) {
            this.cardSix = cardSix;
        }

        public int getCardThree() {
            return cardThree;
        }

        public void setCardThree(int cardThree) {
            this.cardThree = cardThree;
        }

        public int getCardTwo() {
            return cardTwo;
        }

        public void setCardTwo(int cardTwo) {
            this.cardTwo = cardTwo;
        }
    }
}
