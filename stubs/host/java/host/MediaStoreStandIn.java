// Stand-in for the device's MediaStore images provider (authority "media"): rows are the image files
// found under one folder.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every query rescans the folder (recursively) for jpg/jpeg/png files, as the media scanner would:
 * a file keeps its _id for as long as it exists. Columns: _id, bucket_id, bucket_display_name (the
 * parent folder's name), _data (absolute path), date_added (the file's mtime in seconds), plus any
 * value given to insert or update (rows marked is_pending = 1 are left out of collection queries, as
 * on a device). Answers content://media/&lt;volume&gt;/images/media (all rows;
 * selection "column = ?" joined by AND; sort order "column [ASC|DESC]") and .../media/&lt;id&gt; (that
 * row); insert makes a new file in the folder, openFile opens it, update stores the values.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", "date_added"};
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private static final Pattern ORDER = Pattern.compile("\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*", Pattern.CASE_INSENSITIVE);

    private File folder;
    private final Map<String, Long> ids = new LinkedHashMap<>();
    private final Map<Long, ContentValues> extras = new HashMap<>();
    private long nextId = 1;

    /** Registers the provider for authority "media" over the image files under folder. */
    public static MediaStoreStandIn install(File folder) {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        provider.folder = folder;
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        List<Map<String, Object>> rows = new ArrayList<>();
        Long only = itemId(uri);
        for (Map<String, Object> row : scan()) {
            boolean pending = only == null && Integer.valueOf(1).equals(row.get("is_pending"));
            if ((only == null || only.equals(row.get("_id"))) && !pending && matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        rows.sort(order(sortOrder));
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int k = 0; k < columns.length; k++) {
                values[k] = row.get(columns[k]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Long id = itemId(uri);
        if (id == null) {
            return "vnd.android.cursor.dir/image";
        }
        File file = fileOf(id);
        return file != null && file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
    }

    /** Makes a new, empty image file in the folder and returns its uri. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        checkCollection(uri);
        String title = values != null && values.getAsString("_display_name") != null
                ? values.getAsString("_display_name") : "Image";
        String mime = values != null ? values.getAsString("mime_type") : null;
        String extension = "image/png".equals(mime) ? ".png" : ".jpg";
        folder.mkdirs();
        // New files always land directly in the root folder, with any relative_path value kept
        // only as a stored column. MediaStore instead creates the file under the given
        // relative_path.
        File file = new File(folder, title.replaceAll("[^\\w.-]", "_") + "_" + System.currentTimeMillis() + extension);
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, title.replaceAll("[^\\w.-]", "_") + "_" + System.currentTimeMillis() + "_" + n + extension);
        }
        try {
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        long id = idOf(file);
        if (values != null) {
            extras.put(id, new ContentValues(values));
        }
        return ContentUris.withAppendedId(collection(uri), id);
    }

    /** Stores the values on the matching rows; returns how many rows matched. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        Long only = itemId(uri);
        for (Map<String, Object> row : scan()) {
            long id = (Long) row.get("_id");
            if ((only == null || only == id) && matches(row, selection, selectionArgs)) {
                ContentValues stored = extras.computeIfAbsent(id, k -> new ContentValues());
                if (values != null) {
                    stored.putAll(values);
                }
                count++;
            }
        }
        return count;
    }

    /** Deletes the matching rows' files; returns how many were deleted. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        Long only = itemId(uri);
        for (Map<String, Object> row : scan()) {
            long id = (Long) row.get("_id");
            if ((only == null || only == id) && matches(row, selection, selectionArgs)
                    && new File((String) row.get("_data")).delete()) {
                extras.remove(id);
                count++;
            }
        }
        scan();
        return count;
    }

    /** Opens a row's file in the given mode ("r", "w", "rw", "wt", ...). */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = itemId(uri);
        File file = id == null ? null : fileOf(id);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** Rows for the image files now under the folder, in file order. */
    private List<Map<String, Object>> scan() {
        List<File> files = new ArrayList<>();
        collect(folder, files);
        files.sort(Comparator.comparing(File::getAbsolutePath));
        List<String> present = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File file : files) {
            long id = idOf(file);
            present.add(file.getAbsolutePath());
            File parent = file.getParentFile();
            Map<String, Object> row = new HashMap<>();
            ContentValues stored = extras.get(id);
            if (stored != null) {
                for (String key : stored.keySet()) {
                    row.put(key, stored.get(key));
                }
            }
            row.put("_id", id);
            row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", parent.getName());
            row.put("_data", file.getAbsolutePath());
            // The file's modification time in seconds. MediaStore records the moment the item was
            // first added, so here rewriting a file changes its date_added and its place in date
            // order.
            row.put("date_added", file.lastModified() / 1000);
            rows.add(row);
        }
        ids.keySet().retainAll(present);
        extras.keySet().retainAll(ids.values());
        return rows;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    private long idOf(File file) {
        Long id = ids.get(file.getAbsolutePath());
        if (id == null) {
            id = nextId++;
            ids.put(file.getAbsolutePath(), id);
        }
        return id;
    }

    private File fileOf(long id) {
        scan();
        for (Map.Entry<String, Long> entry : ids.entrySet()) {
            if (entry.getValue() == id) {
                return new File(entry.getKey());
            }
        }
        return null;
    }

    /** The id of an item uri (.../images/media/&lt;id&gt;), or null for the collection uri. */
    private static Long itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 4) {
            checkCollection(uri);
            return Long.parseLong(segments.get(3));
        }
        checkCollection(uri);
        return null;
    }

    private static void checkCollection(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || segments.size() > 4 || !"images".equals(segments.get(1))
                || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static Uri collection(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                .appendPath(segments.get(0)).appendPath(segments.get(1)).appendPath(segments.get(2)).build();
    }

    /** Whether the row meets "column = ?" clauses joined by AND (null or empty: every row). */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        // Only "column = ?" clauses joined by AND are understood, with any other form throwing.
        // MediaStore accepts a full SQLite WHERE clause, including inline literals without
        // arguments.
        String[] clauses = selection.split("(?i)\\s+AND\\s+");
        if (args == null || args.length != clauses.length) {
            throw new IllegalArgumentException("Selection needs one argument per clause: " + selection);
        }
        for (int k = 0; k < clauses.length; k++) {
            Matcher m = CLAUSE.matcher(clauses[k]);
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            Object value = row.get(m.group(1));
            if (value == null || !String.valueOf(value).equals(args[k])) {
                return false;
            }
        }
        return true;
    }

    /** Orders rows by "column [ASC|DESC]", then by _id; null sorts by _id. */
    private static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> byId = Comparator.comparing(row -> (Long) row.get("_id"));
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return byId;
        }
        // Exactly one column with an optional direction is accepted. MediaStore passes the string
        // on as an SQLite ORDER BY, so several columns or expressions work there but throw here.
        Matcher m = ORDER.matcher(sortOrder);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
        }
        String column = m.group(1);
        Comparator<Map<String, Object>> byColumn = (a, b) -> compare(a.get(column), b.get(column));
        if ("DESC".equalsIgnoreCase(m.group(2))) {
            return byColumn.thenComparing(byId).reversed();
        }
        return byColumn.thenComparing(byId);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
