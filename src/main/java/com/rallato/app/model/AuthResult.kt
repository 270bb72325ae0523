/*
 * Parses an auth result map once, at construction, and reads the auth code from its key/value
 * fields.
 */
package com.rallato.app.model

/** The result map of an Alipay auth call; its "result" holds key=value pairs joined by '&'. */
class AuthResult(rawResult: Map<String?, String?>, unquote: Boolean) {
    private val resultStatus = rawResult["resultStatus"]
    private val memo = rawResult["memo"]
    private val result = rawResult["result"].orEmpty()
    /**
     * Pieces without '=' are dropped and a key ends at the first '=', so "a=b=c" maps a to "b=c";
     * a repeated key keeps its last value.
     */
    private val fields = result.split("&").filter { "=" in it }.associate {
        it.substringBefore("=") to it.substringAfter("=").let { v -> if (unquote) v.removeSurrounding("\"") else v }
    }

    fun getResultCode() = resultStatus

    fun getAuthCode() = fields["auth_code"]

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
