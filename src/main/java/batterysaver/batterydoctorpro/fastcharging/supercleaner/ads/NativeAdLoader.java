/*
 * Fetches one native ad from the network chosen at load time and puts its title, body and
 * call-to-action text into that network's container. Callers must set the containers, layouts and
 * unit ids before load, because load reads them at once and the callbacks read them later. On
 * success it inflates the network's layout, replaces whatever the container held, shows the
 * container and hides the placeholder. On failure it only hides the container and logs the reason
 * under the given tag.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;

/**
 * Loads one native ad from Facebook's or AdMob's network into that network's container. A loaded
 * ad is inflated into its container, which then shows; a failed load hides the container.
 */
public class NativeAdLoader {
	private final Context context;
	private final String tag;
	private ViewGroup amContainer;
	private ViewGroup fbContainer;
	/** Hidden once an ad shows; may be null. */
	private View placeholder;
	/**
	 * Layout resources inflated on success. Each must contain TextViews with ids ad_title, ad_body
	 * and ad_call_to_action, because show casts and fills all three.
	 */
	private int fbLayout;
	private int amLayout;
	private int amAdUnitId;
	private int fbAdUnitId;

	public NativeAdLoader(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setContainers(ViewGroup amContainer, ViewGroup fbContainer, View placeholder) {
		this.amContainer = amContainer;
		this.fbContainer = fbContainer;
		this.placeholder = placeholder;
	}

	public void setLayouts(int fbLayout, int amLayout) {
		this.fbLayout = fbLayout;
		this.amLayout = amLayout;
	}

	/** Both are string resources holding the networks' unit ids. */
	public void setAdUnitIds(int amAdUnitId, int fbAdUnitId) {
		this.amAdUnitId = amAdUnitId;
		this.fbAdUnitId = fbAdUnitId;
	}

	public void load(boolean facebook) {
		if (facebook) {
			// The listener reads the ad's assets from this captured instance once it has loaded.
			final NativeAd ad = new NativeAd(context, context.getString(fbAdUnitId));
			ad.setAdListener(new NativeAdListener() {
				@Override
				public void onAdLoaded(Ad loaded) {
					show(fbContainer, fbLayout, ad.getAdvertiserName(), ad.getAdBodyText(), ad.getAdCallToAction());
				}

				@Override
				public void onError(Ad failed, AdError error) {
					hide(fbContainer, error.getErrorMessage());
				}
			});
			ad.loadAd();
		} else {
			// The AdMob path reports success and failure through separate listeners, and only the
			// failure listener's error code reaches the log.
			new AdLoader.Builder(context, context.getString(amAdUnitId))
				.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
						show(amContainer, amLayout, ad.getHeadline(), ad.getBody(), ad.getCallToAction());
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						hide(amContainer, "error code " + errorCode);
					}
				})
				.build()
				.loadAd(new AdRequest.Builder().build());
		}
	}

	private void show(ViewGroup container, int layout, String title, String body, String action) {
		// The view is inflated without attaching so that the old ad can be removed first;
		// removeAllViews keeps at most one ad in the container across repeated loads.
		View adView = LayoutInflater.from(context).inflate(layout, container, false);
		((TextView) adView.findViewById(R.id.ad_title)).setText(title);
		((TextView) adView.findViewById(R.id.ad_body)).setText(body);
		((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(action);
		container.removeAllViews();
		container.addView(adView);
		container.setVisibility(View.VISIBLE);
		if (placeholder != null) {
			placeholder.setVisibility(View.GONE);
		}
		Log.i(tag, "native ad shown: " + title);
	}

	private void hide(ViewGroup container, String reason) {
		// The placeholder keeps its visibility here, so a failed load leaves it as it was.
		container.setVisibility(View.GONE);
		Log.i(tag, "native ad failed: " + reason);
	}
}
