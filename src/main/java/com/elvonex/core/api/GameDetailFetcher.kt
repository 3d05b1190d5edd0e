/*
 * Loads one game's detail with a GET keyed by id plus the session's member_id and uid, and parses
 * the body straight into GameTopDetail with no envelope type.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import rxhttp.toParser
import rxhttp.awaitResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

internal object GameDetailFetcher {
    private class GameDetailResultType : SimpleParser<GameTopDetail>()

     suspend fun fetch(id: String, onResult: (GameTopDetail?) -> Unit) {
        RxHttp.get(GlobalConsts.gameDetailUrl())
            .add("id", id)
            .add("member_id", UserSession.instance.memberId)
            .add("uid", UserSession.instance.uid)
            .toParser(GameDetailResultType())
            .awaitResult({
                // The code field is read from GameTopDetail itself; code 1 passes the whole object
                // on, otherwise a non-null message is toasted and onResult is not called.
                if(it.code == 1){
                    onResult(it)
                }else{
                    it.message?.let { message -> MessageUtil.toast(message) }
                }
            })
    }
}
