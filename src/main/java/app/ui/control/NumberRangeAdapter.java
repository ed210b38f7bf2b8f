/*
 * Wheel adapter over the whole numbers from start to end, both included; for 1 to 12 it reports 12
 * items, with item 0 being 1 and item 11 being 12.
 */
package app.ui.control;

import com.contrarywind.adapter.WheelAdapter;

public class NumberRangeAdapter implements WheelAdapter {
	public int start;
	public int end;

	public NumberRangeAdapter(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public int getItemsCount() {
		return end - start + 1;
	}

	@Override
	public Object getItem(int index) {
		// An index outside the range returns 0 instead of throwing.
		if (index < 0 || index >= getItemsCount())
			return 0;
		else
			return start + index;
	}

}
