/*
 * Gson TypeToken for List<Tag>, which DownloadDao uses to read back the JSON stored in the tag
 * column.
 */
package com.renravio.vrlauncher.db;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.bean.Tag;

import java.util.List;

class TagListTypeToken extends TypeToken<List<Tag>> {
  final DownloadDao dao;

  TagListTypeToken(DownloadDao dao) {
    this.dao = dao;
  }
}
