/*
 * Binds MediaQuery calls to the stored Context so callers only pass a media type or Uri.
 */
package com.rallato.app.component.imgpicker

import android.content.Context
import android.net.Uri

class MediaRepository(private val appContext: Context) {
    fun delete(uri: Uri?) {
        if (uri != null) MediaQuery.delete2(appContext, uri)
    }

    /**
     * loadMedia does not switch dispatcher, so the query runs on the caller's thread.
     */
    suspend fun loadMedia(mediaType: MediaType): List<ImagePickItem> = MediaQuery.listMedia(appContext, mediaType)

    fun createImageUri(): Uri? {
        return MediaQuery.insertImage(appContext)
    }
}
