/*
 * Shows a list of other apps read from the JSON text that AndroidSdk.getExtraData returns. Each
 * row shows an icon, a name, a description and a button labelled OPEN or DOWNLOAD depending on
 * whether the package is installed. onCreate attaches an empty adapter, then parses the "apps"
 * array into CityTimeInfo entries and notifies the adapter. launchApp starts an installed app
 * through its launch intent, or otherwise opens the app's Play Store details page.
 */
package com.dornelor.calculator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.PreferenceStore;
import app.ui.control.CityTimeInfo;
import app.ui.control.FamilyItemClickListener;
import app.ui.control.FamilyTabClickListener;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ArrayList<CityTimeInfo> apps;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The
     * exception is caught and logged, so the method returns false.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((Boolean) PreferenceStore.get(this, "Eyeprotect", false)) {
            setTheme(R.style.theme_night);

        } else {
            setTheme(R.style.theme_day);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FamilyAdapter adapter = new FamilyAdapter();
        recyclerView.setAdapter(adapter);
        String extraData = AndroidSdk.getExtraData();

        // apps is filled after the adapter is attached, so notifyDataSetChanged is needed for the
        // rows to appear.
        apps = parseApps(this, extraData, "apps");
        adapter.notifyDataSetChanged();
    }

    /**
     * CityTimeInfo fields carry the JSON values under other names: title holds "package", subtitle
     * holds "icon", time holds "name" shown as the title text, and unitName holds "desc" shown as
     * the description.
     */
    public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.AppViewHolder> {
        /**
         * A reference to the outer activity, kept on the adapter instance that the click listeners
         * receive.
         */
        public FamilyActivity activity = FamilyActivity.this;

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(FamilyActivity.this).inflate(R.layout.security_family_item, viewGroup, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder appViewHolder, int i) {

            CityTimeInfo info = apps.get(i);
            if (info != null) {
                final String appPackage = info.getTitle();
                appViewHolder.titleText.setText(info.getTime());
                appViewHolder.descText.setText(info.getUnitName());
                loadIcon(FamilyActivity.this, info.getSubtitle(), R.mipmap.ic_launcher, appViewHolder.icon);
                // The button label is recomputed on every bind, so it reflects install state at
                // bind time.
                if (checkAppInstalled(FamilyActivity.this, FamilyActivity.this, appPackage)) {
                    appViewHolder.downloadButton.setText("OPEN");
                } else {
                    appViewHolder.downloadButton.setText("DOWNLOAD");
                }

                appViewHolder.layout.setOnClickListener(new FamilyItemClickListener(this, appPackage));

                appViewHolder.downloadButton.setOnClickListener(new FamilyTabClickListener(this, appPackage));
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layout;
            public ImageView icon;
            public TextView downloadButton;
            public TextView titleText;
            public TextView descText;

            public AppViewHolder(View itemView) {
                super(itemView);
                layout = (LinearLayout) itemView.findViewById(R.id.layout);
                icon = (ImageView) itemView.findViewById(R.id.setting_icon);
                downloadButton = (TextView) itemView.findViewById(R.id.download);
                titleText = (TextView) itemView.findViewById(R.id.security_title_bar_te);
                descText = (TextView) itemView.findViewById(R.id.security_text_des);
            }
        }
    }

    /**
     * If the package is installed, the method starts its launch intent; a package with no launch
     * intent does nothing. Otherwise it builds a market details URI. The Play Store app is
     * targeted with FLAG_ACTIVITY_NEW_TASK when it is installed; if not, the web details page is
     * opened instead. Any exception while starting these activities is logged and swallowed.
     */
    public void launchApp(String packageName) {
        if (isAppInstalled(this, packageName)) {

            PackageManager packageManager = getPackageManager();
            Intent appStartIntent = null;
            if (Build.VERSION.SDK_INT >= 3) {
                appStartIntent = packageManager.getLaunchIntentForPackage(packageName);
            }
            if (null != appStartIntent) {
                startActivity(appStartIntent);
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

                if (isAppInstalled(this, "com.android.vending")) {
                    marketIntent.setPackage("com.android.vending");
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } else {
                    Uri httpUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, httpUri);
                    startActivity(webIntent);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static pass-through to isAppInstalled for callers that hold the activity.
     */
    public static boolean checkAppInstalled(FamilyActivity activity, Context context, String packageName) {
        return activity.isAppInstalled(context, packageName);
    }


    /**
     * Parses the app entries stored under {@code valueName} in the given JSON text,
     * skipping this app's own package.
     *
     * @return the parsed entries, or null if any argument is null
     */
    public ArrayList<CityTimeInfo> parseApps(Context context, String extraData, String valueName) {
        // Returns null only for a null argument. Entries added before a JSON error stay in the
        // list, so the result can be partial. A missing "apps" key throws at getJSONArray and
        // yields an empty list.
        if (null == extraData || null == valueName || null == context)
            return null;

        ArrayList<CityTimeInfo> networkApps = new ArrayList<>();

        try {
            JSONObject jsonObject;
            JSONArray jsonArray;

            jsonObject = new JSONObject(extraData);
            jsonArray = jsonObject.getJSONArray(valueName);
            Log.e("chfq", "==jsonArray==" + jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                // optString returns an empty string for an absent key, so rows without a package
                // are skipped, as is this app's own package.
                String packageName = row.optString("package");
                if (null != packageName && !packageName.isEmpty() && !packageName.equals(getPackageName())) {
                    CityTimeInfo info = new CityTimeInfo();
                    info.setTitle(packageName);
                    info.setSubtitle(row.optString("icon"));
                    info.setTimeZone(row.optString("url"));
                    info.setDate(row.optString("action"));
                    info.setTime(row.optString("name"));
                    info.setUnitName(row.optString("desc"));
                    networkApps.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return networkApps;
    }

    /**
     * A null, empty or whitespace-only url shows the default resource directly. Otherwise Picasso
     * loads the url with that resource as placeholder, fits the image to the ImageView's size and
     * decodes it as RGB_565, which uses two bytes per pixel and no alpha.
     */
    public void loadIcon(Context context, String url, int defaultRes, ImageView backgroundImage) {
        Log.e("rqy", "url=" + url);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
            RequestCreator requestCreator = Picasso.with(context).load(url);
            requestCreator.placeholder(defaultRes);
            requestCreator.fit();
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.into(backgroundImage);
        } else {
            backgroundImage.setImageResource(defaultRes);
        }
    }

    @Override
    public int getTitleId() {
        return R.string.ivy_family;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family;
    }
}
