/*
 * Finds and creates MediaStore rows by display name and, optionally, by relative path. insertMedia
 * can first call queryMedia, which builds a selection and its arguments and passes them to
 * queryMedias. queryMedias runs the resolver query and turns each row into a Media whose uri is
 * the collection Uri with the row id appended. RELATIVE_PATH is used only from API level Q, in the
 * projection, the selection and the inserted values; below Q it is ignored and Media.relativePath
 * stays empty.
 */
package com.kwai.performance.uri.manager

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.velbeno.utility.GlobalConfig
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MediaUriManager {
    @JvmStatic
    @JvmOverloads
    fun insertMedia(
            mediaExternalContentUri: Uri,
            displayName: String,
            relativePath: String? = null,
            ifNoExist: Boolean = false
    ): Uri? {
        //if ifNoExist is true, queryMedia before insert
        if (ifNoExist) {
            // With ifNoExist set, a matching row's Uri is returned and nothing is inserted; with
            // no match, control falls through to the insert.
            queryMedia(mediaExternalContentUri, displayName, relativePath)?.let {
                return it
            }
        }

        val contentResolver = GlobalConfig.CONTEXT.contentResolver
        val contentValues = ContentValues()

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)

        // Below Q the relativePath argument is dropped without notice, so only the display name is
        // stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            relativePath?.let {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, it)
            }
        }

        // Returns the Uri of the new row, or null if the resolver rejects the insert.
        return contentResolver.insert(mediaExternalContentUri, contentValues)
    }

    @JvmStatic
    @JvmOverloads
    fun queryMedia(
            mediaExternalContentUri: Uri,
            displayName: String,
            relativePath: String? = null
    ): Uri? {
        // The selection and the args are chosen by the same condition, so the count of ?
        // placeholders always equals the number of args. On Q with relativePath
        // "Pictures/Screenshots", the selection is "DISPLAY_NAME = ? and RELATIVE_PATH = ?" with
        // args [displayName, "Pictures/Screenshots"]. Otherwise the selection is the name alone
        // with one arg.
        val selection = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || relativePath == null) {
            "${MediaStore.Images.Media.DISPLAY_NAME} = ?"
        } else {
            "${MediaStore.Images.Media.DISPLAY_NAME} = ? and " +
                    "${MediaStore.Images.Media.RELATIVE_PATH} = ?"
        }

        val args = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || relativePath == null) {
            arrayOf(displayName)
        } else {
            arrayOf(displayName, relativePath)
        }

        // When several rows match, only the first is used; no sort order is passed, so the
        // provider decides which row that is.
        return queryMedias(mediaExternalContentUri, selection, args).firstOrNull()?.uri
    }

    @JvmStatic
    fun queryMedias(
            mediaExternalContentUri: Uri,
            selection: String,
            selectionArgs: Array<String>): List<Media> {
        val result = mutableListOf<Media>()

        // The two projections differ only by RELATIVE_PATH, and the lookup of that column below
        // must follow the same version check.
        val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.RELATIVE_PATH,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            )
        } else {
            arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            )
        }

        val imageCursor = GlobalConfig.CONTEXT.contentResolver.query(
                mediaExternalContentUri,
                projection,
                selection,
                selectionArgs,
                null
        )

        imageCursor.use {
            // A null cursor makes return@use skip the parsing, so an empty list is returned. A
            // column missing from the cursor makes getColumnIndexOrThrow throw.
            val idColumnIndex =
                    it?.getColumnIndexOrThrow(MediaStore.Images.Media._ID) ?: return@use
            val displayNameColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val mimeTypeColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)

            val dataColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            // -1 marks the column as absent, and the row loop checks for it before reading.
            val relativePathColumnIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)
            } else {
                -1
            }

            val sizeColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val widthColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumnIndex =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)

            while (it.moveToNext()) {
                val id = it.getLong(idColumnIndex)
                // Null strings become "", so every String field of Media is non-null.
                val displayName = it.getString(displayNameColumnIndex) ?: ""
                val mimeType = it.getString(mimeTypeColumnIndex) ?: ""

                val data = it.getString(dataColumnIndex) ?: ""
                val relativePath = if (relativePathColumnIndex != -1) {
                    it.getString(relativePathColumnIndex) ?: ""
                } else {
                    ""
                }

                val size = it.getInt(sizeColumnIndex)
                val width = it.getInt(widthColumnIndex)
                val height = it.getInt(heightColumnIndex)

                val contentUri = ContentUris.withAppendedId(mediaExternalContentUri, id)
                result.add(
                        Media(contentUri, displayName, mimeType,
                                data, relativePath, size, width, height)
                )
            }
        }

        return result
    }

    /**
     * A snapshot of one queried row. queryMedias always passes data and relativePath, so their ""
     * defaults only apply to other callers.
     */
    data class Media(
            val uri: Uri,
            val name: String,
            val mimeType: String,
            //absolutePath, e.g. /storage/emulated/0/Pictures/Screenshots/123.jpeg
            val data: String = "",
            //relativePath, e.g. Pictures/Screenshots
            val relativePath: String = "",
            val size: Int,
            val width: Int,
            val height: Int
    )
}
