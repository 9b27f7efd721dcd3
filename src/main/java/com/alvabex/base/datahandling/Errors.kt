package com.alvabex.base.datahandling

/** What went wrong with a call: the HTTP code (0 when no answer came) and a message. */
data class Errors(val code: Int, val message: String?)
