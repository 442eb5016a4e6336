/*
 * A mutable request: the list model reuses one instance and rewrites page and keyword before each
 * fetch, so a subclass's extra filter stays set across pages.
 */
package app.core.base.params;

/**
 * What a list asks for: a 0-based page of pageSize items, optionally only those matching keyword.
 * Subclasses add their own filter.
 */
public class PageModelInput {
    /**
     * 0-based, e.g. with pageSize 21, page 2 covers items 42 to 62.
     */
    private int page;
    private int pageSize;
    private String keyword;

    public PageModelInput(int page, int pageSize, String keyword) {
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
