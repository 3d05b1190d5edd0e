// Stand-in for the device id library: OAID support check; no OAID provider exists here.
package h.e.a.a

import android.content.Context

object b {
    /** Whether an OAID can be read: false. */
    fun u(context: Context): Boolean = false
}
