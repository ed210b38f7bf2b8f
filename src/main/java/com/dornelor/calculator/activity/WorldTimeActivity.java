/*
 * Shows a list of cities with their current times, restored at creation from a saved ';'-separated
 * string of zone ids, and lets the user add cities from a result returned by another screen. The
 * city list, the saved string and the list's adapter must change together. Adding a city appends
 * to the list, refreshes the adapter and calls saveCities, which rebuilds the string from the list
 * and then writes or deletes the stored entry. A minute-tick broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. A native ad view is added at the top only while the
 * stored purchase flag is false.
 */
package com.dornelor.calculator.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.control.AddCityClickListener;
import app.ui.control.CityLongClickListener;
import app.ui.control.ScreenAdapter;
import app.ui.control.TimeTickReceiver;
import app.ui.control.TimeZoneLoader;
import app.ui.control.WorldTimeAdapter;
import app.ui.control.WorldTimeRefreshListener;
import app.model.CityTime;
import app.analytics.EventTracker;
import app.analytics.PreferenceStore;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.dornelor.calculator.R;

import java.util.ArrayList;
import java.util.Map;

public class WorldTimeActivity extends BaseActivity {

    /**
     * saveCities writes the zone ids in this list's order, so the list order is the order restored
     * on the next launch.
     */
    public ArrayList<CityTime> cities = new ArrayList<>();
    /**
     * Assigned in onCreate and handed to other classes through getPrimaryRefresher.
     */
    public Refresher clockRefresher;
    public Refresher dataRefresher;
    public FrameLayout contentFrame;
    public ListView cityList;
    public RelativeLayout worldTimeLayout;

    public TextView timeText;
    public TextView dateText;
    public TextView zoneText;
    public TextView titleText;

    public BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);
    /**
     * Handed out through getLock so that callers outside this class can synchronize on the same
     * object.
     */
    public final Object lock = new Object();
    /**
     * Zone ids joined by ';' with no trailing separator, or empty when no city is saved; it
     * mirrors the value stored under CITIES.
     */
    public String citiesConfig;
    public boolean purchased;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_world_times;
    }

    @Override
    public int getTitleId() {
        return R.string.world_time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A city is added only for request 1000 with result code 1010 and non-null data; any other
        // result is ignored.
        if (requestCode == 1000) {
            if (resultCode == 1010) {
                if (null != data) {
                    CityTime item = (CityTime) data.getSerializableExtra("item");
                    // Duplicates are found by searching the saved ';'-joined id string for the
                    // whole id, so citiesConfig must stay in step with the list; saveCities keeps it
                    // so.
                    if ((";" + citiesConfig + ";").contains(";" + item.zoneId + ";")) {
                        SdkEnv.toast(item.cityName + " has already been added");
                    } else {
                        // The extra is a copy; the cached zone is the one the minute tick updates.
                        cities.add(TimeZoneLoader.zoneMap.get(item.zoneId));
                        ((BaseAdapter) cityList.getAdapter()).notifyDataSetChanged();
                        saveCities();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failed registration is only logged, so the screen still opens but the times are
            // not refreshed by the minute tick.
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no stored entry the single default zone is used, so a first launch shows one city.
        citiesConfig = SdkCache.cache().getString("CITIES", "Asia/Shanghai");
        // The else branch covers a null result from the cache, leaving an empty string for the
        // duplicate check.
        if (null != citiesConfig) {
            // Example: "Asia/Shanghai;Europe/London" gives two ids, and their cities are added in
            // that order.
            String[] ids = citiesConfig.split(";");
            Map<String, CityTime> cityMap = TimeZoneLoader.loadTimeZones();
            for (String id : ids) {
                cities.add(cityMap.get(id));
            }
        } else {
            citiesConfig = "";
        }

        // The list must have its adapter before any result can call notifyDataSetChanged on it.
        cityList = (ListView) findViewById(R.id.list);
        cityList.setOnItemLongClickListener(new CityLongClickListener(this));
        cityList.setAdapter(new WorldTimeAdapter(this));

        clockRefresher = new WorldTimeRefreshListener(this);

        findViewById(R.id.add).setOnClickListener(new AddCityClickListener(this));

        worldTimeLayout = (RelativeLayout) findViewById(R.id.worldtime);

        // The cast assumes the store returns a Boolean for this key; with the default false the ad
        // shows until a purchase is recorded.
        purchased = (boolean) PreferenceStore.get(this, "Buystatus", false);
        if (!purchased) {
            View ad = EventTracker.createNativeView("native_top", R.layout.native_ad_style1);
            ScreenAdapter.adaptView(ad);
            LinearLayout showAd = (LinearLayout) findViewById(R.id.showad);
            // The ad is added only when the layout has the container and the ad view was created.
            if (null != showAd) {
                if (null != ad) {
                    showAd.addView(ad);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration failed in onCreate, so the error is caught and logged.
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    // Stores the selected zone ids as a ';'-separated list, or drops the entry when empty.
    public final void saveCities() {
        // Example: zones A and B build "A;B;" here, and "A;B" once the last separator is removed
        // below.
        StringBuffer buffer = new StringBuffer();
        for (CityTime city : cities) {
            buffer.append(city.zoneId).append(';');
        }
        // The buffer is empty only when the list is empty.
        if (buffer.length() > 0) {
            citiesConfig = buffer.deleteCharAt(buffer.length() - 1).toString();
            SdkCache.cache().saveObject("CITIES", citiesConfig);
        } else {
            // Resetting to empty means the duplicate check in onActivityResult matches nothing.
            citiesConfig = "";
            SdkCache.cache().deleteObject("CITIES");
        }

    }

    /**
     * These static accessors give helper classes read or write access to the activity's fields;
     * each setter returns the value it stores.
     */
    public static ArrayList<CityTime> getCities(WorldTimeActivity activity) {
        return activity.cities;
    }

    public static ListView getCityList(WorldTimeActivity activity) {
        return activity.cityList;
    }

    public static Object getLock(WorldTimeActivity activity) {
        return activity.lock;
    }

    public static Refresher getPrimaryRefresher(WorldTimeActivity activity) {
        return activity.clockRefresher;
    }

    public static Refresher getSecondaryRefresher(WorldTimeActivity activity) {
        return activity.dataRefresher;
    }

    public static TextView getTimeText(WorldTimeActivity activity) {
        return activity.timeText;
    }

    public static TextView setTimeText(WorldTimeActivity activity, TextView timeText) {
        activity.timeText = timeText;
        return timeText;
    }

    public static TextView getDateText(WorldTimeActivity activity) {
        return activity.dateText;
    }

    public static TextView setDateText(WorldTimeActivity activity, TextView dateText) {
        activity.dateText = dateText;
        return dateText;
    }

    public static TextView getZoneText(WorldTimeActivity activity) {
        return activity.zoneText;
    }

    public static TextView setZoneText(WorldTimeActivity activity, TextView zoneText) {
        activity.zoneText = zoneText;
        return zoneText;
    }

    public static TextView getTitleText(WorldTimeActivity activity) {
        return activity.titleText;
    }

    public static TextView setTitleText(WorldTimeActivity activity, TextView titleText) {
        activity.titleText = titleText;
        return titleText;
    }

    public static FrameLayout setContentFrame(WorldTimeActivity activity, FrameLayout inner) {
        activity.contentFrame = inner;
        return inner;
    }

    public static void saveCitiesOf(WorldTimeActivity activity) {
        activity.saveCities();
    }

    /**
     * Single-method callback type; clockRefresher holds a WorldTimeRefreshListener.
     */
    public interface Refresher {
        void refresh();
    }
}
