package unnamed

import org.koin.core.scope.Scope

/** The scope a Koin definition is resolved in. */
typealias ScopeResolver = Scope
