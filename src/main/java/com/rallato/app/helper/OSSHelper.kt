/*
 * Wraps a single storage client that init creates and upload then uses. upload builds the object
 * key, starts an asynchronous put, and on completion hands the caller either a URL or a bare
 * failure signal. uploadImg only fixes the image prefix. Calling upload before init throws,
 * because client is lateinit.
 */
package com.rallato.app.helper

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File

/**
 * Uploads files to the object storage served at HostConfig.serverHost, path style:
 * PUT {serverHost}{BUCKET}/{key}. init needs AppHelper.mApp and must run before upload.
 */
object OSSHelper {
    private const val BUCKET = "rallato"
    const val imgObKey = "app/img/"
    const val logObKey = "app/log/"
    private lateinit var client: OSSClient

    interface OnUploadCallback {
        fun onFailure()
        fun onSuccess(result: String)
    }

    fun init() {
        // Path-style access keeps the bucket in the URL path rather than in the host name, giving
        // the PUT form described above.
        val conf = ClientConfiguration().apply { isPathStyleAccessEnable = true }
        client = OSSClient(AppHelper.mApp, HostConfig.serverHost,
            OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET"), conf)
    }

    /**
     * The object is stored as objectKey + the file's name; rename puts 10 random digits and "_"
     * before the name, so files of the same name don't overwrite each other. onSuccess gets the
     * object's URL, onFailure is called on any client or server error.
     */
    fun upload(rename: Boolean, filePath: String, objectKey: String, callback: OnUploadCallback) {
        // With objectKey "app/log/" and filePath "/x/run.log", rename false gives
        // "app/log/run.log", while rename true gives "app/log/" plus the random digits plus
        // "_run.log".
        val key = objectKey + (if (rename) AppHelper.generateRandomNumber() + "_" else "") + File(filePath).name
        client.asyncPutObject(PutObjectRequest(BUCKET, key, filePath), object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // The URL is built from the same bucket and key as the put, so it points at the
                // object just stored.
                callback.onSuccess(client.presignPublicObjectURL(BUCKET, key))
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // Whichever exception is present is logged, because the caller's onFailure
                // receives no details.
                LogHelper.loge("oss upload failed: $key ${clientException?.message ?: serviceException?.rawMessage}")
                callback.onFailure()
            }
        })
    }

    fun uploadImg(rename: Boolean, filePath: String, callback: OnUploadCallback) = upload(rename, filePath, imgObKey, callback)
}
