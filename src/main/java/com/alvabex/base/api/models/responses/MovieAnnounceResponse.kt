/*
 * Announcement text; AnnounceObserver hides its row when message is null or empty.
 */
package com.alvabex.base.api.models.responses

data class MovieAnnounceResponse(val message: String?)
