/*
 * Maps DownloadInfo records to rows of the download_new table. Each DownloadDao wraps one
 * DownloadInfo, whose mId builds the id= where clause for the DbTask operations run by execute(),
 * while queryAll, getVideoList, getPackageList, trimOldRecords and queryCursor read or trim the
 * whole table. parseCursor turns rows back into DownloadInfo objects; the tag column holds mTags
 * as Gson JSON, and has_read is stored as 0 or 1.
 */
package com.renravio.vrlauncher.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends DbTask {

  private static final String TAG = DownloadDao.class.getSimpleName();
  /**
   * The record whose mId selects the rows for delete, query, update and markRead, and whose fields
   * insert writes.
   */
  private DownloadInfo info;

  public DownloadDao(DownloadInfo info) {
    this.info = info;
  }

  /**
   * Reads every remaining row into a new DownloadInfo and then closes the cursor; a null cursor,
   * which DatabaseHelper.query returns on failure, gives an empty list.
   */
  private List<DownloadInfo> parseCursor(Cursor c) {
    List<DownloadInfo> res = new ArrayList<>();
    if (c != null) {
      // Column indexes are looked up by name once, before the loop, so the column order of the
      // table does not matter.
      final int colId = c.getColumnIndex("id");
      final int colStatus = c.getColumnIndex("status");
      final int colCurrentBytes = c.getColumnIndex("current_bytes");
      final int colTotalBytes = c.getColumnIndex("total_bytes");
      final int colApkUrl = c.getColumnIndex("apk_url");
      final int colEtag = c.getColumnIndex("etag");
      final int colScore = c.getColumnIndex("score");
      final int colBrief = c.getColumnIndex("brief");
      final int colIconUrl = c.getColumnIndex("icon_url");
      final int colApkType = c.getColumnIndex("apk_type");
      final int colTitle = c.getColumnIndex("title");
      final int colPkgName = c.getColumnIndex("pkg_name");
      final int colCompareTime = c.getColumnIndex("compare_time");
      final int colDownloadCnt = c.getColumnIndex("download_cnt");
      final int colTag = c.getColumnIndex("tag");
      final int colHasRead = c.getColumnIndex("has_read");
      final int colLauncherIconUrl = c.getColumnIndex("launcher_icon_url");

      while (c.moveToNext()) {
        DownloadInfo info = new DownloadInfo();
        info.mId = c.getLong(colId);
        info.mStatus = c.getInt(colStatus);
        info.mCurrentBytes = c.getInt(colCurrentBytes);
        info.mTotalBytes = c.getInt(colTotalBytes);
        info.mApkUrl = c.getString(colApkUrl);
        info.mDownloadCnt = c.getInt(colDownloadCnt);

        // tag holds the JSON written by toContentValues; TagListTypeToken supplies the List<Tag>
        // type that Gson needs to rebuild the list.
        info.mTags =
            new Gson().fromJson(c.getString(colTag), new TagListTypeToken(this).getType());
        info.mHasRead = (c.getInt(colHasRead) != 0) ? true : false;

        info.mEtag = c.getString(colEtag);
        info.mScore = c.getInt(colScore);
        info.mBrief = c.getString(colBrief);
        info.mIconUrl = c.getString(colIconUrl);
        info.mApkType = c.getString(colApkType);
        info.mTitle = c.getString(colTitle);
        info.mPkgName = c.getString(colPkgName);
        info.mCompareTime = c.getLong(colCompareTime);
        info.mLauncherIconUrl = c.getString(colLauncherIconUrl);

        res.add(info);
      }
      c.close();
    }

    return res;
  }

  /**
   * Builds a complete row from info, with every column but the autoincrement _id, for insert.
   */
  private ContentValues toContentValues() {
    ContentValues cv = new ContentValues();

    cv.put("id", info.mId);
    cv.put("status", info.mStatus);
    cv.put("current_bytes", info.mCurrentBytes);
    cv.put("total_bytes", info.mTotalBytes);
    cv.put("apk_url", info.mApkUrl);
    cv.put("download_cnt", info.mDownloadCnt);
    cv.put("tag", new Gson().toJson(info.mTags));
    cv.put("has_read", (info.mHasRead) ? 1 : 0);

    cv.put("etag", info.mEtag);
    cv.put("score", info.mScore);
    cv.put("brief", info.mBrief);
    cv.put("icon_url", info.mIconUrl);
    cv.put("apk_type", info.mApkType);
    cv.put("title", info.mTitle);
    cv.put("pkg_name", info.mPkgName);
    cv.put("compare_time", info.mCompareTime);
    cv.put("launcher_icon_url", info.mLauncherIconUrl);

    return cv;
  }

  @Override public void delete() {
    String where = "id=" + info.mId;
    db.delete("download_new", where, null);
  }

  /**
   * Returns the first row with a matching id, or null, which DbTask.execute turns into onNotFound.
   */
  @Override public Object query() {
    List<DownloadInfo> list;
    String where = "id=" + info.mId;
    list = parseCursor(db.query("download_new", where, null));

    if (list.size() > 0) {
      return list.get(0);
    }

    return null;
  }

  @Override public void insert() {
    ContentValues cv = toContentValues();
    db.insert("download_new", cv);
  }

  /**
   * Writes only some columns, so title, brief, icon_url, apk_type and tag keep their stored
   * values.
   */
  @Override public void update() {
    Logger.logTagged(TAG,
          "url:" + info.mApkUrl + " status:" + info.mStatus + " title:" + info.mTitle);
    ContentValues cv = new ContentValues();
    cv.put("status", info.mStatus);
    cv.put("current_bytes", info.mCurrentBytes);
    cv.put("total_bytes", info.mTotalBytes);
    cv.put("apk_url", info.mApkUrl);
    cv.put("download_cnt", info.mDownloadCnt);
    cv.put("has_read", (info.mHasRead) ? 1 : 0);
    cv.put("etag", info.mEtag);
    cv.put("score", info.mScore);
    cv.put("pkg_name", info.mPkgName);
    cv.put("compare_time", info.mCompareTime);
    cv.put("launcher_icon_url", info.mLauncherIconUrl);
    String where = "id=" + info.mId;
    db.update("download_new", where, cv);
  }

  @Override public void clearAll() {
  }

  /**
   * Stores info.mHasRead as it stands, so set that field on info before calling.
   */
  public void markRead() {
    ContentValues cv = new ContentValues();
    cv.put("has_read", (info.mHasRead) ? 1 : 0);
    String where = "id=" + info.mId;
    db.update("download_new", where, cv);
  }

  public List<DownloadInfo> queryAll() {
    return parseCursor(db.query("download_new", null, null));
  }

  // the finished downloads the Unity launcher lists (ReadLocalDatabase): videos, and installed games
  public List<DownloadInfo> getVideoList() {
    // Needs status 5, and apk_type is compared case-insensitively, so "video" and "Video" match
    // too.
    return parseCursor(db.query("download_new", "status=5 and upper(apk_type)='VIDEO'", null));
  }

  public List<DownloadInfo> getPackageList() {
    return parseCursor(db.query("download_new", "status=5 and upper(apk_type)='GAME'", null));
  }

  // keeps at most 100 rows by deleting the oldest ones
  public void trimOldRecords() {
    // With no orderBy, rows come in the table's default order and the first ones are deleted; 130
    // rows give dels = 30, which deletes the first 30 ids read.
    Cursor c = db.query("download_new", null, null);
    if (c != null) {
      // An empty table returns here with nothing deleted.
      if (!c.moveToFirst()) {
        return;
      }

      int dels = c.getCount() - 100;
      if (dels > 0) {
        final int colId = c.getColumnIndex("id");
        do {
          long id = c.getLong(colId);
          db.delete("download_new", "id=" + id, null);
          dels--;
        } while (c.moveToNext() && dels > 0);
      }
    }
  }

  /**
   * The caller must close the returned cursor, which is null if the query failed.
   */
  public Cursor queryCursor() {
    return db.query("download_new", null, null);
  }
}
