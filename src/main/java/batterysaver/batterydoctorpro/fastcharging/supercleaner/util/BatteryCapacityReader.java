/*
 * Two battery checks: whether the app may write system settings, sending the user to the grant
 * screen when it may not, and the battery's design capacity, read by reflection.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Battery helpers: whether the saver may change system settings, and the design capacity. */
public class BatteryCapacityReader {

	public static boolean isSaverAllowed(Context context) {
		// Below API 23 the install-time permission is enough.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
	}

	/** When the saver is not allowed, this opens the system screen that grants it. */
	public static boolean ensureSaverAllowed(Activity activity) {
		boolean allowed = isSaverAllowed(activity);
		if (!allowed) {
			// The grant happens outside the app, so this call still returns false, and callers
			// have to check again later.
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
				Uri.parse("package:" + activity.getPackageName())));
		}
		return allowed;
	}

	/** The design capacity in mAh from the platform's power profile, or 0 where it can't be read. */
	public static double getCapacity(Context context) {
		try {
			// PowerProfile is a hidden platform class. Any failure to find it, build it or call
			// it, including a result that is not a Double, lands in the catch and yields 0.
			Object profile = Class.forName("com.android.internal.os.PowerProfile")
				.getConstructor(Context.class).newInstance(context);
			return (Double) profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
		} catch (Exception e) {
			return 0;
		}
	}
}
