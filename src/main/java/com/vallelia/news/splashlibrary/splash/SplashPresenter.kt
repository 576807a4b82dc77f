/*
 * Drives a splash ad screen. It fetches an ad configuration through the loader, parses it into a
 * BeanResponse, picks one entry and tells the SplashView which ad to show. Call attach before
 * loadSplashAd, because both the view and the loader it creates are dereferenced with !!; detach
 * cancels and drops the loader. A fresh status-200 response is saved through the loader and kept
 * in the response field, while other statuses clear it so showSplash falls back to the cached
 * copy. retryShow reuses that response and raises retryCount, which repeats an SDK or steps
 * through a configured SDK sequence, and finally switches to a self ad.
 */
package com.vallelia.news.splashlibrary.splash

import android.util.Log
import common.app.utils.AppUtils
import common.json.core.JsonParser
import com.dotools.umlibrary.UMPostUtils
import com.vallelia.news.splashlibrary.callback.AdResponseCallback
import com.vallelia.news.splashlibrary.contract.SplashAdLoader
import com.vallelia.news.splashlibrary.contract.SplashPresenterBase
import com.vallelia.news.splashlibrary.contract.SplashView
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.model.SplashAdLoaderImpl
import com.vallelia.news.splashlibrary.utils.SplashSettings

class SplashPresenter : SplashPresenterBase() {
    /**
     * Set by attach and read with !! on most paths, so any call before attach throws.
     */
    private var view: SplashView? = null
    /**
     * Created by attach only when absent, so a repeated attach keeps the same loader; detach
     * releases it and sets it back to null.
     */
    private var adLoader: SplashAdLoader? = null
    //多数据 Response
    private var response: BeanResponse? = null
    //加载失败重试次数
    private var retryCount: Int = 0

