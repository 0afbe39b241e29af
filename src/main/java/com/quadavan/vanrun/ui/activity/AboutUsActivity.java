/*
 * Builds the about screen in code. A TitleBarView, whose back button finishes the screen, sits
 * over a full-size centred TextView. The text holds the app name and, when the package reports a
 * version name, a second line with it. The saved language is applied before super.onCreate so
 * getString returns the chosen strings.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.ui.view.TitleBarView;

/**
 * About screen: the app name and, when the package has one, its version name.
 */
public class AboutUsActivity extends AppCompatActivity implements TitleBarView.TitleBarBackListener {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VANApplication.applyLanguage(getResources());
        super.onCreate(savedInstanceState);
        String text = getString(R.string.app_name);
        try {
            // If the package cannot be found, or its versionName is null, the text keeps only the
            // app name.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null) {
                text += "\n" + getString(R.string.misc_version, version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null attribute set is passed, so the bar gets only the styling its constructor sets.
        TitleBarView titleBarView = new TitleBarView(this, null);
        titleBarView.setTitleText(getString(R.string.misc_about_us));
        titleBarView.setTitleBarBackListener(this);
        layout.addView(titleBarView);
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // MATCH_PARENT makes the text view fill the space below the bar, so the text is centred in
        // that remaining area.
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    @Override
    public void onBackListener() {
        finish();
    }
}
