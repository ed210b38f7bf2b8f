/*
 * Starts BMIActivity through DrawerTest.start and follows its VIP entry. The entry opens
 * VipActivity for a result with request 3000. VipActivity's back key replies with 1020 and a
 * "buystatues" flag. The drawer screen recreates itself only for that request, result code and a
 * true flag. An unpaid attempt goes through the SDK's pay. A paid one is simulated by calling
 * VipActivity's paymentListener directly.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.analytics.PreferenceStore;

import com.dornelor.calculator.activity.BMIActivity;
import com.dornelor.calculator.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh drawer screen.
     * drawer.get() returns the controller's current activity, which is a different object after a
     * recreate.
     */
    ActivityController<BMIActivity> drawer = DrawerTest.start(BMIActivity.class);
    BMIActivity bmi = drawer.get();

    /**
     * Clicks the VIP entry and consumes the start it recorded; the result is null if nothing was
     * started.
     */
    ShadowActivity.IntentForResult openVip() {
        bmi.findViewById(R.id.vipenter).performClick();
        return shadowOf(bmi).getNextStartedActivityForResult();
    }

    @Test
    public void vipEntryOpensVipAndUnpaidPayReturnsFalse() {
        ShadowActivity.IntentForResult started = openVip();
        assertTrue(DrawerTest.logged("track vip_main"));
        assertEquals(VipActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3000, started.requestCode);

        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started.intent).setup().get();
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.resumebuy).getVisibility());
        vip.findViewById(R.id.buyid).performClick();
        assertTrue(DrawerTest.logged("pay 1"));
        // After the unpaid attempt the Buystatus preference stays false.
        assertFalse((Boolean) PreferenceStore.get(vip, "Buystatus", false));
        vip.findViewById(R.id.back).performClick();
        assertTrue(vip.isFinishing());
        assertEquals(1020, shadowOf(vip).getResultCode());
        // The default is true, so this fails if the extra is missing rather than passing on the
        // default.
        assertFalse(shadowOf(vip).getResultIntent().getBooleanExtra("buystatues", true));

        shadowOf(bmi).receiveResult(started.intent, 1020, shadowOf(vip).getResultIntent());
        // Idling runs any posted recreate; assertSame then proves none happened.
        DrawerTest.idle();
        assertSame(bmi, drawer.get());
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.vipenter).getVisibility());
    }

    @Test
    public void paidStateRecreatesTheDrawerScreenWithoutTheEntry() {
        ShadowActivity.IntentForResult started = openVip();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started.intent).setup().get();
        // Reporting success for bill 1 directly marks the purchase. It is saved beyond this
        // activity, since a new VipActivity built with no intent shows resumebuy.
        vip.paymentListener.onPaymentSuccess(1);
        vip.findViewById(R.id.back).performClick();
        // The default is false here, so only a written true passes.
        assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra("buystatues", false));

        shadowOf(bmi).receiveResult(started.intent, 1020, shadowOf(vip).getResultIntent());
        DrawerTest.idle();
        assertNotSame(bmi, drawer.get());
        assertEquals(View.INVISIBLE, drawer.get().findViewById(R.id.vipenter).getVisibility());
        VipActivity again = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.resumebuy).getVisibility());
    }

    @Test
    public void onlyRequest3000Result1020WithBuystatuesTrueRecreates() {
        Intent paid = new Intent().putExtra("buystatues", true);
        // Each of these four calls breaks one condition: the result code, the request code, the
        // data being null, or the flag being false. None of them recreates the screen.
        shadowOf(bmi).callOnActivityResult(3000, 1010, paid);
        shadowOf(bmi).callOnActivityResult(2000, 1020, paid);
        shadowOf(bmi).callOnActivityResult(3000, 1020, null);
        shadowOf(bmi).callOnActivityResult(3000, 1020, new Intent().putExtra("buystatues", false));
        DrawerTest.idle();
        assertSame(bmi, drawer.get());
        shadowOf(bmi).callOnActivityResult(3000, 1020, paid);
        DrawerTest.idle();
        assertNotSame(bmi, drawer.get());
    }
}
