/*
 * Robolectric tests of the battery saver settings screen, run against the real settings database.
 * Each test first sets whether the app may write system settings and may seed config rows or
 * custom modes through the store. It then starts the activity and checks both the stored text and
 * what the switch and labels show. Together the tests require that the saver cannot be on without
 * the permission, that the mode and level rows respond only while the saver is on, and that picks
 * are stored as ids and numbers.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingBatterySaverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One store per test, opened before and closed after, so seeding and assertions use the same
	 * database the activity reads.
	 */
	private ConfigStore store;

	@Before
	public void openStore() {
		store = new ConfigStore(app);
	}

	@After
	public void closeStore() {
		store.close();
	}

	private void allowSaver(boolean allowed) {
		// Sets the write-settings app-op for this app's uid and package, which decides whether the
		// screen treats the saver as allowed.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
			AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
			allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
	}

	private void storeCustomMode(int id, String name) {
		// ConfigStore has no method for adding modes, so the rows go straight into
		// battery_saver_mode.
		store.getWritableDatabase().execSQL("INSERT INTO battery_saver_mode (id, name) VALUES (?, ?)", new Object[] {id, name});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static SwitchButton saverSwitch(Activity activity) {
		return activity.findViewById(R.id.sw_enable_battery_saver);
	}

	@Test
	public void rowAndSwitchTurnTheSaverOnAndOff() {
		allowSaver(true);
		ActivitySettingBatterySaver activity = Robolectric.setupActivity(ActivitySettingBatterySaver.class);

		// The row toggles both ways: one tap stores "true", checks the switch and shows the
		// enabled label, and the next tap reverses all three.
		activity.findViewById(R.id.btn_enable_battery_saver).performClick();
		assertEquals("true", store.getString("COLUMN_ENABLE_BATTERY_SAVER"));
		assertTrue(saverSwitch(activity).isChecked());
		assertEquals(activity.getString(R.string.pc_enable), text(activity, R.id.tv_enable_battery_saver));

		activity.findViewById(R.id.btn_enable_battery_saver).performClick();
		assertEquals("false", store.getString("COLUMN_ENABLE_BATTERY_SAVER"));
		assertFalse(saverSwitch(activity).isChecked());
		assertEquals(activity.getString(R.string.pc_disable), text(activity, R.id.tv_enable_battery_saver));

		// Checking the switch directly must take the same path as tapping the row.
		saverSwitch(activity).setChecked(true);
		assertEquals("true", store.getString("COLUMN_ENABLE_BATTERY_SAVER"));
		assertEquals(activity.getString(R.string.pc_enable), text(activity, R.id.tv_enable_battery_saver));
	}

	@Test
	public void turningOnWithoutPermissionOpensTheGrantScreen() {
		allowSaver(false);
		ActivitySettingBatterySaver activity = Robolectric.setupActivity(ActivitySettingBatterySaver.class);

		// Without the permission, the tap leaves the stored value and the switch off, and the
		// grant screen for this package becomes the next started activity.
		activity.findViewById(R.id.btn_enable_battery_saver).performClick();

		assertEquals("false", store.getString("COLUMN_ENABLE_BATTERY_SAVER"));
		assertFalse(saverSwitch(activity).isChecked());
		Intent grant = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
		assertEquals("package:" + activity.getPackageName(), grant.getDataString());
	}

	@Test
	public void pickingBuiltInAndStoredModesStoresTheirIds() {
		allowSaver(true);
		storeCustomMode(7, "Gaming");
		store.putString("COLUMN_ENABLE_BATTERY_SAVER", "true");
		// The saver is enabled first because mode and level taps do nothing while it is off.
		ActivitySettingBatterySaver activity = Robolectric.setupActivity(ActivitySettingBatterySaver.class);

		activity.findViewById(R.id.btn_battery_saver_mode).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The three built-in modes plus stored mode 7 make four items. Index 1 is the sleep mode,
		// whose id 2 is stored as text.
		assertEquals(4, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(1);
		assertEquals("2", store.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN"));
		assertEquals(activity.getString(R.string.du_mode_sleep), text(activity, R.id.tv_battery_saver_mode_content));

		activity.findViewById(R.id.btn_battery_saver_mode).performClick();
		// Index 3 is the first stored mode, so its own id 7, not the index, must be stored, and
		// its name must be shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("7", store.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN"));
		assertEquals("Gaming", text(activity, R.id.tv_battery_saver_mode_content));
	}

	@Test
	public void pickingALevelStoresAndShowsIt() {
		allowSaver(true);
		store.putString("COLUMN_ENABLE_BATTERY_SAVER", "true");
		ActivitySettingBatterySaver activity = Robolectric.setupActivity(ActivitySettingBatterySaver.class);

		activity.findViewById(R.id.btn_battery_saver_level).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 4 of the level resource array is expected to read "30%", and the pick is stored
		// without the sign, as "30".
		assertEquals("30%", shadowOf(dialog).getItems()[4].toString());
		shadowOf(dialog).clickOnItem(4);

		assertEquals("30", store.getString("COLUMN_BATTERY_SAVER_LEVEL"));
		assertEquals("30%", text(activity, R.id.tv_battery_saver_level_content));
	}

	@Test
	public void storedStateShowsAndIsForcedOffWhenNoLongerAllowed() {
		allowSaver(true);
		storeCustomMode(7, "Gaming");
		store.putString("COLUMN_ENABLE_BATTERY_SAVER", "true");
		store.putString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN", "7");
		store.putString("COLUMN_BATTERY_SAVER_LEVEL", "35");
		ActivityController<ActivitySettingBatterySaver> controller =
			Robolectric.buildActivity(ActivitySettingBatterySaver.class).setup();
		ActivitySettingBatterySaver activity = controller.get();

		assertTrue(saverSwitch(activity).isChecked());
		assertEquals("Gaming", text(activity, R.id.tv_battery_saver_mode_content));
		assertEquals("35%", text(activity, R.id.tv_battery_saver_level_content));

		allowSaver(false);
		// Pausing and resuming rechecks the permission; once it is gone, the screen must turn the
		// switch off and write "false" back.
		controller.pause().resume();
		assertFalse(saverSwitch(activity).isChecked());
		assertEquals("false", store.getString("COLUMN_ENABLE_BATTERY_SAVER"));
	}

	@Test
	public void modeAndLevelIgnoreTapsWhileOffAndBackGivesOk() {
		allowSaver(true);
		ActivitySettingBatterySaver activity = Robolectric.setupActivity(ActivitySettingBatterySaver.class);

		activity.findViewById(R.id.btn_battery_saver_mode).performClick();
		activity.findViewById(R.id.btn_battery_saver_level).performClick();
		// Neither tap opens a dialog while the saver is still at its default of off.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back must finish the screen with RESULT_OK.
		activity.findViewById(R.id.btn_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
