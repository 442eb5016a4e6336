/*
 * Paging input for a video list, carrying a category id. The class keeps its own page, pageSize
 * and keyword fields and also passes them to the superclass constructor. Its overridden getters
 * and setters read and write only these local copies, never the superclass values.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;

public final class VideoQuery extends PageModelInput {
    public int page = 0;
    public int pageSize = 21;
    public String keyword = null;
    public long categoryId = 0L;

    public VideoQuery(
        int page,
        int pageSize,
        String keyword,
        long categoryId) {
        // The superclass gets the same three values, but the overridden accessors below do not
        // read them.
        super(page, pageSize, keyword);
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.categoryId = categoryId;
    }

    public VideoQuery() {
        // The default query has page 0, page size 21, no keyword and category id 0.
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

    public final long getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

}
