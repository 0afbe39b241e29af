/*
 * Launches the app through the host and checks that the first screen is LoginActivity, running
 * under VANApplication. It also checks that the email and password fields, the login, visitor and
 * register buttons, and the language view are all visible.
 */
package com.quadavan.vanrun;

import android.app.Activity;
import android.view.View;

import com.quadavan.vanrun.host.Host;
import com.quadavan.vanrun.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        // The host is started before launch, in the same order TestSupport.startHost uses.
        Host.start();
        Activity activity = Host.launch().get();

        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.getApplication() instanceof VANApplication);
        for (int id : new int[]{R.id.mEmailTextView, R.id.mPasswordTextView, R.id.mLoginButton,
                R.id.mVisitorButton, R.id.mRegisterButton, R.id.mLanguageView}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
