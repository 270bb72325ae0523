package com.rallato.app.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Spacer item used in the lazy list of the select wardrobe sheet.
 */
internal object `ComposableSingletons$SelectWardroSheetKt` {
    /**
     * A lazy list item that only adds a 10dp vertical gap.
     */
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
