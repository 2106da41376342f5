package com.daltedex.permission.utils;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the library's screens.
 */
public class TPBaseActivity extends BaseAppCompatActivity {
}
