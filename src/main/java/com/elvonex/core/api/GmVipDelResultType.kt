/*
 * Parser that reads the GM VIP delete response into a DelResult.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.DelResult
import rxhttp.wrapper.parse.SimpleParser

class GmVipDelResultType:SimpleParser<DelResult>()
