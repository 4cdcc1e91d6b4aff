/*
 * Plain data holder for one gallery entry: a bucket, a single image, or a row that only carries a
 * margin flag. The constructor used decides isBucket. The id constructor makes a bucket, the
 * imageSize constructor makes an image, and the boolean constructor leaves every other field at
 * its default. All fields stay mutable through setters.
 */
package nt.quotes.models;

public class Gallery {

    private boolean isBucket;
    /**
     * Starts false whatever constructor is used; only setSelected changes it.
     */
    private boolean isSelected;
    private boolean isRowMargin;

    private String name;
    private String path;
    private int id;
    /**
     * No constructor sets this; it stays 0 until setImages is called.
     */
    private int images;

    private long imageSize;
    private String imageTaken;

    /**
     * Produces an entry with null name and path and isBucket false, so only the margin flag
     * distinguishes it.
     */
    public Gallery(boolean isMargin) {
        this.isRowMargin = isMargin;
    }
    /**
     * Both three-string constructors differ only in the fourth argument's type, which picks the
     * kind: an int id calls this one and yields a bucket, while a long size calls the next one and
     * yields an image.
     */
    public Gallery(String name, String path, String imageTaken, int id) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.isBucket = true;
    }

    /**
     * Leaves id at 0, since only the bucket constructor sets it.
     */
    public Gallery(String name, String path, String imageTaken, long imageSize) {
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.imageSize = imageSize;
        this.isBucket = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageTaken() {
        return imageTaken;
    }

    public void setImageTaken(String imageTaken) {
        this.imageTaken = imageTaken;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBucket() {
        return isBucket;
    }

    public void setBucket(boolean bucket) {
        isBucket = bucket;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public boolean isRowMargin() {
        return isRowMargin;
    }

    public void setRowMargin(boolean rowMargin) {
        isRowMargin = rowMargin;
    }
}
