/*
 * Immutable id and display name. ConfigStore builds these from stored rows, and the mode dialog
 * builds the three built-in ones.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.model;

/** One battery saver mode: ids 1 to 3 are built in, others are stored by the user. */
public class BatterySaverMode {
	private final int id;
	private final String name;

	public BatterySaverMode(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
