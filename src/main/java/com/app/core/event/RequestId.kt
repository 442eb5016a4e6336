package com.app.core.event

/**
 * The id a request is made for (the splash's update check: the app's id on the update server).
 */
class RequestId(val id: String)
