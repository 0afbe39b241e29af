package com.quadavan.vanrun;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadavan.vanrun.entity.City;
import com.quadavan.vanrun.entity.CountryRegion;
import com.quadavan.vanrun.entity.LocationInfo;
import com.quadavan.vanrun.entity.State;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: holds the location tree read from assets/location.json (countries, their
 * states, the states' cities), the one text typeface, and puts the chosen language on start.
 */
public class VANApplication extends Application {

    /** Preferences file and key holding the chosen language tag ("en", "zh-CN"). */
    public static final String PREF_LANGUAGE = "language";

    /**
     * Set in onCreate. The static helpers below read it, so they work only once the application
     * has started.
     */
    private static VANApplication sInstance;

    private List<CountryRegion> mCountryData = new ArrayList<>();
    /**
     * Keyed by the CountryRegion objects held in mCountryData; look up with those same objects.
     */
    private Map<CountryRegion, List<State>> mStateData = new HashMap<>();
    /**
     * Keyed by the State objects in the mStateData lists, placeholders included.
     */
    private Map<State, List<City>> mCityData = new HashMap<>();

    public static VANApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before applyLanguage, which reads preferences through sInstance.
        sInstance = this;
        applyLanguage(getResources());
        loadLocationData();
    }

    /** Puts the saved language, if one was chosen, on the given resources. */
    public static void applyLanguage(Resources res) {
        String language = sInstance.getSharedPreferences(PREF_LANGUAGE, MODE_PRIVATE).getString(PREF_LANGUAGE, null);
        if (language != null) {
            // Changes a copy, so the live configuration stays as it was until updateConfiguration
            // applies the new one.
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(Locale.forLanguageTag(language));
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Reads the tree and fills the three lookups. A country without states gets one state coded
     * "-1", and a state without cities one city coded "-1", so every wheel has an entry.
     */
    private void loadLocationData() {
        try {
            // Read as UTF-8 so non-ASCII names decode the same on every device.
            InputStreamReader reader = new InputStreamReader(getAssets().open("location.json"), "UTF-8");
            LocationInfo info = new Gson().fromJson(reader, LocationInfo.class);
            reader.close();
            for (CountryRegion country : info.getLocation().getCountryRegion()) {
                List<State> states = country.getStates();
                if (states == null || states.isEmpty()) {
                    // A new placeholder list per country, so no list is shared between countries.
                    states = new ArrayList<>();
                    State state = new State();
                    state.setCode("-1");
                    state.setName("-");
                    states.add(state);
                }
                for (State state : states) {
                    List<City> cities = state.getCitys();
                    if (cities == null || cities.isEmpty()) {
                        cities = new ArrayList<>();
                        City city = new City();
                        city.setCode("-1");
                        city.setName("-");
                        cities.add(city);
                    }
                    // Every state gets an entry, so get(state) on a state from these lists never
                    // gives null.
                    mCityData.put(state, cities);
                }
                mStateData.put(country, states);
                // Countries keep the file's order, which is the order the wheels show.
                mCountryData.add(country);
            }
        } catch (IOException e) {
            // After a read error the lookups keep what was added so far; they are empty, never
            // null.
            e.printStackTrace();
        }
    }

    public List<CountryRegion> getCountryData() {
        // Returns the live list, so changes made by a caller are seen everywhere.
        return mCountryData;
    }

    public Map<CountryRegion, List<State>> getStateData() {
        return mStateData;
    }

    public Map<State, List<City>> getCityData() {
        return mCityData;
    }

    /** Gives every view the app's text typeface. */
    public void setTextTypeface(TextView... views) {
        for (TextView view : views) {
            // The app's text typeface is the platform's default bold face.
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Turns stored region codes ("US,CA,1": country, state, city; placeholder levels left out)
     * into the names joined the same way, for a label. Empty codes give "".
     */
    public static String findLocationNameForShow(String codes) {
        if (TextUtils.isEmpty(codes)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        // "US,CA" gives two codes; the city loop then matches nothing because of the length check.
        String[] code = codes.split(",");
        for (CountryRegion country : sInstance.mCountryData) {
            // An unknown country code matches nothing and gives "".
            if (!country.getCode().equals(code[0])) {
                continue;
            }
            names.append(country.getName());
            for (State state : sInstance.mStateData.get(country)) {
                // With only a country code, the states are still walked but none is appended.
                if (code.length > 1 && state.getCode().equals(code[1])) {
                    names.append(",").append(state.getName());
                    for (City city : sInstance.mCityData.get(state)) {
                        if (code.length > 2 && city.getCode().equals(code[2])) {
                            names.append(",").append(city.getName());
                        }
                    }
                }
            }
        }
        return names.toString();
    }
}
