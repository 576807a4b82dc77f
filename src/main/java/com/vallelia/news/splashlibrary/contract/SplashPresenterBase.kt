package com.vallelia.news.splashlibrary.contract

/**
 * Base of the splash presenters.
 */
abstract class SplashPresenterBase
