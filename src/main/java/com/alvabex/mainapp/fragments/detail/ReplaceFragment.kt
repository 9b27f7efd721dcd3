package com.alvabex.mainapp.fragments.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Replaces the content of mainView with fragment under fragmentTag, on the back stack as backStackTag. */
fun replaceFragment(
    fragmentTag: String,
    mainView: Int,
    fragmentManager: FragmentManager,
    backStackTag: String?,
    fragment: Fragment
) {
    // commit() is carried out later and throws if the activity has already saved its state; Back
    // undoes the replacement.
    fragmentManager.beginTransaction()
        .replace(mainView, fragment, fragmentTag)
        .addToBackStack(backStackTag)
        .commit()
}
