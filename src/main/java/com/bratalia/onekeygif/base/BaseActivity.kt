/*
 * Gives subclasses a fixed startup order: onCreate sets the layout from getLayoutId, then runs
 * initView and only after it initData, so data setup can rely on views.
 */
package com.bratalia.onekeygif.base

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 基类Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initData()
    protected abstract fun initView()

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any font scale other than 1.0, such as 1.3, is reset to 1.0, so text sizes ignore the
        // system font setting.
        if (resources != null && resources.configuration.fontScale != 1.0f) {
            val configuration = baseContext.resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }
}
