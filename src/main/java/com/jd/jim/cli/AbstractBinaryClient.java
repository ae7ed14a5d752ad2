/*
 * Wraps each single-key data command in one pattern. The command runs as an Operation callback
 * against a Connection, through the executor that getExecutor picks for the key or keys, using the
 * shared connectionFactory. Each outcome is reported as SUCCESS, TIMEOUT or FAIL, with its timing,
 * to the optional call-graph and monitor processors. When a SlotsMovedException is thrown, the
 * code calls processRedirect and retries the call once per thread, using a thread-local flag to
 * stop further retries. Subclasses supply the executor choice, the redirect handling and the
 * multi-key commands, which are declared abstract here.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.callgraph.CallGraphProcessor;
import com.jd.jim.cli.driver.command.ListCommands;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.SortParameters;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.driver.util.Assert;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.util.TimeoutUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType.FAIL;
import static com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType.SUCCESS;
import static com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType.TIMEOUT;

/**
 * 底层操作客户端抽象基类，它负责抽象化所有二进制方式操作指令。
 */
abstract class AbstractBinaryClient {

	/**
	 * Shared by every command: it is handed to the chosen executor on each call and is never
	 * reassigned after construction. The constructor guarantees it is non-null.
	 */
	protected final ConnectionFactory connectionFactory;
	/**
	 * Volatile so that a processor installed through setMonitorProcessor on one thread is seen by
	 * commands running on other threads without locking. When it is null, no latency is computed
	 * and zAdd and hMSet skip collecting values for reporting.
	 */
	protected volatile MonitorPostProcessor monitorProcessor;
	/**
	 * Volatile for the same cross-thread visibility. setCallGraphProcessor fills it at most once,
	 * and a null value means postProcessOperation skips call-graph reporting.
	 */
	protected volatile CallGraphProcessor callGraphProcessor;
	/**
	 * Per-thread marker that the current thread is already inside a redirect retry. It starts
	 * unset (null) on each thread. After a retry it is set back to false rather than removed, so
	 * the thread keeps an entry.
	 */
	protected ThreadLocal<Boolean> atSlotsMovedException = new ThreadLocal<Boolean>();
	
	/**
	 * Treats an unset flag as false. For example, on a thread that has never retried, get()
	 * returns null, so this returns false and the first SlotsMovedException on that thread is
	 * allowed to trigger a retry.
	 */
	protected boolean isAtSlotsMovedException() {
		return atSlotsMovedException.get() != null && atSlotsMovedException.get();
	}

	/**
	 * Protected because only subclasses build instances. The factory is checked here so that no
	 * command later has to guard against a null factory.
	 */
	protected AbstractBinaryClient(final ConnectionFactory connectionFactory) {
		Assert.notNull(connectionFactory, "The connectionFactory argument is required; it must not be null.");
		this.connectionFactory = connectionFactory;
	}
	
