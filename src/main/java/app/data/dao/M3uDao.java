/*
 * Declares storage for entries tied to a bundle id: adding one, reading pages of them, optionally
 * by group or by a text pattern, listing groups and deleting a bundle's entries.
 */
package app.data.dao;

import com.app.data.repository.database.model.LocalM3uModel;

import java.util.List;

public interface M3uDao {
    long insert(LocalM3uModel entry);

    List<LocalM3uModel> getPage(long bundleId, int start, int limit);

    List<LocalM3uModel> getPageByGroup(long bundleId, int start, int limit, String groupTitle);

    List<LocalM3uModel> searchPage(long bundleId, int start, int limit, String search);

    List<LocalM3uModel> getGroups(long bundleId);

    int deleteByBundleId(long bundleId);
}
