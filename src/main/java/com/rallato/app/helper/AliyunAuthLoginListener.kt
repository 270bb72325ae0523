/*
 * Carries the outcome of a login attempt back to its caller through one callback, for tokens and
 * alternatives alike.
 */
package com.rallato.app.helper

/**
 * result is true only for a token; option names the other way the user picked ("wechat", "phone",
 * "phoneCode") and is empty for token results.
 */
interface AliyunAuthLoginListener {
    fun callback(result: Boolean, token: String, code: String, msg: String, progress: Int, rawData: String, option: String)
}
