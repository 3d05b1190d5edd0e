/*
 * Posts a game id and unwraps the top-detail record from a BaseResult envelope; unlike
 * GameDetailFetcher, no session fields are sent.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BaseResult
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.config.GlobalConsts
import rxhttp.toParser
import rxhttp.awaitResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

internal object GameTopDetailFetcher {
    private class GameTopDetailResultType : SimpleParser<BaseResult<GameTopDetail>>()

     suspend fun fetch(id: String, onResult: (GameTopDetail) -> Unit) {
        RxHttp.postForm(GlobalConsts.gameTopDetailUrl())
            .add("id", id)
            .toParser(GameTopDetailResultType())
            .awaitResult({
                // On code 1 data is asserted non-null before it reaches onResult, which is why the
                // callback takes a non-null GameTopDetail; other codes only toast message.
                if (it.code == 1) {
                    onResult(it.data!!)
                }else{
                    MessageUtil.toast(it.message)
                }
            })
    }
}
