/*
 * Adds a bundle id and a uri to the paging fields held by PageModelInput, with plain getters and
 * setters for the two added fields.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;

public final class BundleQuery extends PageModelInput {
    public long bundleId = 0L;
    public String uri = null;

    public final long getBundleId() {
        return bundleId;
    }

    public final String getUri() {
        return uri;
    }

    public final void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public BundleQuery(
        long bundleId,
        String uri,
        int page,
        int pageSize,
        String keyword)
    {
        super(page, pageSize, keyword);
        this.bundleId = bundleId;
        this.uri = uri;
    }

    public BundleQuery() {
        // The default query has bundle id 0, a null uri, page 0, page size 21 and no keyword.
        this(0L, null, 0, 21, null);
    }

}
