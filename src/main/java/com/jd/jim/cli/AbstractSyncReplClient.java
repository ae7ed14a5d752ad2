/*
 * Sends write commands that must be acknowledged by a minimum number of replicas, and turns each
 * two-element reply into a plain Java result. Apart from the empty-map shortcut in syncHMSet, each
 * public method follows one path. It serializes String arguments with keySerializer or
 * stringSerializer, then asks getExecutor(key) to run an Operation that calls Connection.syncEx
 * with the sync count, timeout, command name and arguments. A convert helper then unpacks the
 * reply and checks the replica count. Success, timeout and other failures are each reported
 * through postProcessOperation with a start timestamp. A slot-moved error triggers one
 * processRedirect and a single retry, guarded by the atSlotsMovedException flag, which is set
 * before the retry and cleared after it.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.command.ListCommands.Position;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.exception.SyncReplFailException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.types.SyncResult;
import com.jd.jim.cli.driver.util.SafeEncoder;
import com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import com.jd.jim.cli.util.TimeoutUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base that adds replica-acknowledged variants of string, hash, list, set and sorted-set
 * write commands on top of AbstractClient. It relies on the superclass for connectionFactory, the
 * serializers, executor lookup, redirect handling and the monitoring hook. Each method takes
 * syncNum, the lowest replica count the reply must report, and syncTimeout, which is handed to
 * syncEx unchanged; its unit is decided by the connection, not here.
 */
abstract class AbstractSyncReplClient extends AbstractClient {

	/**
	 * Hands the connection factory and both serializers to AbstractClient. keySerializer, used by
	 * every String overload below, is not passed here; it is inherited from the superclass.
	 */
	protected AbstractSyncReplClient(ConnectionFactory connectionFactory,
			Serializer<String> stringSerializer,
			Serializer<Object> objectSerializer) {
		super(connectionFactory, stringSerializer, objectSerializer);
	}

