package com.kwai.performance.uri.manager

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images.Media
import com.velbeno.utility.GlobalConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaUriManagerTest {

  class PhotoProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
      MatrixCursor(p).apply { addRow(arrayOf(7L, null, "image/jpeg", null, null, 10, 2, 3)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
  }

  @Test
  fun rowWithoutNameIsStillListed() {
    GlobalConfig.CONTEXT = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(PhotoProvider::class.java, "photos")
    val medias = MediaUriManager.queryMedias(Uri.parse("content://photos/images"), "${Media._ID} > ?", arrayOf("0"))
    assertEquals(listOf("content://photos/images/7"), medias.map { it.uri.toString() })
  }
}
