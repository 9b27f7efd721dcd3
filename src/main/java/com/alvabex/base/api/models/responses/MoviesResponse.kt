package com.alvabex.base.api.models.responses

/** One page of a movie list, with the last page there is. */
data class MoviesResponse(val items: List<MovieResponse>?, val page: Int?, val lastPage: Int?)
