/*
 * Shows one unit group's units for the user to pick a target unit, with group header rows, a check
 * mark on the selected unit code and a search box. onCreate sets a day or night theme from the
 * "Eyeprotect" preference. It builds the static units list once through initUnits, keeps the items
 * whose groupId matches the stored "classid", and passes them with the "id" extra to initList,
 * which wires UnitAdapter and the search listener. The navigation bar is kept hidden by reapplying
 * systemUiFlags on focus and on user interaction. Lifecycle and activity-result events are
 * forwarded to AndroidSdk.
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

import app.analytics.PreferenceStore;
import app.analytics.UnitRepository;
import app.model.UnitDefinition;
import app.model.UnitGroup;
import app.model.UnitListItem;
import app.ui.control.ChangeUnitToSearchListener;
import app.ui.control.CloseClickListener;
import app.ui.control.ScreenAdapter;
import app.ui.control.UnitItemClickListener;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单位转换界面
 */
public class ChangeUnitToActivity extends AppCompatActivity {

    /**
     * Set by initUnits to the entries at index 1 and 2 of the shared units list.
     */
    public UnitListItem fromUnit;
    public UnitListItem toUnit;
    public ImageView backButton;

    /**
     * Looks up the platform dimension named status_bar_height and returns its pixel size.
     * getIdentifier gives 0 when no such resource exists, so the result is then 0. onCreate uses
     * it to size the spacer view.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }
    public View rootView;
    public View decorView;
    /**
     * Computed by initSystemUi and reapplied to decorView from onCreate, onUserInteraction and
     * onWindowFocusChanged.
     */
    public int systemUiFlags;
    /**
     * Must run before decorView is read. onUserInteraction and onWindowFocusChanged dereference
     * decorView, and onCreate calls this method only after initList.
     */
    public final void initSystemUi() {
        decorView = getWindow().getDecorView();

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, so it lets a swiped-in
        // navigation bar hide itself again there. Older versions get only the stable-layout and
        // hide-navigation flags.
        if (Build.VERSION.SDK_INT >= 19) // kitkat
            systemUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        else
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navbar

    }

    public final void initBackButton() {
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(new CloseClickListener(this));

    }


    /**
     * The units list is static, so the size check fills it once per process, and later activity
     * instances reuse it. Each listed group code adds a header item followed by one item per unit
     * definition. fromUnit becomes the first unit under the first header. toUnit is the second
     * unit of that group when the group has at least two units; otherwise it is the next header.
     */
    public final void initUnits() {
        if (units.size() == 0) {
            // unit group codes, in display order
            for (int groupId : new int[]{4, 0, 12, 6, 7, 8, 9, 10, 5}) {
                UnitGroup group = UnitRepository.getInstance().getGroup(groupId);
                units.add(new UnitListItem(group));
                List<UnitDefinition> list = group.getUnits();
                for (UnitDefinition def : list)
                    units.add(new UnitListItem(def, groupId, this));
            }
        }

        fromUnit = units.get(1);
        toUnit = units.get(2);
    }

