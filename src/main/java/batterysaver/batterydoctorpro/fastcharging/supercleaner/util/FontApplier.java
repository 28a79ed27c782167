/*
 * Applies three shared typefaces from the platform's sans-serif families, built once when the
 * class loads: medium for primary text, regular for secondary text and bold for titles. Every view
 * set through this class shares the same Typeface instances.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Sets the app's typefaces, taken from the platform's font families. */
public class FontApplier {
	private static final Typeface PRIMARY = Typeface.create("sans-serif-medium", Typeface.NORMAL);
	private static final Typeface SECONDARY = Typeface.create("sans-serif", Typeface.NORMAL);
	private static final Typeface TITLE = Typeface.create("sans-serif", Typeface.BOLD);

	public FontApplier(Context context) {
	}

	public void applyPrimaryFont(TextView view) {
		view.setTypeface(PRIMARY);
	}

	public void applySecondaryFont(TextView view) {
		view.setTypeface(SECONDARY);
	}

	public static void applyTitleFont(Context context, TextView view) {
		view.setTypeface(TITLE);
	}
}
