/*
 * Keeps the SDK's settings in one private SharedPreferences file and its cached page files under
 * StoreManager's files directory, all through static members of a companion object. init must run
 * first, because every stored property and token helper goes through the preferences field that
 * init sets. Typed properties read and write through the reified getPref and putPref helpers, and
 * each write is applied asynchronously. The cache helpers confine each relative path to the files
 * folder through cacheFile before touching disk. The URL getters combine the stored environment
 * with an optional host from the manifest.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The lint warning is suppressed because the companion keeps a Context in a static field, which
 * lives as long as the process does.
 */
@SuppressLint("StaticFieldLeak")
class AppPreferences {

    companion object {
        /**
         * Each value is stored under the literal text of its constant, so renaming one leaves
         * values saved earlier unreachable under the new name.
         */
        private const val ENVIRONMENT_KEY = "ENVIRONMENT_KEY"
        private const val FIRST_TIME_KEY = "FIRST_TIME_KEY"

        private const val AUTH_URL_KEY = "AUTH_URL_KEY"
        private const val PUBLIC_IP_KEY = "PUBLIC_IP_KEY"
        private const val APP_TOKEN_KEY = "APP_TOKEN_KEY"
        private const val APP_NAME_KEY = "APP_NAME_KEY"
        private const val GAME_ID_KEY = "GAME_ID_KEY"
        private const val ELEMENT_ID_KEY = "ELEMENT_ID_KEY"
        private const val TOKEN_KEY = "TOKEN_KEY"
        private const val TOKEN_DATE_KEY = "TOKEN_DATE_KEY"
        private const val ANONYMOUS_TOKEN_KEY = "ANONYMOUS_TOKEN_KEY"
        private const val ANONYMOUS_KEY = "ANONYMOUS_KEY"
        private const val ANONYMOUS_LP_KEY = "ANONYMOUS_LP_KEY"
        private const val LANGUAGE_KEY = "LANGUAGE_KEY"
        private const val USER_CODE_KEY = "USER_CODE_KEY"
        private const val TYPE_KEY = "TYPE_KEY"
        private const val SECTION_KEY = "SECTION_KEY"
        private const val LOGIN_TOKEN_KEY = "LOGIN_TOKEN_KEY"
        private const val RANDOM_VALUE_KEY = "RANDOM_VALUE_KEY"
        private const val FORCE_MAIN_ACTIVITY_KEY = "FORCE_MAIN_ACTIVITY_KEY"
        private const val TEMP_PRELOAD_KEY = "TEMP_PRELOAD_KEY"
        private const val PRELOAD_KEY = "PRELOAD_KEY"
        private const val GAME_METADATA_KEY = "GAME_METADATA_KEY"
        private const val OVERRIDEN_THREAD_NAME_KEY = "OVERRIDEN_THREAD_NAME_KEY"
        private const val WEB_CACHE_KEY = "WEB_CACHE_KEY"

        /**
         * Assigned only by init, and the private setter keeps other code from replacing it;
         * reading it before init throws UninitializedPropertyAccessException.
         */
        lateinit var context : Context
            private set
        /**
         * Opened by init under the file name "Preferences" in private mode; once this is set,
         * later init calls return early.
         */
        private lateinit var preferences : SharedPreferences

        private var jsonConverter: Gson? = null

        // Removes the files below the directory; the directories themselves are kept
        private fun deleteDirectory(dir: File) {
            // listFiles returns null when dir is missing or not a directory, so the walk stops
            // there without error.
            val files = dir.listFiles() ?: return
            for (file in files) {
                if (file.isDirectory) {
                    deleteDirectory(file)
                } else {
                    file.delete()
                }
            }
        }

        /**
         * Deletes the cached files, then wipes every preference, including the per-environment
         * token keys, while carrying the first-open flag over.
         */
        fun clearAll() {
            deleteDirectory(File(StoreManager.instance.filesDirectory))
            // Read before the clear, because afterwards the getter would fall back to its default
            // of true.
            val firstTime = FIRST_TIME_OPEN

            preferences.edit().clear().apply()
            // Both edits reach the in-memory map at once and in this order, so the restored flag
            // survives the clear.
            FIRST_TIME_OPEN = firstTime

        }

        // Resolves the path below the folder; yields null when it points outside of it
        private fun cacheFile(folder: File, relativePath: String): File? {
            // The root path is stored as the index page
            if (relativePath == "/") return File(folder, Constants.CACHE_INDEX_PATH)
            // Canonical forms resolve "..", "." and symbolic links, so a path like "../other/file"
            // resolves outside base and fails the test below.
            val base = folder.canonicalFile
            val file = File(base, relativePath).canonicalFile
            // The trailing separator stops base "/a/files" from accepting "/a/files2/x", whose
            // path only shares the leading letters.
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            // The base folder itself is also accepted, as happens when relativePath is empty or
            // ".".
            return if (file.path == base.path || file.path.startsWith(prefix)) file else null
        }

        /**
         * Yields false both for a missing file and for a path that escapes the folder.
         */
        fun existsInCache(relativePath: String): Boolean{
            val folder = File(StoreManager.instance.filesDirectory)
            val file = cacheFile(folder, relativePath) ?: return false
            return file.exists()
        }

        /**
         * The caller owns the returned stream and must close it. An escaping path throws
         * FileNotFoundException with the path as message, and opening a file that does not exist
         * throws the same type.
         */
        fun getFromCacheFiles(relativePath: String): InputStream{
            val folder = File(StoreManager.instance.filesDirectory)
            var file = cacheFile(folder, relativePath) ?: throw FileNotFoundException(relativePath)
            return file.inputStream()
        }

        fun writeToCacheFiles(relativePath: String, content: String){
            val folder = File(StoreManager.instance.filesDirectory)
            // An escaping path is dropped without any error, so the caller sees no difference from
            // a completed write.
            var file = cacheFile(folder, relativePath) ?: return

            // Parent folders are created only when the file is new; writeText then replaces any
            // old content, encoded as UTF-8.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            }

            file.writeText(content)
        }

        /**
         * Reads the whole stream and closes it before the path is checked, so the stream is
         * consumed even when the write is then dropped.
         */
        fun writeToCacheFiles(relativePath: String, stream: InputStream){
            // Lines are joined without line separators
            val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
            val stringBuffer = StringBuffer()
            while (true) {
                val line = reader.readLine() ?: break
                stringBuffer.append(line)
            }
            reader.close()
            val content = stringBuffer.toString()
            val folder = File(StoreManager.instance.filesDirectory)
            var file = cacheFile(folder, relativePath) ?: return
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            }

            file.writeText(content)
        }

