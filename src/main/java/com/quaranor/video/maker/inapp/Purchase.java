package com.quaranor.video.maker.inapp;

/**
 * A store purchase: the purchase data (JSON) and the store's signature over it.
 */
public class Purchase {
    String mOriginalJson;
    String mSignature;

    public Purchase(String purchaseData, String signature) {
        mOriginalJson = purchaseData;
        mSignature = signature;
    }
}
