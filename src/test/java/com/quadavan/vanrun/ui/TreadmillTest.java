package com.quadavan.vanrun.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadavan.vanrun.R;
import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.entity.device.TreadmillDevice;
import com.quadavan.vanrun.host.ServerStandIn;
import com.quadavan.vanrun.host.TreadmillStandIn;
import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.ui.activity.MainActivity;
import com.quadavan.vanrun.ui.activity.ModeSettingActivity;
import com.quadavan.vanrun.ui.activity.ScanningEquipmentActivity;
import com.quadavan.vanrun.ui.activity.SelectDeviceActivity;
import com.quadavan.vanrun.ui.view.CircleProgressBar;
import com.quadavan.vanrun.utils.bluetooth.BluetoothCommand;
import com.quadavan.vanrun.utils.bluetooth.BluetoothTmCommand;
import com.quadavan.vanrun.utils.bluetooth.BluetoothTmController;
import com.quadavan.vanrun.utils.bluetooth.MemoryValue;
import com.quadavan.vanrun.utils.bluetooth.VerfyData;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.yanzhenjie.permission.PermissionActivity;
import com.yuedong.apps.vandemo.RectangleProgressBar;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.quadavan.vanrun.TestSupport.click;
import static com.quadavan.vanrun.TestSupport.follow;
import static com.quadavan.vanrun.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The treadmill jobs, from the device screens through BluetoothService to the treadmill stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TreadmillTest {

    private static final String EMAIL = "runner@example.com";
    private ServerStandIn server;
    private TreadmillStandIn tm;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tm = new TreadmillStandIn("V-RUN T1", "00:11:22:33:44:55");
        UserInfo user = TestSupport.logIn(server, EMAIL);
        JsonObject stored = server.user(EMAIL);
        stored.addProperty("gender", "m");
        stored.addProperty("weight", "70");
        stored.addProperty("height", 180);
        user.setGender("m");
        user.setWeight("70");
        user.setHeight(180);
        UserInfoBizImpl.getInstance().setCurrentUserInfo(user);
    }

    @After
    public void tearDown() {
        BluetoothTmController.resetController();
        MainActivity.mSportTarget = null;
    }




    private static void waitText(final Activity a, final int id, final String value) throws Exception {
        TestSupport.waitFor(() -> text(a, id).equals(value));
    }

    private void waitState(final int state) throws Exception {
        TestSupport.waitFor(() -> tm.state() == state);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ScanningEquipmentActivity scan() {
        Intent intent = new Intent(app, ScanningEquipmentActivity.class)
                .putExtra("param_device_info", TreadmillDevice.createDefaultDevice());
        return Robolectric.buildActivity(ScanningEquipmentActivity.class, intent).setup().get();
    }

    /** Scans, taps the treadmill and waits until the main screen is linked and idle. */
    private MainActivity connected() throws Exception {
        ScanningEquipmentActivity scan = scan();
        tm.advertise();
        ((GridView) scan.findViewById(R.id.mGridView)).performItemClick(null, 0, 0);
        MainActivity main = follow(scan, MainActivity.class);
        idleFor(600);
        waitText(main, R.id.txtResult, main.getString(R.string.click_start_to_enter_motion));
        return main;
    }

    /** The machine counts down to running; only the running state hides Start. */
    private void runCountDown(MainActivity main) throws Exception {
        waitState(TreadmillStandIn.COUNT_DOWN);
        tm.tick(3);
        View start = main.findViewById(R.id.mStartTextView);
        TestSupport.waitFor(() -> start.getVisibility() == View.GONE);
    }

    private static int[] progress(MainActivity main) throws Exception {
        RectangleProgressBar bar = (RectangleProgressBar) main.findViewById(R.id.mRectangleProgressBar);
        Field p = RectangleProgressBar.class.getDeclaredField("mProgress");
        Field m = RectangleProgressBar.class.getDeclaredField("mMax");
        p.setAccessible(true);
        m.setAccessible(true);
        return new int[]{p.getInt(bar), m.getInt(bar)};
    }

    private MainActivity setTarget(int layout) throws Exception {
        MainActivity main = connected();
        click(main, R.id.mModeView);
        ModeSettingActivity mode = follow(main, ModeSettingActivity.class);
        click(mode, layout);
        click(mode, R.id.mSettingFinish);
        runCountDown(main);
        return main;
    }

    private JsonObject uploaded() throws Exception {
        TestSupport.waitFor(() -> server.records().size() == 1);
        return server.records().get(0);
    }

    @Test
    public void selectDeviceOpensScanningOnlyForTheTreadmill() {
        // Closed before the service connects, the screen still lets go of it.
        Robolectric.buildActivity(SelectDeviceActivity.class).create().destroy();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        for (int id : new int[]{R.id.mBikeLayout, R.id.mDancingBedLayout, R.id.mRowingMachineLayout}) {
            ShadowToast.reset();
            click(select, id);
            assertEquals(select.getString(R.string.developing), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(select).getNextStartedActivity());
        }
        click(select, R.id.mTreadmillLayout);
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ScanningEquipmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Device) next.getSerializableExtra("param_device_info")).getDeviceId());
    }

    @Test
    public void scanAsksToEnableBluetoothThenListsTheTreadmillOnce() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ScanningEquipmentActivity scan = scan();
        Intent request = shadowOf(scan).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, null);
        tm.advertise();
        tm.advertise();
        new TreadmillStandIn("Other bike", "00:11:22:33:44:66").advertise();
        GridView grid = (GridView) scan.findViewById(R.id.mGridView);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("V-RUN T1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView)).getText());
    }

    @Test
    public void refusedLocationPermissionShowsTheSettingsDialog() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanningEquipmentActivity scan = scan();
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(perm).getLastRequestedPermission().requestedPermissions;
        perm.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void runStartsChangesSpeedPausesAndStopsWithUpload() throws Exception {
        MainActivity main = connected();
        assertTrue(tm.isLinked());
        assertFalse(ProgressDialogUtil.isShowing());
        assertEquals(1234, MemoryValue.machine_code);
        assertEquals("Connected: V-RUN T1", text(main, R.id.txtStatus));

        click(main, R.id.mStartTextView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mCountDownText)).getText());
        runCountDown(main);
        assertEquals(main.getString(R.string.in_motion_), text(main, R.id.txtResult));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lySpeed).getVisibility());
        tm.tick(30);
        waitText(main, R.id.mTimeTextView, "00:30");

        click(main, R.id.btnSpeed5);
        TestSupport.waitFor(() -> tm.speed() == 5.0);
        final View speed5 = main.findViewById(R.id.btnSpeed5);
        TestSupport.waitFor(() -> speed5.isSelected());
        tm.tick(72);
        waitText(main, R.id.mTimeTextView, "01:42");
        assertEquals("0.10 km", text(main, R.id.mDistanceTextView));

        click(main, R.id.mPauseTextView);
        waitState(TreadmillStandIn.PAUSED);
        final View start = main.findViewById(R.id.mStartTextView);
        TestSupport.waitFor(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mStopTextView).getVisibility());
        click(main, R.id.mStartTextView);
        runCountDown(main);

        click(main, R.id.mStopTextView);
        waitState(TreadmillStandIn.FINISHED);
        JsonObject run = uploaded();
        assertEquals(102, run.get("sportTime").getAsInt());
        assertEquals(100, run.get("distance").getAsInt());
        assertEquals(3, run.get("etype").getAsInt());
        assertEquals(server.user(EMAIL).get("uid").getAsString(), run.get("uid").getAsString());
    }

    @Test
    public void errorFrameShowsItsMessageAndLostLinkShowsDisconnected() throws Exception {
        MainActivity main = connected();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(tm.sendError(2));
        TestSupport.waitFor(() -> "E2  过流保护".equals(ShadowToast.getTextOfLatestToast()));

        tm.dropLink();
        waitText(main, R.id.txtResult, main.getString(R.string.disconnected));
        assertEquals(main.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipThenConnectLeadsBackToScanning() {
        ScanningEquipmentActivity scan = scan();
        click(scan, R.id.mSKIPTextView);
        MainActivity main = follow(scan, MainActivity.class);
        assertEquals(main.getString(R.string.click_connect_selected_device), text(main, R.id.txtResult));
        click(main, R.id.mConnectView);
        assertTrue(main.isFinishing());
        ScanningEquipmentActivity again = follow(main, ScanningEquipmentActivity.class);
        tm.advertise();
        assertEquals(1, ((GridView) again.findViewById(R.id.mGridView)).getAdapter().getCount());
    }

    @Test
    public void timeTargetCountsDownAndEndsTheRunWithUpload() throws Exception {
        MainActivity main = setTarget(R.id.mTimeLayout);
        tm.tick(60);
        waitText(main, R.id.mTimeTextView, "04:00");
        assertEquals(240, progress(main)[0]);
        assertEquals(300, progress(main)[1]);
        tm.tick(239);
        waitText(main, R.id.mTimeTextView, "00:01");
        tm.tick(1);
        assertEquals(299, uploaded().get("sportTime").getAsInt());
        // the screen keeps showing the machine's values after the target run
        waitText(main, R.id.mTimeTextView, "00:00");
    }

    @Test
    public void timeTargetStoppedOnAWholeMinuteUploadsTheTimeRun() throws Exception {
        MainActivity main = setTarget(R.id.mTimeLayout);
        tm.tick(60);
        waitText(main, R.id.mTimeTextView, "04:00");
        click(main, R.id.mStopTextView);
        assertEquals(60, uploaded().get("sportTime").getAsInt());
    }

    @Test
    public void progressCircleTakesTheLayoutsColours() {
        final List<Integer> colours = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        };
        CircleProgressBar circle = new CircleProgressBar(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleNormalColor, "#ff00ff00")
                .addAttribute(R.attr.circleProgressColor, "#ffff0000").build());
        circle.draw(canvas);
        assertEquals(0xff00ff00, (int) colours.get(0));
        assertEquals(0xffff0000, (int) colours.get(colours.size() - 1));
    }

    @Test
    public void distanceTargetDrivesTheProgressAndEndsTheRun() throws Exception {
        tm.speedMin = 100;
        MainActivity main = setTarget(R.id.mDistanceLayout);
        tm.tick(180);
        waitText(main, R.id.mDistanceTextView, "0.50 km");
        assertEquals(500, progress(main)[0]);
        assertEquals(1000, progress(main)[1]);
        tm.tick(179);
        waitText(main, R.id.mDistanceTextView, "0.01 km");
        tm.tick(10);
        assertEquals(990, uploaded().get("distance").getAsInt());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mStartTextView).getVisibility());
    }

    @Test
    public void otherCommandsWriteTheirFramesWithTheSumLast() throws Exception {
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        assertTrue(service.initialize());
        assertFalse(BluetoothTmCommand.linkMachine(service));
        service.connect(tm.address);
        idleFor(0);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(tm.address)).getBluetoothGatts().get(0));
        VerfyData.GC3 = 1;
        VerfyData.GC5 = 2;
        VerfyData.GC6 = 3;
        VerfyData.wheel_size = 4;
        VerfyData.speed_min_actual = 0.5;
        VerfyData.speed_max_actual = 12;
        VerfyData.incline_max = 15;
        VerfyData.speed_min = 0.8;
        VerfyData.speed_max = 12;
        int[] values = new int[20];
        for (int i = 0; i < 20; i++) values[i] = i + 1;
        String[] frames = {"f0cb03051903", "f0cc0100", "f0cc03ee3456", "f0cc0a010102030405780f0878",
                "f0c80b6e78828c96a0aab4bec802", "f0ca0b0102030405060708090a00", "f2c000", "f2c1050100000000",
                "f2c20100", "f2c30704020003e80000", "f2c40d0102012c05dc0050780c000000"};
        for (int i = 0; i < frames.length; i++) {
            assertTrue(write(service, i, values));
            assertFrame(frames[i], gatt.getLatestWrittenBytes());
        }
        // Ten program values are one block, too few for mode 2's second block.
        assertFalse(BluetoothTmCommand.setProgamSpeed(service, new int[10], 2));
        assertFalse(BluetoothTmCommand.setProgamIncline(service, new int[10], 2));
        // Clearing with nobody logged in sends the count-down's default profile.
        UserInfoBizImpl.getInstance().setCurrentUserInfo(null);
        BluetoothTmController.getInstance(service).clearSportData();
        TestSupport.waitFor(() -> gatt.getLatestWrittenBytes()[0] == (byte) 0xf0);
        assertFrame("f0c405001201af4b", gatt.getLatestWrittenBytes());
    }

    private static boolean write(BluetoothService s, int i, int[] v) {
        switch (i) {
            case 0: return BluetoothTmCommand.keySetData(s, 5, 2.5, 3);
            case 1: return BluetoothTmCommand.verifySpeed(s, 0);
            case 2: return BluetoothTmCommand.verifySpeed(s, 0xee);
            case 3: return BluetoothTmCommand.verifySpeed(s, 1);
            case 4: return BluetoothTmCommand.setProgamSpeed(s, v, 2);
            case 5: return BluetoothTmCommand.setProgamIncline(s, v, 0);
            case 6: return BluetoothCommand.testDeviceConnection(s);
            case 7: return BluetoothCommand.initDevice(s);
            case 8: return BluetoothCommand.readUserInfo(s);
            case 9: return BluetoothCommand.setSportData(s, 2, 1000);
            default: return BluetoothCommand.setSportMode(s, 1, 2, 300, 1500, 80, 120, 12);
        }
    }

    private static void assertFrame(String hex, byte[] frame) {
        StringBuilder s = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            s.append(String.format("%02x", frame[i] & 0xFF));
            sum += frame[i];
        }
        assertEquals(hex, s.toString());
        assertEquals((byte) sum, frame[frame.length - 1]);
    }
}
