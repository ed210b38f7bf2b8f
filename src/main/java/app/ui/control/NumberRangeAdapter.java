package app.ui.control;

public class NumberRangeAdapter implements b.a.a.a_2 {
	public int start;
	public int end;

	public NumberRangeAdapter(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public int a() {
		return end - start + 1;
	}

	@Override
	public Object getItem(int index) {
		if (index < 0 || index >= a())
			return 0;
		else
			return start + index;
	}

}
