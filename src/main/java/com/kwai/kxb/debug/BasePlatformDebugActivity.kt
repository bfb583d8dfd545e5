/*
 * Base activity for per-platform debug screens that resolves which PlatformType it serves before
 * any subclass logic runs. The platform comes first from a platform query parameter on the intent
 * Uri, matched by enum name, and otherwise from an int extra treated as an enum ordinal. When
 * neither yields a valid platform, the activity finishes at once. The toolbar home button also
 * closes the screen.
 */
package com.kwai.kxb.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.kwai.kxb.PlatformType

open class BasePlatformDebugActivity : AppCompatActivity() {
  companion object {
    const val KEY_PLATFORM = "platform"
    /**
     * Default for a missing int extra; it lies outside the ordinal range, so it always parses to
     * null.
     */
    private const val UNKNOWN_PLATFORM = -1
  }

  lateinit var mPlatformType: PlatformType

  private fun initActionBar() {
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  private fun parsePlatform(): PlatformType? {
    return parsePlatformFromIntentData() ?: parsePlatformFromIntentExtra()
  }

  private fun parsePlatformFromIntentData(): PlatformType? {
    val data: Uri? = intent.data
    // Only hierarchical Uris carry query parameters
    return if (data != null && data.isHierarchical) {
      data.getQueryParameter(KEY_PLATFORM)?.takeIf {
        it.isNotEmpty()
      }?.let {
        try {
          // valueOf throws for a name that does not match exactly, including case; that throw is
          // mapped to null so the extra can be tried next.
          PlatformType.valueOf(it)
        } catch (t: Throwable) {
          null
        }
      }
    } else {
      null
    }
  }

  private fun parsePlatformFromIntentExtra(): PlatformType? {
    val platformIndex = intent.getIntExtra(KEY_PLATFORM, UNKNOWN_PLATFORM)
    // Range check so an out-of-range ordinal returns null instead of throwing an index error. For
    // example, with three platforms only 0, 1 and 2 are accepted.
    return if (platformIndex in (0 until PlatformType.values().size)) {
      PlatformType.values()[platformIndex]
    } else {
      null
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val platformType = parsePlatform()
    if (platformType == null) {
      // Assigned even on this path, because reading an uninitialised lateinit property throws, and
      // subclass code after super.onCreate may read it before finish takes effect.
      this.mPlatformType = PlatformType.KDS_REACT
      finish()
      return
    } else {
      this.mPlatformType = platformType
    }
    initActionBar()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }
}
