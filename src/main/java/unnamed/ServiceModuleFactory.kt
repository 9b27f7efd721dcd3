package unnamed

/**
 * Factory passed to the module definition; it ignores the scope and parameters.
 */
object ServiceModuleFactory : Function2<ScopeResolver, ParametersHolder, ServiceModules> {

    override fun invoke(p1: ScopeResolver, p2: ParametersHolder): ServiceModules {
        return ServiceModules.create()
    }
}
