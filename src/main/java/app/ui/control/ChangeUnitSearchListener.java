/*
 * Filters ChangeUnitActivity's unit list as the search text changes. It walks the full list held
 * here, where each header comes before its units, and keeps the units whose searchKey contains the
 * query. A group header is kept only when at least one unit in its group matches. The result
 * replaces the adapter's items and decides whether the nullunit view is shown.
 */
package app.ui.control;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.ChangeUnitActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.UnitListItem;

public class ChangeUnitSearchListener implements SearchView.OnQueryTextListener {
    
    public final ChangeUnitActivity activity;
    public final ChangeUnitActivity.UnitAdapter adapter;
    public final List<UnitListItem> items;
    
    public ChangeUnitSearchListener(ChangeUnitActivity activity, ChangeUnitActivity.UnitAdapter adapter, List<UnitListItem> items) {
        this.activity = activity;
        this.adapter = adapter;
        this.items = items;
    }
    
    @Override
    public boolean onQueryTextChange(String s) {
        // An empty query restores the full list and hides the no-unit view.
        if (s.length() == 0) {
            activity.findViewById(R.id.nullunit).setVisibility(View.INVISIBLE);
            // The adapter gets back the same list object that the filter reads from.
            adapter.setItems(items);
        } else {
            // searchKey is already lowercase, so lowercasing the query makes the match ignore
            // case. Because the key is the name and symbol run together, "term" matches the key
            // "meterm".
            s = s.toLowerCase();
            List<UnitListItem> matching = new ArrayList<UnitListItem>();
            UnitListItem lastHeader = null;
            for (UnitListItem item : items) {
                if (item.header) {
                    // A header is only remembered here. If the next header comes before any unit
                    // has matched, the earlier one is overwritten and that empty group drops out
                    // of the results.
                    lastHeader = item;
                } else {
                    if (item.searchKey.contains(s)) {
                        // A header is added once, before the first matching unit of its group
                        if (lastHeader != null) {
                            matching.add(lastHeader);
                            lastHeader = null;
                        }
                        matching.add(item);
                    }
                }
            }

            
            if (matching.isEmpty()) {
               activity.findViewById(R.id.nullunit).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.nullunit).setVisibility(View.INVISIBLE);
            }
            
            adapter.setItems(matching);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String string) {
        return false;
    }
}
