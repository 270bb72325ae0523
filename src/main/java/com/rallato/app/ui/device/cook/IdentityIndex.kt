/*
 * Returns its Int argument unchanged, an identity mapping for indexes.
 */
package com.rallato.app.ui.device.cook

object IdentityIndex: Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
