/*
 * Searches a game's goods by name with a form post and hands the matches to a receiver lambda.
 */
package com.elvonex.core.repository

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.GameGoodsModel
import com.elvonex.core.config.GlobalConsts
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object ArticleApi {
    /**
     * The game's goods whose name contains the given text; a refused request shows its message.
     */
    fun loadArticles(gid: String, name: String, listener: ArrayList<GameGoodsModel>.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.articlesUrl())
                .add("id", gid)
                .add("name", name)
                .toClass<Code<ArrayList<GameGoodsModel>>>()
                .awaitResult {
                    // Code 1 with no data still calls the receiver, with an empty list; a failed
                    // request reaches neither the receiver nor a toast.
                    if (it.code == 1) listener(it.data ?: ArrayList()) else MessageUtil.toast(it.message)
                }
        }
    }
}
