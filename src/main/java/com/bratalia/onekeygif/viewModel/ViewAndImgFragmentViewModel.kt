/*
 * Holds the video and photo lists as LiveData. Each getter returns the same MutableLiveData every
 * time, so a caller can both post a list into it and observe it.
 */
package com.bratalia.onekeygif.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratalia.onekeygif.bean.ImageInfo
import com.bratalia.onekeygif.bean.VideoInfo

/**
 * The videos and photos found in the media store.
 */
class ViewAndImgFragmentViewModel : ViewModel() {
    private val videoList = MutableLiveData<ArrayList<VideoInfo>>()
    private val imageList = MutableLiveData<ArrayList<ImageInfo>>()

    fun getVideoList(): MutableLiveData<ArrayList<VideoInfo>> {
        return videoList
    }

    fun getImageList(): MutableLiveData<ArrayList<ImageInfo>> {
        return imageList
    }
}
