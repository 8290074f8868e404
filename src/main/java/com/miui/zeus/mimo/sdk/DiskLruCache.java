/*
 * open checks its arguments and rebuilds the index from the file names in the directory; get, edit
 * and remove then work on the in-memory entries under the object's lock. An editor hands out .tmp
 * paths; commit renames them over the value files, updates size and trims, while abort deletes
 * them. size sums the lengths of committed files, and trimming evicts the least recently used
 * entries that are committed and not being edited until size is within maxSize or none are left.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A size-bounded LRU of files: value i of a key is the file "key.i", written first as "key.i.tmp".
// The directory itself is the index; last-modified times keep the access order across restarts.
public final class DiskLruCache {
    /**
     * Keys are 1 to 120 lowercase letters, digits, underscores or hyphens; FILE_PATTERN adds the
     * value index and an optional .tmp suffix, e.g. "img_1.0.tmp" gives key img_1, index 0,
     * uncommitted.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final Pattern FILE_PATTERN = Pattern.compile("([a-z0-9_-]{1,120})\\.(\\d+)(\\.tmp)?");
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * An access-ordered LinkedHashMap moves a key to the end on each get or put, so iteration
     * starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Total bytes of committed values across all entries.
     */
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Throws IllegalArgumentException for a non-positive size or value count and IOException when
     * the directory cannot be created; if the directory already holds more than maxSize, some
     * files are evicted during load.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() {
        File[] files = directory.listFiles();
        Map<String, File[]> found = new HashMap<>();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = FILE_PATTERN.matcher(file.getName());
            // Names that do not match the pattern, and directories, are left alone.
            if (!m.matches() || !file.isFile()) {
                continue;
            }
            int index = Integer.parseInt(m.group(2));
            // Leftover .tmp files from unfinished edits and files with an index at or beyond
            // valueCount are deleted during load.
            if (m.group(3) != null || index >= valueCount) {
                file.delete();
                continue;
            }
            File[] values = found.get(m.group(1));
            if (values == null) {
                values = new File[valueCount];
                found.put(m.group(1), values);
            }
            values[index] = file;
        }
        List<Entry> loaded = new ArrayList<>();
        for (Map.Entry<String, File[]> e : found.entrySet()) {
            // A key missing any value index is incomplete, so its other files are deleted and it
            // is not loaded; e.g. with valueCount 2, a lone "a.0" is removed.
            if (Arrays.asList(e.getValue()).contains(null)) {
                for (File f : e.getValue()) {
                    if (f != null) {
                        f.delete();
                    }
                }
                continue;
            }
            Entry entry = new Entry(e.getKey());
            entry.readable = true;
            for (int i = 0; i < valueCount; i++) {
                entry.lengths[i] = e.getValue()[i].length();
                size += entry.lengths[i];
            }
            // The first value's modification time stands for the entry's last use; get refreshes
            // it.
            entry.lastUsed = e.getValue()[0].lastModified();
            loaded.add(entry);
        }
        // Entries go in oldest first, so the access-ordered map starts with the least recently
        // used one.
        loaded.sort(Comparator.comparingLong(en -> en.lastUsed));
        for (Entry entry : loaded) {
            entries.put(entry.key, entry);
        }
        // Trimming during load applies maxSize when the directory holds more than the limit.
        trimToSize();
    }

    /**
     * Returns null for an unknown key, for an entry that was never committed, or when a value file
     * has vanished, in which case the whole entry is dropped. The map lookup also marks the entry
     * as most recently used. The snapshot holds paths only, not open streams.
     */
    public synchronized Snapshot get(String key) {
        checkKey(key);
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        String[] paths = new String[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File clean = entry.cleanFile(i);
            if (!clean.exists()) {
                removeEntry(entry);
                return null;
            }
            // Touching each file records this use on disk, so the order survives a restart.
            clean.setLastModified(now);
            paths[i] = clean.getAbsolutePath();
        }
        return new Snapshot(paths);
    }

    /**
     * A new key gets an entry that stays unreadable until its first commit; a key that already has
     * an open editor yields null, so each key has at most one editor at a time.
     */
    public synchronized Editor edit(String key) {
        checkKey(key);
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    public synchronized boolean remove(String key) {
        checkKey(key);
        Entry entry = entries.get(key);
        // An entry that is being edited cannot be removed, and false is returned.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        removeEntry(entry);
        return true;
    }

    public synchronized void flush() {
        trimToSize();
    }

    /**
     * A commit needs each index to have a new .tmp file, or a committed file in an entry that is
     * readable; e.g. a first edit of a two-value key that wrote only index 0 fails. On any failure
     * or abort, the temp files are deleted and an entry that was never committed is dropped, but
     * only a commit with values missing throws.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Committing or aborting the same editor a second time throws IllegalStateException.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already completed");
        }
        // The editor is released before any outcome, so a new edit can start even after a failed
        // commit.
        entry.currentEditor = null;
        boolean complete = true;
        for (int i = 0; i < valueCount && success; i++) {
            complete = entry.dirtyFile(i).exists() || (entry.readable && entry.cleanFile(i).exists());
            success = complete;
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                entry.dirtyFile(i).delete();
            }
            if (!entry.readable) {
                entries.remove(entry.key);
            }
            if (!complete) {
                throw new IOException("no value written for " + entry.key);
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            if (dirty.exists()) {
                File clean = entry.cleanFile(i);
                // The old file is deleted first because File.renameTo does not replace an existing
                // file on every platform.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + dirty);
                }
                // size changes by the difference; e.g. replacing a 100-byte value with a 250-byte
                // one adds 150.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            }
        }
        entry.readable = true;
        trimToSize();
    }

    /**
     * Subtracts the recorded lengths and zeroes them, so a later commit to the same entry object
     * measures its difference from 0.
     */
    private void removeEntry(Entry entry) {
        for (int i = 0; i < valueCount; i++) {
            entry.cleanFile(i).delete();
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        entries.remove(entry.key);
    }

    private void trimToSize() {
        // Works on a copy because removeEntry changes the map, going from least to most recently
        // used; entries being edited or never committed are skipped, so size can stay above
        // maxSize.
        Iterator<Entry> it = new ArrayList<>(entries.values()).iterator();
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next();
            if (entry.readable && entry.currentEditor == null) {
                removeEntry(entry);
            }
        }
    }

    private static void checkKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    /**
     * Per-key state: committed value lengths, whether a commit has happened, the last-use time
     * read at load, and the open editor if there is one.
     */
    private final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        boolean readable;
        long lastUsed;
        Editor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        /**
         * Committed value i lives in "key.i", and its pending copy during an edit in "key.i.tmp".
         */
        File cleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File dirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }

    /**
     * Holds the absolute paths of the values as they were at get; the files may be replaced or
     * evicted afterwards, and close does nothing.
     */
    public static final class Snapshot {
        private final String[] paths;

        private Snapshot(String[] paths) {
            this.paths = paths;
        }

        public String getString(int index) {
            return paths[index];
        }

        public void close() {
        }
    }

    /**
     * Callers write each value to the path from getString, then call commit or abort exactly once.
     */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * This is the .tmp path, so writing to it leaves the committed value untouched until
         * commit.
         */
        public String getString(int index) {
            return entry.dirtyFile(index).getAbsolutePath();
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }
}
