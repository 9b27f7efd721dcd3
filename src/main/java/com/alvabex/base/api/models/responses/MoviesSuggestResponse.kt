package com.alvabex.base.api.models.responses

/** The suggestions row is a page of movies like any other list. */
typealias MoviesSuggestResponse = MoviesResponse
