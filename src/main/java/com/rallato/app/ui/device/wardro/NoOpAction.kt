/*
 * Shared do-nothing callback for places that need a () -> Unit.
 */
package com.rallato.app.ui.device.wardro

val NoOpAction: () -> Unit = { }
