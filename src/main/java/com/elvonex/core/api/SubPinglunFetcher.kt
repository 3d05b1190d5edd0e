package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

internal object SubPinglunFetcher {
    private class SubPinglunResultType : n.i.k.e_2<Codes<Pinglun>>()

     /**
      * There is no id parameter: id comes from UserSession.instance.id. onResult gets null for a
      * non-1 code and for a failed request.
      */
     suspend fun fetch(onResult: (Pinglun?) -> Unit) {
        g0.q0(GlobalConsts.subPinglunUrl())
            .r1("uid", UserSession.instance.uid)
            .r1("id", UserSession.instance.id)
            .r1("member_id", UserSession.instance.sub)
            .f0(SubPinglunResultType())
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
