package com.dalneto.cfjr.base;

import android.app.Activity;

/**
 * Common superclass of the screens. They use only stock Activity members, so it adds nothing.
 */
public class BaseActivity extends Activity {
}
