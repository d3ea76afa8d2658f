/*
 * Base for database operations run through execute(): the operation code picks one abstract method
 * (0 delete, 1 query, 2 insert, 3 update, 4 clearAll), and the attached DbCallback gets the
 * outcome. Each task uses the shared DatabaseHelper.
 */
package com.renravio.vrlauncher.db;

import com.renravio.vrlauncher.NcyApp;

public abstract class DbTask {
  protected DatabaseHelper db;
  public int operation;
  private DbCallback callback;

  protected DbTask(){
    //一个任务只由一个DatabaseHelper完成
    db = DatabaseHelper.getInstance(NcyApp.getAppContext());
  }

  public void detach() {
    this.callback = null;
  }

  public void attach(DbCallback callback) {
    this.callback = callback;
  }

  public abstract void delete();

  public abstract Object query();

  public abstract void insert();

  public abstract void update();

  public abstract void clearAll();

  /**
   * attach must be called first because the callback is used with no null check; unknown codes do
   * nothing and call no callback.
   */
  public void execute() {
    switch (operation) {
      case 0:
        delete();
        callback.onResult(null);
        break;
      case 1: {
        Object res = query();
        // A null query result goes to onNotFound rather than onResult(null).
        if (res == null) {
          callback.onNotFound();
        } else {
          callback.onResult(res);
        }
      }
      break;
      case 2:
        insert();
        callback.onResult(null);
        break;
      case 3:
        update();
        callback.onResult(null);
        break;
      case 4:
        clearAll();
        callback.onResult(null);
        break;
      default:
        break;
    }
  }

}
