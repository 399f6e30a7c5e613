package com.nordetix.livewp.bean.rcrequest;

/**
 * Body of the wallpaper list request, sent as JSON: {appId, type, minId, count}.
 */
public class WPDataRequest {

    private int appId;
    /** 0 = cube list, 1 = ball list. */
    private int type;
    private int minId;
    private int count;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinId(int minId) {
        this.minId = minId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
