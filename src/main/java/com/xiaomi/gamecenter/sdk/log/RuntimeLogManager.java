/*
 * Keeps per-session runtime log writers and hands finished log files to an uploader. init fixes
 * the cache log directory; openWriter creates a file under it, registers a writer in a bounded map
 * keyed by address and nickname, and runs the writer on a thread pool. writeLog routes text to one
 * writer or to all of them, and closeWriter closes and unregisters one. setEnabled stores the
 * switch and starts a background scan that uploads up to 100 files not held by an open writer,
 * newest first, and deletes the rest. Most methods first ask PatchProxy and, when it reports a
 * supported redirect, return its result instead of running their body.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.app.support.StringConcat;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runtime log management
 */
public class RuntimeLogManager {
    public static final String TAG = "RuntimeLogger";
    public static final int MAX_OPEN_WRITERS = 10;
    public static final int MAX_UPLOADS = 100;
    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RuntimeLogManager INSTANCE = new RuntimeLogManager();
    private final ExecutorService writerExecutor = Executors.newCachedThreadPool();
    /**
     * Runs both the directory scan started by setEnabled and every upload task it submits, at most
     * ten at a time.
     */
    private final ExecutorService uploadExecutor = Executors.newFixedThreadPool(10);
    /**
     * Open writers keyed by makeWriterKey; the synchronized wrapper guards individual calls, and
     * the LinkedHashMap keeps insertion order so the eldest entry is the first writer opened.
     */
    private Map<String, RuntimeLogWriter> writers = Collections.synchronizedMap(new LinkedHashMap<String, RuntimeLogWriter>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 905, new Class[]{Map.Entry.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // LinkedHashMap calls this after each put, so the eleventh writer added closes and
            // evicts the first one still present, holding the map at ten.
            if (size() > MAX_OPEN_WRITERS) {
                ((RuntimeLogWriter) eldest.getValue()).close();
                return true;
            }
            return false;
        }
    });
    /**
     * Set by init; stays null until then, so init must run before writers are opened or a scan is
     * expected to find files.
     */
    private String logDir;
    private boolean enabled = true;

    private RuntimeLogManager() {
    }

    /**
     * Walks dirPath recursively and returns every plain file beneath it; returns null for an empty
     * path or a path that is not a directory, and an empty list for an empty directory.
     */
    private List<File> collectLogFiles(String dirPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dirPath}, this, changeQuickRedirect, false, 902, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File root = new File(dirPath);
        if (!root.isDirectory()) {
            return null;
        }
        File[] files = root.listFiles();
        List<File> result = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectory results are merged into this level's list, so files from all
                    // depths are sorted together below.
                    List<File> partFiles = collectLogFiles(file.getAbsolutePath());
                    if (partFiles != null && partFiles.size() > 0) {
                        result.addAll(partFiles);
                    }
                } else {
                    result.add(file);
                }
            }
            // newest files first
            Collections.sort(result, new Comparator<File>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compare(File o1, File o2) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 908, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    return proxy.isSupported ? ((Integer) proxy.result).intValue() : compareByLastModified(o1, o2);
                }

                public int compareByLastModified(File o1, File o2) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 907, new Class[]{File.class, File.class}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return ((Integer) proxy.result).intValue();
                    }
                    // Sorts newest first: with o1 modified at 2000 and o2 at 1000, l is 1000 and
                    // -1 is returned, putting o1 ahead.
                    long l = o1.lastModified() - o2.lastModified();
                    if (l > 0) {
                        return -1;
                    }
                    if (l == 0) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        return result;
    }

    private RuntimeLogWriter findWriter(String ipAndPort, String nickName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ipAndPort, nickName}, this, changeQuickRedirect, false, 898, new Class[]{String.class, String.class}, RuntimeLogWriter.class);
        // Returns null when no writer is registered for this address and nickname pair.
        return proxy.isSupported ? (RuntimeLogWriter) proxy.result : this.writers.get(makeWriterKey(ipAndPort, nickName));
    }

    private String makeWriterKey(String ipAndPort, String nickName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ipAndPort, nickName}, this, changeQuickRedirect, false, 899, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Joins the two parts with the platform separator, so address "host:80" and nickname "p1"
        // give "host:80/p1" on Unix, the same key openWriter and closeWriter use.
        return StringConcat.concat(StringConcat.newBuilder(ipAndPort), File.separator, nickName);
    }

    private static String generateRandomName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 903, new Class[0], String.class);
        // A fresh random UUID is hashed so each new log file gets a name unlikely to collide with
        // earlier ones.
        return proxy.isSupported ? (String) proxy.result : MD5.hash(UUID.randomUUID().toString().getBytes());
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 893, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs live in a "runtime" folder under the app cache directory, e.g. cache/runtime.
        String str = StringConcat.concat(new StringBuilder().append(context.getCacheDir()), File.separator, "runtime");
        this.logDir = str;
    }

    /**
     * 关闭记录器
     *
     * @param ipAndPort
     * @param nickName
     */
    public void closeWriter(String ipAndPort, String nickName) {
        if (PatchProxy.proxy(new Object[]{ipAndPort, nickName}, this, changeQuickRedirect, false, 897, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        RuntimeLogWriter writer = findWriter(ipAndPort, nickName);
        if (writer != null) {
            writer.close();
            // Removal happens only when a writer was found, so closing an unknown pair does
            // nothing.
            this.writers.remove(makeWriterKey(ipAndPort, nickName));
        }
    }

    /**
     * 打开记录器
     *
     * @param ipAndPort
     * @param nickName
     * @param taskId
     */
    public void openWriter(String ipAndPort, String nickName, String taskId) {
        if (PatchProxy.proxy(new Object[]{ipAndPort, nickName, taskId}, this, changeQuickRedirect, false, 895, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // While disabled no writer is created, so later writeLog calls for this pair find nothing.
        if (!this.enabled) {
            return;
        }
        String logFilePath = buildLogFilePath(ipAndPort, nickName);
        RuntimeLogWriter writer = new RuntimeLogWriter(logFilePath, taskId, nickName);
        // An existing entry under the same key is replaced by the new writer.
        this.writers.put(makeWriterKey(ipAndPort, nickName), writer);
        // The writer is a Runnable and is started on the cached pool right after it is registered.
        this.writerExecutor.execute(writer);
    }

    /**
     * 设置开关
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 894, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored before the scan starts, and the scan rereads it per file, so turning
        // logging off deletes the remaining files instead of uploading them.
        this.enabled = enabled;
        this.uploadExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                List<File> fileList = RuntimeLogManager.this.collectLogFiles(RuntimeLogManager.this.logDir);
                if (fileList != null) {
                    int count = 0;
                    for (File file : fileList) {
                        // A file is uploaded only if logging is on, no open writer's path matches
                        // it, and fewer than MAX_UPLOADS have been queued; with 150 idle files the
                        // newest 100 are queued.
                        if (RuntimeLogManager.this.isEnabled()) {
                            boolean uploadable = true;
                            Iterator iterator = RuntimeLogManager.this.writers.values().iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                } else if (TextUtils.equals(((RuntimeLogWriter) iterator.next()).getLogFilePath(), file.getAbsolutePath())) {
                                    uploadable = false;
                                    break;
                                }
                            }
                            if (uploadable && count < MAX_UPLOADS) {
                                count++;
                                RuntimeLogManager.this.getUploadExecutor().execute(new RuntimeLoggerUploader(file.getAbsolutePath(), true));
                                // Skips the delete below, so only files handed to an uploader are
                                // kept on disk.
                                continue;
                            }
                        }
                        // Every file not passed to an uploader ends up here.
                        file.delete();
                    }
                }
            }
        });
    }

    public ExecutorService getUploadExecutor() {
        return this.uploadExecutor;
    }

    /**
     * 写日志
     *
     * @param ipAndPort
     * @param nickName
     * @param logData
     */
    public void writeLog(String ipAndPort, String nickName, String logData) {
        if (PatchProxy.proxy(new Object[]{ipAndPort, nickName, logData}, this, changeQuickRedirect, false, 896, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        // An empty address or nickname broadcasts logData to every open writer; an exception from
        // any writer ends the broadcast silently.
        if (TextUtils.isEmpty(ipAndPort) || TextUtils.isEmpty(nickName)) {
            try {
                for (RuntimeLogWriter writer : this.writers.values()) {
                    writer.write(logData);
                }
            } catch (Exception e) {
            }
        } else {
            RuntimeLogWriter writer2 = findWriter(ipAndPort, nickName);
            // A named pair with no registered writer drops the log text.
            if (writer2 != null) {
                writer2.write(logData);
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private String buildLogFilePath(String ipAndPort, String nickName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ipAndPort, nickName}, this, changeQuickRedirect, false, 901, new Class[]{String.class, String.class}, String.class);
        // Builds logDir/ipAndPort/nickName/<random name>.log, creating the folders first through
        // ensureLogDir.
        return proxy.isSupported ? (String) proxy.result : StringConcat.concat(new StringBuilder().append(ensureLogDir(ipAndPort, nickName)).append(File.separator), generateRandomName(), ".log");
    }

    private String ensureLogDir(String ipAndPort, String nickName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ipAndPort, nickName}, this, changeQuickRedirect, false, 900, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String path = new StringBuilder().append(this.logDir).append(File.separator).append(ipAndPort).append(File.separator).append(nickName).toString();
        File dir = new File(path);
        // mkdirs creates any missing parent folders, including the runtime folder itself on first
        // use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * The single instance is created eagerly when the class loads, so all callers share its
     * writers and executors.
     */
    public static RuntimeLogManager getInstance() {
        return INSTANCE;
    }
}
