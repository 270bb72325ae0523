/*
 * Keeps the current mode in Compose state, so composition reading getMode recomposes after
 * setMode.
 */
package inputmode

import androidx.compose.runtime.mutableStateOf

class InputModeController(
    initialMode: InputMode,
    val scope: Function1<*, *>,
) : InputModeSource {

    private val _state = mutableStateOf(initialMode)

    override fun getMode(): Int =
        _state.value.value

    fun setMode(mode: Int) {
        _state.value = InputMode(mode)
    }
}
