package com.daltedex.permission.accessibilitypermission.model;

/**
 * One permission of the process page: the row showing it takes getId() as its view id.
 */
public interface IAccessibilityPermission {

    int getId();

    /**
     * The permission key, as the strategies name it (e.g. "toast_permission").
     */
    String getKey();

    /**
     * The text the row shows.
     */
    String getTitle();

    /**
     * Asks the matching CallerShowUtils check, so each call reads the current state.
     */
    boolean isPermissionDone();
}
