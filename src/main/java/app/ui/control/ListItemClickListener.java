package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class ListItemClickListener implements View.OnClickListener {
	public final MainActivity.HistoryAdapter holder;
	public final int position;

	public ListItemClickListener(MainActivity.HistoryAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!MainActivity.getCopyHistoryEnabled(holder.mainActivity))
			return;

		MainActivity.forwardResult(holder.mainActivity, MainActivity.HistoryAdapter.getItems(holder).get(position));
	}
}
