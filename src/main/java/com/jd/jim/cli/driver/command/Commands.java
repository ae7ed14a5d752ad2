/*
 * Merges the twelve command groups it extends into one interface and adds two execute calls: by
 * name with raw byte arguments, or by CommandData.
 */
package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.CommandData;

public interface Commands
		extends KeyCommands, StringCommands, ListCommands, SetCommands, ZSetCommands, HashCommands, TxCommands,
		ConnectionCommands, ServerCommands, HyperLogLogCommands, JimCommands, ScriptingCommands {

	/**
	 * 执行命令
	 * 
	 * @param cmd
	 * @param args
	 */
	Object execute(String cmd, byte[]... args);

	/**
	 * 执行命令
	 * 
	 * @param command
	 * @return
	 */
	Object execute(CommandData command);

}
