package com.vellator.jh.wall.entity;

import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.entity.AdTaskSignData;

import java.io.Serializable;
import java.util.Map;

import mituo.plat.Ads;

/**
 * One offer or sign task of any ad network, priced for the wall. Passed between screens as the
 * "object" extra.
 */
public class AdJhTaskApp implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The ad network: 11 Dianle, 12 Duomeng, 14 LB wall, 15 Baidu, 17 Mituo. */
    private short channelType;
    /** The network's own id of the offer or task. */
    private int adId;
    private int progress;
    /** One of the AdJhTaskState values. */
    private int state;
    private String iconUrl;
    private String name;
    private String size;
    private String version;
    private String packageName;
    private String brief;
    private String description;
    private String thumbnailUrl;
    /** What the user has to do; sign tasks add one line per step (addTaskDesc). */
    private String setupTips;
    private String downloadUrl;
    /** yyyy-MM-dd */
    private String dueDate;
    private int signDayIndex;
    private double installPoint;
    private double taskPoint;
    private double totalPoint;
    private double stepPoint;
    /** A sign task's points. */
    private double point;
    /** The Dianle offer or sign task as the SDK gave it. */
    private Map appInfo;
    /** The Duomeng offer as the SDK gave it. */
    private Map downloadInfo;
    /** The LB wall offer. */
    private AdTaskApp lbAd;
    /** The LB wall sign task. */
    private AdTaskSignData lbTask;
    /** The Mituo offer. */
    private Ads ads;

    public void addTaskDesc(String desc) {
        setupTips = setupTips == null ? desc : setupTips + "\n" + desc;
    }

    public short getChannelType() {
        return channelType;
    }

    public void setChannelType(short channelType) {
        this.channelType = channelType;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSetupTips() {
        return setupTips;
    }

    public void setSetupTips(String setupTips) {
        this.setupTips = setupTips;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setSignDayIndex(int signDayIndex) {
        this.signDayIndex = signDayIndex;
    }

    public double getInstallPoint() {
        return installPoint;
    }

    public void setInstallPoint(double installPoint) {
        this.installPoint = installPoint;
    }

    public double getTaskPoint() {
        return taskPoint;
    }

    public void setTaskPoint(double taskPoint) {
        this.taskPoint = taskPoint;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setStepPoint(double stepPoint) {
        this.stepPoint = stepPoint;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public void setAppInfo(Map appInfo) {
        this.appInfo = appInfo;
    }

    public void setDownloadInfo(Map downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setLbAd(AdTaskApp lbAd) {
        this.lbAd = lbAd;
    }

    public void setLbTask(AdTaskSignData lbTask) {
        this.lbTask = lbTask;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }
}
