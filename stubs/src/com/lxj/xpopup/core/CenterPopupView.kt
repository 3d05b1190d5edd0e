// Stand-in for XPopup: the base of popups shown in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context

/** A [BasePopupView] shown centred; subclasses give the layout and fill it in onCreate. */
open class CenterPopupView(context: Context) : BasePopupView(context)
