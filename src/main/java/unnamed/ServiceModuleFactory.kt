/*
 * Koin definition that builds ServiceModules through create and ignores the scope and parameters
 * it is given.
 */
package unnamed

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceModuleFactory : Function2<Scope, DefinitionParameters, ServiceModules> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ServiceModules {
        return ServiceModules.create()
    }
}
