package com.nordetix.livewp.bean.rcrequest;

/**
 * Body of the editors' image list request, sent as JSON: {appId, type}.
 */
public class ResourceRequest {

    private int appId;
    /** 0 = backgrounds, 1 = faces. */
    private int type;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
