package com.app.core.event

/**
 * Identifies what a request is for, e.g. the app id the update check sends.
 */
data class RequestId(val id: String)
