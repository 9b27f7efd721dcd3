package com.alvabex.mainapp.activity.ifameplayer

import androidx.lifecycle.ViewModelStoreOwner
import unnamed.IfameViewModel
import unnamed.ParameterHolder
import unnamed.SuspendHelpers

/**
 * Lazy factory that resolves IfameViewModel through SuspendHelpers for the given owner; both
 * optional arguments default to null.
 */
class ViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val parameterHolder: ParameterHolder? = null,
    private val function: (() -> Any)? = null
) : Function0<IfameViewModel> {
    override fun invoke(): IfameViewModel {
        return SuspendHelpers.getViewModel(owner, IfameViewModel::class, parameterHolder,function)
    }
}
