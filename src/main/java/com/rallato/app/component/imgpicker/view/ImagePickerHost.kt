/*
 * Shows a full-screen album dialog whose picks live in one AssetViewModel, built over a
 * MediaRepository on the application context. AssetList asks the view model to load one MediaType
 * whenever that type changes and draws the result as a four-column grid. Tapping a cell calls
 * toggle, and each badge number is the item's position in selected, so it follows picking order.
 * Both exits read selected: confirm passes a copy of it plus the view model, and dismissal passes
 * a copy alone. The early return while isShow is false drops the remembered view model, so
 * reopening starts with no picks.
 */
package com.rallato.app.component.imgpicker.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.rallato.app.component.imgpicker.ImagePickItem
import com.rallato.app.component.imgpicker.MediaRepository
import com.rallato.app.component.imgpicker.MediaType
import com.rallato.app.component.imgpicker.viewmodel.AssetViewModel

/**
 * Full-screen album picker. "从相册选择" hands the picked images and the view model to onPicked;
 * closing the dialog hands the picked images to onDismiss. Taking a photo is not offered here, so
 * its label stays grey.
 */
@Composable
fun ImagePickerHost(
    isShow: Boolean,
    onPicked: (List<ImagePickItem>, AssetViewModel) -> Unit,
    onDismiss: (List<ImagePickItem>) -> Unit,
) {
    if (!isShow) return
    val context = LocalContext.current
    // The view model is created directly, not taken from a ViewModel store, so it lives only as
    // long as this remembered slot and keeps its picks across recompositions while the dialog
    // stays shown.
    val viewModel = remember { AssetViewModel(MediaRepository(context.applicationContext)) }
    // usePlatformDefaultWidth = false lets the dialog fill the screen width. A dismiss request
    // passes a toList copy, so later toggles do not change what the caller received.
    Dialog(
        onDismissRequest = { onDismiss(viewModel.selected.toList()) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(Modifier.fillMaxSize().background(Color.White)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                TextButton(onClick = {}, enabled = false, content = ComposableSingletons.`lambda-1`)
                // The weighted Spacer takes all free width and pushes the confirm button to the
                // right edge.
                Spacer(Modifier.weight(1f))
                // The view model is handed over as well, so the caller can still reach the picks
                // after this callback.
                TextButton(onClick = { onPicked(viewModel.selected.toList(), viewModel) }, content = ComposableSingletons.`lambda-2`)
            }
            // The content area gets the same view model instance, so it shares selected with the
            // buttons above.
            ComposableSingletons.`lambda-6`(viewModel)
        }
    }
}

// Thumbnails of one MediaType, four to a row; a picked one shows its place in the picking order.
@Composable
fun AssetList(viewModel: AssetViewModel, type: MediaType) {
    // Keyed on type, so only a new MediaType triggers another load.
    LaunchedEffect(type) { viewModel.load(type) }
    LazyVerticalGrid(GridCells.Fixed(4)) {
        // orEmpty shows an empty grid until load has stored a list for this type.
        items(viewModel.assets[type].orEmpty()) { item ->
            val order = viewModel.selected.indexOf(item)
            // Whether a tap adds the item depends on the view model's limit, so a tap on an
            // unpicked item may do nothing.
            Box(Modifier.aspectRatio(1f).padding(1.dp).clickable { viewModel.toggle(item) }) {
                AsyncImage(item.contentUri, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                // indexOf gives -1 for unpicked items. A pick at index 0 shows 1 and one at index
                // 2 shows 3, and removing an earlier pick renumbers the later badges because order
                // is read from the live list.
                if (order >= 0) {
                    Box(
                        Modifier.align(Alignment.TopEnd).padding(4.dp).size(20.dp).background(Color(0xFF64AD92), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("${order + 1}", color = Color.White, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
