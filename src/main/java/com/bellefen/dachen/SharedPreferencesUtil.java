/*
 * Wraps one private SharedPreferences file, named at construction, with put and get methods that
 * pick the typed call from the value's runtime type, plus remove, clear, contains and getAll.
 * Every write goes through a single editor and is committed straight away.
 */
package com.bellefen.dachen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtil {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtil(Context context,String name){
		sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// This one editor is kept for the object's whole life and is reused by put, remove and
		// clear.
		editor = sharedPreferences.edit();
	}

    /**
     * 存入key-value
     */
	public void put(String key,Object object){
		// The runtime type picks the typed setter. Any other type is stored as its toString()
		// text, so reading it back gives a String.
		if(object instanceof String)
			editor.putString(key,(String)object);
		else if(object instanceof Integer)
			editor.putInt(key,((Integer) object).intValue());
		else if(object instanceof Boolean)
			editor.putBoolean(key, ((Boolean)object).booleanValue());
		else if(object instanceof Float)
			editor.putFloat(key, ((Float)object).floatValue());
		else if(object instanceof Long)
			editor.putLong(key, ((Long)object).longValue());
		else
			editor.putString(key,object.toString());

		// commit() writes synchronously before it returns.
		editor.commit();
	}

    /**
     * get
     */
	public Object get(String key,Object defaultObj) {
		// The default's type picks the getter, so it must match the type that was stored. A null
		// default, or one of any other type, reads a String with null as its default.
		if(defaultObj instanceof String)
			return sharedPreferences.getString(key, (String) defaultObj);
		else if(defaultObj instanceof Integer)
			return sharedPreferences.getInt(key, (Integer) defaultObj);
		else if(defaultObj instanceof Boolean)
			return sharedPreferences.getBoolean(key, (Boolean) defaultObj);
		else if(defaultObj instanceof Float)
			return sharedPreferences.getFloat(key, (Float) defaultObj);
		else if(defaultObj instanceof Long)
			return sharedPreferences.getLong(key, (Long) defaultObj);
		else
			return sharedPreferences.getString(key, null);
	}

    /**
     * remove key
     */
	public void remove(String key){
		editor.remove(key);
		editor.commit();
	}

	/**
	 * clear
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}

	/**
	 * check key
	 */
	public Boolean contain(String key){
		return sharedPreferences.contains(key);
	}

	/**
	 * getAll
	 */
	public Map<String, ?> getAll(){
		return sharedPreferences.getAll();
	}

}
