/*
 * Registers the movie API and repository as lazily created Koin singletons.
 */
package unnamed

import org.koin.dsl.module

object MovieModule {
    val movieModule = module {
        single(createdAtStart = false, definition = MovieApiFactory)
        single(createdAtStart = false, definition = MovieRepositoryFactory)
    }
}
