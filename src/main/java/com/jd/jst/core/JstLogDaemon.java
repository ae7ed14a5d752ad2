/*
 * Polls marker files in Jst.SWITCH_DIR on one daemon thread every ten seconds and turns the
 * matching Jst features on or off. It also reads the sampling interval, TP granularity and
 * host:port address from small text files. The setup*Forever and write*ToFile methods write those
 * same files; JstNetAppender calls them when the server pushes configuration, so a pushed change
 * takes effect on the daemon's next poll. Appenders registered through watch are cleaned up before
 * each sleep, reloaded after it, and closed by stop. start and stop guard the single worker thread
 * with the running flag.
 */
package com.jd.jst.core;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * JstLogDaemon负责定期检查各种文件开关，并对被监视的appender进行cleanup和reload
 */
public class JstLogDaemon implements Runnable {
    /*switch files*/
    private final static File bizOnFile = new File(Jst.SWITCH_DIR + "biz_Jst.on");
    /**
     * An .on file switches its feature on only while it is off, and an .off file switches it off
     * only while it is on; see checkFileSwitches.
     */
    private final static File bizOffFile = new File(Jst.SWITCH_DIR + "biz_Jst.off");
    public final static File rpcOnFile = new File(Jst.SWITCH_DIR + "rpc_Jst.on");
    public final static File rpcOffFile = new File(Jst.SWITCH_DIR + "rpc_Jst.off");
    public final static File tpOnFile = new File(Jst.SWITCH_DIR + "tp_Jst.on");
    public final static File tpOffFile = new File(Jst.SWITCH_DIR + "tp_Jst.off");
    public final static File hbOnFile = new File(Jst.SWITCH_DIR + "hb_Jst.on");
    public final static File hbOffFile = new File(Jst.SWITCH_DIR + "hb_Jst.off");
    public final static File traceOnFile = new File(Jst.SWITCH_DIR + "trace_Jst.on");
    public final static File traceOffFile = new File(Jst.SWITCH_DIR + "trace_Jst.off");
    /**
     * Holds one line with an integer sampling interval; read by readIntervalFromFile and written
     * by writeIntervalToFile.
     */
    public final static File samplingFile = new File(Jst.SWITCH_DIR + "Jst_sampling");
    /**
     * Holds one line with an integer TP granularity; read by readGranularityFromFile and written
     * by writeTPGranularityToFile.
     */
    public final static File tpGranularityFile = new File(Jst.SWITCH_DIR + "TP_granularity");
    /**
     * Holds one line of the form host:port; read by readAddressFromFile and written by
     * writeAddressToFile.
     */
    public final static File addressFile = new File(Jst.SWITCH_DIR + "Jst_addr");
    /**
     * Read by getAppName, which trims the first line and ignores files of 512 bytes or more.
     */
    public final static File appName = new File(Jst.SWITCH_DIR + "deploy_app_name");
    /**
     * Set through setNetAppender. readAddressFromFile raises its reconnect and redirect flags when
     * the address changes after the first check.
     */
    private static JstNetAppender netAppender;

    // 每隔10秒执行一次检查，这也同时是flush周期
    private static final long LOG_CHECK_INTERVAL = TimeUnit.SECONDS.toMillis(10L);
    
    /**
     * compareAndSet on this flag means a repeated start creates no second worker and a repeated
     * stop does no second shutdown; run loops while it is true.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * The thread created by start, kept so stop can interrupt and join it.
     */
    private static Thread worker = null;

    /**
     * Copy-on-write, so the worker can iterate while other threads call watch or unwatch without
     * locking; each loop sees a snapshot of the list.
     */
    private static final CopyOnWriteArrayList<JstAppender> watchedAppenders = new CopyOnWriteArrayList<JstAppender>();

    /**
     * Registers an appender for periodic cleanup and reload, for flushAndWait and for closing;
     * addIfAbsent keeps one entry if the same appender is registered twice. Returning the argument
     * lets a caller register and assign in one expression.
     */
    static final JstAppender watch(JstAppender appender) {
    	watchedAppenders.addIfAbsent(appender);
    	return appender;
    }

    /**
     * Returns true only if the appender was registered.
     */
    static final boolean unwatch(JstAppender appender) {
    	return watchedAppenders.remove(appender);
    }

