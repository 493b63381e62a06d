/*
 * Shows one text file in an editor field with toolbars for search, replace, clipboard, save,
 * delete, undo/redo, and a popup menu of whole-text transforms. onCreate binds views and listeners
 * in initialize, then runs initializeLogic once both storage permissions are held, either at once
 * or from onRequestPermissionsResult for request code 1000. initializeLogic loads the text either
 * from the "textValue" preferences (keys "text" and "path") or from the file named by the
 * launching intent's data URI, stores the file path in path3, and attaches a TextViewUndoRedo
 * helper to the editor. The enabled state of save_btn acts as the unsaved-changes flag: the
 * editor's text watcher enables it, while saving and loading disable it. onBackPressed reads that
 * flag, and onDestroy removes the "text" and "path" preferences.
 */
package com.melrafen.refixeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.style.UnderlineSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class EditActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves every back-press reset task scheduled in onBackPressed. onDestroy cancels
	 * it, so no task can run after the screen is gone.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout background;
	private LinearLayout linear6;
	private LinearLayout linear15;
	private LinearLayout text_back;
	private LinearLayout bottom_back;
	private LinearLayout linear14;
	private LinearLayout edit_btn;
	private LinearLayout linear8;
	private LinearLayout copy_btn;
	private LinearLayout linear10;
	private LinearLayout past_btn;
	private LinearLayout linear12;
	private LinearLayout save_btn;
	private LinearLayout linear31;
	private LinearLayout dot_btn;
	private LinearLayout linear52;
	private ImageView imageview1;
	private ImageView imageview2;
	private ImageView imageview4;
	private ImageView imageview3;
	private ImageView imageview7;
	private LinearLayout linear27;
	private LinearLayout search_back;
	private LinearLayout linear23;
	private LinearLayout search_btn;
	private LinearLayout linear25;
	private LinearLayout replace_btn;
	private HorizontalScrollView hscroll3;
	private LinearLayout linear46;
	private EditText edittext2;
	private ImageView imageview5;
	private ImageView imageview6;
	private LinearLayout linear50;
	private ScrollView vscroll1;
	private EditText edittext1;
	private HorizontalScrollView hscroll4;
	private LinearLayout linear32;
	private LinearLayout linear42;
	private LinearLayout undo_btn;
	private LinearLayout linear35;
	private LinearLayout redo_btn;
	private LinearLayout linear37;
	private LinearLayout delete_btn;
	private LinearLayout linear39;
	private LinearLayout lenght_btn;
	private LinearLayout linear41;
	private LinearLayout copy_path_btn;
	private LinearLayout linear45;
	private ImageView imageview8;
	private ImageView imageview9;
	private ImageView imageview10;
	private ImageView imageview11;
	private ImageView imageview12;
	
	/**
	 * Builders are reused on every tap. Each delete or back press sets title, message and buttons
	 * again before create(), which replaces the listeners from the previous use.
	 */
	private AlertDialog.Builder dialog;
	private AlertDialog.Builder back_to_save;
	/**
	 * Holds the most recently built replace dialog. The confirm and cancel listeners dismiss it
	 * through this field, so building a new dialog retargets them.
	 */
	private AlertDialog replace;
	/**
	 * Preference store read by initializeLogic and the delete and back-press handlers, and cleared
	 * in onDestroy. The keys seen here are "text", "path" and the temporary "pathi".
	 */
	private SharedPreferences textValue;
	private TimerTask repeat_to_exit;
	
	private String path = "";
	/**
	 * Path returned by _IntentFilter. The back-press save writes here when no "path" preference
	 * exists.
	 */
	private String path2 = "";
	/**
	 * Kept as a double and cast to int at each setSelection. It holds the last indexOf result of
	 * the search button.
	 */
	private double index = 0;
	/**
	 * Non-null while the editor is read-only: it holds the KeyListener that edit_btn restores.
	 * initializeLogic sets it and then clears the editor's listener, so the screen opens
	 * read-only.
	 */
	private KeyListener key;
	private String keyListener = "";
	private double disable_enable_edittext = 0;
	private String find = "";
	private String text = "";
	private String col_find = "";
	/**
	 * Back presses counted while nothing is unsaved. A TimerTask resets it to 0 after 2700 ms.
	 */
	private double for_exit = 0;
	/**
	 * Path that save_btn writes to, copy_path_btn copies, and delete falls back to. It stays ""
	 * until initializeLogic has run.
	 */
	private String path3 = "";
	private String java1 = "";
	
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	private ArrayList<Double> value = new ArrayList<>();
	private ArrayList<String> text2 = new ArrayList<>();
	private Intent filt = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.edit);
		initialize(_savedInstanceState);
		// The logic starts here only when both storage permissions are already granted. Otherwise
		// it starts from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			// Request code 1000 is the case onRequestPermissionsResult matches to start
			// initializeLogic.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	/**
	 * Binds views, opens the preferences and attaches every listener. It loads no text, so
	 * handlers that read path3 see "" until initializeLogic runs.
	 */
	private void initialize(Bundle _savedInstanceState) {
		background = findViewById(R.id.background);
		linear6 = findViewById(R.id.linear6);
		linear15 = findViewById(R.id.linear15);
		text_back = findViewById(R.id.text_back);
		bottom_back = findViewById(R.id.bottom_back);
		linear14 = findViewById(R.id.linear14);
		edit_btn = findViewById(R.id.edit_btn);
		linear8 = findViewById(R.id.linear8);
		copy_btn = findViewById(R.id.copy_btn);
		linear10 = findViewById(R.id.linear10);
		past_btn = findViewById(R.id.past_btn);
		linear12 = findViewById(R.id.linear12);
		save_btn = findViewById(R.id.save_btn);
		linear31 = findViewById(R.id.linear31);
		dot_btn = findViewById(R.id.dot_btn);
		linear52 = findViewById(R.id.linear52);
		imageview1 = findViewById(R.id.imageview1);
		imageview2 = findViewById(R.id.imageview2);
		imageview4 = findViewById(R.id.imageview4);
		imageview3 = findViewById(R.id.imageview3);
		imageview7 = findViewById(R.id.imageview7);
		linear27 = findViewById(R.id.linear27);
		search_back = findViewById(R.id.search_back);
		linear23 = findViewById(R.id.linear23);
		search_btn = findViewById(R.id.search_btn);
		linear25 = findViewById(R.id.linear25);
		replace_btn = findViewById(R.id.replace_btn);
		hscroll3 = findViewById(R.id.hscroll3);
		linear46 = findViewById(R.id.linear46);
		edittext2 = findViewById(R.id.edittext2);
		imageview5 = findViewById(R.id.imageview5);
		imageview6 = findViewById(R.id.imageview6);
		linear50 = findViewById(R.id.linear50);
		vscroll1 = findViewById(R.id.vscroll1);
		edittext1 = findViewById(R.id.edittext1);
		hscroll4 = findViewById(R.id.hscroll4);
		linear32 = findViewById(R.id.linear32);
		linear42 = findViewById(R.id.linear42);
		undo_btn = findViewById(R.id.undo_btn);
		linear35 = findViewById(R.id.linear35);
		redo_btn = findViewById(R.id.redo_btn);
		linear37 = findViewById(R.id.linear37);
		delete_btn = findViewById(R.id.delete_btn);
		linear39 = findViewById(R.id.linear39);
		lenght_btn = findViewById(R.id.lenght_btn);
		linear41 = findViewById(R.id.linear41);
		copy_path_btn = findViewById(R.id.copy_path_btn);
		linear45 = findViewById(R.id.linear45);
		imageview8 = findViewById(R.id.imageview8);
		imageview9 = findViewById(R.id.imageview9);
		imageview10 = findViewById(R.id.imageview10);
		imageview11 = findViewById(R.id.imageview11);
		imageview12 = findViewById(R.id.imageview12);
		dialog = new AlertDialog.Builder(this);
		back_to_save = new AlertDialog.Builder(this);
		textValue = getSharedPreferences("textValue", Activity.MODE_PRIVATE);
		
		// Toggles typing on and off by swapping the KeyListener in and out of key. Selection and
		// cursor stay enabled both ways, so read-only text can still be selected and copied.
		edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// key == null means typing is currently allowed. Stashing the listener and setting
				// it to null makes the field read-only, and the second branch restores it.
				if (key == null) {
					edittext1.setTextIsSelectable(true);
					edittext1.setFocusable(true);
					edittext1.setCursorVisible(true);
					key = edittext1.getKeyListener();
					edittext1.setKeyListener(null);
					imageview1.setImageResource(R.drawable.edit2);
				}
				else {
					edittext1.setTextIsSelectable(true);
					edittext1.setFocusable(true);
					edittext1.setCursorVisible(true);
					edittext1.setKeyListener(key);
					imageview1.setImageResource(R.drawable.edit);
					key = null;
				}
			}
		});
		
		copy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ClipboardManager clipboard = (ClipboardManager) EditActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the whole text, not just the selection.
				ClipData clip = ClipData.newPlainText("clipboard", edittext1.getText().toString());
				clipboard.setPrimaryClip(clip);
				TastyToast.makeText(getApplicationContext(), "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
			}
		});
		
		past_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Selection start can be larger than end when the user drags backwards, so the
				// bounds are ordered before Editable.replace. For example, a selection from 10
				// back to 4 becomes replace(4, 10, ...).
				int start = Math.min(edittext1.getSelectionStart(), edittext1.getSelectionEnd());
				int end = Math.max(edittext1.getSelectionStart(), edittext1.getSelectionEnd());
				// An empty clipboard gives null, and then nothing is pasted.
				CharSequence pasted = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getText();
				if (pasted != null) {
					edittext1.getText().replace(start, end, pasted.toString());
				}
				// Collapses the selection to a caret at its larger bound, so the pasted range is
				// not left selected.
				edittext1.setSelection(Math.max(edittext1.getSelectionStart(), edittext1.getSelectionEnd()), Math.max(edittext1.getSelectionStart(), edittext1.getSelectionEnd()));
			}
		});
		
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// After the write, the save button is greyed and disabled. The edittext1 watcher
				// re-enables it on the next change, and onBackPressed treats the enabled state as
				// unsaved work.
				FileUtil.writeFile(path3, edittext1.getText().toString());
				TastyToast.makeText(getApplicationContext(), "File Saved", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
				imageview3.setImageResource(R.drawable.save2);
				save_btn.setEnabled(false);
			}
		});
		
		dot_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_PopUpMenu(dot_btn);
			}
		});
		
		search_btn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				// Returning true consumes the long press, so a long press does not also fire the
				// click search.
				return true;
			}
		});
		
		// Steps through matches of edittext2 in edittext1, starting at the current selection end
		// so repeated taps advance. For text "abcabc" and query "bc" with the caret at 0, the taps
		// select 1–3, then 4–6; the third tap finds nothing after 6 and wraps to select 1–3 again.
		// An empty query matches at the selection end and leaves an empty selection there.
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Search is skipped when the editor is empty or holds exactly one space.
				if (!edittext1.getText().toString().equals("")) {
					if (!edittext1.getText().toString().equals(" ")) {
						if (edittext1.getText().toString().contains(edittext2.getText().toString())) {
							index = edittext1.getText().toString().indexOf(edittext2.getText().toString(), edittext1.getSelectionEnd());
							if (index > -1) {
								edittext1.setSelection((int)index, (int)index + edittext2.getText().toString().length());
								edittext1.requestFocus();
							}
							else {
								// wrap around and search again from the start
								edittext1.setSelection(0, 0);
								// contains() above has already succeeded, so a search from 0
								// always finds a match here and index is never -1.
								index = edittext1.getText().toString().indexOf(edittext2.getText().toString(), edittext1.getSelectionEnd());
								edittext1.setSelection((int)index, (int)index + edittext2.getText().toString().length());
								edittext1.requestFocus();
							}
						}
						else {
							TastyToast.makeText(getApplicationContext(), "Word Not Found", TastyToast.LENGTH_LONG, TastyToast.ERROR);
						}
					}
				}
			}
		});
		
		// Long press opens the replace-all dialog. The short click below opens the
		// replace-selection dialog, which has the same styling but a different layout and confirm
		// action.
		replace_btn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				replace = new AlertDialog.Builder(EditActivity.this).create();
				View v = getLayoutInflater().inflate(R.layout.replace_all, null);
				replace.setView(v);
				
				LinearLayout bg = v.findViewById(R.id.bg);
				EditText input = v.findViewById(R.id.edittext1);
				TextView title = v.findViewById(R.id.textview1);
				TextView sub = v.findViewById(R.id.textview2);
				Button confirm = v.findViewById(R.id.confirm);
				Button cancel = v.findViewById(R.id.cancel);
				
				
				// Density is truncated to int, so on a 2.75 screen DD is 2 and the corner radius
				// comes out as 20 px, not 27.5.
				final int DD = (int)getApplicationContext().getResources().getDisplayMetrics().density;
				int[] IntArray_grd = new int[]{ 0xFF4357F6 , 0xFF4357F6 } ;
				GradientDrawable gradientDrawable_for_shapes = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd);
				gradientDrawable_for_shapes.setCornerRadius(10*DD);
				confirm.setElevation(5*DD);
				// A ColorStateList with one empty state set applies the 0xFFE0E0E0 ripple in every
				// state. The gradient is the content layer, and a null mask means the ripple is
				// bounded by that content.
				confirm.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), gradientDrawable_for_shapes, null));
				confirm.setClickable(true);
				
				
				final int DD2 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
				int[] IntArray_grd2 = new int[]{ 0xFF4357F6 , 0xFF4357F6 } ;
				GradientDrawable gradientDrawable_for_shapes2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd2);
				gradientDrawable_for_shapes2.setCornerRadius(10*DD2);
				cancel.setElevation(5*DD2);
				cancel.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), gradientDrawable_for_shapes2, null));
				cancel.setClickable(true);
				
				replace.setCancelable(true);
				replace.show();
				
				
				title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
				sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
				
				
				// An anonymous GradientDrawable subclass whose getIns sets radius and color on
				// itself and returns itself, so one expression both configures and assigns the
				// background. Declaring it with var keeps the anonymous type, which is what makes
				// getIns callable.
				var gr = new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						 return this;
						}
					};
					
					// These radii (30 and 15) are raw pixels, not multiplied by density like the
					// button corners above.
					bg.setBackground(gr.getIns(30, 0xFFFFFFFF));
					var gr2 = new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						 return this;
						}
					};
					
					input.setBackground(gr2.getIns(15, 0xFFEEEEEE));
					input.setSingleLine(true);
					
					// Replaces every literal occurrence of the search text with the dialog input,
					// using String.replace, so no regex is involved. For example, "a.b.a" with
					// "a"→"x" gives "x.b.x". An empty search field shows an error and leaves the
					// dialog open.
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							if (!edittext2.getText().toString().equals("")) {
								if (edittext1.getText().toString().contains(edittext2.getText().toString())) {
									// setText swaps the whole text in one change, so the undo
									// helper records it as a single step and the watcher
									// re-enables save.
									edittext1.setText(edittext1.getText().toString().replace(edittext2.getText().toString(), input.getText().toString()));
									TastyToast.makeText(getApplicationContext(), "Replaced", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
								}
								else {
									TastyToast.makeText(getApplicationContext(), "Replacement word not founded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
								}
								replace.dismiss();
							}
							else {
								TastyToast.makeText(getApplicationContext(), "Please input word for replacement", TastyToast.LENGTH_LONG, TastyToast.ERROR);
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							replace.dismiss();
						}
					});
					return true;
				}
			});
			
			// Single-replace dialog: on confirm, the current selection is replaced by the dialog
			// input.
			replace_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					replace = new AlertDialog.Builder(EditActivity.this).create();
					View v = getLayoutInflater().inflate(R.layout.replace, null);
					replace.setView(v);
					LinearLayout bg = v.findViewById(R.id.bg);
					EditText input = v.findViewById(R.id.edittext1);
					TextView title = v.findViewById(R.id.textview1);
					TextView sub = v.findViewById(R.id.textview2);
					Button confirm = v.findViewById(R.id.confirm);
					Button cancel = v.findViewById(R.id.cancel);
					
					final int DD = (int)getApplicationContext().getResources().getDisplayMetrics().density;
					int[] IntArray_grd = new int[]{ 0xFF4357F6 , 0xFF4357F6 } ;
					GradientDrawable gradientDrawable_for_shapes = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd);
					gradientDrawable_for_shapes.setCornerRadius(10*DD);
					confirm.setElevation(5*DD);
					confirm.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), gradientDrawable_for_shapes, null));
					confirm.setClickable(true);
					
					
					final int DD2 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
					int[] IntArray_grd2 = new int[]{ 0xFF4357F6 , 0xFF4357F6 } ;
					GradientDrawable gradientDrawable_for_shapes2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd2);
					gradientDrawable_for_shapes2.setCornerRadius(10*DD2);
					cancel.setElevation(5*DD2);
					cancel.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), gradientDrawable_for_shapes2, null));
					cancel.setClickable(true);
					
					replace.setCancelable(true);
					replace.show();
					
					title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
					sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
					
					var gr = new GradientDrawable() {
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					};
					
					bg.setBackground(gr.getIns(30, 0xFFFFFFFF));
					var gr2 = new GradientDrawable() {
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					};
					
					input.setBackground(gr2.getIns(15, 0xFFEEEEEE));
					input.setSingleLine(true);
					
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							if (!edittext2.getText().toString().equals("")) {
								if (edittext1.getText().toString().contains(edittext2.getText().toString())) {
									// Replaces whatever range is currently selected, for example a
									// match selected by search_btn. The check above only tests
									// that the search text occurs somewhere in the editor.
									edittext1.getText().replace(Math.min(edittext1.getSelectionStart(), edittext1.getSelectionEnd()), Math.max(edittext1.getSelectionStart(), edittext1.getSelectionEnd()), input.getText().toString());
									TastyToast.makeText(getApplicationContext(), "Replaced", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
								}
								else {
									TastyToast.makeText(getApplicationContext(), "Replacement word not founded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
								}
								replace.dismiss();
							}
							else {
								TastyToast.makeText(getApplicationContext(), "Please input word for replacement", TastyToast.LENGTH_LONG, TastyToast.ERROR);
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							replace.dismiss();
						}
					});
				}
			});
			
			edittext2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _text) {
				}
			});
			
			// Every change, including the setText calls in initializeLogic, enables save. That is
			// why initializeLogic disables save again after loading.
			edittext1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					String _charSeq2 = _charSeq.toString();
					save_btn.setEnabled(true);
					imageview3.setImageResource(R.drawable.save1);
					// typing "+scr" hides the toolbars, "-scr" shows them again
					if (_charSeq2.toLowerCase().contains("+scr")) {
						linear6.setVisibility(View.GONE);
						bottom_back.setVisibility(View.GONE);
					}
					else {
						if (_charSeq2.toLowerCase().contains("-scr")) {
							linear6.setVisibility(View.VISIBLE);
							bottom_back.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _text) {
				}
			});
			
			delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog.setTitle("Delete file");
					dialog.setIcon(R.drawable.refix);
					dialog.setMessage("Are you confirm to delete the file from directory?");
					// Deletes the file, shows the toast, then finishes the screen whichever path
					// was used.
					dialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// The "path" preference wins when present. Otherwise the file opened
							// from the intent (path3) is deleted.
							if (textValue.contains("path")) {
								FileUtil.deleteFile(textValue.getString("path", ""));
								TastyToast.makeText(getApplicationContext(), "File Deleted", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
								}else{
								FileUtil.deleteFile(path3);
								TastyToast.makeText(getApplicationContext(), "File Deleted", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
							}
							finish();
						}
					});
					dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog.create().show();
				}
			});
			
			lenght_btn.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View _view) {
					// Long press counts characters after trim(), while a tap counts the raw text.
					// For "  ab " the long press shows 2 and the tap shows 5.
					TastyToast.makeText(getApplicationContext(), "Result = ( ".concat(String.valueOf(edittext1.getText().toString().trim().length()).concat(" )")), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
					return true;
				}
			});
			
			lenght_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					TastyToast.makeText(getApplicationContext(), "Result = ( ".concat(String.valueOf(edittext1.getText().toString().length()).concat(" )")), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
				}
			});
			
			copy_path_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ClipboardManager clipboard = (ClipboardManager) EditActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies path3, which is "" until initializeLogic has set it.
					ClipData clip = ClipData.newPlainText("clipboard", path3);
					clipboard.setPrimaryClip(clip);
					TastyToast.makeText(getApplicationContext(), "Path Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
				}
			});
			
		}
		
		/**
		 * The worker thread only posts a runnable to the main looper, so all view and preference
		 * work below runs on the UI thread. The two statements after t.start() usually run before
		 * that posted block.
		 */
		private void initializeLogic() {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							// Stashes the editor's KeyListener. Further down the listener is set
							// to null, so the screen starts read-only and the first edit_btn tap
							// restores typing.
							key = edittext1.getKeyListener();
							getWindow().setStatusBarColor(Color.parseColor("#F2F2F2"));
							
							GradientDrawable GG = new GradientDrawable();
							// Each repeated block gives one control a white 10×density rounded
							// background, a 3×density elevation and a grey ripple.
							final int DD = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG.setColor(Color.WHITE);
							GG.setCornerRadius(10*DD);
							text_back.setElevation(3*DD);
							text_back.setBackground(GG);
							
							GradientDrawable GG2 = new GradientDrawable();
							final int DD2 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG2.setColor(Color.WHITE);
							GG2.setCornerRadius(10*DD2);
							search_back.setElevation(3*DD2);
							search_back.setBackground(GG2);
							
							GradientDrawable GG3 = new GradientDrawable();
							final int DD3 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG3.setColor(Color.WHITE);
							GG3.setCornerRadius(10*DD3);
							search_btn.setElevation(3*DD3);
							search_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG3, null));
							search_btn.setClickable(true);
							
							GradientDrawable GG4 = new GradientDrawable();
							final int DD4 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG4.setColor(Color.WHITE);
							GG4.setCornerRadius(10*DD4);
							replace_btn.setElevation(3*DD4);
							replace_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG4, null));
							replace_btn.setClickable(true);
							
							GradientDrawable GG5 = new GradientDrawable();
							final int DD5 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG5.setColor(Color.WHITE);
							GG5.setCornerRadius(10*DD5);
							edit_btn.setElevation(3*DD5);
							edit_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG5, null));
							edit_btn.setClickable(true);
							
							GradientDrawable GG6 = new GradientDrawable();
							final int DD6 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG6.setColor(Color.WHITE);
							GG6.setCornerRadius(10*DD6);
							copy_btn.setElevation(3*DD6);
							copy_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG6, null));
							copy_btn.setClickable(true);
							
							GradientDrawable GG7 = new GradientDrawable();
							final int DD7 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG7.setColor(Color.WHITE);
							GG7.setCornerRadius(10*DD7);
							past_btn.setElevation(3*DD7);
							past_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG7, null));
							past_btn.setClickable(true);
							
							GradientDrawable GG8 = new GradientDrawable();
							final int DD8 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG8.setColor(Color.WHITE);
							GG8.setCornerRadius(10*DD8);
							save_btn.setElevation(3*DD8);
							save_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG8, null));
							save_btn.setClickable(true);
							
							GradientDrawable GG9 = new GradientDrawable();
							final int DD9 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG9.setColor(Color.WHITE);
							GG9.setCornerRadius(10*DD9);
							dot_btn.setElevation(3*DD9);
							dot_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG9, null));
							dot_btn.setClickable(true);
							
							edittext2.setSingleLine(true);
							
							GradientDrawable GG10 = new GradientDrawable();
							final int DD10 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG10.setColor(Color.WHITE);
							GG10.setCornerRadius(10*DD10);
							undo_btn.setElevation(3*DD10);
							undo_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG10, null));
							undo_btn.setClickable(true);
							
							GradientDrawable GG11 = new GradientDrawable();
							final int DD11 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG11.setColor(Color.WHITE);
							GG11.setCornerRadius(10*DD11);
							redo_btn.setElevation(3*DD11);
							redo_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG11, null));
							redo_btn.setClickable(true);
							
							GradientDrawable GG12 = new GradientDrawable();
							final int DD12 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG12.setColor(Color.WHITE);
							GG12.setCornerRadius(10*DD12);
							delete_btn.setElevation(3*DD12);
							delete_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG12, null));
							delete_btn.setClickable(true);
							
							GradientDrawable GG13 = new GradientDrawable();
							final int DD13 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG13.setColor(Color.WHITE);
							GG13.setCornerRadius(10*DD13);
							lenght_btn.setElevation(3*DD13);
							lenght_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG13, null));
							lenght_btn.setClickable(true);
							
							GradientDrawable GG14 = new GradientDrawable();
							final int DD14 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
							GG14.setColor(Color.WHITE);
							GG14.setCornerRadius(10*DD14);
							copy_path_btn.setElevation(3*DD14);
							copy_path_btn.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG14, null));
							copy_path_btn.setClickable(true);
							
							// A "text" preference means the text was handed over through
							// preferences. The "path" value is copied via "pathi" into path3, and
							// "text" and "pathi" are then removed. "path" itself stays, so delete
							// and back-save keep using it until onDestroy.
							if (textValue.contains("text")) {
								try {
									edittext1.setText(textValue.getString("text", ""));
									textValue.edit().putString("pathi", textValue.getString("path", "")).commit();
									path3 = textValue.getString("pathi", "");
									textValue.edit().remove("text").commit();
									textValue.edit().remove("pathi").commit();
									imageview3.setImageResource(R.drawable.save2);
									save_btn.setEnabled(false);
								}
								catch(Exception e) {
									// Any failure while loading is reported to the user as the
									// exception text, and the editor keeps whatever text it had.
									SketchwareUtil.showMessage(getApplicationContext(), e.toString());
								}
								}else{
									try {
										// Otherwise the file named by the launching intent is
										// read. When the intent carries no data URI, _IntentFilter
										// throws, and that exception is caught just below.
										path2 = _IntentFilter();
										edittext1.setText(FileUtil.readFile(path2));
										path3 = path2;
										imageview3.setImageResource(R.drawable.save2);
										save_btn.setEnabled(false);
									}catch(Exception e){
										SketchwareUtil.showMessage(getApplicationContext(), e.toString());
									}
								}
								// The undo helper is attached only after the text is loaded, so
								// the initial load is not an undoable edit. Each run of
								// initializeLogic attaches a new helper.
								_UndoRedo(edittext1, undo_btn, redo_btn);
								edittext1.setCursorVisible(true);
								edittext1.setTextIsSelectable(true);
								// Makes the editor read-only while keeping it selectable; key
								// still holds the listener edit_btn will restore.
								edittext1.setKeyListener(null);
								// Loading through setText fired the watcher and enabled save, so
								// it is disabled again here.
								imageview3.setImageResource(R.drawable.save2);
								save_btn.setEnabled(false);
							}
						});
					}
				});
				t.start();
				imageview3.setImageResource(R.drawable.save2);
				save_btn.setEnabled(false);
			}
			
	/**
	 * Records each text change as an EditItem (start, removed text, inserted text) through a
	 * TextWatcher, and keeps the items in an EditHistory with a cursor. undo and redo replay items
	 * backward or forward, and mIsUndoOrRedo stops those replays from being recorded as new edits.
	 */
	public class TextViewUndoRedo	{
		
		private TextView mTextView;
		private EditTextChangeListener mChangeListener;
		/**
		 * Set around replays so the watcher ignores the changes undo and redo make themselves.
		 */
		private boolean mIsUndoOrRedo = false;
		private EditHistory mEditHistory;
		
		public TextViewUndoRedo(TextView textView)	{
			mTextView = textView;
			mEditHistory = new EditHistory();
			mChangeListener = new EditTextChangeListener();
			mTextView.addTextChangedListener(mChangeListener);
		}
		
		private final class EditTextChangeListener implements TextWatcher  {
			
			/**
			 * Captured in beforeTextChanged and paired with the inserted text in onTextChanged.
			 * The two callbacks always arrive in that order for one change.
			 */
			private CharSequence mBeforeChange;
			private CharSequence mAfterChange;
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mIsUndoOrRedo)	{ return; }
				// Takes the text about to be removed. When "cat" at 4 is replaced by "dog", this
				// is s[4,7) = "cat".
				mBeforeChange = s.subSequence(start, start + count);
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)   {
				if (mIsUndoOrRedo)	{ return; }
				// Takes the inserted text; in the same example that is s[4,7) = "dog". Together
				// with start it is enough to reverse or reapply the change.
				mAfterChange = s.subSequence(start, start + count);
				mEditHistory.add(new EditItem(start, mBeforeChange, mAfterChange));
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		}
		
		/**
		 * Items below mmPosition have been applied and can be undone; items at mmPosition and
		 * above can be redone.
		 */
		private final class EditHistory	{
			
			private int mmPosition = 0;
			/**
			 * A negative value means the history is unlimited.
			 */
			private int mmMaxHistorySize = -1;
			private final LinkedList<EditItem> mmHistory = new LinkedList<EditItem>();
			
			private void clear() {
				mmPosition = 0;
				mmHistory.clear();
			}
			
			private void add(EditItem item) {
				// A new edit drops the redo tail. With history A,B,C and position 1 after two
				// undos, adding D leaves A,D with position 2.
				while(mmHistory.size() > mmPosition)	{ mmHistory.removeLast(); }
				mmHistory.add(item);
				mmPosition++;
				if (mmMaxHistorySize >= 0) { trimHistory(); }
			}
			
			private void setMaxHistorySize(int maxHistorySize)	{
				mmMaxHistorySize = maxHistorySize;
				if (mmMaxHistorySize >= 0)	{ trimHistory(); }
			}
			
			/**
			 * Drops the oldest items and shifts the cursor down with them. With max 2 and three
			 * items at position 3, one item is removed and the position becomes 2. The position is
			 * clamped at 0 if the cursor was among the removed items.
			 */
			private void trimHistory() {
				while(mmHistory.size() > mmMaxHistorySize)	{
					mmHistory.removeFirst();
					mmPosition--;
				}
				if (mmPosition < 0) { mmPosition = 0; }
			}
			
			/**
			 * Steps the cursor back and returns the item just before it, or null when nothing is
			 * left to undo.
			 */
			private EditItem getPrevious() {
				if (mmPosition == 0) { return null; }
				mmPosition--;
				return mmHistory.get(mmPosition);
			}
			
			/**
			 * Returns the item at the cursor and advances, or null when nothing is left to redo.
			 */
			private EditItem getNext() {
				if (mmPosition >= mmHistory.size()) { return null; }
				EditItem item = mmHistory.get(mmPosition);
				mmPosition++;
				return item;
			}
		}
		
		/**
		 * Immutable record of one change: where it started, what was removed and what was
		 * inserted.
		 */
		private final class EditItem	{
			
			private final int mmStart;
			private final CharSequence mmBefore;
			private final CharSequence mmAfter;
			
			public EditItem(int start, CharSequence before, CharSequence after)	{
				mmStart = start;
				mmBefore = before;
				mmAfter = after;
			}
		}
		
		public void setMaxHistorySize(int maxHistorySize)   {
			mEditHistory.setMaxHistorySize(maxHistorySize);
		}
		
		public void clearHistory()  {
			mEditHistory.clear();
		}
		
		/**
		 * Restores the history only if the stored hash matches the current text's hashCode, so
		 * saved edits are never replayed onto different text. A missing hash returns true and
		 * leaves the history as it is. Any missing size, item field or position returns false, and
		 * the caller then clears the history.
		 */
		private boolean doRestorePersistentState(SharedPreferences prefs, String stateId)   {
			String hash = prefs.getString(stateId + ".hash", null);
			if (hash == null)   {
				return true;
			}
			int textHashCode = mTextView.getText().toString().hashCode();
			int oldTextHashCode = Integer.parseInt(hash);
			if (textHashCode != oldTextHashCode)    {
				return false;
			}
			mEditHistory.clear();
			mEditHistory.mmMaxHistorySize = prefs.getInt(stateId + ".maxSize", -1);
			int count = prefs.getInt(stateId + ".size", -1);
			if (count == -1)  {
				return false;
			}
			for (int i = 0; i < count; i++)	 {
				String editStateId = stateId + "." + i;
				int start = prefs.getInt(editStateId + ".start", -1);
				String before = prefs.getString(editStateId + ".before", null);
				String after = prefs.getString(editStateId + ".after", null);
				if ((start == -1) || (before == null) || (after == null)) {
					return false;
				}
				// Items are re-added through add, which also applies any stored max size. The
				// position saved in preferences then overrides the cursor that add produced.
				mEditHistory.add(new EditItem(start, before, after));
			}
			mEditHistory.mmPosition = prefs.getInt(stateId + ".position", -1);
			if (mEditHistory.mmPosition == -1)    {
				return false;
			}
			return true;
		}
		
		/**
		 * Clears the history whenever restoration fails, so a partially loaded history is never
		 * left behind.
		 */
		public boolean restorePersistentState(SharedPreferences prefs, String stateId) throws IllegalStateException {
			boolean restored = doRestorePersistentState(prefs, stateId);
			if (!restored)  {
				mEditHistory.clear();
			}
			return restored;
		}
		
		/**
		 * Only fills the editor passed in. The caller must apply or commit it, and the stored hash
		 * ties the history to the current text.
		 */
		public void storePersistentState(SharedPreferences.Editor editor, String stateId) {
			editor.putString(stateId + ".hash", String.valueOf(mTextView.getText().toString().hashCode()));
			editor.putInt(stateId + ".maxSize", mEditHistory.mmMaxHistorySize);
			editor.putInt(stateId + ".position", mEditHistory.mmPosition);
			editor.putInt(stateId + ".size", mEditHistory.mmHistory.size());
			int i = 0;
			for(Iterator<EditItem> iter = mEditHistory.mmHistory.iterator(); iter.hasNext(); i++)   {
				EditItem item = iter.next();
				String editStateId = stateId + "." + i;
				editor.putInt(editStateId + ".start", item.mmStart);
				editor.putString(editStateId + ".before", item.mmBefore.toString());
				editor.putString(editStateId + ".after", item.mmAfter.toString());
			}
		}
		
		/**
		 * Puts back the removed text over the range the edit inserted. For item (4, "cat", "dog"),
		 * range 4–7 becomes "cat" and the caret lands at 7.
		 */
		public void undo()   {
			EditItem edit = mEditHistory.getPrevious();
			if (edit == null) { return; }
			
			Editable text = mTextView.getEditableText();
			int start = edit.mmStart;
			int end = start + (edit.mmAfter != null ? edit.mmAfter.length() : 0);
			
			mIsUndoOrRedo = true;
			text.replace(start, end, edit.mmBefore);
			mIsUndoOrRedo = false;
			
			// Strips every UnderlineSpan from the whole text, not only the replaced range.
			for (Object o : text.getSpans(0, text.length(), UnderlineSpan.class))	{
				text.removeSpan(o);
			}
			Selection.setSelection(text, edit.mmBefore == null ? start : (start + edit.mmBefore.length()));
		}
		
		/**
		 * Mirror of undo: the range the edit removed is overwritten with its inserted text, and
		 * the caret goes to the end of that text.
		 */
		public void redo()   {
			EditItem edit = mEditHistory.getNext();
			if (edit == null) { return; }
			
			Editable text = mTextView.getEditableText();
			int start = edit.mmStart;
			int end = start + (edit.mmBefore != null ? edit.mmBefore.length() : 0);
			
			mIsUndoOrRedo = true;
			text.replace(start, end, edit.mmAfter);
			mIsUndoOrRedo = false;
			
			for (Object o : text.getSpans(0, text.length(), UnderlineSpan.class))	{
				text.removeSpan(o);
			}
			Selection.setSelection(text, edit.mmAfter == null ? start : (start + edit.mmAfter.length()));
		}
		
		/**
		 * True while at least one applied edit lies below the cursor.
		 */
		public boolean getCanUndo()   {
			return mEditHistory.mmPosition > 0;
		}
		
		/**
		 * True while items remain at or after the cursor.
		 */
		public boolean getCanRedo()   {
			return mEditHistory.mmPosition < mEditHistory.mmHistory.size();
		}
		
		/**
		 * Stops recording. The stored history remains usable for undo and redo.
		 */
		public void disconnect()  {
			mTextView.removeTextChangedListener(mChangeListener);
		}
	}
	
	/**
	 * An enabled save button means unsaved changes, so the user is asked before leaving. Otherwise
	 * a second press within 2700 ms returns to MainActivity.
	 */
	@Override
	public void onBackPressed() {
		if (save_btn.isEnabled()) {
			back_to_save.setTitle("Save File");
			back_to_save.setIcon(R.drawable.refix);
			back_to_save.setMessage("Are you confirm to save edited text changes? ");
			back_to_save.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Writes to the "path" preference when one is set, otherwise to path2, then
					// returns to MainActivity.
					if (textValue.contains("path")) {
						FileUtil.writeFile(textValue.getString("path", ""), edittext1.getText().toString());
						TastyToast.makeText(getApplicationContext(), "File Saved", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
					}else{
						FileUtil.writeFile(path2, edittext1.getText().toString());
						TastyToast.makeText(getApplicationContext(), "File Saved", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
					}
					startActivity(new Intent(EditActivity.this, MainActivity.class));
					Animatoo.animateZoom(EditActivity.this);
					finish();
				}
			});
			// The neutral button leaves without saving, discarding the edits.
			back_to_save.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					startActivity(new Intent(EditActivity.this, MainActivity.class));
					Animatoo.animateZoom(EditActivity.this);
					finish();
				}
			});
			back_to_save.create().show();
		}
		else {
			// exit only on a second press within the timeout
			for_exit++;
			// Press at 0 ms gives 1 and schedules a reset at 2700 ms; a press at 1500 ms gives 2
			// and exits. A press at 3000 ms comes after the reset and counts as 1 again. Every
			// first press schedules its own reset task.
			if (for_exit == 2) {
				startActivity(new Intent(EditActivity.this, MainActivity.class));
				Animatoo.animateZoom(EditActivity.this);
				finish();
			}
			else {
				TastyToast.makeText(getApplicationContext(), "Press again to exit", TastyToast.LENGTH_LONG, TastyToast.ERROR);
				repeat_to_exit = new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the Timer's thread, so the reset is posted to the UI
						// thread, where for_exit is read.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								for_exit = 0;
							}
						});
					}
				};
				_timer.schedule(repeat_to_exit, 2700);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing "text" and "path" keeps a later opening of this screen from picking up this
		// file's handed-over text or path.
		textValue.edit().remove("text").commit();
		textValue.edit().remove("path").commit();
		index = 0;
		path2 = "";
		// Ends the Timer's thread with the screen.
		_timer.cancel();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch (requestCode) {
			case 1000:
			// Runs initializeLogic for this request code without reading grantResults.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	public String _IntentFilter() {
		Uri data = getIntent().getData();
		String path = data.toString();
		if (path.startsWith("file://")) {
			path = Uri.decode(path.substring("file://".length()));
		} else if (path.startsWith("content://")) {
			path = FileUtil.convertUriToFilePath(this, data);
		}
		return path;
	}
	
	
	/**
	 * setCornerRadii takes x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
	 * So _a is top-left, _b top-right, _d bottom-right and _c bottom-left. Each radius is
	 * truncated to int first.
	 */
	public void _CornerRadius (final View _view, final double _a, final double _b, final double _c, final double _d, final String _color) {
		int[] IntArray_grd = new int[]{ Color.parseColor(_color) , Color.parseColor(_color) } ;
		GradientDrawable gradientDrawable_for_shapes = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd);
		gradientDrawable_for_shapes.setCornerRadii(new float[] {(int)_a, (int)_a, (int)_b, (int)_b, (int)_d, (int)_d, (int)_c, (int)_c});
		_view.setBackground(gradientDrawable_for_shapes);
	}
	
	
	/**
	 * Builds the popup menu under the given view and styles its items. Items l1–l15 act on
	 * edittext1 (caret moves, select all, case changes, reverse, trim, cut, alignment, delete
	 * selection, space removal, share). None of the listeners dismiss the popup.
	 */
	public void _PopUpMenu (final View _view) {
		View layout = getLayoutInflater().inflate(R.layout.custom, null);
		// The final true makes the popup focusable.
		final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		LinearLayout bg = layout.findViewById(R.id.bg);
		TextView t = layout.findViewById(R.id.textview1);
		LinearLayout l1 = layout.findViewById(R.id.ln1);
		LinearLayout l2 = layout.findViewById(R.id.ln2);
		LinearLayout l3 = layout.findViewById(R.id.ln3);
		LinearLayout l4 = layout.findViewById(R.id.ln4);
		LinearLayout l5 = layout.findViewById(R.id.ln5);
		LinearLayout l6 = layout.findViewById(R.id.ln6);
		LinearLayout l7 = layout.findViewById(R.id.ln7);
		LinearLayout l8 = layout.findViewById(R.id.ln8);
		LinearLayout l9 = layout.findViewById(R.id.ln9);
		LinearLayout l10 = layout.findViewById(R.id.ln10);
		LinearLayout l11 = layout.findViewById(R.id.ln11);
		LinearLayout l12 = layout.findViewById(R.id.ln12);
		LinearLayout l13 = layout.findViewById(R.id.ln13);
		LinearLayout l14 = layout.findViewById(R.id.ln14);
		LinearLayout l15 = layout.findViewById(R.id.ln15);
		
		final int DD = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		int[] IntArray_grd = new int[]{ 0xFFF2F2F2 , 0xFFF2F2F2 } ;
		GradientDrawable gradientDrawable_for_shapes = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,IntArray_grd);
		// Popup background: a light fill with a 2×density blue stroke and a 10×density corner
		// radius.
		gradientDrawable_for_shapes.setCornerRadius(10*DD);gradientDrawable_for_shapes.setStroke(2*DD,0xFF4357F6);
		bg.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), gradientDrawable_for_shapes, null));
		bg.setClickable(true);

		
		GradientDrawable GG2 = new GradientDrawable();
		final int DD2 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG2.setColor(Color.WHITE);
		GG2.setCornerRadius(10*DD2);
		l1.setElevation(3*DD2);
		l1.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG2, null));
		l1.setClickable(true);
		
		
		GradientDrawable GG3 = new GradientDrawable();
		final int DD3 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG3.setColor(Color.WHITE);
		GG3.setCornerRadius(10*DD3);
		l2.setElevation(3*DD3);
		l2.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG3, null));
		l2.setClickable(true);
		
		
		GradientDrawable GG4 = new GradientDrawable();
		final int DD4 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG4.setColor(Color.WHITE);
		GG4.setCornerRadius(10*DD4);
		l3.setElevation(3*DD4);
		l3.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG4, null));
		l3.setClickable(true);
		
		
		GradientDrawable GG5 = new GradientDrawable();
		final int DD5 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG5.setColor(Color.WHITE);
		GG5.setCornerRadius(10*DD5);
		l4.setElevation(3*DD5);
		l4.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG5, null));
		l4.setClickable(true);
		
		
		GradientDrawable GG6 = new GradientDrawable();
		final int DD6 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG6.setColor(Color.WHITE);
		GG6.setCornerRadius(10*DD6);
		l5.setElevation(3*DD6);
		l5.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG6, null));
		l5.setClickable(true);
		
		
		// The popup is shown part-way through styling. Views styled after this point are already
		// in the shown window and update there.
		popup.showAsDropDown(_view, 0, 0);
		GradientDrawable GG7 = new GradientDrawable();
		final int DD7 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG7.setColor(Color.WHITE);
		GG7.setCornerRadius(10*DD7);
		l6.setElevation(3*DD7);
		l6.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG7, null));
		l6.setClickable(true);
	
		GradientDrawable GG8 = new GradientDrawable();
		final int DD8 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG8.setColor(Color.WHITE);
		GG8.setCornerRadius(10*DD8);
		l7.setElevation(3*DD8);
		l7.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG8, null));
		l7.setClickable(true);
		
		
		GradientDrawable GG9 = new GradientDrawable();
		final int DD9 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG9.setColor(Color.WHITE);
		GG9.setCornerRadius(10*DD9);
		l8.setElevation(3*DD9);
		l8.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG9, null));
		l8.setClickable(true);
		
		
		GradientDrawable GG10 = new GradientDrawable();
		final int DD10 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG10.setColor(Color.WHITE);
		GG10.setCornerRadius(10*DD10);
		l9.setElevation(3*DD10);
		l9.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG10, null));
		l9.setClickable(true);
		
		
		GradientDrawable GG11 = new GradientDrawable();
		final int DD11 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG11.setColor(Color.WHITE);
		GG11.setCornerRadius(10*DD11);
		l10.setElevation(3*DD11);
		l10.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG11, null));
		l10.setClickable(true);
		
		
		GradientDrawable GG12 = new GradientDrawable();
		final int DD12 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG12.setColor(Color.WHITE);
		GG12.setCornerRadius(10*DD12);
		l11.setElevation(3*DD12);
		l11.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG12, null));
		l11.setClickable(true);
		
		
		GradientDrawable GG13 = new GradientDrawable();
		final int DD13 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG13.setColor(Color.WHITE);
		GG13.setCornerRadius(10*DD13);
		l12.setElevation(3*DD13);
		l12.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG13, null));
		l12.setClickable(true);
		
		
		GradientDrawable GG14 = new GradientDrawable();
		final int DD14 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG14.setColor(Color.WHITE);
		GG14.setCornerRadius(10*DD14);
		l13.setElevation(3*DD14);
		l13.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG14, null));
		l13.setClickable(true);
		
		
		GradientDrawable GG15 = new GradientDrawable();
		final int DD15 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG15.setColor(Color.WHITE);
		GG15.setCornerRadius(10*DD15);
		l14.setElevation(3*DD15);
		l14.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG15, null));
		l14.setClickable(true);
		
		GradientDrawable GG16 = new GradientDrawable();
		final int DD16 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		GG16.setColor(Color.WHITE);
		GG16.setCornerRadius(10*DD16);
		l15.setElevation(3*DD16);
		l15.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFE0E0E0}), GG16, null));
		l15.setClickable(true);
		
		
		
		t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		
		l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.requestFocus();
				// Puts the caret at the start of the text.
				edittext1.setSelection(0, 0);
				edittext1.requestFocus();
			}
		});
		
		l4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.requestFocus();
				edittext1.setSelection(edittext1.getText().toString().length(), edittext1.getText().toString().length());
				edittext1.requestFocus();
			}
		});
		
		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.requestFocus();
				edittext1.selectAll();
			}
		});
		
		l5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Collapses any selection to a caret at its end.
				edittext1.setSelection(edittext1.getSelectionEnd(), edittext1.getSelectionEnd());
				edittext1.requestFocus();
			}
		});
		
		l9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ClipboardManager clipboard = (ClipboardManager) EditActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("clipboard", edittext1.getText().toString());
				clipboard.setPrimaryClip(clip);
				// Cuts the entire text: it is copied to the clipboard and the editor is emptied.
				edittext1.setText("");
			}
		});
		
		l3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each whole-text transform goes through setText, so it becomes one undo step and
				// marks the file unsaved. toUpperCase and toLowerCase use the default locale.
				edittext1.setText(edittext1.getText().toString().toUpperCase());
			}
		});
		
		l6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.setText(edittext1.getText().toString().toLowerCase());
			}
		});
		
		l8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.setText(edittext1.getText().toString().trim());
			}
		});
		
		l7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// StringBuilder.reverse keeps surrogate pairs in order, so characters outside the
				// basic plane are not split.
				edittext1.setText(new StringBuilder(edittext1.getText().toString()).reverse().toString());
			}
		});
		
		l10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Gravity items l10–l12 only change how the text is aligned in the field; the file
				// content is unchanged.
				edittext1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}
		});
		
		l11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.setGravity(Gravity.CENTER);
			}
		});
		
		l12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittext1.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			}
		});
		
		l13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Deletes the selected range. With only a caret, start equals end and nothing is
				// removed.
				edittext1.getText().replace(Math.min(edittext1.getSelectionStart(), edittext1.getSelectionEnd()), Math.max(edittext1.getSelectionStart(), edittext1.getSelectionEnd()), "");
			}
		});
		
		l14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// replaceAll takes a regex here, and " " matches only U+0020, so tabs and line
				// breaks stay.
				edittext1.setText(edittext1.getText().toString().replaceAll(" ", ""));
			}
		});
		
		l15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				// Sends the whole text as text/plain through ACTION_SEND, letting the system pick
				// the receiving app.
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, edittext1.getText().toString());
				intent.setType("text/plain");
				startActivity(intent);
			}
		});
		
		}
	
	
	/**
	 * Creates a TextViewUndoRedo on the given view and wires the two buttons to its undo and redo.
	 * Its watcher stays attached for the life of the view.
	 */
	public void _UndoRedo (final TextView _textview, final View _undo, final View _redo) {
		final TextViewUndoRedo helperUR = new TextViewUndoRedo(_textview);
		_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				helperUR.undo();
			}
		} );
		
		_redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				helperUR.redo();
			}
		} );
	}
	
	
	/**
	 * Fill color, ripple color, radius and stroke width are given directly; radius and stroke are
	 * in pixels. The stroke color may come with or without "#": "FF0000" and "#FF0000" both become
	 * "#FF0000".
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		RippleDrawable RE = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast on the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
