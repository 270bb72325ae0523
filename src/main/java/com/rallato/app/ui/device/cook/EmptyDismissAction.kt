/*
 * Stateless no-op callback for places that need an empty action.
 */
package com.rallato.app.ui.device.cook

 object EmptyDismissAction: Function0<Unit> {

    override fun invoke() {

        //不做任何处理
    }
}
