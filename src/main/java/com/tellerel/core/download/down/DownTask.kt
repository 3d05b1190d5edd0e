package com.tellerel.core.download.down

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DownTaskBean
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Request
import org.litepal.LitePal
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads game packages one at a time and posts every change on GAMETASK as a map of url to task.
 * A task waits (2), downloads (1), then is ready to install (3); a failed one is back to not started (0).
 */
object DownTask {
    private val tasks = LinkedHashMap<String, DownTaskBean>()
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun downLoad(task: DownTaskBean) {
        synchronized(tasks) { tasks[task.url] = task }
        task.state = 2
        saveAndPost(task)
        worker.execute { fetch(task) }
    }

    /** The known or stored task of that url, or null. */
    fun getTaskByUrl(url: String): DownTaskBean? = synchronized(tasks) {
        tasks[url] ?: runCatching { LitePal.where("url = ?", url).findFirst(DownTaskBean::class.java) }
            .getOrNull()?.also { tasks[url] = it }
    }

    /** The task's state, or -1 when there is none. */
    fun checkStatus(url: String): Int = getTaskByUrl(url)?.state ?: -1

    private fun packageFile(task: DownTaskBean): File =
        File(Utils.getApp().getExternalFilesDir("downloads") ?: Utils.getApp().filesDir, "${task.gid}.apk")

    private fun fetch(task: DownTaskBean) {
        try {
            MessageUtil.config().newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("no body")
                val total = body.contentLength()
                var read = 0L
                task.state = 1
                saveAndPost(task)
                packageFile(task).outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    val input = body.byteStream()
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        read += n
                        val percent = if (total > 0) read * 100f / total else 0f
                        // Saved and posted once a whole percent, not once a buffer.
                        if (percent.toInt() != task.process.toInt()) {
                            task.process = percent
                            saveAndPost(task)
                        }
                    }
                }
            }
            task.process = 100f
            task.state = 3
        } catch (e: IOException) {
            task.state = 0
            main.post { MessageUtil.toast("下载失败：${task.name}") }
        }
        saveAndPost(task)
    }

    private fun saveAndPost(task: DownTaskBean) {
        task.save()
        val snapshot = synchronized(tasks) { HashMap(tasks) }
        LiveEventBus.get<Map<String, DownTaskBean>>("GAMETASK").post(snapshot)
    }
}
