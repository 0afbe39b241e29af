package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.ui.view.TitleBarView;

/**
 * Lists the languages the app has strings for. The chosen one is saved, put on the app's
 * resources, and the login screen is opened again so it shows the new strings.
 */
public class LanguageChangeActivity extends AppCompatActivity implements TitleBarView.TitleBarBackListener {

    /**
     * Parallel to LANGUAGE_NAMES: list position i picks tag i, so both arrays must keep the same
     * order and length.
     */
    private static final String[] LANGUAGE_TAGS = {"en", "zh-CN"};
    /** Each language under its own name. */
    private static final String[] LANGUAGE_NAMES = {"English", "中文"};

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LanguageChangeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate so this screen's strings already use the saved language.
        VANApplication.applyLanguage(getResources());
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBarView = new TitleBarView(this, null);
        titleBarView.setTitleText(getString(R.string.misc_language));
        titleBarView.setTitleBarBackListener(this);
        layout.addView(titleBarView);
        ListView listView = new ListView(this);
        // The list shows the names; the click position indexes LANGUAGE_TAGS.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LANGUAGE_NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes at once, so the tag is stored before the next screen's onCreate
                // reads it through applyLanguage.
                getSharedPreferences(VANApplication.PREF_LANGUAGE, MODE_PRIVATE).edit()
                        .putString(VANApplication.PREF_LANGUAGE, LANGUAGE_TAGS[position]).commit();
                // Screens apply the language themselves; this also updates strings read through
                // the application context.
                VANApplication.applyLanguage(getApplicationContext().getResources());
                // Clears the task, so the login screen is built anew with the chosen strings.
                LoginActivity.actionStart(LanguageChangeActivity.this);
                // Removes this screen, so back does not return to the language list.
                finish();
            }
        });
        layout.addView(listView);
        setContentView(layout);
    }

    @Override
    public void onBackListener() {
        finish();
    }
}
