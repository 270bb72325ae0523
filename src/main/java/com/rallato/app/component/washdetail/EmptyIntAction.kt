/*
 * No-op action for any place that needs an (Int) -> Unit callback.
 */
package com.rallato.app.component.washdetail

object EmptyIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
