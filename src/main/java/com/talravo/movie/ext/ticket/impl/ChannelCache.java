package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.ServiceRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The channel configs, read from the config file the app ships (abc.dat: copied from the assets
 * into the files dir, replaced there by an update). The file is a JSON array with one object per
 * channel; its keys are ApiConfig's field names, "channel" being the channel type.
 * When the system property movie.server.url is set, it replaces the scheme and host of every
 * http(s) URL in the configs.
 */
public class ChannelCache {

	static final String FILE_NAME = "abc.dat";
	static final String SERVER_PROPERTY = "movie.server.url";

	private static HashMap<Integer, ApiConfig> channels = null;

	public static ApiConfig getChannel(int type) {
		if (channels == null) {
			load(MyApplication.getContext());
		}
		return channels.get(type);
	}

	public static synchronized void load(Context context) {
		HashMap<Integer, ApiConfig> loaded = new HashMap<Integer, ApiConfig>();
		try {
			JSONArray array = new JSONArray(readConfig(context));
			String server = System.getProperty(SERVER_PROPERTY);
			for (int i = 0; i < array.length(); i++) {
				ApiConfig config = parse(array.getJSONObject(i), server);
				loaded.put(config.channel, config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		channels = loaded;
	}

	/**
	 * The channel services keep the config they were built with; dropping them makes the next
	 * ServiceRegistry.getService build them again with the configs just loaded.
	 */
	public static void saveCancelChannels() {
		ServiceRegistry.services.clear();
	}

	private static String readConfig(Context context) throws Exception {
		File file = context.getFileStreamPath(FILE_NAME);
		InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(FILE_NAME);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static ApiConfig parse(JSONObject json, String server) throws Exception {
		ApiConfig config = new ApiConfig();
		for (Field field : ApiConfig.class.getFields()) {
			if (!json.has(field.getName())) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(config, json.getInt(field.getName()));
			} else if (field.getType() == String.class) {
				field.set(config, pointAt(json.getString(field.getName()), server));
			}
		}
		return config;
	}

	/** "https://host:port/path" with server "http://127.0.0.1:8765" gives "http://127.0.0.1:8765/path". */
	private static String pointAt(String value, String server) {
		if (TextUtils.isEmpty(server) || !(value.startsWith("http://") || value.startsWith("https://"))) {
			return value;
		}
		int start = value.indexOf("://") + 3;
		int end = start;
		while (end < value.length() && "/?#".indexOf(value.charAt(end)) == -1) {
			end++;
		}
		return server.replaceAll("/+$", "") + value.substring(end);
	}
}
