/*
 * Index callback that accepts any index and ignores it.
 */
package com.rallato.app.ui.device

object IndexSelectionIgnorer : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
