/*
 * Static helpers that read, write, delete and test files by path string, and turn a content URI
 * back into a file path. Every call runs synchronously on the caller's thread. I/O errors are
 * printed, not rethrown, so a failure reaches readFile's caller only as empty text, reaches
 * convertUriToFilePath's caller as null, and never reaches writeFile's caller.
 */
package com.melrafen.refixeditor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers used by the screens. Paths are plain strings; a path that ends in "/" names a
 * folder.
 */
public class FileUtil {
	
	/**
	 * Writes the text to the file, creating missing parent folders. A path ending in "/" only
	 * creates that folder.
	 */
	public static void writeFile(String path, String str) {
		File file = new File(path);
		if (path.endsWith("/")) {
			file.mkdirs();
			return;
		}
		// Resolving to an absolute path first gives a bare name such as "a.txt" a parent, the
		// working folder; getParentFile on the relative file would give null.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// The false flag truncates, so the file ends up holding exactly str.
		try (FileWriter writer = new FileWriter(file, false)) {
			writer.write(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String readFile(String path) {
		StringBuilder sb = new StringBuilder();
		try (FileReader reader = new FileReader(path)) {
			char[] buff = new char[1024];
			int length;
			// read gives -1 at end of file, which ends the loop; each pass appends only the chars
			// read in that pass.
			while ((length = reader.read(buff)) > 0) {
				sb.append(buff, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a missing file or a read error this is whatever was read so far, often empty, but
		// never null.
		return sb.toString();
	}
	
	/**
	 * Deletes a file, or a folder with everything it holds.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which ends the recursion; children
		// go first because File.delete cannot remove a folder that still holds entries.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
	
	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}
	
	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * The file path behind a content:// URI: for an external-storage document its place on the
	 * primary storage, otherwise the "_data" column that the provider reports. Null when there is
	 * none.
	 */
	public static String convertUriToFilePath(final Context context, final Uri uri) {
		if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
			String id = DocumentsContract.getDocumentId(uri);
			// Example: id "primary:docs/a.txt" gives the storage root plus "/docs/a.txt"; an id on
			// any other volume gives null without querying the provider.
			return id.startsWith("primary:") ? getExternalStorageDir() + "/" + id.substring("primary:".length()) : null;
		}
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex("_data");
				if (column >= 0) {
					return cursor.getString(column);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
