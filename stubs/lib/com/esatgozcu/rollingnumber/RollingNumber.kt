// Stand-in for the rolling-number composable (com.esatgozcu.rollingnumber): shows a number whose changed characters
// roll in, up when the new character is larger and down when it is smaller.
package com.esatgozcu.rollingnumber

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

data class RollingNumberConfig(
    val number: String,
    val textStyle: TextStyle = TextStyle.Default,
)

@Composable
fun RollingNumber(config: RollingNumberConfig, modifier: Modifier = Modifier) {
    Row(modifier) {
        // Keyed from the right, so units stay in the same slot when the number gains or loses digits.
        config.number.forEachIndexed { index, char ->
            key(config.number.length - index) {
                AnimatedContent(
                    targetState = char,
                    transitionSpec = {
                        val up = targetState > initialState
                        (slideInVertically { if (up) it else -it } togetherWith
                            slideOutVertically { if (up) -it else it }).using(SizeTransform(clip = true))
                    },
                    label = "RollingNumber",
                ) { shown -> Text(shown.toString(), style = config.textStyle) }
            }
        }
    }
}
