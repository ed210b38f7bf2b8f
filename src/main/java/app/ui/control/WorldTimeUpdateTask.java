package app.ui.control;

import com.dornelor.calculator.activity.WorldTimeActivity;

public class WorldTimeUpdateTask implements Runnable {

	public final TimeTickReceiver holder;

	public WorldTimeUpdateTask(TimeTickReceiver holder) {
		this.holder = holder;
	}


	@Override
	public void run() {
		TimeZoneLoader.loadTimeZones();

		synchronized (WorldTimeActivity.getLock(holder.activity)) {
			if (WorldTimeActivity.getPrimaryRefresher(holder.activity) != null)
				WorldTimeActivity.getPrimaryRefresher(holder.activity).refresh();

			if (WorldTimeActivity.getSecondaryRefresher(holder.activity) != null)
				WorldTimeActivity.getSecondaryRefresher(holder.activity).refresh();
		}
	}
}
