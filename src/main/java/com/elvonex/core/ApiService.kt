/*
 * Declares the Retrofit calls to the game server. Each call takes its request path through @Url,
 * which Retrofit resolves against the builder's base URL, and adds its @Query values after that
 * path's own parameters. Each call returns a Call for the caller to enqueue or execute, with the
 * reply parsed into a Code, Codes, CodeSort or GameBottomDetail.
 */
package com.elvonex.core

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.CodeSort
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Deal
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.Server
import com.elvonex.core.beans.Sort
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * GameApi's Retrofit calls; each takes its /?ct=..&ac=.. path as the URL.
 */
interface ApiService {
    @GET
    fun gameInfo1(
        @Url url: String, @Query("token") token: String,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Code<GameDetail>>

    /**
     * gameInfo2 and gameInfo3 take the same query set and differ only in the reply: a list of
     * Server openings or a list of Deal offers.
     */
    @GET
    fun gameInfo2(
        @Url url: String, @Query("token") token: String, @Query("id") id: Int,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Codes<Server>>

    @GET
    fun gameInfo3(
        @Url url: String, @Query("token") token: String, @Query("id") id: Int,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Codes<Deal>>

    @GET
    fun categories(
        @Url url: String, @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Codes<Sort>>

    /**
     * The caller makes t and sign; this call only passes them on as query parameters.
     */
    @GET
    fun giftCode(
        @Url url: String, @Query("uid") uid: String, @Query("id") id: String, @Query("t") t: String,
        @Query("sign") sign: String, @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Code<String>>

    @GET
    fun gameList(
        @Url url: String, @Query("uid") uid: String, @Query("token") token: String,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Code<Game>>

    /**
     * Both paged lists take page; ranking adds m and type and replies with Codes, while
     * categoryGames keeps its paging in CodeSort.
     */
    @GET
    fun ranking(
        @Url url: String, @Query("m") m: Int, @Query("type") type: Int, @Query("page") page: Int,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<Codes<Game>>

    @GET
    fun categoryGames(
        @Url url: String, @Query("type") type: Int, @Query("page") page: Int,
        @Query("member_id") memberId: String, @Query("device_id") deviceId: String
    ): Call<CodeSort<Game>>

    /**
     * The only reply that is not a wrapper: GameBottomDetail holds code and message itself.
     */
    @GET
    fun gameInfoContent(
        @Url url: String, @Query("token") token: String, @Query("member_id") memberId: String
    ): Call<GameBottomDetail>
}
