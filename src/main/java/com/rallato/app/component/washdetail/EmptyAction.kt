/*
 * No-op action for any place that needs a () -> Unit callback.
 */
package com.rallato.app.component.washdetail

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