        fun init(ctx: Context) {
            // Only the first call has effect; a later call, even with another context, keeps the
            // first one.
            if(::preferences.isInitialized) { return }

            context = ctx
            jsonConverter = Gson()
            // getSharedPreferences returns the same instance for the same name within a process,
            // so all reads and writes here share one map.
            preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
        }

        /**
         * Checks context rather than preferences; init sets both in one call, so the two agree
         * once init has returned.
         */
        fun isInitialized(): Boolean {
            return ::context.isInitialized
        }

        /**
         * Each property below returns its given default when the key is absent, and writes with
         * apply, which updates memory at once and saves to disk in the background.
         */
        var FORCE_LOAD_ON_MAIN : Boolean
            get() = preferences.getPref(FORCE_MAIN_ACTIVITY_KEY, false)
            set(value) = preferences.edit().run { putPref(FORCE_MAIN_ACTIVITY_KEY, value); apply() }

        var ENVIRONMENT : String
            get() = preferences.getPref(ENVIRONMENT_KEY, "")
            set(value) = preferences.edit().run { putPref(ENVIRONMENT_KEY, value); apply() }
        /**
         * Defaults to true, so a fresh install counts as a first open; clearAll keeps its current
         * value.
         */
        var FIRST_TIME_OPEN : Boolean
            get() = preferences.getPref(FIRST_TIME_KEY, true)
            set(value) = preferences.edit().run { putPref(FIRST_TIME_KEY, value); apply() }
        var AUTH_URL : String
            get() = preferences.getPref(AUTH_URL_KEY, "")
            set(value) = preferences.edit().run { putPref(AUTH_URL_KEY, value); apply() }
        var PUBLIC_IP : String
            get() = preferences.getPref(PUBLIC_IP_KEY, "")
            set(value) = preferences.edit().run { putPref(PUBLIC_IP_KEY, value); apply() }
        var APP_TOKEN : String
            get() = preferences.getPref(APP_TOKEN_KEY, "")
            set(value) = preferences.edit().run { putPref(APP_TOKEN_KEY, value); apply() }
        var APP_NAME : String
            get() = preferences.getPref(APP_NAME_KEY, "")
            set(value) = preferences.edit().run { putPref(APP_NAME_KEY, value); apply() }
        var GAME_ID : String
            get() = preferences.getPref(GAME_ID_KEY, "")
            set(value) = preferences.edit().run { putPref(GAME_ID_KEY, value); apply() }
        var ELEMENT_ID : String
            get() = preferences.getPref(ELEMENT_ID_KEY, String.EMPTY)
            set(value) = preferences.edit().run { putPref(ELEMENT_ID_KEY, value); apply() }
        var TOKEN : String
            get() = preferences.getPref(TOKEN_KEY, "")
            set(value) = preferences.edit().run { putPref(TOKEN_KEY, value); apply() }
        var TOKEN_DATE : String
            get() = preferences.getPref(TOKEN_DATE_KEY, "")
            set(value) = preferences.edit().run { putPref(TOKEN_DATE_KEY, value); apply() }
        var ANONYMOUS_TOKEN : String
            get() = preferences.getPref(ANONYMOUS_TOKEN_KEY, "")
            set(value) = preferences.edit().run { putPref(ANONYMOUS_TOKEN_KEY, value); apply() }
        var LANGUAGE : String
            get() = preferences.getPref(LANGUAGE_KEY, String.EMPTY)
            set(value) = preferences.edit().run { putPref(LANGUAGE_KEY, value); apply() }
        var USER_CODE : String
            get() = preferences.getPref(USER_CODE_KEY, "")
            set(value) = preferences.edit().run { putPref(USER_CODE_KEY, value); apply() }
        var TYPE : String
            get() = preferences.getPref(TYPE_KEY, "")
            set(value) = preferences.edit().run { putPref(TYPE_KEY, value); apply() }
        var SECTION : String
            get() = preferences.getPref(SECTION_KEY, String.EMPTY)
            set(value) = preferences.edit().run { putPref(SECTION_KEY, value); apply() }
        var LOGIN_TOKEN : String
            get() = preferences.getPref(LOGIN_TOKEN_KEY, "")
            set(value) = preferences.edit().run { putPref(LOGIN_TOKEN_KEY, value); apply() }
        /**
         * An absent value reads as 0.
         */
        var ANONYMOUS_LP : Long?
            get() = preferences.getPref(ANONYMOUS_LP_KEY, 0L)
            set(value) = preferences.edit().run { putPref(ANONYMOUS_LP_KEY, value); apply() }
        var ANONYMOUS : Boolean
            get() = preferences.getPref(ANONYMOUS_KEY, false)
            set(value) = preferences.edit().run { putPref(ANONYMOUS_KEY, value); apply() }
        var RANDOM_KEY : String
            get() = preferences.getPref(RANDOM_VALUE_KEY, "")
            set(value) = preferences.edit().run { putPref(RANDOM_VALUE_KEY, value); apply() }
        var TEMP_PRELOAD : Boolean
            get() = preferences.getPref(TEMP_PRELOAD_KEY, false)
            set(value) = preferences.edit().run { putPref(TEMP_PRELOAD_KEY, value); apply() }
        var PRELOAD : Boolean
            get() = preferences.getPref(PRELOAD_KEY, false)
            set(value) = preferences.edit().run { putPref(PRELOAD_KEY, value); apply() }
        var GAME_METADATA : String
            get() = preferences.getPref(GAME_METADATA_KEY, "")
            set(value) = preferences.edit().run { putPref(GAME_METADATA_KEY, value); apply() }
        /**
         * Reads through the String branch of getPref; an absent key yields String.EMPTY.
         */
        var OVERRIDEN_THREAD_NAME : String?
            get() = preferences.getPref<String>(OVERRIDEN_THREAD_NAME_KEY, String.EMPTY)
            set(value) = preferences.edit().run { putPref(OVERRIDEN_THREAD_NAME_KEY, value); apply() }

