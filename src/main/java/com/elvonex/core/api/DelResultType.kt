/*
 * Parser that turns a response body into a DelResult for RxHttp requests.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.DelResult
import rxhttp.wrapper.parse.SimpleParser

class DelResultType:SimpleParser<DelResult>()
