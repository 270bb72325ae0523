/*
 * Click handler for choosing a cloth photo. When the current cloth's id is non-empty, it launches
 * a coroutine in the given scope that runs DownloadAndCropTask with the context, media launcher,
 * cloth state and photo URI state. With an empty id the click does nothing.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.rallato.app.model.ClothItem
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PhotoPickClickAction(
    val coroutineScope: CoroutineScope,
    val currentCloth: MutableState<ClothItem>,
    val context: Context,
    val pickMediaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val singlePhotoUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        if (MultiCloakClothDetailActivity.getClothState(currentCloth).id.length > 0) {
            coroutineScope.launch {
                DownloadAndCropTask(
                    context,
                    pickMediaLauncher,
                    currentCloth,
                    singlePhotoUri
                )
            }
        }
    }
}
