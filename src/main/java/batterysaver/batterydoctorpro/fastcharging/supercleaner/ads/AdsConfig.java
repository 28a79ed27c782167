/*
 * Reads the ads switch from the settings store. It opens a store for each call and closes it even
 * when the read throws, and only the exact text "true" turns ads on.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.ads;

import android.content.Context;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;

public class AdsConfig {

	/** Whether ads are shown: the stored setting COLUMN_SHOW_ADS. */
	public static boolean isAdsEnabled(Context context) {
		ConfigStore store = new ConfigStore(context);
		try {
			return store.getBoolean("COLUMN_SHOW_ADS");
		} finally {
			store.close();
		}
	}
}
