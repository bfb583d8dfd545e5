package com.kwai.kop.debug.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.integration.android.IntentIntegrator

class BarcodeScanActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BarcodeScanActivity::class.java))
        }
    }

    /**
     * Finishes after every result, even when parseActivityResult returns null or carries no uri, so this screen
     * never stays open after a scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let {
            it.contents?.let { uri ->
                BarcodeScanUtil.parseUriAndTryJump(this, uri)
            }
        }
        finish()
    }

    /**
     * Starting the scan from onCreate means the result comes back through onActivityResult
     * above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IntentIntegrator(this)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("扫描Bundle打包二维码")
                .setCameraId(0)
                .setBeepEnabled(false)
                .setBarcodeImageEnabled(false)
                .setOrientationLocked(false).initiateScan()
    }
}
