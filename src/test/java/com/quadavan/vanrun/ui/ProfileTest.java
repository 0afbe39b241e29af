/*
 * Checks the profile screen, UserInfoActivity. With no logged-in user, tapping its fields opens no
 * dialog. With a user, each edit made through the gender buttons, the location wheels, the height
 * and weight pickers and the date picker is awaited on ServerStandIn's record for the email. A bad
 * nickname or a missing location only shows a toast and leaves that record unchanged. Finally, the
 * locally stored UserInfo must match the server and keep the token and uid from login. ok()
 * presses a dialog's positive button and drains the main Looper so the work that the click posts
 * runs.
 */
package com.quadavan.vanrun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.host.ServerStandIn;
import com.quadavan.vanrun.ui.activity.UserDataCenterActivity;
import com.quadavan.vanrun.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import static com.quadavan.vanrun.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The profile opened from Mine's user row: each edit goes to the server at once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String EMAIL = "profile@vanrun.test";

    @Test
    public void withoutAUserTheFieldsOpenNoPicker() throws Exception {
        TestSupport.startHost();
        // Nobody is logged in here, so there is no current user behind the fields.
        Activity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        for (int id : new int[]{R.id.mBirthdayTextView, R.id.mHeightEditText, R.id.mWeightEditText, R.id.mLocationTextView}) {
            profile.findViewById(id).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editsAreSentAtOnceAndBadNicknameOrNoLocationSendNothing() throws Exception {
        final ServerStandIn server = TestSupport.startHost();
        final UserInfo user = TestSupport.logIn(server, EMAIL);
        Activity mine = Robolectric.buildActivity(UserDataCenterActivity.class).setup().get();
        mine.findViewById(R.id.mUserInfoLayout).performClick();
        Activity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(mine).getNextStartedActivity())
                .setup().get();
        TextView nickName = (TextView) profile.findViewById(R.id.mNickNameEditText);
        // The field starts with the logged-in user's nickname.
        assertEquals("Runner", nickName.getText().toString());

        // Without a location, or with a nickname under two letters, only a toast comes.
        profile.findViewById(R.id.btnFemale).performClick();
        assertEquals(profile.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());
        nickName.setText("A");
        profile.findViewById(R.id.btnMale).performClick();
        // With the nickname "A" and still no region, the toast is about the nickname, so the
        // nickname is checked before the location.
        assertEquals(profile.getString(R.string.nickname_is_too_short), ShadowToast.getTextOfLatestToast());
        nickName.setText(" ");
        profile.findViewById(R.id.btnFemale).performClick();
        // A single space counts as empty, not as too short.
        assertEquals(profile.getString(R.string.nickname_is_empty), ShadowToast.getTextOfLatestToast());
        // About 200 ms of draining the main Looper gives any request that was sent time to reach
        // the server before the record is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(server.user(EMAIL).has("gender"));
        assertEquals("Runner", server.user(EMAIL).get("nickName").getAsString());

        // Location: the first country, state and city of the wheels.
        nickName.setText("Jo");
        profile.findViewById(R.id.mLocationTextView).performClick();
        ok(ShadowDialog.getLatestDialog());
        TestSupport.waitFor(() -> server.user(EMAIL).has("region"));
        // The region is stored as codes, while the field shows the full names of the first wheel
        // entries.
        assertEquals("US,CA,1", server.user(EMAIL).get("region").getAsString());
        assertEquals("Jo", server.user(EMAIL).get("nickName").getAsString());
        assertEquals("United States,California,Los Angeles", text(profile, R.id.mLocationTextView));

        profile.findViewById(R.id.mHeightEditText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker)).setValue(181);
        ok(dialog);
        TestSupport.waitFor(() -> server.user(EMAIL).has("height") && server.user(EMAIL).get("height").getAsInt() == 181);

        profile.findViewById(R.id.mWeightEditText).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(72);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(5);
        ok(dialog);
        TestSupport.waitFor(() -> server.user(EMAIL).has("weight"));
        // picker1 holds the whole kilograms and picker2 the tenth: 72 and 5 are sent as "72.5".
        assertEquals("72.5", server.user(EMAIL).get("weight").getAsString());

        // GregorianCalendar month 2 is March, so the expected birthday is local midnight of 15
        // March 1990.
        final long birthday = new GregorianCalendar(1990, 2, 15).getTimeInMillis();
        profile.findViewById(R.id.mBirthdayTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 15);
        ok(picker);
        TestSupport.waitFor(() -> server.user(EMAIL).get("birthday").getAsLong() == birthday);
        // The field shows the date as dd-MM-yyyy.
        assertEquals("15-03-1990", text(profile, R.id.mBirthdayTextView));

        // With a region and a valid nickname now set, the gender button sends the profile.
        profile.findViewById(R.id.btnMale).performClick();
        TestSupport.waitFor(() -> "m".equals(stored().getGender()));

        // The stored user is refreshed from the server and keeps its session.
        TestSupport.waitFor(() -> stored().getBirthday() == birthday);
        assertEquals("m", server.user(EMAIL).get("gender").getAsString());
        assertEquals(181, stored().getHeight());
        assertEquals("72.5", stored().getWeight());
        assertEquals("US,CA,1", stored().getRegion());
        assertEquals("Jo", stored().getNickName());
        assertEquals(user.getToken(), stored().getToken());
        assertEquals(user.getUid(), stored().getUid());
    }

    private static UserInfo stored() {
        return UserInfoBizImpl.getInstance().getCurrentUserInfo();
    }

    private static void ok(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
