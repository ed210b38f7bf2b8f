// Stand-in for the billing SDK (not served here): the callbacks a purchase answers through.
package com.android.client;

public abstract class PaymentSystemListener {
    public abstract void onPaymentSystemValid();

    public abstract void onPaymentSuccess(int billId);

    public abstract void onPaymentFail(int billId);

    public abstract void onPaymentCanceled(int billId);
}
