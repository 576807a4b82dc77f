/*
 * Mutable holder for one video's id, path, names, size, MIME type and duration.
 */
package com.bratalia.onekeygif.bean

class VideoInfo {
    var id = 0
    var path: String? = null
    var name: String? = null
    var size: Long? = null
    var displayName: String? = null
    var mimeType: String? = null
    var duration = 0

}
