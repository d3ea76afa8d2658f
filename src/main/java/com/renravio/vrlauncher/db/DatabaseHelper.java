/*
 * Process-wide SQLite helper for the download_new table in ncy_new.db at schema version 2.
 * getInstance hands out one shared helper, whose synchronized insert, update, delete and query
 * open one writable database lazily and report failure as -1 or a null cursor instead of throwing.
 * onUpgrade keeps version-1 rows by copying them into the new schema and drops the table on any
 * other version change.
 */
package com.renravio.vrlauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Created on the first getInstance call with the context given then; contexts from later calls
   * are ignored.
   */
  private static DatabaseHelper instance = null;

  public SQLiteDatabase database = null;

  private DatabaseHelper(Context context) {
    super(context, "ncy_new.db", null, 2);
  }

  public static DatabaseHelper getInstance(Context context) {
    // Checked twice so that concurrent first callers still create only one helper.
    if (instance == null) {
      synchronized (DatabaseHelper.class) {
        if (instance == null) {
          instance = new DatabaseHelper(context);
        }
      }
    }
    return instance;
  }

  /**
   * Keeps the first opened database; if opening fails, database stays null and the callers' catch
   * blocks turn the resulting NullPointerException into -1 or a null cursor.
   */
  private void openDatabase() {
    try {
      if (database == null) {
        database = getWritableDatabase();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
      database = null;
    } catch (SQLiteException e) {
      e.printStackTrace();
      database = null;
    }
  }

  public synchronized long insert(String table, ContentValues cv) {
    openDatabase();
    long insertId = -1;
    try {
      insertId = database.insert(table, null, cv);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return insertId;
  }

  public synchronized long update(String table, String where, ContentValues cv) {
    openDatabase();
    long result = -1;
    try {
      // where is used as literal SQL with no bound arguments, so callers must embed the values in
      // it.
      result = database.update(table, cv, where, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public synchronized long delete(String table, String where, String[] args) {
    openDatabase();
    long result = -1;
    try {
      result = database.delete(table, where, args);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public synchronized Cursor query(String table, String selection, String orderBy) {
    openDatabase();
    Cursor cs = null;
    try {
      cs = database.query(table, null, selection, null, null, null, orderBy);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The caller owns the returned cursor and must close it; null means the query failed.
    return cs;
  }

  /**
   * Rebuilds tableName under the current schema by renaming it aside, letting onCreate create the
   * new table, copying the listed columns over and dropping the old copy. Columns left out of
   * columns get their default (null). Any failure skips setTransactionSuccessful, so
   * endTransaction rolls every step back.
   */
  protected void migrateTable(SQLiteDatabase sqLiteDatabase, String tableName, String columns) {
    try {
      sqLiteDatabase.beginTransaction();
      String tempTableName = tableName + "_temp";
      sqLiteDatabase.execSQL(
          "ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
      // onCreate uses CREATE TABLE IF NOT EXISTS, which still creates the table here because the
      // old one was just renamed away.
      onCreate(sqLiteDatabase);

      sqLiteDatabase.execSQL(
          "INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " FROM "
          + tempTableName);
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tempTableName);
      sqLiteDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      sqLiteDatabase.endTransaction();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS download_new (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER,status INTEGER,current_bytes INTEGER,total_bytes INTEGER,apk_url TEXT,icon_url TEXT,title TEXT,score INTEGER,brief TEXT,apk_type TEXT,etag TEXT,pkg_name TEXT,compare_time INTEGER,download_cnt INTEGER,has_read INTEGER,launcher_icon_url TEXT,tag TEXT);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    if (1 == oldVersion) {
      // Marks the migration as done, so the drop below is skipped when newVersion is 2: going from
      // 1 to 2 migrates and keeps the rows, while any other mismatch, such as 2 to 3, drops them
      // all.
      oldVersion = 2;
      migrateTable(sqLiteDatabase, "download_new",
          "id,status,current_bytes,total_bytes,apk_url,icon_url,title,score,brief,apk_type,etag,pkg_name,compare_time,download_cnt,has_read,tag");
    }

    if (oldVersion != newVersion) {
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS download_new");
      onCreate(sqLiteDatabase);
    }
  }
}
