/*
 * A category entry in DetailResponse, with a nullable id and name.
 */
package com.alvabex.base.api.models.responses

data class Category(val id: Int?, val name: String?)
