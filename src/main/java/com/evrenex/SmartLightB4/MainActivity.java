/*
 * Records the app's private files folder in the static PATH, then lets the user open the device
 * list directly, or pick a device in BlueToothChoice and, once that pick comes back with
 * RESULT_OK, carry its extras on to PassWordUpdate.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen. Sets PATH, the folder holding the "SL" device files, and opens the device list or
 * the password change, which goes through BlueToothChoice first.
 */
public class MainActivity extends Activity {
    /**
     * Null until the first onCreate runs, so any code that builds file paths from it needs this
     * activity to have been created first.
     */
    public static String PATH;
    private static final int REQUEST_DEVICE_CHANGE = 12;       //device change

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trailing slash lets a bare file name such as SL01.txt be appended directly.
        PATH = getFilesDir().getAbsolutePath() + "/";
        setContentView(R.layout.main);

        findViewById(R.id.btn_List).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BlueToothList.class));
            }
        });
        findViewById(R.id.btn_PassWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, BlueToothChoice.class), REQUEST_DEVICE_CHANGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_CHANGE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PassWordUpdate.class);
            intent.putExtras(data);
            startActivity(intent);
        }
    }
}
