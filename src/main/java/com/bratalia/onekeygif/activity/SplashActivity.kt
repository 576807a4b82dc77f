/*
 * Runs the launch splash: it logs how the app was opened, builds a splash ad and, on first run,
 * asks for agreement before starting the ad SDKs and requesting storage and phone permissions.
 * Each path (agreement already given, permissions already held, granted or denied) ends in showAd.
 * Every ad outcome then calls goToMain. The canGoToMain flag, set and cleared by onResume and
 * onPause, delays moving on until the screen is in the foreground. Declining the agreement goes to
 * UMPostUtils.onKillProcess without showing the ad.
 */
package com.bratalia.onekeygif.activity

import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.widget.FrameLayout
import com.dotools.privacy.AgreementDialog
import com.dotools.toutiaolibrary.TTManagerHolder
import com.dotools.umlibrary.UMPostUtils
import com.vallelia.news.splashlibrary.listener.SplashAdListener
import com.vallelia.news.splashlibrary.core.SplashAd
import com.vallelia.news.splashlibrary.core.SplashAdBuilder
import com.qq.e.comm.managers.GDTADManager
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.base.BaseActivity
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.ToolsConfig
import com.tools.permissions.library.DOPermissions

class SplashActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {

    private var adContainer: FrameLayout? = null
    /**
     * A two-step gate: the first goToMain call only arms it, and navigation happens on a call made
     * while it is already true.
     */
    private var canGoToMain = false
    private var splashAd: SplashAd? = null
    /**
     * Guards showAd so the ad is shown at most once, even if several paths reach it.
     */
    private var isAdShown = false
    /**
     * Set from the "isIcon" extra, defaulting to true. When false the splash only finishes and
     * does not open MainActivity.
     */
    private var isFromIcon = true

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        adContainer = findViewById<FrameLayout>(R.id.container)
    }

    private fun goToMain() {
        // Trace: onResume sets canGoToMain to true, so an ad callback while in the foreground
        // navigates at once. If the app was paused, onPause cleared the flag, the callback only
        // re-arms it, and the next onResume navigates.
        if (canGoToMain) {
            if (isFromIcon) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        } else {
            canGoToMain = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back key presses return false without reaching the superclass, so the superclass never
        // handles back on this screen.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    private fun showAd() {
        if (!isAdShown) {
            isAdShown = true
            splashAd?.show()
        }
    }

    override fun onPause() {
        super.onPause()
        canGoToMain = false
        UMPostUtils.onActivityPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val instance = DOPermissions.getInstance()
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (canGoToMain) {
            goToMain()
        }
        canGoToMain = true
        UMPostUtils.onActivityResume(this)
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showAd()
    }

    override fun initData() {
        isFromIcon = intent.getBooleanExtra("isIcon", true)

        val splashMap = HashMap<String, String>()
        if (isFromIcon){
            splashMap["splash"] = "isIcon"
        }else{
            splashMap["splash"] = "noIcon"
        }
        UMPostUtils.onEventMap(applicationContext, "flash_show_in_app", splashMap)

        val builder = SplashAdBuilder(this)
        builder.setContainer(adContainer)
        builder.setGdtPosId("GDT_POS_ID_PLACEHOLDER")
        builder.setAppId("TT_APP_ID_PLACEHOLDER")
        builder.setTtSlotId("TT_SLOT_ID_PLACEHOLDER")
        builder.setSkipEnabled(true)
        builder.setFullScreen(false)
        builder.setListener(object : SplashAdListener {
            override fun onSuccess() {
                goToMain()
            }

            override fun onDismiss() {
                goToMain()
            }

            override fun onClick() {
                goToMain()
            }

            override fun onSkip() {
                goToMain()
            }

        })
        // The ad is built before the agreement check so that showAd always has something to show.
        splashAd = builder.build()

        // A stored value of 0 means the agreement was never accepted.
        if (ToolsConfig.getFirstInapp(applicationContext) == 0) {
            val dialog = AgreementDialog(this@SplashActivity, getString(R.string.agreement))
            dialog.setCallback(object : AgreementDialog.AgreementCallback{
                override fun onAgree() {
                    // Records acceptance and starts both ad SDKs only after the user agrees.
                    ToolsConfig.setFirstInapp(applicationContext, 1)
                    TTManagerHolder.doInit(application, "TT_APP_ID_PLACEHOLDER", false)
                    GDTADManager.getInstance().initWith(application, "GDT_APP_ID_PLACEHOLDER")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val instance = DOPermissions.getInstance()
                        if (instance.hasPermission(this@SplashActivity, *AppConstants.storagePhonePermissions)) {
                            showAd()
                        } else {
                            // Request code 111. Both the granted and the denied callback lead to
                            // showAd, so the ad shows whatever the user chooses.
                            instance.requestPermission(this@SplashActivity, "请开启存储权限\n\n以便功能可以正常使用",
                                    111, *AppConstants.storagePhonePermissions)
                        }
                    } else {
                        showAd()
                    }
                }

                override fun onDisagree() {
                    // Declining never reaches showAd, so neither the ad nor the main screen
                    // follows.
                    UMPostUtils.onKillProcess(applicationContext)
                }
            })
            dialog.show()
        } else {
            showAd()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showAd()
    }

}
