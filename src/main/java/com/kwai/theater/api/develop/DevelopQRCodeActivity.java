package com.kwai.theater.api.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * The develop QR scan (CommonServiceManager.launchDevelopQRCode, the KDS features page's "scan to
 * preview"): it has no UI of its own; it starts the scanner, hands the scanned text to the plug-in's
 * handleZxingResult and finishes.
 */
public class DevelopQRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            HostServerProvider.getPluginDataService().handleZxingResult(result.getContents());
        }
        finish();
    }
}
