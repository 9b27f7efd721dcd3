package com.alvabex.base.api.models.responses

/** One ad placement the server hands out: code FAN01 to FAN10 names the slot. */
data class FanData(val code: String?, val placementId: String?, val visible: Boolean?)
