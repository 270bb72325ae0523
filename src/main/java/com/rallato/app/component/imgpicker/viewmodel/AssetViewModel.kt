/*
 * Keeps each MediaType's media list and the ordered picks in Compose snapshot collections, so
 * composables that read them recompose when they change. load replaces one type's entry with the
 * repository's result, and toggle and clearSelected edit the picks.
 */
package com.rallato.app.component.imgpicker.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import com.rallato.app.component.imgpicker.ImagePickItem
import com.rallato.app.component.imgpicker.MediaRepository
import com.rallato.app.component.imgpicker.MediaType
import com.rallato.app.helper.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The picker's media lists, one per MediaType, and the images picked so far in picking order.
class AssetViewModel(private val repository: MediaRepository) : ViewModel() {
    val assets = mutableStateMapOf<MediaType, List<ImagePickItem>>()
    val selected = mutableStateListOf<ImagePickItem>()

    suspend fun load(type: MediaType) {
        // The repository call runs on Dispatchers.IO. The map write happens after withContext
        // returns, back on the caller's context.
        assets[type] = withContext(Dispatchers.IO) { repository.loadMedia(type) }
    }

    // A picked item is dropped again; a new one is added only while fewer than
    // AppHelper.pickeGalleryMaxSize are picked.
    fun toggle(item: ImagePickItem) {
        // remove returns false when the item was absent, so it also serves as the membership test.
        // For example, with a limit of 3 and 3 picked, a new item is ignored but a picked one can
        // still be removed.
        if (!selected.remove(item) && selected.size < AppHelper.pickeGalleryMaxSize) selected.add(item)
    }

    fun clearSelected() = selected.clear()
}
