// The host's part of a start: stands in for a device's launcher under Robolectric (see stubs/start.sh).
package com.tellerel.core.start

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elvonex.core.config.UserSession
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app as a launcher would: the Application from the manifest has run; the session is saved as
 * the larger app's login screen saves it; then the launcher activity, or the one named in start.activity
 * (through its own start() with the start.args values, or an intent with them as string extras), runs until its
 * screen has loaded. start.click names view ids to tap in turn. Prints the texts on screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun start() {
        answerDeviceDialog()
        UserSession.save(prop("start.uid"), prop("start.token"), prop("start.member"))
        val intent = launchIntent(prop("start.activity"), prop("start.args").split(' ').filter { it.isNotEmpty() })
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().visible().get()
        settle(activity)
        report(activity, "start")
        prop("start.click").split(' ').filter { it.isNotEmpty() }.forEach { name ->
            val view = activity.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName))
            view.performClick()
            settle(activity)
            report(activity, "after tapping $name")
        }
    }

    private fun prop(key: String) = System.getProperty(key).orEmpty()

    /** The first start asks how to identify the device; the person starting the app agrees. */
    private fun answerDeviceDialog() {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return
        println("[dialog] ${shadowOf(dialog).title}: ${shadowOf(dialog).message}")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launchIntent(name: String, args: List<String>): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        if (name.isEmpty()) return launcher
        val className = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
            .activities.map { it.name }.first { it == name || it.endsWith(".$name") }
        val values = args.map { it.substringAfter('=') }
        val companion = runCatching { Class.forName(className).getField("Companion").get(null) }.getOrNull()
            ?: runCatching { Class.forName(className).getField("Launcher").get(null) }.getOrNull()
        val start = companion?.javaClass?.methods?.firstOrNull { it.name == "start" && it.parameterCount == values.size + 1 }
        if (start != null) {
            val params = values.mapIndexed { i, v ->
                when (start.parameterTypes[i + 1]) {
                    String::class.java -> v
                    Int::class.java, Integer::class.java -> v.toIntOrNull()
                    else -> null // a value the command line can't give, e.g. a comment to reply to
                }
            }
            // as from a launcher: a new task
            val launcherContext = object : ContextWrapper(app) {
                override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            start.invoke(companion, launcherContext, *params.toTypedArray())
            return shadowOf(app as android.app.Application).nextStartedActivity
        }
        return Intent().setClassName(app, className).apply { args.forEach { putExtra(it.substringBefore('='), it.substringAfter('=')) } }
    }

    /** Runs the main looper until the screen's texts stop changing (at most 15 s). */
    private fun settle(activity: Activity) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = stableSince + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = texts(activity.window.decorView).joinToString("\n")
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 1500) {
                break
            }
            Thread.sleep(100)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.replace("\n", " ")?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    private fun report(activity: Activity, step: String) {
        println("[screen] ${activity.javaClass.simpleName} ($step), title: ${activity.title}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowToast.shownToastCount().takeIf { it > 0 }?.let { println("[toast] ${ShadowToast.getTextOfLatestToast()}") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-${activity.javaClass.simpleName}-${step.replace(' ', '-')}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screenshot] ${file.path}")
    }
}
