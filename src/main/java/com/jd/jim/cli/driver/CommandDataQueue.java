/*
 * Keeps batch commands in insertion order: add appends to the tail, poll takes the head or returns
 * null once empty.
 */
package com.jd.jim.cli.driver;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 命令队列<br>
 * 用于批量提交时，放置提交的命令。<br>
 * 
 */
public class CommandDataQueue {
	private Queue<CommandData> commands = new LinkedList<CommandData>();

	/**
	 * 添加命令
	 * 
	 * @param command
	 */
	public void add(CommandData command) {
		this.commands.add(command);
	}

	/**
	 * 获取下一个命令
	 * 
	 * @return
	 */
	public CommandData poll() {
		return this.commands.poll();
	}

	/**
	 * 获取所有命令
	 * 
	 * @return
	 */
	public Queue<CommandData> all() {
		// Returns the live queue itself, not a copy.
		return this.commands;
	}

}
