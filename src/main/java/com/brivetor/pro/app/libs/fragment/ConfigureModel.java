package com.brivetor.pro.app.libs.fragment;

/**
 * How a screen loads its list. online: whether the device was online when its last load started
 * (the screens set it just before each load; until then it counts as online).
 */
public class ConfigureModel {
    private boolean online = true;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
