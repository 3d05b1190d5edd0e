package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BindGameBean
import com.elvonex.core.beans.Codes
import com.elvonex.core.config.UserSession
import com.elvonex.core.config.GlobalConsts
import n.f0
import n.g
import n.i.j.g0

/**
 * Fixes Codes<BindGameBean> as the generic argument of the supertype.
 */
private class BindGameBeanType : n.i.k.e_2<Codes<BindGameBean>>()

internal suspend fun bindGameTask(type:Int,onBound:(list:MutableList<BindGameBean>?)->Unit){

    g0.G0(GlobalConsts.bindGameUrl()).v1("type",type).v1("uid",UserSession.instance.uid)
        .f0<Codes<BindGameBean>>(BindGameBeanType())
        .g({
            // Only code 1 counts as success. onBound runs before the toast and may receive a null
            // list.
            if(it.code == 1){
                onBound(it.list)
                MessageUtil.toast(it.msg)
            }else{
                MessageUtil.toast(it.message)
                MessageUtil.toast(it.msg)
            }
        })
}
