/*
 * Robolectric tests of the screen shown while the device charges. They send it battery broadcasts
 * and run the main looper so the receiver has handled each one, then read the labels, progress
 * bar, step colours and ad containers. Settings written through a fresh ConfigStore before a new
 * start show how the temperature unit and the ad network switches change the screen.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.BatteryCapacityReader;

@RunWith(RobolectricTestRunner.class)
public class ActivitySmartLockTest {
	private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
	private static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
	private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;

	private static ActivitySmartLock start() {
		return Robolectric.setupActivity(ActivitySmartLock.class);
	}

	private static void store(String name, String value) {
		ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication());
		store.putString(name, value);
		store.close();
	}

	private static void battery(ActivitySmartLock activity, int level, int plugged, int status) {
		// Every reading carries a temperature of 305 and a voltage of 4200. The platform reports
		// these in tenths of a degree Celsius and in millivolts, so the screen should show 30.5°C
		// and 4.2 V.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, level)
			.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
			.putExtra(BatteryManager.EXTRA_STATUS, status)
			.putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
			.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));
		// The broadcast is delivered on the main looper, so idling the looper runs the receiver
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(ActivitySmartLock activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String time(ActivitySmartLock activity) {
		return text(activity, R.id.tv_time_h) + ":" + text(activity, R.id.tv_time_min);
	}

	@Test
	public void showsLevelAndTimeByPowerSource() {
		ActivitySmartLock activity = start();

		battery(activity, 40, AC, CHARGING);
		assertEquals("Current: 40%", text(activity, R.id.tv_battery_percent));
		assertEquals(40, ((ProgressBar) activity.findViewById(R.id.pb_battery_progressbar)).getProgress());
		assertEquals(activity.getString(R.string.pc_full_charge_left), text(activity, R.id.tv_time_remain));
		assertEquals("01:31", time(activity));

		// The same 40% on USB must give a longer estimate than on AC.
		battery(activity, 40, USB, CHARGING);
		assertEquals("03:03", time(activity));

		// Unplugged, the label must switch to time remaining and the battery icon must be hidden.
		battery(activity, 50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(activity.getString(R.string.pc_time_remaining), text(activity, R.id.tv_time_remain));
		assertEquals("10:00", time(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.img_battery_iv_battery).getVisibility());

		// A full battery replaces the percentage with the charging complete text.
		battery(activity, 100, AC, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(activity.getString(R.string.du_charging_complete), text(activity, R.id.tv_battery_percent));
		assertEquals("20:00", time(activity));
	}

	@Test
	public void lightsTheChargeStageByLevel() {
		ActivitySmartLock activity = start();
		int lit = activity.getResources().getColor(R.color.color_step_fast_charge_enable);
		int dim = activity.getResources().getColor(R.color.color_white_06);
		int[][] expected = {
			{89, AC, lit, dim, dim}, {90, AC, lit, lit, dim}, {95, AC, lit, lit, lit}, {95, 0, dim, dim, dim}};
		int[] steps = {R.id.tv_speed, R.id.tv_continuous, R.id.tv_trickle};
		for (int[] row : expected) {
			battery(activity, row[0], row[1], CHARGING);
			for (int i = 0; i < steps.length; i++) {
				assertEquals("level " + row[0] + " step " + i, row[2 + i],
					((ShimmerTextView) activity.findViewById(steps[i])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void showsDetailsInTheStoredUnit() {
		ActivitySmartLock activity = start();
		battery(activity, 50, AC, CHARGING);
		assertEquals("30.5°C", text(activity, R.id.tv_battery_temp_value));
		assertEquals("4.2 V", text(activity, R.id.tv_battery_von_value));
		double capacity = BatteryCapacityReader.getCapacity(activity);
		assertTrue(capacity > 0);
		// At 50% the shown capacity is half the design capacity from the power profile, cut to an
		// int; 3000 mAh would show 1500 mAh.
		assertEquals((int) (capacity / 2) + " mAh", text(activity, R.id.tv_battery_cap_value));

		store("COLUMN_TEMP_UNIT_CELSIUS", "false");
		activity = start();
		battery(activity, 50, AC, CHARGING);
		// With Celsius off, the same reading is converted: 30.5 × 9 / 5 + 32 = 86.9°F.
		assertEquals("86.9°F", text(activity, R.id.tv_battery_temp_value));
	}

	@Test
	public void closesByButtonSwipeAndScreenOff() {
		ActivitySmartLock activity = start();
		activity.findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());

		activity = start();
		View swipe = activity.findViewById(R.id.swipe_back);
		long now = SystemClock.uptimeMillis();
		float y = swipe.getHeight() / 2f;
		// The drag runs from x 10 to half the width, past the one-third release threshold of the
		// swipe layout, so letting go must finish the activity.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, swipe.getWidth() / 2f, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, swipe.getWidth() / 2f, y, 0));
		assertTrue(activity.isFinishing());

		activity = start();
		// Turning the screen off also finishes the activity once the looper has delivered the
		// broadcast.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private static void assertAd(ActivitySmartLock activity, int container, boolean shown) {
		// Ad callbacks may arrive through the main looper, so the looper is drained before
		// checking. A shown ad must be visible with a non-empty title, and a missing one must be
		// hidden with no title.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup view = activity.findViewById(container);
		assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
		TextView title = view.findViewById(R.id.ad_title);
		assertEquals(shown, title != null && title.getText().length() > 0);
	}

	@Test
	public void showsANativeAdFromTheStoredNetwork() {
		ActivitySmartLock activity = start();
		// With the defaults, the AdMob container fills and the Facebook one stays hidden. Storing
		// the Facebook switch flips them, and turning ads off leaves both hidden.
		assertAd(activity, R.id.native_ad_am_container, true);
		assertAd(activity, R.id.native_ad_fb_container, false);

		store("COLUMN_SHOW_FACEBOOK_ADS", "true");
		activity = start();
		assertAd(activity, R.id.native_ad_fb_container, true);
		assertAd(activity, R.id.native_ad_am_container, false);

		store("COLUMN_SHOW_ADS", "false");
		activity = start();
		assertAd(activity, R.id.native_ad_fb_container, false);
		assertAd(activity, R.id.native_ad_am_container, false);
	}
}
