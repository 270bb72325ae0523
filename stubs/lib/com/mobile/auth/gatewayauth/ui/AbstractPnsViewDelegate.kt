// Stand-in for the phone-number one-tap sign-in SDK (com.mobile.auth.gatewayauth.ui): told when the app's own layout
// has been added to the sign-in page.
package com.mobile.auth.gatewayauth.ui

import android.view.View

abstract class AbstractPnsViewDelegate {
    abstract fun onViewCreated(view: View)
}
