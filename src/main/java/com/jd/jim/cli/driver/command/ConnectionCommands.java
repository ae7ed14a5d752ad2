package com.jd.jim.cli.driver.command;

/**
 * Per Redis, select and echo apply to the current connection only.
 */
public interface ConnectionCommands {

	/**
	 * 选择DB
	 * 
	 * @param dbIndex
	 */
	void select(int dbIndex);

	/**
	 * 命令回显
	 * 
	 * @param message
	 * @return
	 */
	byte[] echo(byte[] message);

	/**
	 * Ping the server
	 * 
	 * @return result of ping command
	 */
	String ping();

}
