/*
 * Models the feedback-list reply, with the reply frame's code and msg inherited and one page of
 * records in data.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

import com.cyvilin.xiuxiu.ui.base.ApiException;

import java.util.List;

/** One page of the user's feedback; hasMore is 1 while later pages exist. */
public class AdviceListResponse extends ApiException {
    /**
     * Null when the reply has no data object, which can happen for a rejected reply.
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
         * Kept as an int, not a boolean, and it reads 0 when the field is absent.
         */
        private int hasMore;
        private List<RecordListBean> recordList;

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /** status 1: answered, msg holds the answer. */
        public static class RecordListBean {
            private int status;
            /**
             * This is the record's own msg, separate from the msg the outer reply inherits from
             * ApiException.
             */
            private String msg;
            private String content;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
