/*
 * Runs a debug barcode scan and acts on the scanned text. onCreate starts a scanner with vibration
 * and beep turned off and a torch button, and the scanned text comes back in onActivityResult.
 * Download links go to downloadByUri. Other text that starts with the schema mapped to this
 * package goes to the KRN init params' debug jump handler, or is opened as a view intent if that
 * handler declines it. Anything else shows a toast. A fragment lifecycle callback is registered in
 * onCreate and removed in onDestroy, and it closes the activity whenever a fragment is destroyed.
 */
package com.kuaishou.krn.debug.scan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backpress.BackPressInvoker
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.base.KrnBaseActivity
import com.kuaishou.krn.debug.SCHEMA_MAP
import com.kwai.robust.PatchProxy
import scanner.ScanHelper

class BarcodeScanActivity : KrnBaseActivity(), BackPressInvoker {
    /**
     * Assigned in the init block, so it already exists when onCreate registers it and when
     * onDestroy removes it.
     */
    private lateinit var mFragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks

    init {
        if (!PatchProxy.applyVoid(this, BarcodeScanActivity::class.java, "5")) {
            mFragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
                    if (PatchProxy.applyVoidTwoRefs(
                            fragmentManager, fragment, this, javaClass, "1"
                        )
                    ) return

                    super.onFragmentDestroyed(fragmentManager, fragment)
                    // Fires for every fragment of this manager, nested ones included because
                    // registration passes true, so destroying any of them ends the activity.
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call handled, the body is skipped; every method in this file
        // starts with the same guard.
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, BarcodeScanActivity::class.java, "1")) return

        super.onCreate(savedInstanceState)
        // Must be paired with the unregister in onDestroy, which uses this same callback instance.
        supportFragmentManager?.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true)
        ScanHelper(this).apply {
            setScanType(ScanHelper.SCAN_TYPE)
            setTitle("扫码预览或下载")
            setOrientation(0)
            // 关闭振动
            setVibrate(false)
            // 关闭音效
            setBeep(false)
            // 展示闪光灯切换按钮
            setShowTorch(true)
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.applyVoidIntIntObject(BarcodeScanActivity::class.java, "2", this, requestCode, resultCode, data)) return

        super.onActivityResult(requestCode, resultCode, data)

        ScanHelper.parseResult(requestCode, resultCode, data)?.let { scanResult ->
            val content = scanResult.content
            // This branch runs for non-null text that is either not a download link or a download
            // link that downloadByUri returned false for. A download link that downloadByUri
            // launched skips straight to the final finish().
            if (content != null &&
                (!content.startsWith(SCHEME_PREFIX_RN_DOWNLOAD) || !downloadByUri(content, this))
            ) {
                // With no schema mapped for this package name, every non-download code counts as
                // unsupported.
                val schema = SCHEMA_MAP[packageName]
                if (schema != null && content.startsWith(schema)) {
                    val krnManager = KrnManager.get()
                    val isHandle =
                        krnManager.getKrnInitParams().handleDebugUriJump(this, content)
                    // The init params' handler gets the first chance; only a false result opens
                    // the text as a generic view intent.
                    if (!isHandle) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                    }
                    when {
                        content.startsWith(SCHEME_PREFIX_REACT_BOTTOM_SHEET) -> Unit
                        content.startsWith(SCHEME_PREFIX_REACT_DIALOG) -> Unit
                        content.startsWith(SCHEME_PREFIX_VUE_BOTTOM_SHEET) -> Unit
                        content.startsWith(SCHEME_PREFIX_VUE_DIALOG) -> Unit

                        else -> {
                            this.finish()
                        }
                    }
                    return
                } else {
                    // After the toast, control falls through to finish().
                    Toast.makeText(this, "不支持的二维码:$content", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Reached for a missing result, null content, a launched download or an unsupported code.
        finish()
    }

    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, BarcodeScanActivity::class.java, "3")) return

        super.onDestroy()
        supportFragmentManager?.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)
    }

    /**
     * Runs the base class's back handling directly.
     */
    override fun invokeDefaultOnBackPressed() {
        if (PatchProxy.applyVoid(this, BarcodeScanActivity::class.java, "4")) return

        super.onBackPressed()
    }
}
