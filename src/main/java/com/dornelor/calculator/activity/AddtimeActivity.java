/*
 * Shows a screen that lists world time zones as cities, with a search box and a tappable list.
 * onCreate loads zones through TimeZoneLoader and hands TimeZoneLoader's cached zones to a
 * CityAdapter; the search listener and item click listener both get that same adapter. Separately,
 * loadCityTimes builds a CityTime for each available zone id on its first call and keeps them in
 * the static cityList and cityMap. Later calls only refresh each entry's time and date text. The
 * activity also keeps navigation hidden by reapplying system UI flags after each touch and on
 * regaining focus.
 */
package com.dornelor.calculator.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.control.AddtimeItemClickListener;
import app.ui.control.CitySearchListener;
import app.ui.control.CloseAddtimeListener;
import app.ui.control.ScreenAdapter;
import app.ui.control.TimeZoneLoader;
import app.model.CityTime;
import app.analytics.PreferenceStore;
import app.analytics.TimeZoneUtils;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AddtimeActivity extends AppCompatActivity {
    /**
     * Keyed by zone id and filled only during the first build in loadCityTimes; it holds the same
     * CityTime objects as cityList, so refreshes made through the list show up here too.
     */
    public static Map<String, CityTime> cityMap = new HashMap<>();
    /**
     * Computed by initWindow and reapplied by onCreate, onUserInteraction and
     * onWindowFocusChanged.
     */
    public int systemUiFlags;
    /**
     * Assigned in initWindow during onCreate; the later window callbacks dereference it.
     */
    public View decorView;

    /**
     * Returns TimeZoneLoader's cache, not the cityList field filled by loadCityTimes.
     */
    public static List<CityTime> getCityList() {
        return TimeZoneLoader.cachedZones;
    }

    /**
     * The first call, when cityList is null, builds one entry per zone id. Each later call
     * recomputes only timeText and dateText, from the stored timeOffset plus a fresh
     * localTimeMillis value. The result is the map, not the list.
     */
    public static Map<String, CityTime> loadCityTimes() {
        Date now = new Date();
        long offset = TimeZoneUtils.localTimeMillis();
        // Uses the default locale and the default time zone for its output.
        DateFormat timeFormatter = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        // The pattern gives a two-digit month, a two-digit day and the short weekday name, joined
        // by dashes.
        SimpleDateFormat weekFormatter = new SimpleDateFormat("MM-dd-EE", Locale.getDefault());

        // A null static list marks the first call and selects the build branch.
        List<CityTime> cities = cityList;
        if (cities == null) {
            Log.e("levelResult", "== b ==12314");
            String[] timeZoneIds = TimeZoneUtils.getAvailableZoneIds();
            cities = new ArrayList<>();
            //遍历所有时区
            for (String tz : timeZoneIds) {
                TimeZone zone = TimeZone.getTimeZone(tz);
                CityTime cityTime = new CityTime();
                // The entry is added before its fields are filled; the list keeps the reference,
                // so the later assignments still reach it.
                cities.add(cityTime);

                cityTime.zoneId = tz;
                //lowercase search key with spaces
                cityTime.searchKey = tz.toLowerCase().replace('_', ' ');
                //GMT offset label
                cityTime.gmtText = "GMT" + TimeZoneUtils.formatUtcOffset(zone);
                //used to calculate current time of time zone
                cityTime.timeOffset = TimeZoneUtils.applyOffset(zone, now, offset);
                //time string
                cityTime.timeText = timeFormatter.format(now);
                // Index 0 is read as the country and index 1 as the city, so the returned array
                // must have at least two elements.
                String[] location = TimeZoneUtils.splitZoneId(tz);
                cityTime.countryName = location[0];
                cityTime.cityName = location[1];
                cityTime.dateText = weekFormatter.format(now);
                // If an id appears twice, the map keeps the last entry while the list keeps both.
                cityMap.put(tz, cityTime);

            }
            // The list is published only after the loop ends, so the next call takes the refresh
            // branch.
            cityList = cities;
            Log.e("levelResult", "== c ==1414");
        } else {
            for (CityTime city : cities) {
                Log.e("levelResult", "== d ==424");

                // The one Date is moved to each city's instant before both formatters run on it.
                now.setTime(city.timeOffset + offset);
                city.timeText = timeFormatter.format(now);
                city.dateText = weekFormatter.format(now);
            }
        }
        return cityMap;

    }



    public ImageView backButton;
    public TextView noCityView;
    public View rootView;
    /**
     * Stays null until the first loadCityTimes call completes its build.
     */
    public static List<CityTime> cityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stored value is cast to Boolean. The theme is chosen before super.onCreate and
        // setContentView so the inflated views pick it up.
        if ((Boolean) PreferenceStore.get(this, "Eyeprotect", false)) {
            setTheme(R.style.theme_night);
        } else {
            setTheme(R.style.theme_day);
        }
        super.onCreate(savedInstanceState);
        ScreenAdapter.setDesignSize(this, 1080, 1920);        
        setContentView(R.layout.activity_citytime);
        ScreenAdapter.adaptActivity(this);
        initViews();
        // The static helpers below find their views through this decor view.
        rootView = getWindow().getDecorView();
        // Must run before createCityAdapter, which reads TimeZoneLoader's cached zones. A null list gives an
        // empty adapter rather than a crash.
        TimeZoneLoader.loadTimeZones();
        setupSearchTouch(rootView);

        CityAdapter cityAdapter = createCityAdapter(rootView);

        // The search listener gets the same adapter as the list, so query results reach the
        // visible list.
        setupSearchView(rootView, cityAdapter);
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        AddtimeItemClickListener listClickListener = new AddtimeItemClickListener(this, cityAdapter);
        listView.setOnItemClickListener(listClickListener);
        // Must run before the next line, which reads decorView and systemUiFlags set here.
        initWindow();
        decorView.setSystemUiVisibility(systemUiFlags);
        // A placeholder view takes the status bar height, which is 0 when the system dimension is
        // not found.
        int statusBarHeight = getStatusBarHeight();
        TextView statusBarPlace = (TextView) findViewById(R.id.heightcity);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarPlace.setLayoutParams(layoutParams);
        SearchView searchView = (SearchView)findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        // Runs after setupSearchView, so the cursorb drawable set here replaces the cursor set
        // there. Any reflection failure is swallowed, leaving the cursor unchanged.
        try {
            textView.setTextColor(getResources().getColor(R.color.A5));
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, R.drawable.cursorb);
        } catch (Exception ignored) {
        }

    }



    public int getStatusBarHeight() {
        int height = 0;
        // getIdentifier returns 0 when the resource is absent, so the guard leaves the height at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to AndroidSdk after the framework handles them.
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new CloseAddtimeListener(this));
        noCityView = (TextView) findViewById(R.id.nullcity);
    }

    /**
     * API 19 and above add IMMERSIVE_STICKY. Older versions hide navigation with only the three
     * layout and hide flags.
     */
    public final void initWindow() {
        decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        } else {
            systemUiFlags =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The system clears HIDE_NAVIGATION when the user brings the bar back; in that case the
        // full flag set is applied again.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            decorView.setSystemUiVisibility(systemUiFlags);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come back from dialogs or other apps with the flags reset, so they are
        // reapplied.
        if (hasFocus) {
            decorView.setSystemUiVisibility(systemUiFlags);
        }
    }




    /**
     * Each lifecycle callback, here and below, forwards to the matching AndroidSdk method after
     * the superclass call.
     */
    @Override
    public void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    /**
     * Keeps the list reference it is given rather than a copy; setCities swaps the list and tells
     * the ListView to redraw.
     */
    public static class CityAdapter extends BaseAdapter {
        public List<CityTime> cities;

        public void setCities(List<CityTime> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, such as an unloaded zone cache, shows as an empty list.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int i) {
            // Unlike getCount, this assumes the list is non-null.
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses the recycled row when there is one, so each newly inflated row goes
                // through adaptView once.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.city_it, viewGroup, false);
                    ScreenAdapter.adaptView(view);
                }

            CityTime city = cities.get(i);
            ((TextView) view.findViewById(R.id.city)).setText(city.cityName);
            ((TextView) view.findViewById(R.id.country)).setText(city.countryName);
            ((TextView) view.findViewById(R.id.time)).setText(city.timeText);
            ((TextView) view.findViewById(R.id.gmt)).setText(city.gmtText);
            return view;
        }
    }
    @NonNull
    public static CityAdapter createCityAdapter(View rootView) {
        // Looks up the same list view that onCreate later gives the click listener.
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        CityAdapter cityAdapter = new CityAdapter();
        listView.setAdapter(cityAdapter);
        // The adapter is attached first and then given the cached zones, which may still be null.
        cityAdapter.setCities(TimeZoneLoader.cachedZones);
        Log.e("levelResult", "== a ==123");
        return cityAdapter;
    }
    @NonNull
    public static View setupSearchTouch(View rootView) {

        // Only the search view is entered in the map, with true, before the whole tree is passed
        // to adaptViewTracked. The root is returned unchanged.
        Map<View, Boolean> outNeedScale = new HashMap<>();
        outNeedScale.put(rootView.findViewById(R.id.search_view), true);
        ScreenAdapter.adaptViewTracked(rootView,outNeedScale );
        return rootView;
    }
    public static void setupSearchView(View rootView, CityAdapter cityAdapter) {
        SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        //修改光标颜色
        try {
            // Sets the private cursor field by reflection; any failure is ignored, and onCreate
            // later overwrites this value with cursorb.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, R.drawable.cursor);
        } catch (Exception ignored) {
        }
        searchView.setOnQueryTextListener(new CitySearchListener(cityAdapter, rootView));
    }
}
