/*
 * The host's part that Android plays on a phone, played here under Robolectric: the server
 * stand-in runs, BluetoothService is handed over when an activity binds it, and the manifest's
 * launcher activity is started from the launcher intent.
 */
package com.quadavan.vanrun.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.quadavan.vanrun.service.BluetoothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** Starts the server stand-in and hands a running BluetoothService to whoever binds it. */
    public static ServerStandIn start() throws IOException {
        ServerStandIn server = ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothService.class), service.onBind(new Intent()));
        return server;
    }

    /** Starts the activity that the launcher intent of the app's package names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }
}
