package com.bratalia.onekeygif.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Paths of the saved GIFs, newest first.
 */
class MyGifFragmentViewModel : ViewModel() {
    val gifListData = MutableLiveData<ArrayList<String>>()
}