        // Falls back to the anonymous token while no user token is stored
        val tokenInvariant : String
           get() {
                // For example, with TOKEN "" and ANONYMOUS_TOKEN "a1" the result is "a1"; once
                // TOKEN is "u9", it wins.
                if(TOKEN.isEmpty()) {
                    return ANONYMOUS_TOKEN
                } else {
                    return TOKEN
                }
           }

        fun setTokenForEnvironment(environment: String, value: String) {
            // The environment text itself is the key, so for "x" the token sits under "x" and its
            // date under "xDate". An environment equal to one of the key constants above would
            // share that slot.
            val pref = environment
            val editor = preferences.edit()
            editor.putPref(pref, value)
            editor.apply()
        }

        fun setTokenDateForEnvironment(environment: String, value: String) {
            val pref = environment + "Date"
            val editor = preferences.edit()
            editor.putPref(pref, value)
            editor.apply()
        }

        /**
         * Yields an empty string when nothing was stored for that environment.
         */
        fun getTokenForEnvironment(environment: String): String{
            val pref = environment
            return preferences.getPref(pref, "")
        }

        fun getTokenDateForEnvironment(environment: String): String{
            val pref = environment + "Date"
            return preferences.getPref(pref, "")
        }

        // Manifest meta-data "rewardsstore_host": when set, the page, the API and the IP look-ups
        // all go to that host (a local stand-in) instead of the servers below.
        val hostOverride: String?
            get() = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("rewardsstore_host")

