/*
 * Static fields hold one battery reading for the whole process; until something writes them, they
 * read as zero.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.utils;

/** The last battery reading, shared by the app. */
public class BatteryStatus {
	public static int level;
	public static int plugged;
	public static int status;
	/** In degrees Celsius. */
	public static float temperature;
	/** In millivolts. */
	public static int voltage;
	/** The design capacity in mAh. */
	public static double capacity;
}
