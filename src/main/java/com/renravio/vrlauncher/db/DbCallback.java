/*
 * Receives DbTask.execute outcomes: onResult with a value or null, and onNotFound when a query
 * finds nothing.
 */
package com.renravio.vrlauncher.db;

public interface DbCallback {
  void onResult(Object result);

  void onNotFound();
}
