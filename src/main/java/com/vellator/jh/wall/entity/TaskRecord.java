/*
 * Plain holder of one adPositiondb row: the task's ids, its channel and service type, and its
 * position and child position in the wall.
 */
package com.vellator.jh.wall.entity;

/**
 * Where a task sits in the wall (a row of adPositiondb), keyed by package, channel (qudao) and
 * service type.
 */
public class TaskRecord {
    /** Service types: an install task, a sign task. */
    public static final int SERVICE_INSTALL = 0;
    public static final int SERVICE_SIGN = 1;

    private String id;
    /**
     * Held as text here, while AdJhTaskApp keeps its adId as an int.
     */
    private String adId;
    private String packageName;
    private int qudao;
    /**
     * Meant to be SERVICE_INSTALL or SERVICE_SIGN; the setter stores any int without checking it.
     */
    private int serviceType;
    private int position;
    private int childPosition;

    public void setId(String id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getQudao() {
        return qudao;
    }

    public void setQudao(int qudao) {
        this.qudao = qudao;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
