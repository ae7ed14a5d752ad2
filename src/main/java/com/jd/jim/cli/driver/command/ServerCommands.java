package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.types.ClientInfo;

import java.util.List;
import java.util.Properties;

/**
 * Server commands
 * 
 * @see <a href="http://redis.io/commands#server">Redis Documentation: Server</a>
 */
public interface ServerCommands {

	/**
	 * Asynchronously rewrite the append-only file
	 * 
	 * @see <a href="http://redis.io/commands/bgrewriteaof">Redis Documentation: BGREWRITEAOF</a>
	 */
	void bgReWriteAof();

	/**
	 * Asynchronously save the dataset to disk
	 * 
	 * @see <a href="http://redis.io/commands/bgsave">Redis Documentation: BGSAVE</a>
	 */
	void bgSave();

	/**
	 * Get the UNIX time stamp of the last successful save to disk
	 * 
	 * @return UNIX time stamp of the last successful save
	 * @see <a href="http://redis.io/commands/lastsave">Redis Documentation: LASTSAVE</a>
	 */
	Long lastSave();

	/**
	 * Synchronously save the dataset to disk
	 * 
	 * @see <a href="http://redis.io/commands/save">Redis Documentation: SAVE</a>
	 */
	void save();

	/**
	 * Return the number of keys in the selected database.
	 * 
	 * @return number of keys present in database
	 * @see <a href="http://redis.io/commands/dbsize">Redis Documentation: DBSIZE</a>
	 */
	Long dbSize();

	/**
	 * Remove all keys from the current database.
	 * 
	 * @see <a href="http://redis.io/commands/flushdb">Redis Documentation: FLUSHDB</a>
	 */
	void flushDB();

	/**
	 * Get information and statistics about the server
	 * 
	 * @return information in the form of Properties
	 * @see <a href="http://redis.io/commands/info">Redis Documentation: INFO</a>
	 */
	Properties info();

	/**
	 * Get information and statistics about the server
	 * 
	 * @param section
	 * @return information in the form of Properties
	 * @see <a href="http://redis.io/commands/info">Redis Documentation: INFO</a>
	 */
	Properties info(String section);

	/**
	 * 内部指令
	 * Shutdown jed server.
	 * 
	 * @see <a href="http://redis.io/commands/shutdown">Redis Documentation: SHUTDOWN</a>
	 */
	void shutdown();

	/**
	 * getConfig
	 * 
	 * @param pattern
	 * @return information in the form of List<String(config param value)>
	 * @see <a href="http://redis.io/commands/config-get">Redis Documentation: CONFIG GET</a>
	 */
	List<String> getConfig(final String pattern);

	/**
	 * Set configuration parameters to the given values
	 * 
	 * @param param
	 * @param value
	 * @see <a href="http://redis.io/commands/config-set">Redis Documentation: CONFIG SET</a>
	 */
	void setConfig(String param, String value);

	/**
	 * Reset statistics reported using the INFO command.
	 * 
	 * @see <a href="http://redis.io/commands/config-resetstat">Redis Documentation: CONFIG RESETSTAT</a>
	 */
	void resetConfigStats();

	/**
	 * Return the current server time.
	 * 
	 * @return TIME
	 * @see <a href="http://redis.io/commands/time">Redis Documentation: TIME</a>
	 */
	Long time();

	/**
	 * Kills the client at {@code host:port}.
	 * 
	 * @param host   1st part of the key for duplicatesd sockets.  must not be {@literal null}.
	 * @param port   2nd part of the key for duplicatesd sockets.
	 * @see <a href="http://redis.io/commands/client-kill">Redis Documentation: CLIENT KILL</a>
	 */
	void killClient(String host, int port);

	/**
	 * Assign a name to the current connection.
	 * 
	 * @param name  must not be {@literal null}.
	 * @see  <a href="http://redis.io/commands/client-setname">Redis Documentation: CLIENT SETNAME</a>
	 */
	void setClientName(byte[] name);

	/**
	 * Get the current connection name.
	 * 
	 * @return the connections name or {@literal null}.
	 * @see  <a href="http://redis.io/commands/client-getname">Redis Documentation: CLIENT GETNAME</a>
	 */
	String getClientName();

	/**
	 * Get the list of client connections.
	 * 
	 * @return
	 * @see <a href="http://redis.io/commands/client-list">Redis Documentation: CLIENT LIST</a>
	 */
	List<ClientInfo> getClientList();

	/**
	 * Configure the given master  host and port.
	 * 
	 * @param host
	 * @param port
	 * @see <a href="http://redis.io/commands/slaveof">Redis Documentation: SLAVEOF</a>
	 */
	void slaveOf(String host, int port);

	/**
	 * Promote server as master.
	 * 
	 * @see <a href="http://redis.io/commands/slaveof">Redis Documentation: SLAVEOF</a>
	 */
	void slaveOfNoOne();

	/**
	 * 内部指令
	 * 
	 */
	public enum ShutdownOption {
		/**
		 * Per Redis SHUTDOWN, SAVE forces the dataset to be saved before the server stops, and
		 * NOSAVE stops it without saving even when save points are configured. shutdown() in this
		 * interface takes no option, so these constants only have an effect where a caller maps
		 * them onto that command.
		 */
		SAVE, NOSAVE
	};

}
