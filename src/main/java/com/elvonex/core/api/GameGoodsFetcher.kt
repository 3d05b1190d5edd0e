package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BaseResult
import com.elvonex.core.beans.GameGoodsModel
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

internal object GameGoodsFetcher {
    private class GameGoodsResultType : n.i.k.e_2<BaseResult<ArrayList<GameGoodsModel>>>()

    suspend fun fetch(id: String, onResult: (ArrayList<GameGoodsModel>?) -> Unit) {
        g0.G0(GlobalConsts.gameGoodsUrl())
            .v1("id", id)
            .v1("uid", UserSession.instance.uid)
            .v1("member_id", UserSession.instance.sub)
            .v1("t", MessageUtil.timestamp())
            .v1("sign", MessageUtil.httpSign(uid = UserSession.instance.uid))
            .f0(GameGoodsResultType())
            .g({
                if(it.code == 1){
                    // list is asserted non-null on code 1, so onResult never receives null despite
                    // its nullable type. A missing list throws.
                    onResult(it.list!!)
                    MessageUtil.toast(it.msg)
                }else{
                    // onResult is not called on failure.
                    MessageUtil.toast(it.message)
                    MessageUtil.toast(it.msg)
                }
            })
    }
}
