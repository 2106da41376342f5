package com.daltedex.dialer.base.baseutil.net;

/**
 * Settings of the long-poll ("looop") channel; the host app gives none.
 */
public class LooopRequestConfig {
}
