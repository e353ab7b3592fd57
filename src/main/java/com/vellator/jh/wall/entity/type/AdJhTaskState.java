package com.vellator.jh.wall.entity.type;

import java.io.Serializable;

/**
 * Task status or an tasks sign status like, started, finished, etc.
 * 
 */
public class AdJhTaskState implements Serializable {

    /***
     * status of performing. 执行中
     */
    public static int STATE_RUNNING = 2;

    /***
     * status of finished. 已完成
     */
    public static int STATE_FINISHED = 3;

    /***
     * status of not started. 未开始
     */
    public static int STATE_NOT_STARTED = 0;

    /***
     * status of failed. 失败
     */
    public static int STATE_FAILED = -1;
}
