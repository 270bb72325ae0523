// Stand-in for the phone-number one-tap sign-in SDK (com.mobile.auth.gatewayauth): an app layout to add to the
// sign-in page, with the delegate told when it is created.
package com.mobile.auth.gatewayauth

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

class AuthRegisterXmlConfig private constructor(val layoutId: Int, val delegate: AbstractPnsViewDelegate?) {
    class Builder {
        private var layoutId = 0
        private var delegate: AbstractPnsViewDelegate? = null

        fun setLayout(layoutId: Int, delegate: AbstractPnsViewDelegate): Builder = apply {
            this.layoutId = layoutId
            this.delegate = delegate
        }

        fun build(): AuthRegisterXmlConfig = AuthRegisterXmlConfig(layoutId, delegate)
    }
}
