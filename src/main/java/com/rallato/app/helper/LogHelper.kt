/*
 * Collects the app's logging. loge writes to logcat and appends a stamped line to app_log.txt in
 * the app's files directory, and putLocalLog stamps the text itself and appends it to
 * app_new_log.txt. logpr and logeNet reach only logcat. The other helpers act on those files by
 * name: reading, deleting, returning paths, removing duplicate lines in place, and sharing either
 * through the WeChat SDK or as a Base64 copy sent to the WeChat app. All file names resolve
 * against context.filesDir, so a name given to one helper reaches the same file in another, and
 * loge and putLocalLog need AppHelper.mApp to be set or the !! throws.
 */
package com.rallato.app.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

object LogHelper {

    const val LOG_FILE_NAME = "app_log.txt"
    const val LOG_FILE_NEW_NAME = "app_new_log.txt"

    /**
     * Section banners for callers to pass to loge or putLocalLog.
     */
    const val LOG_CONNECT_TITLE_1 = "==========添加设备入口=========="
    const val LOG_CONNECT_TITLE_2 = "==========连接设备=========="
    const val LOG_CONNECT_TITLE_3 = "==========WIFI 信息=========="
    const val LOG_CONNECT_TITLE_4 = "==========连接方式=========="
    const val LOG_CONNECT_TITLE_5 = "=========开始连接蓝牙=========="
    const val LOG_CONNECT_TITLE_6 = "==========开始连接AP=========="
    const val LOG_CONNECT_TITLE_7 = "==========连接过程=========="
    const val LOG_CONNECT_TITLE_8 = "==========升级过程=========="

    /**
     * Each call opens, appends to and closes the main log file, so frequent calls mean frequent
     * file I/O.
     */
    fun loge(content: String) {
        Log.e("xxxx", content)
        appendLog(AppHelper.mApp!!.applicationContext, content)
    }

    /**
     * Logcat only, at the given priority (Log.DEBUG is 3); nothing is written to a file.
     */
    fun logpr(content: String, priority: Int = Log.DEBUG) {
        Log.println(priority, "xxxx", content)
    }

    /**
     * Debug level under its own tag; nothing is written to a file.
     */
    fun logeNet(content: String) {
        Log.d("yyyyy", content)
    }


    fun putLocalLog(content: String) {
        // The timestamp and a space are added here because appendLog stamps only LOG_FILE_NAME.
        var newContent = getCurrentTimestamp() + " " + content
        Log.e("llll", newContent)
        appendLog(AppHelper.mApp!!.applicationContext, newContent, LOG_FILE_NEW_NAME)
    }

