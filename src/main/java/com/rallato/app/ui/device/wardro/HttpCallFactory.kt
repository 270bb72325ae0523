/*
 * Supplies OkHttp call factories: each invoke builds a new OkHttpClient, and INSTANCE is exposed
 * to Java as a static field.
 */
package com.rallato.app.ui.device.wardro

import okhttp3.OkHttpClient

/**
 * 提供 OkHttp Call.Factory 的实现类
 */
class HttpCallFactory : () -> okhttp3.Call.Factory {


    override fun invoke(): okhttp3.Call.Factory {
        return OkHttpClient()
            .newBuilder()
            .build()
    }

    companion object {
        @JvmField
        val INSTANCE: HttpCallFactory = HttpCallFactory();
    }

}
