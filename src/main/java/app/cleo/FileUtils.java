/*
 * Static file helpers that work on plain path strings: read or write a whole file, copy a packaged
 * asset to disk, delete a file, and split a path into its name or extension. I/O failures are
 * reported as a null, false or empty-string result instead of an exception.
 */
package app.cleo;

import android.content.res.AssetManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils {
    /**
     * Appends a slash only when it is missing, so both "a/b" and "a/b/" become "a/b/".
     */
    public static String withTrailingSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    public static byte[] readBytes(String path) {
        InputStream stream = null;
        try {
            File file = new File(path);
            // The buffer is sized from the file's current length; for a missing file the length is
            // 0 and opening the stream throws, so the method returns null.
            byte[] data = new byte[(int) file.length()];
            stream = new FileInputStream(path);
            int offset = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until the
            // buffer is full; if the file shrank meanwhile, the loop stops at end of stream and
            // the rest stays zero.
            while (offset < data.length) {
                int read = stream.read(data, offset, data.length - offset);
                if (read < 0) break;
                offset += read;
            }
            stream.close();
            return data;
        } catch (Exception e) {
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {}
            return null;
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        BufferedOutputStream outputStream = null;
        try {
            // Creates the target file or truncates an existing one.
            outputStream = new BufferedOutputStream(new FileOutputStream(new File(path)));
            outputStream.write(data);
            outputStream.close();
            return true;
        } catch (Exception e) {
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {}
            return false;
        }
    }

    public static boolean copyAsset(AssetManager assetManager, String assetPath, String targetPath) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            try {
                input = assetManager.open(assetPath, AssetManager.ACCESS_BUFFER);
                output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = input.read(buffer, 0, buffer.length);
                    if (read < 0) break;
                    output.write(buffer, 0, read);
                }
                input.close();
                output.flush();
                output.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        } finally {
            try {
                if (input != null) input.close();
            } catch (Exception ignored) {}
            try {
                if (output != null) output.close();
            } catch (Exception ignored) {}
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as already deleted, so deleting the same path twice still returns
        // true; File.delete returns false for a non-empty directory.
        if (!file.exists()) return true;
        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFileName(String path) {
        // A trailing slash marks a directory with no file name: "a/b/" gives "", "a/b.txt" gives
        // "b.txt", and "c" with no slash gives "c".
        if (path == null || path.endsWith("/")) return "";
        int index = path.lastIndexOf("/");
        return index != -1 ? path.substring(index + 1) : path;
    }

    public static String getFileExtension(String path) {
        try {
            String extension = "";
            boolean looksLikeDir = false;
            // Only absolute paths are checked on disk, so an existing directory is reported as
            // having no extension only when its path starts with a slash.
            if (path.startsWith("/")) {
                try {
                    File file = new File(path);
                    if (file.exists() && file.isDirectory()) looksLikeDir = true;
                } catch (Exception ignored) {}
            }
            if (!path.endsWith("/") && !looksLikeDir) {
                // Everything after the last dot is returned, so "archive.tar.gz" gives "gz" and a
                // path with no dot gives the empty string.
                int index = path.lastIndexOf(".");
                if (index != -1) extension = path.substring(index + 1);
            } else {
                extension = "";
            }
            return extension;
        } catch (Exception e) {
            return "";
        }
    }
}
