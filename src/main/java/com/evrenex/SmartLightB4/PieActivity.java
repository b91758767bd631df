package com.evrenex.SmartLightB4;

import android.app.Activity;

/**
 * Only named by the Intent that BlueToothChoice returns; nothing starts it.
 */
public class PieActivity extends Activity {
}
