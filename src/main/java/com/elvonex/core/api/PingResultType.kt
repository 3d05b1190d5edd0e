/*
 * Parser for the comment-status response, a Code with nullable string data.
 */
package com.elvonex.core.api

import com.elvonex.core.beans.Code
import rxhttp.wrapper.parse.SimpleParser

class PingResultType:SimpleParser<Code<String?>>()
