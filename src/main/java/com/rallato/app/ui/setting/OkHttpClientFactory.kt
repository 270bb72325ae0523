/*
 * Builds a new OkHttpClient with default settings on every call, returned as a Call.Factory.
 */
package com.rallato.app.ui.setting

import okhttp3.Call
import okhttp3.OkHttpClient

private object OkHttpClientFactory : () -> Call.Factory {
    override fun invoke(): Call.Factory {
        return OkHttpClient()
            .newBuilder()
            .build()
    }
}
