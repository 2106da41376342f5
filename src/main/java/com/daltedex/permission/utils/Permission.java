package com.daltedex.permission.utils;

/**
 * The permissions the library can guide the user to; each strategy maps them to its keys.
 */
public enum Permission {
    /**
     * Reordering these changes ordinal(), so anything stored by position would change meaning.
     */
    TOAST,
    DIAL_NOTI,
    AUTO_BOOT,
    BACKGROUND_PROTECT,
    TRUST_APP,
    SHORTCUT,
    CALL_RINGTONE
}
