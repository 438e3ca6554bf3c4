// Stand-in for PermissionsKt's permission DSL (an AAR, not served by Maven Central), under the shrunk
// names the store's files use: askPermissions(perms) { d { granted }; e { denied }; c { rationale } },
// and c.a() asks again. The system prompt's answer is not awaited: a missing permission counts as denied.
package f5

import android.app.Activity
import android.content.pm.PackageManager

fun Activity.askPermissions(permissions: Array<String>, block: c.() -> Unit) = c(this, permissions).apply(block).a()

class c(private val activity: Activity, private val permissions: Array<String>) {
    private var granted: () -> Unit = {}
    private var denied: () -> Unit = {}
    private var rationale: (c) -> Unit = {}

    fun d(block: () -> Unit) { granted = block }

    fun e(block: () -> Unit) { denied = block }

    fun c(block: (c) -> Unit) { rationale = block }

    fun a() {
        val missing = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        when {
            missing.isEmpty() -> granted()
            missing.any { activity.shouldShowRequestPermissionRationale(it) } -> rationale(this)
            else -> {
                activity.requestPermissions(missing.toTypedArray(), 0)
                denied()
            }
        }
    }
}
