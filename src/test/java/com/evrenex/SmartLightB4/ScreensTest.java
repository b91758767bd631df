/*
 * Drives BlueToothList, BlueToothUpdate, BlueToothChoice and PassWordUpdate with the intents that
 * MainActivity or the list screen starts, or with intents built by hand. Each test begins with two
 * SL files, each holding one line of '~'-separated id, name, password and RSSI. The helpers click
 * a MainActivity button, find a list row by the text of its id view, or tap a row; click and tap
 * return the intent that was started.
 */
package com.evrenex.SmartLightB4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The four screens, each reached as MainActivity reaches it, on device files written here. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void startApp() {
        // MainActivity is built first because it sets PATH, the folder the files written next are
        // stored under.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myClass.Write_File("SL01.txt", "01~Desk~1234~-60");
        // No RSSI stored yet: the readers must keep the empty last field.
        myClass.Write_File("SL02.txt", "02~Lamp~5678~");
    }

    private Intent click(int button) {
        ((Button) main.findViewById(button)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static int rowOf(ListView list, String id) {
        return rowOf(list, R.id.BlueTooth_ID, id);
    }

    /**
     * Builds every row afresh from the adapter, with no view to reuse, and returns the first
     * position whose id view shows the text, or -1 if none does; the choice list's rows keep their
     * id in a differently named view.
     */
    private static int rowOf(ListView list, int idView, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (id.equals(((TextView) row.findViewById(idView)).getText().toString())) return i;
        }
        return -1;
    }

    private static Intent tap(Activity screen, ListView list, int position) {
        // The position doubles as the row id passed to the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listOpensTheEditAndReloadsAfterSaveAndRemove() {
        Intent listIntent = click(R.id.btn_List);
        // The list screen is built from the intent the List button started, so it receives exactly
        // what MainActivity sent.
        BlueToothList listScreen = Robolectric.buildActivity(BlueToothList.class, listIntent).setup().get();
        ListView list = listScreen.findViewById(R.id.bluetoothlist_list);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(rowOf(list, "01"), null, list);
        assertEquals("Desk", ((TextView) row.findViewById(R.id.BlueTooth_Name)).getText().toString());

        // The tapped row's fields reach BlueToothUpdate as extras, so the edit screen shows
        // password 1234 and RSSI -60.
        Intent edit = tap(listScreen, list, rowOf(list, "01"));
        assertEquals(BlueToothUpdate.class.getName(), edit.getComponent().getClassName());
        BlueToothUpdate update = Robolectric.buildActivity(BlueToothUpdate.class, edit).setup().get();
        assertEquals("1234", ((TextView) update.findViewById(R.id.txt_PassWord)).getText().toString());
        assertEquals("-60", ((TextView) update.findViewById(R.id.txt_RSSI)).getText().toString());
        update.findViewById(R.id.iClear_Name).performClick();
        assertEquals("", ((EditText) update.findViewById(R.id.txt_BlueTooth_Name)).getText().toString());
        ((EditText) update.findViewById(R.id.txt_BlueTooth_Name)).setText("Sofa");
        // Save joins the fields back with '~' into SL01.txt, shows the Save_OK toast, sets
        // RESULT_OK and finishes.
        update.findViewById(R.id.ibtn_Save).performClick();
        assertEquals("01~Sofa~1234~-60", myClass.Read_File("SL01.txt"));
        assertEquals(main.getString(R.string.Save_OK), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());

        // The list shows the new name only after the result is delivered and the main looper has
        // run what was queued.
        shadowOf(listScreen).receiveResult(edit, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        list = listScreen.findViewById(R.id.bluetoothlist_list);
        row = list.getAdapter().getView(rowOf(list, "01"), null, list);
        assertEquals("Sofa", ((TextView) row.findViewById(R.id.BlueTooth_Name)).getText().toString());

        edit = tap(listScreen, list, rowOf(list, "02"));
        update = Robolectric.buildActivity(BlueToothUpdate.class, edit).setup().get();
        update.findViewById(R.id.iClear_Password).performClick();
        assertEquals("", ((TextView) update.findViewById(R.id.txt_PassWord)).getText().toString());
        // Remove deletes the device's file, shows the Dele_OK toast and finishes; after the reload
        // only row 01 is left.
        update.findViewById(R.id.ibtn_Remove).performClick();
        assertFalse(myClass.File_Exists("SL02.txt"));
        assertEquals(main.getString(R.string.Dele_OK), ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        shadowOf(listScreen).receiveResult(edit, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        list = listScreen.findViewById(R.id.bluetoothlist_list);
        assertEquals(1, list.getCount());
        assertEquals(-1, rowOf(list, "02"));
    }

    @Test
    public void shortFileRowHandsOnNoOtherRowsPassword() {
        // Overwriting keeps the folder's order: the second file listed is made short, so a
        // full row is read before it.
        String second = new File(MainActivity.PATH).list()[1];
        // This line has only two fields, and the list must then hold a row whose id view is empty;
        // tapping that row must pass an empty PASS and BLUETOOTH_NAME rather than the values of
        // the full row read before it.
        myClass.Write_File(second, "03~Hall");
        BlueToothList listScreen = Robolectric.buildActivity(BlueToothList.class, click(R.id.btn_List)).setup().get();
        ListView list = listScreen.findViewById(R.id.bluetoothlist_list);
        Intent edit = tap(listScreen, list, rowOf(list, ""));
        assertEquals("", edit.getStringExtra("PASS"));
        assertEquals("", edit.getStringExtra("BLUETOOTH_NAME"));
    }

    @Test
    public void removeThatFailsKeepsTheEditOpen() {
        // No file was written for device 09, so Remove fails; the screen stays open and no toast
        // is shown.
        Intent edit = new Intent(main, BlueToothUpdate.class).putExtra("BLUETOOTH_ID", "09");
        BlueToothUpdate update = Robolectric.buildActivity(BlueToothUpdate.class, edit).setup().get();
        update.findViewById(R.id.ibtn_Remove).performClick();
        assertFalse(update.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choiceReturnsTheTappedDevice() throws InterruptedException {
        // Empty password and RSSI fields must not keep device 03 out of the choice list.
        myClass.Write_File("SL03.txt", "03~Hall~~");
        ((Button) main.findViewById(R.id.btn_PassWord)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<BlueToothChoice> controller = Robolectric.buildActivity(BlueToothChoice.class, started.intent).setup();
        BlueToothChoice choice = controller.get();
        ListView list = choice.findViewById(R.id.bluetoothchoice_list);
        assertEquals(3, list.getCount());
        assertTrue(rowOf(list, R.id.BalueTooth_ID, "03") >= 0);
        int position = rowOf(list, R.id.BalueTooth_ID, "02");
        // With a null row view, the choice must act on the position alone.
        list.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("02", result.getStringExtra("BLUETOOTH_ID"));
        assertEquals("Lamp", result.getStringExtra("BLUETOOTH_NAME"));
        assertEquals("5678", result.getStringExtra("PASS"));
        assertTrue(choice.isFinishing());
        // The screen runs a background thread held in myThread, and pausing and then stopping the
        // activity must end it within 5 seconds.
        Thread poller = ReflectionHelpers.getField(choice, "myThread");
        controller.pause().stop();
        poller.join(5000);
        assertFalse(poller.isAlive());
    }

    @Test
    public void choiceWithoutBluetoothClosesWithAToast() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            Intent intent = new Intent(main, BlueToothChoice.class);
            // Only create() runs, because without Bluetooth the screen shows its toast and
            // finishes during onCreate.
            BlueToothChoice choice = Robolectric.buildActivity(BlueToothChoice.class, intent).create().get();
            assertEquals("<<<< Bluetooth is not available", ShadowToast.getTextOfLatestToast());
            assertTrue(choice.isFinishing());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void passwordScreenListsTheDevicesAndSaveRescans() {
        Intent intent = new Intent(main, PassWordUpdate.class).putExtra("PASS", "1234");
        PassWordUpdate screen = Robolectric.buildActivity(PassWordUpdate.class, intent).setup().get();
        // The old password is taken from the PASS extra.
        assertEquals("1234", ((TextView) screen.findViewById(R.id.txt_OLD_PW)).getText().toString());
        ListView list = screen.findViewById(R.id.password_list);
        assertEquals(2, list.getCount());
        assertTrue(rowOf(list, "01") >= 0);
        assertTrue(rowOf(list, "02") >= 0);

        myClass.Write_File("SL03.txt", "03~Hall~4321~-50");
        // Save rereads the SL files, so the file written just before it adds a third row.
        screen.findViewById(R.id.ibtn_Save).performClick();
        // The ListView counts the new row only when the adapter tells of it.
        assertEquals(3, list.getCount());

        Button confirm = screen.findViewById(R.id.btn_Confirm);
        // The test checks only that a touch listener is registered on the confirm button once it
        // has been clicked.
        confirm.performClick();
        assertTrue(shadowOf(confirm).getOnTouchListener() != null);
    }
}
