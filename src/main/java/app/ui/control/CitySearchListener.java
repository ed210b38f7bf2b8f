package app.ui.control;

import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;

import app.model.CityTime;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.AddtimeActivity;

import java.util.ArrayList;

/**
 * Filters cities by searchKey as the query text changes.
 */
public final class CitySearchListener implements SearchView.OnQueryTextListener {
    public final AddtimeActivity.CityAdapter adapter;
    public final View rootView;
    // Filtered results kept per query length; each search refines the result for one character less.
    public ArrayList<CityTime>[] resultsByLength;
    // The lower-cased query that each slot's results were filtered for.
    public String[] queriesByLength;

    public CitySearchListener(AddtimeActivity.CityAdapter adapter, View rootView) {
        this.adapter = adapter;
        this.rootView = rootView;
        // Five slots: slot 0 holds every city, and slots 1 to 4 hold results for queries of that
        // length.
        this.resultsByLength = new ArrayList[5];
        this.queriesByLength = new String[5];
    }

    @Override
    public boolean onQueryTextChange(String query) {
        int slot = query.length();
        if (this.resultsByLength[0] == null) {
            // The list is copied once, so later changes to the source city list are not seen.
            this.resultsByLength[0] = new ArrayList<>(AddtimeActivity.getCityList());
            Log.e("levelResult", "== 1 ==" + this.resultsByLength[0]);
        }
        ArrayList<CityTime> matches;
        if (query.length() == 0) {
            Log.e("levelResult", "== 2 ==" + this.resultsByLength[0]);
            // An empty query restores the full list and hides the no-city text.
            this.rootView.findViewById(R.id.nullcity).setVisibility(View.GONE);
            this.adapter.setCities(this.resultsByLength[0]);
        } else {
            if (slot < this.resultsByLength.length) {
                matches = this.resultsByLength[slot];
                if (matches == null) {
                    matches = new ArrayList<>();
                    this.resultsByLength[slot] = matches;
                } else {
                    matches.clear();
                }
                this.queriesByLength[slot] = query.toLowerCase();
            } else {
                matches = new ArrayList<>();
                // Queries of five or more characters are not cached and filter slot 4's results; a
                // seven-character query filters the four-character result.
                slot = this.resultsByLength.length;
            }
            // The previous slot is used when it holds results for the start of this query, e.g.
            // "par" filters the results of "pa".
            int i = slot - 1;
            ArrayList<CityTime> source = this.resultsByLength[i];
            if (source == null || i > 0 && !query.toLowerCase().startsWith(this.queriesByLength[i])) {
                // If that slot was never filled, or was filled for another query (a pasted or
                // replaced one), the full list is searched instead.
                source = this.resultsByLength[0];
            }
            // contains() is case-sensitive, so the query is lowercased to match.
            query = query.toLowerCase();
            for (i = 0; i < source.size(); i++) {
                CityTime cityTime = source.get(i);
                if (cityTime.searchKey.contains(query)) {
                    matches.add(cityTime);
                }
            }
            if (matches.isEmpty()) {
                this.rootView.findViewById(R.id.nullcity).setVisibility(View.VISIBLE);
                Log.e("levelResult", "== AAAA ==" + 0);
            } else {
                this.rootView.findViewById(R.id.nullcity).setVisibility(View.GONE);
            }
            this.adapter.setCities(matches);
            Log.e("levelResult", "== 3 ==" + matches + "      >:" + query);
        }
        // Returning false lets SearchView also apply its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
