/*
 * Checks the result of this app's purchase requests: for its own request code it reads the billing
 * response code, purchase JSON and signature from the result intent. A purchase is accepted only
 * when the activity result is OK, the response code is 0 and the signature verifies against the
 * public key. One shared instance lives until release clears it. init must run first, because
 * verification decodes the stored key on every call. The outcome is only logged.
 */
package com.torlerio.engine.plugins.iab;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * In-app billing: consumes the results of its own purchase requests and checks their
 * signature against the app's public key (RSA, base64 X.509).
 */
public class IabHelper {

    private static IabHelper instance = null;
    public static final String TAG = "IabHelper";

    public static final int PURCHASE_REQUEST_CODE = 10001;
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private Activity activity;
    private String publicKey;

    private IabHelper() {
    }

    public static IabHelper getInstance() {
        if (instance == null)
            instance = new IabHelper();
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void init(Activity activity, String publicKey) {
        assert (activity != null);
        this.activity = activity;
        this.publicKey = publicKey;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE)
            return false;

        // A missing RESPONSE_CODE extra counts as OK (0); a null intent gives -1, so the purchase
        // is refused and the log shows response -1.
        int responseCode = data != null ? data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) : -1;
        String purchaseData = data != null ? data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA) : null;
        String signature = data != null ? data.getStringExtra(RESPONSE_INAPP_SIGNATURE) : null;
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK
                && verifyPurchase(purchaseData, signature)) {
            Log.d(TAG, "Purchase verified: " + purchaseData);
        } else {
            Log.e(TAG, "Purchase refused: result " + resultCode + ", response " + responseCode);
        }
        // True even for a refused purchase: it only tells the caller that the result carried
        // PURCHASE_REQUEST_CODE and was handled here.
        return true;
    }

    private boolean verifyPurchase(String purchaseData, String signature) {
        if (purchaseData == null || signature == null)
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the purchase JSON, so the string must
            // reach here unaltered.
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature check failed: " + e);
            return false;
        }
    }
}
