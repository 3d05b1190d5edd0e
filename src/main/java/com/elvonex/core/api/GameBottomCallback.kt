/*
 * Passes the reply for game info content to a GiftCodeView. A null body or a network failure shows
 * 查询失败, a code other than 1 shows the server's message, and a code of 1 passes the body to
 * showDetail.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameBottomCallback(listener: GiftCodeView) : Callback<GameBottomDetail> {

    private val receiver = listener

    override fun onResponse(
        call: Call<GameBottomDetail>,
        response: Response<GameBottomDetail>
    ) {

        if (response.body() == null) {
            receiver.showError("查询失败")
        }
        response.body()?.let { result ->
            if (result.code != 1) {
                receiver.showError(result.message)
            } else {
                // The body itself is the detail, with no data field to unpack.
                receiver.showDetail(result)
            }
        }

    }

    /**
     * A network failure shows the same error as a null body.
     */
    override fun onFailure(call: Call<GameBottomDetail>, t: Throwable) {
        receiver.showError("查询失败")
    }
}
