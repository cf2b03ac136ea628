/*
 * Stores and reads any Serializable object in a named private SharedPreferences file. The object
 * is wrapped, Java-serialized and kept as Base64 text under a key; helpers also remove one key or
 * clear a whole file. putObject and getObject must agree on the wrapper class and the Base64
 * flags.
 */
package com.pelnevia.gqm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefsHelper {

	public static void clearPrefs(Context context, String s) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(s,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// commit writes synchronously, and its boolean result is ignored.
		editor.clear().commit();
	}

	public static void removePref(Context context, String s, String s1) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(s,
				Context.MODE_PRIVATE);
		sharedpreferences.edit().remove(s1).commit();
	}

	public static void putObject(Context context, String s, String s1,
			Object obj) {
		// A null object is ignored and leaves any stored value untouched; use removePref to delete
		// a key.
		if (obj == null) {
			return;
		} else {
			SerializableWrapper serializablewrapper = new SerializableWrapper();
			serializablewrapper.value = obj;
			SharedPreferences sharedpreferences = context.getSharedPreferences(
					s, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			// The old value is removed and committed first, so if serialization then fails the key
			// is left absent and not stale.
			editor.remove(s1).commit();
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			String s2 = "";
			try {
				ObjectOutputStream objectoutputstream = new ObjectOutputStream(
						bytearrayoutputstream);
				objectoutputstream.writeObject(serializablewrapper);
				// Flag 0 is Base64.DEFAULT, which matches the decode in getObject.
				s2 = new String(Base64.encode(
						bytearrayoutputstream.toByteArray(), 0));
				editor.putString(s1, s2);
				editor.commit();
				objectoutputstream.close();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			} finally {
				try {
					bytearrayoutputstream.close();
				} catch (IOException ioexception2) {
					ioexception2.printStackTrace();
				}
			}
		}
		return;
	}

	public static Object getObject(Context context, String s, String s1) {
		Object obj = null;
		SharedPreferences sharedpreferences = context.getSharedPreferences(s,
				Context.MODE_PRIVATE);
		// A missing key and an empty stored string both return null.
		String s2 = sharedpreferences.getString(s1, "");
		if (s2.equals(""))
			return obj;
		byte abyte0[] = Base64.decode(s2.getBytes(), 0);
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
				abyte0);
		try {
			ObjectInputStream objectinputstream = new ObjectInputStream(
					bytearrayinputstream);
			// Unwraps the stored object. Corrupt data, read errors and unknown classes are printed
			// and give null.
			SerializableWrapper serializablewrapper = (SerializableWrapper) objectinputstream
					.readObject();
			if (serializablewrapper != null)
				obj = serializablewrapper.value;
		} catch (StreamCorruptedException streamcorruptedexception) {
			streamcorruptedexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} catch (ClassNotFoundException classnotfoundexception) {
			classnotfoundexception.printStackTrace();
		} finally {
			try {
				bytearrayinputstream.close();
			} catch (IOException ioexception2) {
				ioexception2.printStackTrace();
			}
		}
		return obj;
	}

}
