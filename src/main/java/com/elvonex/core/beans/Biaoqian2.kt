/*
 * Pairs a name with a t string, each filled by Gson from the matching JSON key.
 */
package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

data class Biaoqian2(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("t")
    val t: String = ""
)
