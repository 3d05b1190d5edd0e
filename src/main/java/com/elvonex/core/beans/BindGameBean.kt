/*
 * Holds icon, id and name strings that Gson fills from same-named JSON keys; all default to empty.
 */
package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

data class BindGameBean(
    @SerializedName("icon")
    val icon: String="",
    @SerializedName("id")
    val id: String="",
    @SerializedName("name")
    val name: String=""
)
