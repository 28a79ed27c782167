/*
 * Shows a full-screen charging status screen with battery level, an estimated time to full or time
 * remaining, temperature, voltage and an estimated remaining capacity, plus a three-step
 * charging-stage indicator and native ads. onCreate inflates the layout, reads the
 * temperature-unit preference, starts ad loading, binds views, applies fonts and tints, and stores
 * the device capacity in BatteryStatus. Between onStart and onStop a single receiver listens for
 * battery-changed and screen-off broadcasts. Screen-off closes the activity. Battery-changed
 * writes its readings into the static BatteryStatus fields, then refreshes the level texts,
 * updateHighlight and updateBatteryDetails, which both read those fields rather than the intent.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.ads.AdsConfig;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.ads.NativeAdLoader;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.database.ConfigStore;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.utils.BatteryStatus;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.BatteryCapacityReader;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.FontApplier;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.view.SwipeBackLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Views are bound once in bindViews and then updated only from the battery receiver, so any new
 * view must be looked up there before the first broadcast arrives.
 */
public class ActivitySmartLock extends Activity {
    private ShimmerTextView speedText, continuousText, trickleText;
    private ImageView continuousIcon, trickleIcon;
    private SwipeBackLayout swipeBackLayout;
    private Animation blinkAnimation;
    private com.rey.material.widget.FrameLayout closeButton;
    private NativeAdLayout fbAdContainer;
    private FrameLayout amAdContainer;

    private TextView batteryPercentText, timeRemainText, hoursText, minutesText;
    private ProgressBar batteryProgressBar;

    private TextView tempText, voltageText, capacityText;

