package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

internal object GameDetailFetcher {
    /**
     * The whole response parses as GameTopDetail itself, with no BaseResult wrapper, so code and
     * message are read from it.
     */
    private class GameDetailResultType : n.i.k.e_2<GameTopDetail>()

     suspend fun fetch(id: String, onResult: (GameTopDetail?) -> Unit) {
        g0.q0(GlobalConsts.gameDetailUrl())
            .r1("id", id)
            .r1("member_id", UserSession.instance.sub)
            .r1("uid", UserSession.instance.uid)
            .f0(GameDetailResultType())
            .g({
                if(it.code == 1){
                    onResult(it)
                }else{
                    // onResult is not called here, and a null message shows no toast.
                    it.message?.let { it1 -> MessageUtil.toast(it1) }
                }
            })
    }
}
