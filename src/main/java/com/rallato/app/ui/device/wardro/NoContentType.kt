/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.rallato.app.ui.device.wardro

val NoContentType: (Any?) -> Any? = { null }
