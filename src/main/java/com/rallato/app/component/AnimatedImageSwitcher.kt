/*
 * Crossfades between drawable resources. Crossfade keys on imageId, so a change fades the new
 * image in over the old one with a tween of the given length.
 */
package com.rallato.app.component

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Shows the drawable imageId; a new id fades in over the old one in animationDurationMillis. */
@Composable
fun AnimatedImageSwitcher(imageId: Int, modifier: Modifier = Modifier, animationDurationMillis: Int = 600) {
    // The label only names the animation for tooling. The image fills its bounds and has an empty
    // content description.
    Crossfade(imageId, modifier, tween(animationDurationMillis), label = "image") { id ->
        Image(painterResource(id), "", Modifier.fillMaxSize())
    }
}
