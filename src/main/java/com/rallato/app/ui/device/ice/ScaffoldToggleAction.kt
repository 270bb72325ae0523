package com.rallato.app.ui.device.ice

import androidx.compose.material.l_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScaffoldToggleAction(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: l_2
) : Function0<Unit> {

    /**
     * Each call starts its own coroutine and re-reads the state then, so quick repeated calls each
     * choose their branch afresh.
     */
    override fun invoke() {
        coroutineScope.launch {
            var state = scaffoldState
            if (state.a().f()) {
                state.a().b()
            } else {
                state.a().a()
            }
        }
    }
}
