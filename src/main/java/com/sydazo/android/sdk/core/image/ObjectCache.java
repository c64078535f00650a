/*
 * Disk store of Java-serialized objects, one file per key inside one directory; each get
 * deserializes a new copy, and all file access happens under the instance's lock so calls on one
 * instance don't interleave.
 */
package com.sydazo.android.sdk.core.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以 Java 序列化把对象存到磁盘, 每个 key 一个文件; get 每次返回新读出的副本
 */
public final class ObjectCache {

    private final File dir;

    private ObjectCache(File dir) {
        this.dir = dir;
    }

    public static ObjectCache open(String dir) {
        File file = new File(dir);
        file.mkdirs();
        return new ObjectCache(file);
    }

    public synchronized void put(String key, Object value) {
        // The key is used as the file name as it stands; a value that cannot be serialized, or any
        // write error, is printed and then dropped.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            // Null means either absent or unreadable, so the caller cannot tell a missing key from
            // a failed read.
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void remove(String key) {
        new File(dir, key).delete();
    }

    public synchronized boolean contains(String key) {
        return new File(dir, key).exists();
    }

    public synchronized void clear() {
        // listFiles gives null when dir is not a readable directory, and then nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void clearAll() {
        clear();
    }
}
