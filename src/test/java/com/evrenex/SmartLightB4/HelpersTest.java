/*
 * Robolectric tests of the helpers: ScanBlueTooth's LE scan, which keeps the RSSI of the device
 * whose name matches the one asked for; the BRIKnobView knob, which steps a value while it is
 * touched; and myClass's static file and byte helpers. Advertisements go straight to the callback
 * registered on the shadow adapter, and the main looper is advanced by hand.
 */
package com.evrenex.SmartLightB4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;

/** The helper parts: the RSSI scan, the brightness knob, the device files and the byte codecs. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void scanStoresTheRssiOfTheDeviceNamedById() {
        ScanBlueTooth scan = Robolectric.buildActivity(ScanBlueTooth.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Starting answers 0 and registers one LE callback, which the test takes so it can feed
        // advertisements itself.
        assertEquals(0, scan.scanLeDevice(true, "LAMP"));
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();

        // Only lamp matches LAMP, and only if case is ignored, so its -55 must be the value kept
        // over the nameless and desk devices.
        callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -40, new byte[0]);
        BluetoothDevice desk = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(desk).setName("desk");
        callback.onLeScan(desk, -70, new byte[0]);
        BluetoothDevice lamp = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(lamp).setName("lamp");
        callback.onLeScan(lamp, -55, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-55, scan.scanLeDevice(false, "LAMP"));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        scan.scanLeDevice(true, "LAMP");
        // A scan that is started and left alone for 5 seconds must unregister its callback by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The flag is global to the shadow, so finally restores it for later tests; without
        // Bluetooth the scan answers -99.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            assertEquals(-99, scan.scanLeDevice(true, "LAMP"));
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    /**
     * Places the touch at the given angle on a circle of radius 100 about (180, 180); 90 degrees
     * gives (180, 280), below the centre, because screen y grows downward.
     */
    private static void touch(BRIKnobView knob, int action, double degrees) {
        float x = (float) (180 + 100 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (180 + 100 * Math.sin(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void knobStepsInItsBoundsReportsOnLiftAndDrawsTurned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BRIKnobView knob = new BRIKnobView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(R.drawable.bri_knob, shadowOf(knob.getDrawable()).getCreatedFromResId());
        final float[] reported = new float[2];
        knob.setKnobListener(new BRIKnobView.RotaryKnobListener() {
            @Override
            public void onKnobChanged(int n, float angle) {
                reported[0] = n;
                reported[1] = angle;
            }
        });
        knob.setKnobMaxMin(6, -6);

        // Press at 10 degrees, move in 10-degree steps to 60 and lift there; the listener's values
        // are read after the lift.
        touch(knob, MotionEvent.ACTION_DOWN, 10);
        for (int degrees = 20; degrees <= 60; degrees += 10) {
            touch(knob, MotionEvent.ACTION_MOVE, degrees);
        }
        touch(knob, MotionEvent.ACTION_UP, 60);
        // 0, 3 and 6 lie in the bounds and step on; 9 lies past the maximum and holds.
        assertArrayEquals(new float[] {1, 9}, reported, 0);

        touch(knob, MotionEvent.ACTION_MOVE, 40);
        touch(knob, MotionEvent.ACTION_MOVE, 30);
        touch(knob, MotionEvent.ACTION_UP, 30);
        assertArrayEquals(new float[] {1, 3}, reported, 0);

        // The Canvas subclass sums every rotate(float) call, so drawing must turn the knob by the
        // same 3 degrees that were last reported.
        final float[] turned = new float[1];
        knob.onDraw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turned[0] += degrees;
            }
        });
        assertEquals(3, turned[0], 0);
    }

    @Test
    public void deviceFilesAreWrittenReadListedAndDeleted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(myClass.Write_File("BT01.txt", "01~Desk~1234~-60"));
        assertTrue(myClass.Write_File("SL01.txt", "01~Desk~1234~-60"));
        assertEquals("01~Desk~1234~-60", myClass.Read_File("BT01.txt"));
        // Both files exist, yet getList answers only BT01.txt, so it leaves the SL file out of its
        // list.
        assertArrayEquals(new String[] {"BT01.txt"}, myClass.getList());

        assertTrue(myClass.Delete_File("BT01.txt"));
        assertFalse(myClass.File_Exists("BT01.txt"));
        assertEquals("error", myClass.Read_File("BT01.txt"));
        assertFalse(myClass.Delete_File("BT01.txt"));

        // In a folder that does not exist, Read_File answers an empty string rather than "error"
        // and Write_File fails, so callers meet two different failure values.
        MainActivity.PATH = MainActivity.PATH + "missing/";
        assertEquals("", myClass.Read_File("SL01.txt"));
        assertFalse(myClass.Write_File("SL01.txt", "x"));
    }

    @Test
    public void byteCodecsSendHighByteFirst() throws Exception {
        // Two-byte values go out high byte first: 4660 is 0x1234 and 500 is 0x01F4, while 0 comes
        // out as 0x27 0x10 from both PIN_Numb_Check and Time_Check.
        assertEquals((byte) 0xA9, myClass.str2Hex("A9"));
        assertArrayEquals(new byte[] {0x12, 0x34}, myClass.PIN_Numb_Check("4660"));
        assertArrayEquals(new byte[] {0x27, 0x10}, myClass.PIN_Numb_Check("0"));
        assertArrayEquals(new byte[] {0x01, (byte) 0xF4}, myClass.Time_Check(500));
        assertArrayEquals(new byte[] {0x27, 0x10}, myClass.Time_Check(0));
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, myClass.hexToByteArray("0AFF"));
        // Hex is read in either case but written in lower case, and empty input gives null in both
        // directions.
        assertEquals("0aff", myClass.byteArrayToHex(myClass.hexToByteArray("0aff")));
        assertNull(myClass.hexToByteArray(""));
        assertNull(myClass.byteArrayToHex(new byte[0]));
    }

    /**
     * The PIN text is parsed with no guard, so a letter reaches the caller as
     * NumberFormatException.
     */
    @Test(expected = NumberFormatException.class)
    public void nonNumericPinThrows() {
        myClass.PIN_Numb_Check("12a4");
    }
}
