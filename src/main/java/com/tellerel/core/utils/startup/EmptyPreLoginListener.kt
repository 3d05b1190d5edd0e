package com.tellerel.core.utils.startup

import cn.jiguang.verifysdk.api.PreLoginListener

internal object EmptyPreLoginListener : PreLoginListener {

    /**
     * The pre-login result is ignored; no result changes any state.
     */
    override fun onResult(code: Int, content: String?) {
    }


}
