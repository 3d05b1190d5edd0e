/*
 * Passes the game detail reply to a GiftCodeView. A null body or a network failure shows 查询失败. A
 * code other than 1, or a code of 1 with null data, shows the server's message. Otherwise data
 * goes to showDetail.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameDetailCallback(listener: GiftCodeView) : Callback<Code<GameDetail>> {

    private val receiver = listener

    override fun onResponse(
        call: Call<Code<GameDetail>>,
        response: Response<Code<GameDetail>>
    ) {

        if (response.body() == null) {
            receiver.showError("查询失败")
        }
        response.body()?.let { result ->
            if (result.code != 1) {
                receiver.showError(result.message)
            } else {
                if (result.data == null) {
                    // Here a code-1 reply with no data reuses the server message as the error
                    // text.
                    receiver.showError(result.message)
                }
                result.data?.let { receiver.showDetail(it) }
            }
        }

    }

    /**
     * A network failure shows the same error as a null body.
     */
    override fun onFailure(call: Call<Code<GameDetail>>, t: Throwable) {
        receiver.showError("查询失败")
    }
}
