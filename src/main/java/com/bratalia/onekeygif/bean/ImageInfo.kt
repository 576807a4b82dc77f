/*
 * Mutable holder for an image's name and path plus whether it is selected.
 */
package com.bratalia.onekeygif.bean

class ImageInfo {
    var name: String? = null
    var path: String? = null
    var isSelect = false

}
