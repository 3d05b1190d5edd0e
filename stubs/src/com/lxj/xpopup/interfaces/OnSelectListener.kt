// Stand-in for XPopup: reports the row picked in a list popup.
package com.lxj.xpopup.interfaces

/** Called with the index and text of the tapped row. */
fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
