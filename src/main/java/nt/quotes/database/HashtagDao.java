/*
 * Reads every hashtag row at once, with no filter or ordering.
 */
package nt.quotes.database;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HashtagDao {
    @Query("SELECT * FROM hashtag")
    List<HashtagRoom> getAllHashtag();
}
