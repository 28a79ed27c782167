/*
 * Keeps settings as name and text rows in a config table, and battery saver modes in their own
 * table, inside settings.db. onCreate seeds the defaults once, on the first open. The typed
 * getters all read the text row and convert it, and putString overwrites by name. Every query
 * opens the database through the helper, so callers create a store, use it and then close it.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import batterysaver.batterydoctorpro.fastcharging.supercleaner.model.BatterySaverMode;

/**
 * The app's settings in SQLite: each setting is text under its name, and the battery saver modes
 * have a table of their own. A new install holds the defaults.
 */
public class ConfigStore extends SQLiteOpenHelper {
	/**
	 * Flat name, value pairs that onCreate reads two at a time. The array must keep an even
	 * length, or the loop reads past its end.
	 */
	private static final String[] DEFAULTS = {
		"COLUMN_ENABLE_BATTERY_SAVER", "false",
		"COLUMN_BATTERY_SAVER_MODE_WILL_RUN", "1",
		"COLUMN_BATTERY_SAVER_LEVEL", "20",
		"COLUMN_TEMP_UNIT_CELSIUS", "true",
		"COLUMN_SHOW_FACEBOOK_ADS", "false",
		"COLUMN_SHOW_ADS", "true"
	};

	public ConfigStore(Context context) {
		super(context, "settings.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE battery_saver_mode (id INTEGER PRIMARY KEY, name TEXT)");
		for (int i = 0; i < DEFAULTS.length; i += 2) {
			db.execSQL("INSERT INTO config (name, value) VALUES (?, ?)", new Object[] {DEFAULTS[i], DEFAULTS[i + 1]});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored text, or null when the setting is absent. */
	public String getString(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT value FROM config WHERE name = ?", new String[] {name});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void putString(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// name is the primary key, so CONFLICT_REPLACE turns an insert for an existing name into
		// an overwrite. For example, writing "30" for COLUMN_BATTERY_SAVER_LEVEL replaces the
		// seeded "20".
		getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public double getNumber(String name) {
		// An absent setting reaches parseDouble as null and throws NullPointerException; a stored
		// "20" gives 20.0.
		return Double.parseDouble(getString(name));
	}

	public boolean getBoolean(String name) {
		// Only the exact text "true" counts; "TRUE", any other text or an absent row all give
		// false.
		return "true".equals(getString(name));
	}

	/** The stored modes with this id, or all of them for null. */
	public List<BatterySaverMode> findModes(String id) {
		// The id is bound as a string parameter, and since id is the primary key, a given id
		// yields zero or one mode.
		Cursor c = id == null
			? getReadableDatabase().rawQuery("SELECT id, name FROM battery_saver_mode ORDER BY id", null)
			: getReadableDatabase().rawQuery("SELECT id, name FROM battery_saver_mode WHERE id = ?", new String[] {id});
		List<BatterySaverMode> modes = new ArrayList<>();
		try {
			while (c.moveToNext()) {
				modes.add(new BatterySaverMode(c.getInt(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return modes;
	}
}
