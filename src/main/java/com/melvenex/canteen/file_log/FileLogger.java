/*
 * Writes log entries to files once file permission is granted. A FileLogBuilder turns each
 * Loggable into strings, and each string is passed to a LoggableWriter. After every write, old
 * files and empty folders are pruned. Until the permission callback arrives, the writer is a no-op
 * StubWriter unless one was supplied, so earlier entries are dropped. The nested Builder gathers
 * the root path, writer, formatter and retention days, and refuses to build without a root path.
 */
package com.melvenex.canteen.file_log;

import com.melvenex.canteen.file_log.builder.FileLogBuilder;
import com.melvenex.canteen.file_log.util.LogFileUtil;
import com.melvenex.canteen.file_log.writer.FileLoggableWriter;
import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Level;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.writer.LoggableWriter;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileLogger extends BaseLogger {

    private LogFileUtil logFileUtil;
    private LoggableWriter<String> writer;
    private FileLogBuilder builder;

    /**
     * Permission is requested during construction, and the receiver sets writer and logFileUtil
     * later, in the callback.
     */
    private FileLogger(final String rootPath,
                      LoggableWriter<String> writer,
                      FileLogBuilder logBuilder,
                      final long storageTime) {
        this.writer = writer;
        this.builder = logBuilder;
        // A null formatter falls back to a default FileLogBuilder, so logLevel never calls through
        // a null builder.
        if (this.builder == null) {
            this.builder = new FileLogBuilder();
        }
        if (this.writer == null) {
            // 先默认没有写入功能，获取权限成功后再初始化。
            this.writer = new StubWriter();
        }
        PermissionResultReceiver receiver = new PermissionResultReceiver() {

            @Override
            public void onGranted(String[] permissions) {
                // LogFileUtil is created only when permission is granted, so logLevel and write
                // skip pruning while it is null.
                logFileUtil = new LogFileUtil(rootPath);
                logFileUtil.setStorageTime(storageTime);
                // Only a stub or null writer is replaced; a writer supplied through the Builder is
                // kept, but pruning still starts.
                if (FileLogger.this.writer == null || FileLogger.this.writer instanceof StubWriter) {
                    FileLogger.this.writer = new FileLoggableWriter(logFileUtil);
                }
            }

            // On denial or cancel nothing changes, so a default StubWriter keeps discarding every
            // log.
            @Override
            public void onDenied(String[] permissions) {
            }

            @Override
            public void onCanceled() {
            }
        };
        Permissions.getInstance().requestFilePermission(receiver);
    }

    public static Builder create() {
        return new Builder();
    }

    @Deprecated
    public FileLogger(FilePermissionChecker checker, final String rootPath) {
        // The checker argument is ignored, and a storage time of -1 is passed on to LogFileUtil.
        this(rootPath, null, null, -1);
    }

    @Deprecated
    public void setPermissionDelegate(PermissionRequestDelegate delegate) {
    }

    @Deprecated
    public void setVersionName(String versionName) {
        setAppVersion(versionName);
    }

    @Deprecated
    public void setMinimumLevel(Level level) {
        setLevel(level);
    }

    @Override
    public void logLevel(Loggable content) {
        // Pruning runs after every entry rather than on a timer, so each log call also touches the
        // file system.
        List<String> strings = builder.build(content);
        for (String string : strings) {
            writer.write(string);
        }
        if (logFileUtil != null) {
            logFileUtil.deleteOldFiles();
            logFileUtil.deleteEmptyFolders();
        }
    }

    /**
     * Writes a raw string without the formatter, then prunes in the same way.
     */
    public void write(String log) {
        writer.write(log);
        if (logFileUtil != null) {
            logFileUtil.deleteOldFiles();
            logFileUtil.deleteEmptyFolders();
        }
    }

    public static class Builder {

        private PermissionRequestDelegate permissionDelegate;
        private FilePermissionChecker permissionChecker;
        private String rootPath;
        private LoggableWriter<String> writer;
        private long storageTime;
        private FileLogBuilder builder;

        Builder() {
            permissionDelegate = Permissions.getInstance();
            permissionChecker = Permissions.getInstance();
        }

        public Builder permissionDelegate(PermissionRequestDelegate permissionDelegate) {
            this.permissionDelegate = permissionDelegate;
            return this;
        }

        public Builder permissionChecker(FilePermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public Builder rootPath(final String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public Builder rootDir(File rootDir) {
            // A null directory leaves any earlier root path unchanged.
            if (rootDir != null) {
                return rootPath(rootDir.getAbsolutePath());
            }
            return this;
        }

        public Builder writer(LoggableWriter<String> writer) {
            this.writer = writer;
            return this;
        }

        public Builder builder(FileLogBuilder builder) {
            this.builder = builder;
            return this;
        }

        public Builder storageTime(long days) {
            // Converts days to milliseconds; for example, 7 becomes 604,800,000. If never set, the
            // value stays 0.
            this.storageTime = TimeUnit.DAYS.toMillis(days);
            return this;
        }

        public FileLogger build() {
            // A null or empty root path throws; the writer and formatter may stay null because the
            // constructor supplies defaults for them.
            if (rootPath == null || rootPath.length() == 0) {
                throw new IllegalArgumentException("You must set root path for file log!");
            }
            return new FileLogger(rootPath, writer, builder, storageTime);
        }

    }

}
