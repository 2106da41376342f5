package com.daltedex.dialer.base.advertisement.bean;

/**
 * Control data that comes with a batch of ads: the experiment (expid) the batch belongs to.
 */
public class ControlServerData {
    /**
     * Stays 0 unless set; AdNativePresenter never sets it.
     */
    public int expid;
}
