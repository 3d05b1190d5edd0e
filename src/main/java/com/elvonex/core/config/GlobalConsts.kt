/*
 * Builds the server URLs used by the RxHttp calls, each from the current base URL and a ct/ac
 * pair. Because the base URL is read each time, a changed server.url reaches every URL built
 * afterwards.
 */
package com.elvonex.core.config

/**
 * The URLs of the calls that are not in the Retrofit service, in the same /?ct=..&ac=.. form.
 */
object GlobalConsts {
    /**
     * Example: url("user", "info") gives the base URL followed by /?ct=user&ac=info.
     */
    private fun url(ct: String, ac: String) = "${ServerConfig.baseUrl()}/?ct=$ct&ac=$ac"

    fun gameListUrl() = url("app", "game_list")
    fun verifyCodeUrl() = url("app", "verify_code")
    fun gameDetailUrl() = url("app", "hot_top_detail")
    fun pinglunListUrl() = url("app", "pinglun_list")
    fun subPinglunUrl() = url("app", "sub_pinglun")
    fun pinglunStatusUrl() = url("app", "pinglun_status")
    fun publishCommentUrl() = url("app", "pinglun_add")
    fun tradeConfigUrl() = url("app", "trade_config")
    fun favoriteAddUrl() = url("app", "shoucang_add")
    fun favoriteDelUrl() = url("app", "shoucang_del")
    fun userInfoUrl() = url("user", "info")
    fun topicsUrl() = url("app2021", "game_tabs")
    fun groupInfoUrl() = url("app2021", "qun_info")
    /**
     * The gm group holds the back-end calls for binding, roles, goods, VIP codes, recharge and
     * opening roles.
     */
    fun bindGameUrl() = url("gm", "bind_game")
    fun deleteRoleUrl() = url("gm", "del_role")
    fun gameTopDetailUrl() = url("gm", "top_detail")
    fun gameGoodsUrl() = url("gm", "role_list")
    fun articlesUrl() = url("gm", "goods_search")
    fun deleteGmVipUrl() = url("gm", "gm_vip_code")
    fun buyGoodsUrl() = url("gm", "send_goods")
    fun rechargeUrl() = url("gm", "recharge")
    fun roleInfoUrl() = url("gm", "open_role")
}
