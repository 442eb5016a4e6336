/*
 * Holds a bundle and a mutable list of its entries. items is null until it is assigned, so readers
 * must handle null.
 */
package app.model

import com.app.data.repository.database.model.LocalBundleModel
import com.app.data.repository.database.model.LocalM3uModel

/**
 * A bundle being added and, for an M3U bundle, its playlist entries.
 */
class M3uListHolder(val bundle: LocalBundleModel) {
    var items: ArrayList<LocalM3uModel>? = null
}
