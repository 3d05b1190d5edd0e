/*
 * Loads the comment list for an id and a parent pid with a GET that also carries the session uid
 * and member_id, and reports through a single callback.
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

internal object PinglunFetcher {
    private class PinglunResultType : SimpleParser<Codes<Pinglun>>()

     suspend fun fetch(id: String,pid:String, onResult: (ArrayList<Pinglun>?) -> Unit) {
        RxHttp.get(GlobalConsts.pinglunListUrl())
            .add("uid", UserSession.instance.uid)
            .add("id", id)
            .add("member_id", UserSession.instance.memberId)
            .add("pid", pid)
            .toParser(PinglunResultType())
            .awaitResult({
                // Code 1 passes data as is; null reaches onResult for any other code and, through
                // onFailure, when the request or parsing fails.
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
