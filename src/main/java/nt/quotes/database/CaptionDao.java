/*
 * Room generates this access to the caption table. The category screens and the favorites list
 * read from it, and favorite changes are written back through updateCaption, which matches rows by
 * the primary key.
 */
package nt.quotes.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface CaptionDao {
    /**
     * ORDER BY uses SQLite's default binary collation, so upper-case names sort before lower-case
     * ones.
     */
    @Query("SELECT DISTINCT category FROM caption WHERE motivation = :motivation ORDER BY category")
    List<String> getCategories(boolean motivation);

    @Query("SELECT * FROM caption WHERE category = :category")
    List<CaptionRoom> getCaptionsByCategory(String category);

    @Query("SELECT * FROM caption WHERE favorite = 1")
    List<CaptionRoom> getCaptionsFavorite();

    @RawQuery
    List<CaptionRoom> getListByDetectPhoto(SupportSQLiteQuery query);

    @Update
    void updateCaption(CaptionRoom caption);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCaptions(List<CaptionRoom> captions);
}
