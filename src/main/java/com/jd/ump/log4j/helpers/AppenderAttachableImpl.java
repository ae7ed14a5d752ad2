package com.jd.ump.log4j.helpers;

import com.jd.ump.log4j.Appender;
import com.jd.ump.log4j.spi.AppenderAttachable;
import com.jd.ump.log4j.spi.LoggingEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds at most one appender. Adding one replaces the current one instead of adding to a list.
 */
public class AppenderAttachableImpl implements AppenderAttachable {
	/** The single attached appender. */
	protected Appender appender;

	/**
	 * Set the appender, replacing any previously attached one.
	 * 
	 * @param newAppender
	 */
	@Override
	public void addAppender(Appender newAppender) {
		// Null values for newAppender parameter are ignored.
		if (newAppender == null) {
			return;
		}
		// The replaced appender is only dropped; it is not closed here.
		this.appender = newAppender;
	}

	/**
	 * Call the <code>doAppend</code> method on the attached appender, if any.
	 * Always returns 1.
	 * 
	 * @param event
	 */
	public int appendLoopOnAppenders(LoggingEvent event) {
		// Copy to a local so a concurrent remove between the null check and the call cannot cause
		// a NullPointerException.
		Appender aa = this.appender;

		if (aa != null) {
			aa.doAppend(event);
		}

		// Returns 1 even when no appender is attached.
		return 1;
	}

	/**
	 * Get the appender
	 * */
	public Appender getAppender() {
		return this.appender;
	}

	/**
	 * Get an appender by name.
	 * 
	 * @param name
	 */
	@Override
	public Appender getAppender(String name) {
		Appender aa = this.appender;
		if (name == null || aa == null) {
			return null;
		}

		if (name.equals(aa.getName())) {
			return aa;
		}
		return null;
	}

	/**
	 * Returns <code>true</code> if the specified appender is the attached
	 * appender, <code>false</code> otherwise.
	 * 
	 * @param appender
	 */
	@Override
	public boolean isAttached(Appender appender) {
		if (appender == null) {
			return false;
		}
		// Compares by identity, so an equal but distinct appender does not count.
		return (this.appender == appender);
	}

	/**
	 * Remove the attached appender.
	 */
	@Override
	public void removeAllAppenders() {
		this.appender = null;
	}

	/**
	 * If the appender is the attached one, remove it.
	 * 
	 * @param appender
	 */
	@Override
	public void removeAppender(Appender appender) {
		// Null values for appender parameter are ignored.
		if (appender == null) {
			return;
		}

		if (this.appender == appender) {
			this.appender = null;
		}
	}

	/**
	 * Remove an appender by name.
	 * 
	 * @param name
	 */
	@Override
	public void removeAppender(String name) {
		if ((name == null) || (this.appender == null)) {
			return;
		}
		if (name.equals(this.appender.getName())) {
			this.appender = null;
		}
	}

	@Override
	public Enumeration getAllAppenders() {
		Appender aa = this.appender;
		if (aa == null) {
			// Returns null, not an empty enumeration, when nothing is attached; callers must
			// check.
			return null;
		}

		Vector list = new Vector();
		list.add(aa);
		return list.elements();
	}

}