	/**
	 * Read path for the EXISTS command. The steps below are the template that every single-key
	 * command in this class repeats: time the call, run the callback through the key's executor,
	 * report the outcome, and allow at most one redirect retry.
	 */
	public Boolean exists(final byte[] key) {
		// Returns 0 when neither processor is installed, which lets postProcessOperation report a
		// latency of 0 instead of computing it.
		long startTime = getStartTimeStamp();
		try {
			// getExecutor chooses the executor from the key bytes. The anonymous Operation can use
			// key only because key is final, and it returns the connection's answer unchanged to
			// this method.
			final Boolean retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.exists(key);
				}
			});
			// Reached only when the executor returns normally. Any error thrown while reporting is
			// swallowed inside postProcessOperation, so the result is still returned.
			postProcessOperation(JimCommand.EXISTS.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			// Retries only for a SlotsMovedException that is thrown outside an existing retry on
			// this thread. A second SlotsMovedException thrown during the retry fails this check,
			// so the retry is reported as FAIL and rethrown, and the recursion stops after one
			// extra attempt.
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					// The flag must be set before processRedirect and the recursive call, so that
					// the nested exists sees it and cannot start a second retry.
					atSlotsMovedException.set(true);
					this.processRedirect();
					// The recursive call takes its own start time and reports its own outcome. If
					// it throws, the exception leaves through this try/finally and skips the
					// reporting lines below, so a retried call that fails is recorded only once.
					return this.exists(key);
				} finally {
					// Runs whether the retry succeeds, the retry throws, or processRedirect itself
					// throws. Without it, the thread would keep the flag set and no later command
					// on that thread could retry.
					atSlotsMovedException.set(false);
				}
			}
			// Only a ConnectionTimeoutException is classed as TIMEOUT. Every other
			// RuntimeException, including a SlotsMovedException thrown during a retry, is recorded
			// as FAIL.
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.EXISTS.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.EXISTS.lowerName, FAIL, startTime);
			}
			// Rethrows the same exception object, so callers see the original type and stack trace
			// after it has been reported.
			throw ex;
		}
	}
	
	/**
	 * Single-key delete on the write path. The Long produced by the connection is passed back
	 * untouched. On a redirect the same key is retried once, and no payload bytes are reported
	 * because only a key is involved.
	 */
	public Long del(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.del(key);
				}
			});
			postProcessOperation(JimCommand.DEL.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.del(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.DEL.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.DEL.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Multi-key delete is left to subclasses, because the keys may resolve to different executors.
	 * It declares MultiKeysException and does not share the retry and reporting pattern written
	 * out here.
	 */
	public abstract Long del(byte[]... keys) throws MultiKeysException;
	
	/**
	 * Fetches the key's DataType over the read path. The value returned is whatever the connection
	 * maps the reply to, and failures are reported under the TYPE name before being rethrown.
	 */
	public DataType type(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final DataType retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<DataType>() {
				public DataType doOp(Connection conn) {
					return conn.type(key);
				}
			});
			postProcessOperation(JimCommand.TYPE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.type(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.TYPE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.TYPE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Converts the timeout to seconds once, before the clock starts, so anything thrown by
	 * TimeoutUtils escapes before the try and is never reported. A retry passes the original
	 * timeout and unit, so the conversion simply runs again.
	 */
	public Boolean expire(final byte[] key, long timeout, TimeUnit unit) {
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.expire(key, seconds);
				}
			});
			postProcessOperation(JimCommand.EXPIRE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.expire(key, timeout, unit);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.EXPIRE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.EXPIRE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Same flow as expire, but the timeout is converted with TimeoutUtils.toMillis and sent as
	 * milliseconds through the write path. The outcome is recorded under PEXPIRE.
	 */
	public Boolean pExpire(final byte[] key, long timeout, TimeUnit unit) {
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.pExpire(key, millis);
				}
			});
			postProcessOperation(JimCommand.PEXPIRE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.pExpire(key, timeout, unit);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PEXPIRE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PEXPIRE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Uses integer division to turn the Date into whole seconds, which truncates, so getTime() of
	 * 12999 becomes 12. A null date throws a NullPointerException here, before the try, so nothing
	 * is reported.
	 */
	public Boolean expireAt(final byte[] key, Date date) {
		final long unixTime = date.getTime() / 1000;
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.expireAt(key, unixTime);
				}
			});
			postProcessOperation(JimCommand.EXPIREAT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.expireAt(key, date);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.EXPIREAT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.EXPIREAT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Passes the Date's full millisecond value with no truncation, so getTime() of 12999 is sent
	 * as 12999. As with expireAt, a null date fails before timing and reporting begin.
	 */
	public Boolean pExpireAt(final byte[] key, Date date) {
		final long unixTimeInMillis = date.getTime();
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.pExpireAt(key, unixTimeInMillis);
				}
			});
			postProcessOperation(JimCommand.PEXPIREAT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.pExpireAt(key, date);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PEXPIREAT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PEXPIREAT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	
	/**
	 * Write-path call that hands only the key to conn.persist. The Boolean reply is returned as
	 * given, and a redirect retry reuses the same key.
	 */
	public Boolean persist(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.persist(key);
				}
			});
			postProcessOperation(JimCommand.PERSIST.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.persist(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PERSIST.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PERSIST.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path TTL lookup. The Long from the connection is returned without interpretation, so
	 * callers must handle any special values the connection returns for a missing key or a key
	 * with no expiry.
	 */
	public Long ttl(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.ttl(key);
				}
			});
			postProcessOperation(JimCommand.TTL.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.ttl(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.TTL.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.TTL.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Millisecond counterpart of ttl. It is also on the read path, reports under PTTL, and returns
	 * the connection's Long as is.
	 */
	public Long pTtl(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.pTtl(key);
				}
			});
			postProcessOperation(JimCommand.PTTL.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.pTtl(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PTTL.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PTTL.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Convenience overload that passes null sort parameters straight through to the two-argument
	 * sort, which forwards them to conn.sort. All timing and reporting happen in that overload.
	 */
	public List<byte[]> sort(byte[] key) {
		return this.sort(key, null);
	}
	
	/**
	 * Runs through executeWrite rather than executeRead, even though it returns a list, so routing
	 * follows the write path. params may be null, as the one-argument overload shows, and the
	 * retry passes the same params object.
	 */
	public List<byte[]> sort(final byte[] key, final SortParameters params) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.sort(key, params);
				}
			});
			postProcessOperation(JimCommand.SORT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sort(key, params);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SORT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SORT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path dump that returns the connection's serialized bytes for the key. They can be fed
	 * back to restore on a key handled by this class.
	 */
	public byte[] dump(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.dump(key);
				}
			});
			postProcessOperation(JimCommand.DUMP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.dump(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.DUMP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.DUMP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Converts the time to live to milliseconds before timing. Note that conn.restore receives the
	 * timeout before the payload. The serialized payload is handed to the processors with every
	 * outcome, and because the method is void, a successful retry returns normally without the
	 * outer call recording anything.
	 */
	public void restore(final byte[] key, final byte[] serializedValue, long timeToLive, TimeUnit unit) {
		final long rawTimeout = TimeoutUtils.toMillis(timeToLive, unit);
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.restore(key, rawTimeout, serializedValue);
					return null;
				}
			});
			postProcessOperation(JimCommand.RESTORE.lowerName, SUCCESS, startTime, serializedValue);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.restore(key, serializedValue, timeToLive, unit);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.RESTORE.lowerName, TIMEOUT, startTime, serializedValue);
				} else {
					postProcessOperation(JimCommand.RESTORE.lowerName, FAIL, startTime, serializedValue);
				}
				throw ex;
			}
		}
	}
	
	/**
	 * Plain read of the key's bytes through the read path. Nothing is reported besides the GET
	 * name, result and timing, because the call carries no value bytes.
	 */
	public byte[] get(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.get(key);
				}
			});
			postProcessOperation(JimCommand.GET.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.get(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.GET.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.GET.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Uses the write path because it replaces the stored value. The new value, not the returned
	 * old one, is what the processors receive on success, timeout or failure.
	 */
	public byte[] getSet(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.getSet(key, value);
				}
			});
			postProcessOperation(JimCommand.GETSET.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.getSet(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.GETSET.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.GETSET.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Multi-key fetch is implemented by subclasses, which decide how keys spread across executors.
	 */
	public abstract List<byte[]> mGet(byte[]... keys);
	
	/**
	 * Subclass-defined variant of mGet that can signal partial results through
	 * MultiKeysReturnException instead of failing outright.
	 */
	public abstract List<byte[]> mGetPartReturn(byte[]... keys) throws MultiKeysReturnException;
	
	/**
	 * Void write. The catch uses an else branch instead of falling through, so after a retry the
	 * method just returns, and the retry has already reported its own outcome and the value.
	 */
	public void set(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.set(key, value);
					return null;
				}
			});
			postProcessOperation(JimCommand.SET.lowerName, SUCCESS, startTime, value);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.set(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.SET.lowerName, TIMEOUT, startTime, value);
				} else {
					postProcessOperation(JimCommand.SET.lowerName, FAIL, startTime, value);
				}
				throw ex;
			}
		}
	}
	
	/**
	 * Conditional set: exist is forwarded unchanged to conn.set. It shares the SET metric name
	 * with the other set overloads, so monitors cannot tell them apart by name.
	 */
	public Boolean set(final byte[] key, final byte[] value, final boolean exist) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.set(key, value, exist);
				}
			});
			postProcessOperation(JimCommand.SET.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.set(key, value, exist);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SET.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.SET.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Conditional set with an expiry. The timeout is converted to milliseconds before timing, and
	 * conn.set receives millis before the exist flag. A retry reconverts from the original timeout
	 * and unit.
	 */
	public Boolean set(final byte[] key, final byte[] value, long timeout, TimeUnit unit, final boolean exist) {
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.set(key, value, millis, exist);
				}
			});
			postProcessOperation(JimCommand.SET.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.set(key, value, timeout, unit, exist);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SET.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.SET.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Write-path SETNX. The Boolean from the connection is returned, and the value bytes are
	 * reported so the processors see the payload on every outcome.
	 */
	public Boolean setNX(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.setNX(key, value);
				}
			});
			postProcessOperation(JimCommand.SETNX.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.setNX(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SETNX.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.SETNX.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Converts the timeout to whole seconds. The conversion is done by TimeoutUtils, whose
	 * rounding is not shown here. Note that conn.setEx takes seconds before the value. The void
	 * catch form means only a failure that does not lead to a retry, or a failed retry, reaches
	 * the caller as an exception.
	 */
	public void setEx(final byte[] key, final byte[] value, long timeout, TimeUnit unit) {
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.setEx(key, seconds, value);
					return null;
				}
			});
			postProcessOperation(JimCommand.SETEX.lowerName, SUCCESS, startTime, value);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.setEx(key, value, timeout, unit);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.SETEX.lowerName, TIMEOUT, startTime, value);
				} else {
					postProcessOperation(JimCommand.SETEX.lowerName, FAIL, startTime, value);
				}
				throw ex;
			}
		}
	}
	
	/**
	 * Millisecond form of setEx. The millis argument comes before the value in the conn.pSetEx
	 * call, and the outcome is reported under PSETEX with the value bytes.
	 */
	public void pSetEx(final byte[] key, final byte[] value, long timeout, TimeUnit unit) {
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.pSetEx(key, millis, value);
					return null;
				}
			});
			postProcessOperation(JimCommand.PSETEX.lowerName, SUCCESS, startTime, value);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.pSetEx(key, value, timeout, unit);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.PSETEX.lowerName, TIMEOUT, startTime, value);
				} else {
					postProcessOperation(JimCommand.PSETEX.lowerName, FAIL, startTime, value);
				}
				throw ex;
			}
		}
	}
	
	/**
	 * Multi-key set is declared for subclasses and may throw MultiKeysException when keys cannot
	 * be written together.
	 */
	public abstract void mSet(Map<byte[], byte[]> keyValues) throws MultiKeysException;
	
	/**
	 * Write-path increment by one. The new Long value comes from the connection, and no payload is
	 * reported.
	 */
	public Long incr(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.incr(key);
				}
			});
			postProcessOperation(JimCommand.INCR.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.incr(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.INCR.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.INCR.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Long-delta increment. Java picks this overload for integral arguments, for example
	 * incrBy(key, 5) lands here and is reported as INCRBY.
	 */
	public Long incrBy(final byte[] key, final long delta) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.incrBy(key, delta);
				}
			});
			postProcessOperation(JimCommand.INCRBY.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.incrBy(key, delta);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.INCRBY.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.INCRBY.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Double-delta overload, chosen for floating arguments such as incrBy(key, 5.0), and reported
	 * under INCRBYFLOAT instead of INCRBY. The retry calls this same overload because delta keeps
	 * its double type.
	 */
	public Double incrBy(final byte[] key, final double delta) {
		long startTime = getStartTimeStamp();
		try {
			final Double retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
				public Double doOp(Connection conn) {
					return conn.incrBy(key, delta);
				}
			});
			postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.incrBy(key, delta);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Write-path decrement by one that mirrors incr. The reply is returned unchanged and reported
	 * under DECR.
	 */
	public Long decr(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.decr(key);
				}
			});
			postProcessOperation(JimCommand.DECR.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.decr(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.DECR.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.DECR.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Decrement by a long delta, passed to conn.decrBy as given. No sign check is made here, so a
	 * negative delta is forwarded as is.
	 */
	public Long decrBy(final byte[] key, final long delta) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.decrBy(key, delta);
				}
			});
			postProcessOperation(JimCommand.DECRBY.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.decrBy(key, delta);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.DECRBY.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.DECRBY.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Append on the write path. The appended bytes are reported to the processors, and the Long
	 * returned is whatever the connection reports after the append.
	 */
	public Long append(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.append(key, value);
				}
			});
			postProcessOperation(JimCommand.APPEND.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.append(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.APPEND.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.APPEND.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path substring of the stored bytes. begin and end are forwarded without validation, so
	 * index rules are whatever the connection applies.
	 */
	public byte[] getRange(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.getRange(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.GETRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.getRange(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.GETRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.GETRANGE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Void overwrite at an offset through the write path. The value bytes are reported, and the
	 * offset is passed unchecked. The blank line before the throw has no effect.
	 */
	public void setRange(final byte[] key, final byte[] value, final long offset) {
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.setRange(key, value, offset);
					return null;
				}
			});
			postProcessOperation(JimCommand.SETRANGE.lowerName, SUCCESS, startTime, value);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.setRange(key, value, offset);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.SETRANGE.lowerName, TIMEOUT, startTime, value);
				} else {
					postProcessOperation(JimCommand.SETRANGE.lowerName, FAIL, startTime, value);
				}
				
				throw ex;
			}
		}
	}
	
	/**
	 * Reads one bit through the read path. The offset is forwarded unchanged, and the Boolean
	 * comes from the connection.
	 */
	public Boolean getBit(final byte[] key, final long offset) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.getBit(key, offset);
				}
			});
			postProcessOperation(JimCommand.GETBIT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.getBit(key, offset);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.GETBIT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.GETBIT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Writes one bit and returns the connection's Boolean. The boolean bit value is not byte data,
	 * so nothing besides the name, result and timing is reported.
	 */
	public Boolean setBit(final byte[] key, final long offset, final boolean value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.setBit(key, offset, value);
				}
			});
			postProcessOperation(JimCommand.SETBIT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.setBit(key, offset, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SETBIT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SETBIT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Whole-key bit count through the read path. It shares the BITCOUNT name with the ranged
	 * overload below.
	 */
	public Long bitCount(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.bitCount(key);
				}
			});
			postProcessOperation(JimCommand.BITCOUNT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.bitCount(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.BITCOUNT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.BITCOUNT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Ranged bit count. begin and end go straight to the connection, and the metric name is the
	 * same as the unranged call, so monitors merge both into one series.
	 */
	public Long bitCount(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.bitCount(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.BITCOUNT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.bitCount(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.BITCOUNT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.BITCOUNT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path length query that returns the connection's Long for the key under STRLEN.
	 */
	public Long strLen(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.strLen(key);
				}
			});
			postProcessOperation(JimCommand.STRLEN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.strLen(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.STRLEN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.STRLEN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Routes by the key alone, even though several values are pushed, and reports the whole values
	 * array. An empty or null varargs array is passed through without a check.
	 */
	public Long rPush(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.rPush(key, values);
				}
			});
			postProcessOperation(JimCommand.RPUSH.lowerName, SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.rPush(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.RPUSH.lowerName, TIMEOUT, startTime, values);
			} else {
				postProcessOperation(JimCommand.RPUSH.lowerName, FAIL, startTime, values);
			}
			throw ex;
		}
	}
	
	/**
	 * Left-side push that mirrors rPush. The executor is chosen from the key only, and the full
	 * values array goes to the processors under LPUSH.
	 */
	public Long lPush(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.lPush(key, values);
				}
			});
			postProcessOperation(JimCommand.LPUSH.lowerName, SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lPush(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LPUSH.lowerName, TIMEOUT, startTime, values);
			} else {
				postProcessOperation(JimCommand.LPUSH.lowerName, FAIL, startTime, values);
			}
			throw ex;
		}
	}
	
	/**
	 * The only list move that picks its executor from both srckey and dstkey, and the retry passes
	 * both again. The outcome is recorded under JimCommand.LPUSH.
	 */
	public byte[] rPopLPush(final byte[] srckey, final byte[] dstkey) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(srckey, dstkey).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.rPopLPush(srckey, dstkey);
				}
			});
			postProcessOperation(JimCommand.LPUSH.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.rPopLPush(srckey, dstkey);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LPUSH.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LPUSH.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Single-value right push. The value bytes are reported under RPUSHX, and the returned Long
	 * comes from the connection.
	 */
	public Long rPushX(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.rPushX(key, value);
				}
			});
			postProcessOperation(JimCommand.RPUSHX.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.rPushX(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.RPUSHX.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.RPUSHX.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Single-value left push that mirrors rPushX, reported under LPUSHX with the value bytes.
	 */
	public Long lPushX(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.lPushX(key, value);
				}
			});
			postProcessOperation(JimCommand.LPUSHX.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lPushX(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LPUSHX.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.LPUSHX.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path list length. The Long from the connection is returned and recorded under LLEN.
	 */
	public Long lLen(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.lLen(key);
				}
			});
			postProcessOperation(JimCommand.LLEN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lLen(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LLEN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LLEN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path slice of the list. The bounds are forwarded unchanged, and the List returned is
	 * the connection's own object.
	 */
	public List<byte[]> lRange(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.lRange(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.LRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lRange(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LRANGE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Void trim on the write path with no payload reported. It follows the else-branch catch form,
	 * so a successful retry ends the method silently.
	 */
	public void lTrim(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.lTrim(key, begin, end);
					return null;
				}
			});
			postProcessOperation(JimCommand.LTRIM.lowerName, SUCCESS, startTime);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.lTrim(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.LTRIM.lowerName, TIMEOUT, startTime);
				} else {
					postProcessOperation(JimCommand.LTRIM.lowerName, FAIL, startTime);
				}
				
				throw ex;
			}
		}
	}
	
	/**
	 * Reads one element by index through the read path. The index is passed unchecked.
	 */
	public byte[] lIndex(final byte[] key, final long index) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.lIndex(key, index);
				}
			});
			postProcessOperation(JimCommand.LINDEX.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lIndex(key, index);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LINDEX.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LINDEX.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Inserts value before or after pivot, depending on where. Only value is reported to the
	 * processors, while pivot is used for the command alone.
	 */
	public Long lInsert(final byte[] key, final ListCommands.Position where, final byte[] pivot, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.lInsert(key, where, pivot, value);
				}
			});
			postProcessOperation(JimCommand.LINSERT.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lInsert(key, where, pivot, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LINSERT.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.LINSERT.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Void indexed overwrite. The new value is reported under LSET. The extra blank line inside
	 * the catch has no effect.
	 */
	public void lSet(final byte[] key, final long index, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.lSet(key, index, value);
					return null;
				}
			});
			postProcessOperation(JimCommand.LSET.lowerName, SUCCESS, startTime, value);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.lSet(key, index, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.LSET.lowerName, TIMEOUT, startTime, value);
				} else {
					postProcessOperation(JimCommand.LSET.lowerName, FAIL, startTime, value);
				}
				throw ex;
			}
			
		}
	}
	
	/**
	 * Removes matching elements using count and value as given. Unlike the push calls, the value
	 * is not reported as payload.
	 */
	public Long lRem(final byte[] key, final long count, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.lRem(key, count, value);
				}
			});
			postProcessOperation(JimCommand.LREM.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lRem(key, count, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LREM.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LREM.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Pops from the left through executeWrite, since it changes the list, and reports under LPOP
	 * without payload.
	 */
	public byte[] lPop(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.lPop(key);
				}
			});
			postProcessOperation(JimCommand.LPOP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.lPop(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.LPOP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.LPOP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Blocking pop across several keys, so getExecutor receives the whole keys array. Any time the
	 * connection waits counts toward the latency because the clock runs until it returns. A retry
	 * waits again for the full timeout.
	 */
	public List<byte[]> bLPop(final int timeout, final byte[]... keys) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal = this.getExecutor(keys).executeWrite(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.bLPop(timeout, keys);
				}
			});
			postProcessOperation(JimCommand.BLPOP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.bLPop(timeout, keys);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.BLPOP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.BLPOP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Right-side pop that mirrors lPop. It uses the write path and records RPOP without payload.
	 */
	public byte[] rPop(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.rPop(key);
				}
			});
			postProcessOperation(JimCommand.RPOP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.rPop(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.RPOP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.RPOP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Multi-key blocking pop from the right. Routing uses all keys, and the int timeout is
	 * forwarded as is on the first attempt and on the retry.
	 */
	public List<byte[]> bRPop(final int timeout, final byte[]... keys) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal = this.getExecutor(keys).executeWrite(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.bRPop(timeout, keys);
				}
			});
			postProcessOperation(JimCommand.BRPOP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.bRPop(timeout, keys);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.BRPOP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.BRPOP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Blocking move between two lists. Like rPopLPush, it routes on srckey and dstkey together,
	 * and records BRPOPLPUSH with no payload.
	 */
	public byte[] bRPopLPush(final int timeout, final byte[] srckey, final byte[] dstkey) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(srckey, dstkey).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.bRPopLPush(timeout, srckey, dstkey);
				}
			});
			postProcessOperation(JimCommand.BRPOPLPUSH.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.bRPopLPush(timeout, srckey, dstkey);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.BRPOPLPUSH.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.BRPOPLPUSH.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Adds members on the write path. The executor is picked from the key, and the full values
	 * array is reported under SADD.
	 */
	public Long sAdd(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.sAdd(key, values);
				}
			});
			postProcessOperation(JimCommand.SADD.lowerName, SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sAdd(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SADD.lowerName, TIMEOUT, startTime, values);
			} else {
				postProcessOperation(JimCommand.SADD.lowerName, FAIL, startTime, values);
			}
			throw ex;
		}
	}
	
	/**
	 * Removes members without reporting them. Only the SREM name, outcome and timing reach the
	 * processors.
	 */
	public Long sRem(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.sRem(key, values);
				}
			});
			postProcessOperation(JimCommand.SREM.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sRem(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SREM.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SREM.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Pops one member through executeWrite and returns its bytes as given by the connection.
	 */
	public byte[] sPop(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.sPop(key);
				}
			});
			postProcessOperation(JimCommand.SPOP.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sPop(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SPOP.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SPOP.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path set size, returned as the connection's Long.
	 */
	public Long sCard(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.sCard(key);
				}
			});
			postProcessOperation(JimCommand.SCARD.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sCard(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SCARD.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SCARD.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Membership test on the read path. value is used for the query only and is not reported.
	 */
	public Boolean sIsMember(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.sIsMember(key, value);
				}
			});
			postProcessOperation(JimCommand.SISMEMBER.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sIsMember(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SISMEMBER.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SISMEMBER.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Returns the connection's Set for the key unchanged. Callers get whatever set implementation
	 * the connection builds.
	 */
	public Set<byte[]> sMembers(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.sMembers(key);
				}
			});
			postProcessOperation(JimCommand.SMEMBERS.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sMembers(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SMEMBERS.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SMEMBERS.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Single random member via the read path. It shares the SRANDMEMBER name with the counted
	 * overload.
	 */
	public byte[] sRandMember(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.sRandMember(key);
				}
			});
			postProcessOperation(JimCommand.SRANDMEMBER.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sRandMember(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SRANDMEMBER.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SRANDMEMBER.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Counted random members returned as a List. count is forwarded unchecked, and metrics merge
	 * with the single-member overload under one name.
	 */
	public List<byte[]> sRandMember(final byte[] key, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.sRandMember(key, count);
				}
			});
			postProcessOperation(JimCommand.SRANDMEMBER.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sRandMember(key, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SRANDMEMBER.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SRANDMEMBER.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Adds one scored member. The member bytes are reported, but the double score is not.
	 */
	public Boolean zAdd(final byte[] key, final double score, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.zAdd(key, score, value);
				}
			});
			postProcessOperation(JimCommand.ZADD.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zAdd(key, score, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZADD.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.ZADD.lowerName, FAIL, startTime, value);
			}
			throw ex;
		}
	}
	
	/**
	 * Tuple form of zAdd. Before timing, it gathers the tuple values for reporting, and the tuple
	 * set itself is what reaches the connection.
	 */
	public Long zAdd(final byte[] key, final Set<ZSetTuple> tuples) {

		// Stays null when no monitor is installed or when the tuples are null or empty, so both
		// processors then receive a null values array.
		byte[][] values = null;
		// The monitor check happens once, before the call. If a monitor is installed while the
		// command is in flight, this call still reports null values.
		if(monitorProcessor != null && tuples != null && !tuples.isEmpty()) {
			List<byte[]> lst = new LinkedList<byte[]>();
			for(ZSetTuple tpl : tuples) {
				lst.add(tpl.getValue());
			}
			// Copies member values in the set's iteration order. For example, two tuples become a
			// two-element byte[][] that holds only their values and leaves out the scores.
			values = lst.toArray(new byte[lst.size()][]);
		}
		
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zAdd(key, tuples);
				}
			});
			postProcessOperation(JimCommand.ZADD.lowerName, SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zAdd(key, tuples);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZADD.lowerName, TIMEOUT, startTime, values);
			} else {
				postProcessOperation(JimCommand.ZADD.lowerName, FAIL, startTime, values);
			}
			throw ex;
		}
	}
	
	/**
	 * Removes members through the write path. The removed values are not passed to the processors.
	 */
	public Long zRem(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRem(key, values);
				}
			});
			postProcessOperation(JimCommand.ZREM.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRem(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREM.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREM.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Adds increment to the member's score. The resulting Double comes from the connection, and
	 * neither value nor increment is reported.
	 */
	public Double zIncrBy(final byte[] key, final double increment, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Double retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
				public Double doOp(Connection conn) {
					return conn.zIncrBy(key, increment, value);
				}
			});
			postProcessOperation(JimCommand.ZINCRBY.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zIncrBy(key, increment, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZINCRBY.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZINCRBY.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path ascending rank of a member, returned as the connection's Long.
	 */
	public Long zRank(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRank(key, value);
				}
			});
			postProcessOperation(JimCommand.ZRANK.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRank(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANK.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANK.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Descending counterpart of zRank with the same read-path flow, recorded under ZREVRANK.
	 */
	public Long zRevRank(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRevRank(key, value);
				}
			});
			postProcessOperation(JimCommand.ZREVRANK.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRank(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANK.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANK.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path slice by rank, returning member bytes only. It shares the ZRANGE metric with
	 * zRangeWithScores.
	 */
	public Set<byte[]> zRange(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRange(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.ZRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRange(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Same rank slice, but it returns ZSetTuple entries that carry scores. It is still reported as
	 * ZRANGE, so monitors do not separate it from zRange.
	 */
	public Set<ZSetTuple> zRangeWithScores(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRangeWithScores(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.ZRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeWithScores(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Score-bounded read with the double bounds forwarded unchanged. It returns members without
	 * scores.
	 */
	public Set<byte[]> zRangeByScore(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRangeByScore(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByScore(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Score-bounded read that returns tuples with scores. It is recorded under the same
	 * ZRANGEBYSCORE name as the plain variant.
	 */
	public Set<ZSetTuple> zRangeByScoreWithScores(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRangeByScoreWithScores(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByScoreWithScores(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Paged score-bounded read. offset and count go to the connection together with the bounds,
	 * and a retry replays the same page request.
	 */
	public Set<byte[]> zRangeByScore(final byte[] key, final double min, final double max, final long offset, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRangeByScore(key, min, max, offset, count);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByScore(key, min, max, offset, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Paged score-bounded read with scores. All five arguments are forwarded as given, and the
	 * result is the connection's tuple set.
	 */
	public Set<ZSetTuple> zRangeByScoreWithScores(final byte[] key, final double min, final double max, final long offset, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRangeByScoreWithScores(key, min, max, offset, count);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByScoreWithScores(key, min, max, offset, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Lexical range read where min and max are raw byte bounds passed without inspection. It
	 * reports ZRANGEBYLEX.
	 */
	public Set<byte[]> zRangeByLex(final byte[] key, final byte[] min, final byte[] max) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRangeByLex(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByLex(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Paged lexical range. offset and count are appended to the byte bounds, and the call shares
	 * ZRANGEBYLEX with the unpaged form.
	 */
	public Set<byte[]> zRangeByLex(final byte[] key, final byte[] min, final byte[] max, final long offset, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRangeByLex(key, min, max, offset, count);
				}
			});
			postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRangeByLex(key, min, max, offset, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Reverse rank slice that returns member bytes, recorded under ZREVRANGE like its WithScores
	 * sibling.
	 */
	public Set<byte[]> zRevRange(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRevRange(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRange(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Reverse rank slice that returns tuples with scores. Its metrics are indistinguishable by
	 * name from zRevRange.
	 */
	public Set<ZSetTuple> zRevRangeWithScores(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRevRangeWithScores(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRangeWithScores(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Reverse score-bounded read. min and max are forwarded in that order, and any reordering
	 * needed for a reverse range is left to the connection.
	 */
	public Set<byte[]> zRevRangeByScore(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRevRangeByScore(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRangeByScore(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Reverse score-bounded read with scores, using the same argument order and metric name as
	 * zRevRangeByScore.
	 */
	public Set<ZSetTuple> zRevRangeByScoreWithScores(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRevRangeByScoreWithScores(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRangeByScoreWithScores(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Paged reverse score read. It adds offset and count, and a retry resends identical paging
	 * values.
	 */
	public Set<byte[]> zRevRangeByScore(final byte[] key, final double min, final double max, final long offset, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.zRevRangeByScore(key, min, max, offset, count);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRangeByScore(key, min, max, offset, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Paged reverse score read with scores, the widest overload in this family. All arguments are
	 * passed through unchanged.
	 */
	public Set<ZSetTuple> zRevRangeByScoreWithScores(final byte[] key, final double min, final double max, final long offset, final long count) {
		long startTime = getStartTimeStamp();
		try {
			final Set<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
				public Set<ZSetTuple> doOp(Connection conn) {
					return conn.zRevRangeByScoreWithScores(key, min, max, offset, count);
				}
			});
			postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRevRangeByScoreWithScores(key, min, max, offset, count);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}

	/**
	 * Counts members whose scores fall between min and max through the read path, returning the
	 * connection's Long.
	 */
	public Long zCount(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zCount(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZCOUNT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zCount(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZCOUNT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZCOUNT.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Read-path member count of the sorted set under ZCARD.
	 */
	public Long zCard(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zCard(key);
				}
			});
			postProcessOperation(JimCommand.ZCARD.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zCard(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZCARD.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZCARD.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Fetches one member's score. The Double comes straight from the connection, including
	 * whatever it returns for an absent member.
	 */
	public Double zScore(final byte[] key, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Double retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Double>() {
				public Double doOp(Connection conn) {
					return conn.zScore(key, value);
				}
			});
			postProcessOperation(JimCommand.ZSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zScore(key, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Removes a rank range on the write path. It is reported under ZREMRANGEBYRANK because begin
	 * and end are ranks.
	 */
	public Long zRemRange(final byte[] key, final long begin, final long end) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRemRange(key, begin, end);
				}
			});
			postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRemRange(key, begin, end);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Removes members by score range through executeWrite. The double bounds are forwarded
	 * unchanged.
	 */
	public Long zRemRangeByScore(final byte[] key, final double min, final double max) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRemRangeByScore(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRemRangeByScore(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Removes members by lexical range, with byte bounds passed as given, and reports under
	 * ZREMRANGEBYLEX.
	 */
	public Long zRemRangeByLex(final byte[] key, final byte[] min, final byte[] max) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.zRemRangeByLex(key, min, max);
				}
			});
			postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zRemRangeByLex(key, min, max);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Sets one hash field. Only value, not field, is sent to the processors with each outcome.
	 */
	public Boolean hSet(final byte[] key, final byte[] field, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.hSet(key, field, value);
				}
			});
			postProcessOperation(JimCommand.HSET.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hSet(key, field, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HSET.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.HSET.lowerName, FAIL, startTime, value);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Conditional field set that otherwise follows hSet, reporting value under HSETNX.
	 */
	public Boolean hSetNX(final byte[] key, final byte[] field, final byte[] value) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal = this.getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.hSetNX(key, field, value);
				}
			});
			postProcessOperation(JimCommand.HSETNX.lowerName, SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hSetNX(key, field, value);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HSETNX.lowerName, TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.HSETNX.lowerName, FAIL, startTime, value);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Reads one field's bytes via the read path. The field is used for the query only.
	 */
	public byte[] hGet(final byte[] key, final byte[] field) {
		long startTime = getStartTimeStamp();
		try {
			final byte[] retVal = this.getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
				public byte[] doOp(Connection conn) {
					return conn.hGet(key, field);
				}
			});
			postProcessOperation(JimCommand.HGET.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hGet(key, field);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HGET.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HGET.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Reads several fields of one hash. Routing uses only the key, and the list returned is the
	 * connection's.
	 */
	public List<byte[]> hMGet(final byte[] key, final byte[]... fields) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.hMGet(key, fields);
				}
			});
			postProcessOperation(JimCommand.HMGET.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hMGet(key, fields);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HMGET.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HMGET.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Bulk field write. It is the only single-key method here that can return before contacting
	 * any executor or processor.
	 */
	public void hMSet(final byte[] key, final Map<byte[], byte[]> hashes) {
		// A null or empty map returns immediately, so no command is sent, no metric is recorded
		// and no retry can happen.
		if(hashes == null || hashes.isEmpty()) {
			return;
		}
		
		byte[][] values = null;
		// Field values are collected only while a monitor is installed. Otherwise null is
		// reported, and the call-graph processor also receives null.
		if(monitorProcessor != null) {
			List<byte[]> lst = new LinkedList<byte[]>();
			for(byte[] bt : hashes.values()) {
				lst.add(bt);
			}
			// Copies the map values in the map's iteration order. For example, a map of three
			// fields yields a three-element array of their values, with the field names dropped.
			values = lst.toArray(new byte[lst.size()][]);
		}
		
		long startTime = getStartTimeStamp();
		try {
			this.getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
				public Void doOp(Connection conn) {
					conn.hMSet(key, hashes);
					return null;
				}
			});
			postProcessOperation(JimCommand.HMSET.lowerName, SUCCESS, startTime, values);
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					this.hMSet(key, hashes);
				} finally {
					atSlotsMovedException.set(false);
				}
			} else {
				if (ex instanceof ConnectionTimeoutException) {
					postProcessOperation(JimCommand.HMSET.lowerName, TIMEOUT, startTime, values);
				} else {
					postProcessOperation(JimCommand.HMSET.lowerName, FAIL, startTime, values);
				}
				
				throw ex;
			}
		}
	}
	
	/**
	 * Long-delta field increment, selected for integral deltas such as hIncrBy(k, f, 2), and
	 * recorded as HINCRBY.
	 */
	public Long hIncrBy(final byte[] key, final byte[] field, final long delta) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.hIncrBy(key, field, delta);
				}
			});
			postProcessOperation(JimCommand.HINCRBY.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hIncrBy(key, field, delta);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HINCRBY.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HINCRBY.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Double-delta field increment, selected for hIncrBy(k, f, 2.0), and recorded as HINCRBYFLOAT.
	 * The retry stays on this overload.
	 */
	public Double hIncrBy(final byte[] key, final byte[] field, final double delta) {
		long startTime = getStartTimeStamp();
		try {
			final Double retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
				public Double doOp(Connection conn) {
					return conn.hIncrBy(key, field, delta);
				}
			});
			postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hIncrBy(key, field, delta);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, FAIL, startTime);
			}
			
			throw ex;
		}
	}
	
	/**
	 * Read-path field existence check that returns the connection's Boolean.
	 */
	public Boolean hExists(final byte[] key, final byte[] field) {
		long startTime = getStartTimeStamp();
		try {
			final Boolean retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
				public Boolean doOp(Connection conn) {
					return conn.hExists(key, field);
				}
			});
			postProcessOperation(JimCommand.HEXISTS.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hExists(key, field);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HEXISTS.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HEXISTS.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Deletes fields on the write path. The field names are not reported, and routing depends on
	 * the key alone.
	 */
	public Long hDel(final byte[] key, final byte[]... fields) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.hDel(key, fields);
				}
			});
			postProcessOperation(JimCommand.HDEL.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hDel(key, fields);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HDEL.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HDEL.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Read-path count of fields in the hash, recorded under HLEN.
	 */
	public Long hLen(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.hLen(key);
				}
			});
			postProcessOperation(JimCommand.HLEN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hLen(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HLEN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HLEN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Returns the hash's field names as the connection's Set of byte arrays.
	 */
	public Set<byte[]> hKeys(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Set<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
				public Set<byte[]> doOp(Connection conn) {
					return conn.hKeys(key);
				}
			});
			postProcessOperation(JimCommand.HKEYS.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hKeys(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HKEYS.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HKEYS.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Returns the hash's values as a List, on the read path.
	 */
	public List<byte[]> hVals(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final List<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
				public List<byte[]> doOp(Connection conn) {
					return conn.hVals(key);
				}
			});
			postProcessOperation(JimCommand.HVALS.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hVals(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HVALS.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HVALS.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Returns the whole hash as the connection's Map. Its size is not reported to the processors.
	 */
	public Map<byte[], byte[]> hGetAll(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Map<byte[], byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Map<byte[], byte[]>>() {
				public Map<byte[], byte[]> doOp(Connection conn) {
					return conn.hGetAll(key);
				}
			});
			postProcessOperation(JimCommand.HGETALL.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hGetAll(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HGETALL.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HGETALL.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Adds elements on the write path. Unlike sAdd, the added values are not reported as payload.
	 */
	public Long pfAdd(final byte[] key, final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.pfAdd(key, values);
				}
			});
			postProcessOperation(JimCommand.PFADD.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.pfAdd(key, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PFADD.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PFADD.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Single-key count on the read path, recorded under PFCOUNT.
	 */
	public Long pfCount(final byte[] key) {
		long startTime = getStartTimeStamp();
		try {
			final Long retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
				public Long doOp(Connection conn) {
					return conn.pfCount(key);
				}
			});
			postProcessOperation(JimCommand.PFCOUNT.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.pfCount(key);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.PFCOUNT.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.PFCOUNT.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	
	/**
	 * Fetches one page of a set scan. The caller keeps the cursor between calls, and a redirect
	 * retry reissues the same cursor and options against the new routing.
	 */
	public ScanResult<byte[]> sScan(final byte[] key, final long cursor, final ScanOptions options) {
		long startTime = getStartTimeStamp();
		try {
			final ScanResult<byte[]> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<byte[]>>() {
				public ScanResult<byte[]> doOp(Connection conn) {
					return conn.sScan(key, cursor, options);
				}
			});
			postProcessOperation(JimCommand.SSCAN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.sScan(key, cursor, options);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SSCAN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.SSCAN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Sorted-set scan page. It returns tuples and otherwise matches sScan's cursor handling.
	 */
	public ScanResult<ZSetTuple> zScan(final byte[] key, final long cursor, final ScanOptions options) {
		long startTime = getStartTimeStamp();
		try {
			final ScanResult<ZSetTuple> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<ZSetTuple>>() {
				public ScanResult<ZSetTuple> doOp(Connection conn) {
					return conn.zScan(key, cursor, options);
				}
			});
			postProcessOperation(JimCommand.ZSCAN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.zScan(key, cursor, options);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.ZSCAN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.ZSCAN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	
	/**
	 * Hash scan page returning field and value entries. The cursor and options pass through
	 * unchanged, and the outcome is recorded as HSCAN.
	 */
	public ScanResult<Map.Entry<byte[], byte[]>> hScan(final byte[] key, final long cursor, final ScanOptions options) {
		long startTime = getStartTimeStamp();
		try {
			final ScanResult<Map.Entry<byte[], byte[]>> retVal =  this.getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<Map.Entry<byte[], byte[]>>>() {
				public ScanResult<Map.Entry<byte[], byte[]>> doOp(Connection conn) {
					return conn.hScan(key, cursor, options);
				}
			});
			postProcessOperation(JimCommand.HSCAN.lowerName, SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					this.processRedirect();
					return this.hScan(key, cursor, options);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if (ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.HSCAN.lowerName, TIMEOUT, startTime);
			} else {
				postProcessOperation(JimCommand.HSCAN.lowerName, FAIL, startTime);
			}
			throw ex;
		}
	}
	  
	/**
	 * Replaces the monitor and destroys the previous one first, so at most one processor is held
	 * through this setter. Passing null destroys the current one and turns monitoring off.
	 */
	protected void setMonitorProcessor(MonitorPostProcessor monitorProcessor) {
		if(this.monitorProcessor != null) {
			// destroy runs before the field is swapped. A command that reads the field at that
			// moment may still report to the processor being destroyed, and any error it raises is
			// swallowed in postProcessOperation.
			this.monitorProcessor.destroy();
		}
		this.monitorProcessor = monitorProcessor;
	}
	
	/**
	 * Keeps only the first installed processor. Later calls are ignored once one is set, while a
	 * call with null while none is set leaves it unset.
	 */
	public void setCallGraphProcessor(CallGraphProcessor callGraphProcessor) {
		if(this.callGraphProcessor == null) {
			this.callGraphProcessor = callGraphProcessor;
		}
	}

	/**
	 * Skips the clock when there are no processors to feed. A 0 result tells postProcessOperation
	 * that no real start time exists.
	 */
	protected long getStartTimeStamp() {
		if(monitorProcessor == null && callGraphProcessor == null) {
			return 0L;
		} else {
			return System.currentTimeMillis();
		}
	}
	
	/**
	 * Sends an outcome to the call-graph processor first and then to the monitor. The varargs
	 * values are whatever payload the caller chose, and may be empty or null.
	 */
	protected void postProcessOperation(String opName, MonitorPostProcessor.OperationResultType type, long startTime, byte[]... values) {
		// Catches Throwable, not only exceptions, so nothing raised by either processor can
		// replace a command's result or its original exception.
		try {
			// The call-graph processor receives the raw startTime, which can be 0 if it was
			// installed after the command began.
			if(callGraphProcessor != null) {
				callGraphProcessor.processOperation(opName, type, startTime, values);
			}
				
			// Without a monitor there is nothing more to do, so the latency is not computed.
			if(monitorProcessor == null) {
				return;
			}
			
			// A 0 start means no processor existed when the command began, so latency is reported
			// as 0 instead of the whole epoch time. Otherwise, a start of 1000 and a current time
			// of 1025 give 25 milliseconds.
			long latency = (startTime == 0L)?0L:(System.currentTimeMillis() - startTime);
			monitorProcessor.postProcessOperation(opName, type, latency, values);
		} catch(Throwable ignore) {
		}
	}
	
	/**
	 * Subclasses map one or more keys to the executor that should run the operation. Callers pass
	 * either a single key, a source and destination pair, or a blocking command's key list.
	 */
	protected abstract  OperationExecutor getExecutor(byte[] ... keys);
	
	/**
	 * Subclasses run this when a SlotsMovedException is thrown, before the single retry. If it
	 * throws, the flag is still reset and its exception replaces the original without being
	 * reported.
	 */
	protected abstract void processRedirect();
 }
