/*
 * A no-op callback that appInit passes to discard the one-tap login init result.
 */
package com.tellerel.core.utils.startup

import cn.jiguang.verifysdk.api.RequestCallback

internal object EmptyRequestCallback : RequestCallback<String> {
    override fun onResult(code: Int, message: String?) {

    }

}
