/*
 * Turns a paged Codes<Server> reply into GiftCodeView calls. A code of 1 passes data, p and max_p
 * to showList. A null body, any other code or a network failure calls showFailure, with no
 * message.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Server
import com.elvonex.core.listeners.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerCallback(listener: GiftCodeView) : Callback<Codes<Server>> {

    private val receiver = listener

    override fun onResponse(call: Call<Codes<Server>>, response: Response<Codes<Server>>) {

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

    override fun onFailure(call: Call<Codes<Server>>, t: Throwable) {
        receiver.showFailure()
    }
}
