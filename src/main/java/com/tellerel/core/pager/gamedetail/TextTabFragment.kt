package com.tellerel.core.pager.gamedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvonex.core.base.fragment.BaseFragment
import com.elvonex.core.config.UserSession
import com.elvonex.core.listeners.GiftCodeView
import com.tellerel.core.R

/**
 * A detail tab that shows, as text, what one call loads for the game saved in the session.
 */
abstract class TextTabFragment : BaseFragment() {

    protected val gameId: String get() = UserSession.instance.gameId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_text_list, container, false)

    override fun onResume() {
        super.onResume()
        load()
    }

    protected abstract fun load()

    protected fun show(text: String) {
        view?.findViewById<TextView>(R.id.tvContent)?.text = text
    }

    /** A listener that shows a list a line an item, or the empty text for no items or a failure. */
    protected inline fun <reified T> listListener(empty: String, crossinline line: (T) -> String) = object : GiftCodeView {
        override fun showList(data: ArrayList<*>?, p: Int, max_p: Int) {
            val items = data.orEmpty().filterIsInstance<T>()
            show(if (items.isEmpty()) empty else items.joinToString("\n") { line(it) })
        }

        override fun showFailure() = show(empty)
    }
}
