package com.alvabex.base.api.models.responses

/** The lowest app version code that the server still serves. */
data class VersionResponse(val minVersionCode: Int?)
