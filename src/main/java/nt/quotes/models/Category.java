package nt.quotes.models;

/**
 * One row of the category list: a category name, or a letter header when isHeader is set.
 */
public class Category {
    private String name;
    /**
     * CapListActivity always passes an empty string here.
     */
    private String url;
    /**
     * A header row holds its letter in name.
     */
    private boolean isHeader;

    public Category(String name, String url, boolean isHeader) {
        this.name = name;
        this.url = url;
        this.isHeader = isHeader;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