    /**
     * Opened in onCreate and closed and nulled in onDestroy, so it must not be used after
     * destruction.
     */
    private ConfigStore preferences;
    /**
     * Stays null when ads are disabled, because loadAds only creates it inside the enabled check.
     */
    NativeAdLoader adLoader;
    /**
     * Passed to NativeAdLoader as its tag.
     */
    private String tag = "ActivitySmartLock";
    private Shimmer shimmer;
    /**
     * Chooses between °C and °F in updateBatteryDetails; it is set once in onCreate, so a
     * preference change shows only after the activity is recreated.
     */
    private boolean useCelsius = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before loadAds runs further down.
        AudienceNetworkAds.initialize(this);
        // requestWindowFeature has to be called before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setContentView(R.layout.activity_smart_lock);
        } catch (SecurityException e) {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        preferences = new ConfigStore(this);
        shimmer = new Shimmer();

        // A false stored flag switches the temperature display to Fahrenheit.
        if (preferences.getBoolean("COLUMN_TEMP_UNIT_CELSIUS")) {
            useCelsius = true;
        } else {
            useCelsius = false;
        }

        // loadAds looks up its own containers, so it does not depend on bindViews having run
        // first.
        loadAds();

        // Any failure while binding, styling or tinting closes the screen instead of leaving it
        // half initialised.
        try {
            this.bindViews();
            this.applyFonts();
            this.applyTint();
        } catch (Exception e) {
            finish();
        }

        // Init current battery capacity
        BatteryStatus.capacity = BatteryCapacityReader.getCapacity(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the store after closing it keeps a repeated call from closing it twice.
        try {
            if (preferences != null) {
                preferences.close();
                preferences = null;
            }
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both filters are registered on the same receiver. ACTION_BATTERY_CHANGED is sticky, so
        // its current value is delivered right after registration and the views are filled as soon
        // as the activity starts.
        if (batteryReceiver != null) {
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (batteryReceiver != null) {
            // One unregister call removes both filter registrations made in onStart.
            unregisterReceiver(batteryReceiver);
        }
    }

    private void loadAds() {
        // The containers are looked up even when ads are disabled, but they are only handed to the
        // loader inside the check.
        fbAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_fb_container);
        amAdContainer = (FrameLayout) findViewById(R.id.native_ad_am_container);
        if (AdsConfig.isAdsEnabled(getApplicationContext())) {
            adLoader = new NativeAdLoader(getApplicationContext(), tag);
            adLoader.setContainers(amAdContainer, fbAdContainer, null);
            adLoader.setLayouts(R.layout.native_ads_fb_app_lock, R.layout.native_ads_am_unified_app_lock);
            adLoader.setAdUnitIds(R.string.am_native_ads, R.string.fb_native_ads);
            try {
                // Passes the stored Facebook-ads flag to the loader. A failure is only logged, so
                // the lock screen still opens without ads.
                adLoader.load(preferences.getBoolean("COLUMN_SHOW_FACEBOOK_ADS"));
            } catch (Exception e) {
                Log.i("app.debug", "Exception = " + e.getMessage());
            }
        }
    }

    private void applyTint() {
        final int batteryColor = Color.parseColor("#FAFAFA");
        final int navigationBarColor = Color.parseColor("#223860");
        // setNavigationBarColor only exists from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(navigationBarColor);
        }
        ((ImageView) findViewById(R.id.img_battery_iv_battery_bg)).setColorFilter(batteryColor);
        ((ImageView) findViewById(R.id.img_battery_iv_battery)).setColorFilter(batteryColor);

        ((ImageView) findViewById(R.id.title_name_img)).setColorFilter(getResources().getColor(R.color.color_black_6));
    }

    // Bind views
    private void bindViews() {
        swipeBackLayout = (SwipeBackLayout) findViewById(R.id.swipe_back);
        // The listener is given this activity so a swipe can act on it.
        swipeBackLayout.setSwipeBackListener(new SwipeBackLayout.BackSwipeListener(this));

        batteryPercentText = (TextView) findViewById(R.id.tv_battery_percent);
        timeRemainText = (TextView) findViewById(R.id.tv_time_remain);
        hoursText = (TextView) findViewById(R.id.tv_time_h);
        minutesText = (TextView) findViewById(R.id.tv_time_min);

        speedText = (ShimmerTextView) findViewById(R.id.tv_speed);
        continuousText = (ShimmerTextView) findViewById(R.id.tv_continuous);
        trickleText = (ShimmerTextView) findViewById(R.id.tv_trickle);

        continuousIcon = (ImageView) findViewById(R.id.img_continuous);
        trickleIcon = (ImageView) findViewById(R.id.img_trickle);

        batteryProgressBar = (ProgressBar) findViewById(R.id.pb_battery_progressbar);
        // Loaded once and reused on every battery update, which restarts it on the battery image.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_blink);

        closeButton = (com.rey.material.widget.FrameLayout) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button goes through the normal back handling rather than calling
                // finish directly.
                onBackPressed();
            }
        });

        //Init details battery
        tempText = (TextView) findViewById(R.id.tv_battery_temp_value);
        voltageText = (TextView) findViewById(R.id.tv_battery_von_value);
        capacityText = (TextView) findViewById(R.id.tv_battery_cap_value);
    }

    private void applyFonts() {
        FontApplier fontManager = new FontApplier(this);
        // Views are looked up again here, including the tv_h and tv_min unit labels that are not
        // kept as fields.
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_battery_percent));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_time_remain));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_time_h));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_h));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_time_min));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_min));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_speed));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_continuous));
        fontManager.applyPrimaryFont((TextView) findViewById(R.id.tv_trickle));
    }

    /**
     * Reads only BatteryStatus, so it must run after the receiver has stored the latest readings.
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private void updateBatteryDetails() {
        if (useCelsius) {
            tempText.setText(String.format("%.1f", BatteryStatus.temperature) + "°C");
        } else {
            // For example, 30.0 °C becomes 30 × 1.8 + 32 = 86.0 °F.
            float fah =  BatteryStatus.temperature * 1.8f + 32;
            tempText.setText(String.format("%.1f", fah) + "°F");
        }
        // Readings above 100 are treated as millivolts, so 4200 shows as 4.2. Smaller readings are
        // shown as they are, so 4 shows as 4.0.
        if(BatteryStatus.voltage > 100) {
            voltageText.setText(String.format("%.1f", BatteryStatus.voltage / 1000f) + " " + getString(R.string.du_voltage_unit));
        } else {
            voltageText.setText(String.format("%.1f", BatteryStatus.voltage * 1f) + " " + getString(R.string.du_voltage_unit));
        }
        // Scales the full capacity by the level percent. With a capacity of 4000 and a level of
        // 50, it shows 4000 / 100 × 50 = 2000, truncated to an int.
        capacityText.setText(String.format("%d", (int) ((BatteryStatus.capacity / 100f) * BatteryStatus.level)) + " " + getString(R.string.du_battery_capacity_unit));
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the update when the receiver is called without a context or intent, or when
            // the activity no longer has an application context.
            if (context == null || intent == null || getApplicationContext() == null)
                return;

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Turning the screen off closes the activity, so it is not left behind the next
                // lock screen.
                finish();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Update battery details
                BatteryStatus.level = intent.getIntExtra("level", 0);
                // A missing plugged extra yields -1, which matches no case below, so the time
                // stays 0 and shows 00:00.
                BatteryStatus.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                BatteryStatus.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5.
                BatteryStatus.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                BatteryStatus.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                // Blinking starts on every update and is cleared again only in the unplugged case.
                findViewById(R.id.img_battery_iv_battery).startAnimation(blinkAnimation);
                findViewById(R.id.img_battery_iv_battery).setVisibility(View.VISIBLE);

                // Estimated minutes, which are split into hours and minutes further down.
                int time = 0;
                batteryPercentText.setText(getString(R.string.pc_current) + ": " + BatteryStatus.level + "%");
                batteryProgressBar.setProgress(BatteryStatus.level);

                if (BatteryStatus.status != BatteryManager.BATTERY_STATUS_FULL) {
                    switch (BatteryStatus.plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            // For AC charging at level 60: (101 − 60) × 3 / 2 = 123 / 2 = 61
                            // minutes with integer division, shown as 01:01.
                            time = (101 - BatteryStatus.level) * 3 / 2;
                            timeRemainText.setText(R.string.pc_full_charge_left);
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            // USB charging counts 3 minutes per missing percent, so level 60 gives
                            // 123 minutes, shown as 02:03.
                            time = (101 - BatteryStatus.level) * 3;
                            timeRemainText.setText(R.string.pc_full_charge_left);
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            // Wireless uses the same rate as USB.
                            time = (101 - BatteryStatus.level) * 3;
                            timeRemainText.setText(R.string.pc_full_charge_left);
                            break;
                        // Not plugged in
                        case 0:
                            // On battery at level 60: 60 × 12 = 720 minutes, shown as 12:00. The
                            // charging image is hidden because nothing is charging.
                            time = BatteryStatus.level * 12;
                            timeRemainText.setText(R.string.pc_time_remaining);
                            findViewById(R.id.img_battery_iv_battery).clearAnimation();
                            findViewById(R.id.img_battery_iv_battery).setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A full battery uses the discharge estimate, so level 100 shows 1200 minutes
                    // (20:00), and the percent text is replaced by the charging-complete message.
                    time = BatteryStatus.level * 12;
                    batteryPercentText.setText(R.string.du_charging_complete);
                    timeRemainText.setText(R.string.pc_time_remaining);
                }

                // The stage highlight reads the plugged, status and level values just stored
                // above.
                updateHighlight();

                // Pads hours below 10 with a zero. Hours of 100 or more would print all their
                // digits, so 720 minutes shows "12" and "00".
                hoursText.setText(time / 60 < 10 ? "0" + time / 60 : time / 60 + "");
                minutesText.setText(time % 60 < 10 ? "0" + time % 60 : time % 60 + "");

                // Runs last so that temperature, voltage and capacity use this broadcast's values.
                updateBatteryDetails();
            }
        }
    };

    /**
     * Marks three charging stages by level: below 90 only the speed step is lit and shimmering,
     * from 90 to 94 the continuous step is lit and shimmering, and from 95 up all three are lit
     * with the trickle step shimmering.
     */
    public void updateHighlight() {
        // Both 0 (on battery) and -1 (extra missing) fall to the dimmed branch at the end.
        if (BatteryStatus.plugged > 0) {
            if (BatteryStatus.status == BatteryManager.BATTERY_STATUS_FULL) {
                // When full, all steps are lit and nothing shimmers.
                shimmer.cancel();

                speedText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                continuousText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                trickleText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));

                continuousIcon.setColorFilter(getResources().getColor(R.color.color_step_fast_charge_enable));
                trickleIcon.setColorFilter(getResources().getColor(R.color.color_step_fast_charge_enable));

                continuousIcon.setAlpha(1f);
                trickleIcon.setAlpha(1f);
            } else {
                if (BatteryStatus.level < 90) { // pre_continuous
                    // Each branch cancels before starting, so at most one text shimmers at a time.
                    shimmer.cancel();

                    speedText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                    continuousText.setTextColor(getResources().getColor(R.color.color_white_06));
                    trickleText.setTextColor(getResources().getColor(R.color.color_white_06));

                    continuousIcon.setColorFilter(getResources().getColor(R.color.color_white));
                    trickleIcon.setColorFilter(getResources().getColor(R.color.color_white));

                    continuousIcon.setAlpha(0.5f);
                    trickleIcon.setAlpha(0.5f);

                    shimmer.start(speedText);
                } else if (BatteryStatus.level < 95) { // continuous
                    shimmer.cancel();

                    speedText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                    continuousText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                    trickleText.setTextColor(getResources().getColor(R.color.color_white_06));

                    continuousIcon.setColorFilter(getResources().getColor(R.color.color_step_fast_charge_enable));
                    trickleIcon.setColorFilter(getResources().getColor(R.color.color_white));

                    continuousIcon.setAlpha(1f);
                    trickleIcon.setAlpha(0.5f);

                    shimmer.start(continuousText);
                } else { //trickle
                    shimmer.cancel();

                    speedText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                    continuousText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));
                    trickleText.setTextColor(getResources().getColor(R.color.color_step_fast_charge_enable));

                    continuousIcon.setColorFilter(getResources().getColor(R.color.color_step_fast_charge_enable));
                    trickleIcon.setColorFilter(getResources().getColor(R.color.color_step_fast_charge_enable));

                    continuousIcon.setAlpha(1f);
                    trickleIcon.setAlpha(1f);

                    shimmer.start(trickleText);
                }
            }
        } else {
            // When not charging, every step is dimmed and no shimmer runs.
            shimmer.cancel();

            speedText.setTextColor(getResources().getColor(R.color.color_white_06));
            continuousText.setTextColor(getResources().getColor(R.color.color_white_06));
            trickleText.setTextColor(getResources().getColor(R.color.color_white_06));

            continuousIcon.setColorFilter(getResources().getColor(R.color.color_white));
            trickleIcon.setColorFilter(getResources().getColor(R.color.color_white));

            continuousIcon.setAlpha(0.5f);
            trickleIcon.setAlpha(0.5f);
        }
    }
}
