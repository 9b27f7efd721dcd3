package com.alvabex.base.api.models.responses

data class BannerResponse(val id: Int?, val movieId: Int?, val title: String?, val image: String?)
