package com.rallato.app.ui.device.wash

/**
 * Int callback that ignores its argument, for slots that need an (Int) -> Unit handler.
 */
object NoOpIntConsumer: (Int) -> Unit {

    override fun invoke(p1: Int) {
    }

}
