package com.daltedex.dialer.base.baseutil.net;

/**
 * Settings of the looop requests; the host app gives none (its adapter returns null).
 */
public class LooopRequestConfig {
}
