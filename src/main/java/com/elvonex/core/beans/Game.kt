package com.elvonex.core.beans

import org.litepal.crud.LitePalSupport

/**
 * A game as the lists send it; stored locally once downloaded, found again by its aurl.
 */
class Game : LitePalSupport() {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var aurl: String = ""
    var packageName: String = ""
}
