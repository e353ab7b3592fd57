package com.vellator.jh.wall.entity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The developer app's offer-wall settings, as the getApp call answers them. sdkMap holds the
 * networks to show (network id to its share); blacklist holds "network:name" entries, comma
 * separated.
 */
public class DevApp {
    private String id;
    private float pointRate;
    private String name;
    private int callType;
    private String callUrl;
    private String unit;
    private String juheOrder;
    private String jhPageSize;
    private String blacklist;
    private String whitelist;
    private Map<Integer, Integer> sdkMap;

    /** The getApp data object, as JSON text. */
    public static DevApp parse(String json) {
        return JSON.parseObject(json, DevApp.class);
    }

    public boolean isBlacklisted(String name, int wall) {
        if (blacklist == null) {
            return false;
        }
        for (String entry : blacklist.split(",")) {
            if (entry.trim().equals(wall + ":" + name)) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getPointRate() {
        return pointRate;
    }

    public void setPointRate(float pointRate) {
        this.pointRate = pointRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJuheOrder() {
        return juheOrder;
    }

    public void setJuheOrder(String juheOrder) {
        this.juheOrder = juheOrder;
    }

    public String getJhPageSize() {
        return jhPageSize;
    }

    public void setJhPageSize(String jhPageSize) {
        this.jhPageSize = jhPageSize;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }

    public String getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(String whitelist) {
        this.whitelist = whitelist;
    }

    public Map<Integer, Integer> getSdkMap() {
        return sdkMap;
    }

    public void setSdkMap(Map<Integer, Integer> sdkMap) {
        this.sdkMap = sdkMap;
    }
}
