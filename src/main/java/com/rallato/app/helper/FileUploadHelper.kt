/*
 * Turns OSSHelper's callback upload into a suspend call for log files. The log is first rewritten
 * without repeated lines, then the coroutine waits until the upload callback resumes it with the
 * URL or an exception.
 */
package com.rallato.app.helper

import android.content.Context
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object FileUploadHelper {
    /**
     * Returns the object itself, so every caller shares one instance and context is ignored.
     */
    fun getInstance(context: Context) = this

    /**
     * Drops repeated lines from the log file in filesDir, uploads it through OSSHelper and returns
     * its URL. A failed upload throws IOException.
     */
    suspend fun handleLogUp(context: Context, fileName: String): String {
        LogHelper.removeDuplicateLogEntriesAndOverwrite(context, fileName)
        return suspendCoroutine { continuation ->
            OSSHelper.upload(true, LogHelper.getLocalFile(context, fileName), OSSHelper.logObKey, object : OSSHelper.OnUploadCallback {
                override fun onFailure() = continuation.resumeWithException(IOException("upload failed: $fileName"))
                override fun onSuccess(result: String) = continuation.resume(result)
            })
        }
    }
}
