package com.tellerel.core.utils.startup

import cn.jiguang.verifysdk.api.PreLoginListener

internal object PreLoginLogger : PreLoginListener {

    override fun onResult(code: Int, content: String?) {

        // The code and content are only formatted; no result changes any state.
        val message = "[$code]message=$content"
    }


}