    private fun appendLog(context: Context, content: String, fileName: String = LOG_FILE_NAME) {
        try {
            // For the main log, the 14-character "MM/dd HH:mm:ss" stamp is joined to the content
            // with no separator, while other files get no stamp here.
            val timestamp = if (fileName == LOG_FILE_NAME) getCurrentTimestamp() else ""
            val logFile = File(context.filesDir, fileName)
            // Append mode adds to the file, creating it on first use; close runs only if the
            // append succeeded.
            val fileWriter = FileWriter(logFile, true)
            fileWriter.append("$timestamp$content").appendLine().run { fileWriter.close() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This formatter is public and uses dashes, while getCurrentTimestamp builds its own
     * slash-pattern formatter on every call.
     */
    val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()) // 可根据需要调整格式
    private fun getCurrentTimestamp(): String {
        val timestamp = SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault()).format(Date())
        return timestamp
    }

    /**
     * Returns "" when the file is missing, and on a read error returns the lines read so far, each
     * ending in "\n".
     */
    fun readLog(context: Context): String {
        val logFile = File(context.filesDir, LOG_FILE_NAME)
        if (!logFile.exists()) return ""
        val logContent = StringBuilder()
        try {
            val fileReader = BufferedReader(FileReader(logFile))
            var line: String?
            while (fileReader.readLine().also { line = it } != null) {
                logContent.append(line).append("\n")
            }
            fileReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return logContent.toString()
    }

    /**
     * A missing file does nothing and the result of delete is ignored; the default name is the
     * main log.
     */
    fun clearLogFile(context: Context, filName: String = LOG_FILE_NAME) {
        try {
            val logFile = File(context.filesDir, filName)
            if (logFile.exists()) {
                logFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 定义一个方法来编码文件为Base64字符串
    fun encodeFileToBase64(file: File): String {
        // The whole file is loaded into memory; Base64.DEFAULT wraps the output with line breaks.
        val fileBytes = file.readBytes()
        return Base64.encodeToString(fileBytes, Base64.DEFAULT)
    }

    fun getLocalFile(mContext: Context,filName: String = LOG_FILE_NAME): String {
        val file = File(mContext.filesDir, filName)
        return file.absolutePath
    }

    /**
     * Resolves the same main-log path as getLocalFile's default, but through the context held by
     * UMSLEnvelopeBuild instead of a parameter.
     */
    fun getLocalFileCrash(): String {
        val file = File(UMSLEnvelopeBuild.mContext.filesDir, LOG_FILE_NAME)
        return file.absolutePath
    }

    @Throws(IOException::class)
    fun getLocalFileContent(mContext: Context): String? {
        val file = File(mContext.filesDir, LOG_FILE_NAME)  // 文件名为 app_log.txt
        return if (file.exists()) {
            file.readText()
        } else {
            "未找到日志文件"
        }
    }

    /**
     * Sends the main log's absolute path with a 10 MB limit, titled with the file name, to a chat
     * session; the transaction id is the current time in milliseconds, and WXLoginHelper.wxApi
     * must already be set up.
     */
    fun shareFiletoWechat(context: Context) {
        // 指定文件路径
        val file = File(context.filesDir, LOG_FILE_NAME)
        // 创建WXFileObject
        val fileObject = WXFileObject()
        fileObject.filePath = file.absolutePath // 设置文件路径
        fileObject.setContentLengthLimit(10 * 1024 * 1024) // 10MB 限制
        val msg = WXMediaMessage(fileObject).apply {
            title = file.name

        }
        val req = SendMessageToWX.Req().apply {
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession // 发送到好友
            transaction = System.currentTimeMillis().toString()
        }
        WXLoginHelper.wxApi.sendReq(req)
    }


    /**
     * The named log is encoded and written to "encoded_<name>", overwriting any earlier copy,
     * before the install check, so this work happens even when only the toast is shown.
     */
    fun shareWechatFriend(mContext: Context,filName: String = LOG_FILE_NAME) {
        // 创建文件
        var logFile = File(mContext.filesDir, filName)
        // The Base64 text of the file goes to a separate copy, which is shared, so the log itself stays readable.
        val encodedData = encodeFileToBase64(logFile) // 编码文件内容
        logFile = File(mContext.filesDir, "encoded_$filName")
        logFile.writeText(encodedData) // 将编码后的数据写入文件

        if (AppHelper.isWeixinAvilible(mContext)) {
            val intent = Intent().apply {
                setPackage("com.tencent.mm")
                action = Intent.ACTION_SEND
                type = "text/plain"

                val shareFile = if (logFile.exists()) logFile else null
                if (shareFile != null) {
                    try {
                        val uri: Uri?
                        val targetSdkVersion = mContext.applicationInfo.targetSdkVersion
                        uri = if (targetSdkVersion >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(
                                mContext,
                                "com.rallato.app.fileprovider",
                                shareFile
                            )
                        } else {
                            Uri.fromFile(shareFile)
                        }
                        putExtra(Intent.EXTRA_STREAM, uri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Needed because mContext may not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            mContext.startActivity(Intent.createChooser(intent, "分享文件"))
        } else {
            Toast.makeText(mContext, "您需要安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Lines are compared after dropping their first 16 characters and trimming, so lines differing
     * only in their leading stamp keep just the first. Lines from loge carry a 14-character stamp,
     * so the cut also drops the first two characters of their text. loge appends the result to
     * app_log.txt before writeText replaces the target, so for the main log that appended block is
     * overwritten. A missing file throws from readLines, which is caught, and nothing is written.
     */
    fun removeDuplicateLogEntriesAndOverwrite(context: Context, filName: String) {
        try {
            val logFile = File(context.filesDir, filName)

            // 读取日志内容
            val logLines = logFile.readLines()

            // 使用 Set 来去重，LinkedHashSet 保持插入顺序
            val uniqueContent = LinkedHashSet<String>()
            val distinctLogLines = mutableListOf<String>()

            // 遍历每一行，去掉行首部分后判断内容是否已存在
            for (line in logLines) {
                // 行长超过 16 时去掉前 16 个字符，再去掉首尾空白
                val contentAfterColon = if (line.length > 16) line.substring(16).trim() else line.trim()

                // 如果内容不重复，保留整行
                if (uniqueContent.add(contentAfterColon)) {
                    // The whole line, stamp included, is kept, and the rewritten file has no
                    // trailing newline.
                    distinctLogLines.add(line) // 保留整行
                }
            }

            // 打印去重后的日志
            loge(distinctLogLines.joinToString("\n"))

            // 将去重后的内容覆盖式写入文件
            logFile.writeText(distinctLogLines.joinToString("\n"))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
