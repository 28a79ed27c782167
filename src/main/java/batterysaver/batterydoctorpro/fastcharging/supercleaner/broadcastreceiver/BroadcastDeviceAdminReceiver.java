package batterysaver.batterydoctorpro.fastcharging.supercleaner.broadcastreceiver;

import android.app.admin.DeviceAdminReceiver;

/** The app's device admin, which may lock the screen (see res/xml/device_admin.xml). */
public class BroadcastDeviceAdminReceiver extends DeviceAdminReceiver {
}
