/*
 * Covers the remove-ads purchase through the in-app billing helper. Without the store's billing
 * service registered, tapping ad-free starts nothing and ads stay on. With it registered, the tap
 * launches the purchase intent for the remove-ads sku. A reply with a signature the key does not
 * verify leaves ads on, while response code 7 with no signature hides the ad views and stores
 * REMOVE_ADS as true. The last test signs DATA with a fresh RSA key and drives IabHelper directly,
 * checking that only the matching request code is handled.
 */
package com.quaranor.video.maker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.video.maker.inapp.IabHelper;
import com.quaranor.video.maker.inapp.IabResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPurchaseTest {

    /**
     * The purchase JSON the store returns; it is both sent in replies and the exact bytes signed
     * in the last test.
     */
    private static final String DATA = "{\"productId\":\"remove_ads\"}";

    /** Test only: a device that has the store's billing service. */
    private static void addStore() {
        // Registering the service with the bind action's intent filter lets the helper's bind
        // request resolve; adFreeWithoutStoreLeavesAdsOn skips this step.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.BillingService");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(billing);
        pm.addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    /**
     * Builds a store reply carrying the extras the helper reads; a null signature is passed
     * through as is.
     */
    private static Intent answer(int response, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", response)
                .putExtra("INAPP_PURCHASE_DATA", DATA).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    /**
     * The ad layout, the ad-free button and the stored flag must agree: GONE goes with REMOVE_ADS
     * true, VISIBLE with false.
     */
    private static void assertAds(HomeActivity home, int visibility) {
        assertEquals(visibility, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(visibility, home.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(visibility == View.GONE, FastSave.getInstance().getBoolean("REMOVE_ADS"));
    }

    @Test
    public void adFreeWithoutStoreLeavesAdsOn() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.img_ad_free).performClick();
        // With no billing service, no purchase screen is started at all.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertAds(home, View.VISIBLE);
    }

    @Test
    public void storeAnswersReachHome() {
        addStore();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.img_ad_free).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.android.vending.billing.PURCHASE", purchase.intent.getAction());
        // The purchase intent names the sku configured in QuaranorHelper.
        assertEquals(QuaranorHelper.remove_ads_sku, purchase.intent.getStringExtra("sku"));

        // a purchase whose signature does not verify against the key is not counted
        shadowOf(home).receiveResult(purchase.intent, Activity.RESULT_OK, answer(0, "c2lnbmF0dXJl"));
        // A rejected purchase leaves both views visible and the flag false.
        assertAds(home, View.VISIBLE);

        // A new tap is needed to launch a fresh flow before the next reply can be delivered.
        home.findViewById(R.id.img_ad_free).performClick();
        purchase = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(purchase.intent, Activity.RESULT_OK, answer(7, null));
        // Code 7 is accepted without any signature and switches ads off.
        assertAds(home, View.GONE);
    }

    @Test
    public void purchaseCountsWhenSignedByTheKey() throws Exception {
        addStore();
        // A key pair generated per run means only this run's public key can verify the signature.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // The signature covers the UTF-8 bytes of DATA exactly, so any change to the reply's data
        // would break verification.
        signer.update(DATA.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The helper receives the matching public key as Base64 of its encoded form.
        IabHelper helper = new IabHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        // A one-element array lets the lambdas store the result they receive.
        final IabResult[] results = new IabResult[1];
        helper.startSetup(result -> results[0] = result);
        // Reading results[0] right after startSetup relies on the callback having already run.
        assertTrue(results[0].isSuccess());
        // Request code 1 is what the later replies are matched against; the payload is empty.
        helper.launchPurchaseFlow(activity, "remove_ads", 1, (result, info) -> results[0] = result, "");
        // A reply carrying a different request code is not handled and returns false.
        assertFalse(helper.handleActivityResult(2, Activity.RESULT_OK, answer(0, signature)));
        assertTrue(helper.handleActivityResult(1, Activity.RESULT_OK, answer(0, signature)));
        // The purchase listener received a successful result once the signature verified.
        assertTrue(results[0].isSuccess());
    }
}
