package nt.quotes.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * One database for the process. Queries may run on the main thread, as FavoriteActivity and
 * SuggestionActivity do; the shipped data (assets/data.sql) is run when the database is created.
 */
@Database(entities = {CaptionRoom.class, HashtagRoom.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATA_ASSET = "data.sql";
    private static AppDatabase instance;

    public abstract CaptionDao captionDao();

    public abstract HashtagDao hashtagDao();

    // Synchronized, so concurrent first calls still build only one database.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the database from holding the caller's activity.
            Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, AppDatabase.class, "quotes.db")
                    .allowMainThreadQueries()
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            loadData(appContext, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    /**
     * Runs each statement of the asset; statements end with ";" at the end of a line.
     */
    private static void loadData(Context context, SupportSQLiteDatabase db) {
        try (InputStream input = context.getAssets().open(DATA_ASSET);
             Scanner scanner = new Scanner(input, "UTF-8").useDelimiter(";\\s*\\n")) {
            while (scanner.hasNext()) {
                String sql = scanner.next().trim();
                // Blank pieces between statements are skipped.
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked, so building the database fails without the data.
            throw new IllegalStateException("Cannot read " + DATA_ASSET, e);
        }
    }
}
