/*
 * Fetches the trade configuration in a new RxLifeScope each time load is called and returns it
 * through the constructor callback, with null standing for every kind of failure.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.TradeConfig
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class TradeConfigLoader(private val callback: (TradeConfig?) -> Unit) {
    fun load() {
        // Read once before launching, so the t that is sent is the time load was called.
        val t = MessageUtil.getTime()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.tradeConfigUrl())
                .add("uid", UserSession.getUid())
                .add("member_id", UserSession.getMemberId())
                .add("t", t)
                .add("sign", MessageUtil.httpSign(UserSession.getUid()))
                .toParser(TradeConfigResultType())
                .awaitResult<Code<TradeConfig>>({
                    // Only code 1 yields data; for example, code 0 and a dropped connection both
                    // end in callback(null).
                    if (it.code == 1) {
                        callback(it.data)
                    } else {
                        callback(null)
                    }
                })
                .onFailure {
                    callback(null)
                }
        }
    }
}
