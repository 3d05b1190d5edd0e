/*
 * Adds and removes favourites by posting a signed form to the favourite URLs. Both public calls go
 * through one sender, which chooses between the caller's success step and the view's onError.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import com.elvonex.core.listeners.GiftCodeView
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object FavoriteApi {
    /**
     * Adds a game to the favourites; onSuccess gets the new favourite's id.
     */
    fun addFavorite(gid: String, type: Int, view: GiftCodeView) {
        // A null data value is passed on as an empty id.
        send(GlobalConsts.favoriteAddUrl(), gid, type, view) { view.onSuccess(it.data.orEmpty()) }
    }

    /**
     * Removes the favourite with that id; onSuccess() reports it.
     */
    fun removeFavorite(id: String, type: Int, view: GiftCodeView) {
        send(GlobalConsts.favoriteDelUrl(), id, type, view) { view.onSuccess() }
    }

    /**
     * Posts uid, id, type, t and a sign over uid plus that same t, in a new RxLifeScope. A reply
     * with code 1 runs onDone; any other code, or a failed request, reaches onError.
     */
    private fun send(url: String, id: String, type: Int, view: GiftCodeView, onDone: (Code<String>) -> Unit) {
        val time = MessageUtil.timestamp()
        RxLifeScope().launch {
            RxHttp.postForm(url)
                .add("uid", UserSession.getUid())
                .add("id", id)
                .add("type", type)
                .add("t", time)
                .add("sign", MessageUtil.httpSign(UserSession.getUid() + time))
                .toClass<Code<String>>()
                .awaitResult {
                    if (it.code == 1) onDone(it) else view.onError(it.message)
                }.onFailure {
                    view.onError(it.message.orEmpty())
                }
        }
    }
}
