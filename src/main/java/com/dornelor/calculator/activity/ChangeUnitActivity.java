/*
 * Full-screen picker that lists units grouped under headers and marks the current one. onCreate
 * reads the current unit code from the "id" extra and builds the shared static unitItems list from
 * UnitRepository groups. setupList then shows that list through UnitAdapter and connects the
 * search box to ChangeUnitSearchListener, while row taps go to UnitSelectListener. Like the drawer
 * screens, it applies the stored day/night theme before super.onCreate, keeps immersive system-UI
 * flags applied, and forwards lifecycle callbacks to AndroidSdk.
 */
package com.dornelor.calculator.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.control.UnitSelectListener;
import app.ui.control.ChangeUnitCloseListener;
import app.ui.control.ChangeUnitSearchListener;
import app.ui.control.ScreenAdapter;
import app.model.UnitGroup;
import app.model.UnitDefinition;
import app.model.UnitListItem;
import app.analytics.UnitRepository;
import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeUnitActivity extends AppCompatActivity {
    public View decorView;
    public int uiFlags;
    public TextView nullUnitText;
    public ImageView backButton;
    public View rootView;
    public UnitListItem firstUnit;
    public UnitListItem secondUnit;
    /**
     * Static and filled only while empty, so it is built once and then reused by every later
     * instance of this screen.
     */
    public final static List<UnitListItem> unitItems = new ArrayList<>();
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Same flag choice as the drawer screens: IMMERSIVE_STICKY is added only from API 19.
     */
    public final void initDecorView() {
        decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new ChangeUnitCloseListener(this));
         nullUnitText=(TextView)findViewById(R.id.nullunit);
    }
    /**
     * Groups are added in the fixed order of groupCodes, each as one header item followed by one
     * item per unit. For example, if group 4 has three units, index 0 is its header, 1 to 3 are
     * its units and 4 is the header of group 0. firstUnit and secondUnit therefore take indices 1
     * and 2, which are unit rows only when the first group holds at least two units.
     */
    public final void initUnitList() {
        if (unitItems.size() == 0) {
            int[] groupCodes = new int[]{4, 0, 12, 6, 7, 8, 9, 10, 5};
            for (int groupCode : groupCodes) {
                UnitGroup group = UnitRepository.getInstance().getGroup(groupCode);
                unitItems.add(new UnitListItem(group));

                for (UnitDefinition unit : group.getUnits()) {
                    unitItems.add(new UnitListItem(unit, groupCode,this));
                }
            }
        }
        firstUnit = unitItems.get(1);
        secondUnit = unitItems.get(2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Boolean isProtectToggle = (Boolean) PreferenceStore.get(this, "Eyeprotect", false);
        if (isProtectToggle) {
            setTheme(R.style.theme_night);

        } else {
            setTheme(R.style.theme_day);
        }
        super.onCreate(savedInstanceState);
        // Without the extra this is 0; the adapter later checks the row whose unit code equals
        // this value.
        int selectedId = getIntent().getIntExtra("id", 0);
        // The 1080x1920 reference size is set before the layout is inflated and adapted, so
        // ScreenAdapter scales against it.
        ScreenAdapter.setDesignSize(this, 1080, 1920);
        setContentView(R.layout.activity_unitchange);
        ScreenAdapter.adaptActivity(this);
        initViews();
        // Must be set before setupList, which adapts views and finds the search view through
        // rootView.
        rootView = getWindow().getDecorView();
        initUnitList();
        setupList(unitItems, selectedId);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new UnitSelectListener(this));
        initDecorView();
        decorView.setSystemUiVisibility(uiFlags);
        int statusBarHeight = getStatusBarHeight();
        TextView headView = (TextView) findViewById(R.id.heightunit);
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        // The header spacer takes the status bar height, so the content below it clears the status
        // bar.
        params.height = statusBarHeight;
        headView.setLayoutParams(params);

        SearchView searchView = (SearchView)findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        // Runs after setupList, so the reflective write of cursorb here replaces the cursor
        // drawable that setupList set. Any reflection failure is swallowed and the search field
        // keeps its default cursor.
        try {
            textView.setTextColor(getResources().getColor(R.color.A5));
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textView, R.drawable.cursorb);
        } catch(Exception ignored) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Builds the adapter around the given list with the starting code, adapts the view tree with
     * the search view marked in the map passed to adaptViewTracked, and gives the search listener
     * both the adapter and the full list. It returns the decor view that onCreate stored in
     * rootView.
     */
    public final View setupList(List<UnitListItem> units, int code) {

        final ListView list = (ListView) findViewById(R.id.list);
        list.setPadding(0, 0, 0, 0);
        list.setDividerHeight(0);
        final UnitAdapter adapter = new UnitAdapter(code);
        adapter.setItems(units);
        list.setAdapter(adapter);
        final Map<View, Boolean> adaptedViews = new HashMap<>();
        adaptedViews.put(findViewById(R.id.search_view), true);
        ScreenAdapter.adaptViewTracked(rootView, adaptedViews);

        SearchView searchView = (SearchView)rootView.findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textView, R.drawable.cursor);
        } catch(Exception ignored) {
        }
        searchView.setOnQueryTextListener(new ChangeUnitSearchListener(this,adapter,units));
    return rootView;
    }
    /**
     * Uses two view types, 0 for group headers and 1 for unit rows, so ListView recycles each kind
     * only into a row of the same kind.
     */
    public class UnitAdapter extends BaseAdapter {

        public List<UnitListItem> items = new ArrayList<>();
        public int selectedId;

        public UnitAdapter(int code) {
            selectedId = code;
        }

        /**
         * Keeps the given list itself rather than a copy and refreshes the list view at once.
         */
        public void setItems(List<UnitListItem> units) {
            items = units;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).header ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isItem = getItemViewType(position) == 1;

            // Inflation and ScreenAdapter scaling happen only for new views; a recycled view of
            // the same type was already adapted.
            if (convertView == null) {
                if (isItem) {
                    convertView = View.inflate(parent.getContext(), R.layout.it_unit, null);
                } else {
                    convertView = getLayoutInflater().inflate(R.layout.it_unit_header, parent, false);
                }
                ScreenAdapter.adaptView(convertView);
            }

            if (isItem) {
                // The divider is hidden above a header and on the last row, the last unit of its
                // group.
                if (position < items.size() - 1) {
                    // With the rows header, A, B, header, C: A shows its divider, B hides it
                    // because a header follows, and C hides it as the last row.
                    if (items.get(position + 1).header) {
                        convertView.findViewById(R.id.line)
                                .setVisibility(View.INVISIBLE);
                    } else {
                        convertView.findViewById(R.id.line)
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    convertView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                }
                final UnitListItem item = items.get(position);

                TextView label;                                          //选择item显示
                label = (TextView) convertView.findViewById(R.id.label);
                TextView abbr;
                abbr = (TextView) convertView.findViewById(R.id.abbr);
                label.setText(item.name);
                abbr.setText(item.displaySymbol);
                // Because rows are recycled, the check mark must also be hidden explicitly for
                // non-matching rows, or an old mark would persist.
                if (selectedId==item.unit.getCode()){
                    convertView.findViewById(R.id.checked).setVisibility(View.VISIBLE);
                }
                else {
                    convertView.findViewById(R.id.checked).setVisibility(View.INVISIBLE);
                }
            } else {
                ((TextView) convertView).setText(items.get(position).group.getPosition());          //选择item头部显示
            }

            return convertView;
        }
    }


}