    /**
     * Each pass applies the switch files, cleans up, sleeps ten seconds and then reloads. stop
     * clears running and interrupts the sleep, so flushAndReload still runs once more before the
     * loop checks running and ends.
     */
    public void run() {
        while (running.get()) {
        	checkFileSwitches(false);

        	cleanupFiles();

            //I dont want to react to InterruptedException
        	try {
				Thread.sleep(LOG_CHECK_INTERVAL);
			} catch (InterruptedException e) {
			}
			
            flushAndReload();
        }
    }

    //net appender
	public static void setNetAppender(JstNetAppender netAppender) {
		JstLogDaemon.netAppender = netAppender;
	}
    
    /**
     * A failure in one appender is logged and the loop goes on to the rest; the self appender is
     * cleaned last and its exceptions are swallowed.
     */
    private void cleanupFiles() {
        for(JstAppender appender : watchedAppenders) {
            try {
            	appender.cleanup();
            } catch(Exception e) {
            	Jst.selfLog("[ERROR] fail to cleanup: " + appender, e);
            }
        }
        try {
        	Jst.selfAppender.cleanup();
        }catch(Exception e) {
        }
    }
    
    /**
     * Runs after the sleep, so each watched appender gets reload once per ten-second cycle. Errors
     * are handled as in cleanupFiles.
     */
    private void flushAndReload() {
    	for(JstAppender appender : watchedAppenders) {
            try {
            	appender.reload();
            } catch(Exception e) {
            	Jst.selfLog("[ERROR] fail to reload: " + appender, e);
            }
        }
        try {
        	Jst.selfAppender.reload();
        }catch(Exception e) {
        }
    }
    
    /**
     * Persists a switch state by deleting both marker files and creating only the one matching
     * val. The daemon's next checkFileSwitches then sees a single file and applies it; the
     * in-memory flag is not changed here. I/O errors are logged with their message only.
     */
    public static void setupTraceFlagForever(boolean val) {
    	try{
			if(traceOnFile.exists()) {
				traceOnFile.delete();
			}
			if(traceOffFile.exists()) {
				traceOffFile.delete();
			}
			if(val) {
				traceOnFile.createNewFile();
			}else {
				traceOffFile.createNewFile();
			}
		}catch(Exception ex) {
    		Jst.selfLog("[ERROR] [setupTraceFlagForever]global trace switch file error:" + ex.getMessage());
    	}
    }
    
    /**
     * Same scheme as setupTraceFlagForever for the rpc files. File.delete on a missing file
     * returns false rather than throwing, so no exists check is needed.
     */
    public static void setupRpcFlagForever(boolean val) {
    	try{
			rpcOnFile.delete();
			rpcOffFile.delete();
			if(val) {
				rpcOnFile.createNewFile();
			}else {
				rpcOffFile.createNewFile();
			}
		}catch(Exception ex) {
    		Jst.selfLog("[ERROR] [setupRpcFlagForever]trace switch file error:" + ex.getMessage());
    	}
    }
    
    /**
     * Same delete-then-create scheme, for the tp marker files.
     */
    public static void setupTpFlagForever(boolean val) {
    	try{
			tpOnFile.delete();
			tpOffFile.delete();
			if(val) {
				tpOnFile.createNewFile();
			}else {
				tpOffFile.createNewFile();
			}
		}catch(Exception ex) {
    		Jst.selfLog("[ERROR] [setupTpFlagForever]tp switch file error:" + ex.getMessage());
    	}
    }
    
    /**
     * Same delete-then-create scheme, for the heartbeat marker files.
     */
    public static void setupHbFlagForever(boolean val) {
    	try{
			hbOnFile.delete();
			hbOffFile.delete();
			if(val) {
				hbOnFile.createNewFile();
			}else {
				hbOffFile.createNewFile();
			}
		}catch(Exception ex) {
    		Jst.selfLog("[ERROR] [setupHbFlagForever]hb switch file error:" + ex.getMessage());
    	}
    }
    
