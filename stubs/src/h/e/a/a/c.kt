// Stand-in for the device id library: reads the OAID, the IMEI and a stored GUID.
package h.e.a.a

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.UUID

object c {
    fun i(app: Application) {}

    /** The OAID: "" as no provider exists here. */
    fun f(context: Context): String = ""

    /** The IMEI when READ_PHONE_STATE is held and the system gives it, else "". */
    fun e(context: Context): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) return ""
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            @Suppress("DEPRECATION")
            (if (Build.VERSION.SDK_INT >= 26) tm.imei else tm.deviceId) ?: ""
        } catch (ex: SecurityException) {
            ""
        }
    }

    /** A random GUID made on the first call and kept in SharedPreferences "device_id". */
    fun d(context: Context): String {
        val prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
        prefs.getString("guid", null)?.let { return it }
        val guid = UUID.randomUUID().toString()
        prefs.edit().putString("guid", guid).apply()
        return guid
    }
}
