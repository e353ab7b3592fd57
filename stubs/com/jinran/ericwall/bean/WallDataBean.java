/* Part of the Eric wall stand-in (see EricWallManager): one task of its lists. */
package com.jinran.ericwall.bean;

import java.io.Serializable;

public class WallDataBean implements Serializable {
    private int taskID;
    private String taskIcon;
    private String taskName;
    private String signDes;
    private int signPoint;
    private double taskTotalPoint;

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getSignDes() {
        return signDes;
    }

    public void setSignDes(String signDes) {
        this.signDes = signDes;
    }

    public int getSignPoint() {
        return signPoint;
    }

    public void setSignPoint(int signPoint) {
        this.signPoint = signPoint;
    }

    public double getTaskTotalPoint() {
        return taskTotalPoint;
    }

    public void setTaskTotalPoint(double taskTotalPoint) {
        this.taskTotalPoint = taskTotalPoint;
    }
}
