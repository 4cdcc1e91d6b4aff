/*
 * One row of the caption table, identified by key. Only favorite can change after construction,
 * and CapDetailsActivity writes that change back through updateCaption.
 */
package nt.quotes.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One caption; motivation tells the Motivation list (true) from the Captions list (false).
 */
@Entity(tableName = "caption")
public class CaptionRoom {
    /**
     * The key is the row's identity: updateCaption finds the row by it, and insertCaptions
     * replaces an existing row that has the same key.
     */
    @PrimaryKey
    @NonNull
    private String key;
    private String content;
    private String author;
    private String category;
    private boolean favorite;
    private boolean motivation;

    /**
     * Room builds rows through this constructor, matching each parameter to the field of the same
     * name.
     */
    public CaptionRoom(@NonNull String key, String content, String author, String category, boolean favorite, boolean motivation) {
        this.key = key;
        this.content = content;
        this.author = author;
        this.category = category;
        this.favorite = favorite;
        this.motivation = motivation;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isMotivation() {
        return motivation;
    }
}
