/*
 * Drives the rhythm machine flow: the device select screen, then the BLE scan screen, then
 * RhythmMachineMainActivity. RhythmMachineStandIn plays the peer, and the tests read its link
 * state, running flag and level. setUp logs in, turns Bluetooth on, reports LE support and grants
 * location permission before any scan starts. The level and time bars are moved with touch events,
 * the way a user moves them. Every wait advances the main Looper clock 100 ms per poll, so the
 * activity's delayed tasks and countdown move forward.
 */
package com.quadavan.vanrun.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.host.RhythmMachineStandIn;
import com.quadavan.vanrun.host.TreadmillStandIn;
import com.quadavan.vanrun.ui.activity.RhythmMachineMainActivity;
import com.quadavan.vanrun.ui.activity.ScanningEquipmentActivity;
import com.quadavan.vanrun.ui.activity.SelectDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.quadavan.vanrun.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RhythmMachineTest {

    /**
     * A new machine is made for each test, by setUp.
     */
    private RhythmMachineStandIn machine;

    @Before
    public void setUp() throws Exception {
        TestSupport.logIn(TestSupport.startHost(), "rhythm@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth on, LE support and location permission are set up here so that the scan screen
        // has what it checks for.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        machine = new RhythmMachineStandIn("VAN-RELAX-01", "AA:BB:CC:DD:EE:05");
    }

    /** Select screen -> rhythm machine -> scan screen; returns the scan screen. */
    private ScanningEquipmentActivity scan() {
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        select.findViewById(R.id.mRhythmMachineLayout).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(ScanningEquipmentActivity.class, next).setup().get();
    }

    private RhythmMachineMainActivity open() throws Exception {
        ScanningEquipmentActivity scan = scan();
        // The machine advertises only after the scan screen has been set up.
        machine.advertise();
        GridView grid = (GridView) scan.findViewById(R.id.mGridView);
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(scan).getNextStartedActivity();
        RhythmMachineMainActivity a = Robolectric.buildActivity(RhythmMachineMainActivity.class, next).setup().get();
        // After the link is made, 100 ms more of clock time lets tasks posted on connecting run
        // before the test acts.
        waitFor(() -> machine.isLinked());
        idle(100);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(final Callable<Boolean> c) throws Exception {
        TestSupport.waitFor(() -> {
            // Without advancing the clock, a condition that depends on posted delays or on
            // countdown ticks would never become true.
            idle(100);
            return c.call();
        });
    }

    /** A finger put on the bar at the height of value and lifted. */
    private static void drag(SeekBar bar, int value) {
        // This maps a value to the centre of its step on a bar whose maximum is at the top; for
        // example with max 10, height 200 and value 7, y is (10 - 7 + 0.5) * 200 / 10 = 70.
        float y = (bar.getMax() - value + 0.5f) * bar.getHeight() / bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time amount to a tap, with no movement in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }


    /** Sets the level, then the time, as a user would; waits until the machine reports running. */
    private void run(RhythmMachineMainActivity a, int level, int secs) throws Exception {
        // The level is set first; the next test shows that a level alone does not start the
        // machine.
        drag((SeekBar) a.findViewById(R.id.mLevelSeekBar), level);
        drag((SeekBar) a.findViewById(R.id.mTimeSeekBar), secs);
        waitFor(() -> machine.running());
        assertEquals(level, machine.level());
    }

    @Test
    public void scanListsTheRhythmMachineOpensItsScreenAndALostLinkClosesIt() throws Exception {
        ScanningEquipmentActivity scan = scan();
        // The skip option is hidden on the rhythm machine's scan screen.
        assertEquals(View.GONE, scan.findViewById(R.id.mSKIPTextView).getVisibility());
        new TreadmillStandIn("VAN-TM-01", "AA:BB:CC:DD:EE:03").advertise();
        machine.advertise();
        machine.advertise();
        GridView grid = (GridView) scan.findViewById(R.id.mGridView);
        shadowOf(Looper.getMainLooper()).idle();
        // A treadmill advertising nearby and the machine advertising twice still give one cell, so
        // other device types are left out and repeats are merged.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(RhythmMachineMainActivity.class.getName(), next.getComponent().getClassName());
        RhythmMachineMainActivity a = Robolectric.buildActivity(RhythmMachineMainActivity.class, next).setup().get();
        waitFor(() -> machine.isLinked());
        assertEquals("VAN-RELAX-01", text(a, R.id.mDeviceName));
        // Losing the link makes the device screen finish.
        machine.dropLink();
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void levelAndTimeRunTheMachineAndLevelZeroStopsIt() throws Exception {
        RhythmMachineMainActivity a = open();
        final SeekBar level = (SeekBar) a.findViewById(R.id.mLevelSeekBar), time = (SeekBar) a.findViewById(R.id.mTimeSeekBar);
        drag(level, 7);
        assertEquals("7", text(a, R.id.mLevelText));
        idle(1000);
        // A level alone leaves the machine stopped even after a second of clock time.
        assertFalse(machine.running());
        drag(time, 90);
        // The time bar is in seconds and the label shows mm:ss, so 90 reads "01:30".
        assertEquals("01:30", text(a, R.id.mTimeText));
        waitFor(() -> machine.running());
        assertEquals(7, machine.level());
        waitFor(() -> time.getProgress() < 90);
        int left = time.getProgress();
        // As the countdown lowers the bar, the label follows it; 89 seconds left reads "01:29".
        assertEquals(String.format("%02d:%02d", left / 60, left % 60), text(a, R.id.mTimeText));
        drag(level, 0);
        // Dropping the level to 0 stops the machine and also resets the time bar to 0.
        waitFor(() -> !machine.running() && time.getProgress() == 0);
        assertEquals("00:00", text(a, R.id.mTimeText));
        assertEquals("0", text(a, R.id.mLevelText));
    }

    @Test
    public void countDownReachingZeroStopsTheMachine() throws Exception {
        RhythmMachineMainActivity a = open();
        // A two-second run at level 3; when the countdown hits zero, the machine stops and the
        // level bar drops to 0.
        run(a, 3, 2);
        final SeekBar level = (SeekBar) a.findViewById(R.id.mLevelSeekBar);
        waitFor(() -> !machine.running() && level.getProgress() == 0);
        assertEquals("00:00", text(a, R.id.mTimeText));
    }

    @Test
    public void backWhileRunningAsksBeforeStopping() throws Exception {
        RhythmMachineMainActivity a = open();
        run(a, 5, 60);
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.hint), shadowOf(dialog).getTitle().toString());
        assertEquals(a.getString(R.string.are_you_sure_over), shadowOf(dialog).getMessage().toString());
        // The negative button keeps the machine running and the screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1000);
        assertTrue(machine.running());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The positive button stops the machine but leaves the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !machine.running());
        assertFalse(a.isFinishing());
        // With the machine stopped, Back finishes the screen straight away.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
