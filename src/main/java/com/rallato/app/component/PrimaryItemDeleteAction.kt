/*
 * Action that simply calls the stored no-argument delete callback when invoked.
 */
package com.rallato.app.component

class PrimaryItemDeleteAction (private val onPrimaryItemDeleted: () -> Unit)
  : () ->
kotlin.Unit {
    override fun invoke() {
        onPrimaryItemDeleted()
    }
}
