/*
 * Passes the reply for the game list to a GiftCodeView. A null body or a network failure shows
 * 查询失败, and a code other than 1 shows the server's message. A code of 1 passes data to showDetail,
 * or calls showFailure when data is null.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Game
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameCallback(listener: GiftCodeView) : Callback<Code<Game>> {

    private val receiver = listener

    override fun onResponse(call: Call<Code<Game>>, response: Response<Code<Game>>) {

        if (response.body() == null) {
            receiver.showError("查询失败")
        }
        response.body()?.let { result ->
            if (result.code != 1) {
                receiver.showError(result.message)
            } else {
                // Missing data on a code-1 reply goes to showFailure, not showError.
                if (result.data == null) {
                    receiver.showFailure()
                }
                result.data?.let { receiver.showDetail(it) }
            }
        }

    }

    /**
     * A network failure shows the same error as a null body.
     */
    override fun onFailure(call: Call<Code<Game>>, t: Throwable) {
        receiver.showError("查询失败")
    }
}
