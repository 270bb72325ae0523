/*
 * Holds a pay result map whose status, result and memo stay empty strings until parse() copies
 * them in, so parse() must run before getResultStatus or toString.
 */
package com.rallato.app.model

/** The result map that the Alipay SDK's payV2 returns. */
class PayResult(private val rawResult: Map<String, String>) {
    private var resultStatus = ""
    private var result = ""
    private var memo = ""

    fun parse() {
        resultStatus = rawResult["resultStatus"].orEmpty()
        result = rawResult["result"].orEmpty()
        memo = rawResult["memo"].orEmpty()
    }

    fun getResultStatus() = resultStatus

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
