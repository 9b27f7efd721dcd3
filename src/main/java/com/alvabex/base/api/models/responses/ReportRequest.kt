package com.alvabex.base.api.models.responses

/** The reported id travels as movieId, whatever it names. */
data class ReportRequest(val movieId: Int)
