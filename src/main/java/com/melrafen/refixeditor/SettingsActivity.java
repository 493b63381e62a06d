/*
 * Shows a settings menu whose six buttons open other screens of the app, and styles its cards and
 * buttons in code. onCreate inflates the settings layout. Then initialize binds the views and
 * gives each button a click handler. After that, initializeLogic gives the title and card rows
 * white rounded backgrounds, gives the buttons blue rounded ripple backgrounds and sets a custom
 * font on all texts. Five buttons start an activity with a zoom transition and report any
 * exception as a message, while v2 only shows a notice. Pressing back starts the main screen and
 * finishes this one.
 */
package com.melrafen.refixeditor;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.util.ArrayList;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {
	
	/**
	 * These are bound in initialize. Only title, l1 to l6, textview1 to textview7 and v1 to v6 are
	 * used again afterwards, in initializeLogic.
	 */
	private LinearLayout linear1;
	private LinearLayout linear19;
	private LinearLayout title;
	private LinearLayout linear4;
	private LinearLayout l1;
	private LinearLayout linear6;
	private LinearLayout l2;
	private LinearLayout linear8;
	private LinearLayout l3;
	private LinearLayout linear10;
	private LinearLayout l4;
	private LinearLayout linear12;
	private LinearLayout l5;
	private LinearLayout linear20;
	private LinearLayout l6;
	private LinearLayout linear22;
	private TextView textview1;
	private TextView textview2;
	private LinearLayout linear14;
	private Button v1;
	private TextView textview3;
	private LinearLayout linear15;
	private Button v2;
	private TextView textview4;
	private LinearLayout linear16;
	private Button v3;
	private TextView textview5;
	private LinearLayout linear17;
	private Button v4;
	private TextView textview6;
	private LinearLayout linear18;
	private Button v5;
	private TextView textview7;
	private LinearLayout linear23;
	private Button v6;
	
	private Intent openDevActivity = new Intent();
	private Intent tgChannels = new Intent();
	private Intent changelog = new Intent();
	private Intent help = new Intent();
	private Intent support = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The order matters: initialize looks up views by id, which only succeeds after
		// setContentView has inflated the layout. initializeLogic then styles the views that
		// initialize has bound, so a view that is missing from the layout would fail there.
		setContentView(R.layout.settings);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear19 = findViewById(R.id.linear19);
		title = findViewById(R.id.title);
		linear4 = findViewById(R.id.linear4);
		l1 = findViewById(R.id.l1);
		linear6 = findViewById(R.id.linear6);
		l2 = findViewById(R.id.l2);
		linear8 = findViewById(R.id.linear8);
		l3 = findViewById(R.id.l3);
		linear10 = findViewById(R.id.linear10);
		l4 = findViewById(R.id.l4);
		linear12 = findViewById(R.id.linear12);
		l5 = findViewById(R.id.l5);
		linear20 = findViewById(R.id.linear20);
		l6 = findViewById(R.id.l6);
		linear22 = findViewById(R.id.linear22);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		linear14 = findViewById(R.id.linear14);
		v1 = findViewById(R.id.v1);
		textview3 = findViewById(R.id.textview3);
		linear15 = findViewById(R.id.linear15);
		v2 = findViewById(R.id.v2);
		textview4 = findViewById(R.id.textview4);
		linear16 = findViewById(R.id.linear16);
		v3 = findViewById(R.id.v3);
		textview5 = findViewById(R.id.textview5);
		linear17 = findViewById(R.id.linear17);
		v4 = findViewById(R.id.v4);
		textview6 = findViewById(R.id.textview6);
		linear18 = findViewById(R.id.linear18);
		v5 = findViewById(R.id.v5);
		textview7 = findViewById(R.id.textview7);
		linear23 = findViewById(R.id.linear23);
		v6 = findViewById(R.id.v6);
		
		// Opens the guide screen. The activity is started from a fresh explicit intent, and the
		// zoom transition is applied right after startActivity so that it belongs to this launch.
		// Any exception, such as the one thrown when the target activity is not declared in the
		// manifest, is shown as a message instead of crashing the app.
		v1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try{
					
					help.setAction(Intent.ACTION_VIEW);
					help.setClass(getApplicationContext(), GuideActivity.class);
					startActivity(new Intent(SettingsActivity.this, GuideActivity.class));
					Animatoo.animateZoom(SettingsActivity.this);
					
				}catch (Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		v2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// No screen is opened for this button; it only shows a notice.
				SketchwareUtil.showMessage(getApplicationContext(), "Under development. Will be available very soon...");
			}
		});
		
		// Uses the same launch pattern as v1, with ChannelActivity as the target.
		v3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try{
					
					tgChannels.setAction(Intent.ACTION_VIEW);
					tgChannels.setClass(getApplicationContext(), ChannelActivity.class);
					startActivity(new Intent(SettingsActivity.this, ChannelActivity.class));
					Animatoo.animateZoom(SettingsActivity.this);
					
				}catch (Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		// Uses the same launch pattern as v1, with DeveloperActivity as the target.
		v4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try{
					
					openDevActivity.setAction(Intent.ACTION_VIEW);
					openDevActivity.setClass(getApplicationContext(), DeveloperActivity.class);
					startActivity(new Intent(SettingsActivity.this, DeveloperActivity.class));
					Animatoo.animateZoom(SettingsActivity.this);
					
				}catch (Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		// Uses the same launch pattern as v1, with ChangelogActivity as the target.
		v5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try{
					
					changelog.setAction(Intent.ACTION_VIEW);
					changelog.setClass(getApplicationContext(), ChangelogActivity.class);
					startActivity(new Intent(SettingsActivity.this, ChangelogActivity.class));
					Animatoo.animateZoom(SettingsActivity.this);
					
				}catch (Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		// Uses the same launch pattern as v1, with SupportActivity as the target.
		v6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try{
					
					support.setAction(Intent.ACTION_VIEW);
					support.setClass(getApplicationContext(), SupportActivity.class);
					startActivity(new Intent(SettingsActivity.this, SupportActivity.class));
					Animatoo.animateZoom(SettingsActivity.this);
					
				}catch (Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Window.setStatusBarColor requires API level 21 or higher.
		getWindow().setStatusBarColor(Color.parseColor("#F2F2F2"));
		GradientDrawable SketchUi = new GradientDrawable();
		// The cast to int drops the fractional part of the density. At a density of 2.75, d
		// becomes 2, so the title gets a 20 px corner radius and 10 px elevation instead of 27.5
		// and 13.75. The same cast repeats for every d variable below.
		int d = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi.setColor(0xffffffff);
		SketchUi.setCornerRadius((float)(10d * d));
		title.setElevation((float)(5d * d));
		title.setBackground(SketchUi);
		// Each card row gets its own GradientDrawable because a Drawable holds a single set of
		// bounds and one callback, so one instance cannot serve as the background of several
		// views.
		GradientDrawable SketchUi1 = new GradientDrawable();
		int d1 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi1.setColor(0xffffffff);
		SketchUi1.setCornerRadius((float)(10d * d1));
		l1.setElevation((float)(5d * d1));
		l1.setBackground(SketchUi1);
		GradientDrawable SketchUi2 = new GradientDrawable();
		int d2 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi2.setColor(0xffffffff);
		SketchUi2.setCornerRadius((float)(10d * d2));
		l2.setElevation((float)(5d * d2));
		l2.setBackground(SketchUi2);
		GradientDrawable SketchUi3 = new GradientDrawable();
		int d3 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi3.setColor(0xffffffff);
		SketchUi3.setCornerRadius((float)(10d * d3));
		l3.setElevation((float)(5d * d3));
		l3.setBackground(SketchUi3);
		GradientDrawable SketchUi4 = new GradientDrawable();
		int d4 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi4.setColor(0xffffffff);
		SketchUi4.setCornerRadius((float)(10d * d4));
		l4.setElevation((float)(5d * d4));
		l4.setBackground(SketchUi4);
		GradientDrawable SketchUi5 = new GradientDrawable();
		int d5 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi5.setColor(0xffffffff);
		SketchUi5.setCornerRadius((float)(10d * d5));
		l5.setElevation((float)(5d * d5));
		l5.setBackground(SketchUi5);
		GradientDrawable SketchUi6 = new GradientDrawable();
		int d6 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi6.setColor(0xffffffff);
		SketchUi6.setCornerRadius((float)(10d * d6));
		l6.setElevation((float)(5d * d6));
		l6.setBackground(SketchUi6);
		GradientDrawable SketchUi7 = new GradientDrawable();
		// Giving the gradient two identical colours produces a solid fill, so the TOP_BOTTOM
		// orientation has no visible effect.
		int d7 = (int)getApplicationContext().getResources().getDisplayMetrics().density; SketchUi7.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			SketchUi7.setColors(new int[]{ 0xFF4357F6, 0xFF4357F6 });
			SketchUi7.setCornerRadius((float)(10d * d7));
			v1.setElevation((float)(5d * d7));
			// The colour state list has one empty state set, which matches every state, so the
			// ripple is always the same grey. With a null mask, the ripple is clipped to the
			// rounded content drawable, so it keeps the button's corners.
			RippleDrawable SketchUi7RE = new RippleDrawable(
			new ColorStateList(new int[][]{new int[]{}},
			new int[]{ 0xFFe0e0e0}),
			SketchUi7,null);
			v1.setBackground(SketchUi7RE);
			// Setting a click listener in initialize has already made the button clickable, so
			// this call leaves its state unchanged.
			v1.setClickable(true); 
	// The same blue ripple styling is repeated for v2 through v6, and each button gets its own
	// gradient and ripple pair for the reason given at the card rows.
	GradientDrawable SketchUi8 = new GradientDrawable();
		int d8 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi8.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); 
		SketchUi8.setColors(new int[]{0xFF4357F6, 0xFF4357F6 });
		SketchUi8.setCornerRadius((float)(10d * d8));
		v2.setElevation((float)(5d * d8));
		RippleDrawable SketchUi8RE = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}},
		new int[]{ 0xFFe0e0e0}),
		SketchUi8,null);
		v2.setBackground(SketchUi8RE);
		v2.setClickable(true); 
	GradientDrawable SketchUi9 = new GradientDrawable();
		int d9 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi9.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); 
		SketchUi9.setColors(new int[]{0xFF4357F6, 0xFF4357F6 });
		SketchUi9.setCornerRadius((float)(10d * d9));
		v3.setElevation((float)(5d * d9));
		RippleDrawable SketchUi9RE = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}},
		new int[]{ 0xFFe0e0e0}),
		SketchUi9,null);
		v3.setBackground(SketchUi9RE);
		v3.setClickable(true); 
	GradientDrawable SketchUi10 = new GradientDrawable();
		int d10 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi10.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); 
		SketchUi10.setColors(new int[]{0xFF4357F6, 0xFF4357F6 });
		SketchUi10.setCornerRadius((float)(10d * d10));
		v4.setElevation((float)(5d * d10));
		RippleDrawable SketchUi10RE = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}},
		new int[]{ 0xFFe0e0e0}),
		SketchUi10,null);
		v4.setBackground(SketchUi10RE);
		v4.setClickable(true); 
	GradientDrawable SketchUi11 = new GradientDrawable();
		int d11 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi11.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); 
		SketchUi11.setColors(new int[]{0xFF4357F6, 0xFF4357F6 });
		SketchUi11.setCornerRadius((float)(10d * d11));
		v5.setElevation((float)(5d * d11));
		RippleDrawable SketchUi11RE = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}},
		new int[]{ 0xFFe0e0e0}),
		SketchUi11,null);
		v5.setBackground(SketchUi11RE);
		v5.setClickable(true); 
	GradientDrawable SketchUi12 = new GradientDrawable();
		int d12 = (int)getApplicationContext().getResources().getDisplayMetrics().density;
		SketchUi12.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); 
		SketchUi12.setColors(new int[]{0xFF4357F6, 0xFF4357F6 });
		SketchUi12.setCornerRadius((float)(10d * d12));
		v6.setElevation((float)(5d * d12));
		RippleDrawable SketchUi12RE = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}},
		new int[]{ 0xFFe0e0e0}),
		SketchUi12,null);
		v6.setBackground(SketchUi12RE);
		v6.setClickable(true); 
		// Each call loads the font asset again. A missing file makes createFromAsset throw a
		// RuntimeException, which would stop onCreate.
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
		v6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/prototype.ttf"), Typeface.NORMAL);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not return to whichever screen opened settings. It starts a new MainActivity,
		// and finish then removes this activity, so pressing back from MainActivity will not come
		// here again.
		startActivity(new Intent(SettingsActivity.this, MainActivity.class));
		Animatoo.animateZoom(SettingsActivity.this);
		finish();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// The toast is built with the application context rather than this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills the array with coordinates relative to this window, not the
		// whole screen; index 0 holds x.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// This reads index 1 of the same window-relative pair, which holds y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// The range includes both ends: min 3 and max 7 give nextInt(5), which returns 0 to 4,
		// plus 3, so the result is 3 to 7. If max is below min, the bound is zero or negative and
		// nextInt throws IllegalArgumentException. A new Random is created on every call.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// The list needs a choice mode, because getCheckedItemPositions returns null without one
		// and size() is then called on that null. The array can also hold positions mapped to
		// false after items are unchecked, and the valueAt test skips those. Kept positions are
		// returned as doubles, so a checked row 4 becomes 4.0.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels with the current display metrics: an input
		// of 8 at density 2.0 returns 16.0, and at 2.75 it returns 22.0 without the rounding used
		// in initializeLogic.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// The width is in pixels, read from this activity's resources.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// The height is in pixels, read from the same display metrics as the width.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
