// Stand-in for the UMeng share SDK: an image to share, given by its URL.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, url: String)
