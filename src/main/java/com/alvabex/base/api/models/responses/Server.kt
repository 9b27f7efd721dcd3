/*
 * One playback source in DetailResponse: id, URL, language and type, each nullable.
 */
package com.alvabex.base.api.models.responses

data class Server(val id: Long?, val url: String?, val language: String?, val type: String?)
