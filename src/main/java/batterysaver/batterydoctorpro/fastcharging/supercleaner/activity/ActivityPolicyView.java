/*
 * Shows one fixed HTTPS web page in a WebView, under a title bar that has a back button. onCreate
 * inflates the layout, wires the back button, styles the title and the status bar, and then loads
 * the page. Links tapped inside the page open in the same WebView. Any load error hides the
 * WebView and shows a no-connection text instead.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;
import batterysaver.batterydoctorpro.fastcharging.supercleaner.util.FontApplier;

public class ActivityPolicyView extends AppCompatActivity {
	private FrameLayout backButton;
	private WebView webView;
	/**
	 * Only the back button (btn_back) is handled, and it finishes the screen. Any other id falls
	 * through to the empty default.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back: {
						ActivityPolicyView.this.finish();
						break;
					}
				default: {
						break;
					}
			}
		}
	};
	
	/**
	 * On KitKat and later, the status bar becomes translucent and content draws beneath it, so the
	 * padding view is sized to the bar's height to push content below it. setupStatusBar calls
	 * this only below Lollipop, so in practice it acts only on API 19–20.
	 */
	public void setStatusBarPadding(View paddingView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar; the padding view takes its height and color
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // getStatusBarHeight returns 0 when the system dimension is missing, which collapses
            // the padding view to nothing.
            int result = getStatusBarHeight();
            ViewGroup.LayoutParams lp = paddingView.getLayoutParams();
            lp.height = result;
            paddingView.setBackgroundColor(color);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the framework refuses window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_privacy_policy);
		// These helpers look views up by id, so they have to follow setContentView.
		initBackButton();
		initTitle();
		setupStatusBar();
		webView = (WebView) findViewById(R.id.policy_view);
		

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Loading the URL here and returning true keeps every navigation inside this WebView
		// rather than handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// The field is used here rather than the callback's view, but both refer to
					// the same WebView.
					webView.setVisibility(View.GONE);
					findViewById(R.id.tv_no_connection).setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}

			});
		
		webView.getSettings().setAllowFileAccess(false);
		webView.loadUrl("https://www.facebook.com/samplepage/posts/100000000000000");
	}

	public void initTitle() {
		
		TextView view = (TextView)findViewById(R.id.title_name);
		FontApplier.applyTitleFont(getApplicationContext(), view);
	}

	public void setupStatusBar() {
		// There are three paths: API 23+ gets a white bar with dark icons, API 21–22 gets a black
		// bar because dark icons cannot be requested there, and anything older goes through
		// setStatusBarPadding.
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
	public void initBackButton() {
		backButton = (FrameLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
	}
	public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier looks up the platform's status_bar_height dimension by name and returns 0
        // when no such resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection; the runtime treats this only as a hint.
		Runtime.getRuntime().gc();
	}
}
