/*
 * Starts the game-screen network requests and routes each reply back to the caller. Retrofit calls
 * from MessageUtil.apiService() are enqueued with a callback class that turns the body into
 * GiftCodeView calls. The other methods launch a coroutine that either builds an RxHttp request
 * inline or hands off to a package-level fetcher or task function, then pass its result to a
 * lambda. Session values such as uid, token, member id and device id are read from UserSession on
 * each call. Signed requests pair a timestamp with a hash computed over it.
 */
package com.elvonex.core.api

import android.app.Activity
import com.elvonex.atools.utils.time.TimeUtils
import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.BindGameBean
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.DelResult
import com.elvonex.core.beans.GameGoodsModel
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.beans.TradeConfig
import com.elvonex.core.base.UserSession
import com.elvonex.core.base.GlobalConsts
import com.elvonex.core.listeners.GiftCodeView
import com.elvonex.core.interfaces.GameListApi
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * Holds no state of its own, so a session change in UserSession applies to the next request made.
 */
object GameApi : GameListApi {

    /**
     * Takes no game id: only the session token, member id and device id are sent.
     * GameDetailCallback shows 查询失败 on a network failure.
     */
    override fun loadGameInfo1(listener: GiftCodeView) {
        MessageUtil.apiService()
            .gameInfo1("/?ct=app&ac=game_info1", UserSession.token(), UserSession.memberId(),UserSession.deviceId())
            .enqueue(
                GameDetailCallback(
                    listener
                )
            )
    }

    /**
     * Replies go to DealCallback, so the view gets either showList with paging values or
     * showFailure.
     */
    override fun loadGameInfo3(gameId: Int, listener: GiftCodeView) {
        MessageUtil.apiService()
            .gameInfo3(
                "/?ct=app&ac=game_info3",
                UserSession.token(),
                gameId,
                UserSession.memberId(),
                UserSession.deviceId()
            )
            .enqueue(
                DealCallback(
                    listener
                )
            )
    }

    /**
     * fetch categories
     */
    override fun loadCategories(listener: GiftCodeView) {
        // Sends no token, only member and device id, and SortListCallback handles the reply.
        MessageUtil.apiService().categories("/?ct=app&ac=fenlei", UserSession.memberId(),UserSession.deviceId())
            .enqueue(SortListCallback(listener))
    }

    /**
     * Same parameters as loadGameInfo3, but the reply is read as a Server list by ServerCallback.
     */
    override fun loadGameInfo2(gameId: Int, listener: GiftCodeView) {
        MessageUtil.apiService()
            .gameInfo2(
                "/?ct=app&ac=game_info2",
                UserSession.token(),
                gameId,
                UserSession.memberId(),
                UserSession.deviceId()
            )
            .enqueue(
                ServerCallback(
                    listener
                )
            )
    }

    override fun loadGiftCode(id: String, listener: GiftCodeView) {
        val timestamp = TimeUtils.currentTime()
        // The sign is an MD5 of uid, timestamp and the fixed salt joined in that order, and the
        // same timestamp value is sent alongside it.
        val sign = MessageUtil.md5(UserSession.uid() +timestamp+"YOUR_SIGN_SALT")
        MessageUtil.apiService().giftCode(
            "/?ct=app&ac=get_lb",
            UserSession.uid(),
            id,
            timestamp,
            sign,
            UserSession.memberId(),
            UserSession.deviceId()
        )
            .enqueue(GiftCodeCallback(listener))
    }

    override fun loadGameList(listener: GiftCodeView) {
        // The path comes from GlobalConsts rather than a literal, and this request also sends uid
        // and token.
        val action = GlobalConsts.gameListUrl()
        MessageUtil.apiService()
            .gameList(
                action,
                UserSession.uid(),
                UserSession.token(),
                UserSession.memberId(),
                UserSession.deviceId()
            )
            .enqueue(
                GameCallback(
                    listener
                )
            )
    }

    override fun loadRanking(m:Int,type: Int, page: Int,listener: GiftCodeView){
        // m, type and page are passed in that order, and GameListCallback handles the reply.
        MessageUtil.apiService().ranking("/?ct=app&ac=paihang",m,type,page,UserSession.memberId(),UserSession.deviceId())
            .enqueue(
                GameListCallback(
                    listener
                )
            )
    }

    override fun loadCategoryGames(type: Int, page: Int,listener: GiftCodeView) {
        // Paged by type and page like loadRanking, but GameSortCallback handles the reply.
        MessageUtil.apiService().categoryGames("/?ct=app&ac=fenlei_game",type,page,UserSession.memberId(),UserSession.deviceId())
            .enqueue(
                GameSortCallback(
                    listener
                )
            )
    }

