/*
 * Downloads an APK into the public Downloads folder in a background AsyncTask and then hands it to
 * the system package installer. Progress is shown in a dialog that cannot be dismissed. ApkUpdater
 * checks the URL and starts ApkDownloadTask. The task runs the AsyncTask sequence: onPreExecute
 * creates the dialog, doInBackground downloads the file and launches the install intent,
 * onProgressUpdate updates the dialog, and onPostExecute dismisses it and shows a toast. The
 * installer gets the file as a FileProvider content URI built from the app's package name.
 */
package com.rallato.app.component

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.rallato.app.helper.LogHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ApkUpdater(var context: Context) : AppCompatActivity() {

    /**
     * With the default name, the file becomes "App Update.apk", or "App Update (1).apk" and so on
     * if earlier downloads are still present. An invalid URL starts nothing.
     */
    fun startDownload(url: String, fileName: String = "App Update") {
        if (URLUtil.isValidUrl(url)) {
            ApkDownloadTask(context, url, fileName).execute()
        }
    }

    class ApkDownloadTask(
        val context: Context,
        val downloadUrl: String,
        val fileName: String
    ) : AsyncTask<String, Int, Boolean>() {

        /**
         * Assigned in onPreExecute, which always runs before onProgressUpdate and onPostExecute
         * use it.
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
         * The installer is launched from this worker thread, before onPostExecute dismisses the
         * dialog. Only a MalformedURLException or an IOException leads to false.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            try {
                var current = 1
                val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/"
                var apkFile = File(folder + fileName + ".apk")

                // Pick a file name that is not taken yet: "name (1).apk", "name (2).apk", ...
                while (apkFile.exists()) {
                    // ".apk" is always the suffix. A counter is inserted only when the plain name
                    // is already taken, and it goes up until a name does not exist.
                    apkFile = File(folder + fileName + " ($current).apk")
                    current++
                }

                val dirs = File(folder)
                if (!dirs.exists()) {
                    dirs.mkdirs()
                }

                (URL(downloadUrl).openConnection() as HttpURLConnection).apply {
                    requestMethod = "GET"
                    connect()
                }.let { connection ->
                    val outputStream = FileOutputStream(apkFile)
                    val inputStream = connection.inputStream
                    // Used as the float divisor for the percentage. For example, 3072 bytes read
                    // of 6144 publishes 50.
                    val lengthOfFile = connection.contentLength.toFloat()
                    val buffer = ByteArray(1024)
                    var total: Float = 0f
                    var count: Int
                    while (inputStream.read(buffer).also { count = it } != -1) {
                        outputStream.write(buffer, 0, count)
                        total += count.toFloat()
                        publishProgress((total * 100 / lengthOfFile).toInt())
                    }
                    outputStream.close()
                    LogHelper.loge("11111111111111")
                    inputStream.close()
                    LogHelper.loge("2222222222222")
                    // Runs only after both streams are closed, so the installer opens the complete
                    // file.
                    openNewVersion(apkFile.path)
                    LogHelper.loge("3333333333333")
                }
                return true
            } catch (e: MalformedURLException) {
                Log.e("DownloadApk", "Update Error: " + e.message)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            bar.dismiss()
            // Only an explicit true counts as success, because the result parameter is nullable.
            if (result == true) {
                ToastHelper.showContextToast(context, "下载完成")
            } else {
                ToastHelper.showContextToast(context, "下载失败：尝试重连")
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            values[0]?.apply {
                bar.progress = this
            }
            val msg = values[0]?.run {
                // From 100 upward the message switches to the finished text. Below that it shows
                // the live percentage.
                if (this > 99) {
                    "已完成，即将安装... "
                } else {
                    "下载中... $this%"
                }
            } ?: ""
            // Switches the dialog from its initial indeterminate spinner to a 0–100 bar on the
            // first update.
            bar.isIndeterminate = false
            bar.max = 100
            bar.setMessage(msg)
        }

        private fun getUriFromFile(path: String): Uri {
            // FileProvider.getUriForFile needs a provider registered under this package-name-based
            // authority whose configured paths cover the Downloads folder. Otherwise it throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, "${context.packageName}.provider", File(path))!!
        }

        private fun openNewVersion(path: String) {
            LogHelper.loge("44444444444")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                getUriFromFile(path),
                "application/vnd.android.package-archive"
            )
            // NEW_TASK lets a Context that is not an Activity start the installer. The read grant
            // lets the installer open the content URI it receives.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }
    }
}