    /**
     * Shared by every instance of the activity. Each unit item was built with the activity
     * instance that first ran initUnits.
     */
    public static final List<UnitListItem> units = new ArrayList<UnitListItem>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to AndroidSdk after the framework has handled them.
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that inflated views
        // take its attributes.
        if ((Boolean) PreferenceStore.get(this, "Eyeprotect", false)) {
            setTheme(R.style.theme_night);

        } else {
            setTheme(R.style.theme_day);
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The unit code to mark as checked. It defaults to 0 when the extra is absent.
        int selectedId = intent.getIntExtra("id", 0);
        ScreenAdapter.setDesignSize(this, 1080, 1920);

        setContentView(R.layout.activity_unitchange);
        ScreenAdapter.adaptActivity(this);
        initBackButton();
        // Must be set before initList, which scales views from rootView and looks the search view
        // up through it.
        rootView = getWindow().getDecorView();
        initUnits();

        // The filter keeps the items in their order in units. If no item carries the stored group
        // id, the list is empty.
        int classId = (Integer) PreferenceStore.get(this, "classid", 0);
        List<UnitListItem> unitListItems = new ArrayList<>();
        for (int i=0; i<units.size(); i++){
            if(units.get(i).groupId== classId){
                unitListItems.add(units.get(i));
            }
        }
        // Builds the adapter with the requested code as the checked unit. Search and row taps both
        // work on this filtered group list.
        initList(unitListItems, selectedId);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new UnitItemClickListener(this));
        // decorView is first assigned here, after initList has run.
        initSystemUi();
        decorView.setSystemUiVisibility(systemUiFlags);
        // The spacer view's height is set to the status bar height in pixels, or 0 if that
        // dimension was not found.
        int statusBarHeight = getStatusBarHeight();
        TextView statusBarSpacer = (TextView) findViewById(R.id.heightunit);
        ViewGroup.LayoutParams layoutParams = statusBarSpacer.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarSpacer.setLayoutParams(layoutParams);
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        // mCursorDrawableRes is a private TextView field reached by reflection. Any exception is
        // swallowed and leaves the current cursor. If getColor throws, the cursor step is skipped
        // too. This runs after initList, so cursorb replaces the cursor drawable set there.
        try {
            textView.setTextColor(getResources().getColor(R.color.A5));
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, R.drawable.cursorb);
        } catch (Exception e) {

        }
    }

    /**
     * Uses two row types, header (0) and unit body (1), so a recycled view is only handed back to
     * a row of the same type.
     */
    public class UnitAdapter extends BaseAdapter {

        public List<UnitListItem> items = new ArrayList<>();

        public int selectedId;

        /**
         * Fixed for the adapter's lifetime. Every body row compares its unit code against it.
         */
        public UnitAdapter(int selectedId) {
            this.selectedId = selectedId;
        }

        /**
         * Stores the given list itself rather than a copy, then asks the list view to redraw.
         */
        public void setItems(List<UnitListItem> items) {
            this.items = items;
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
            // Ids are plain positions, so they change whenever setItems swaps the list.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return (items.get(position).header ? 0 : 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            boolean isBody = viewType != 0;

            // A new view is inflated only when none is recycled. ScreenAdapter.adaptView therefore
            // runs once per inflated row view.
            if (convertView == null) {
                if (isBody) convertView = View.inflate(parent.getContext(), R.layout.it_unit, null);
                else convertView = getLayoutInflater().inflate(R.layout.it_unit_header, parent, false);
                ScreenAdapter.adaptView(convertView);
            }

            if (isBody) {
                // A row's divider is hidden when the next item is a header or on the last row, so
                // no line is drawn under the last unit of a group.
                if (position < items.size() - 1) {
                    if (items.get(position + 1).header) {
                        convertView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    } else {
                        convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }
                } else {
                    convertView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                }
                UnitListItem item = items.get(position);
                TextView label = (TextView) convertView.findViewById(R.id.label);
                TextView abbr = (TextView) convertView.findViewById(R.id.abbr);
                label.setText(item.name);
                abbr.setText(item.displaySymbol);
                // Only the row whose unit code equals the selectedId passed in shows the check mark.
                if (selectedId == item.unit.getCode()) convertView.findViewById(R.id.checked).setVisibility(View.VISIBLE);
                else convertView.findViewById(R.id.checked).setVisibility(View.INVISIBLE);

            } else {
                ((TextView) convertView).setText(items.get(position).group.getPosition());
            }

            return convertView;
        }
    }

    /**
     * Each lifecycle callback calls super first and then forwards the event to AndroidSdk.
     */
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
    public void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Flags are reapplied only when the hide-navigation bit has been cleared, for example
        // after the bar was shown by a touch. Other touches leave the visibility alone.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
            decorView.setSystemUiVisibility(systemUiFlags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, such as returning from another window, the stored flags are set
        // again. Losing focus changes nothing.
        if (hasFocus) {
            decorView.setSystemUiVisibility(systemUiFlags);
        }
    }

    /**
     * Binds the given items to the list, runs ScreenAdapter.adaptViewTracked from rootView with
     * the search view flagged true in the map, and sets the search cursor. It then attaches a
     * ChangeUnitToSearchListener that receives the same adapter and the full list passed in. It
     * returns rootView, so rootView must already be set.
     */
    public final View initList(List<UnitListItem> listItems, int selectedId) {

        ListView listView = (ListView) findViewById(R.id.list);

        // Padding and divider height are zeroed because each body row draws its own line view,
        // toggled in getView.
        listView.setPadding(0,0,0,0);

        listView.setDividerHeight(0);
        UnitAdapter adapter = new UnitAdapter(selectedId);
        adapter.setItems(listItems);
        listView.setAdapter(adapter);

        Map<View, Boolean> viewTrackedMap=new HashMap<View, Boolean>();
        viewTrackedMap.put(findViewById(R.id.search_view),true);
        ScreenAdapter.adaptViewTracked(rootView,viewTrackedMap);

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        // A reflection failure leaves the default cursor. onCreate later replaces this drawable
        // with cursorb.
        try
        {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView,R.drawable.cursor);
        }
        catch (Exception e)
        {

        }
        searchView.setOnQueryTextListener(new ChangeUnitToSearchListener(this, adapter, listItems));

        return rootView;
    }

}
