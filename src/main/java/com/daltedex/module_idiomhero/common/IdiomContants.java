/*
 * Preference key names and default numbers shared by the idiom game; KEY_FINISHED_LEVEL is where
 * GamePlayManager stores the id of the level just completed.
 */
package com.daltedex.module_idiomhero.common;

public class IdiomContants {
    public static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";
    public static final int DEFAULT_TICKET_COUNT = 10;
    public static final String KEY_HERO_TICKET = "KEY_HERO_TICKET";
    public static final int DEFAULT_TICKET_COUNTTIME_MIN = 5;
    public static final String KEY_LASTTICKET_TIMECOUNT = "KEY_LASTTICKET_TIMECOUNT";
}
