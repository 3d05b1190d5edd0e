package com.elvonex.core.listeners

import com.elvonex.core.beans.CodeSort
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.Sort

/**
 * What an API call reports to a screen; each screen overrides only what it shows. onSuccess(data)
 * also reaches an onResult(data) override, and onSuccess() an onFinish() override.
 */
interface GiftCodeView {
    fun showFailure() {}
    fun showList(data: ArrayList<*>?, p: Int, max_p: Int) {}
    fun showError(msg: String) {}
    fun showDetail(detail: Any) {}
    fun showCode(code: String) {}
    fun onError(msg: String) {}
    fun onGameList(data: ArrayList<Game>?, p: Int, max_p: Int) {}
    fun onGameSort(result: CodeSort<Game>, p: Int, max_p: Int) {}
    fun onSortList(data: ArrayList<Sort>?) {}
    fun onSuccess() = onFinish()
    fun onSuccess(data: Any) = onResult(data)
    fun onResult(data: Any) {}
    fun onFinish() {}
}
