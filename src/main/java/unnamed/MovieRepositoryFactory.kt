package unnamed

object MovieRepositoryFactory : Function2<ScopeResolver, ParametersHolder, MovieRepository> {
    override fun invoke(p1: ScopeResolver, p2: ParametersHolder): MovieRepository {
        return MovieRepository(p1.get())
    }
}
