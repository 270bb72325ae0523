// Stand-in for the phone-number one-tap sign-in SDK (com.mobile.auth.gatewayauth): result callbacks. Token results
// are TokenRet JSON strings.
package com.mobile.auth.gatewayauth

interface TokenResultListener {
    fun onTokenSuccess(s: String?)

    fun onTokenFailed(s: String?)
}

interface PreLoginResultListener {
    fun onTokenSuccess(s: String)

    fun onTokenFailed(s: String, s1: String)
}
