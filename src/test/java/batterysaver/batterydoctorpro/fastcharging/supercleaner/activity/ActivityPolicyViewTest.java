/*
 * Robolectric checks on the policy screen. Its WebView must start on an https address with
 * JavaScript on and file access off, and links must open inside the same WebView. A load error
 * must swap the WebView for the no-connection text, and the back button must finish the screen.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityPolicyViewTest {
	private ActivityPolicyView activity;
	private WebView webView;
	private ShadowWebView shadowWebView;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(ActivityPolicyView.class);
		webView = activity.findViewById(R.id.policy_view);
		shadowWebView = shadowOf(webView);
	}

	@Test
	public void loadsThePolicyAndFollowsLinksInPlace() {
		assertTrue(shadowWebView.getLastLoadedUrl().startsWith("https://"));
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertFalse(webView.getSettings().getAllowFileAccess());

		// The client returning true means it handled the link itself, and the last loaded URL
		// shows it loaded the link in place.
		assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/terms"));
		assertEquals("https://example.org/terms", shadowWebView.getLastLoadedUrl());
	}

	@Test
	public void loadErrorShowsNoConnection() {
		// Any error the client receives is expected to hide the page; here the error is a failed
		// host lookup.
		shadowWebView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.org");

		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_connection).getVisibility());
	}

	@Test
	public void backClosesTheScreen() {
		activity.findViewById(R.id.btn_back).performClick();

		assertTrue(activity.isFinishing());
	}
}
