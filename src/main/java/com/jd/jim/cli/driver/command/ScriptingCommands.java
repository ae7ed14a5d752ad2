/*
 * Loads Lua scripts and runs loaded ones with key and argument lists.
 */
package com.jd.jim.cli.driver.command;

import java.util.List;

public interface ScriptingCommands {

	byte[] scriptLoad(byte[] lua);
	
	Object evalsha(final String key, final List<String> keys, final List<String> args);
}
