// Stand-in for the maker's common utility library's AppUtils: the channel from the manifest and the version code.
package common.app.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {

    /** The manifest's UMENG_CHANNEL meta-data, empty when there is none. */
    fun getUmengChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
