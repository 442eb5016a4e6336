/*
 * Row model for one stored playlist entry, with converters to the app's group and video models.
 * The single link built by convertToMovie has an empty download part, so LinkModel reports
 * isLinkDownloadOk as false, and the link needs decrypting only if the uri lacks "://".
 */
package com.app.data.repository.database.model

import com.app.data.model.AppGroupModel
import com.app.data.model.AppVideoModel
import com.app.data.model.LinkModel

/**
 * A row of the m3u_movies table: one playlist entry of the bundle bundleId.
 */
class LocalM3uModel(
    var name: String?,
    var img: String?,
    var uri: String?,
    var group: String?,
    var duration: Int,
    var bundleId: Long,
    var createdDate: String?
) {
    /**
     * Not a constructor parameter; it starts at 0 and becomes the video's id.
     */
    var id: Long = 0

    /**
     * The entry's group, or null when it has no group title.
     */
    fun convertToGroup(): AppGroupModel? =
        if (group.isNullOrEmpty()) null else AppGroupModel(group)

    /**
     * The entry as a video with its uri as the single link ("la"), flagged like an episode so it
     * plays without a language choice.
     */
    fun convertToMovie(): AppVideoModel =
        AppVideoModel(id, name, img, createdDate, arrayListOf(LinkModel("la", uri, "")), null, group,
            duration.toLong(), true, false)
}
