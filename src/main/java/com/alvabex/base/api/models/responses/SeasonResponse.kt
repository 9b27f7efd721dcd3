package com.alvabex.base.api.models.responses

/** A season with its episodes, each episode having a detail of its own. */
data class SeasonResponse(val episodes: List<Episode>?)
