/*
 * Full detail of one movie or series, as returned by getDetail; every field is nullable, so
 * callers must handle any value being absent.
 */
package com.alvabex.base.api.models.responses

data class DetailResponse(
    val id: Int?,
    val title: String?,
    val thumbnail: String?,
    val categories: List<Category>?,
    val releaseYear: Double?,
    val description: String?,
    val director: String?,
    val actors: String?,
    val movieType: String?,
    val season: List<Season>?,
    val servers: List<Server>?
)
