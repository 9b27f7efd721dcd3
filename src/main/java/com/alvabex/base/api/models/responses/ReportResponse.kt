package com.alvabex.base.api.models.responses

data class ReportResponse(val success: Boolean?, val count: Int?)
