/*
 * Lists the stored download tasks as text lines and redraws the whole list whenever DownTask posts
 * a change on the GAMETASK bus.
 */
package com.tellerel.core.download.down

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.DownTaskBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import org.litepal.LitePal

/**
 * The downloads, with each one's state, kept current while the screen is open.
 */
class DownActivity : BaseActivity() {

    /**
     * Maps DownTaskBean state codes to labels; a state outside 0-3 prints as null.
     */
    private val stateNames = mapOf(0 to "未开始", 1 to "下载中", 2 to "等待中", 3 to "可安装")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_text_list)
        title = "下载管理"
        showTasks()
        // This activity is the owner, so updates stop when it is destroyed; the posted map is
        // ignored and the tasks are read again from the database.
        LiveEventBus.get<Map<String, DownTaskBean>>("GAMETASK").observe(this, Observer { showTasks() })
    }

    private fun showTasks() {
        val tasks = LitePal.findAll(DownTaskBean::class.java)
        findViewById<TextView>(R.id.tvContent).text = if (tasks.isEmpty()) "暂无下载任务" else
            tasks.joinToString("\n") { "${it.name}  ${stateNames[it.state]}  ${it.process.toInt()}%" }
    }
}
