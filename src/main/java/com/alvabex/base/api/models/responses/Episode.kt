/*
 * One episode in SeasonResponse, with a nullable id and name.
 */
package com.alvabex.base.api.models.responses

data class Episode(val id: Int?, val name: String?)
