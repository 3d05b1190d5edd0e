/*
 * Retrofit callback that turns a gift-code response into a GiftCodeView call: showCode for code 1
 * and showError otherwise.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Code
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftCodeCallback(private val view: GiftCodeView):Callback<Code<String>> {
    override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
        // A null body shows the fixed error and the let below is skipped; with code 1 but null
        // data, a fixed placeholder text goes through showCode instead.
        if(response.body() == null){
            view.showError("领取失败")
        }
        response.body()?.let {
            if (it.code == 1) {
                view.showCode(it.data ?: "未生成礼包码,请重新领取")
            } else {
                view.showError(it.message)
            }
        }
    }

    /**
     * A transport failure shows the same error as a null body.
     */
    override fun onFailure(call: Call<Code<String>>, t: Throwable) {
        view.showError("领取失败")
    }
}
