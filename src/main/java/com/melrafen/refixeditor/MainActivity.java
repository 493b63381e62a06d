/*
 * Runs the app's home screen. Once storage read and write permission are not denied, it styles the
 * views and wires buttons that create empty .txt files or folders under a typed directory, delete
 * picked text files, open a picked file for editing, open settings, and exit on a second press.
 * Checks against the file system run on a new thread, and every toast, dialog and write is handed
 * back to the main thread through a Handler on the main Looper. The counters createFile and
 * createFolder start at 1 in initializeLogic and last across dialogs; they pick the number added
 * to a name that already exists. The exit button and the back key share one press counter, which a
 * Timer resets after 2700 ms.
 */
package com.melrafen.refixeditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One Timer for the whole activity. Its background thread runs the tasks that reset for_exit,
	 * and onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private boolean check = false;
	private double numCheck = 0;
	/**
	 * Counts exit presses from both back3 and onBackPressed. It reaching 2 before the scheduled
	 * reset sets it back to 0 is what ends the app.
	 */
	private double for_exit = 0;
	/**
	 * Index into the paths chosen in the delete picker. It is reset to 0 at each long press,
	 * before the picker is built.
	 */
	private double dlt_value = 0;
	/**
	 * Number added to a folder name that is taken. It is set to 1 in initializeLogic and only ever
	 * grows after that, so a later clash starts its search from the last number used, not from 1.
	 */
	private double createFolder = 0;
	/**
	 * Same role as createFolder, but for the .txt file names built in the add_file2 dialog.
	 */
	private double createFile = 0;
	
	private ArrayList<String> pathString = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> datamap = new ArrayList<>();
	
	private Intent secondActivity = new Intent();
	private Intent openSetting = new Intent();
	private LinearLayout background;
	private LinearLayout van;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear15;
	private LinearLayout main;
	private LinearLayout linear24;
	private LinearLayout linear32;
	private LinearLayout linear29;
	private LinearLayout linear28;
	private TextView textview1;
	private TextView textview4;
	private TextView textview6;
	private LinearLayout add_file;
	private LinearLayout linear26;
	private LinearLayout add_folder;
	private LinearLayout add_file2;
	private ImageView imageview5;
	private LinearLayout add_folder2;
	private ImageView imageview6;
	private LinearLayout list;
	private ImageView imageview7;
	private LinearLayout linear16;
	private LinearLayout main3;
	private LinearLayout linear23;
	private LinearLayout setting;
	private LinearLayout linear19;
	private LinearLayout add;
	private LinearLayout linear21;
	private LinearLayout exit;
	private LinearLayout back1;
	private ImageView imageview2;
	private LinearLayout back2;
	private ImageView imageview3;
	private LinearLayout back3;
	private ImageView imageview4;
	
	/**
	 * Private SharedPreferences file named textValue. The pick-to-edit flow writes the keys text
	 * and path into it.
	 */
	private SharedPreferences textValue;
	/**
	 * A single builder is reused for every folder-clash prompt. Each use resets its title, message
	 * and buttons before create() is called, so nothing from an earlier prompt carries over.
	 */
	private AlertDialog.Builder folderExist;
	private AlertDialog.Builder fileExist;
	/**
	 * Holds the picker built most recently. Both the click and the long-press handlers on back2
	 * replace it each time.
	 */
	private FilePickerDialog pickFile;
	/**
	 * Created again on each first press, because a TimerTask that has been scheduled cannot be
	 * scheduled a second time.
	 */
	private TimerTask repeat_to_exit;
	/**
	 * Holds the folder dialog shown most recently. The confirm and cancel handlers dismiss it
	 * through this field.
	 */
	private AlertDialog folder;
	private AlertDialog file;
	private AlertDialog replace;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		// Setup runs right away only when neither storage permission is denied. Otherwise both are
		// requested under code 1000, and initializeLogic waits for onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code from onCreate is checked. Styling and counter setup then run
		// whatever grantResults holds.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds views, preferences and dialog builders, and attaches every click handler. It always
	 * runs from onCreate, but the styling and the counters set in initializeLogic may come later,
	 * after the permission reply.
	 */
	private void initialize(Bundle _savedInstanceState) {
		background = findViewById(R.id.background);
		van = findViewById(R.id.van);
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		linear15 = findViewById(R.id.linear15);
		main = findViewById(R.id.main);
		linear24 = findViewById(R.id.linear24);
		linear32 = findViewById(R.id.linear32);
		linear29 = findViewById(R.id.linear29);
		linear28 = findViewById(R.id.linear28);
		textview1 = findViewById(R.id.textview1);
		textview4 = findViewById(R.id.textview4);
		textview6 = findViewById(R.id.textview6);
		add_file = findViewById(R.id.add_file);
		linear26 = findViewById(R.id.linear26);
		add_folder = findViewById(R.id.add_folder);
		add_file2 = findViewById(R.id.add_file2);
		imageview5 = findViewById(R.id.imageview5);
		add_folder2 = findViewById(R.id.add_folder2);
		imageview6 = findViewById(R.id.imageview6);
		list = findViewById(R.id.list);
		imageview7 = findViewById(R.id.imageview7);
		linear16 = findViewById(R.id.linear16);
		main3 = findViewById(R.id.main3);
		linear23 = findViewById(R.id.linear23);
		setting = findViewById(R.id.setting);
		linear19 = findViewById(R.id.linear19);
		add = findViewById(R.id.add);
		linear21 = findViewById(R.id.linear21);
		exit = findViewById(R.id.exit);
		back1 = findViewById(R.id.back1);
		imageview2 = findViewById(R.id.imageview2);
		back2 = findViewById(R.id.back2);
		imageview3 = findViewById(R.id.imageview3);
		back3 = findViewById(R.id.back3);
		imageview4 = findViewById(R.id.imageview4);
		textValue = getSharedPreferences("textValue", MODE_PRIVATE);
		folderExist = new AlertDialog.Builder(this);
		fileExist = new AlertDialog.Builder(this);
		
		// Opens a dialog that asks for a directory path (edittext1) and a file name (edittext2),
		// then creates an empty name.txt in that directory.
		add_file2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A new dialog and view are inflated on every tap. The field file then points at
				// this dialog, so its buttons close the latest one.
				file = new AlertDialog.Builder(MainActivity.this).create();
				View file_ui = getLayoutInflater().inflate(R.layout.create_file, null);
				file.setView(file_ui);
				
				final LinearLayout bg = file_ui.findViewById(R.id.bg);
				
				final EditText edittext1 = file_ui.findViewById(R.id.edittext1);
				
				final EditText edittext2 = file_ui.findViewById(R.id.edittext2);
				
				final Button confirm = file_ui.findViewById(R.id.confirm);
				
				final Button cancel = file_ui.findViewById(R.id.cancel);
				
				final TextView textview1 = file_ui.findViewById(R.id.textview1);
				
				final TextView textview2 = file_ui.findViewById(R.id.textview2);
				
				// Density is cut to an int before use. For example, density 2.75 becomes 2, so the
				// 10 corner radius gives 20 px and the elevation gives 10 px.
				int pixelDpi = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
				// Two equal gradient colours make a solid fill, and the ripple below draws over
				// it.
				GradientDrawable defaultBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				
				
				new int[] {0xFF4357F6,0xFF4357F6});
				defaultBackground.setCornerRadius(10 * pixelDpi);
				confirm.setElevation(5 * pixelDpi);
				// A single empty state set matches every state, so the ripple uses the one colour
				// 0xFFE0E0E0 whether the button is pressed or not.
				ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
				RippleDrawable ripple = new RippleDrawable(csl, defaultBackground, null);
				confirm.setBackground(ripple);
				confirm.setClickable(true);

				int pixelDpi1 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
				GradientDrawable defaultBackground1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,

				new int[] {0xFF4357F6,0xFF4357F6});
				defaultBackground1.setCornerRadius(10 * pixelDpi1);
				cancel.setElevation(5 * pixelDpi1);
				ColorStateList csl1 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
				RippleDrawable ripple1 = new RippleDrawable(csl1, defaultBackground1, null);
				cancel.setBackground(ripple1);
				cancel.setClickable(true);
				
				file.setCancelable(true);
				file.show();

				textview1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.NORMAL);
				textview2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.NORMAL);
				
				// An anonymous subclass whose getIns sets radius and colour and returns itself.
				// That lets the drawable be built and passed to setBackground in one expression.
				bg.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xFFFFFFFF));

				edittext1.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(15, 0xFFEEEEEE));

				edittext2.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(15, 0xFFEEEEEE));
				
				// Single-line input keeps a path or name from holding a newline, which would
				// become part of the built path.
				edittext1.setSingleLine(true);
				edittext2.setSingleLine(true);

				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// The existence checks run off the main thread. Each outcome is posted
						// back, since toasts and dialogs must be shown on the main thread.
						new Thread(new Runnable() {
							public void run() {
								// Checks run in order: the path exists, it is a directory, the
								// name is not empty. The first check that fails decides which
								// error toast is shown.
								if (FileUtil.isExistFile(edittext1.getText().toString())) {
									if (FileUtil.isDirectory(edittext1.getText().toString())) {
										// Only the exact strings "" and " " are rejected. A name
										// of two spaces, or one with a leading space, is accepted.
										if (!edittext2.getText().toString().equals("") && !edittext2.getText().toString().equals(" ")) {
											// The target is dir + "/" + name + ".txt". For
											// example, /sdcard/notes with name a gives
											// /sdcard/notes/a.txt.
											if (!FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(".txt"))))) {
												// The name is free, so the empty file is written on
												// the main thread without asking first.
												new Handler(Looper.getMainLooper()).post(new Runnable() {
													public void run() {
														FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(".txt"))), "");
														TastyToast.makeText(getApplicationContext(), "File Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
														file.dismiss();
													}
												});
											}
											else {
												// name.txt is taken, so the numbered form is checked
												// with the current counter. With createFile at 1,
												// that is a1.txt.
												if (FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFile)).concat(".txt")))))) {
													// Count up until a numbered name is free
													// The search and every CONFIRM that reads createFile hold the activity's lock, so a
													// CONFIRM never sees a number that is still taken.
													synchronized (MainActivity.this) {
														// The search holds the activity lock. For example,
														// if a1.txt and a2.txt exist, the loop ends with
														// createFile at 3, and CONFIRM writes a3.txt.
														while (FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFile)).concat(".txt")))))) {
															createFile++;
														}
													}
													new Handler(Looper.getMainLooper()).post(new Runnable() {
														public void run() {
															// The prompt is shown only after the search, so
															// CONFIRM reads a counter that has already moved
															// past every taken number.
															fileExist.setTitle("File Exist");
															fileExist.setIcon(R.drawable.refix);
															fileExist.setMessage("Are you confirm to rename the file by increasing a number? ");
															fileExist.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	synchronized (MainActivity.this) {
																		// Writes name + createFile + ".txt". The counter is
																		// left as it is afterwards, so the next clash starts
																		// testing from this number.
																		FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFile)).concat(".txt")))), "");
																	}
																	TastyToast.makeText(getApplicationContext(), "File Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
																	// Closing the create dialog too means one
																	// confirmation ends the whole flow.
																	file.dismiss();
																}
															});
															fileExist.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	// Cancel also closes the create dialog, so the user
																	// starts again from add_file2.
																	file.dismiss();
																}
															});
															fileExist.create().show();
														}
													});
												}
												else {
													// The first numbered name is free, so the counter is
													// not moved. CONFIRM writes the name with the
													// current createFile, for example a1.txt.
													new Handler(Looper.getMainLooper()).post(new Runnable() {
														public void run() {
															fileExist.setTitle("File Exist");
															fileExist.setIcon(R.drawable.refix);
															fileExist.setMessage("Are you confirm to rename the file by adding a number? ");
															fileExist.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	synchronized (MainActivity.this) {
																		FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFile)).concat(".txt")))), "");
																	}
																	TastyToast.makeText(getApplicationContext(), "File Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
																	file.dismiss();
																}
															});
															fileExist.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	file.dismiss();
																}
															});
															fileExist.create().show();
														}
													});
												}
											}
										}
										else {
											// This toast says folder, although it is shown in the
											// file dialog.
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												public void run() {
													TastyToast.makeText(getApplicationContext(), "Please input folder name", TastyToast.LENGTH_LONG, TastyToast.ERROR);
												}
											});
										}
									}
									else {
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											public void run() {
												TastyToast.makeText(getApplicationContext(), "Please input directory path", TastyToast.LENGTH_LONG, TastyToast.ERROR);
											}
										});
									}
								}
								else {
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										public void run() {
											TastyToast.makeText(getApplicationContext(), "Please input valid path", TastyToast.LENGTH_LONG, TastyToast.ERROR);
										}
									});
								}
							}
						}).start();
					}
				});
				
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						file.dismiss();
					}
				});
			}
		});
		
		// Same flow as add_file2, but the dialog makes a folder named edittext2 inside the
		// directory in edittext1, and createFolder serves as the clash counter.
		add_folder2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The folder field is replaced on every tap, and the handlers below dismiss the
				// dialog it holds.
				folder = new AlertDialog.Builder(MainActivity.this).create();
				View folder_ui = getLayoutInflater().inflate(R.layout.create_folder, null);
				folder.setView(folder_ui);
				
				final LinearLayout bg = folder_ui.findViewById(R.id.bg);
				
				final EditText edittext1 = folder_ui.findViewById(R.id.edittext1);
				
				final EditText edittext2 = folder_ui.findViewById(R.id.edittext2);
				
				final Button confirm = folder_ui.findViewById(R.id.confirm);
				
				final Button cancel = folder_ui.findViewById(R.id.cancel);
				
				final TextView textview1 = folder_ui.findViewById(R.id.textview1);
				
				final TextView textview2 = folder_ui.findViewById(R.id.textview2);

				int pixelDpi = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
				GradientDrawable defaultBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,


				new int[] {0xFF4357F6,0xFF4357F6});
				defaultBackground.setCornerRadius(10 * pixelDpi);
				confirm.setElevation(5 * pixelDpi);
				ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
				RippleDrawable ripple = new RippleDrawable(csl, defaultBackground, null);
				confirm.setBackground(ripple);
				confirm.setClickable(true);

				int pixelDpi1 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
				GradientDrawable defaultBackground1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,

				new int[] {0xFF4357F6,0xFF4357F6});
				defaultBackground1.setCornerRadius(10 * pixelDpi1);
				cancel.setElevation(5 * pixelDpi1);
				ColorStateList csl1 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
				RippleDrawable ripple1 = new RippleDrawable(csl1, defaultBackground1, null);
				cancel.setBackground(ripple1);
				cancel.setClickable(true);
				
				folder.setCancelable(true);
				folder.show();

				textview1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.NORMAL);
				textview2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.NORMAL);
				
				bg.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xFFFFFFFF));

				edittext1.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(15, 0xFFEEEEEE));

				edittext2.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(15, 0xFFEEEEEE));
				
				edittext1.setSingleLine(true);
				edittext2.setSingleLine(true);

				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						new Thread(new Runnable() {
							public void run() {
								if (FileUtil.isExistFile(edittext1.getText().toString())) {
									if (FileUtil.isDirectory(edittext1.getText().toString())) {
										if (!edittext2.getText().toString().equals("") && !edittext2.getText().toString().equals(" ")) {
											// The existence test uses dir + "/" + name with no
											// trailing slash, so a file of that name also counts
											// as taken.
											if (!FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString())))) {
												new Handler(Looper.getMainLooper()).post(new Runnable() {
													public void run() {
														// The path passed to FileUtil.writeFile ends in "/".
														// That trailing slash is the only thing separating a
														// folder request from the file flow's ".txt"
														// request.
														FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat("/"))), "");
														TastyToast.makeText(getApplicationContext(), "Folder Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
														folder.dismiss();
													}
												});
											}
											else {
												// The numbered form used here is name + createFolder
												// + "/". For example, with createFolder at 1, the
												// name docs gives docs1/.
												if (FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFolder)).concat("/")))))) {
													// Count up until a numbered name is free
													// The search and every CONFIRM that reads createFolder hold the activity's lock, so a
													// CONFIRM never sees a number that is still taken.
													synchronized (MainActivity.this) {
														// The search works as in the file flow. If docs1 and
														// docs2 exist, createFolder ends at 3 and CONFIRM
														// creates docs3.
														while (FileUtil.isExistFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFolder)).concat("/")))))) {
															createFolder++;
														}
													}
													new Handler(Looper.getMainLooper()).post(new Runnable() {
														public void run() {
															folderExist.setTitle("Folder Exist");
															folderExist.setIcon(R.drawable.refix);
															folderExist.setMessage("Are you confirm to rename the folder by increasing a number? ");
															folderExist.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	synchronized (MainActivity.this) {
																		// Runs under the same lock as the search, so it
																		// reads the counter value that the search settled
																		// on.
																		FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFolder)).concat("/")))), "");
																	}
																	TastyToast.makeText(getApplicationContext(), "Folder Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
																	folder.dismiss();
																}
															});
															folderExist.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	folder.dismiss();
																}
															});
															folderExist.create().show();
														}
													});
												}
												else {
													new Handler(Looper.getMainLooper()).post(new Runnable() {
														public void run() {
															folderExist.setTitle("Folder Exist");
															folderExist.setIcon(R.drawable.refix);
															folderExist.setMessage("Are you confirm to rename the folder by adding a number? ");
															folderExist.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	synchronized (MainActivity.this) {
																		// The numbered name is already free, so the counter
																		// is not changed and CONFIRM uses its current value.
																		FileUtil.writeFile(edittext1.getText().toString().concat("/".concat(edittext2.getText().toString().concat(String.valueOf((long)(createFolder)).concat("/")))), "");
																	}
																	TastyToast.makeText(getApplicationContext(), "Folder Created", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
																	folder.dismiss();
																}
															});
															folderExist.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface _dialog, int _which) {
																	folder.dismiss();
																}
															});
															folderExist.create().show();
														}
													});
												}
											}
										}
										else {
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												public void run() {
													TastyToast.makeText(getApplicationContext(), "Please input folder name", TastyToast.LENGTH_LONG, TastyToast.ERROR);
												}
											});
										}
									}
									else {
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											public void run() {
												TastyToast.makeText(getApplicationContext(), "Please input directory path", TastyToast.LENGTH_LONG, TastyToast.ERROR);
											}
										});
									}
								}
								else {
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										public void run() {
											TastyToast.makeText(getApplicationContext(), "Please input valid path", TastyToast.LENGTH_LONG, TastyToast.ERROR);
										}
									});
								}
							}
						}).start();
					}
				});
				
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						folder.dismiss();
					}
				});
			}
		});
		
		// Opens SettingsActivity with a zoom transition from Animatoo.
		back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				openSetting.setAction(Intent.ACTION_VIEW);
				openSetting.setClass(getApplicationContext(), SettingsActivity.class);
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
				Animatoo.animateZoom(MainActivity.this);
			}
		});
		
		// A long press on back2 opens a picker for several files; a plain press opens a picker for
		// one file to edit.
		back2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				dlt_value = 0;
				DialogProperties properties = new DialogProperties();
				// Several files of type txt, log or xml can be chosen, starting at the external
				// storage directory. The same directory is also used when the picker hits an
				// error.
				properties.selection_mode = DialogConfigs.MULTI_MODE;
				properties.selection_type = DialogConfigs.FILE_SELECT;
				properties.root = new File(FileUtil.getExternalStorageDir());
				properties.error_dir = new File(FileUtil.getExternalStorageDir());
				properties.offset = new File(FileUtil.getExternalStorageDir());
				properties.extensions = new String[]{"txt", "log", "xml"};
				pickFile = new FilePickerDialog(MainActivity.this,properties);
				pickFile.setTitle("Select file for delete ");
				pickFile.setPositiveBtnName("Delete");
				pickFile.setNegativeBtnName("Cancel");
				pickFile.setDialogSelectionListener(new DialogSelectionListener() {
					@Override
					public void onSelectedFilePaths(String[] _filePath) {
						// The loop counts with _repeat25 but indexes with dlt_value. Both start at
						// 0 and step together, so three chosen paths are deleted at indices 0, 1
						// and 2.
						for (int _repeat25 = 0; _repeat25 < (_filePath.length); _repeat25++) {
							FileUtil.deleteFile(_filePath[(int) dlt_value]);
							dlt_value++;
						}
						// The success toast is shown once after the loop; the results of the
						// individual deletes are not checked.
						TastyToast.makeText(getApplicationContext(), "Deleted", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
					}
				});
				pickFile.show();
				// Returning true consumes the long press, so the click listener on back2 does not
				// also fire.
				return true;
			}
		});
		
		back2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				DialogProperties properties = new DialogProperties();
				// One file of type txt, log, smali, html or xml can be chosen, starting at the
				// external storage directory.
				properties.selection_mode = DialogConfigs.SINGLE_MODE;
				properties.selection_type = DialogConfigs.FILE_SELECT;
				properties.root = new File(FileUtil.getExternalStorageDir());
				properties.error_dir = new File(FileUtil.getExternalStorageDir());
				properties.offset = new File(FileUtil.getExternalStorageDir());
				properties.extensions = new String[]{"txt", "log", "smali", "html", "xml"};
				pickFile = new FilePickerDialog(MainActivity.this,properties);
				pickFile.setTitle("Select a text file");
				pickFile.setPositiveBtnName("Select");
				pickFile.setNegativeBtnName("Cancel");
				pickFile.setDialogSelectionListener(new DialogSelectionListener() {
					@Override
					public void onSelectedFilePaths(String[] _filePath) {
						// The file's contents and then its path are stored with commit(), which
						// writes synchronously. Both keys are therefore saved before EditActivity
						// starts.
						textValue.edit().putString("text", FileUtil.readFile(_filePath[0])).commit();
						textValue.edit().putString("path", _filePath[0]).commit();
						secondActivity.setAction(Intent.ACTION_VIEW);
						secondActivity.setClass(getApplicationContext(), EditActivity.class);
						// EditActivity is started with a new explicit Intent and a zoom
						// transition.
						startActivity(new Intent(MainActivity.this, EditActivity.class));
						Animatoo.animateZoom(MainActivity.this);
					}
				});
				pickFile.show();
			}
		});
		
		// Same two-press exit as onBackPressed, and it shares for_exit and _timer with it. A press
		// on either one counts toward the other.
		back3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				for_exit++;
				// A second press within 2700 ms of the first makes for_exit 2, and finishAffinity
				// closes this activity and the ones below it in the task.
				if (for_exit == 2) {
					finishAffinity();
				}
				else {
					TastyToast.makeText(getApplicationContext(), "Press again to exit", TastyToast.LENGTH_LONG, TastyToast.ERROR);
					repeat_to_exit = new TimerTask() {
						@Override
						public void run() {
							// The TimerTask runs on the Timer's own thread, so the reset is passed
							// to the UI thread. There it cannot interleave with the press
							// handlers, which also run on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									for_exit = 0;
								}
							});
						}
					};
					// The reset runs 2700 ms after each first press. A press after that counts as
					// a first press again.
					_timer.schedule(repeat_to_exit, 2700);
				}
			}
		});
	}
	
	/**
	 * Sets the name counters and gives each view its shape and colour. Cards get 10 × density
	 * corners; buttons get 360 × density corners for round ends, and ripples on the tappable ones.
	 */
	private void initializeLogic() {
		FileUtil.writeFile("A", "A");
		// Starting both counters at 1 makes the first numbered name name1, not name0.
		createFolder = 1;
		createFile = 1;
		textview1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.BOLD);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/prototype.ttf"), Typeface.NORMAL);
		// The status bar is set to the same 0xFFF2F2F2 grey used for the round button backgrounds
		// below.
		getWindow().setStatusBarColor(0xFFF2F2F2);
		int pixelDpi = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground = new GradientDrawable();
		defaultBackground.setCornerRadius(10 * pixelDpi);
		defaultBackground.setColor(0xFFFFFFFF);
		main.setElevation(3 * pixelDpi);
		main.setBackground(defaultBackground);
		
		int pixelDpi1 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground1 = new GradientDrawable();
		defaultBackground1.setCornerRadius(10 * pixelDpi1);
		defaultBackground1.setColor(0xFFFFFFFF);
		main3.setElevation(3 * pixelDpi1);
		main3.setBackground(defaultBackground1);
		
		int pixelDpi2 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2F2F2, 0xFFF2F2F2});
		// density is cast to int here as in the dialogs, so 360 becomes 720 px at density 2.75,
		// much larger than these buttons.
		defaultBackground2.setCornerRadius(360 * pixelDpi2);
		setting.setBackground(defaultBackground2);
		
		int pixelDpi3 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2F2F2, 0xFFF2F2F2});
		defaultBackground3.setCornerRadius(360 * pixelDpi3);
		add.setBackground(defaultBackground3);
		
		int pixelDpi4 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFF2196F3,0xFF2196F3});
		defaultBackground4.setCornerRadius(360 * pixelDpi4);
		back1.setElevation(3 * pixelDpi4);
		ColorStateList csl4 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
		RippleDrawable ripple4 = new RippleDrawable(csl4, defaultBackground4, null);
		back1.setBackground(ripple4);
		back1.setClickable(true);
		
		int pixelDpi5 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2B54A,0xFFF2B54A});
		defaultBackground5.setCornerRadius(360 * pixelDpi5);
		back2.setElevation(3 * pixelDpi5);
		ColorStateList csl5 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
		RippleDrawable ripple5 = new RippleDrawable(csl5, defaultBackground5, null);
		back2.setBackground(ripple5);
		back2.setClickable(true);
		
		int pixelDpi6 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground6 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2F2F2, 0xFFF2F2F2});
		defaultBackground6.setCornerRadius(360 * pixelDpi6);
		exit.setBackground(defaultBackground6);
		
		int pixelDpi7 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground7 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2F2F2, 0xFFF2F2F2});
		defaultBackground7.setCornerRadius(360 * pixelDpi7);
		add_file.setBackground(defaultBackground7);
		
		int pixelDpi8 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground8 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF2F2F2, 0xFFF2F2F2});
		defaultBackground8.setCornerRadius(360 * pixelDpi8);
		add_folder.setBackground(defaultBackground8);
		
		int pixelDpi9 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground9 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFFF44336, 0xFFF44336});
		defaultBackground9.setCornerRadius(360 * pixelDpi9);
		back3.setElevation(3 * pixelDpi9);
		ColorStateList csl9 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
		RippleDrawable ripple9 = new RippleDrawable(csl9, defaultBackground9, null);
		back3.setBackground(ripple9);
		back3.setClickable(true);
		
		// The list panel gets 5 × density elevation, more than the 3 × density used on the other
		// cards, so it sits higher.
		int pixelDpi10 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground10 = new GradientDrawable();
		defaultBackground10.setCornerRadius(10 * pixelDpi10);
		defaultBackground10.setColor(0xFFFFFFFF);
		list.setElevation(5 * pixelDpi10);
		list.setBackground(defaultBackground10);
		
		// add_folder2 and add_file2 share a dark grey ripple style, and both open the create
		// dialogs set up in initialize.
		int pixelDpi11 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground11 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFF424242, 0xFF424242});
		defaultBackground11.setCornerRadius(360 * pixelDpi11);
		add_folder2.setElevation(3 * pixelDpi11);
		ColorStateList csl11 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
		RippleDrawable ripple11 = new RippleDrawable(csl11, defaultBackground11, null);
		add_folder2.setBackground(ripple11);
		add_folder2.setClickable(true);
		
		int pixelDpi12 = (int)(getApplicationContext().getResources().getDisplayMetrics().density);
		GradientDrawable defaultBackground12 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		
		
		new int[] {0xFF424242, 0xFF424242});
		defaultBackground12.setCornerRadius(360 * pixelDpi12);
		add_file2.setElevation(3 * pixelDpi12);
		ColorStateList csl12 = new ColorStateList(new int[][]{new int[0]}, new int[]{0xFFE0E0E0});
		RippleDrawable ripple12 = new RippleDrawable(csl12, defaultBackground12, null);
		add_file2.setBackground(ripple12);
		add_file2.setClickable(true);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window, not the screen.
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
		// Both ends are inclusive. For example, (3, 5) gives nextInt(3) + 3, which is 3, 4 or 5.
		// If _max < _min, the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The list must have a choice mode set, because otherwise getCheckedItemPositions returns
		// null.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold positions that were unchecked with value false. Only true
			// entries are kept, and they are returned as doubles in key order.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the exact float density. For example, 10 at density 2.75
		// gives 27.5, unlike the int-cut density used for styling.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Size of the current display area in pixels, taken from the resource display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * The back key follows the same two-press rule as back3. The first press shows a toast and
	 * schedules the reset; the second press within 2700 ms closes the task's activities.
	 */
	@Override
	public void onBackPressed() {
		for_exit++;
		if (for_exit == 2) {
			finishAffinity();
		}
		else {
			TastyToast.makeText(getApplicationContext(), "Press again to exit", TastyToast.LENGTH_LONG, TastyToast.ERROR);
			repeat_to_exit = new TimerTask() {
				@Override
				public void run() {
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the Timer's thread with the screen.
		_timer.cancel();
	}
	
}
