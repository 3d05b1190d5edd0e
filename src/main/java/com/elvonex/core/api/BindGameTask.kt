/*
 * Posts a bind-game form request carrying the given type and the session uid, and hands the bound
 * list to the caller.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BindGameBean
import com.elvonex.core.beans.Codes
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import rxhttp.toParser
import rxhttp.awaitResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

private class BindGameBeanType : SimpleParser<Codes<BindGameBean>>()

internal suspend fun bindGameTask(type:Int,onBound:(list:MutableList<BindGameBean>?)->Unit){

    RxHttp.postForm(GlobalConsts.bindGameUrl()).add("type",type).add("uid",UserSession.instance.uid)
        .toParser<Codes<BindGameBean>>(BindGameBeanType())
        .awaitResult({
            // Only code 1 calls onBound, with a list that may be null, before toasting msg; any
            // other code toasts message then msg and skips onBound.
            if(it.code == 1){
                onBound(it.list)
                MessageUtil.toast(it.msg)
            }else{
                MessageUtil.toast(it.message)
                MessageUtil.toast(it.msg)
            }
        })
}
