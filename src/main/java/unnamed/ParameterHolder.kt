package unnamed

import org.koin.core.qualifier.Qualifier

/** What tells two definitions of one view model apart. */
typealias ParameterHolder = Qualifier
