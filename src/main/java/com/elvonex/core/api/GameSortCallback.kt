/*
 * Retrofit callback that passes a sorted game page, with its page number and page count, to a
 * GiftCodeView.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.CodeSort
import com.elvonex.core.beans.Game
import com.elvonex.core.view.GiftCodeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameSortCallback(private val view: GiftCodeView):Callback<CodeSort<Game>> {
    override fun onResponse(
        call: Call<CodeSort<Game>>,
        response: Response<CodeSort<Game>>
    ) {
        // A null body sends nothing to the view.
        response.body()?.let {
            if (it.code != 1){
                view.onError(it.message)
            }else{
                // The whole CodeSort object is passed, not only its data.
                view.onGameSort(it,it.p,it.max_p)
            }
        }
    }

    override fun onFailure(call: Call<CodeSort<Game>>, t: Throwable) {
        view.onError("查询失败")
    }
}
