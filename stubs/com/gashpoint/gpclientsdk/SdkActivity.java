// Stand-in for the second payment SDK's payment screen (the payment service is not here).
// It takes TOKEN and COID and answers unpaid (RESULT_CANCELED). Only a test's own call may
// set sdkResult; then the screen answers result code 1 with that SDKRESULT.
package com.gashpoint.gpclientsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SdkActivity extends Activity {
    public static String sdkResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Log.i("SdkActivity", "order " + request.getStringExtra("COID") + " token " + request.getStringExtra("TOKEN"));
        if (sdkResult == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER, new Intent().putExtra("SDKRESULT", sdkResult));
        }
        finish();
    }
}
