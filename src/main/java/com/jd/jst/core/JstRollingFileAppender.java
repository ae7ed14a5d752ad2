/*
 * Writes log strings to one file and renames it into numbered backups when the next write would
 * push it past maxFileSize. append opens the stream lazily through ensureOpen, rolls over when
 * needed, writes the bytes in Jst.DEFAULT_CHARSET and adds them to outputByteSize. A write or
 * flush failure closes the stream, so the next append reopens it. Failed opens are retried no
 * sooner than RETRY_OPEN_INTERVAL later. The class has no synchronization of its own; SyncAppender
 * can wrap it to serialize calls.
 */
package com.jd.jst.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Appends to a file, rolling it over to <code>file.1</code> ... <code>file.N</code> once it would pass its
 * maximum size. The file is opened at the first append (and again after it was removed or failed to open).
 * Failures are swallowed: logging must never break the application.
 */
class JstRollingFileAppender extends JstAppender {

    /**
     * Milliseconds to wait after a failed open before ensureOpen tries again.
     */
    private static final long RETRY_OPEN_INTERVAL = 10000L;

    private final String filePath;

    private final long maxFileSize;

    // buffered output is written at flush; unbuffered output reaches the file at every append
    private final boolean buffered;

    /**
     * Number of backups kept, with file.1 the newest and file.N the oldest. 0 makes rollOver
     * delete the file instead of keeping a copy.
     */
    private int maxBackupIndex = 3;

    private OutputStream out;

    /**
     * Bytes in the file as far as this appender knows: the file length at open plus everything
     * written since.
     */
    private long outputByteSize;

    /**
     * Earliest time in milliseconds at which ensureOpen may try to open again; it stays 0 until an
     * open fails.
     */
    private long nextOpenTime;

    JstRollingFileAppender(String filePath, long maxFileSize, boolean buffered) {
        this.filePath = filePath;
        this.maxFileSize = maxFileSize;
        this.buffered = buffered;
    }

    void setMaxBackupIndex(int maxBackupIndex) {
        // Negative counts are clamped to 0, which makes rollOver delete the file.
        this.maxBackupIndex = Math.max(maxBackupIndex, 0);
    }

    @Override
    public void append(String log) {
        // A null log, or a file that cannot be opened, drops the message without any error.
        if (log == null || !ensureOpen()) {
            return;
        }
        byte[] bytes = log.getBytes(Jst.DEFAULT_CHARSET);
        // Rolls over only when the file already has content, so a message larger than maxFileSize
        // is still written into an empty file. Example: with maxFileSize 100 and 90 bytes written,
        // a 20-byte message gives 110 > 100, so the file rolls over and the message goes into the
        // fresh file.
        if (outputByteSize > 0 && outputByteSize + bytes.length > maxFileSize) {
            rollOver();
            if (!ensureOpen()) {
                return;
            }
        }
        try {
            out.write(bytes);
            outputByteSize += bytes.length;
            if (!buffered) {
                out.flush();
            }
        } catch (Exception e) {
            // The byte count is left as it was; ensureOpen resets it from the file length on the
            // next open.
            closeQuietly();
        }
    }

    /**
     * Creates missing parent directories and opens in append mode, so earlier content survives a
     * reopen.
     */
    private boolean ensureOpen() {
        if (out != null) {
            return true;
        }
        long now = SystemClock.now();
        // Inside the retry window after a failed open, returns false without touching the file
        // system.
        if (now < nextOpenTime) {
            return false;
        }
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file, true);
            out = buffered ? new BufferedOutputStream(fos, 8192) : fos;
            // Counting starts from the existing length, so a file reopened at 90 bytes rolls over
            // as if those bytes had been written here.
            outputByteSize = file.length();
            return true;
        } catch (Exception e) {
            nextOpenTime = now + RETRY_OPEN_INTERVAL;
            return false;
        }
    }

    private void closeQuietly() {
        OutputStream o = out;
        // out is cleared before close, so a failing close still leaves the appender ready to
        // reopen.
        out = null;
        if (o != null) {
            try {
                o.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void flush() {
        if (out != null) {
            try {
                out.flush();
            } catch (Exception e) {
                closeQuietly();
            }
        }
    }

    @Override
    public void rollOver() {
        // The stream is closed before any file is renamed or deleted.
        closeQuietly();
        File file = new File(filePath);
        if (maxBackupIndex == 0) {
            file.delete();
            return;
        }
        // Drops the oldest backup, then shifts each remaining backup up by one, highest first, so
        // no rename lands on a file not yet moved. With maxBackupIndex 3: file.3 is deleted,
        // file.2 becomes file.3, file.1 becomes file.2, then file becomes file.1.
        new File(filePath + "." + maxBackupIndex).delete();
        for (int i = maxBackupIndex - 1; i >= 1; i--) {
            File backup = new File(filePath + "." + i);
            if (backup.exists()) {
                backup.renameTo(new File(filePath + "." + (i + 1)));
            }
        }
        // The next append opens a new, empty file at filePath. The results of delete and renameTo
        // are not checked.
        file.renameTo(new File(filePath + ".1"));
    }

    /**
     * reopen if the file was removed under the appender
     */
    @Override
    public void reload() {
        // Closes only an open stream whose file is gone; the next append then recreates the file.
        if (out != null && !new File(filePath).exists()) {
            closeQuietly();
        }
    }

    @Override
    public void close() {
        // Flushes first so buffered bytes reach the file before the stream is dropped.
        flush();
        closeQuietly();
    }

    @Override
    public String getOutputLocation() {
        return filePath;
    }

    @Override
    public String toString() {
        return "JstRollingFileAppender [" + filePath + "]";
    }
}
