/*
 * Follows the same shape as PinglunFetcher but for the sub-comment endpoint: a GET with the
 * session uid, member id and current game, sending no pid, with the result passed to one callback.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import rxhttp.toParser
import rxhttp.awaitResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

internal object SubPinglunFetcher {
    private class SubPinglunResultType : SimpleParser<Codes<Pinglun>>()

     /**
      * There is no id parameter: id comes from UserSession.instance.gameId. onResult gets null for a
      * non-1 code and for a failed request.
      */
     suspend fun fetch(onResult: (ArrayList<Pinglun>?) -> Unit) {
        RxHttp.get(GlobalConsts.subPinglunUrl())
            .add("uid", UserSession.instance.uid)
            .add("id", UserSession.instance.gameId)
            .add("member_id", UserSession.instance.memberId)
            .toParser(SubPinglunResultType())
            .awaitResult({
                // Code 1 passes data as is, and it may itself be null, so a null reaching onResult
                // does not on its own mean a non-1 code or a failed request.
                if (it.code == 1) {
                    onResult(it.data)
                } else {
                    onResult(null)
                }
            }).onFailure {
                onResult(null)
            }
    }
}
