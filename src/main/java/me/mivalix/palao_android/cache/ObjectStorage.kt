/*
 * Persists any object as a Gson JSON string in CachePreference under a key and reads it back into
 * the requested class; each call creates new Gson and CachePreference instances.
 */
package me.mivalix.palao_android.cache

import com.google.gson.Gson

class ObjectStorage {
    fun save(src : Any?, key :String){
        val json = Gson().toJson(src)
        CachePreference().put(key, json)
    }
    fun <T> get(key:String, klazz:Class<T>):T?{
        val savedData = CachePreference().get(key,"")
        return Gson().fromJson(savedData, klazz)
    }

    fun contains(key:String):Boolean{
        return CachePreference().contains(key)
    }

    fun remove(key:String){
        CachePreference().remove(key)
    }

}
