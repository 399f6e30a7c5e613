package com.nordetix.livewp.bean.rcresponse;

import java.io.Serializable;

/**
 * What every answer of the catalogue server holds: its status, 10000 meaning success.
 */
public class BaseResponse implements Serializable {

    public static final int STAT_OK = 10000;

    private int stat;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
