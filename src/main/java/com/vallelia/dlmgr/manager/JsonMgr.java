/*
 * Stores objects as JSON text files named by an id plus the .data suffix under Constants.DATADIR,
 * all through one shared Gson instance. writeData serializes an object and overwrites its file,
 * creating the directory first. The readers load the same file back as raw text, as an instance of
 * a class, or as a generic type. They catch every exception and return null (or a string for
 * readJsonString) instead of throwing, so callers must check the result.
 */
package com.vallelia.dlmgr.manager;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.vallelia.dlmgr.common.Constants;
import com.vallelia.dlmgr.common.LogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonMgr {
    private static Gson mGson = new Gson();

    public static void initDataDir() {
        try {
            File file = new File(Constants.DATADIR);
            if (!file.exists()) {
                // mkdirs also creates any missing parent folders; its boolean result is ignored,
                // so a failure only shows later when FileWriter cannot open the file.
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> Object readJsonData(String dataId, Class<T> cls) {
        try {
            String file = Constants.DATADIR + dataId + ".data";
            File objFile = new File(file);
            if (objFile.exists()) {
                InputStream is = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                String result = "";
                try {
                    // readLine drops line terminators, so each line is re-joined with \n; a file
                    // holding the lines "{" and "}" becomes "{\n}\n".
                    while ((line = reader.readLine()) != null)
                        result += line + "\n";
                } finally {
                    // Closing the underlying stream releases the file even when reading throws, so
                    // the reader wrappers are not closed separately.
                    is.close();
                }

                if (!TextUtils.isEmpty(result)) {
                    return mGson.fromJson(result, cls);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Follows the same read path as readJsonData but takes a reflected Type, so a generic target
     * such as a List of beans keeps its element type, which a plain Class cannot express.
     */
    public static Object readJsonDataList(String dataId, Type typeOfT) {
        try {
            String file = Constants.DATADIR + dataId + ".data";
            File objFile = new File(file);
            if (objFile.exists()) {
                InputStream is = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                String result = "";
                try {
                    while ((line = reader.readLine()) != null)
                        result += line + "\n";
                } finally {
                    is.close();
                }

                if (!TextUtils.isEmpty(result)) {
                    return mGson.fromJson(result, typeOfT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String readJsonString(String dataId) {
        String result = "";
        try {
            String file = Constants.DATADIR + dataId + ".data";
            File objFile = new File(file);
            if (objFile.exists()) {
                InputStream is = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                try {
                    while ((line = reader.readLine()) != null)
                        result += line + "\n";
                } finally {
                    is.close();
                }
                // An existing but empty file returns an empty string, the same as a missing file,
                // and an exception partway through returns the lines appended before it.
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns false for null data, an empty id, or an IOException while writing, flushing or
     * closing, and true otherwise.
     */
    public static boolean writeData(Object data, String id) {
        // Time is taken in whole seconds, so a write that starts and ends within the same second
        // logs 0.
        long startTime = System.currentTimeMillis() / 1000;
        boolean result = false;

        if (data != null) {
            BufferedWriter bw = null;
            BufferedReader reader = null;
            try {
                if (TextUtils.isEmpty(id)) {
                    result = false;
                } else {
                    // The directory is created before opening the file because FileWriter does not
                    // create missing folders, and FileWriter truncates any earlier contents for
                    // this id.
                    initDataDir();
                    String file = Constants.DATADIR + id + ".data";
                    String json = mGson.toJson(data);
                    reader = new BufferedReader(new StringReader(json));
                    bw = new BufferedWriter(new FileWriter(file));

                    char buf[] = new char[1024];
                    int len = 0;
                    // The JSON is copied through a 1024-char buffer; a 2500-char string goes out
                    // as writes of 1024, 1024 and 452 chars.
                    while ((len = reader.read(buf)) != -1) {
                        bw.write(buf, 0, len);
                    }

                    result = true;
                }
            } catch (IOException e) {
                result = false;
            } finally {
                try {
                    if (bw != null) {
                        // Flushing before close makes a failure to push the buffered chars land in
                        // the catch below, turning the result false even after the copy loop
                        // succeeded.
                        bw.flush();
                        bw.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
        }

        // Only a successful write reports its duration
        if (result) {
            long endTime = System.currentTimeMillis() / 1000;
            LogHelper.d(JsonMgr.class.getName(), endTime - startTime + " 耗时");
        }

        return result;
    }

}
