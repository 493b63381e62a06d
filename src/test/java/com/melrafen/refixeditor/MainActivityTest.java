/*
 * Robolectric tests for MainActivity: start-up styling, the permission request, the create-file
 * and create-folder dialogs with their error toasts and "Exist" prompts, the open and delete
 * pickers, the settings button and exiting by double press. start grants storage before the
 * activity is built, so the logic runs at once; the permission test builds the activity without
 * that grant. create fills and confirms a form, then waits for either a new toast or a newer
 * dialog, because the activity answers from a worker thread.
 */
package com.melrafen.refixeditor;

import static com.melrafen.refixeditor.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		grantStorage();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static boolean styled(MainActivity activity) {
		// These three effects of the start-up logic stand in for it having run: a gradient on
		// main, a ripple on back1 and a status bar colour of 0xFFF2F2F2.
		return activity.findViewById(R.id.main).getBackground() instanceof GradientDrawable
				&& activity.findViewById(R.id.back1).getBackground() instanceof RippleDrawable
				&& activity.getWindow().getStatusBarColor() == 0xFFF2F2F2;
	}

	@Test
	public void launcherOpensMainActivityStyledByInitializeLogic() {
		Application app = RuntimeEnvironment.getApplication();
		grantStorage();
		// The launcher intent must resolve to MainActivity, proving the manifest marks it as the
		// entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(styled(Robolectric.buildActivity(MainActivity.class, launch).setup().get()));
	}

	@Test
	public void withoutPermissionsTheRequestResultStartsTheLogic() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without the grant nothing is styled until the request answers; even a denial with code
		// 1000 starts the logic.
		assertFalse(styled(activity));
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(styled(activity));
	}

	/** Fills the create dialog that the button opens and confirms it; returns once the worker has answered. */
	private static Dialog create(MainActivity activity, int button, String dir, String name) throws InterruptedException {
		activity.findViewById(button).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edittext1)).setText(dir);
		((EditText) form.findViewById(R.id.edittext2)).setText(name);
		// Counting toasts before confirming lets the wait tell a new toast from one already shown.
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.confirm).performClick();
		// A different latest dialog means the worker raised a prompt, such as "File Exist",
		// instead of toasting.
		waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != form);
		return form;
	}

	/** Answers the "Exist" prompt that a taken name brings up with CONFIRM. */
	private static void confirmExist(String title) {
		// Checks the prompt's title, then presses CONFIRM, the positive button, and idles so the
		// creation it triggers runs.
		AlertDialog exist = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(exist).getTitle().toString());
		exist.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newFileCreatesTxtAndNumbersATakenName() throws Exception {
		MainActivity activity = start();
		File dir = new File(FileUtil.getExternalStorageDir(), "docs");
		dir.mkdirs();
		// A name without extension gets ".txt" and the new file is empty.
		Dialog form = create(activity, R.id.add_file2, dir.getPath(), "notes");
		assertTrue(new File(dir, "notes.txt").isFile());
		assertEquals("", FileUtil.readFile(dir + "/notes.txt"));
		assertEquals("File Created", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isShowing());

		form = create(activity, R.id.add_file2, dir.getPath(), "notes");
		// A taken name leads to a prompt; confirming creates "notes1.txt", and a third try creates
		// "notes2.txt".
		confirmExist("File Exist");
		assertTrue(new File(dir, "notes1.txt").isFile());
		assertFalse(form.isShowing());

		create(activity, R.id.add_file2, dir.getPath(), "notes");
		confirmExist("File Exist");
		assertTrue(new File(dir, "notes2.txt").isFile());
		// Exactly three entries prove that no retry created an extra file.
		assertEquals(3, dir.list().length);
	}

	@Test
	public void newFileErrorsWriteNothing() throws Exception {
		MainActivity activity = start();
		File plain = storageFile("plain.txt", "x");
		String dir = FileUtil.getExternalStorageDir();
		// Each row holds folder, name and expected toast: a missing folder, a plain file as the
		// folder, an empty name and a name of only a space, which counts as empty too.
		String[][] cases = {
				{dir + "/missing", "a", "Please input valid path"},
				{plain.getPath(), "a", "Please input directory path"},
				{dir, "", "Please input folder name"},
				{dir, " ", "Please input folder name"}};
		for (String[] c : cases) {
			create(activity, R.id.add_file2, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		create(activity, R.id.add_folder2, dir + "/missing", "a");
		assertEquals("Please input valid path", ShadowToast.getTextOfLatestToast());
		// After all the failed attempts the storage folder holds only the file this test made.
		assertEquals(Arrays.asList("plain.txt"), Arrays.asList(new File(dir).list()));
	}

	@Test
	public void newFolderCreatesFolderAndNumbersATakenName() throws Exception {
		MainActivity activity = start();
		String dir = FileUtil.getExternalStorageDir();
		// Folders follow the same numbering as files: "src", then "src1", then "src2".
		create(activity, R.id.add_folder2, dir, "src");
		assertTrue(new File(dir, "src").isDirectory());
		assertEquals("Folder Created", ShadowToast.getTextOfLatestToast());

		create(activity, R.id.add_folder2, dir, "src");
		confirmExist("Folder Exist");
		assertTrue(new File(dir, "src1").isDirectory());

		create(activity, R.id.add_folder2, dir, "src");
		confirmExist("Folder Exist");
		assertTrue(new File(dir, "src2").isDirectory());
	}

	@Test
	public void openPicksATextFileAndEditActivityShowsIt() throws Exception {
		MainActivity activity = start();
		File file = storageFile("letter.txt", "Dear reader");
		// image.png is created so the test can show that the picker leaves it out of the list.
		storageFile("image.png", "");
		activity.findViewById(R.id.back2).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("letter.txt"), listed(picker));
		pick(picker, "letter.txt");

		// Picking hands the file over by writing its text and path to the "textValue" preferences,
		// then starting EditActivity.
		SharedPreferences prefs = activity.getSharedPreferences("textValue", 0);
		assertEquals("Dear reader", prefs.getString("text", null));
		assertEquals(file.getPath(), prefs.getString("path", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		// Building the editor from that intent proves the hand-over: its text view must show the
		// picked file's content.
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
		EditText text = editor.findViewById(R.id.edittext1);
		waitFor(() -> text.getText().toString().equals("Dear reader"));
	}

	@Test
	public void longPressDeletesEveryPickedFile() throws Exception {
		MainActivity activity = start();
		File a = storageFile("a.txt", "1"), b = storageFile("b.log", "2"), c = storageFile("c.xml", "3"), kept = storageFile("d.txt", "4");
		// A long press opens the picker for deleting; every ticked file goes and the unticked one
		// stays.
		activity.findViewById(R.id.back2).performLongClick();
		pick(ShadowDialog.getLatestDialog(), "a.txt", "b.log", "c.xml");
		assertFalse(a.exists() || b.exists() || c.exists());
		assertTrue(kept.exists());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void back1OpensSettings() {
		MainActivity activity = start();
		activity.findViewById(R.id.back1).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitNeedsASecondPressByButtonOrBack() {
		MainActivity activity = start();
		// The first press only toasts "Press again to exit"; the second finishes the activity, by
		// the exit button or by back.
		activity.findViewById(R.id.back3).performClick();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.back3).performClick();
		assertTrue(activity.isFinishing());

		MainActivity other = start();
		other.onBackPressed();
		assertFalse(other.isFinishing());
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void exitCountStartsAgainAfter2700ms() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.back3).performClick();
		// Sleeps 2900 ms of real time, past the 2700 ms window, then idles so anything posted
		// meanwhile runs.
		Thread.sleep(2900);
		shadowOf(Looper.getMainLooper()).idle();
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.back3).performClick();
		assertFalse(activity.isFinishing());
		// The second press after the window counts as a first press again: it toasts once more and
		// does not finish.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
