package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

internal object PinglunFetcher {
    private class PinglunResultType : n.i.k.e_2<Codes<Pinglun>>()

     /**
      * Callers get null both for a non-1 code and for a failed request, and no toast is shown
      * either way.
      */
     suspend fun fetch(id: String,pid:String, onResult: (Pinglun?) -> Unit) {
        g0.q0(GlobalConsts.pinglunListUrl())
            .r1("uid", UserSession.instance.uid)
            .r1("id", id)
            .r1("member_id", UserSession.instance.sub)
            .r1("pid", pid)
            .f0(PinglunResultType())
            .g({
                if (it.code == 1) {
                    onResult(it.data)
                } else {
                    onResult(null)
                }
            }).onFailure {
                onResult(null)
                "getPingLun: ${it.localizedMessage}"
            }
    }
}
