/*
 * Keeps favourites in a one-table SQLite database, with one row per match id holding a tip. The
 * helper creates the table on first use. open() must run before any query or write, because db
 * stays null until then; close() ends the connection.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's favourite matches (My matches): each match id with the tip it had when added.
 */
public class FavoritesDatabase {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "favorites";

    private final Helper helper;
    private SQLiteDatabase db;

    public FavoritesDatabase(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /** The tip stored with the match, or null when it is not a favourite. */
    public String getFavorite(String id) {
        // The cursor is closed on return. Only the first row is read, and the primary key allows
        // no more than one.
        try (Cursor cursor = db.query(TABLE, new String[]{"tip"}, "id = ?", new String[]{id}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void addFavorite(String id, String tip) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("tip", tip);
        // Adding an id that is already stored replaces its row, so the tip is updated rather than
        // duplicated.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String id) {
        // Removing an id that is not stored deletes nothing.
        db.delete(TABLE, "id = ?", new String[]{id});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, and the replace in addFavorite relies on that uniqueness.
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, tip TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
