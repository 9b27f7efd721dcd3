package com.alvabex.base.api.models.responses

/** One movie or series as the lists show it. */
data class MovieResponse(
    val id: Int?,
    val title: String?,
    val slug: String?,
    val thumbnail: String?
)
