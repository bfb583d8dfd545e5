package com.kwai.kop.debug.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bd.a_2

class BarcodeScanActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BarcodeScanActivity::class.java))
        }
    }

    /**
     * Finishes after every result, even when a_2.h returns null or carries no uri, so this screen
     * never stays open after a scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        a_2.h(requestCode, resultCode, data)?.let {
            it.a()?.let { uri ->
                BarcodeScanUtil.parseUriAndTryJump(this, uri)
            }
        }
        finish()
    }

    /**
     * Starting the a_2 chain from onCreate means the result comes back through onActivityResult
     * above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a_2(this)
                .m(a_2.j)
                .o("扫描Bundle打包二维码")
                .l(0)
                .k(false)
                .j(false)
                .n(false).f()
    }
}
