package com.elvonex.core.api

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.TradeConfig
import rxhttp.wrapper.parse.SimpleParser

/**
 * Fixes Code<TradeConfig> as the supertype's generic argument. Unlike the other result types, it
 * is public.
 */
class TradeConfigResultType : SimpleParser<Code<TradeConfig>>() {


}