	/**
	 * Sends SET with replica acknowledgement. The first reply element is compared with OK ignoring
	 * case, so true means the server answered OK. A reply reporting fewer than syncNum replicas
	 * throws instead of returning. Example: with syncNum 2, a reply of OK with count 1 fails in
	 * checkSyncNumber, while count 2 or 3 returns true.
	 */
	public Boolean syncSet(final byte[] key, final byte[] value,
			final int syncNum,final long syncTimeout) {
		// Taken before the command is sent and passed to whichever postProcessOperation call runs
		// in this method. A redirected retry takes its own start time, so its record does not
		// include the failed first attempt.
		long startTime = getStartTimeStamp();
		try {
			// The executor chosen for this key runs the Operation on a connection from
			// connectionFactory. Exceptions thrown by executeWrite and error objects the server
			// placed inside the reply both reach the catch block below, because conversion also
			// happens inside the try.
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Arguments go out in this order: sync count, timeout, command name,
							// key, value. The reply list holds the command result at index 0 and
							// the replica count as a Long at index 1.
							return conn.syncEx(syncNum,syncTimeout,JimCommand.SET.rawName, key, value);
						}
					});
			// Conversion runs before the SUCCESS record. An error element in the reply therefore
			// skips that record and is handled by the catch block instead.
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			// The value bytes go to the monitor together with the outcome. Commands that carry no
			// value, such as syncDel, call the overload without a payload.
			postProcessOperation(JimCommand.SYNCSET.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			// Only the first slot-moved error in a call chain leads to a redirect. If the flag is
			// already set, the error falls through to the FAIL record and is rethrown, so the
			// retry cannot recurse without end.
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					// Set before processRedirect so that the nested syncSet call, if it meets
					// another slot-moved error, finds isAtSlotsMovedException() true and reports
					// the failure instead of redirecting again.
					atSlotsMovedException.set(true);
					// Refreshes routing in AbstractClient before the retry, so the nested call's
					// getExecutor(key) runs only after the refresh.
					processRedirect();
					// The retry's result or exception becomes this call's result. Its own catch
					// block writes the monitoring record, so the first failed attempt leaves no
					// record of its own.
					return syncSet(key, value, syncNum, syncTimeout);
				} finally {
					// Cleared in finally so that later calls can redirect again, even when the
					// retry threw.
					atSlotsMovedException.set(false);
				}
			}
			// Timeouts are reported as TIMEOUT. Every other RuntimeException, including a second
			// slot-moved error, is reported as FAIL.
			if(ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SYNCSET.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			} else {
				postProcessOperation(JimCommand.SYNCSET.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			// Rethrowing the caught object keeps its exact type, so callers can still tell a
			// ConnectionTimeoutException from a SlotsMovedException or a server error.
			throw ex;
		}
	}

	/**
	 * String form of syncSet. Key and value are serialized before the try, so a serializer
	 * exception escapes without a monitoring record and without a redirect. On redirect, the retry
	 * serializes the original Strings again.
	 */
	public Boolean syncSet(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		// The key uses keySerializer while the value uses stringSerializer; the two serializers
		// can differ, so they must not be swapped.
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			// getExecutor receives the original String key here, not rawKey, so executor choice is
			// made from the String form.
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout,JimCommand.SET.rawName,
									rawKey, rawValue);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSET.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry receives the Strings, not the bytes, so the nested call repeats
					// serialization before sending.
					return syncSet(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSET.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCSET.lowerName,
						OperationResultType.FAIL, startTime, rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends SETRANGE with the offset as decimal text between key and value, and returns the
	 * integer at index 0 of the reply as a Long. Example: offset 10 travels as the bytes of "10".
	 * With syncNum 1, a reply count of 0 throws instead of returning the Long.
	 */
	public Long syncSetRange(final byte[] key, final byte[] value,
			final long offset, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();

		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The offset is rendered inside doOp from the captured final long, so
							// every attempt sends the same text.
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.SETRANGE.rawName,
									key,
									SafeEncoder.encode(String.valueOf(offset)),
									value);
						}
					});
			// convertToLong casts index 0 straight to Long, so the connection must deliver integer
			// replies as Long objects, not Integer.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETRANGE.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry passes the same offset and value, so a redirected call writes the
					// same bytes at the same position.
					return syncSetRange(key, value,  offset,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETRANGE.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCSETRANGE.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncSetRange. Key and value are serialized first, then the byte[] path is
	 * followed. The offset is never serialized; it is rendered as decimal text inside doOp.
	 */
	public Long syncSetRange(final String key, final String value,
			final long offset, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		// Serialization happens after startTime is taken, so timing figures derived from it
		// include the serializer's work.
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.SETRANGE.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(offset)),
									rawValue);
						}
					});
			// The Long is returned as-is; no String conversion applies, because the result is an
			// integer, not a stored value.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETRANGE.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSetRange(key, value,  offset,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETRANGE.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCSETRANGE.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends DEL for one key and returns the integer at index 0 of the reply. Nothing is reported
	 * to the monitor as payload because DEL carries no value.
	 */
	public Long syncDel(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
				new Operation<List<Object>>() {
					@Override
					public List<Object> doOp(Connection conn) {
						// Only the command name and the key follow the sync count and timeout.
						return conn.syncEx(syncNum,syncTimeout,JimCommand.DEL.rawName,key);
					}
				});
			// A replica count below syncNum throws here even though the delete may already have
			// happened on the server.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDEL.lowerName, OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncDel(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDEL.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDEL.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncDel. The key is serialized once and captured by the anonymous Operation;
	 * a redirected retry builds fresh bytes from the String.
	 */
	public Long syncDel(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		// Final so the anonymous Operation can capture it; the same array is used for every
		// attempt inside one executeWrite.
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
				new Operation<List<Object>>() {
					@Override
					public List<Object> doOp(Connection conn) {
						return conn.syncEx(syncNum,syncTimeout,JimCommand.DEL.rawName,rawKey);
					}
				});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDEL.lowerName, OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry begins a new startTime, so the TIMEOUT or FAIL record written by
					// the nested call measures only the second attempt.
					return syncDel(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDEL.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDEL.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends EXPIRE with the duration converted to seconds by TimeoutUtils.toSeconds. It returns
	 * true only when the reply integer equals 1. Example: 90 with TimeUnit.SECONDS is sent as the
	 * seconds value rendered as decimal text, and a reply integer of 0 returns false.
	 */
	public Boolean syncExpire(final byte[] key, final long timeout,
			final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Converted before timing starts and outside the Operation. A redirected retry converts
		// again from the original timeout and unit.
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The seconds value follows the key as text; a null unit or other
							// conversion problem would surface in toSeconds before any connection
							// is used.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.EXPIRE.rawName, key,
									SafeEncoder.encode(String
											.valueOf(seconds)));
						}
					});
			// convertIntegerToBoolean maps 1 to true and any other integer, such as 0 or 2, to
			// false.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// Both timeout and unit are passed again rather than the computed seconds,
					// because the overload takes the original pair.
					return syncExpire(key, timeout, unit,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncExpire. The duration is converted first, then the key is serialized, then
	 * the same EXPIRE request and boolean mapping as the byte[] form are used.
	 */
	public Boolean syncExpire(final String key, final long timeout,
			final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Computed before startTime, so any timing derived from startTime excludes this conversion
		// but includes key serialization.
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.EXPIRE.rawName, rawKey,
									SafeEncoder.encode(String
											.valueOf(seconds)));
						}
					});
			// The boolean comes only from index 0; the replica count at index 1 is checked but not
			// returned.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncExpire(key, timeout, unit,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCEXPIRE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends PEXPIRE with the duration converted to milliseconds by TimeoutUtils.toMillis and sent
	 * as decimal text. A reply integer of 1 returns true; anything else returns false.
	 */
	public Boolean syncPExpire(final byte[] key, final long timeout,
			final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Milliseconds are computed once per attempt, so each retry recomputes them from timeout
		// and unit.
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The millisecond count is the only argument after the key; the unit
							// itself never reaches the server.
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.PEXPIRE.rawName,
									key,
									SafeEncoder.encode(String
											.valueOf(millis)));
						}
					});
			// Same reply rule as syncExpire: only an integer of exactly 1 yields true.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPExpire(key, timeout, unit,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncPExpire. It converts to milliseconds, serializes the key with
	 * keySerializer and sends PEXPIRE.
	 */
	public Boolean syncPExpire(final String key, final long timeout,
			final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Kept final so the anonymous Operation can read it inside doOp.
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.PEXPIRE.rawName,
									rawKey,
									SafeEncoder.encode(String
											.valueOf(millis)));
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPExpire(key, timeout, unit,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCPEXPIRE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends EXPIREAT with an absolute time in whole seconds taken from the Date. A reply integer
	 * of 1 returns true.
	 */
	public Boolean syncExpireAt(final byte[] key, final Date date, final int syncNum,final long syncTimeout) {
		// Integer division drops the millisecond part: getTime() of 5999 gives 5. A null date
		// throws here, before timing starts and before any connection is used.
		final long unixTime = date.getTime() / 1000;
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The seconds are sent as decimal text after the key, so a Date before
							// the epoch yields a negative number such as "-1".
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.EXPIREAT.rawName,
									key,
									SafeEncoder.encode(String
											.valueOf(unixTime)));
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncExpireAt(key, date, syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncExpireAt. The same truncation to seconds applies, and the key is
	 * serialized with keySerializer.
	 */
	public Boolean syncExpireAt(final String key, final Date date, final int syncNum,final long syncTimeout) {
		// Computed before startTime is taken, so a null date fails without any monitoring record.
		final long unixTime = date.getTime() / 1000;
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.EXPIREAT.rawName,
									rawKey,
									SafeEncoder.encode(String
											.valueOf(unixTime)));
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncExpireAt(key, date, syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCEXPIREAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends PEXPIREAT with the Date's millisecond value unchanged. A reply integer of 1 returns
	 * true.
	 */
	public Boolean syncPExpireAt(final byte[] key, final Date date, final int syncNum,final long syncTimeout) {
		// No division here: getTime() of 5999 is sent as "5999", unlike syncExpireAt, which would
		// send 5.
		final long unixTimeInMillis = date.getTime();
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The only difference from the EXPIREAT request is the command name
							// and the unit of the number that follows the key.
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.PEXPIREAT.rawName,
									key,
									SafeEncoder.encode(String
											.valueOf(unixTimeInMillis)));
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPExpireAt(key, date, syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncPExpireAt. The key is serialized and the Date's milliseconds are sent as
	 * text.
	 */
	public Boolean syncPExpireAt(final String key, final Date date, final int syncNum,final long syncTimeout) {
		// Read once per attempt; a redirected retry reads the same Date again.
		final long unixTimeInMillis = date.getTime();
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.PEXPIREAT.rawName,
									rawKey,
									SafeEncoder.encode(String
											.valueOf(unixTimeInMillis)));
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPExpireAt(key, date, syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCPEXPIREAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends GETSET and returns the raw bytes found at index 0 of the reply. A null at index 0
	 * comes back as null. The new value is reported to the monitor as payload.
	 */
	public byte[] syncGetSet(final byte[] key, final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The new value follows the key directly, with no extra arguments.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.GETSET.rawName, key, value);
						}
					});
			// convertToByte casts index 0 to byte[], so a reply holding another type fails with
			// ClassCastException before the replica count is checked.
			byte[] retVal = convertToByte(reply, syncNum);
			postProcessOperation(JimCommand.SYNCGETSET.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry sends the same new value, so a redirected GETSET replaces the
					// value with identical bytes.
					return syncGetSet(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCGETSET.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCGETSET.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncGetSet. It returns the previous value decoded with stringSerializer,
	 * while the new value is encoded with stringSerializer and reported to the monitor as bytes.
	 */
	public String syncGetSet(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		// The value uses stringSerializer, the same serializer that decodes the returned old
		// value, so the two sides stay symmetrical.
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.GETSET.rawName, rawKey, rawValue);
						}
					});
			// convertToString hands index 0 to SerializationUtils.deserialize with
			// stringSerializer. Whether a null reply element becomes null depends on that helper.
			String retVal = convertToString(reply, syncNum);
			postProcessOperation(JimCommand.SYNCGETSET.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncGetSet(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SYNCGETSET.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCGETSET.lowerName,
						OperationResultType.FAIL, startTime, rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends SETNX. The reply integer is turned into a Boolean: 1 gives true; 0 or any other value
	 * gives false.
	 */
	public Boolean syncSetNX(final byte[] key, final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// Only key and value follow the command name; no expiry is attached.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SETNX.rawName, key, value);
						}
					});
			// A replica count below syncNum throws even when the reply integer is 1, so a true
			// result always means both conditions held.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETNX.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSetNX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETNX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCSETNX.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncSetNX. Key and value are serialized before the try, and the serialized
	 * value is the monitoring payload for every outcome.
	 */
	public Boolean syncSetNX(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SETNX.rawName, rawKey, rawValue);
						}
					});
			// Identical conversion to the byte[] form; the String key plays no part in deciding
			// the Boolean.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETNX.lowerName,
					OperationResultType.SUCCESS, startTime,
					rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSetNX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETNX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCSETNX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends SETEX with the duration in seconds between key and value, and expects an OK reply.
	 */
	public Boolean syncSetEx(final byte[] key, final byte[] value,
			final long timeout, final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// TimeoutUtils decides how a unit finer than seconds is turned into whole seconds; this
		// method only renders the result as text.
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Order matters: key, then seconds, then value. Swapping seconds and
							// value would send the payload as the duration.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SETEX.rawName, key,
									SafeEncoder.encode(String.valueOf(seconds)),
									value);
						}
					});
			// convertOKToBoolean treats any reply text other than OK, compared without case, as
			// false.
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETEX.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSetEx(key, value, timeout, unit, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETEX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCSETEX.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncSetEx. Conversion to seconds comes first, then serialization of key and
	 * value, then the same SETEX request.
	 */
	public Boolean syncSetEx(final String key, final String value,
			final long timeout, final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Computed before startTime, like the other duration-based methods.
		final long seconds = TimeoutUtils.toSeconds(timeout, unit);
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.SETEX.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(seconds)),
									rawValue);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSETEX.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSetEx(key, value, timeout, unit, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSETEX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCSETEX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends PSETEX with a millisecond duration between key and value, expecting an OK reply that
	 * maps to true.
	 */
	public Boolean syncPSetEx(final byte[] key, final byte[] value,
			final long timeout, final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// Milliseconds are rendered as decimal text inside doOp from this captured value.
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Same argument order as SETEX: key, duration, value.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.PSETEX.rawName, key,
									SafeEncoder.encode(String.valueOf(millis))
									, value);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPSETEX.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPSetEx(key, value, timeout, unit, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPSETEX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCPSETEX.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncPSetEx. The key goes through keySerializer and the value through
	 * stringSerializer before the request is built.
	 */
	public Boolean syncPSetEx(final String key, final String value,
			final long timeout, final TimeUnit unit, final int syncNum,final long syncTimeout) {
		// The unit is consumed here and never sent to the server.
		final long millis = TimeoutUtils.toMillis(timeout, unit);
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.PSETEX.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(millis)),
									rawValue);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCPSETEX.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncPSetEx(key, value, timeout, unit, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCPSETEX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCPSETEX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends DECR for one key and returns the integer at index 0 as a Long, with no monitoring
	 * payload.
	 */
	public Long syncDecr(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// DECR carries no amount; the server applies its own fixed step.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.DECR.rawName, key);
						}
					});
			// The integer result is returned only after the replica count passes checkSyncNumber.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDECR.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncDecr(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDECR.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDECR.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncDecr. Only the key is serialized.
	 */
	public Long syncDecr(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.DECR.rawName,
									rawKey);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDECR.lowerName, OperationResultType.SUCCESS,
					startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncDecr(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDECR.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDECR.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends DECRBY with delta rendered as decimal text. Example: delta 5 travels as "5", and delta
	 * -5 as "-5"; the client does not reject negative values.
	 */
	public Long syncDecrBy(final byte[] key, final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The delta is the only argument after the key.
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.DECRBY.rawName,
									key,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncDecrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncDecrBy. The key is serialized with keySerializer and the delta is sent as
	 * text.
	 */
	public Long syncDecrBy(final String key, final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.DECRBY.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncDecrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCDECRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends INCR for one key and returns the integer at index 0 as a Long. The monitoring call
	 * carries no payload.
	 */
	public Long syncIncr(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.INCR.rawName, key);
						}
					});
			// Like every Long-returning method here, the replica count at index 1 is narrowed with
			// intValue before comparison.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCINCR.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncIncr(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCR.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCR.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncIncr; only the key needs serializing.
	 */
	public Long syncIncr(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.INCR.rawName, rawKey);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCINCR.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncIncr(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCR.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCR.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends INCRBY with a long delta as decimal text. Example: 1000 travels as "1000" and comes
	 * back as the integer the server places at index 0.
	 */
	public Long syncIncrBy(final byte[] key, final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.INCRBY.rawName,
									key,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncIncrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncIncrBy for long deltas.
	 */
	public Long syncIncrBy(final String key, final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.INCRBY.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncIncrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends INCRBYFLOAT for a double delta. The reply is parsed from text into a Double, and the
	 * monitor records the operation under the SYNCINCRBYFLOAT name rather than SYNCINCRBY.
	 */
	public Double syncIncrBy(final byte[] key, final double delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// String.valueOf(double) fixes the text: 0.1 becomes "0.1", 2 becomes
							// "2.0" and 0.00001 becomes "1.0E-5".
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.INCRBYFLOAT.rawName,
									key,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			// convertToDouble decodes index 0 as text and parses it, so the reply must be a byte[]
			// holding a number.
			Double retVal = convertToDouble(reply, syncNum);
			// The monitoring name differs from the one used by the long overload, so long and
			// double increments are counted apart.
			postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// Overload resolution picks this double version again, because delta is
					// declared double.
					return syncIncrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of the double syncIncrBy. Only the key is serialized; the delta still travels as
	 * String.valueOf text.
	 */
	public Double syncIncrBy(final String key, final double delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.INCRBYFLOAT.rawName,
									rawKey,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Double retVal = convertToDouble(reply, syncNum);
			postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncIncrBy(key, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCINCRBYFLOAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends APPEND with the value bytes and returns the integer at index 0 as a Long. The appended
	 * bytes are the monitoring payload.
	 */
	public Long syncAppend(final byte[] key, final byte[] value,final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Only key and value follow the command name.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.APPEND.rawName, key,
									value);
						}
					});
			// The Long is the server's integer answer; it is not computed from the value's length
			// on the client.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncAppend(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncAppend. The value goes through stringSerializer, so the bytes appended
	 * are whatever that serializer produces.
	 */
	public Long syncAppend(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.APPEND.rawName, rawKey,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncAppend(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCAPPEND.lowerName,
						OperationResultType.FAIL, startTime, rawValue);
			}
			throw ex;
		}
	}
	
	/**
	 * Sends HSET with key, field and value. A reply integer of 1 returns true; any other integer
	 * returns false.
	 */
	public Boolean syncHSet(final byte[] key, final byte[] field,
			final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The field sits between key and value, so the three byte arrays must
							// be passed in this order.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HSET.rawName, key, field,
									value);
						}
					});
			// The Boolean is decided by comparing the integer with 1 alone; a count of 0 gives
			// false without throwing.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			// Only the value is reported; the field name is not part of the monitoring payload.
			postProcessOperation(JimCommand.SYNCHSET.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHSet(key, field, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHSET.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCHSET.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncHSet. The key is serialized with keySerializer, while both field and
	 * value use stringSerializer.
	 */
	public Boolean syncHSet(final String key, final String field,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		// Fields share stringSerializer with values rather than keySerializer; changing this
		// changes the bytes stored as field names.
		final byte[] rawHashKey = SerializationUtils.serialize(field,stringSerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout,JimCommand.HSET.rawName, rawKey,rawHashKey, rawValue);
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHSET.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHSet(key, field, value,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHSET.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCHSET.lowerName,
						OperationResultType.FAIL, startTime, rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends HSETNX with key, field and value, returning true only for a reply integer of 1.
	 */
	public Boolean syncHSetNX(final byte[] key, final byte[] field,
			final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HSETNX.rawName, key, field,
									value);
						}
					});
			// Same mapping as syncHSet, so 0 and any value other than 1 both give false.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHSETNX.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHSetNX(key, field, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHSETNX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCHSETNX.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncHSetNX. The field and value are serialized with stringSerializer and the
	 * key with keySerializer.
	 */
	public Boolean syncHSetNX(final String key, final String field,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		final byte[] rawHashKey = SerializationUtils.serialize(field,stringSerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HSETNX.rawName, rawKey,
									rawHashKey, rawValue);
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHSETNX.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHSetNX(key, field, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHSETNX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCHSETNX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends HMSET with all pairs from hashes flattened into field, value, field, value order, and
	 * expects an OK reply.
	 */
	public Boolean syncHMSet(final byte[] key,
			final Map<byte[], byte[]> hashes,final int syncNum,final long syncTimeout) {
		// A null or empty map returns true at once: nothing is sent, no replica count is checked
		// and no monitoring record is written.
		if (hashes == null || hashes.isEmpty()) {
			return true;
		}
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// mapToArray is called inside doOp, so each attempt flattens the map
							// again from its current entries.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HMSET.rawName, key,
									mapToArray(hashes));
						}
					});
			// The result comes from OK matching only; the number of pairs written is not returned.
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			// Only the values are reported, as an array sized to the map; field names are left out
			// of the payload.
			postProcessOperation(JimCommand.SYNCHMSET.lowerName, 
					OperationResultType.SUCCESS, startTime,
					hashes.values().toArray(new byte[hashes.size()][]));
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry receives the original map and repeats the empty check before
					// sending.
					return syncHMSet(key, hashes, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHMSET.lowerName,
						OperationResultType.TIMEOUT, startTime,
						hashes.values().toArray(new byte[hashes.size()][]));
			}else{
				postProcessOperation(JimCommand.SYNCHMSET.lowerName,
						OperationResultType.FAIL, startTime,
						hashes.values().toArray(new byte[hashes.size()][]));
			}
			throw ex;
		}
	}

	/**
	 * String form of syncHMSet. Every field and value is serialized with stringSerializer into a
	 * new map before the request is built. The empty shortcut runs first, so a null map never
	 * reaches the loop.
	 */
	public Boolean syncHMSet(final String key,
			final Map<String, String> hashes,final int syncNum,final long syncTimeout) {
		// Checked before startTime, so an empty request costs no timestamp and leaves no record.
		if (hashes == null || hashes.isEmpty()) {
			return true;
		}
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		// Sized to the input map so the copy holds all pairs without rehashing while it is filled.
		Map<byte[], byte[]> rawHashes = new HashMap<byte[],byte[]>(hashes.size());
		// Fields and values both use stringSerializer; only the outer key goes through
		// keySerializer.
		for (Map.Entry<String, String> entry : hashes.entrySet()) {
			rawHashes.put(SerializationUtils.serialize(entry.getKey(),stringSerializer), 
					SerializationUtils.serialize(entry.getValue(),stringSerializer));
		}
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// The anonymous Operation reads the converted map, not the String map,
							// so only bytes cross the connection.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HMSET.rawName, rawKey,
									mapToArray(rawHashes));
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			// The payload is built from the serialized values, matching what the byte[] overload
			// reports.
			postProcessOperation(JimCommand.SYNCHMSET.lowerName,
					OperationResultType.SUCCESS, startTime,rawHashes.values().toArray(new byte[rawHashes.size()][]));
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					// The retry receives the String map and rebuilds the byte map from scratch.
					return syncHMSet(key, hashes, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHMSET.lowerName,
						OperationResultType.TIMEOUT, startTime,rawHashes.values().toArray(new byte[rawHashes.size()][]));
			}else{
				postProcessOperation(JimCommand.SYNCHMSET.lowerName, OperationResultType.FAIL, startTime,
						rawHashes.values().toArray(new byte[rawHashes.size()][]));
			}
			throw ex;
		}
	}

	/**
	 * Sends HINCRBY for a long delta on one field and returns the integer at index 0.
	 */
	public Long syncHIncrBy(final byte[] key, final byte[] field,
			final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Order on the wire: key, field, then delta as decimal text, so a
							// delta of -3 travels as "-3".
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.HINCRBY.rawName,
									key,
									field,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHIncrBy(key, field, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of the long syncHIncrBy. The field is serialized with stringSerializer and the
	 * key with keySerializer.
	 */
	public Long syncHIncrBy(final String key, final String field,
			final long delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		// Using the same serializer as syncHSet keeps field bytes identical, so both methods
		// address the same field.
		final byte[] rawHashKey = SerializationUtils.serialize(field,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.HINCRBY.rawName,
									rawKey,
									rawHashKey,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHIncrBy(key, field, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHINCRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends HINCRBYFLOAT for a double delta and parses the text reply into a Double. It is
	 * recorded under SYNCHINCRBYFLOAT.
	 */
	public Double syncHIncrBy(final byte[] key, final byte[] field,
			final double delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The delta is rendered with String.valueOf(double), so 1.5 becomes
							// "1.5" and 3 becomes "3.0".
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HINCRBYFLOAT.rawName, key,
									field, SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			// A non-numeric reply text makes Double.valueOf throw NumberFormatException, which the
			// catch block reports as FAIL.
			Double retVal = convertToDouble(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHIncrBy(key, field, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of the double syncHIncrBy; it sends the same three arguments after serializing
	 * key and field.
	 */
	public Double syncHIncrBy(final String key, final String field,
			final double delta, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		final byte[] rawHashKey = SerializationUtils.serialize(field,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.HINCRBYFLOAT.rawName,
									rawKey,
									rawHashKey,
									SafeEncoder.encode(String.valueOf(delta)));
						}
					});
			Double retVal = convertToDouble(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHIncrBy(key, field, delta, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHINCRBYFLOAT.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends HDEL with one or more fields after the key and returns the integer at index 0. The
	 * field names are not reported to the monitor.
	 */
	public Long syncHDel(final byte[] key, final int syncNum,final long syncTimeout,final byte[]... fields) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The fields array is passed as the trailing argument to syncEx; an
							// empty varargs call still sends the key.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.HDEL.rawName, key,
									fields);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			// SUCCESS is recorded once the replica count passes, whatever the returned integer is.
			postProcessOperation(JimCommand.SYNCHDEL.lowerName, OperationResultType.SUCCESS,
					startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHDel(key, syncNum, syncTimeout, fields);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHDEL.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHDEL.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncHDel. All fields are serialized with stringSerializer into one array
	 * before the request.
	 */
	public Long syncHDel(final String key, final int syncNum,final long syncTimeout,final String... fields) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		// SerializationUtils turns the String array into a byte[][] of matching length, one entry
		// per field.
		final byte[][] rawHashKeys = SerializationUtils.serialize(fields,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout,JimCommand.HDEL.rawName, rawKey,rawHashKeys);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCHDEL.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncHDel(key, syncNum, syncTimeout,fields);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCHDEL.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCHDEL.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends RPUSH with all values after the key and returns the integer at index 0. The whole
	 * values array is the monitoring payload.
	 */
	public Long syncRPush(final byte[] key, final int syncNum,final long syncTimeout,final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The values array is passed as the trailing argument of syncEx, after
							// the key.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPUSH.rawName, key,
									values);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			// Every pushed value is reported, unlike the delete-style commands, which report none.
			postProcessOperation(JimCommand.SYNCRPUSH.lowerName,
					OperationResultType.SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPush(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCRPUSH.lowerName,
						OperationResultType.TIMEOUT, startTime, values);
			}else{
				postProcessOperation(JimCommand.SYNCRPUSH.lowerName,
						OperationResultType.FAIL, startTime, values);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncRPush. Values are serialized as a batch with stringSerializer before any
	 * request.
	 */
	public Long syncRPush(final String key, final int syncNum,final long syncTimeout,final String... values) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key,keySerializer);
		// The batch keeps the caller's order, which decides the order in which elements reach the
		// list.
		final byte[][] rawValues = SerializationUtils.serialize(values,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPUSH.rawName,
									rawKey,rawValues);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCRPUSH.lowerName,
					OperationResultType.SUCCESS, startTime, rawValues);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPush(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException) {
				postProcessOperation(JimCommand.SYNCRPUSH.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValues);
			}else{
				postProcessOperation(JimCommand.SYNCRPUSH.lowerName, OperationResultType.FAIL, startTime,
						rawValues);
			}
			throw ex;
		}
	}

	/**
	 * Sends RPUSHX with a single value and returns the integer at index 0, reporting the value
	 * bytes.
	 */
	public Long syncRPushX(final byte[] key, final byte[] value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPUSHX.rawName, key,
									value);
						}
					});
			// The integer is returned unchanged once the replica count passes.
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCRPUSHX.lowerName,
					OperationResultType.SUCCESS, startTime,  value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPushX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCRPUSHX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCRPUSHX.lowerName, OperationResultType.FAIL, startTime,
						value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncRPushX; key and value are serialized separately with their own
	 * serializers.
	 */
	public Long syncRPushX(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPUSHX.rawName, rawKey,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCRPUSHX.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPushX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCRPUSHX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCRPUSHX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;			
		}
	}

	/**
	 * Sends LPUSH with all values after the key and returns the integer at index 0, reporting
	 * every value.
	 */
	public Long syncLPush(final byte[] key, final int syncNum,final long syncTimeout,final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Same call shape as syncRPush; only the command name differs.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPUSH.rawName, key,
									values);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
					OperationResultType.SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPush(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
						OperationResultType.TIMEOUT, startTime, values);
			}else{
				postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
						OperationResultType.FAIL, startTime, values);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncLPush. Values are serialized before the key here; the order of these two
	 * steps does not change what is sent.
	 */
	public Long syncLPush(final String key, final int syncNum,final long syncTimeout,final String... values) {
		long startTime = getStartTimeStamp();
		// A serializer failure on any value throws before startTime is used, so no record is
		// written.
		final byte[][] rawValues = SerializationUtils.serialize(values,stringSerializer);
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPUSH.rawName,
									rawKey,rawValues);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
					OperationResultType.SUCCESS, startTime, rawValues);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPush(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValues);
			}else{
				postProcessOperation(JimCommand.SYNCLPUSH.lowerName,
						OperationResultType.FAIL, startTime, rawValues);
			}
			throw ex;
		}
	}

	/**
	 * Sends LPUSHX with one value and returns the integer at index 0.
	 */
	public Long syncLPushX(final byte[] key, final byte[] value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPUSHX.rawName, key,
									value);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPUSHX.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPushX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPUSHX.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCLPUSHX.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncLPushX. It uses keySerializer for the key and stringSerializer for the
	 * value.
	 */
	public Long syncLPushX(final String key, final String value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPUSHX.rawName, rawKey,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPUSHX.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPushX(key, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPUSHX.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCLPUSHX.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends LINSERT with the position, pivot and value, and returns the integer at index 0. Only
	 * the inserted value is reported to the monitor.
	 */
	public Long syncLInsert(final byte[] key, final Position where,
			final byte[] pivot, final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The position travels as the enum constant's name encoded to bytes,
							// so renaming a Position constant changes what the server receives.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LINSERT.rawName, key,
									SafeEncoder.encode(where.name()), pivot,
									value);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLINSERT.lowerName,
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLInsert(key, where, pivot, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLINSERT.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCLINSERT.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncLInsert. Pivot and value are both serialized with stringSerializer so the
	 * pivot bytes can match stored elements.
	 */
	public Long syncLInsert(final String key, final Position where,
			final String pivot, final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		// Encoding the pivot with the same serializer as list values is what lets a String pivot
		// match elements pushed by the String overloads.
		final byte[] rawPivot = SerializationUtils.serialize(pivot,stringSerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(
									syncNum,
									syncTimeout,
									JimCommand.LINSERT.rawName,
									rawKey,
									SafeEncoder.encode(where.name()),
									rawPivot,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLINSERT.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLInsert(key, where, pivot, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLINSERT.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCLINSERT.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends LTRIM with begin and end as decimal text and expects an OK reply. Example: begin 0 and
	 * end -1 travel as "0" and "-1".
	 */
	public Boolean syncLTrim(final byte[] key, final long begin, final long end,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Both bounds are rendered separately, begin first; passing them the
							// other way round changes which range is kept.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LTRIM.rawName, key,
									SafeEncoder.encode(String.valueOf(begin)), 
									SafeEncoder.encode(String.valueOf(end)));
						}
					});
			// Any reply text other than OK, compared without case, gives false rather than an
			// exception.
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLTRIM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLTrim(key, begin, end,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLTRIM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCLTRIM.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
			
		}
	}

	/**
	 * String form of syncLTrim; only the key is serialized.
	 */
	public Boolean syncLTrim(final String key, final long begin, final long end,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LTRIM.rawName, rawKey,
									SafeEncoder.encode(String.valueOf(begin)), 
									SafeEncoder.encode(String.valueOf(end)));
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLTRIM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLTrim(key, begin, end,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLTRIM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else {
				postProcessOperation(JimCommand.SYNCLTRIM.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends LSET with an index as decimal text before the value and expects an OK reply. The value
	 * bytes are reported to the monitor.
	 */
	public Boolean syncLSet(final byte[] key, final long index,
			final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// A negative index such as -1 is sent as "-1" without a client check.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LSET.rawName, key,
									SafeEncoder.encode(String.valueOf(index)),
									value);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLSET.lowerName, OperationResultType.SUCCESS,
					startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLSet(key, index, value,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLSET.lowerName,OperationResultType.TIMEOUT, startTime, value);
			}else {
				postProcessOperation(JimCommand.SYNCLSET.lowerName, OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncLSet. The key goes through keySerializer and the value through
	 * stringSerializer.
	 */
	public Boolean syncLSet(final String key, final long index,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LSET.rawName, rawKey,
									SafeEncoder.encode(String.valueOf(index)),
									rawValue);
						}
					});
			Boolean retVal = convertOKToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLSET.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLSet(key, index, value,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLSET.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCLSET.lowerName,
						OperationResultType.FAIL, startTime, rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends LREM with count as decimal text followed by the value, returning the integer at index
	 * 0. No payload is reported.
	 */
	public Long syncLRem(final byte[] key, final long count, final byte[] value,
			final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// count comes before the value; a count of 0 is sent as "0" like any
							// other number.
							return conn.syncEx(syncNum, syncTimeout,JimCommand.LREM.rawName, key,
									SafeEncoder.encode(String.valueOf(count)), value);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			// The removed value is not passed to the monitor, unlike syncLSet.
			postProcessOperation(JimCommand.SYNCLREM.lowerName, OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLRem(key, count, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLREM.lowerName, OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCLREM.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncLRem. The value is serialized with stringSerializer so it matches
	 * elements written by the String push methods.
	 */
	public Long syncLRem(final String key, final long count,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LREM.rawName,rawKey,
									SafeEncoder.encode(String.valueOf(count)), rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLREM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLRem(key, count, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLREM.lowerName, OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCLREM.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends LPOP and returns the raw bytes at index 0 of the reply, after the replica count
	 * passes.
	 */
	public byte[] syncLPop(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPOP.rawName, key);
						}
					});
			// convertToByte passes a null element through as null; a non-byte[] element fails the
			// cast.
			byte[] retVal = convertToByte(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPOP.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPOP.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else {
				postProcessOperation(JimCommand.SYNCLPOP.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}

	}

	/**
	 * String form of syncLPop. The popped element is decoded with stringSerializer.
	 */
	public String syncLPop(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.LPOP.rawName, rawKey);
						}
					});
			// Decoding happens before checkSyncNumber, so a serializer failure is raised ahead of
			// a replica shortfall.
			String retVal = convertToString(reply, syncNum);
			postProcessOperation(JimCommand.SYNCLPOP.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncLPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCLPOP.lowerName, OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCLPOP.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends RPOP and returns the raw bytes at index 0 once the replica count passes.
	 */
	public byte[] syncRPop(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPOP.rawName, key);
						}
					});
			byte[] retVal = convertToByte(reply, syncNum);
			postProcessOperation(JimCommand.SYNCRPOP.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCRPOP.lowerName, OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCRPOP.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncRPop. The popped element is decoded with stringSerializer, and the
	 * SUCCESS record carries no payload.
	 */
	public String syncRPop(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.RPOP.rawName, rawKey);
						}
					});
			String retVal = convertToString(reply, syncNum);
			postProcessOperation(JimCommand.SYNCRPOP.lowerName, OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncRPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCRPOP.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCRPOP.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends SADD with all members after the key and returns the integer at index 0. All members
	 * are reported as payload.
	 */
	public Long syncSAdd(final byte[] key, final int syncNum,final long syncTimeout,
			final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SADD.rawName, key, values);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSADD.lowerName,
					OperationResultType.SUCCESS, startTime, values);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSAdd(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSADD.lowerName,
						OperationResultType.TIMEOUT, startTime, values);
			}else{
				postProcessOperation(JimCommand.SYNCSADD.lowerName,
						OperationResultType.FAIL, startTime, values);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncSAdd. Members are serialized as one batch with stringSerializer.
	 */
	public Long syncSAdd(final String key, final int syncNum,final long syncTimeout,
			final String... values) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		// Although named rawValue, this holds one byte array per member, in the caller's order.
		final byte[][] rawValue = SerializationUtils.serialize(values,stringSerializer);

		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SADD.rawName, rawKey,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSADD.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSAdd(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSADD.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCSADD.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends SREM with all members after the key and returns the integer at index 0. Members are
	 * not reported to the monitor.
	 */
	public Long syncSRem(final byte[] key, final int syncNum,final long syncTimeout,
			final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SREM.rawName, key, values);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			// SUCCESS is recorded without the members, matching the other removal commands.
			postProcessOperation(JimCommand.SYNCSREM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSRem(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSREM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCSREM.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncSRem; members are serialized with stringSerializer so they match those
	 * added by syncSAdd.
	 */
	public Long syncSRem(final String key, final int syncNum,final long syncTimeout,
			final String... values) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[][] rawValue = SerializationUtils.serialize(values, stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SREM.rawName, rawKey,
									rawValue);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSREM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSRem(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSREM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCSREM.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends SPOP with only the key and returns the raw bytes at index 0.
	 */
	public byte[] syncSPop(final byte[] key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SPOP.rawName, key);
						}
					});
			byte[] retVal = convertToByte(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSPOP.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSPOP.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCSPOP.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
				
	}

	/**
	 * String form of syncSPop. The popped member is decoded with stringSerializer.
	 */
	public String syncSPop(final String key, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[]  rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.SPOP.rawName, rawKey);
						}
					});
			String retVal = convertToString(reply, syncNum);
			postProcessOperation(JimCommand.SYNCSPOP.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncSPop(key, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCSPOP.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCSPOP.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends ZADD with the score as text before the member. A reply integer of 1 returns true;
	 * anything else returns false.
	 */
	public Boolean syncZAdd(final byte[] key, final double score,
			final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {

						@Override
						public List<Object> doOp(Connection conn) {
							// String.valueOf(double) gives "1.5" for 1.5, "2.0" for 2 and "1.0E7"
							// for ten million, and that text is what the server parses.
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZADD.rawName, key,
									SafeEncoder.encode(String.valueOf(score)), value);
						}
					});
			// Re-adding an existing member with a new score can yield an integer other than 1,
			// which maps to false here.
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZADD.lowerName, 
					OperationResultType.SUCCESS, startTime, value);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZAdd(key, score, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZADD.lowerName,
						OperationResultType.TIMEOUT, startTime, value);
			}else{
				postProcessOperation(JimCommand.SYNCZADD.lowerName,
						OperationResultType.FAIL, startTime, value);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncZAdd. The member is serialized with stringSerializer, and the score still
	 * travels as String.valueOf text.
	 */
	public Boolean syncZAdd(final String key, final double score,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);

		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZADD.rawName, rawKey,
									SafeEncoder.encode(String.valueOf(score)), rawValue);
						}
					});
			Boolean retVal = convertIntegerToBoolean(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZADD.lowerName,
					OperationResultType.SUCCESS, startTime, rawValue);
			return retVal;
		}  catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZAdd(key, score, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZADD.lowerName,
						OperationResultType.TIMEOUT, startTime, rawValue);
			}else{
				postProcessOperation(JimCommand.SYNCZADD.lowerName, OperationResultType.FAIL, startTime,
						rawValue);
			}
			throw ex;
		}
	}

	/**
	 * Sends ZREM with the members after the key and returns the integer at index 0. Members are
	 * not reported.
	 */
	public Long syncZRem(final byte[] key, final int syncNum,final long syncTimeout,
			final byte[]... values) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZREM.rawName, key, values);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRem(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREM.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncZRem; members are serialized as a batch with stringSerializer.
	 */
	public Long syncZRem(final String key, final int syncNum,final long syncTimeout,
			final String... values) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[][] rawValues = SerializationUtils.serialize(values, stringSerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZREM.rawName, rawKey,
									rawValues);
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREM.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRem(key, syncNum, syncTimeout, values);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREM.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREM.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends ZINCRBY with the increment as text before the member and parses the reply text into a
	 * Double.
	 */
	public Double syncZIncrBy(final byte[] key, final double increment,
			final byte[] value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// The increment precedes the member; 0.5 is sent as "0.5".
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZINCRBY.rawName, key,SafeEncoder
									.encode(String.valueOf(increment)), value);
						}
					});
			// The Double is parsed from reply text, so precision follows Double.valueOf on
			// whatever digits the server returns.
			Double retVal = convertToDouble(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZIncrBy(key, increment, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZINCRBY.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncZIncrBy. The member is serialized with stringSerializer before the
	 * request.
	 */
	public Double syncZIncrBy(final String key, final double increment,
			final String value, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		final byte[] rawValue = SerializationUtils.serialize(value,stringSerializer);

		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZINCRBY.rawName, rawKey,SafeEncoder
									.encode(String.valueOf(increment)), rawValue);
						}
					});
			Double retVal = convertToDouble(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZINCRBY.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		}  catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZIncrBy(key, increment, value, syncNum, syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZINCRBY.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZINCRBY.lowerName, OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends ZREMRANGEBYRANK with begin and end ranks as decimal text and returns the integer at
	 * index 0.
	 */
	public Long syncZRemRange(final byte[] key, final long begin,final long end, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Ranks are rendered separately, begin first; -1 as end is sent as
							// "-1".
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZREMRANGEBYRANK.rawName, key,
									SafeEncoder.encode(String.valueOf(begin)), 
									SafeEncoder.encode(String.valueOf(end)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRemRange(key, begin, end,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncZRemRange. begin and end are not declared final but are never reassigned,
	 * so the anonymous Operation can still capture them.
	 */
	public Long syncZRemRange(final String key, long begin, long end, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout, JimCommand.ZREMRANGEBYRANK.rawName, rawKey,
									SafeEncoder.encode(String.valueOf(begin)), 
									SafeEncoder.encode(String.valueOf(end)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRemRange(key, begin, end,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREMRANGEBYRANK.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * Sends ZREMRANGEBYSCORE with min and max rendered by String.valueOf(double) and returns the
	 * integer at index 0.
	 */
	public Long syncZRemRangeByScore(final byte[] key, final double min,
			final double max, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							// Scores always carry a decimal point or exponent: min 1 becomes "1.0"
							// and max 100 becomes "100.0".
							return conn.syncEx(syncNum, syncTimeout,
									JimCommand.ZREMRANGEBYSCORE.rawName, key,
									SafeEncoder.encode(String.valueOf(min)), 
									SafeEncoder.encode(String.valueOf(max)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRemRangeByScore(key, min, max,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	/**
	 * String form of syncZRemRangeByScore; only the key is serialized, while the scores travel as
	 * text.
	 */
	public Long syncZRemRangeByScore(final String key, final double min,
			final double max, final int syncNum,final long syncTimeout) {
		long startTime = getStartTimeStamp();
		final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
		try {
			List<Object> reply = getExecutor(key).executeWrite(connectionFactory,
					new Operation<List<Object>>() {
						@Override
						public List<Object> doOp(Connection conn) {
							return conn.syncEx(syncNum, syncTimeout,
									JimCommand.ZREMRANGEBYSCORE.rawName, rawKey,
									SafeEncoder.encode(String.valueOf(min)), 
									SafeEncoder.encode(String.valueOf(max)));
						}
					});
			Long retVal = convertToLong(reply, syncNum);
			postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
					OperationResultType.SUCCESS, startTime);
			return retVal;
		} catch (RuntimeException ex) {
			if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
				try {
					atSlotsMovedException.set(true);
					processRedirect();
					return syncZRemRangeByScore(key, min, max,syncNum,syncTimeout);
				} finally {
					atSlotsMovedException.set(false);
				}
			}
			if(ex instanceof ConnectionTimeoutException){
				postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
						OperationResultType.TIMEOUT, startTime);
			}else{
				postProcessOperation(JimCommand.SYNCZREMRANGEBYSCORE.lowerName,
						OperationResultType.FAIL, startTime);
			}
			throw ex;
		}
	}

	
//helper methods
	
	protected void checkSyncNumber(SyncResult<?> reply, int syncNum) {
		// A count equal to or above syncNum passes; only a lower count throws. Example: with
		// syncNum 2, a count of 3 passes and 1 throws. With syncNum 0, any non-negative count
		// passes.
		if (reply.getSyncNumber() < syncNum) {
			// SyncReplFailException is unchecked, since this method declares no throws clause. The
			// reply object goes with it so callers can inspect the operation result that did
			// arrive.
			throw new SyncReplFailException("Sync number[" + reply.getSyncNumber() + "] is not equal to the expectations[" + syncNum + "]!", reply);
		}
	}
	
	/**
	 * Turns an OK-style reply into a Boolean after the error and replica checks. Index 0 must be a
	 * byte[] holding reply text, and index 1 a Long replica count.
	 */
	protected Boolean convertOKToBoolean(List<Object> reply,int syncNum) {
		// Runs first so that an error the server put at index 0 is thrown before the casts below
		// could fail on it.
		exceptionFilter(reply);
		// The text is compared ignoring case, so "ok" also gives true, while any other text such
		// as "NO" gives false.
		Boolean op = "OK".equalsIgnoreCase(SafeEncoder.encode((byte[])reply.get(0)));
		// The Long count is narrowed to int before the comparison in checkSyncNumber.
		int num = ((Long)reply.get(1)).intValue();
		SyncResult<Boolean> syncResult = new SyncResult<Boolean>(op, num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Turns an integer reply into a Boolean after the error and replica checks; index 0 must be a
	 * Long.
	 */
	protected Boolean convertIntegerToBoolean(List<Object> reply,int syncNum) {
		exceptionFilter(reply);
		// Only the narrowed value 1 gives true. For example, 0 and 2 both give false.
		Boolean op = 1 == ((Long)reply.get(0)).intValue() ? true : false;
		int num = ((Long)reply.get(1)).intValue();
		SyncResult<Boolean> syncResult = new SyncResult<Boolean>(op, num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Returns index 0 as a Long after filtering errors and checking the replica count; the cast
	 * fails if the element is not a Long.
	 */
	protected Long convertToLong(List<Object> reply,int syncNum) {
		exceptionFilter(reply);
		// A null at index 0 survives the cast and is returned as null if the count check passes.
		Long op = (Long)reply.get(0);
		int num = ((Long)reply.get(1)).intValue();
		SyncResult<Long> syncResult = new SyncResult<Long>(op, num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Parses a text reply into a Double after filtering errors; used by every float increment
	 * method.
	 */
	protected Double convertToDouble(List<Object> reply,int syncNum) {
		exceptionFilter(reply);
		// Index 0 must be a byte[]; its decoded text is what Double.valueOf receives.
		String rs = SafeEncoder.encode((byte[])reply.get(0));
		// Text such as "3.5" gives 3.5. Text that is not a number throws NumberFormatException
		// before the count is checked.
		Double op = Double.valueOf(rs);
		int num = ((Long)reply.get(1)).intValue();
		SyncResult<Double> syncResult = new SyncResult<Double>(op, num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Returns index 0 as raw bytes after the error and count checks; a null element passes through
	 * as null.
	 */
	protected byte[] convertToByte(List<Object> reply,int syncNum) {
		exceptionFilter(reply);
		// The bytes are returned as-is without decoding.
		byte[] op = (byte[])reply.get(0);
		int num = ((Long)reply.get(1)).intValue();
		SyncResult<byte[]> syncResult = new SyncResult<byte[]>(op, num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Decodes index 0 with stringSerializer before the count check and returns the decoded String.
	 */
	protected String convertToString(List<Object> reply,int syncNum) {
		exceptionFilter(reply);
		byte[] op = (byte[])reply.get(0);
		int num = ((Long)reply.get(1)).intValue();
		// Deserialization happens while the SyncResult is built, so it runs even when the replica
		// check then throws.
		SyncResult<String> syncResult = new SyncResult<String>(SerializationUtils.deserialize(op, stringSerializer), num);
		checkSyncNumber(syncResult, syncNum);
		return syncResult.getOpResult();
	}
	
	/**
	 * Flattens a map into alternating key and value arrays for HMSET. Example: two entries give
	 * four elements, each key immediately followed by its value; an empty map gives a length-zero
	 * array.
	 */
	protected byte[][] mapToArray(Map<byte[], byte[]> hash) {
		List<byte[]> ret = new ArrayList<byte[]>();
		for(Map.Entry<byte[], byte[]> entry : hash.entrySet()){
			ret.add(entry.getKey());
			ret.add(entry.getValue());
		}
		// The pair order follows the map's iteration order, which for a HashMap is not insertion
		// order, but each key stays next to its value.
		return ret.toArray(new byte[ret.size()][]);
	}

	/**
	 * Rethrows an error object that the connection placed at index 0 of the reply instead of
	 * returning it as data. A null or empty list is not treated as an error here.
	 */
	protected void exceptionFilter(List<Object> reply) throws RuntimeException {
		// Only index 0 is inspected, so an exception object at index 1 is left for the converters'
		// casts to meet.
		if (reply != null && reply.size() >= 1 && reply.get(0) instanceof RuntimeException) {
			RuntimeException e = (RuntimeException)reply.get(0);
			// Only the exact, case-sensitive message MOVED becomes a SlotsMovedException, with the
			// original kept as cause. That is what lets the callers' redirect branch handle slot
			// moves that arrive inside a reply.
			if (e.getMessage().equals("MOVED")) {
				throw new SlotsMovedException(e.getMessage(), e);
			} else {
				throw e;
			}
		}
	}
}
