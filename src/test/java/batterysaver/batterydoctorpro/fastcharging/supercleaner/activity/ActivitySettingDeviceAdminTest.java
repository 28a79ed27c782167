/*
 * Robolectric tests of the lock screen setting, which depends on the app's device admin being
 * active. They use the device policy shadow to grant or withhold the admin, and start the screen
 * with optional extras. They then check the switch and label, the admin's state, the activities
 * started, and whether the process is killed on leaving.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.broadcastreceiver.BroadcastDeviceAdminReceiver;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingDeviceAdminTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ComponentName admin = new ComponentName(app, BroadcastDeviceAdminReceiver.class);
	private final DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

	private static ActivityController<ActivitySettingDeviceAdmin> start(Intent intent) {
		// Builds the activity with the given intent and runs it through its full start-up,
		// returning the controller so tests can drive later lifecycle steps.
		return Robolectric.buildActivity(ActivitySettingDeviceAdmin.class, intent).setup();
	}

	private static void assertShowsEnabled(Activity activity, boolean enabled) {
		assertEquals(enabled, ((SwitchButton) activity.findViewById(R.id.sw_setting_enable_lock_screen)).isChecked());
		assertEquals(activity.getString(enabled ? R.string.pc_enable : R.string.pc_disable),
			((TextView) activity.findViewById(R.id.tv_lock_screen)).getText().toString());
	}

	@Test
	public void asksForAdminAndShowsItOnceGranted() {
		ActivitySettingDeviceAdmin activity = start(null).get();

		// With the admin inactive, starting the screen must request the add-admin screen for this
		// receiver with request code 15.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(15, request.requestCode);
		assertShowsEnabled(activity, false);

		shadowOf(policy).setActiveAdmin(admin);
		// The admin is activated first and RESULT_OK is delivered after, so the screen must read
		// the policy again and show enabled.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertShowsEnabled(activity, true);
	}

	@Test
	public void rowTapRevokesAnActiveAdmin() {
		shadowOf(policy).setActiveAdmin(admin);
		ActivitySettingDeviceAdmin activity = start(null).get();
		assertShowsEnabled(activity, true);

		// A tap on the row while the admin is active must remove the admin and show disabled.
		activity.findViewById(R.id.btn_setting_enable_lock_screen).performClick();

		assertFalse(policy.isAdminActive(admin));
		assertShowsEnabled(activity, false);
	}

	@Test
	public void uninstallRemovesAdminAndAsksToDeleteThePackage() {
		shadowOf(policy).setActiveAdmin(admin);
		// EXTRA_UNINSTALL makes the screen drop the admin and start the system delete screen for
		// this package right away.
		ActivitySettingDeviceAdmin activity = start(new Intent().putExtra("EXTRA_UNINSTALL", true)).get();

		assertFalse(policy.isAdminActive(admin));
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
	}

	@Test
	public void leavingEndsTheProcessUnlessKillIsOffOrTheScreenIsRebuilt() {
		// A recreate destroys and rebuilds the instance, which must not kill the process. An
		// EXTRA_KILL of false must not kill it either, but a plain destroy must.
		start(null).recreate();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		start(new Intent().putExtra("EXTRA_KILL", false)).pause().stop().destroy();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		start(null).pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
