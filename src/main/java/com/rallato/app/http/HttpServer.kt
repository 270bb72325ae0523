/*
 * Sends one HTTP request through a Ktor client with the app's common headers, and turns the reply
 * into an HttpResponse made of the status code and the raw body bytes. No failure escapes: any
 * exception is logged and reported as status 500 with an empty body. A separate helper parses
 * "key:value" text into a map.
 */
package com.rallato.app.http

import android.util.Log

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.HttpHeader
import com.rallato.app.models.HttpResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import java.net.ConnectException

suspend fun http(client: HttpClient, method: HttpMethod, url: String, headerList: List<HttpHeader>, body: List<Byte>,): HttpResponse {
    return try {
        val response: HttpStatement = client.prepareRequest {
            url(url)
            header("platform","APP_ANDROID")
            header("version",AppHelper.versionName);
            header("content-type","application/json");
            header("token",AppHelper.mToken);
            header("spm",AppHelper.SPM)

            // frp is sent empty when every part of AppHelper.FRP is empty, or when there are no
            // parts. Otherwise the parts are joined with dots, so the parts a and b give "a.b".
            header("frp",if (AppHelper.FRP.all { it.isEmpty() })"" else AppHelper.FRP.joinToString("."))

            this.method = method

            // Caller headers are appended after the fixed ones, so a repeated name adds a second
            // value instead of replacing the first.
            headers {
                headerList.forEach { header ->
                    append(header.name, header.value)
                }
            }

            setBody(body.toByteArray())

            Log.d("NetWork--Request",this.url.buildString()+""+this.method)
        }

        val result = response.execute()
        val webResponseData: ByteArray = result.body()
        LogHelper.loge("response.StatusCode ============ ${result.status.value.toShort()}")
        HttpResponse(result.status.value.toShort(),webResponseData.toList())
    } catch (e: Exception) {
        if (e is ConnectException) {
            LogHelper.loge(" Connect Exception  error =======  ${e.localizedMessage}")
            LogHelper.loge(" Connect Exception  error =======  ${e.cause}")
        } else {
            LogHelper.loge("Exception   =======  ${e.localizedMessage}")
            LogHelper.loge("Exception   =======  ${e.cause}")
        }
        // Callers cannot tell this from a real server 500.
        HttpResponse(500.toShort(),emptyList())
    }
}
/**
 * Splits on commas, then splits each piece on colons, and skips any piece without exactly one
 * colon. For example, "a:1, b:2, c:3:4" gives {a=1, b=2}. A later duplicate key overwrites the
 * earlier one.
 */
fun stringToHashMap(input: String): HashMap<String, String> {
    val hashMap = HashMap<String, String>()
    // 按逗号分割字符串
    val pairs = input.split(",")
    for (pair in pairs) {
        // 按冒号分割键值对
        val keyValue = pair.split(":")
        if (keyValue.size == 2) {
            val key = keyValue[0].trim()
            val value = keyValue[1].trim()
            hashMap[key] = value
        }
    }
    return hashMap
}
