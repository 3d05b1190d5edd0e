/*
 * Parser that reads the goods purchase response into a DelResult.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.DelResult
import rxhttp.wrapper.parse.SimpleParser

class GoodsBuyResultType:SimpleParser<DelResult>()
