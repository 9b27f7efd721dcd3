/*
 * A Koin definition that hands out the MovieApi held by the scope's ServiceModules rather than
 * building a new one.
 */
package unnamed

import com.alvabex.base.api.MovieApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MovieApiFactory : Function2<Scope, DefinitionParameters, MovieApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MovieApi {
        return scope.get<ServiceModules>().api
    }
}
