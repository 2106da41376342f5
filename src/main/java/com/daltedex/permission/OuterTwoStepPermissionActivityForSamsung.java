package com.daltedex.permission;

/**
 * The step guide over Samsung's settings app, started in a task of its own.
 */
public class OuterTwoStepPermissionActivityForSamsung extends OuterTwoStepPermissionActivity {
}
