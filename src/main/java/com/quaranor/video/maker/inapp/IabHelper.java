/*
 * Checks that the store's billing service is installed, opens the store's purchase screen, and
 * turns the result that comes back to the caller's Activity into an IabResult. A verified purchase
 * also yields a Purchase. startSetup must run first, because launchPurchaseFlow starts nothing
 * until mSetupDone is true. launchPurchaseFlow records one pending request code and listener, and
 * handleActivityResult consumes them, so each started purchase is reported once. Every outcome
 * other than a verified purchase reaches the listener with a null Purchase.
 */
package com.quaranor.video.maker.inapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Buys a product from the store app (Google Play billing). Setup succeeds only when the device has
 * the store's billing service. The purchase screen is opened with the plain Intent
 * "com.android.vending.billing.PURCHASE" (package com.android.vending, extras "sku" and
 * "developerPayload"); its answer comes back to the caller's onActivityResult with the extras
 * RESPONSE_CODE (0 bought, 1 canceled, 3 billing unavailable, 7 already owned), INAPP_PURCHASE_DATA
 * and INAPP_DATA_SIGNATURE. A purchase counts only when its signature verifies against the public key.
 */
public class IabHelper {

    /**
     * IABHELPER_VERIFICATION_FAILED is this class's own code, and it is negative so it stays apart
     * from the store codes above.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * Only the application context is kept, so the helper holds no reference to the Activity it
     * was created from.
     */
    Context mContext;
    String mSignatureBase64;
    boolean mSetupDone = false;
    int mRequestCode;
    /**
     * Together with mRequestCode this is the pending purchase: a non-null listener means a
     * purchase screen was started and its result not yet handled.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * This is a synchronous lookup, not a binding: the listener is called before this returns,
     * with code 0 if the package manager finds a service for the bind action in the store package
     * and 3 if not.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        mSetupDone = !mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty();
        if (mSetupDone) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "billing unavailable"));
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "billing unavailable"), null);
            return;
        }
        Intent purchaseIntent = new Intent("com.android.vending.billing.PURCHASE");
        purchaseIntent.setPackage("com.android.vending");
        purchaseIntent.putExtra("sku", sku);
        purchaseIntent.putExtra("developerPayload", extraData);
        try {
            activity.startActivityForResult(purchaseIntent, requestCode);
            // Stored only after the launch did not throw, so a missing purchase screen reports
            // code 6 and leaves no pending purchase.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "store purchase screen not found"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for the pending purchase's result whatever its outcome, telling the caller
        // it was consumed; any other request code changes nothing.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback, so a listener that starts another purchase from its
        // callback keeps that new one, and a repeated result is ignored.
        mPurchaseListener = null;

        if (data == null || resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "purchase canceled"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as error 6; code 7 gives "item already owned", while any
        // other failing code such as 3 gives "purchase failed, response 3".
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
                    ? "item already owned" : "purchase failed, response " + response), null);
            return true;
        }
        // Either extra may be missing; verifyPurchase then returns false and the listener gets
        // code -1003.
        Purchase purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
                data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
        if (verifyPurchase(mSignatureBase64, purchase.mOriginalJson, purchase.mSignature)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "purchase successful"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "signature verification failed"), null);
        }
        return true;
    }

    /**
     * SHA1withRSA over the purchase data against the base64 X.509 public key; a key or signature
     * that cannot be decoded verifies nothing.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verification runs over the exact UTF-8 bytes of the JSON as received, so the string
            // must not be reformatted beforehand.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
