/*
 * Builds MainActivity as the launcher would, clicks both buttons and reads the intents its shadow
 * records. It then feeds a RESULT_OK reply for the password request back through receiveResult,
 * which calls onActivityResult.
 */
package com.evrenex.SmartLightB4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: MainActivity launched as the launcher does, with its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheListAndThePasswordChangeThroughTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // PATH must end in a slash so that file names can follow it directly.
        assertEquals(main.getFilesDir().getAbsolutePath() + "/", MainActivity.PATH);
        ShadowActivity shadow = shadowOf(main);

        ((Button) main.findViewById(R.id.btn_List)).performClick();
        assertEquals(BlueToothList.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        ((Button) main.findViewById(R.id.btn_PassWord)).performClick();
        ShadowActivity.IntentForResult choice = shadow.getNextStartedActivityForResult();
        assertEquals(BlueToothChoice.class.getName(), choice.intent.getComponent().getClassName());
        // 12 is MainActivity's request code, and a reply under any other code would not open
        // PassWordUpdate.
        assertEquals(12, choice.requestCode);

        // The reply's extras are copied whole onto the PassWordUpdate intent, so PASS arrives
        // unchanged.
        Intent chosen = new Intent().putExtra("BLUETOOTH_ID", "01").putExtra("PASS", "1234");
        shadow.receiveResult(choice.intent, Activity.RESULT_OK, chosen);
        Intent password = shadow.getNextStartedActivity();
        assertEquals(PassWordUpdate.class.getName(), password.getComponent().getClassName());
        assertEquals("1234", password.getStringExtra("PASS"));
    }
}
