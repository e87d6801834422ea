/*
 * Stores and reads app settings in one private SharedPreferences file named youbao_info, through
 * static helpers that reach it via the application instance. The primitive and string helpers each
 * write one key and commit synchronously. savaObject stores an object as the Base64 text of its
 * Java serialization, and getObject reverses that. Every helper calls ensureInit first, so callers
 * need no setup step.
 */
package com.oblatia.youbao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.oblatia.youbao.base.YoubaoApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.mina.util.Base64;

 public class PreferencesUtil {
	 
	/**
	 * Created on first use, then shared by every helper for the life of the process.
	 */
	private static SharedPreferences mPreference;

	/**
	 * Only the context from the first call is used; later calls keep the stored instance.
	 */
	private static void ensureInit(Context context) {
		if (mPreference == null) {
			mPreference = context.getSharedPreferences("youbao_info",Context.MODE_PRIVATE);
		}
	}

	public static void saveBooleanData(String key, boolean value) {

		ensureInit(YoubaoApplication.getInstance());
		Editor editor = mPreference.edit();
		editor.putBoolean(key, value);
		// commit writes before returning, but its success flag is dropped here, unlike in
		// savaObject.
		editor.commit();
	}
	
	public static void saveFloatData(String key, float value) {

		ensureInit(YoubaoApplication.getInstance());
		Editor editor = mPreference.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	public static void saveStringData(String key, String value) {

		ensureInit(YoubaoApplication.getInstance());
		Editor editor = mPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveIntData(String key, int value) {
		
		ensureInit(YoubaoApplication.getInstance());
		Editor editor = mPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static String getStringData(String key, String def) {
		ensureInit(YoubaoApplication.getInstance());
		return mPreference.getString(key, def);
	}
	
	public static float getFloatData(String key, float def) {
		
		ensureInit(YoubaoApplication.getInstance());
		return mPreference.getFloat(key, def);
	}
	
	public static boolean getBooleanData(String key, boolean def) {

		ensureInit(YoubaoApplication.getInstance());
		return mPreference.getBoolean(key, def);
	}

	public static int getIntData(Context context, String key, int def) {

		ensureInit(YoubaoApplication.getInstance());
		return mPreference.getInt(key, def);
	}

	/**
	 * 保存实体类（序列化后以 Base64 字符串存储）
	 * @param key 键
	 * @param ob 要保存的对象
	 * @return 是否保存成功
	 */
	public static boolean savaObject(String key, Object ob){
		boolean ok = false;
		// A null object is rejected before anything is written, so the method returns false.
		if (ob == null){
			return ok;
		}
		ensureInit(YoubaoApplication.getInstance());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;

		try {
			oos = new ObjectOutputStream(baos);
			// An object that is not Serializable makes writeObject throw NotSerializableException,
			// an IOException, so the catch leaves ok false.
			oos.writeObject(ob);
			String encoded = new String(Base64.encodeBase64(baos.toByteArray()));
			// ok mirrors the result of commit, so true means the encoded string reached storage.
			ok = mPreference.edit().putString(key, encoded).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if (oos != null){
					oos.close();
				}
				if (baos != null){
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ok;
	}


	/**
	 * 获取实体类对象
	 * @param key 键
	 * @return 读取到的对象，失败时为 null
	 */

	public static Object getObject(String key){
		Object ob = null;
		ensureInit(YoubaoApplication.getInstance());
		// A missing key gives an empty string, so the stream has no header, the constructor
		// throws, and null is returned.
		String encoded = mPreference.getString(key, "");
		byte[] base64 = Base64.decodeBase64(encoded.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis = null;
		try {
			bis = new ObjectInputStream(bais);
			// The caller must cast the result back to the saved type. If the saved class cannot be
			// loaded, the catch also yields null.
			ob = bis.readObject();
		}
		catch (Exception e) {
			// 读取失败时返回 null
		}finally{
			try {
				if (bis != null){
					bis.close();
				}
				if (bais != null){
					bais.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ob;
	}
}
