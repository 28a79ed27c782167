/*
 * Builds the two list dialogs of the battery saver settings screen. The mode picker joins the
 * three built-in modes with the stored ones and hands the chosen mode back to the activity. The
 * level picker stores the chosen percentage itself and then asks the activity to show it.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.activity.ActivitySettingBatterySaver;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.model.BatterySaverMode;

/** The battery saver's mode and trigger level pickers. */
public class BatterySaverModeDialogs {
	private final Context context;

	public BatterySaverModeDialogs(ActivitySettingBatterySaver activity) {
		// Stores are opened on the application context, while dialogs are built on the activity
		// passed to each method.
		context = activity.getApplicationContext();
	}

	/** Lists the built-in modes 1 to 3, then every stored mode. */
	public void showModeDialog(final ActivitySettingBatterySaver activity) {
		final List<BatterySaverMode> modes = new ArrayList<>();
		// Built-ins fill indices 0 to 2, so a dialog index maps straight into this list. Stored
		// modes follow in id order; for example, a single stored mode 7 sits at index 3.
		modes.add(new BatterySaverMode(1, activity.getString(R.string.du_mode_normal)));
		modes.add(new BatterySaverMode(2, activity.getString(R.string.du_mode_sleep)));
		modes.add(new BatterySaverMode(3, activity.getString(R.string.du_mode_extra)));
		ConfigStore store = new ConfigStore(context);
		modes.addAll(store.findModes(null));
		store.close();
		String[] names = new String[modes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = modes.get(i).getName();
		}
		new AlertDialog.Builder(activity)
			.setTitle(R.string.battery_saver_mode)
			.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the chosen mode is passed on; storing its id is left to the activity.
					activity.onBatterySaverModeChanged(modes.get(which));
				}
			})
			.show();
	}

	/** Lists the trigger levels; the pick is stored and shown. */
	public void showLevelDialog(final ActivitySettingBatterySaver activity) {
		final int[] levels = activity.getResources().getIntArray(R.array.battery_saver_levels);
		String[] labels = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			// Each level value from the resource array gets a percent sign, so 30 is listed as
			// "30%".
			labels[i] = levels[i] + "%";
		}
		new AlertDialog.Builder(activity)
			.setTitle(R.string.battery_saver_level)
			.setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ConfigStore store = new ConfigStore(context);
					// Stored as plain text such as "30", which getNumber can parse back.
					store.putString("COLUMN_BATTERY_SAVER_LEVEL", "" + levels[which]);
					store.close();
					activity.setLevelText(levels[which]);
				}
			})
			.show();
	}
}
