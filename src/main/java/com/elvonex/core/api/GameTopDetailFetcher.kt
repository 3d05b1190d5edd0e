package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BaseResult
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

internal object GameTopDetailFetcher {
    private class GameTopDetailResultType : n.i.k.e_2<BaseResult<GameTopDetail>>()

     suspend fun fetch(id: String, onResult: (GameTopDetail) -> Unit) {
        g0.G0(GlobalConsts.gameTopDetailUrl())
            .v1("id", id)
            .f0(GameTopDetailResultType())
            .g({
                if (it.code == 1) {
                    // data is asserted non-null when code is 1, so a success response without data
                    // throws here.
                    onResult(it.data!!)
                }else{
                    // onResult is not called on failure.
                    MessageUtil.toast(it.message)
                }
            })
    }
}
