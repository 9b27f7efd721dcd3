/*
 * A Koin definition that builds a new MovieRepository around the ServiceModules resolved from the
 * same scope.
 */
package unnamed

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MovieRepositoryFactory : Function2<Scope, DefinitionParameters, MovieRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MovieRepository {
        return MovieRepository(scope.get())
    }
}
