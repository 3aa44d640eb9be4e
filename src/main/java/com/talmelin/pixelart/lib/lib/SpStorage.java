/*
 * Wraps one private SharedPreferences file named "sp key" with typed put and get methods. Each put
 * opens an editor, writes one value and saves it. Each get returns the stored value, or the given
 * default when the key is absent. BaseActivity opens the same file directly, so values written
 * here are visible through its getSp and the other way round.
 */
package com.talmelin.pixelart.lib.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class SpStorage {

    private Context context;
    private SharedPreferences sp;

    public SpStorage(Context context){
        // The file name and mode match BaseActivity.onCreate, so both objects share the same keys.
        sp = context.getSharedPreferences("sp key", Context.MODE_PRIVATE);
    }

    public void put(String name, Integer i){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, i);
        // apply schedules the write in the background and commit then writes synchronously, so put
        // returns only after the value is saved.
        editor.apply();
        editor.commit();
    }

    public void put(String name, String i){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, i);
        editor.apply();
        editor.commit();
    }

    public void put(String name, Long i){
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(name, i);
        editor.apply();
        editor.commit();
    }

    public void put(String name, Float i){
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(name, i);
        editor.apply();
        editor.commit();
    }

    public void put(String name, Boolean i){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, i);
        editor.apply();
        editor.commit();
    }

    public Integer getInt(String name, int def){
        return sp.getInt(name, def);
    }

    public String getString(String name, String def){
        return sp.getString(name, def);
    }

    /**
     * def is unboxed when passed to getLong, so it must not be null; the same holds for getFloat
     * and getBoolean.
     */
    public Long getLong(String name, Long def){
        return sp.getLong(name, def);
    }

    public Float getFloat(String name, Float def){
        return sp.getFloat(name, def);
    }

    public Boolean getBoolean(String name, Boolean def){
        return sp.getBoolean(name, def);
    }

    public void clear(){
        // Removes every key in the file, including the "is purchase" and "purchase name" values
        // written by billing, and saves asynchronously.
        sp.edit().clear().apply();
    }

}
