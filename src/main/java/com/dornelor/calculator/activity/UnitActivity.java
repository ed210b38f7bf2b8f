/*
 * Drives a unit converter screen: a keypad edits the source value, two unit labels open pickers,
 * and each change recomputes the converted value and a one-unit reference line. All selectable
 * units live in a static list built once from fixed groups, each group adding one group item
 * followed by its unit items. setUnits is the single point that changes the selected pair; it
 * refreshes the labels, calls updateResultText and then convertInput, and when the two units are
 * in different groups it copies the source into the target and opens a picker for a new target.
 */
package com.dornelor.calculator.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.control.UnitKeypadListener;
import app.ui.control.OpenUnitChangeListener;
import app.ui.control.OpenUnitTargetListener;
import app.ui.control.ScreenAdapter;
import app.analytics.PreferenceStore;
import app.analytics.TemperatureConverter;
import app.analytics.UnitRepository;
import app.model.UnitDefinition;
import app.model.UnitGroup;
import app.model.UnitListItem;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;

import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends BaseActivity {

	/**
	 * Shared by every instance and filled only when empty, so later instances reuse the items
	 * created with the first one. Some items have a null unit, and lookups skip those.
	 */
	public static final List<UnitListItem> units = new ArrayList<UnitListItem>();

	public UnitGroup unitCategory;

	public TextView fromValueView;
	public TextView toValueView;
	public TextView unitFromView;
	public TextView unitToView;

	public TextView button00;
	public TextView button0;

	public TextView button1;
	public TextView button2;
	public TextView button3;

	public TextView button4;
	public TextView button5;
	public TextView button6;

	public TextView button7;
	public TextView button8;
	public TextView button9;

	public TextView buttonDot;

	public FrameLayout unitContainer;

	/**
	 * setUnits keeps this pair in one group, and every conversion reads both, so they must be set
	 * before convertInput runs.
	 */
	public UnitListItem unitFrom;
	public UnitListItem unitTo;

	public TextView companyAView;
	public TextView companyBView;
	public TextView unitToValueView;
	public TextView unitBaseView;

	/**
	 * Static accessors let listeners that only hold the activity read and change its state.
	 */
	public static UnitListItem getUnitFrom(UnitActivity activity) {
		return activity.unitFrom;
	}

	public static UnitListItem getUnitTo(UnitActivity activity) {
		return activity.unitTo;
	}

	public static void clearInputOf(UnitActivity activity) {
		activity.clearInput();
	}

	public static TextView getFromValueView(UnitActivity activity) {
		return activity.fromValueView;
	}

	public static void convertInputOf(UnitActivity activity) {
		activity.convertInput();
	}

	public static void setUnitsOf(UnitActivity activity, UnitListItem unitFrom, UnitListItem unitTo) {
		activity.setUnits(unitFrom, unitTo);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 replaces the source unit and 2000 the target; both accept only result code
		// 1010 with data. The code in "unitData" defaults to 0 when missing, and the first item
		// whose unit has that code wins.
		if (requestCode == 1000) {
			if (resultCode == 1010 && data != null) {
				int unitId = data.getIntExtra("unitData", 0);
				for (UnitListItem item : units) {
					UnitDefinition unit = item.unit;
					if (unit != null) {
						if (unit.getCode() == unitId) {
							// If the new source is in a different group than the current target,
							// setUnits opens the target picker again.
							setUnits(item, unitTo);
							break;
						}
					}
				}

			}
		}

		if (requestCode == 2000) {
			if (resultCode == 1010 && data != null) {
				int unitId = data.getIntExtra("unitData", 0);
				for (UnitListItem item : units) {
					UnitDefinition unit = item.unit;
					if (unit != null) {
						if (unit.getCode() == unitId) {

							setUnits(unitFrom, item);
							break;
						}
					}
				}

			}
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		unitCategory = UnitRepository.getInstance().getGroup(4);

		fromValueView = (TextView) findViewById(R.id.unit_from_value);
		fromValueView.setText("0");

		toValueView = (TextView) findViewById(R.id.unit_to_value);
		toValueView.setSelected(true);
		unitFromView = (TextView) findViewById(R.id.unit_from);
		unitFromView.setOnClickListener(new OpenUnitChangeListener(this));
		unitToView = (TextView) findViewById(R.id.unit_to);
		unitToView.setOnClickListener(new OpenUnitTargetListener(this));

		//base unit from view
		companyAView = (TextView) findViewById(R.id.companya);
		companyBView = (TextView) findViewById(R.id.companyb);
		unitToValueView = (TextView) findViewById(R.id.unit_to_value);
		unitBaseView = (TextView) findViewById(R.id.unit_base);


		initButtons();
		// Must run after the value and label views above are found, because it ends in setUnits,
		// which writes to them and converts the "0" already in the source field.
		initUnits();

		unitContainer = (FrameLayout) findViewById(R.id.unit);
		// vibrateEnabled comes from the base class; the flags make the feedback fire even when
		// system or view haptics are off.
		if (vibrateEnabled) {
			getWindow().getDecorView()
					.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
							HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
									| HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		AndroidSdk.onResume(this);
		ScreenAdapter.setDesignSize(this, 1080, 1920);
	}

	public final void clearInput() {
		// Resets to "0" rather than empty text because convertInput parses the field as a double.
		fromValueView.setText("0");
		convertInput();
	}

	/**
	 * Parses the displayed text with Double.parseDouble, so the field must always hold a parseable
	 * number; the source group id and both units select the conversion.
	 */
	public final void convertInput() {
		CharSequence value = fromValueView.getText();
		String result = TemperatureConverter.getInstance().convertToText(
				Double.parseDouble(value.toString()), unitFrom.groupId,
				unitFrom.unit, unitTo.unit);
		toValueView.setText(result);

	}

	/**
	 * Converts the fixed value 1 for the reference line: with symbols A and B and a result of 2.5
	 * the text reads " 1A = 2.5B". The symbols also go to the two caption views.
	 */
	public final void updateResultText() {
		Log.e("AA==", "unitFrom.id==" + unitFrom.groupId);
		String resultDefault = "1";
		String result = TemperatureConverter.getInstance().convertToText(
				Double.parseDouble(resultDefault), unitFrom.groupId,
				unitFrom.unit, unitTo.unit);
		String fromSymbol = getResources().getString(unitFrom.unit.getSymbolResId());
		String toSymbol = getResources().getString(unitTo.unit.getSymbolResId());
		Log.e("converted==", "converted:::       " + result);
		unitBaseView.setText(" 1" + fromSymbol + " = " + result + toSymbol);
		companyAView.setText(fromSymbol);
		companyBView.setText(toSymbol);

	}

	public final void initUnits() {

		if (units.size() == 0) {
			// Group ids in display order. Group 4 comes first, so its group item is at index 0 and
			// its units start at index 1.
			int[] unitsTable = new int[]{4, 0, 12, 6, 7, 8, 9, 10, 5};
			for (int category : unitsTable) {
				UnitGroup unitsGroup = UnitRepository.getInstance().getGroup(category);
				units.add(new UnitListItem(unitsGroup));
				for (UnitDefinition u : unitsGroup.getUnits()) {
					units.add(new UnitListItem(u, category, this));
				}

			}
		}
		//Default unit display
		unitFrom = units.get(1);
		// Indices 1 and 2 are the first two items after group 4's entry, its first two units when
		// it has at least two.
		unitTo = units.get(2);
		setUnits(unitFrom, unitTo);

	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public final void initButtons() {
		UnitKeypadListener keypadListener = new UnitKeypadListener(this);

		// Delete, switch and clear share the keypad listener with the digit keys but are not kept
		// in fields because they are not restyled.
		int[] ids = new int[]{
				R.id.iv_delete,
				R.id.iv_switch,
				R.id.ac
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(keypadListener);
		}

		button00 = (TextView) findViewById(R.id.iv_00);
		button00.setOnClickListener(keypadListener);

		button0 = (TextView) findViewById(R.id.iv_0);
		button0.setOnClickListener(keypadListener);

		button1 = (TextView) findViewById(R.id.iv_1);
		button1.setOnClickListener(keypadListener);

		button2 = (TextView) findViewById(R.id.iv_2);
		button2.setOnClickListener(keypadListener);

		button3 = (TextView) findViewById(R.id.iv_3);
		button3.setOnClickListener(keypadListener);

		button4 = (TextView) findViewById(R.id.iv_4);
		button4.setOnClickListener(keypadListener);

		button5 = (TextView) findViewById(R.id.iv_5);
		button5.setOnClickListener(keypadListener);

		button6 = (TextView) findViewById(R.id.iv_6);
		button6.setOnClickListener(keypadListener);

		button7 = (TextView) findViewById(R.id.iv_7);
		button7.setOnClickListener(keypadListener);

		button8 = (TextView) findViewById(R.id.iv_8);
		button8.setOnClickListener(keypadListener);

		button9 = (TextView) findViewById(R.id.iv_9);
		button9.setOnClickListener(keypadListener);

		buttonDot = (TextView) findViewById(R.id.iv_dian);
		buttonDot.setOnClickListener(keypadListener);

		//from theme
		boolean isEyeprotect = (boolean) PreferenceStore.get(this, "Eyeprotect", false);
		// Digit and dot keys get the day or night pressed background matching the Eyeprotect
		// theme; the three control keys keep their layout backgrounds.
		if (isEyeprotect == false) {

			button00.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button0.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button1.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button2.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button3.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button4.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button5.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button6.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button7.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button8.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			button9.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
			buttonDot.setBackground(this.getResources().getDrawable(R.drawable.button_white_click));
		} else {
			button00.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button0.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button1.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button2.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button3.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button4.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button5.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button6.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button7.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button8.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			button9.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));
			buttonDot.setBackground(this.getResources().getDrawable(R.drawable.button_white_click_night));

		}

	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_unit;
	}

	@Override
	public int getTitleId() {
		return R.string.unit_calculator;
	}


	/**
	 * Example: choosing a target from another group sets the target equal to the source, stores
	 * that group id under "classid", and opens ChangeUnitToActivity with the unit code; its answer
	 * comes back as request 2000 and calls setUnits again. Labels and results are refreshed at
	 * once with the temporary pair.
	 */
	public final void setUnits(UnitListItem unitFrom, UnitListItem unitTo) {
		this.unitFrom = unitFrom;
		if (unitFrom.groupId != unitTo.groupId) {
			this.unitTo = this.unitFrom;
			PreferenceStore.put(this, "classid", this.unitTo.groupId);
			int id = this.unitTo.unit.getCode();
			Intent intent = new Intent(this, ChangeUnitToActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, 2000);

		} else {
			this.unitTo = unitTo;
		}
		((TextView) findViewById(R.id.unit_from)).setText(this.unitFrom.unit.getNameResId());
		((TextView) findViewById(R.id.unit_to)).setText(this.unitTo.unit.getNameResId());

		// Reference line first, then the converted value, both from the pair just stored.
		updateResultText();
		convertInput();
	}
}
