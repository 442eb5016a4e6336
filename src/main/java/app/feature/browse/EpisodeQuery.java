/*
 * Paging input for an episode list, carrying a series id. The class keeps its own page, pageSize
 * and keyword fields and also passes them to the superclass constructor. Its overridden getters
 * and setters read and write only these local copies.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;

public final class EpisodeQuery extends PageModelInput {
    public int page = 0;
    public int pageSize = 21;
    public String keyword = null;
    public long seriesId = 0L;

    public EpisodeQuery(
        int page,
        int pageSize,
        String keyword,
        long seriesId) {
        // The superclass receives the same three values, but the overridden accessors below never
        // consult it.
        super(page, pageSize, keyword);
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.seriesId = seriesId;
    }

    public EpisodeQuery() {
        // The default query has page 0, page size 21, no keyword and series id 0.
        this(0, 21, null, 0L);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void setPage (int page) {
        this.page = page;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final long getSeriesId() {
        return seriesId;
    }

    public final void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

}
