/*
 * Runnable that reloads time zones, then refreshes the world-time screen's primary and secondary
 * refreshers while holding the activity lock it shares with CityDeleteListener.
 */
package app.ui.control;

import com.dornelor.calculator.activity.WorldTimeActivity;

public class WorldTimeUpdateTask implements Runnable {

	public final TimeTickReceiver receiver;

	public WorldTimeUpdateTask(TimeTickReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public void run() {
		TimeZoneLoader.loadTimeZones();

		synchronized (WorldTimeActivity.getLock(receiver.activity)) {
			// Either refresher may be null, and each is checked on its own.
			if (WorldTimeActivity.getPrimaryRefresher(receiver.activity) != null)
				WorldTimeActivity.getPrimaryRefresher(receiver.activity).refresh();

			if (WorldTimeActivity.getSecondaryRefresher(receiver.activity) != null)
				WorldTimeActivity.getSecondaryRefresher(receiver.activity).refresh();
		}
	}
}
