package nt.quotes.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One hashtag group; content holds its tags as one string such as "#sunset#beach".
 */
@Entity(tableName = "hashtag")
public class HashtagRoom {
    @PrimaryKey
    @NonNull
    private String category;
    private String content;

    public HashtagRoom(@NonNull String category, String content) {
        this.category = category;
        this.content = content;
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }
}
