/*
 * Retrofit callback that reports a paged game list, or an error message, to a GiftCodeView.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Game
import com.elvonex.core.view.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameListCallback(private val view: GiftCodeView):Callback<Codes<Game>> {
    override fun onResponse(
        call: Call<Codes<Game>>,
        response: Response<Codes<Game>>
    ) {
        // A missing body reports a fixed error message, and the let block below is then skipped.
        if (response.body() == null){
            view.onError("查询失败")
        }
        response.body()?.let {
            // Any code other than 1 counts as a failure and passes the server's message on.
            if (it.code != 1){
                view.onError(it.message)
            }else{
                view.onGameList(it.data,it.p,it.max_p)
            }
        }
    }

    override fun onFailure(call: Call<Codes<Game>>, t: Throwable) {
        view.onError("查询失败")
    }
}
