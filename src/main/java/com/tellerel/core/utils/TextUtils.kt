package com.tellerel.core.utils

import com.tellerel.core.ext.replaceAllOccurrences

/**
 * Server tip texts mark line breaks as a literal \n or <br>; both become real line breaks.
 */
fun String?.normalizeText(): String =
    replaceAllOccurrences("\\n", "\n").replaceAllOccurrences("<br>", "\n")
