package com.elvonex.core.api

import com.elvonex.core.beans.Code
import com.elvonex.core.beans.TradeConfig
import rxhttp.wrapper.parse.SimpleParser

/**
 * Fixes Code<TradeConfig> as the supertype's generic argument.
 */
class TradeConfigResultType : SimpleParser<Code<TradeConfig>>()
