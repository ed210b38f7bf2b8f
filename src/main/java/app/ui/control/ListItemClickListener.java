/*
 * Click handler for a history row that passes the row's item to MainActivity.forwardResult, but
 * only when copying from history is enabled.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class ListItemClickListener implements View.OnClickListener {
	public final MainActivity.HistoryAdapter adapter;
	public final int position;

	public ListItemClickListener(MainActivity.HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!MainActivity.getCopyHistoryEnabled(adapter.mainActivity))
			return;

		// position is fixed when the listener is made, so it must still match the adapter's item
		// list when the click comes.
		MainActivity.forwardResult(adapter.mainActivity, MainActivity.HistoryAdapter.getItems(adapter).get(position));
	}
}
