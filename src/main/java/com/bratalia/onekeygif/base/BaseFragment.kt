/*
 * Lazily creates one ViewModelProvider scoped to the fragment and reuses it, so repeated
 * getViewModel calls for one class return the same ViewModel instance.
 */
package com.bratalia.onekeygif.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 基类Fragment
 */
abstract class BaseFragment : Fragment() {

    private var viewModelProvider: ViewModelProvider? = null

    protected fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider!![modelClass]
    }
}
