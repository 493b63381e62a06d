/*
 * Helpers shared by the activity tests: granting storage permission, creating files in
 * Robolectric's external storage folder, polling the main looper until worker threads have posted
 * their results, and reading and ticking entries in the file picker dialog. pick relies on listed
 * for the positions it clicks, so both assume the picker's list adapter holds FileListItem
 * entries.
 */
package com.melrafen.refixeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.angads25.filepicker.model.FileListItem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the job tests share: the user's permission grant, waiting for worker threads, the picker. */
class Jobs {

	static void grantStorage() {
		// Must run before an activity is built so its permission check passes at creation.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** A file in the external storage folder that Robolectric gives the app (what the pickers list). */
	static File storageFile(String name, String text) {
		File file = new File(FileUtil.getExternalStorageDir(), name);
		// writeFile creates missing folders and truncates, so reusing a name resets the file's
		// content.
		FileUtil.writeFile(file.getPath(), text);
		return file;
	}

	/** Runs the main looper until the condition holds, so worker threads can post their results. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; sleeping gives worker threads time, and
		// idling runs what they posted.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold when time runs out.
		assertTrue(condition.getAsBoolean());
	}

	static List<String> listed(Dialog picker) {
		ListAdapter adapter = ((ListView) picker.findViewById(com.github.angads25.filepicker.R.id.fileList)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((FileListItem) adapter.getItem(i)).getFilename());
		}
		return names;
	}

	/** Ticks the named files in the picker's list, then presses its positive button. */
	static void pick(Dialog picker, String... names) {
		ListView list = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
		List<String> listed = listed(picker);
		for (String name : names) {
			// A name that is not listed gives -1, and the following getView call then fails the
			// test.
			int i = listed.indexOf(name);
			// Clicking each listed position ticks that file before the picker's positive button is
			// pressed.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
