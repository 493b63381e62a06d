// Stand-in for the TastyToast library, which no registry here serves: it shows a plain Toast with
// the text. Only the members that the app calls are here.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
	
	public static final int LENGTH_LONG = 1;
	public static final int SUCCESS = 1;
	public static final int ERROR = 3;
	
	/**
	 * Shows the text at once; the type only chose the library's styling.
	 */
	public static Toast makeText(Context context, String msg, int length, int type) {
		// Plain framework toast here; the library shows its own styled view.
		Toast toast = Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}
}
