package unnamed

import org.koin.core.parameter.DefinitionParameters

/** The parameters handed to a Koin definition. */
typealias ParametersHolder = DefinitionParameters
