/*
 * A named category and its movies; CategoryAdapter treats null movies as empty.
 */
package com.alvabex.base.api.models.responses

data class Categories(val name: String?, val movies: List<MovieResponse>?)
