/*
 * Key-value store on disk: each key maps to a file under files/ACache, named by the key's hashCode
 * and holding one Java-serialized object. Writes overwrite that file and reads deserialize it;
 * failures are logged and turned into no effect or null. Each get call builds a new instance over
 * the same directory, so instances share data only through the files.
 */
package com.common.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的键值缓存：每个键一个文件，存放在 files/ACache 目录下，值以Java序列化保存
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the directory if it is absent, on every instance creation.
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getFilesDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        // The value and everything it references must be serializable; a failed write is only
        // logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file gives null without logging, and unreadable data is logged and also gives
     * null, so callers cannot tell missing from corrupt.
     */
    public Object getAsObject(String key) {
        File f = new File(dir, String.valueOf(key.hashCode()));
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object o = getAsObject(key);
        // Any stored object is turned into text with toString, so a non-String value yields its
        // toString form.
        return o == null ? null : o.toString();
    }

    public boolean remove(String key) {
        // Returns false when nothing was stored under the key.
        return new File(dir, String.valueOf(key.hashCode())).delete();
    }
}
