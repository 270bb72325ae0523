/*
 * Shows a modal spinner dialog while isLoading is true. The flag is copied into local state so the
 * user can also close the dialog.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun LoadingHelper(isLoading: Boolean, onDismiss:()->Unit) {

    // Seeded from isLoading on first composition; the effect below copies later changes, which show or
    // hide the dialog.
    var showDialog by remember { mutableStateOf(isLoading) }
    LaunchedEffect(isLoading) {
        showDialog = isLoading
    }

    if (showDialog) {
        // A dismiss (back press or an outside tap) hides the dialog locally and calls onDismiss.
        // If isLoading stays true, the effect's key does not change, so the dialog stays hidden
        // until isLoading goes false and then true again.
        Dialog(onDismissRequest = {
            showDialog = false
            onDismiss.invoke()
        }) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
