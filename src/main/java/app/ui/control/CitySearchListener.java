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
    public final AddtimeActivity.CityAdapter owner;
    public final View rootView;
    // Filtered results kept per query length; each search refines the result for one character less.
    public ArrayList<CityTime>[] resultsByLength;
    // The lower-cased query that each slot's results were filtered for.
    public String[] queriesByLength;

    public CitySearchListener(AddtimeActivity.CityAdapter owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        // Five slots: slot 0 holds every city, and slots 1 to 4 hold results for queries of that
        // length.
        this.resultsByLength = new ArrayList[5];
        this.queriesByLength = new String[5];
    }

    @Override
    public boolean onQueryTextChange(String str) {
        int key = str.length();
        if (this.resultsByLength[0] == null) {
            // The list is copied once, so later changes to the source city list are not seen.
            this.resultsByLength[0] = new ArrayList(AddtimeActivity.getCityList());
            Log.e("levelResult", "== 1 ==" + this.resultsByLength[0]);
        }
        ArrayList arrayList;
        if (str.length() == 0) {
            Log.e("levelResult", "== 2 ==" + this.resultsByLength[0]);
            // An empty query restores the full list and hides the no-city text.
            this.rootView.findViewById(R.id.nullcity).setVisibility(View.GONE);
            this.owner.setCities(this.resultsByLength[0]);
        } else {
            if (key < this.resultsByLength.length) {
                arrayList = this.resultsByLength[key];
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    this.resultsByLength[key] = arrayList;
                } else {
                    arrayList.clear();
                }
                this.queriesByLength[key] = str.toLowerCase();
            } else {
                arrayList = new ArrayList();
                // Queries of five or more characters are not cached and filter slot 4's results; a
                // seven-character query filters the four-character result.
                key = this.resultsByLength.length;
            }
            // The previous slot is used when it holds results for the start of this query, e.g.
            // "par" filters the results of "pa".
            int i = key - 1;
            ArrayList arrayList2 = this.resultsByLength[i];
            if (arrayList2 == null || i > 0 && !str.toLowerCase().startsWith(this.queriesByLength[i])) {
                // If that slot was never filled, or was filled for another query (a pasted or
                // replaced one), the full list is searched instead.
                arrayList2 = this.resultsByLength[0];
            }
            // contains() is case-sensitive, so the query is lowercased to match.
            str = str.toLowerCase();
            for (i = 0; i < arrayList2.size(); i++) {
                CityTime cityTime = (CityTime) arrayList2.get(i);
                if (cityTime.searchKey.contains(str)) {
                    arrayList.add(cityTime);
                }
            }
            if (arrayList.isEmpty()) {
                this.rootView.findViewById(R.id.nullcity).setVisibility(View.VISIBLE);
                Log.e("levelResult", "== AAAA ==" + 0);
            } else {
                this.rootView.findViewById(R.id.nullcity).setVisibility(View.GONE);
            }
            this.owner.setCities(arrayList);
            Log.e("levelResult", "== 3 ==" + arrayList + "      >:" + str);
        }
        // Returning false lets SearchView also apply its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        return false;
    }
}
