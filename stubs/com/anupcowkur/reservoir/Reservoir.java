// Stand-in for Reservoir (com.anupcowkur.reservoir): a size-bounded disk cache of objects stored as Gson JSON, one file per key.
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Reservoir {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "reservoir");
            t.setDaemon(true);
            return t;
        }
    });

    private static File dir;
    private static long maxSize;

    /** Opens the cache in the app's cache directory, holding at most maxSize bytes. */
    public static synchronized void init(Context context, long maxSize) throws IOException {
        File cacheDir = new File(context.getCacheDir(), "reservoir");
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        Reservoir.dir = cacheDir;
        Reservoir.maxSize = maxSize;
    }

    /** Stores the object's JSON under the key; the oldest entries go when the cache grows too big. */
    private static synchronized void put(String key, Object object) throws IOException {
        byte[] json = GSON.toJson(object).getBytes(UTF8);
        if (json.length > maxSize()) {
            throw new IOException("object is larger than the cache");
        }
        File file = file(key);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(json);
        } finally {
            out.close();
        }
        trim(file);
    }

    private static synchronized <T> T get(String key, Type type) throws IOException {
        File file = file(key);
        if (!file.isFile()) {
            throw new IOException("no cached object for key " + key);
        }
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        file.setLastModified(System.currentTimeMillis());
        return GSON.fromJson(new String(data, UTF8), type);
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    put(key, object);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    public static <T> void getAsync(String key, Class<T> classOfT, ReservoirGetCallback<T> callback) {
        getAsync(key, (Type) classOfT, callback);
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T object = get(key, type);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(object);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    private static long maxSize() throws IOException {
        if (dir == null) {
            throw new IOException("Reservoir.init was not called");
        }
        return maxSize;
    }

    private static File file(String key) throws IOException {
        maxSize();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // Deletes the least recently used files, other than the one just written, until the total fits.
    private static void trim(File keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long x = a.lastModified();
                long y = b.lastModified();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        for (int i = 0; total > maxSize && i < files.length; i++) {
            if (files[i].equals(keep)) {
                continue;
            }
            total -= files[i].length();
            files[i].delete();
        }
    }
}
