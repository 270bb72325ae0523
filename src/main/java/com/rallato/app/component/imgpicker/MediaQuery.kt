/*
 * Lists the device's images, videos or both from the MediaStore Files collection, newest added
 * first, and turns each row into an ImagePickItem. It can also insert an empty JPEG entry and
 * delete an entry by Uri. listMedia calls queryByType, which builds a Selection and passes it to
 * query2 to run the query. listMedia then reads each column by its position in PROJECTION.
 */
package com.rallato.app.component.imgpicker

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.rallato.app.helper.LogHelper

object MediaQuery {
    /**
     * listMedia reads columns by index 0 to 8 of this array, so reordering or inserting entries
     * changes which value lands in each ImagePickItem field.
     */
    val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATE_TAKEN,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,

        MediaStore.MediaColumns.DATA, // 纯路径
    )

    data class Selection(
        val selection: String,
        val arguments: List<String>,
    )

    @Suppress("DEPRECATION")
    fun queryByType(context: Context, mediaType: MediaType): Cursor? {
        // Each `?` in a selection is bound, in order, to the matching entry of arguments. COMMON
        // matches rows whose type is image or video, so audio and other files are never returned.
        val selectSelection = when (mediaType) {
            MediaType.COMMON -> {
                Selection(
                    selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? " +
                            "OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?",
                    arguments = listOf(
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
                    )
                )
            }

            MediaType.IMAGE -> {
                Selection(
                    selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?",
                    arguments = listOf(
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                    )
                )
            }

            MediaType.VIDEO -> Selection(
                selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?",
                arguments = listOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
                )
            )
        }
        return query2(context, selectSelection)
    }

    /**
     * Queries the "external" volume, newest DATE_ADDED first. The final null is the cancellation
     * signal. The result is null when the provider cannot be queried, and the caller must close
     * the cursor.
     */
    @Suppress("DEPRECATION")
    fun query2(
        context: Context,
        querySelection: Selection,
    ): Cursor? =
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            PROJECTION,
            querySelection.selection,
            querySelection.arguments.toTypedArray(),
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC",
            null,
        )

    /**
     * The number of deleted rows is discarded, so callers cannot tell whether anything was
     * removed.
     */
    fun delete2(context: Context, uri: Uri) {
        context.contentResolver.delete(uri, null, null)
    }

    /**
     * Creates an image row with only a timestamped name and JPEG mime type and returns its Uri for
     * later writing. The result is null if the insert is refused.
     */
    fun insertImage(context: Context): Uri? {
        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "camera-${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            },
        )
    }

    /**
     * 需要自己在IO线程里面遍历
     */
    @SuppressLint("Range")
    fun listMedia(context: Context, requestType: MediaType): List<ImagePickItem> {
        val mediaList = mutableListOf<ImagePickItem>()
        val cursor = queryByType(context, requestType)
        // use closes the cursor even if a row throws. A null cursor leaves the list empty.
        cursor?.use { c ->
            val idColumnIndex = c.getColumnIndex(PROJECTION[0])
            val displayNameColumnIndex = c.getColumnIndex(PROJECTION[1])
            val dateTakenColumnIndex = c.getColumnIndex(PROJECTION[2])
            val mediaTypeColumnIndex = c.getColumnIndex(PROJECTION[3])
            val mimeTypeColumnIndex = c.getColumnIndex(PROJECTION[4])
            val sizeColumnIndex = c.getColumnIndex(PROJECTION[5])
            val durationColumnIndex = c.getColumnIndex(PROJECTION[6])
            val bucketDisplayNameColumnIndex = c.getColumnIndex(PROJECTION[7])
            val dataColumnIndex = c.getColumnIndex(PROJECTION[8])

            while (c.moveToNext()) {
                val contentId = c.getLong(idColumnIndex)
                val mediaType = c.getInt(mediaTypeColumnIndex)
                // Uri
                val contentUri = if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentId)
                } else {
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentId)
                }
                // indexDirectory
                val indexDirectory = c.getString(bucketDisplayNameColumnIndex) ?: ""
                LogHelper.loge("indexDirectory ======== $indexDirectory")
                ImagePickItem(
                    id = contentId,
                    contentUri = contentUri.toString(),
                    path = c.getString(dataColumnIndex),
                    displayName = c.getString(displayNameColumnIndex),
                    dateTaken = c.getLong(dateTakenColumnIndex),
                    indexDirectory = c.getString(bucketDisplayNameColumnIndex) ?: "",
                    type = mediaType,
                    mimeType = c.getString(mimeTypeColumnIndex),
                    size = c.getLong(sizeColumnIndex),
                    duration = c.getLong(durationColumnIndex),
                ).also(mediaList::add)
            }
        }
        // Items keep the cursor's order, so the newest added come first.
        return mediaList
    }
}
