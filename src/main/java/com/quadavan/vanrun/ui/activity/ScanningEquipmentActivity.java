/*
 * Shows nearby Bluetooth devices that match the machine type chosen on the previous screen, and
 * opens the workout screen for the one the user taps. The Device arrives as an intent extra.
 * Scanning is started through IBluetoothBiz from initData's permission callback, from initViews
 * and from the permission and activity results, and each discovery comes back as a BluetoothEvent
 * on the main thread. addDevice filters those by name prefix and address before they reach the
 * grid adapter. An item tap stores the chosen BluetoothInfo on the Device, and onDestroy stops the
 * scan.
 */
package com.quadavan.vanrun.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IBluetoothBiz;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.BluetoothBizImpl;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.BluetoothInfo;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.BluetoothEvent;
import com.quadavan.vanrun.permission.PermissionRequest;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.bluetooth.BluetoothTmController;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import joanzapata.android.BaseAdapterHelper;
import joanzapata.android.QuickAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描蓝牙设备界面
 */

public class ScanningEquipmentActivity extends BaseActivity {
    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mGridView)
    GridView mGridView;
    @Bind(R.id.mBottomComTextView)
    TextView mBottomComTextView;
    @Bind(R.id.mSKIPTextView)
    TextView mSKIPTextView;
    /**
     * Grid adapter over mBluetoothInfoList; addDevice reads its data for the duplicate check and
     * appends matches through it.
     */
    private QuickAdapter<BluetoothInfo> mAdapter;
    private List<BluetoothInfo> mBluetoothInfoList;
    /**
     * Intent extra key written by actionStart and read back in initData.
     */
    private static final String PARAM_DEVICE_INFO = "param_device_info";
    private Device mDevice;
    private byte[] scanRecord;
    // 请求精准定位权限返回值
    private static final int REQUEST_FINE_LOCATION = 0;
    private PermissionRequest permissionRequest;
    private IUserInfoBiz iUserInfoBiz;
    private IBluetoothBiz mBluetoothBiz;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Request code given to the app settings dialog shown when permission is refused;
     * onActivityResult rescans when it returns.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * The collaborators and the empty device list are created with the instance, before any
     * lifecycle callback, so initData and initViews can use them directly.
     */
    public ScanningEquipmentActivity() {
        iUserInfoBiz = UserInfoBizImpl.getInstance();
        mBluetoothInfoList = new ArrayList<>();
        mBluetoothBiz = new BluetoothBizImpl();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sanning_equipment;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Every later use of mDevice dereferences it, so the screen must be opened through
            // actionStart with a Device extra.
            mDevice = (Device) intent.getSerializableExtra(PARAM_DEVICE_INFO);
        }
        // Resets BluetoothTmController before any scan starts on this screen.
        BluetoothTmController.resetController();
        // 启动蓝牙扫描，根据权限作出相应响应
        permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
            }

            // 再一次申请权限获取失败，提示到设置界面申请定位权限
            @Override
            public void onFailure() {
                // Opens the app settings screen. Coming back from it arrives in onActivityResult
                // under REQUEST_CODE_SETTING, which starts a scan there.
                AndPermission.defaultSettingDialog(ScanningEquipmentActivity.this, REQUEST_CODE_SETTING).show();
            }
        });
        permissionRequest.request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is refreshed on each resume, but only while a current user exists.
        if (iUserInfoBiz.getCurrentUserInfo() != null) {
            iUserInfoBiz.refreshUserInfo();
        }
    }

    @Override
    protected void initViews() {
        VANApplication.getInstance().setTextTypeface(mBottomComTextView);
        // 判断蓝牙是否打开，蓝牙打开则进入搜索设备状态
        mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
        mTitleBarView.setTitleBarBackListener(this);
        mTitleBarView.setBackVisibility(View.VISIBLE);
        mTitleBarView.setTitleText(getString(R.string.company_name));
        // GridView adapter
        mAdapter = new QuickAdapter<BluetoothInfo>(mContext, R.layout.item_scanning_equipment_list_view, mBluetoothInfoList) {
            @Override
            protected void convert(BaseAdapterHelper helper, BluetoothInfo item) {
                // Each cell shows only the device name, and the app typeface is applied every time
                // a cell is bound, because a cell view can be reused for another item.
                helper.setText(R.id.textView, item.getDeviceName());
                VANApplication.getInstance().setTextTypeface((TextView) helper.getView(R.id.textView));
            }
        };
        mGridView.setAdapter(mAdapter);
        // 节奏机不显示跳过按钮
        mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
        // Matches on the resource string rather than an id, so the skip button hides only when the
        // Device name equals that text in the current language.
        if (mDevice.getDeviceName().equals(getString(R.string.rhythm_machine))) {
            mSKIPTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap stores the chosen BluetoothInfo on mDevice and forwards the Device to the
                // screen for its type: id 5 opens RhythmMachineMainActivity and any other id opens
                // MainActivity. finish removes this screen so that back does not return to the
                // scan list.
                BluetoothInfo bluetoothInfo = mAdapter.getItem(position);
                mDevice.setBluetoothInfo(bluetoothInfo);
                if (mDevice.getDeviceId() == 5) {
                    RhythmMachineMainActivity.actionStart(mContext, mDevice);
                } else {
                    MainActivity.actionStart(mContext, mDevice);
                }
                finish();
            }
        });
    }

    /**
     * Skip opens MainActivity with the Device as it was passed in, without any BluetoothInfo set
     * by this screen.
     */
    @OnClick(R.id.mSKIPTextView)
    public void onClick() {
        MainActivity.actionStart(mContext, mDevice);
        finish();
    }

    /**
     * Left empty; this screen's taps go through the skip onClick() and the grid item listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackListener() {
        finish();
    }

    /**
     * Starts this screen with the Device as an extra. With CLEAR_TOP and SINGLE_TOP, an instance
     * already in the task is brought forward and the activities above it are cleared. If that
     * instance is on top, it receives the intent through onNewIntent instead of being recreated.
     */
    public static void actionStart(Context context, Device deviceInfo) {
        Intent intent = new Intent(context, ScanningEquipmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PARAM_DEVICE_INFO, deviceInfo);
        context.startActivity(intent);
    }

    /**
     * On API 23 and up, requests fine location when it is missing, first showing a rationale toast
     * if the system says one is due; the answer arrives in onRequestPermissionsResult. When the
     * permission is already held but no location provider is on, a dialog offers the location
     * settings, and their return comes back to onActivityResult as REQUEST_FINE_LOCATION. Below
     * API 23 it does nothing.
     */
    private void checkBluetoothPermission() {
        //6.0以上需要定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(mContext, getString(R.string.explain_location_permission), Toast.LENGTH_LONG).show();
                }
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            } else {
                if (!isGpsEnable(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.system_info))
                            .setMessage(getString(R.string.explain_location_service))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Shares code 0 with the permission request; the two results
                                    // arrive through different callbacks, so they do not collide.
                                    startActivityForResult(intent, REQUEST_FINE_LOCATION); //此为设置完成后返回到获取界面
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so only the first result is read. An empty array, as
        // when the request is interrupted, starts no scan.
        switch (requestCode) {
            //请求定位权限回调
            case REQUEST_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // start scan bluetooth
                    mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
                }
                break;
        }
    }

    /**
     * 返回是否打开Gps定位服务
     */
    public static final boolean isGpsEnable(Context context) {
        // Counts location as on when either the GPS or the network provider is enabled.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan started for mDevice when the screen goes away.
        mBluetoothBiz.stopScan(mContext, mDevice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BluetoothEvent event) {
        // A found device is added, a device without BLE shows a message, and Bluetooth off asks the
        // user to enable it; other actions are ignored.
        switch (event.action) {
            case BluetoothEvent.ACTION_GOT_A_NEW_DEVICE:
                addDevice(event.bluetoothInfo);
                break;
            case BluetoothEvent.ACTION_DEVICE_NOT_SUPPORT_BLE:
                showToastMessage(event.message);
                break;
            case BluetoothEvent.ACTION_BLUETOOTH_NOT_ENABLE:
                // Asks the user to turn Bluetooth on; the answer returns to onActivityResult as
                // IBluetoothBiz.REQUEST_ENABLE_BLUE_TOOTH.
                mBluetoothBiz.requestEnable(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location and Bluetooth requests re-check permission and location state, then
        // rescan, but only when the user returned with RESULT_OK. App settings give no result, so
        // coming back from them (REQUEST_CODE_SETTING) just rescans.
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
                mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
                break;
            case REQUEST_FINE_LOCATION:
                if (resultCode == RESULT_OK) {
                    // checkBluetoothPermission may open a permission request or a dialog, but the
                    // scan is requested right away without waiting for that answer.
                    checkBluetoothPermission();
                    mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
                }
                break;
            case IBluetoothBiz.REQUEST_ENABLE_BLUE_TOOTH:
                if (resultCode == RESULT_OK) {
                    checkBluetoothPermission();
                    mBluetoothBiz.startScanBluetoothDevice(mContext, mDevice);
                }
                break;
        }
    }

    /**
     * Keeps only named devices that fit the chosen Device. The advertised name is lowercased and
     * must start with the Device prefix, and Device id 3 also accepts names starting with ew-tm.
     * For id 3, a device named EW-TM01 becomes ew-tm01 and is accepted whatever the prefix is; for
     * other ids, the same name needs a matching prefix. Because only the device name is
     * lowercased, a prefix containing capitals never matches.
     */
    private void addDevice(BluetoothInfo bluetoothInfo) {
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.getDeviceName()))
            return;
        if ((mDevice.getDeviceId() == 3 && (bluetoothInfo.getDeviceName().toLowerCase().startsWith(mDevice.getPrefixName()) || bluetoothInfo.getDeviceName().toLowerCase().startsWith("ew-tm")))
                || (mDevice.getDeviceId() != 3 && bluetoothInfo.getDeviceName().toLowerCase().startsWith(mDevice.getPrefixName()))) {
            // Duplicates are found by address through a linear pass over the adapter data, so a
            // device the scan reports again is added only once.
            List<BluetoothInfo> bluetoothInfos = mAdapter.getData();
            for (BluetoothInfo item : bluetoothInfos) {
                if (item.getDeviceAddress().equals(bluetoothInfo.getDeviceAddress()))
                    return;
            }
            mAdapter.add(bluetoothInfo);
        }
    }

}
