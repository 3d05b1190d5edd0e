package com.tellerel.core.pager.gamedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvonex.core.base.fragment.BaseFragment
import com.elvonex.core.config.UserSession
import com.tellerel.core.R

/**
 * A detail tab that shows, as text, what one call loads for the game saved in the session.
 */
abstract class TextTabFragment : BaseFragment() {

    protected val gameId: String get() = UserSession.instance.id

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
}
