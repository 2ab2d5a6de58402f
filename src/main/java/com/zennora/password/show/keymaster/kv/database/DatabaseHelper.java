/*
 * Keeps the saved pairs in one SQLite table whose autoincrement id is the handle for deletion.
 * insertPassword adds a row, getAllPasswords turns each row into a newline-joined string, and the
 * id on that string's first line is what deletePassword takes back.
 */
package com.zennora.password.show.keymaster.kv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Saved Wi-Fi passwords, one row each. Every member opens the database it needs, so the helper
 * can still be used after close().
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // onCreate runs only when the database file does not exist yet, so a change to the CREATE
        // statement never reaches an already installed database.
        super(context, "passwords.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE passwords (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertPassword(String name, String password) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", password);
        getWritableDatabase().insert("passwords", null, values);
    }

    /**
     * Each entry is "id\nname\npassword".
     */
    public ArrayList<String> getAllPasswords() {
        ArrayList<String> entries = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, password FROM passwords ORDER BY id", null);
        while (cursor.moveToNext()) {
            // getString on the INTEGER id gives its decimal text, so a row (3, Home, secret1)
            // becomes "3\nHome\nsecret1"; rows come out in insertion order.
            entries.add(cursor.getString(0) + "\n" + cursor.getString(1) + "\n" + cursor.getString(2));
        }
        cursor.close();
        return entries;
    }

    public void deletePassword(String id) {
        // The column's INTEGER affinity turns the text "3" into the number 3 before comparing, so
        // a string id matches; an id with no row deletes nothing.
        getWritableDatabase().delete("passwords", "id = ?", new String[]{id});
    }
}
