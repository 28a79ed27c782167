/*
 * Settings screen for the battery saver, with an enable switch, a mode row and a level row. Their
 * state is kept as strings in ConfigStore: the enable flag ("true"/"false"), the id of the mode to
 * run, and a level number. refreshState copies the store into the views on create and on every
 * resume. The click and toggle handlers write back to the store and recolor the rows through
 * updateTextColors. The mode and level rows open dialogs from BatterySaverModeDialogs only while
 * the switch is on, and a chosen mode comes back through onBatterySaverModeChanged.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.model.BatterySaverMode;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.BatterySaverModeDialogs;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.BatteryCapacityReader;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.FontApplier;

import com.kyleduo.switchbutton.SwitchButton;
import com.rey.material.widget.RelativeLayout;

public class ActivitySettingBatterySaver extends AppCompatActivity {
	private FrameLayout backButton;
	private RelativeLayout enableLayout;
	private RelativeLayout modeLayout;
	private RelativeLayout levelLayout;
	private SwitchButton enableSwitch;
	private TextView modeContentView;
	private TextView levelContentView;


	/**
	 * Opened in onCreate before any view is wired, then closed and set to null in onDestroy; every
	 * handler assumes it is open.
	 */
	private ConfigStore settingsStore;
	private BatterySaverModeDialogs modeHelper;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					ActivitySettingBatterySaver.this.onBackPressed();
					break;
				case R.id.btn_enable_battery_saver:
					// Only the exact string "false" counts as disabled, so any other stored value
					// is treated as on and gets switched off here. Turning on also needs
					// ensureSaverAllowed to return true; if it does not, nothing changes.
					// setCheckedNoEvent moves the switch without firing its listener, so the store
					// is not written twice.
					if (settingsStore.getString("COLUMN_ENABLE_BATTERY_SAVER").equals("false")) {
						if (BatteryCapacityReader.ensureSaverAllowed(ActivitySettingBatterySaver.this)) {
							settingsStore.putString("COLUMN_ENABLE_BATTERY_SAVER", "true");
							enableSwitch.setCheckedNoEvent(true);
							updateTextColors(true);
						}
					} else {
						settingsStore.putString("COLUMN_ENABLE_BATTERY_SAVER", "false");
						enableSwitch.setCheckedNoEvent(false);
						updateTextColors(false);
					}
					break;
				case R.id.btn_battery_saver_mode:
					// While the saver is off, the mode and level rows ignore taps; the dimmed
					// colors from updateTextColors signal this.
					if (enableSwitch.isChecked()) {
						modeHelper.showModeDialog(ActivitySettingBatterySaver.this);
					}
					break;
				case R.id.btn_battery_saver_level:
					if (enableSwitch.isChecked()) {
						modeHelper.showLevelDialog(ActivitySettingBatterySaver.this);
					}
					break;
				default:
					break;
			}
		}
	};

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

	/**
	 * The id is stored as a decimal string (id 2 becomes "2"), which refreshState parses back. Ids
	 * 1–3 are the built-in modes and get localized labels; any other id shows the mode's own name.
	 */
	public void onBatterySaverModeChanged(BatterySaverMode mode) {
		settingsStore.putString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN", "" + mode.getId());
		if (mode.getId() == 1) {
			setModeText(getString(R.string.du_mode_normal));
		} else if (mode.getId() == 2) {
			setModeText(getString(R.string.du_mode_sleep));
		} else if (mode.getId() == 3) {
			setModeText(getString(R.string.du_mode_extra));
		} else {
			setModeText(mode.getName());
		}
	}

	public void setModeText(String text) {
		modeContentView.setText(text);
	}

	/**
	 * Changes only labels and colors. It leaves the store and the switch alone, so callers must
	 * update those themselves.
	 */
	public void updateTextColors(boolean enabled) {
		if (enabled) {
			TextView enableText = (TextView)findViewById(R.id.tv_enable_battery_saver);
			enableText.setText(R.string.pc_enable);
			enableText.setTextColor(getResources().getColor(R.color.color_radio_button_checked));
			((TextView)findViewById(R.id.tv_battery_saver_mode_title)).setTextColor(getResources().getColor(R.color.color_text_item_setting));
			((TextView)findViewById(R.id.tv_battery_saver_mode_content)).setTextColor(getResources().getColor(R.color.color_radio_button_checked));
			((TextView)findViewById(R.id.tv_battery_saver_level_title)).setTextColor(getResources().getColor(R.color.color_text_item_setting));
			((TextView)findViewById(R.id.tv_battery_saver_level_content)).setTextColor(getResources().getColor(R.color.color_radio_button_checked));
		} else {

			TextView enableText = (TextView)findViewById(R.id.tv_enable_battery_saver);
			enableText.setText(R.string.pc_disable);
			enableText.setTextColor(getResources().getColor(R.color.color_text_sub_item_setting));
			((TextView)findViewById(R.id.tv_battery_saver_mode_title)).setTextColor(getResources().getColor(R.color.color_radio_button_uncheck));
			((TextView)findViewById(R.id.tv_battery_saver_mode_content)).setTextColor(getResources().getColor(R.color.color_radio_button_checked_dim));
			((TextView)findViewById(R.id.tv_battery_saver_level_title)).setTextColor(getResources().getColor(R.color.color_radio_button_uncheck));
			((TextView)findViewById(R.id.tv_battery_saver_level_content)).setTextColor(getResources().getColor(R.color.color_radio_button_checked_dim));
		}
	}

	/**
	 * Appends a percent sign; for example, 30 is shown as "30%".
	 */
	public void setLevelText(int level) {
		levelContentView.setText("" + level + "%");
	}
	
	/**
	 * Must run after setContentView and before refreshState, because refreshState uses
	 * enableSwitch, modeContentView and levelContentView, which are looked up here.
	 */
	public void initViews() {
		backButton = (FrameLayout) findViewById(R.id.btn_back);
		enableLayout = (RelativeLayout) findViewById(R.id.btn_enable_battery_saver);
		modeLayout = (RelativeLayout) findViewById(R.id.btn_battery_saver_mode);
		levelLayout = (RelativeLayout) findViewById(R.id.btn_battery_saver_level);
		
		modeContentView = (TextView) findViewById(R.id.tv_battery_saver_mode_content);
		levelContentView = (TextView) findViewById(R.id.tv_battery_saver_level_content);
		
		backButton.setOnClickListener(clickListener);
		enableLayout.setOnClickListener(clickListener);
		modeLayout.setOnClickListener(clickListener);
		levelLayout.setOnClickListener(clickListener);
		enableSwitch = (SwitchButton)findViewById(R.id.sw_enable_battery_saver);
		// A direct toggle of the switch writes "" + isChecked, i.e. "true" or "false", but only
		// when saving is allowed. Otherwise the stored flag and the text colors are left
		// unchanged, and the switch goes back.
		enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (BatteryCapacityReader.ensureSaverAllowed(ActivitySettingBatterySaver.this)) {
						settingsStore.putString("COLUMN_ENABLE_BATTERY_SAVER", "" + isChecked);
						updateTextColors(isChecked);
					} else {
						// When saving is not allowed, the switch is flipped back without an event,
						// so this listener does not run again for the reverted state.
						enableSwitch.setCheckedNoEvent(!isChecked);
					}
				}

			});
	}

	public void initFonts() {
		FontApplier applier = new FontApplier(getApplicationContext());
		applier.applyPrimaryFont((TextView)findViewById(R.id.title_name));

		applier.applyPrimaryFont((TextView)findViewById(R.id.tv_enable_battery_saver));

		applier.applySecondaryFont((TextView)findViewById(R.id.tv_battery_saver_mode_title));
		applier.applySecondaryFont((TextView)findViewById(R.id.tv_battery_saver_mode_content));

		applier.applySecondaryFont((TextView)findViewById(R.id.tv_battery_saver_level_title));
		applier.applyPrimaryFont((TextView)findViewById(R.id.tv_battery_saver_level_content));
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
	/**
	 * If the saver is no longer allowed, the stored flag is forced to "false" first, so the switch
	 * always shows a state the app may hold. The mode value is parsed as an integer; values other
	 * than 1–3 are treated as a custom mode and looked up by that same string, taking the first
	 * match. Any exception, such as a non-numeric mode or an empty lookup result, ends the refresh
	 * silently and skips the remaining steps, including the level text.
	 */
	public void refreshState() {
		try {
			if (!BatteryCapacityReader.isSaverAllowed(this)) {
				settingsStore.putString("COLUMN_ENABLE_BATTERY_SAVER", "false");
			}
			if (settingsStore.getString("COLUMN_ENABLE_BATTERY_SAVER").equals("false")) {
				enableSwitch.setCheckedNoEvent(false);
				updateTextColors(false);
			} else {
				enableSwitch.setCheckedNoEvent(true);
				updateTextColors(true);
			}
			if (Integer.parseInt(settingsStore.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN")) == 1) {
				setModeText(getString(R.string.du_mode_normal));
			} else if (Integer.parseInt(settingsStore.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN")) == 2) {
				setModeText(getString(R.string.du_mode_sleep));
			} else if (Integer.parseInt(settingsStore.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN")) == 3) {
				setModeText(getString(R.string.du_mode_extra));
			} else {
				// Custom mode: look up its stored name
				setModeText(settingsStore.findModes(settingsStore.getString("COLUMN_BATTERY_SAVER_MODE_WILL_RUN")).get(0).getName());
			}
			// The stored number is cast to int, which truncates any fraction; for example, 25.0
			// becomes 25.
			setLevelText((int)settingsStore.getNumber("COLUMN_BATTERY_SAVER_LEVEL"));
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the screen, so the caller receives
		// RESULT_OK.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		// Called after finishing so that the exit animation replaces the default transition.
		overridePendingTransition(R.anim.slide_out_left, R.anim.anim_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_battery_saver);
		settingsStore = new ConfigStore(getApplicationContext());
		modeHelper = new BatterySaverModeDialogs(this);
		initViews();
		initFonts();
		setupStatusBar();

		// Runs here and again in onResume, so the first display refreshes twice; the repeat
		// changes nothing.
		refreshState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the store and the permission check each time the screen returns, picking up
		// changes made while it was in the background.
		refreshState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check lets this run safely even if the store was never created or has already
		// been closed.
		if (settingsStore != null) {
			settingsStore.close();
			settingsStore = null;
		}
		Runtime.getRuntime().gc();
	}
}
