/*
 * Payment callbacks for the VIP screen. Success sets the activity's buy status to true, failure
 * and cancel set it to false, and each then stores that status under "Buystatus".
 */
package app.ui.control;

import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.android.client.PaymentSystemListener;
import com.dornelor.calculator.activity.VipActivity;

public class VipPaymentListener extends PaymentSystemListener {
	public final VipActivity activity;

	public VipPaymentListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaymentSystemValid() {

	}

	@Override
	public void onPaymentSuccess(int payType) {
		AndroidSdk.track("success");

		VipActivity.setBuyStatus(activity, true);

		// The stored value is read back through getBuyStatus rather than written as a literal.
		PreferenceStore.put(activity, "Buystatus", VipActivity.getBuyStatus(activity));
	}

	@Override
	public void onPaymentFail(int payType) {
		AndroidSdk.track("failure");

		VipActivity.setBuyStatus(activity, false);

		PreferenceStore.put(activity, "Buystatus", VipActivity.getBuyStatus(activity));
	}

	/**
	 * A cancel records no analytics event, unlike success and failure.
	 */
	@Override
	public void onPaymentCanceled(int payType) {

		VipActivity.setBuyStatus(activity, false);

		PreferenceStore.put(activity, "Buystatus", VipActivity.getBuyStatus(activity));
	}
}
