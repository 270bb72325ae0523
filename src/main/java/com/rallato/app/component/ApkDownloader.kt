/*
 * Downloads a file from a URL into the public Downloads folder in a background AsyncTask, shows a
 * progress dialog that cannot be dismissed, and reports the result through a callback supplied by
 * the caller. ApkDownloader only checks the URL and starts ApkDownloadWithCallbackTask. The task
 * then follows AsyncTask's fixed order. onPreExecute builds the dialog. doInBackground picks a
 * free file name, streams the body and calls the callback. onProgressUpdate feeds percentages into
 * the dialog. onPostExecute dismisses the dialog and shows a toast.
 */
package com.rallato.app.component

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.rallato.app.helper.LogHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ApkDownloader(var context: Context, val endFix: String, val callback: (Boolean, String) -> Unit) : AppCompatActivity() {

    /**
     * If URLUtil rejects the URL, no task starts, so the dialog never appears and the callback is
     * never called.
     */
    fun startDownload(url: String, fileName: String) {
        if (URLUtil.isValidUrl(url)) {
            ApkDownloadWithCallbackTask(context, url, endFix, fileName, callback).execute()
        }
    }

    class ApkDownloadWithCallbackTask(
        val context: Context,
        val downloadUrl: String,
        val endFix: String,
        val fileName: String,
        val callback: (Boolean, String) -> Unit
    ) : AsyncTask<String, Int, Boolean>() {

        /**
         * Assigned in onPreExecute, which AsyncTask always runs before any progress or completion
         * callback, so later uses find it initialized.
         */
        private lateinit var bar: ProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            bar = ProgressDialog(context).apply {
                setCancelable(false)
                setMessage("下载中...")
                isIndeterminate = true
                setCanceledOnTouchOutside(false)
                show()
            }
        }

        /**
         * Runs on a worker thread, so the callback also runs there, before onPostExecute. It gets
         * true with the file path on success, and false with an empty path after a malformed URL
         * or an I/O error.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            try {
                var current = 1
                val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/"
                var apkFile = File(folder + fileName + endFix)

                // Pick a file name that is not taken yet: "name (1)", "name (2)", ...
                while (apkFile.exists()) {
                    // endFix goes after the counter. With fileName "app" and endFix ".apk", the
                    // names tried after app.apk are "app (1).apk", then "app (2).apk", and the
                    // first name that does not exist is kept.
                    apkFile = File(folder + fileName + " ($current)" + endFix)
                    current++
                }

                val dirs = File(folder)
                // Creates the Downloads folder when it is absent, before FileOutputStream opens a
                // file inside it.
                if (!dirs.exists()) {
                    dirs.mkdirs()
                }

                // Sends a separate HEAD request whose result is only logged. Failures there are
                // caught inside checkContentLength and do not stop the download.
                checkContentLength(downloadUrl)
                (URL(downloadUrl).openConnection() as HttpURLConnection).apply {
                    requestMethod = "GET"
                    connect()
                }.let { connection ->
                    val outputStream = FileOutputStream(apkFile)
                    val inputStream = connection.inputStream
                    // The size the server reports is held as a float so that the percentage below
                    // uses float division rather than integer division.
                    val lengthOfFile = connection.contentLength.toFloat()
                    val buffer = ByteArray(1024)
                    var total: Float = 0f
                    var count: Int
                    while (inputStream.read(buffer).also { count = it } != -1) {
                        outputStream.write(buffer, 0, count)
                        total += count.toFloat()
                        // Each read of up to 1024 bytes can publish a value. For example, after
                        // 512 of 2048 bytes, 512 * 100 / 2048 = 25 is published.
                        publishProgress((total * 100 / lengthOfFile).toInt())
                    }
                    outputStream.close()
                    inputStream.close()
                    // Called only after both streams are closed, so the file at this path is
                    // complete when the caller receives it.
                    callback.invoke(true, apkFile.path)
                }
                return true
            } catch (e: MalformedURLException) {
                Log.e("DownloadApk", "Update Error: " + e.message)
                callback.invoke(false, "")
            } catch (e: IOException) {
                e.printStackTrace()
                callback.invoke(false, "")
            }
            return false
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            bar.dismiss()
            // The parameter is nullable, so only an explicit true leads to the success toast. Both
            // null and false show the failure toast.
            if (result == true) {
                ToastHelper.showContextToast(context, "下载完成")
            } else {
                ToastHelper.showContextToast(context, "下载失败：尝试重连")
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // Only the first value is read, because doInBackground publishes exactly one value per
            // call.
            values[0]?.apply {
                bar.progress = this
            }
            val msg = values[0]?.run {
                // Any value of 100 or more switches to the finished text, which happens on the
                // final chunk of a complete download.
                if (this > 99) {
                    "已完成，即将安装... "
                } else {
                    "下载中... $this%"
                }
            } ?: ""
            // The dialog starts indeterminate in onPreExecute and becomes a 0–100 bar on the first
            // progress update.
            bar.isIndeterminate = false
            bar.max = 100
            bar.setMessage(msg)
        }

        /**
         * Opens a HEAD connection and logs whether the response gives a Content-Length, uses
         * chunked transfer encoding, or gives neither. Every exception is printed and swallowed,
         * so the caller never sees a failure from here.
         */
        fun checkContentLength(urlString: String) {
            try {
                val url = URL(urlString)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connect()

                val contentLength = connection.contentLength
                val transferEncoding = connection.getHeaderField("Transfer-Encoding")

                if (contentLength != -1) {
                    // 下载大小已知
                    LogHelper.loge("Content-Length: $contentLength")
                } else if ("chunked".equals(transferEncoding, ignoreCase = true)) {
                    // 使用分块传输编码
                    LogHelper.loge("The response uses chunked transfer encoding.")
                } else {
                    // Content-Length和Transfer-Encoding都没有提供
                    LogHelper.loge("Content-Length not specified.")
                }

                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
