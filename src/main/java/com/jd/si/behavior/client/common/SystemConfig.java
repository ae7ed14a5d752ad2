/*
 * Loads system.properties from the classpath once and exposes the behavior RPC settings as
 * constants, each falling back to a built-in default when its key is absent.
 */
package com.jd.si.behavior.client.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemConfig {

	private static Properties prop;
	static {
		init();
	}

	public static final String behavior_zookeepers = prop.getProperty(
			"behavior_zookeepers",
			"172.20.113.128:2181,172.20.113.129:2181,172.20.113.130:2181,172.20.113.131:2181,172.20.113.132:2181");
	public static final String behavior_jdns = prop.getProperty(
			"behavior_jdns", "/si/diviner/behavior");
	/**
	 * A non-numeric value makes parseInt throw during class initialization.
	 */
	public static final int behavior_timeout = Integer.parseInt(prop
			.getProperty("behavior_timeout", "400"));
	public static final int behavior_minIdle = Integer.parseInt(prop
			.getProperty("behavior_minIdle", "10"));
	public static final int behavior_maxIdle = Integer.parseInt(prop
			.getProperty("behavior_maxIdle", "15"));
	public static final int behavior_maxActive = Integer.parseInt(prop
			.getProperty("behavior_maxActive", "100"));
	public static final int behavior_maxWaitTime = Integer.parseInt(prop
			.getProperty("behavior_maxWaitTime", "100"));

	private static void init() {
		InputStream is = null;
		prop = new Properties();
		// If the resource cannot be found or read, the exception is swallowed and prop keeps
		// whatever was loaded, so the defaults apply.
		try {
			is = SystemConfig.class.getClassLoader().getResourceAsStream(
					"system.properties");
			prop.load(is);
		} catch (Exception e) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static Properties getProp() {
		return prop;
	}

}