        val activeWebUrl: String
            get() {
                return if (hostOverride != null) hostOverride + "store/" else when (ENVIRONMENT) {
                    EnvironmentType.DEV.value -> "https://web-dev.store.example/"
                    EnvironmentType.STG.value -> "https://web-stg.store.example/"
                    EnvironmentType.PRD.value -> "https://web.store.example/"
                    else -> String.EMPTY
                }
            }

        val baseUrl: String
            get() {
                // Unlike activeWebUrl, an unknown or empty environment falls through to the
                // production API host rather than an empty string.
                return if (hostOverride != null) hostOverride!! else if (ENVIRONMENT == EnvironmentType.DEV.value) {
                    "https://api-dev.store.example/"
                } else if (ENVIRONMENT == EnvironmentType.STG.value) {
                    "https://api-stg.store.example/"
                } else {
                    "https://api-prd.store.example/"
                }
            }

        // Reads a value of the reified type; any other type yields the default unless it is a string set
        @Suppress("UNCHECKED_CAST")
        private inline fun <reified T> SharedPreferences.getPref(key: String, defaultValue: T): T {
            // Dispatches on the reified class, so each call site resolves to the SharedPreferences
            // getter for its own type.
            return when (T::class) {
                Boolean::class -> getBoolean(key, defaultValue as Boolean) as T
                Float::class -> getFloat(key, defaultValue as Float) as T
                Int::class -> getInt(key, defaultValue as Int) as T
                Long::class -> getLong(key, defaultValue as Long) as T
                String::class -> getString(key, defaultValue as String) as T
                else -> if (defaultValue is Set<*>) {
                    getStringSet(key, defaultValue as Set<String>) as T
                } else {
                    defaultValue
                }
            }
        }

        // Writes a value with the editor method matching the reified type
        @Suppress("UNCHECKED_CAST")
        private inline fun <reified T> SharedPreferences.Editor.putPref(key: String, value: T) {
            // A value whose type matches none of these branches and is not a Set is not written,
            // which leaves the key unchanged.
            when (T::class) {
                Boolean::class -> putBoolean(key, value as Boolean)
                Float::class -> putFloat(key, value as Float)
                Int::class -> putInt(key, value as Int)
                Long::class -> putLong(key, value as Long)
                String::class -> putString(key, value as String)
                else -> if (value is Set<*>) {
                    putStringSet(key, value as Set<String>)
                }
            }
        }
    }
}
