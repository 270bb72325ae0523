/*
 * Provides a no-op callback that takes and ignores an index.
 */
package com.rallato.app.ui.device.cook

object EmptyIndexAction : (Int) -> Unit {
    override fun invoke(i: Int) {}
}
