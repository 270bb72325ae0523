/*
 * Wraps a two-argument Kotlin function as a Java BiConsumer, forwarding each accept call
 * unchanged.
 */
package com.rallato.app.ui.device.wash

internal class BiConsumerAdapter<T0, R>(private val function: (T0, R) -> Unit) : java.util.function.BiConsumer<T0, R> {
  override fun accept(t1: T0, t2: R) {
    function(t1, t2)
  }
}
