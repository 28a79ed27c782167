/*
 * Turns the app's device-admin right on and off from a single row that has a switch and a status
 * label. Activation goes through the system's add-device-admin screen, started for a result with
 * request code 15. That result, and every resume, call refreshAdminState, which reads
 * isAdminActive and sets the switch and the label to match. Two extras from the launching intent
 * control the rest: EXTRA_KILL decides whether the process is killed when the screen is destroyed,
 * and EXTRA_UNINSTALL makes creation drop the admin right and open the system uninstall screen.
 * Without EXTRA_UNINSTALL, opening the screen while admin is inactive asks for activation straight
 * away.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.broadcastreceiver.BroadcastDeviceAdminReceiver;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.FontApplier;

import com.kyleduo.switchbutton.SwitchButton;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.RelativeLayout;

public class ActivitySettingDeviceAdmin extends AppCompatActivity {

	private FrameLayout backButton;
	private RelativeLayout lockScreenLayout;
	private SwitchButton lockScreenSwitch;
	private TextView lockScreenStatus;

	/**
	 * Holds the last isAdminActive answer and is re-read before each use.
	 */
	private boolean adminActive;
	private DevicePolicyManager devicePolicyManager;
	private ComponentName adminComponent;
	/**
	 * These defaults apply only when the launching intent carries no extras at all.
	 */
	private boolean killOnExit = true;
	private boolean uninstallOnExit = false;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					ActivitySettingDeviceAdmin.this.onBackPressed();
					break;
				case R.id.btn_setting_enable_lock_screen:

					// The live admin state is read here instead of the switch position, so the
					// action matches the system even if the switch is out of date.
					adminActive = devicePolicyManager.isAdminActive(adminComponent);
					if (!adminActive) {

						Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
						intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
						intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.no_screen_off_message));
						// Request code 15 is the one onActivityResult checks for.
						startActivityForResult(intent, 15);
						overridePendingTransition(R.anim.slide_in_left, R.anim.anim_fade_out);
					} else {
						devicePolicyManager.removeActiveAdmin(adminComponent);
						// The switch is updated without an event, so the toggle listener does not
						// remove the admin a second time.
						lockScreenSwitch.setCheckedNoEvent(false);
						lockScreenStatus.setText(R.string.pc_disable);
						lockScreenStatus.setTextColor(getResources().getColor(R.color.color_text_title_item_setting));
					}
					break;
				default:
					break;
			}
		}
	};

	private void initViews() {
		backButton = (FrameLayout) findViewById(R.id.btn_back);
		lockScreenLayout = (RelativeLayout) findViewById(R.id.btn_setting_enable_lock_screen);
		lockScreenSwitch = (SwitchButton)findViewById(R.id.sw_setting_enable_lock_screen);
		lockScreenStatus = (TextView) findViewById(R.id.tv_lock_screen);

		backButton.setOnClickListener(clickListener);
		lockScreenLayout.setOnClickListener(clickListener);

	}
	private void initFonts() {
		FontApplier applier = new FontApplier(this);
		applier.applyPrimaryFont((TextView)findViewById(R.id.tv_title));
		applier.applyPrimaryFont((TextView)findViewById(R.id.tv_lock_screen));

		applier.applyPrimaryFont((TextView)findViewById(R.id.tv_setting_lock_screen_title_des));
		applier.applySecondaryFont((TextView)findViewById(R.id.tv_setting_lock_screen_content_des));
	}
	/**
	 * Reads the admin state from the system and sets the switch and the label to match, without
	 * firing the switch listener.
	 */
	private void refreshAdminState() {
		adminActive = devicePolicyManager.isAdminActive(adminComponent);

		if (adminActive) {
			lockScreenSwitch.setCheckedNoEvent(true);
			lockScreenStatus.setText(R.string.pc_enable);
			lockScreenStatus.setTextColor(getResources().getColor(R.color.colorThumbTrue));
		} else {
			lockScreenSwitch.setCheckedNoEvent(false);
			lockScreenStatus.setText(R.string.pc_disable);
			lockScreenStatus.setTextColor(getResources().getColor(R.color.color_text_title_item_setting));
		}
	}

	public void setStatusBarPadding(View paddingView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar; the padding view takes its height and color
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int result = getStatusBarHeight();
            ViewGroup.LayoutParams lp = paddingView.getLayoutParams();
            lp.height = result;
            paddingView.setBackgroundColor(color);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful activation refreshes here. After a cancel the switch may still look
		// checked, but onResume runs on return and resets it.
		if (requestCode == 15 && resultCode == RESULT_OK) {
			refreshAdminState();
		}
	}
	public void setupStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				window.setStatusBarColor(Color.WHITE);
			} else {
				window.setStatusBarColor(Color.BLACK);
			}
		} else {
			setStatusBarPadding(findViewById(R.id.statusBarBackground), Color.BLACK);
		}
		ImageView view = (ImageView)findViewById(R.id.icon_back);
		view.setColorFilter(getResources().getColor(R.color.color_cyan_1));
	}
	public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.anim_fade_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_divice_admin);
		// Asks the system to close open system dialogs, such as the notification shade, before
		// this screen is shown.
		sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));	
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Bundle.getBoolean returns false for a missing key, so any extras bundle without
			// EXTRA_KILL turns killing off, overriding the true default.
			killOnExit = data.getBoolean("EXTRA_KILL");
			uninstallOnExit = data.getBoolean("EXTRA_UNINSTALL");
		}
		// Names the receiver class that serves as this app's device admin. Every isAdminActive and
		// removeActiveAdmin call uses it, so it must be set before refreshAdminState.
		adminComponent = new ComponentName(this, BroadcastDeviceAdminReceiver.class);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		initViews();
		setupStatusBar();
		initFonts();
		refreshAdminState();

		// By the time this runs, the switch has already moved. Turning it on opens the activation
		// screen, whose outcome refreshAdminState corrects later. Turning it off removes the admin
		// right at once and updates only the label.
		lockScreenSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {

						Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
						intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
						intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.no_screen_off_message));
						startActivityForResult(intent, 15);
						overridePendingTransition(R.anim.slide_in_left, R.anim.anim_fade_out);
					} else {
						devicePolicyManager.removeActiveAdmin(adminComponent);
						lockScreenStatus.setText(R.string.pc_disable);
						lockScreenStatus.setTextColor(getResources().getColor(R.color.color_text_title_item_setting));
					}
				}

			});
		if (uninstallOnExit) {
			// Drop the admin right first so the app can be uninstalled
			devicePolicyManager.removeActiveAdmin(adminComponent);
			lockScreenSwitch.setCheckedNoEvent(false);
			lockScreenStatus.setText(R.string.pc_disable);
			lockScreenStatus.setTextColor(getResources().getColor(R.color.color_text_title_item_setting));
			// A "package:" URI with ACTION_DELETE opens the system's uninstall confirmation for
			// this app.
			Uri packageUri = Uri.parse("package:" + getPackageName());
			Intent uninstallIntent =
				new Intent(Intent.ACTION_DELETE, packageUri);
			startActivity(uninstallIntent);
		} else {
			// Asks for activation without waiting for a tap, but only when the admin right is not
			// already held.
			if (!devicePolicyManager.isAdminActive(adminComponent)) {
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.no_screen_off_message));
				startActivityForResult(intent, 15);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a hint to the runtime; when killOnExit holds, the process kill that follows makes
		// it moot.
		Runtime.getRuntime().gc();
		if (killOnExit && !isChangingConfigurations()) {
			// Killing the process after super.onDestroy ends every component running in it, not
			// just this screen. A rotation or other configuration change rebuilds the screen, so
			// it does not kill.
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// Resyncs with the system each time the screen returns, including after the activation
		// screen was cancelled or the right was revoked elsewhere.
		refreshAdminState();
	}


}
