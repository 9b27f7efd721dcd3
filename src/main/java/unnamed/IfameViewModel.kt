package unnamed

/** The iframe player shares the video player's view model. */
typealias IfameViewModel = PlayerViewModel
