/*
 * An activity that only inflates the developer layout when created; it keeps no state and handles
 * no input.
 */
package com.melrafen.refixeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from SettingsActivity; it shows its title.
 */
public class DeveloperActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.developer);
	}
}
