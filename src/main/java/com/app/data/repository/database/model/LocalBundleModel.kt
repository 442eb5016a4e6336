/*
 * Mutable row model for the bundles table; id sits outside the constructor and starts at 0, and
 * convertToBundle copies the columns into an AppBundleModel with its third argument null.
 */
package com.app.data.repository.database.model

import com.app.data.model.AppBundleModel

/**
 * A row of the bundles table: a server bundle (isM3u 0) or an M3U playlist (isM3u 1).
 */
class LocalBundleModel(
    var name: String?,
    var uri: String?,
    var apiKey: String?,
    var sha1: String?,
    var isM3u: Int,
    var versionCode: Int
) {
    var id: Long = 0

    /**
     * The no-argument form yields the same empty state that resetData leaves.
     */
    constructor() : this(null, null, null, null, 0, 0)

    /**
     * Empties the model so the same instance can describe the next bundle.
     */
    fun resetData() {
        id = 0
        name = null
        uri = null
        apiKey = null
        sha1 = null
        isM3u = 0
        versionCode = 0
    }

    fun convertToBundle(): AppBundleModel =
        AppBundleModel(id, name, null, uri, apiKey, isM3u, versionCode, sha1)

    override fun toString(): String =
        "LocalBundleModel(id=$id, name=$name, uri=$uri, isM3u=$isM3u, versionCode=$versionCode)"
}
