/*
 * Drives the account flows through the real screens against the test server: login, visitor mode,
 * pre-registration, registration with location and avatar, stored sessions and their expiry. It
 * also covers the UserInfoBizImpl calls that post UserInfoEvent. Each test begins with startHost,
 * so stored preferences, the bus and the server start fresh. Toasts, started activities and
 * dialogs are read from Robolectric shadows, and waitFor runs the main looper until server replies
 * have been handled.
 */
package com.quadavan.vanrun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadavan.vanrun.R;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.quadavan.vanrun.host.Host;
import com.quadavan.vanrun.host.ServerStandIn;
import com.quadavan.vanrun.ui.activity.LoginActivity;
import com.quadavan.vanrun.ui.activity.PreRegisterActivity;
import com.quadavan.vanrun.ui.activity.RegisterActivity;
import com.quadavan.vanrun.ui.activity.SelectDeviceActivity;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.wx.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.quadavan.vanrun.TestSupport.click;
import static com.quadavan.vanrun.TestSupport.follow;
import static com.quadavan.vanrun.TestSupport.logIn;
import static com.quadavan.vanrun.TestSupport.startHost;
import static com.quadavan.vanrun.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, visitor, pre-register, register and session expiry, through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** A 2x2 PNG, as an image picker would hand over. */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0);

    /**
     * This is the same singleton the screens use, so it shows whatever they stored.
     */
    private final UserInfoBizImpl biz = UserInfoBizImpl.getInstance();
    /**
     * A copy-on-write list lets the waitFor conditions iterate it while onEvent adds to it.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(UserInfoEvent event) {
        // Only the action code is kept; tests check whether an action is present or which one came
        // first.
        events.add(event.action);
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensDeviceSelection() throws Exception {
        ServerStandIn server = startHost();
        String uid = server.addUser("ann@run.com", "secret1", "Ann");
        Activity login = Host.launch().get();

        // Empty fields are refused before any request, so the toast is checked at once without
        // waiting.
        click(login, R.id.mLoginButton);
        assertToast(R.string.input_email_password);
        // An email containing spaces is not refused on the device; the failure comes back from the
        // server as the username-or-password toast.
        type(login, R.id.mEmailTextView, " ann@run. com");
        type(login, R.id.mPasswordTextView, "secret2");
        click(login, R.id.mLoginButton);
        waitForToast(R.string.username_or_password_error);
        // A failed login must close the progress dialog and leave no logged-in user.
        assertFalse(ProgressDialogUtil.isShowing());
        assertFalse(biz.isLogin());

        type(login, R.id.mPasswordTextView, "secret1");
        click(login, R.id.mLoginButton);
        // A successful login finishes the screen; the user id, VIP type and token checked next are
        // what the login stored.
        waitFor(login::isFinishing);
        assertEquals(uid, biz.getUserId());
        assertEquals(UserInfoBizImpl.USER_TYPE_VIP, biz.getCurrentUserType());
        assertNotNull(biz.getToken());
        assertEquals(SelectDeviceActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorIsStoredAsTypeZeroAndOpensDeviceSelection() throws Exception {
        startHost();
        // The type is set to VIP first, so the visitor button must overwrite it with the visitor
        // type.
        biz.setCurrentUserType(UserInfoBizImpl.USER_TYPE_VIP);
        Activity login = Host.launch().get();

        // No server call is involved, so the assertions follow the click directly, without
        // waitFor.
        click(login, R.id.mVisitorButton);

        assertEquals(UserInfoBizImpl.USER_TYPE_VISITOR, biz.getCurrentUserType());
        assertFalse(biz.isLogin());
        assertTrue(login.isFinishing());
        // follow starts device selection from the recorded intent, and it must stay open even
        // though no user is logged in.
        assertFalse(follow(login, SelectDeviceActivity.class).isFinishing());
    }

    @Test
    public void preRegisterChecksInOrderAndRefusesATakenEmail() throws Exception {
        ServerStandIn server = startHost();
        server.addUser("ann@run.com", "secret1", "Ann");
        Activity login = Host.launch().get();
        click(login, R.id.mRegisterButton);
        Activity pre = follow(login, PreRegisterActivity.class);

        // Each input exposes the next check in order: a malformed email, then an empty
        // confirmation, then passwords that differ, then length, where the matching "abc" is too
        // short.
        type(pre, R.id.mEmailTextView, "ann@run");
        click(pre, R.id.mContinueButton);
        assertToast(R.string.email_incorrect);
        type(pre, R.id.mEmailTextView, "ann@run.com");
        type(pre, R.id.mPasswordTextView, "abc");
        click(pre, R.id.mContinueButton);
        assertToast(R.string.email_and_password_not_empty);
        type(pre, R.id.mConfirmPasswordTextView, "abd");
        click(pre, R.id.mContinueButton);
        assertToast(R.string.password_different);
        type(pre, R.id.mConfirmPasswordTextView, "abc");
        click(pre, R.id.mContinueButton);
        assertToast(R.string.password_is_too_short);
        type(pre, R.id.mPasswordTextView, "secret1");
        type(pre, R.id.mConfirmPasswordTextView, "secret1");
        click(pre, R.id.mContinueButton);
        // The server refuses the taken email with its own message text, which is not a string
        // resource, and no next screen is started.
        waitFor(() -> "email already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProgressDialogUtil.isShowing());
        assertNull(shadowOf(pre).getNextStartedActivity());

        // A spaced email is registered as it was checked, without its spaces, and logs in.
        type(pre, R.id.mEmailTextView, "ines.r@cork.pt ");
        click(pre, R.id.mContinueButton);
        // peek leaves the intent in place so that follow can consume it.
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        Activity register = follow(pre, RegisterActivity.class);
        type(register, R.id.mNicknameEditText, "Ines");
        // Confirming the location dialog with the wheels at their initial positions is enough to
        // pass the location check.
        click(register, R.id.mLocationLayout);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(register, R.id.mDoneButton);
        waitFor(register::isFinishing);
        // The test registers for events only now, so just the explicit login below is counted; it
        // uses the trimmed email and must succeed.
        EventBus.getDefault().register(this);
        biz.login("ines.r@cork.pt", "secret1");
        waitFor(() -> events.contains(UserInfoEvent.ACTION_LOGIN_SUCCESS));
    }

    @Test
    public void registerChecksThenStoresProfileLocationAndPickedAvatar() throws Exception {
        ServerStandIn server = startHost();
        Activity login = Host.launch().get();
        click(login, R.id.mRegisterButton);
        Activity pre = follow(login, PreRegisterActivity.class);
        type(pre, R.id.mEmailTextView, "bob@run.com");
        type(pre, R.id.mPasswordTextView, "secret1");
        type(pre, R.id.mConfirmPasswordTextView, "secret1");
        click(pre, R.id.mContinueButton);
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        Activity register = follow(pre, RegisterActivity.class);

        // The checks stop at the first failure, in this order: empty nickname, then too short (" B
        // " is refused), then no location chosen.
        click(register, R.id.mDoneButton);
        assertToast(R.string.nickname_is_empty);
        type(register, R.id.mNicknameEditText, " B ");
        click(register, R.id.mDoneButton);
        assertToast(R.string.nickname_is_too_short);
        type(register, R.id.mNicknameEditText, "Bob");
        click(register, R.id.mDoneButton);
        assertToast(R.string.please_select_location);

        // Location: China, then Guangdong, then Shenzhen on the three wheels.
        click(register, R.id.mLocationLayout);
        // Index 1 on the first and third wheels, with the middle wheel left as it is, gives the
        // China, Guangdong, Shenzhen shown after confirming.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView<?>) dialog.findViewById(R.id.wheelView1)).setSelection(1);
        ((WheelView<?>) dialog.findViewById(R.id.wheelView3)).setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("China,Guangdong,Shenzhen", ((TextView) register.findViewById(R.id.mLocationTextView)).getText().toString());

        // Avatar: the picker answers with a content Uri.
        click(register, R.id.mAvatarImageView);
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns the PNG bytes when the picked Uri is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        final ImageView avatar = (ImageView) register.findViewById(R.id.mAvatarImageView);
        // Picasso hands the decoded image over after a delay on the app's clock, so time is moved on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A width of 2 identifies the picked image, not a placeholder.
            return avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 2;
        });

        click(register, R.id.mDoneButton);
        waitFor(register::isFinishing);
        // The server's record for the email shows what registration sent.
        JsonObject stored = server.user("bob@run.com");
        assertEquals("Bob", stored.get("nickName").getAsString());
        // The same choice is stored as codes, while the screen shows names.
        assertEquals("CN,44,3", stored.get("region").getAsString());
        assertEquals(stored.get("uid").getAsString(), biz.getUserId());
        // The avatar downloaded from the server must match the picked bytes exactly.
        assertArrayEquals(PNG, fetch(stored.get("headImg").getAsString()));
        // The screens below close as well, and the login screen hands over to device selection.
        assertTrue(pre.isFinishing());
        assertTrue(login.isFinishing());
        // follow asserts that the login screen started device selection.
        follow(login, SelectDeviceActivity.class);
    }

    @Test
    public void storedSessionSkipsLoginAndAnExpiredOneBringsLoginBack() throws Exception {
        ServerStandIn server = startHost();
        // A session is stored and then ended on the server, so the app starts logged in with a
        // token the server will refuse.
        logIn(server, "ann@run.com");
        server.endSessions();

        Activity login = Host.launch().get();
        // Because a session is stored, the login screen finishes immediately, without any input.
        assertTrue(login.isFinishing());
        // Device selection refreshes the profile; the server answers -1000.
        Activity devices = follow(login, SelectDeviceActivity.class);
        // The refused refresh closes device selection, clears the login state and starts the login
        // screen again.
        waitFor(devices::isFinishing);

        assertFalse(biz.isLogin());
        assertFalse(follow(devices, LoginActivity.class).isFinishing());
    }

    @Test
    public void refreshAvatarChangeAndLogoutPostTheirEvents() throws Exception {
                ServerStandIn server = startHost();
        UserInfo user = logIn(server, "ann@run.com");
        EventBus.getDefault().register(this);

        // A successful refresh leaves the stored token as it was.
        biz.refreshUserInfo();
        waitFor(() -> events.contains(UserInfoEvent.ACTION_GET_USER_INFO_SUCCESS));
        assertEquals(user.getToken(), biz.getToken());

        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        events.clear();
        // Changing the avatar posts the modify success first and then a user-info success; the new
        // headImg then serves the uploaded bytes.
        biz.modifyUserHeadImage(file);
        waitFor(() -> events.contains(UserInfoEvent.ACTION_GET_USER_INFO_SUCCESS));
        assertEquals(UserInfoEvent.ACTION_MODIFY_USER_INFO_SUCCESS, (int) events.get(0));
        assertArrayEquals(PNG, fetch(biz.getCurrentUserInfo().getHeadImg()));

        events.clear();
        // A successful logout clears the login state.
        biz.logout();
        waitFor(() -> events.contains(UserInfoEvent.ACTION_LOGOUT_SUCCESS));
        assertFalse(biz.isLogin());

        // A session the server no longer knows: logout fails and keeps the stored user.
        logIn(server, "cat@run.com");
        server.endSessions();
        // The server refuses the ended session, so logout fails and the user stays logged in; a
        // refresh then fails as well.
        biz.logout();
        waitFor(() -> events.contains(UserInfoEvent.ACTION_LOGOUT_FAILED));
        assertTrue(biz.isLogin());
        biz.refreshUserInfo();
        waitFor(() -> events.contains(UserInfoEvent.ACTION_GET_USER_INFO_FAILED));
    }


    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    private static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls for the toast, because it is shown only after the server's reply is handled.
     */
    private static void waitForToast(final int text) throws Exception {
        waitFor(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The avatar as the app would load it from the server. */
    private static byte[] fetch(String headImg) throws Exception {
        // Reads every byte from the app's avatar URL prefix joined with the stored headImg name.
        return new java.net.URL(com.quadavan.vanrun.Constant.UrlPath.USER_AVATAR_URL_PREFIX + headImg).openStream().readAllBytes();
    }
}
