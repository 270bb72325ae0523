/*
 * A shared no-op callback for parameters that require a () -> Unit.
 */
package com.rallato.app.component

val EmptyCallback: () -> Unit = {}
