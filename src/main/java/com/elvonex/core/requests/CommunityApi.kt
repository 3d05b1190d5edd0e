package com.elvonex.core.requests

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.beans.QunInfo
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * A game's detail tabs and its group.
 */
object CommunityApi {
    /**
     * The game's tabs in server order; a refused request hands on an empty list.
     */
    fun loadTopics(gid: String?, listener: ArrayList<IndexTop>.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.topicsUrl())
                .add("id", gid)
                .toClass<Codes<IndexTop>>()
                .awaitResult { listener(if (it.code == 1) it.data ?: ArrayList() else ArrayList()) }
        }
    }

    fun loadTabs(gid: String?, listener: ArrayList<IndexTop>.() -> Unit) = loadTopics(gid, listener)

    /**
     * The game's group, or null when it has none.
     */
    fun loadGroupInfo(gid: String?, listener: (QunInfo?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.groupInfoUrl())
                .add("id", gid)
                .add("uid", UserSession.getUid())
                .toClass<Code<QunInfo>>()
                .awaitResult { listener(if (it.code == 1) it.data else null) }
        }
    }
}
