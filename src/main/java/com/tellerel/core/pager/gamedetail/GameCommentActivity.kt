/*
 * Comment form. The caller's start() packs the game id, the comment being replied to, the two ids
 * and the finish mode into extras. submit() reads them back and sends them with the trimmed text
 * and the whole-star score through GameApi.postComment.
 */
package com.tellerel.core.pager.gamedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elvonex.core.MessageUtil
import com.elvonex.core.api.GameApi
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.Pinglun
import com.tellerel.core.R
import per.wsj.library.AndRatingBar

/**
 * Writes a comment with a score on a game, or a reply to the given comment. type is the finish mode
 * publishComment reads: 0 or 1 close this screen once the comment is posted.
 */
class GameCommentActivity : BaseActivity() {

    companion object {
        /**
         * pid and ppid may be null, and submit sends "0" for each missing one. A null type reaches
         * postComment as null.
         */
        fun start(context: Context, gid: String, pinglun: Pinglun?, pid: String?, type: Int?, ppid: String?) {
            context.startActivity(
                Intent(context, GameCommentActivity::class.java)
                    .putExtra("gid", gid)
                    .putExtra("pinglun", pinglun)
                    .putExtra("pid", pid)
                    .putExtra("type", type)
                    .putExtra("ppid", ppid)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_game_comment)
        title = "发表评论"
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        // Whitespace-only input counts as empty and is refused with a toast before any request is
        // made.
        val content = findViewById<EditText>(R.id.edContent).text.toString().trim()
        if (content.isEmpty()) {
            MessageUtil.toast("请输入评论内容")
            return
        }
        // The rating is truncated, so 3.5 stars is sent as "3".
        val point = findViewById<AndRatingBar>(R.id.rbScore).rating.toInt().toString()
        // A missing gid is sent as an empty string, and the empty trailing callback means nothing
        // on this screen reacts to the reply.
        GameApi.postComment(
            this, intent.getStringExtra("gid").orEmpty(), null, null, content, point,
            intent.getStringExtra("pid") ?: "0", intent.getStringExtra("ppid") ?: "0",
            intent.extras?.get("type") as Int?, intent.getSerializableExtra("pinglun") as Pinglun?
        ) { }
    }
}
