// Stand-in for the Animatoo library, which no registry here serves: a plain activity transition
// with the framework's animations. Only the member that the app calls is here.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {
	
	/**
	 * Fades in this stub; the library's animateZoom zooms.
	 */
	public static void animateZoom(Context context) {
		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
