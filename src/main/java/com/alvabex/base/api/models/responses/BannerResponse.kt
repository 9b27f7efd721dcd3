/*
 * A banner's title and image URL; BannerAdapter loads the image with Picasso.
 */
package com.alvabex.base.api.models.responses

data class BannerResponse(val title: String?, val image: String?)
