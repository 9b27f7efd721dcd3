package unnamed

import com.alvabex.base.api.MovieApi

object MovieApiFactory : Function2<ScopeResolver, ParametersHolder, MovieApi> {
    override fun invoke(p1: ScopeResolver, p2: ParametersHolder): MovieApi {
        return p1.get<ServiceModules>().api
    }
}
