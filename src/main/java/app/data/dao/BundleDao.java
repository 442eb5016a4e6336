/*
 * Declares how bundle records are stored, read back, counted, removed by id and found by uri.
 */
package app.data.dao;

import com.app.data.repository.database.model.LocalBundleModel;

import java.util.List;

public interface BundleDao {

    long insert(LocalBundleModel bundle);

    List<LocalBundleModel> getAll();

    int getCount();

    int deleteById(long id);

    LocalBundleModel getByUri(String uri);
}