    /**
     * Cancels any pending request and frees the loader, then resets retryCount so that a later
     * load starts from the first try.
     */
    fun detach() {
        try {
            if (null != adLoader) {
                adLoader!!.cancelLoading()
                adLoader!!.release()
                adLoader = null
            }
            retryCount = 0
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the top stack frame is reported, as file, line and method joined into one
            // string under the key detachError.
            val stackElement = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] = "File=" + stackElement.fileName + "-Line=" + stackElement.lineNumber +
                    "-Method=" + stackElement.methodName
            UMPostUtils.onEventMap(view!!.context, "flash_failed", map)
        }

    }

    fun attach(viewBase: SplashView) {
        this.view = viewBase
        if (null == adLoader) {
            adLoader = SplashAdLoaderImpl()
        }
    }

    //获取广告请求
    fun loadSplashAd() {
        // Each new fetch restarts the retry counter, so the first show from this response advances
        // the stored ad index.
        retryCount = 0
        // The request carries the endpoint, the Umeng channel, the package name and the version
        // code; the result arrives through the callback object below.
        adLoader!!.fetchSplashAd(view!!.context, "https://screen.api.splash.example:421/SupportService/GetScreenSupports?time=", AppUtils.getUmengChannel(view!!.context), view!!.context.packageName, AppUtils.getVersionCode(view!!.context).toString(), object : AdResponseCallback {
            override fun onSuccess(responseJson: String) {
                if (null != view) {
                    if (responseJson != "") {
                        try {
                            UMPostUtils.onEvent(view!!.context, "flash_pullsucceed")
                            val parser = JsonParser()
                            response = parser.fromJson(responseJson, BeanResponse::class.java) as BeanResponse
                            // Runs before the status switch, so the first successful parse stores
                            // the version code whatever status comes back.
                            val anyAdSwitchOpen = checkDisplayQuota()
                            when (response!!.statusCode) {
                                200 -> {
                                    //获取广告成功
                                    adLoader!!.saveResponse(view!!.context, responseJson)
                                    processResponse(response!!)
                                }
                                // With status 4022044 and an unchanged version, only the message
                                // is shown; once the stored version is older than the installed
                                // one, the cached response is shown instead.
                                4022044 -> {
                                    if (anyAdSwitchOpen) {
                                        view!!.showMessage("AD SWITCH OFF")
                                    } else {
                                        response = null
                                        showSplash()
                                    }
                                }
                                else -> {
                                    val map = HashMap<String, String>()
                                    map["error"] = "Response: code:${response!!.statusCode} msg:${response!!.errorMsg}"
                                    UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                                    // The error response is dropped too, so showSplash reads the cache.
                                    response = null
                                    showSplash()
                                }
                            }
                        } catch (e: Exception) {
                            // Unlike the status branches, this path does not clear response, so
                            // showSplash reuses whatever the field already holds and reads the
                            // cache only when it is null.
                            val map = HashMap<String, String>()
                            map["error"] = e.message.toString()
                            UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                            Log.e("DOSPLASH", "JSONException:" + e.message)
                            showSplash()
                        }

                    } else {
                        val map = HashMap<String, String>()
                        map["error"] = " ResponseJson is NULL"
                        UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                        Log.e("DOSPLASH", "ResponseJson is NULL")
                        showSplash()
                    }
                } else {
                    view!!.showMessage("onSuccess View  Is NULL")
                }
            }

            // A transport failure is reported under the same event as a bad response and falls
            // back to showSplash in the same way.
            override fun onFail(errMsg: String) {
                if (null != view) {
                    val map = HashMap<String, String>()
                    map["error"] = errMsg
                    UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                    Log.e("DOSPLASH", errMsg)
                    showSplash()
                } else {
                    view!!.showMessage("onFail View  Is NULL")
                }

            }
        })
    }

    /**
     * Prefers the in-memory response and loads the cached one only when the field is null; either
     * is shown with fromCache true, which changes only the analytics event fired later.
     */
    private fun showSplash() {
        if (null == response) {
            if (null != view) {
                response = adLoader?.getCachedResponse(view!!.context)
            }
        }
        if (null != response) {
            showAdFromResponse(response!!, true)
        } else {
            view!!.showMessage("NoCache")
        }
    }

    //首次记录当前版本号，版本号升级后返回 false
    private fun checkDisplayQuota(): Boolean {
        var anyAdSwitchOpen = true
        val versionCode = SplashSettings.getStoredVersionCode(view!!.context)
        if (versionCode == -1) {
            SplashSettings.setStoredVersionCode(view!!.context, AppUtils.getVersionCode(view!!.context))
        } else {
            if (versionCode < AppUtils.getVersionCode(view!!.context)) {
                anyAdSwitchOpen = false
            }
        }
        return anyAdSwitchOpen
    }

    /**
     * Wraps the fresh-response path so that an exception during selection becomes a message on the
     * view instead of escaping the callback.
     */
    private fun processResponse(response: BeanResponse) {
        try {
            showAdFromResponse(response, false)
        } catch (exception: Exception) {
            exception.printStackTrace()
            view!!.showMessage(exception.message.toString())
        }
    }

    private fun showAdFromResponse(response: BeanResponse, fromCache: Boolean) {
        if (response.data.size > 0) {
            // A retry shows the entry that the first try chose again: the stored index already
            // points one past it.
            var adIndex = SplashSettings.getAdIndex(view!!.context) - if (retryCount > 0) 1 else 0
            // An index past the end wraps to 0; for example, a stored index of 3 with 3 entries
            // shows entry 0.
            if (adIndex > response.data.size - 1) {
                adIndex = 0
            }
            val bean = response.data[adIndex]
            if (bean.isAdIsOpen) {
                // The stored index moves forward only when the chosen entry is open, and only on the
                // first try, so successive splashes rotate through the entries. A closed entry stays
                // selected and blocks the next show as well.
                if (retryCount == 0) SplashSettings.setAdIndex(view!!.context, adIndex + 1)
                showSdkAd(response, adIndex, this.retryCount, fromCache)
            } else {
                view!!.showMessage("AD Switch Close")
            }
        } else {
            view!!.showMessage("Data Size IS 0")
        }
    }

    //请求分发失败和自营外采显示
    private fun showFallbackAd(response: BeanResponse, adIndex: Int) {
        // Missing mtImage or mtUrl keys throw NullPointerException through !!, which the catch in
        // showSdkAd, this method's only caller, turns into a message.
        val oldSelfDataMap = response.data[adIndex].oldSelfDataMap
        // The source tag is the first six characters of adVid, so a null or shorter adVid throws.
        val source = response.data[adIndex].adVid!!.substring(0, 6)
        val mtImage = oldSelfDataMap["mtImage"]!!
        val mtUrl = oldSelfDataMap["mtUrl"]!!
        val mtPackageName = oldSelfDataMap["mtPackageName"]
        // OPEN shows an ad that opens mtUrl; any other or missing mtType shows a download ad,
        // which also requires mtName, mtPackageName and mtIcon.
        when (oldSelfDataMap["mtType"]) {
            "OPEN" -> {
                view!!.showSelfOpenAd(mtUrl, adIndex, source)
            }
            else -> {
                val mtName = oldSelfDataMap["mtName"]!!
                val packageName = mtPackageName!!
                val mtIcon = oldSelfDataMap["mtIcon"]!!
                view!!.showSelfDownloadAd(mtUrl, mtName, packageName, mtIcon, adIndex, source)
            }
        }
        view!!.showSelfImage(mtImage, source)
    }

    /**
     * Called after a shown ad fails. The response field is kept, so the retry reuses the same data
     * and the index adjustment in showAdFromResponse selects the same entry.
     */
    fun retryShow() {
        this.retryCount++
        showSplash()
    }

    private fun showSdkAd(response: BeanResponse, adIndex: Int, retryCount: Int, fromCache: Boolean) {
        try {
            // The interval is stored before dispatch, for every ad type including the fallback and
            // self ads.
            this.applySplashInterval(response.data[adIndex].customDataMap)
            when (response.data[adIndex].adSupportType) {
                "FIRST_GDT", "TOUTIAO", "KS", "GDT", "BAIDU" -> {
                    if (fromCache) {
                        UMPostUtils.onEvent(view!!.context, "flash_cache_sdk")
                    } else {
                        UMPostUtils.onEvent(view!!.context, "flash_pullsucceedsdk")
                    }
                    // Single-SDK entries request the same SDK again while retryCount is at most
                    // data.size minus 1. For example, with 3 entries, tries 0 to 2 show the SDK
                    // and the third retry shows the fallback ad.
                    if (retryCount <= response.data.size - 1) {
                        view!!.showSdkAd(response.data[adIndex].adSupportType!!, 0, 0)//分发
                    } else {
                        showFallbackAd(response, adIndex)
                    }
                }
                "THREE_PARTY_SEQUENCE" -> {
                    val mtExtendMap = response.data[adIndex].extendDataMap
                    if (mtExtendMap != null) {
                        if (mtExtendMap.containsKey("sequence")) {
                            // The sequence element at retryCount names the SDK, so each retry
                            // moves to the next one. With two names, tries 0 and 1 use them and
                            // try 2 shows the self ad.
                            val sequence = mtExtendMap["sequence"] as ArrayList<String>
                            if (retryCount < sequence.size) {
                                if (fromCache) {
                                    UMPostUtils.onEvent(view!!.context, "flash_cache_sdk")
                                } else {
                                    UMPostUtils.onEvent(view!!.context, "flash_pullsucceedsdk")
                                }
                                // These values are cast to Double and truncated to Int, and an
                                // absent key means 0; a value of another type throws
                                // ClassCastException, which lands in the catch below.
                                val showMode = if (mtExtendMap.containsKey("showMode")) {
                                    mtExtendMap["showMode"] as Double
                                } else {
                                    0.0
                                }
                                val downloadMode = if (mtExtendMap.containsKey("downloadMode")) {
                                    mtExtendMap["downloadMode"] as Double
                                } else {
                                    0.0
                                }
                                view!!.showSdkAd(sequence[retryCount], showMode.toInt(), downloadMode.toInt())//分发
                            } else {
                                showSelfAd(response, adIndex)
                            }
                        } else {
                            // 配置错误
                            showSelfAd(response, adIndex)
                        }
                    } else {
                        // 配置错误: without extendDataMap the entry's self ad is oldSelfDataMap
                        showFallbackAd(response, adIndex)
                    }
                }
                else -> {
                    //无广告
                    showFallbackAd(response, adIndex)
                }
            }
        } catch (exception: Exception) {
            // Any exception in dispatch ends here as a message on the view, including null
            // assertions in the fallback maps and failed casts.
            exception.printStackTrace()
            view!!.showMessage(exception.message.toString())
        }

    }

    /**
     * Stores customDataMap's splashInterval truncated to Int, or -1 when the map is null or empty
     * or lacks the key; each write is skipped when view is null.
     */
    private fun applySplashInterval(pairs: HashMap<String, Any>?) {
        if (pairs == null || pairs.isEmpty()) {
            view?.run { SplashSettings.setSplashInterval(context, -1) }
        } else {
            if (pairs.containsKey("splashInterval")) {
                val splashInterval = pairs["splashInterval"] as Double
                view?.run { SplashSettings.setSplashInterval(view!!.context, splashInterval.toInt()) }
            } else {
                view?.run { SplashSettings.setSplashInterval(context, -1) }
            }
        }
    }

    private fun showSelfAd(response: BeanResponse, adIndex: Int) {
        // The self ad comes from the "self" map inside extendDataMap rather than from
        // oldSelfDataMap; its fields are asserted only in the branch that uses them, and mtImage
        // is asserted last.
        val selfDataMap = response.data[adIndex].extendDataMap["self"] as Map<String, String>
        val source = response.data[adIndex].adVid!!.substring(0, 6)
        val mtImage = selfDataMap["mtImage"]
        val mtUrl = selfDataMap["mtUrl"]
        val mtPackageName = selfDataMap["mtPackageName"]
        when (selfDataMap["mtType"]) {
            "OPEN" -> {
                view!!.showSelfOpenAd(mtUrl!!, adIndex, source)
            }
            else -> {
                view!!.showSelfDownloadAd(mtUrl!!, selfDataMap["mtName"]!!, mtPackageName!!, selfDataMap["mtIcon"]!!, adIndex, source)
            }
        }
        // The event fires before mtImage is asserted, so it is counted even when the image key is
        // missing and the next line throws.
        UMPostUtils.onEvent(view!!.context, "flash_ziying_show")
        view!!.showSelfImage(mtImage!!, source)
    }
}
