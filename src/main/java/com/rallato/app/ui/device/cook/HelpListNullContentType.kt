/*
 * Content-type function that returns null for every item it is given.
 */
package com.rallato.app.ui.device.cook

object HelpListNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
