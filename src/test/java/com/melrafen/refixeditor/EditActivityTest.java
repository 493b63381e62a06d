/*
 * Robolectric tests that drive EditActivity through its buttons, overflow menu and dialogs, then
 * check the resulting text, selection, clipboard, toasts, files and started activities. Every test
 * opens an editor through open, which grants storage access, closes any earlier editor and waits
 * until loading has left the text read-only. openFromHome and openFromApp rebuild the two ways a
 * file reaches the editor: shared preferences written before launch, or an ACTION_VIEW URI, the
 * content kind served by FilesProvider. Helpers idle the main looper after each click, so toasts
 * and dialogs posted by the click exist before assertions read them.
 */
package com.melrafen.refixeditor;

import static com.melrafen.refixeditor.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	/** Another app's provider: content://files/<name> stands for <name> in external storage. */
	public static class FilesProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
			cursor.addRow(new Object[]{FileUtil.getExternalStorageDir() + uri.getPath()});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "text/plain"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Hold the editor under test; open replaces all three, so helpers always act on the latest
	 * editor.
	 */
	private ActivityController<EditActivity> controller;
	private EditActivity activity;
	private EditText text;

	/** Closes the editor opened before, as the user leaves it. */
	private void leave() {
		// Runs the remaining lifecycle in order so the earlier editor is gone before the next one
		// starts; clearing the field makes a second call do nothing.
		if (controller != null) controller.pause().stop().destroy();
		controller = null;
	}

	private EditActivity open(Intent intent) throws InterruptedException {
		grantStorage();
		leave();
		// setup takes the activity through create, start and resume, as a real launch would.
		controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
		activity = controller.get();
		text = activity.findViewById(R.id.edittext1);
		// The text view losing its key listener is the sign that loading is done and the editor is
		// read-only, which the tests take as their starting state.
		waitFor(() -> text.getKeyListener() == null);
		return activity;
	}

	/** As MainActivity's open picker hands a file over. */
	private EditActivity openFromHome(File file) throws InterruptedException {
		leave();
		// Writes the text and path before launch, and commit is synchronous, so the values are
		// there when the editor reads them; open's own leave call then finds nothing to close.
		RuntimeEnvironment.getApplication().getSharedPreferences("textValue", Context.MODE_PRIVATE).edit()
				.putString("text", FileUtil.readFile(file.getPath())).putString("path", file.getPath()).commit();
		return open(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
	}

	/** As a file manager's "open with" hands a file over, by a file:// or a content:// URI. */
	private EditActivity openFromApp(File file, boolean content) throws InterruptedException {
		Robolectric.setupContentProvider(FilesProvider.class, "files");
		// Uri.encode escapes the name, turning "my doc.txt" into "my%20doc.txt", which the
		// provider decodes back.
		Uri uri = content ? Uri.parse("content://files/" + Uri.encode(file.getName())) : Uri.fromFile(file);
		return open(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Without idling, anything the click posted to the main looper would not have run before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean saveEnabled() {
		return activity.findViewById(R.id.save_btn).isEnabled();
	}

	private String clipboard() {
		// Assumes a clip is present; with an empty clipboard this throws instead of returning.
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private void type(int keyCode) {
		// Sends only the key-down event; with no key listener the event is dropped, which is how
		// the tests detect read-only mode.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void opensReadOnlyFromHomeAndFromOtherApps() throws Exception {
		File file = storageFile("my doc.txt", "some text");
		for (int way = 0; way < 3; way++) {
			if (way == 0) openFromHome(file); else openFromApp(file, way == 2);
			assertEquals("some text", text.getText().toString());
			assertFalse(saveEnabled());
			// Typing must leave the text unchanged while the editor is read-only.
			type(KeyEvent.KEYCODE_X);
			assertEquals("some text", text.getText().toString());
			click(R.id.copy_path_btn);
			// The copied path must be the real file path in all three ways, including the content
			// URI.
			assertEquals(file.getPath(), clipboard());
			assertEquals("Path Copied", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withoutDataShowsTheExceptionAndAnEmptyEditor() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
		// With neither preferences nor URI data, the editor is expected to toast the exception's
		// text and still show an empty field.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NullPointerException"));
		assertEquals("", text.getText().toString());
	}

	@Test
	public void editToggleMakesTypingPossibleThenImpossible() throws Exception {
		openFromHome(storageFile("a.txt", ""));
		// A first tap makes the text editable and a second tap makes it read-only again; the first
		// edit also enables saving.
		click(R.id.edit_btn);
		type(KeyEvent.KEYCODE_X);
		assertEquals("x", text.getText().toString());
		assertTrue(saveEnabled());
		click(R.id.edit_btn);
		type(KeyEvent.KEYCODE_Y);
		assertEquals("x", text.getText().toString());
	}

	@Test
	public void copyAllThenPasteOverTheSelection() throws Exception {
		openFromHome(storageFile("a.txt", "one two"));
		click(R.id.copy_btn);
		assertEquals("one two", clipboard());
		// Selects "two" (4 to 7); pasting "one two" over it gives "one one two".
		text.setSelection(4, 7);
		click(R.id.past_btn);
		assertEquals("one one two", text.getText().toString());
		// With the cursor at 0 and nothing selected, paste inserts in front: "one two" plus "one
		// one two" gives "one twoone one two".
		text.setSelection(0);
		click(R.id.past_btn);
		assertEquals("one twoone one two", text.getText().toString());
	}

	@Test
	public void saveWritesTheOpenedFileAndWaitsForTheNextChange() throws Exception {
		for (boolean fromHome : new boolean[]{true, false}) {
			// storageFile rewrites "old" each round, so the second way starts from the same
			// content.
			File file = storageFile("s.txt", "old");
			if (fromHome) openFromHome(file); else openFromApp(file, false);
			// Any text change enables save; after saving it turns off until the next change.
			text.getText().append(" new");
			assertTrue(saveEnabled());
			click(R.id.save_btn);
			assertEquals("old new", FileUtil.readFile(file.getPath()));
			assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
			assertFalse(saveEnabled());
			text.getText().append("!");
			assertTrue(saveEnabled());
		}
	}

	/**
	 * The search word comes from the second text field, not from the document.
	 */
	private void search(String word) {
		((EditText) activity.findViewById(R.id.edittext2)).setText(word);
		click(R.id.search_btn);
	}

	@Test
	public void searchStepsThroughMatchesAndWraps() throws Exception {
		openFromHome(storageFile("a.txt", "abcabc"));
		// In "abcabc", "bc" starts at 1 and 4: repeated searches continue after the current match,
		// and the third search wraps to the start, selecting 1 to 3 again.
		int[] starts = {1, 4, 1};
		for (int start : starts) {
			search("bc");
			assertEquals(start, text.getSelectionStart());
			assertEquals(start + 2, text.getSelectionEnd());
		}
		search("zz");
		// A word that is absent leaves a toast rather than moving the selection.
		assertEquals("Word Not Found", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the replace dialog (tap) or the replace-all dialog (long press) and confirms it. */
	private Dialog replace(boolean all, String replacement) {
		View button = activity.findViewById(R.id.replace_btn);
		// A tap opens the single-replace dialog and a long press the replace-all dialog; both
		// share the same layout ids.
		if (all) button.performLongClick(); else button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext1)).setText(replacement);
		dialog.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void replaceOneReplacesTheSelectedMatch() throws Exception {
		openFromHome(storageFile("a.txt", "cat and cat"));
		// With no search done, confirming is refused with a toast and the dialog stays open.
		Dialog dialog = replace(false, "dog");
		assertEquals("Please input word for replacement", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The second search selects the second "cat" (8 to 11), so only that one is replaced.
		search("cat");
		search("cat");
		dialog = replace(false, "dog");
		assertEquals("cat and dog", text.getText().toString());
		assertEquals("Replaced", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void replaceAllReplacesEveryOccurrence() throws Exception {
		openFromHome(storageFile("a.txt", "cat and cat"));
		search("cat");
		// Replace-all takes its target from the search field, here "cat", and replaces every
		// occurrence.
		replace(true, "dog");
		assertEquals("dog and dog", text.getText().toString());
		((EditText) activity.findViewById(R.id.edittext2)).setText("cow");
		// When the search word is absent the text is left as it is, but the dialog still closes.
		Dialog dialog = replace(true, "dog");
		assertEquals("Replacement word not founded", ShadowToast.getTextOfLatestToast());
		assertEquals("dog and dog", text.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void undoAndRedoStepThroughEditsAfterLoading() throws Exception {
		openFromHome(storageFile("a.txt", "base"));
		text.getText().append(" one");
		text.getText().append(" two");
		click(R.id.undo_btn);
		assertEquals("base one", text.getText().toString());
		// Four more undos than the history holds stop at the loaded text "base", which is never
		// undone; four redos then bring back both edits.
		for (int i = 0; i < 4; i++) click(R.id.undo_btn);
		assertEquals("base", text.getText().toString());
		for (int i = 0; i < 4; i++) click(R.id.redo_btn);
		assertEquals("base one two", text.getText().toString());
	}

	private void delete(int button) {
		click(R.id.delete_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Takes a DialogInterface button constant, so one helper covers both cancelling and
		// confirming.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteRemovesTheOpenedFileAfterConfirm() throws Exception {
		for (int way = 0; way < 3; way++) {
			File file = storageFile("d.txt", "x");
			if (way == 0) openFromHome(file); else openFromApp(file, way == 2);
			// Cancelling must keep both the file and the editor.
			delete(DialogInterface.BUTTON_NEGATIVE);
			assertTrue(file.exists());
			assertFalse(activity.isFinishing());
			delete(DialogInterface.BUTTON_POSITIVE);
			assertFalse(file.exists());
			assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void lengthCountsAllOrTrimmedCharacters() throws Exception {
		// "  ab  " has 6 characters, and trimming leaves 2.
		openFromHome(storageFile("a.txt", "  ab  "));
		click(R.id.lenght_btn);
		assertEquals("Result = ( 6 )", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.lenght_btn).performLongClick();
		assertEquals("Result = ( 2 )", ShadowToast.getTextOfLatestToast());
	}

	private void menu(int item) {
		click(R.id.dot_btn);
		// The overflow button opens a PopupWindow whose content view holds the menu items, so they
		// are looked up there and not in the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertSelection(int start, int end) {
		assertEquals(start, text.getSelectionStart());
		assertEquals(end, text.getSelectionEnd());
	}

	@Test
	public void menuItemsDoWhatTheySay() throws Exception {
		openFromHome(storageFile("a.txt", " Ab cD "));
		// Text " Ab cD " has 7 characters, so the start is 0 and the end is 7.
		text.setSelection(3);
		menu(R.id.ln1);
		assertSelection(0, 0);
		menu(R.id.ln2);
		assertSelection(0, 7);
		menu(R.id.ln5);
		assertSelection(7, 7);
		// ln4 after ln1 also ends with the cursor at 7.
		menu(R.id.ln1);
		menu(R.id.ln4);
		assertSelection(7, 7);
		// From here each item changes the text: upper case, lower case, reverse, trim, then remove
		// every space ("dc ba" becomes "dcba").
		menu(R.id.ln3);
		assertEquals(" AB CD ", text.getText().toString());
		menu(R.id.ln6);
		assertEquals(" ab cd ", text.getText().toString());
		menu(R.id.ln7);
		assertEquals(" dc ba ", text.getText().toString());
		menu(R.id.ln8);
		assertEquals("dc ba", text.getText().toString());
		menu(R.id.ln14);
		assertEquals("dcba", text.getText().toString());
		text.setSelection(1, 3);
		// Deleting the selected "cb" (1 to 3) from "dcba" leaves "da".
		menu(R.id.ln13);
		assertEquals("da", text.getText().toString());
		menu(R.id.ln10);
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, text.getGravity());
		menu(R.id.ln11);
		assertEquals(Gravity.CENTER, text.getGravity());
		menu(R.id.ln12);
		assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
		menu(R.id.ln15);
		// Sharing starts an ACTION_SEND chooser target carrying the whole text.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("da", share.getStringExtra(Intent.EXTRA_TEXT));
		// Cutting puts the whole text on the clipboard and empties the field.
		menu(R.id.ln9);
		assertEquals("da", clipboard());
		assertEquals("", text.getText().toString());
	}

	@Test
	public void scrCommandsHideAndShowBothToolbars() throws Exception {
		openFromHome(storageFile("a.txt", "text"));
		// "text+scr" triggers hiding; replacing chars 4 to 8 of it ("+scr") with "-scr" shows both
		// bars again.
		text.getText().append("+scr");
		assertEquals(View.GONE, activity.findViewById(R.id.linear6).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_back).getVisibility());
		text.getText().replace(4, 8, "-scr");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear6).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_back).getVisibility());
	}

	private void assertBackToMain() {
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithChangesAsksToSave() throws Exception {
		for (int way = 0; way < 3; way++) {
			File file = storageFile("b.txt", "old");
			if (way == 2) openFromApp(file, false); else openFromHome(file);
			text.getText().append(" new");
			activity.onBackPressed();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Save File", shadowOf(dialog).getTitle().toString());
			dialog.getButton(way == 0 ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(way == 0 ? "old" : "old new", FileUtil.readFile(file.getPath()));
			assertBackToMain();
		}
	}

	@Test
	public void backWithoutChangesNeedsASecondPress() throws Exception {
		openFromHome(storageFile("a.txt", "text"));
		// The first back press without changes only toasts; the second leaves for MainActivity.
		activity.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertBackToMain();
	}
}
