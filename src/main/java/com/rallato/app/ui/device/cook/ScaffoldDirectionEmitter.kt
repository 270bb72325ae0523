/*
 * Turns a stream of sheet progress values into a direction label by comparing each value with the
 * one last stored in previousProgress.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ScaffoldDirectionEmitter(
    private val previousProgress: MutableState<Float>,
    private val direction: MutableState<String>
) : FlowCollector<Float> {
    /**
     * If 0.3 is stored, emitting 0.5 sets Expanding and a later 0.2 sets Collapsing, while an
     * equal value keeps the label but still stores itself.
     */
    override suspend fun emit(floatValue: Float) {
        if (floatValue > this.previousProgress.value) {
            this.direction.value = "Expanding"
        } else if (floatValue < this.previousProgress.value) {
            this.direction.value = "Collapsing"
        }
        this.previousProgress.value = floatValue
    }
}