    fun deleteRole(shouyou_id: String, listener: (DelResult) -> Unit) {
        // A new RxLifeScope is created for each call.
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.deleteRoleUrl())
                .add("uid", UserSession.uid())
                .add("shouyou_id", shouyou_id)
                .add("t", MessageUtil.timestamp())
                .add("sign", MessageUtil.httpSign(UserSession.uid()))
                .toClass<DelResult>()
                .awaitResult {
                    // Called only from the success block with the parsed DelResult.
                    listener(it)
                }
        }
    }

    fun verifyCode(id: String, listener: (Boolean) -> Unit) {
        // The timestamp is captured once because it goes both into "t" and into the signed string
        // uid + timestamp.
        val timestamp = MessageUtil.timestamp()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.verifyCodeUrl())
                .add("uid", UserSession.uid())
                .add("id", id)
                .add("member_id", UserSession.memberId())
                .add("t", timestamp)
                .add("sign", MessageUtil.httpSign(UserSession.uid() + timestamp))
                .toClass<Code<String>>()
                .awaitResult {
                    // The server message is shown for every parsed reply, before the code is
                    // checked.
                    MessageUtil.showToast(it.message)
                    if (it.code == 1) {
                        listener(true)
                    }else{
                        listener(false)
                    }
                }.onFailure {
                    // A failed request reports false without showing a toast.
                    listener(false)
                }
        }

    }

    fun loadGameInfoContent(listener: GiftCodeView) {
        // Uses the app2021 path, sends no device id, and GameBottomCallback handles the reply.
        MessageUtil.apiService().gameInfoContent(
            "/?ct=app2021&ac=gameinfo_content", UserSession.token(),UserSession.memberId()
        ).enqueue(GameBottomCallback(listener))
    }

    /**
     * 获取游戏绑定
     */
    fun loadBindGames(type: Int, listener: (MutableList<BindGameBean>) -> Unit) {
        val scope = RxLifeScope()
        // A null list from bindGameTask becomes an empty ArrayList, so the listener never gets
        // null.
        scope.launch { bindGameTask(type) { listener(it ?: ArrayList()) } }
    }

    /**
     * 评论列表
     */
    fun loadComments(id: String, pid: String = "0", listener: (ArrayList<Pinglun>?) -> Unit) {
        // pid defaults to "0".
        RxLifeScope().launch { PinglunFetcher.fetch(id, pid, listener) }
    }

    /**
     * 顶部游戏信息
     */
    fun loadTopDetail(id: String?, listener: GameTopDetail.() -> Unit) {

        // A null id is sent as an empty string.
        RxLifeScope().launch { GameTopDetailFetcher.fetch(id.orEmpty(), listener) }
    }

    fun loadHotTopDetail(id: String?, listener: (GameTopDetail?) -> Unit) {
        RxLifeScope().launch { GameDetailFetcher.fetch(id.orEmpty(), listener) }
    }

    /**
     * 加载交易列表
     */
    fun loadGoodsList(id: String?, listener: ArrayList<GameGoodsModel>.() -> Unit) {
        // The listener runs only when the fetched list is non-null; a null result calls nothing.
        RxLifeScope().launch { GameGoodsFetcher.fetch(id.orEmpty()) { it?.let(listener) } }
    }

    fun loadLatestComments(listener: (ArrayList<Pinglun>?) -> Unit) {
        RxLifeScope().launch { SubPinglunFetcher.fetch(listener) }
    }

    fun loadTradeConfig(listener: (TradeConfig?) -> Unit) {
        // No coroutine is launched here; TradeConfigLoader does the loading itself.
        TradeConfigLoader(listener).load()
    }

    fun checkPostStatus(id: String, listener: (Boolean) -> Unit) {
        // The timestamp is taken before the coroutine starts and is passed to getPingLun.
        val time = MessageUtil.timestamp()
        RxLifeScope().launch { getPingLun(id, time, listener) }
    }

    fun postComment(activity:Activity, id: String, images: ArrayList<String>?, video:String?,content: String,
                    point: String, pid: String? = "0", ppid: String? = "0",type:Int?, pinglun: Pinglun?,
                    listener: (Boolean) -> Unit) {
        // Captured at call time and handed to publishComment along with the other fields.
        val timestamp = MessageUtil.timestamp()
        RxLifeScope().launch {
            // Null pid and ppid become "0", null images an empty list, and null video an empty
            // string.
            publishComment(timestamp, id, content, video.orEmpty(), images ?: ArrayList(), point, pid ?: "0", ppid ?: "0", listener, type, activity)
        }
    }

    fun redeemVipCode(gm_vip_id: String, code: String, listener: DelResult.() -> Unit) {

        RxLifeScope().launch { deleteGmVip(gm_vip_id, code, listener) }
    }

    fun buyGoods(
        shouyou_id: String,
        role: String,
        region_id: String? = null,
        goods_id: String? = null,
        goods_num: String? = null,
        listener: DelResult.() -> Unit
    ) {
        // Optional fields left null are sent as empty strings.
        RxLifeScope().launch {
            // The qualified name calls the package-level buyGoods rather than this member of the
            // same name.
            com.elvonex.core.api.buyGoods(shouyou_id, role, region_id.orEmpty(), goods_id.orEmpty(), goods_num.orEmpty(), listener)
        }
    }

    fun rechargeRole(
        shouyou_id: String,
        role: String,
        region_id: String? = null,
        money: String? = null,
        listener: DelResult.() -> Unit
    ) {
        RxLifeScope().launch {
            com.elvonex.core.api.rechargeRole(shouyou_id, role, region_id.orEmpty(), money.orEmpty(), listener)
        }
    }

    fun fetchRoleInfo(shouyou_id: String, role: String, listener: (String) -> Unit) {
        // Passes role before shouyou_id, the reverse of this method's parameter order.
        RxLifeScope().launch { com.elvonex.core.api.fetchRoleInfo(role, shouyou_id, listener) }
    }

}
