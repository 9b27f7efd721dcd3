package com.alvabex.mainapp.activity.player

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.PlayerViewModel

/**
 * Lazy factory that resolves PlayerViewModel through Koin for the given owner; both
 * optional arguments default to null.
 */
class ViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<PlayerViewModel> {
    override fun invoke(): PlayerViewModel {
        return owner.getViewModel(PlayerViewModel::class, qualifier, parameters)
    }
}
