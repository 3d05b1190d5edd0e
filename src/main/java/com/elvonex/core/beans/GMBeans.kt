package com.elvonex.core.beans

import com.google.gson.annotations.SerializedName

// Game list item parsed from JSON
data class GMBeans(
    @SerializedName("biaoqian") val biaoqian: ArrayList<String>? = null, // Tags/labels
    @SerializedName("biaoqian2") val biaoqian2: ArrayList<Biaoqian2>? = null,
    @SerializedName("fenlei") val fenlei: String = "", // Category
    @SerializedName("icon") val icon: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("is_bt") val isBt: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("number") val number: String = "",
    @SerializedName("point") val point: String = "",
    @SerializedName("size") val size: String = "",
    @SerializedName("summary") val summary: String = "",
    @SerializedName("system_type") val systemType: String? = "",
    @SerializedName("t") val t: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("video_img") val videoImg: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("zhekou") val zhekou: String = "", // Discount
)