    /**
     * Each flag is compared with its file before acting, so a marker file leads to a turn call
     * only when the state differs. isFirst is passed only to readAddressFromFile. An exception
     * from the switch checks skips the rest of this pass and is logged; the next pass retries.
     */
    public static void checkFileSwitches(boolean isFirst){
    	try {
    		if(Jst.isTraceOff() && traceOnFile.exists()) {
    			Jst.turnTraceOn();
    		}else if(!Jst.isTraceOff() && traceOffFile.exists()) {
    			Jst.turnTraceOff();
    		}
    		if(Jst.isBizOff() && bizOnFile.exists()) {
    			Jst.turnBizOn();
    		}else if(!Jst.isBizOff() && bizOffFile.exists()) {
    			Jst.turnBizOff();
    		}
    		if(Jst.isRpcOff() && rpcOnFile.exists()) {
    			Jst.turnRpcOn();
    		}else if(!Jst.isRpcOff() && rpcOffFile.exists()) {
    			Jst.turnRpcOff();
    		}
    		if(Jst.isTpOff() && tpOnFile.exists()) {
    			Jst.turnTpOn();
    		}else if(!Jst.isTpOff() && tpOffFile.exists()) {
    			Jst.turnTpOff();
    		}
    		if(Jst.isHbOff() && hbOnFile.exists()) {
    			Jst.turnHbOn();
    		}else if(!Jst.isHbOff() && hbOffFile.exists()) {
    			Jst.turnHbOff();
    		}
    		//数值类型适配
    		readIntervalFromFile();
    		readGranularityFromFile();
    		readAddressFromFile(isFirst);
    	}catch(Exception e) {
    		Jst.selfLog("[ERROR] check on/off file error", e);
    	}
    }
    
    // sample
    private static void readIntervalFromFile(){
    	// length() returns 0 for a missing file, so a missing, empty, or 256-byte-or-larger file
    	// is ignored.
    	long len = samplingFile.length();
    	if(len > 0 && len < 256) {
    		String str = JstCoreUtils.readLineFile(samplingFile);
    		if(str != null && str.length() > 0) {
    			try{
    				// Non-numeric content throws and is silently ignored, keeping the current
    				// interval. Example: file "20" while the interval is 10 leads to
    				// setSamplingInterval(20); file "10" changes nothing.
    				int sampling = Integer.parseInt(str);
    				if(sampling != Jst.getSamplingInterval()) {
    					Jst.setSamplingInterval(sampling);
    				}
    			}catch(Exception ex) {
    			}
    		}
    	}
    }
    
    /**
     * When the file has content, val is written only if both parse as int and differ; for example
     * stored "10" with val "10" writes nothing, while val "20" replaces the file. When the file is
     * missing or empty, val is written once it parses as an int.
     */
    public static void writeIntervalToFile(String val) {
    	String str = JstCoreUtils.readLineFile(samplingFile);
    	if(str != null && str.length() > 0) {
    		try{
	    		int sampling = Integer.parseInt(str);
	    		int newSampling = Integer.parseInt(val);
	    		if(sampling != newSampling) {
	    			samplingFile.delete();
	    			JstCoreUtils.writeLineToFile(samplingFile, val);
	    		}
    		}catch(Exception ex) {
    		}
    	}else {
    		try{
    			Integer.parseInt(val);
    			samplingFile.delete();
    			JstCoreUtils.writeLineToFile(samplingFile, val);
    		}catch(Exception ex) {
    		}
    	}
    }
    
    // tp granularity
    private static void readGranularityFromFile(){
    	// Same size bounds and parsing as readIntervalFromFile, applied to the TP granularity.
    	long len = tpGranularityFile.length();
    	if(len > 0 && len < 256) {
    		String str = JstCoreUtils.readLineFile(tpGranularityFile);
    		if(str != null && str.length() > 0) {
    			try{
    				int granularity = Integer.parseInt(str);
    				if(granularity != Jst.getTpGranularity()) {
    					Jst.setTpGranularity(granularity);
    				}
    			}catch(Exception ex) {
    			}
    		}
    	}
    }
    
    /**
     * Same compare-then-rewrite logic as writeIntervalToFile, for the granularity file.
     */
    public static void writeTPGranularityToFile(String val) {
    	String str = JstCoreUtils.readLineFile(tpGranularityFile);
    	if(str != null && str.length() > 0) {
    		try{
	    		int tpGranularity = Integer.parseInt(str);
	    		int newTpGranularity = Integer.parseInt(val);
	    		if(tpGranularity != newTpGranularity) {
	    			tpGranularityFile.delete();
	    			JstCoreUtils.writeLineToFile(tpGranularityFile, val);
	    		}
    		}catch(Exception ex) {
    		}
    	}else {
    		try{
    			Integer.parseInt(val);
    			tpGranularityFile.delete();
    			JstCoreUtils.writeLineToFile(tpGranularityFile, val);
    		}catch(Exception ex) {
    		}
    	}
    }
    
