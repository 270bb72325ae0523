/*
 * Wraps onToggle as a no-argument function object that just calls it.
 */
package com.rallato.app.ui.device

/**
 * 转发到 `onToggle` 回调
 */
internal class ToggleAction(
  private val onToggle: () -> Unit
) : () -> Unit {
  override fun invoke() {
    onToggle()
  }
}
