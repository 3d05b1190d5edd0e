package com.elvonex.core.beans

import org.litepal.crud.LitePalSupport

/**
 * The head of a game's pages: its header, favourite state, download fields and GM back-end texts.
 * Its own code and message are read when the reply is parsed into it directly.
 */
class GameTopDetail : LitePalSupport() {
    var code: Int = 0
    var message: String? = null
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var size: String = ""
    var type: String = ""
    var point: String = ""
    var summary: String = ""
    var zhekou: String = ""
    var paihang: String? = null
    var shoucang: String = "0"
    var shoucang_id: String = ""
    var system_type: String = ""
    var aurl: String = ""
    var android_package: String = ""
    var is_heng: String = ""
    var fenxiang: String = ""
    var small_coupon: String? = null
    var max_coupon: String? = null
    var lb_num: String = "0"
    var coupon_num: String = "0"
    var biaoqian: ArrayList<String> = ArrayList()
    var servers: Codes<Server>? = null
    var role_name: String = ""
    var role_yxsx: String = ""
    var role_yxkt: String? = null
    var kaitong_tip: String = ""
    var problem_tip: String = ""
    var region_arr: ArrayList<GameGoodsModel>? = null
    var money_detail_arr: ArrayList<GameGoodsModel>? = null
}
