package com.alvabex.mainapp.activity.ifameplayer

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.IfameViewModel

/**
 * Lazy factory that resolves IfameViewModel through Koin for the given owner; both
 * optional arguments default to null.
 */
class ViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<IfameViewModel> {
    override fun invoke(): IfameViewModel {
        return owner.getViewModel(IfameViewModel::class, qualifier, parameters)
    }
}
