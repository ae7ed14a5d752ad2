package com.jd.jst.core;

/**
 * Jst Appender used to send data to log server. It could be extended for different log
 * delivery sub system.
 * 
 *
 */
public abstract class JstAppender {
	/**
	 * Append the message to the target resource.
	 * 
	 * @param message
	 *            A log message to be appended.
	 */
	public abstract void append(String message);

	/**
	 * Flush messages to the target resource. The default implementation does
	 * nothing.
	 */
	public void flush() {
	}

	/**
	 * Roll over to new file in a write mode. The default implementation do
	 * nothing.
	 */
	public void rollOver() {
	}


	/**
	 * Reload the configuration, the default implementation do nothing.
	 */
	public void reload() {
	}

	/**
	 * Close and disconnect the Appender from remote resources.
	 */
	public void close() {
	}

	/**
	 * Cleanup dumped log files and Jst files beyond a period of time.
	 */
	public void cleanup() {
	}

	/**
	 * Return the location of output file.
	 */
	public String getOutputLocation() {
		// An appender with no file output returns null by default, so callers must allow for a
		// null location.
		return null;
	}
}
