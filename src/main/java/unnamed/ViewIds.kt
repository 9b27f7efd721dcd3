package unnamed

/** The code's name for the app's view ids. */
typealias ViewIds = com.alvabex.R.id
