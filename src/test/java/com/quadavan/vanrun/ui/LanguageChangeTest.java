/*
 * Drives a language switch from the login screen under Robolectric. The test follows the click on
 * the language view into LanguageChangeActivity, picks the second list entry, and checks that the
 * LoginActivity it starts shows the Chinese text. It then sets the device qualifiers back to
 * English and calls the application's onCreate again, so a fresh launch has to take the saved
 * choice over the device language. Each screen is built from the Intent that the previous screen
 * recorded, because Robolectric only records started activities and does not run them.
 */
package com.quadavan.vanrun.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.host.Host;
import com.quadavan.vanrun.ui.activity.LanguageChangeActivity;
import com.quadavan.vanrun.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    @Test
    public void chineseChosenOnTheLoginScreenShowsAndStays() throws Exception {
        TestSupport.startHost();
        Activity login = Host.launch().get();
        assertEquals("Login", ((Button) login.findViewById(R.id.mLoginButton)).getText().toString());

        login.findViewById(R.id.mLanguageView).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LanguageChangeActivity.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(LanguageChangeActivity.class, next).setup().get();
        ListView list = findList(picker);
        // The list is measured and laid out by hand so that it creates its child views; without
        // this getChildAt(1) is null and the item click has no row view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("中文", list.getAdapter().getItem(1));
        // Position 1 is the adapter item just checked, the Chinese entry; the same index is passed
        // as its id.
        list.performItemClick(list.getChildAt(1), 1, 1);

        next = shadowOf(picker).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login2 = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("登录", ((Button) login2.findViewById(R.id.mLoginButton)).getText().toString());

        // A new start: the device's own language is English again, the saved choice still wins.
        RuntimeEnvironment.setQualifiers("en");
        // The English string here shows that the qualifier change has taken effect, so the Chinese
        // string after onCreate can only come from the stored choice being applied again.
        assertEquals("Login", RuntimeEnvironment.getApplication().getString(R.string.acc_login));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("登录", RuntimeEnvironment.getApplication().getString(R.string.acc_login));
        Activity login3 = Host.launch().get();
        assertEquals("注册", ((Button) login3.findViewById(R.id.mRegisterButton)).getText().toString());
    }

    /** The picker's list: the second child of its layout, under the title bar. */
    private static ListView findList(Activity activity) {
        // The cast chain depends on the picker's view tree: content's first child is the inflated
        // root, and the list must stay at index 1 under it.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }
}
