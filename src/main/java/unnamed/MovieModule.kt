package unnamed

object MovieModule {
    /**
     * Both singletons are lazy (createdAtStart = false), so each is built on first request.
     */
    val movieModule = SuspendHelpers.module { reg ->
        reg.single(createdAtStart = false, definition = MovieApiFactory)
        reg.single(createdAtStart = false, definition = MovieRepositoryFactory)
    }
}
