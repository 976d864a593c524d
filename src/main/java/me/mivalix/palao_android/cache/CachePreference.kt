/*
 * Wraps the private SharedPreferences file named by PREF_NAME for string get, put, contains and
 * remove; each instance opens that file through ApplicationController's global context.
 */
package me.mivalix.palao_android.cache

import android.content.Context
import android.content.SharedPreferences

import me.mivalix.palao_android.application.ApplicationController

class CachePreference {
    private val pref :SharedPreferences = ApplicationController.applicationContext().applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val editor:SharedPreferences.Editor = pref.edit()

    fun get(key:String, defaultVal:String):String?{
        return pref.getString(key, defaultVal)
    }

    fun put(key:String, value:String){
        // commit writes synchronously before returning, so a later read from a new instance sees
        // the value.
        editor.putString(key, value).commit()
    }

    fun contains(key:String):Boolean{
        return pref.contains(key)
    }

    fun remove(key:String){
        editor.remove(key).commit()
    }

    companion object {
        private var PREF_NAME = "cache"
    }
}