    // host address
    private static void readAddressFromFile(boolean isFirst){
    	// Content must be host:port with a non-empty host (colon index above 0), split at the
    	// first colon. Example: "h:9000" gives host "h" and port 9000. A non-numeric port throws
    	// and is ignored.
    	long len = addressFile.length();
    	if(len > 0 && len < 256) {
    		String str = JstCoreUtils.readLineFile(addressFile);
    		if(str != null && str.length() > 0) {
    			try{
    				int indx = str.indexOf(":");
    				if(indx > 0) {
    					String hostPart = str.substring(0,indx);
    					String portPart = str.substring(indx + 1);
    					int port = Integer.parseInt(portPart);
    					// Host and port are updated only when either one differs from the current
    					// values.
    					if(!Jst.getHostAddress().equals(hostPart) || port != Jst.getPort()) {
    						Jst.setHostAddress(hostPart);
    						Jst.setPort(port);
    						//not to trigger signal when first running.
    						if(!isFirst) {
    							// On later checks both flags are raised, so the sending thread
    							// closes the client and points it at the new address before its
    							// next send.
    							netAppender.isReconnecting = true;
    							netAppender.reDirectIO = true;
    						}
    					}
    				}
    			}catch(Exception ex) {
    			}
    		}
    	}
    }
    
    /**
     * Unlike the numeric writers, this compares raw strings and does not validate the format. A
     * missing or empty file is overwritten with val.
     */
    public static void writeAddressToFile(String val) {
    	String str = JstCoreUtils.readLineFile(addressFile);
    	if(str != null && str.length() > 0) {
    		try{
    			if(!str.equals(val)) {
	    			addressFile.delete();
	    			JstCoreUtils.writeLineToFile(addressFile, val);
    			}
    		}catch(Exception ex) {
    		}
    	}else {
    		try{
    			addressFile.delete();
    			JstCoreUtils.writeLineToFile(addressFile, val);
    		}catch(Exception ex) {
    		}
    	}
    }
    
    /**
     * Returns the trimmed first line, or null when the file is missing, empty, 512 bytes or more,
     * or the read yields null or an empty string.
     */
    public static String getAppName(){
    	long len = appName.length();
    	if(len > 0 && len < 512) {
    		String str = JstCoreUtils.readLineFile(appName);
    		if(str != null && str.length() > 0) {
    			return str.trim();
    		}
    	}
		return null;
    }
    
    /**
     * Only the caller that flips running from false to true creates the thread. It is a daemon
     * thread, so it does not keep the JVM running.
     */
    static void start() {
        if (running.compareAndSet(false, true)) {
            //note: start a new daemon thread to work
            Thread worker = new Thread(new JstLogDaemon());
            worker.setDaemon(true);
            worker.setName("Jst-LogDaemon-Thread");
            worker.start();

            JstLogDaemon.worker = worker;
        }
    }

    /**
     * Closes the watched appenders before stopping the worker, then waits at most one second for
     * the worker to end. The self appender is not closed here.
     */
    static void stop() {
        if (running.compareAndSet(true, false)) {
        	closeAppenders();
            Thread worker = JstLogDaemon.worker;
            if (worker != null) {
                try { worker.interrupt(); } catch(Exception e) {}
                try { worker.join(1000L); } catch(Exception e) {}
            }
        }
    }
    
    /**
     * Each close error is logged and the remaining appenders are still closed; the list is not
     * cleared.
     */
    private static void closeAppenders() {
        for(JstAppender appender : watchedAppenders) {
            try {
                appender.close();
            } catch(Exception e) {
            	Jst.selfLog("[ERROR] fail to close: " + appender, e);
            }
        }
    }
    
    /**
     * AsyncAppender instances get their own flushAndWait and other appenders get plain flush.
     * Errors are logged for each appender and do not stop the loop.
     */
    static void flushAndWait() {
        for(JstAppender appender : watchedAppenders) {
            try {
            	if(appender instanceof AsyncAppender) {
            		AsyncAppender asyncAppender = (AsyncAppender)appender;
            		asyncAppender.flushAndWait();
            	}else {
            		appender.flush();
            	}
            } catch(Exception e) {
            	Jst.selfLog("[ERROR] fail to flush: " + appender, e);
            }
        }
    }
    
    /**
     * Private, so only start creates an instance, which serves as the worker's Runnable.
     */
    private JstLogDaemon() {
    }

}
