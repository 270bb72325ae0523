/*
 * Maps each Int index to itself, returning the argument unchanged.
 */
package com.rallato.app.ui.device.cook

object IndexIdentity: Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
