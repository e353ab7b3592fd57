/*
 * Holds one adCompensation row as its fields are set; only name and state can be read back through
 * this class, so the other fields are for storage.
 */
package com.vellator.jh.wall.entity;

/**
 * A row of the adCompensation table: a task the user ran, keyed by name.
 */
public class AdJhTaskRecord {
    private String id;
    private String name;
    /**
     * Points are kept here as text, unlike the numeric points of AdJhTaskApp.
     */
    private String point;
    private int state;
    private String howdo;
    private String pkg;
    private int type;
    private int taskId;
    private long startTime;
    private int isSend;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setHowdo(String howdo) {
        this.howdo = howdo;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }
}
