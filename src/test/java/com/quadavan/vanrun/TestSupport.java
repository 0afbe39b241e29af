package com.quadavan.vanrun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.host.Host;
import com.quadavan.vanrun.host.ServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh host and server, a logged-in user, waiting for replies. */
public class TestSupport {

    /**
     * Starts the host with an empty server, a new EventBus and broadcast manager, so no screen of
     * an earlier test listens, and butterknife's one-tap guard open.
     */
    public static ServerStandIn startHost() throws Exception {
        // Answers to calls of an earlier test's screens land now and are then forgotten.
        ServerStandIn.start().awaitQuiet();
        // Running the main looper delivers those answers before the state below is reset.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing preferences keeps anything an earlier test stored from carrying over.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // With the static instance null, EventBus.getDefault() builds a new bus with no
        // subscribers.
        clear(EventBus.class, "defaultInstance", null);
        clear(LocalBroadcastManager.class, "mInstance", null);
        // Reopens the one-tap guard in case the post that would reopen it after a tap never ran.
        clear(DebouncingOnClickListener.class, "enabled", true);
        ServerStandIn server = Host.start();
        server.clear();
        return server;
    }

    /**
     * Sets a static field by name; a renamed field fails with NoSuchFieldException.
     */
    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Registers a user on the server and stores its session in the app, as a login would. */
    public static UserInfo logIn(ServerStandIn server, String email) {
        String uid = server.addUser(email, "secret1", "Runner");
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setEmail(email);
        user.setNickName("Runner");
        // The token comes from a session opened on the server, so server calls accept it until
        // endSessions.
        user.setToken(server.openSession(uid));
        UserInfoBizImpl.getInstance().setCurrentUserType(UserInfoBizImpl.USER_TYPE_VIP);
        UserInfoBizImpl.getInstance().setCurrentUserInfo(user);
        return user;
    }

    /** A tap, then the main looper runs what it started. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the given one started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the Intent that started
        // it.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The condition is tried at least once; after 10 s of false results the test fails.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives the server threads time to answer.
            Thread.sleep(10);
        }
        // One more run delivers what was posted as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
