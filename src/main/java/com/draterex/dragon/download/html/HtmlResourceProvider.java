/*
 * Persists and reads rows of the htmlDownloadTable SQLite table that track downloaded HTML
 * resources, and maps each row to and from an HtmlModel. Every read and write runs inside a lock
 * on CommonBasicDataHelper.class, so calls through any instance of this helper are serialized.
 * Each method catches its own exceptions and returns a default result instead of throwing. save
 * stores remote URLs and local paths Uri-encoded, and the queries decode them again, so a url
 * given to save comes back unchanged from the list queries.
 */
package com.draterex.dragon.download.html;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.app.framework.log.NLog;
import com.draterex.dragon.download.db.CommonBasicDataHelper;
import com.draterex.dragon.utils.HtmlSaveDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits getWritableDatabase and the column readers getString, getLong and getInt used by every
 * method below.
 */
public class HtmlResourceProvider extends CommonBasicDataHelper {


    private HtmlResourceProvider() {
        super();
    }

    /**
     * Returns a fresh instance on every call rather than a shared one; the class-level lock inside
     * each method is what keeps concurrent callers from interleaving.
     */
    public static HtmlResourceProvider getInstance() {
        return new HtmlResourceProvider();
    }



    /**
     * 删除数据
     *
     * @param pageName 页面名称
     * @return 删除的行数
     */
    public int delete(String pageName) {
        // Stays 0 when the delete throws, which is the same value returned when no row has this
        // page name.
        int result = 0;
        // Matches every row whose htmlPageName equals pageName, bound as a parameter rather than
        // concatenated into the clause.
        String qureyString = "htmlPageName = ?";
        String[] params = new String[1];
        params[0] = pageName;
        synchronized (CommonBasicDataHelper.class) {
            try {
                result = getWritableDatabase().delete("htmlDownloadTable", qureyString, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询数据
     *
     * @param url 数据url
     * @return 查询到的结果对象
     */
    public HtmlModel queryDownloadFileInfo(String url) {
        Cursor cursor = null;
        // Stays null when no row matches or the query throws. When several rows match, the loop
        // overwrites it each time, so with ascending htmlCreateTime order the model is built from
        // the row with the largest creation time.
        HtmlModel result = null;
        HtmlModel model = new HtmlModel();
        model.url = url;
        // The lookup key is model.name as it stands after HtmlSaveDataUtils.setProperty has run on
        // a model carrying only this url. It is matched against functionFullName, the column that
        // save fills from model.name.
        HtmlSaveDataUtils.setProperty(model);
        synchronized (CommonBasicDataHelper.class) {
            try {
                String[] params = new String[1];
                params[0] = model.name;
                cursor = getWritableDatabase().query("htmlDownloadTable", null, "functionFullName = ? ", params, null, null,
                        "htmlCreateTime ASC");

                while (cursor.moveToNext()) {
                    result = new HtmlModel();

                    result.htmlPageName = getString(cursor,
                            "htmlPageName");
                    result.htmlPagePath = getString(cursor,
                            "htmlPagePath");
                    // url is taken from the argument rather than the stored htmlRemotePath, and
                    // name is taken from the probe model, so neither needs decoding here.
                    result.url = url;
                    result.localPath = getString(cursor,
                            "htmlLocalPath");
                    // Undoes the Uri.encode that save applies when it writes htmlLocalPath.
                    result.localPath = Uri.decode(result.localPath);
                    result.createTime = getLong(cursor, "htmlCreateTime");
                    result.status = getInt(cursor, "htmlFileStatus");
                    result.type = getString(cursor, "htmlMimeType");
                    result.functionHash = getString(cursor,
                            "functionHash");
                    result.functionName = getString(cursor,
                            "functionName");
                    result.name = model.name;
                    result.size = getLong(cursor, "fileSize");
                    result.currentBytes = getLong(cursor, "currentFileSize");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading a column throws midway
                // through the loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 查询数据
     *
     * @param pageName 页面名称
     * @return 查询到的结果对象
     */
    public List<HtmlModel> queryDownloadAll(String pageName) {
        Cursor cursor = null;
        // Starts empty, so callers get an empty list, never null, when nothing matches or the
        // query fails; a failure inside the loop returns the rows added before it.
        List<HtmlModel> result = new ArrayList<>();
        HtmlModel model;
        synchronized (CommonBasicDataHelper.class) {
            try {
                String[] params = new String[1];
                params[0] = pageName;
                cursor = getWritableDatabase().query("htmlDownloadTable", null, "htmlPageName = ? ", params, null, null,
                        "htmlCreateTime ASC");

                while (cursor.moveToNext()) {
                    model = new HtmlModel();

                    model.htmlPageName = getString(cursor,
                            "htmlPageName");
                    model.htmlPagePath = getString(cursor,
                            "htmlPagePath");
                    // save stores the remote URL through Uri.encode, so decoding here restores the
                    // original; for example, a stored "a%20b" becomes "a b".
                    model.url = getString(cursor, "htmlRemotePath");
                    model.url = Uri.decode(model.url);
                    model.localPath = getString(cursor,
                            "htmlLocalPath");
                    model.localPath = Uri.decode(model.localPath);
                    model.createTime = getLong(cursor, "htmlCreateTime");
                    model.status = getInt(cursor, "htmlFileStatus");
                    model.type = getString(cursor, "htmlMimeType");
                    model.functionHash = getString(cursor,
                            "functionHash");
                    model.functionName = getString(cursor,
                            "functionName");
                    // name is set from the pageName argument, not from the functionFullName
                    // column.
                    model.name = pageName;
                    model.size = getLong(cursor, "fileSize");
                    model.currentBytes = getLong(cursor, "currentFileSize");
                    result.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 查询状态不为3的数据
     *
     * @param pageName 页面名称
     * @return 查询到的结果对象
     */
    public List<HtmlModel> queryDownloadAllComplete(String pageName) {
        Cursor cursor = null;
        List<HtmlModel> result = new ArrayList<>();
        HtmlModel model;
        synchronized (CommonBasicDataHelper.class) {
            try {
                // Binds two parameters, the page name and the status value 3 as a string. Rows
                // whose htmlFileStatus equals 3 are left out, and the rest come back oldest first
                // by htmlCreateTime.
                String[] params = new String[2];
                params[0] = pageName;
                params[1] = String.valueOf(3);
                cursor = getWritableDatabase().query("htmlDownloadTable", null, "htmlPageName = ? and htmlFileStatus != ? ", params, null, null,
                        "htmlCreateTime ASC");

                while (cursor.moveToNext()) {
                    model = new HtmlModel();

                    model.htmlPageName = getString(cursor,
                            "htmlPageName");
                    model.htmlPagePath = getString(cursor,
                            "htmlPagePath");
                    model.url = getString(cursor, "htmlRemotePath");
                    model.url = Uri.decode(model.url);
                    model.localPath = getString(cursor,
                            "htmlLocalPath");
                    model.localPath = Uri.decode(model.localPath);
                    model.createTime = getLong(cursor, "htmlCreateTime");
                    model.status = getInt(cursor, "htmlFileStatus");
                    model.type = getString(cursor, "htmlMimeType");
                    model.functionHash = getString(cursor,
                            "functionHash");
                    model.functionName = getString(cursor,
                            "functionName");
                    model.name = pageName;
                    model.size = getLong(cursor, "fileSize");
                    model.currentBytes = getLong(cursor, "currentFileSize");
                    result.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 保存数据
     *
     * @param model 数据对象
     * @return 更新的行数或插入的行ID
     */
    public long save(HtmlModel model) {
        Cursor cursor = null;
        // Returned as 0 when anything in the lookup, update or insert throws. Otherwise it holds
        // the updated row count or the row id returned by insert.
        long result = 0l;


        synchronized (CommonBasicDataHelper.class) {
            // Rows are keyed by the encoded url, so the lookup below and the stored htmlRemotePath
            // use the same form; for example, a url containing a space is matched with %20.
            String url = Uri.encode(model.url);
            String[] params = new String[1];
            params[0] = url;
            try {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.query("htmlDownloadTable", null, "htmlRemotePath = ? ", params, null, null, null);
                ContentValues values = new ContentValues();
                // An existing row for this url has only its status, creation time and, when
                // non-null, local path updated. Page name, sizes, hash and mime type keep the
                // values from the first insert.
                if (cursor.getCount() > 0) {
                    values.put("htmlFileStatus", model.status);
                    values.put("htmlCreateTime", model.createTime);
                    if (model.localPath != null) {
                        values.put("htmlLocalPath", Uri.encode(model.localPath));
                    }
                    result = db.update("htmlDownloadTable", values, "htmlRemotePath = ? ", params);
                } else {
                    // With no row yet, a full row is inserted from the model fields.
                    // functionFullName is taken from model.name, the column that
                    // queryDownloadFileInfo searches by.
                    values.put("htmlRemotePath", url);
                    if (model.localPath != null) {
                        values.put("htmlLocalPath", Uri.encode(model.localPath));
                    }
                    values.put("functionHash", model.functionHash);
                    values.put("htmlPageName", model.htmlPageName);
                    values.put("htmlPagePath", model.htmlPagePath);
                    values.put("htmlRemotePath", url);
                    values.put("htmlLocalPath", model.localPath);
                    values.put("htmlCreateTime", model.createTime);
                    values.put("htmlFileStatus", model.status);
                    values.put("functionName", model.functionName);
                    values.put("functionFullName", model.name);
                    values.put("fileSize", model.size);
                    values.put("currentFileSize", model.currentBytes);
                    values.put("htmlMimeType", model.type);

                    result = db.insert("htmlDownloadTable", null, values);
                }
                NLog.i("DownloadProvider", "DOWNLOADProvider sav success" + result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        return result;
    }

}
