/*
 * Holds fixed composable lambdas: two text labels for a RowScope and three that show AssetList for
 * a given AssetViewModel, each with its own MediaType. Because they are vals on an object, each
 * lambda is built once and the same instance is reused on every use.
 */
package com.rallato.app.component.imgpicker.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.imgpicker.viewmodel.AssetViewModel
import com.rallato.app.component.imgpicker.MediaType

// Shared composable lambdas used by the asset display screen.
internal object ComposableSingletons {

    /**
     * The camera label is drawn in gray. The album label below leaves its color unset.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.label_camera),
            color = Color.Gray,
            fontSize = 16.sp
        )
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.label_album),
            fontSize = 16.sp
        )
    }

    internal val `lambda-3`: @Composable (List<*>) -> Unit = {
    }

    /**
     * This lambda and the next two differ only in the MediaType they pass (COMMON, VIDEO, IMAGE).
     */
    internal val `lambda-4`: @Composable (AssetViewModel) -> Unit = { viewModel ->
        AssetList(viewModel = viewModel, type = MediaType.COMMON)
    }

    internal val `lambda-5`: @Composable (AssetViewModel) -> Unit = { viewModel ->
        AssetList(viewModel = viewModel, type = MediaType.VIDEO)
    }

    internal val `lambda-6`: @Composable (AssetViewModel) -> Unit = { viewModel ->
        AssetList(viewModel = viewModel, type = MediaType.IMAGE)
    }
}
