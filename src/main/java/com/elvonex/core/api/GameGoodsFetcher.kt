/*
 * Fetches a game's goods list with a signed form POST: id, uid and member_id are sent with a
 * timestamp t and a sign that MessageUtil builds from the session uid. The reply is parsed as a
 * BaseResult holding an ArrayList of GameGoodsModel.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BaseResult
import com.elvonex.core.beans.GameGoodsModel
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import rxhttp.toParser
import rxhttp.awaitResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

internal object GameGoodsFetcher {
    private class GameGoodsResultType : SimpleParser<BaseResult<ArrayList<GameGoodsModel>>>()

    suspend fun fetch(id: String, onResult: (ArrayList<GameGoodsModel>?) -> Unit) {
        RxHttp.postForm(GlobalConsts.gameGoodsUrl())
            .add("id", id)
            .add("uid", UserSession.instance.uid)
            .add("member_id", UserSession.instance.memberId)
            .add("t", MessageUtil.timestamp())
            .add("sign", MessageUtil.httpSign(uid = UserSession.instance.uid))
            .toParser(GameGoodsResultType())
            .awaitResult({
                // Code 1 asserts the list non-null, passes it on and then toasts msg; other codes
                // toast message and msg without calling onResult.
                if(it.code == 1){
                    onResult(it.list!!)
                    MessageUtil.toast(it.msg)
                }else{
                    MessageUtil.toast(it.message)
                    MessageUtil.toast(it.msg)
                }
            })
    }
}
