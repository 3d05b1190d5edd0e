/*
 * Retrofit callback that hands the sort list to a GiftCodeView on code 1, and the server's message
 * on any other code.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Sort
import com.elvonex.core.view.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SortListCallback(private val view: GiftCodeView):Callback<Codes<Sort>> {
    override fun onResponse(
        call: Call<Codes<Sort>>,
        response: Response<Codes<Sort>>
    ) {
        // A null body reaches neither onSortList nor onError.
        response.body()?.let {
            if (it.code != 1){
                view.onError(it.message)
            }else{
                view.onSortList(it.data)
            }
        }
    }

    override fun onFailure(call: Call<Codes<Sort>>, t: Throwable) {
        view.onError("查询失败")
    }

}
