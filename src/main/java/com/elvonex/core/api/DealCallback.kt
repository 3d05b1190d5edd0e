/*
 * Turns a Retrofit reply carrying a paged Codes<Deal> list into GiftCodeView calls. A code of 1
 * passes the list with its p and max_p to showList. A null body, any other code or a network
 * failure calls showFailure.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Deal
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealCallback(listener: GiftCodeView) : Callback<Codes<Deal>> {
    private val receiver = listener

    override fun onFailure(call: Call<Codes<Deal>>, t: Throwable) {
        receiver.showFailure()
    }

    override fun onResponse(
        call: Call<Codes<Deal>>,
        response: Response<Codes<Deal>>
    ) {
        // A null body reports failure here, and the let below then does nothing, so showFailure
        // runs once.
        if (response.body() == null) {
            receiver.showFailure()
        }
        response.body()?.let { result ->
            if (result.code != 1) {
                receiver.showFailure()
            } else {
                receiver.showList(result.data, result.p, result.max_p)
            }
        }
    }
}
