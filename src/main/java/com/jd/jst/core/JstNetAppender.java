/*
 * Packs log lines into snappy-compressed batches and sends them over one AsyncClient, together
 * with uncompressed heartbeat and config events. append routes each line by prefix. processLog
 * adds lines to a StringBuilder behind a one-line header until about 16K chars, then flushLogBuf
 * compresses and sends the batch through sendMessageWithCheckingAndRetry, which retries with
 * growing backoff until the send succeeds. The constructor starts three daemon threads: a receiver
 * that waits for the first successful send and then reads server responses, and two timers that
 * queue heartbeat and config events on Jst.eventAppender every 30 and 60 seconds. The volatile
 * flags isReconnecting, reBalance and reDirectIO, set by the receiver and JstLogDaemon, tell the
 * sending thread to close or redirect the connection.
 */
package com.jd.jst.core;

import com.jd.jst.core.compress.CompressUtil;
import com.jd.jst.core.event.CGConfEvent;
import com.jd.jst.core.event.HeartbeatEvent;
import com.jd.jst.core.net.Response;
import com.jd.jst.core.net.SafeEncoder;
import com.jd.jst.core.net.bio.AsyncClient;
import com.jd.jst.core.net.exception.LogTransferConnectionException;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * used to send log to log agent
 */
public class JstNetAppender extends JstAppender {
    //reconnect hosts conf
    protected final int baseReconnectInterval = 100;
    /**
     * Backoff: the first failure waits 100 ms, each further consecutive failure adds 50 ms up to a
     * 10000 ms cap, and 0 to 999 ms of random jitter is added to every wait.
     */
    protected final int reconnectIntervalDeta = 50; //加速delta
    protected final int maxReconnectInterval = 10000;
    protected final int randomReconnectInterval = 1000;
    
    // heartbeat conf
    protected final int heartBeatInterval = 30000;
    
    // cgconf conf
    protected final int cgconfInterval = 60000;
    
    /**
     * Soft batch limit in chars. processLog starts a new batch only once curBufSize has reached
     * it, so a batch can exceed the limit by up to one line.
     */
    protected final int compress_limit = 16*1024;
    
	/**
	 * Set on a send failure or by the receiver or JstLogDaemon. While it is true the receiver
	 * sleeps instead of reading, and the next successful send clears it.
	 */
	public volatile boolean isReconnecting = false;
	/**
	 * Set by the receiver on status 2 or on a read error other than a timeout; the sending thread
	 * closes the client before its next attempt.
	 */
	private volatile boolean reBalance = false;
    /**
     * Read and written only inside sendMessageWithCheckingAndRetry.
     */
    private int currentReconnectInterval = baseReconnectInterval;

	private int bufSize = 8*1024;

    /**
     * Set by JstLogDaemon when the configured address changes; the sending thread then points cli
     * at Jst's current host and port.
     */
    public volatile boolean reDirectIO = false;
	private boolean isFirst = true;
	/**
	 * Counted down after the first successful send, so the receiver starts reading only once a
	 * connection has worked.
	 */
	private CountDownLatch latch = new CountDownLatch(1);
	
	/**
	 * Created once in the constructor; redirects change its host and port instead of replacing it.
	 */
	private volatile AsyncClient cli;
	
	private Random r = new Random();
	
	// log buffer
	private StringBuilder buf = new StringBuilder(compress_limit);
	/**
	 * Approximate size of buf in chars: the header counts as Jst.LOG_HEADER_LEN and each newline
	 * separator counts as one.
	 */
	private int curBufSize = 0;
	/**
	 * Whether buf already starts with the header; flushLogBuf resets it.
	 */
	private boolean isAddHeader = false;

	/**
	 * Exception message that marks a host lookup failure for the address current at construction
	 * time. Matching failures are still retried, but are not logged.
	 */
	private final String ERROR_HOST_RESOLVE = "UnknownHost " + Jst.getHostAddress() +":" + Jst.getPort();

	/**
	 * bufSizeVal is passed to AsyncClient. The threads start at once, and the receiver blocks on
	 * latch until the first send succeeds.
	 */
	public JstNetAppender(int bufSizeVal) {
		bufSize = bufSizeVal;
		cli = new AsyncClient(Jst.getHostAddress(), Jst.getPort(), bufSize);
		
    	Thread worker = new Thread(new asyncReceiverRunnable(),"Jst-AsyncReceiver-Thread");
    	worker.setDaemon(true);
    	worker.start();
    	
    	Thread heartBeatWorker = new Thread(new heartBeatRunnable(), "Jst-Heartbeater-Thread");
    	heartBeatWorker.setDaemon(true);
    	heartBeatWorker.start();
		
		Thread cgConfWorker = new Thread(new sendCGConfRunnable(), "Jst-CGConfSender-Thread");
		cgConfWorker.setDaemon(true);
		cgConfWorker.start();
	}
    
    /**
     * Blocks the caller until the message goes out. The loop breaks only after sendMessage, and
     * flush when toFlush is set, return without LogTransferConnectionException. Pending rebalance
     * or redirect requests are handled before each attempt by closing cli.
     */
    private void sendMessageWithCheckingAndRetry(final byte type, final byte[] bytes, boolean toFlush){
    	while(true) {
    		if(reBalance) {
        		Jst.selfLog("[INFO] reced rebalance message");
        		try{
        			cli.close();
            	}catch(LogTransferConnectionException lte) {
            	}
        		reBalance = false;
        	}
    		// redirect to other server
        	if(reDirectIO) {
        		Jst.selfLog("[INFO] reced redirect message");
        		try{
        			cli.close();
            	}catch(LogTransferConnectionException lte) {
            	}
        		// Reads the address from Jst, which readAddressFromFile updates before it raises
        		// reDirectIO.
        		cli.setHost(Jst.getHostAddress());
        		cli.setPort(Jst.getPort());
        		reDirectIO = false;
        	}
        	try {
				cli.sendMessage(type, bytes);
				if(toFlush) {
					cli.flush(); 
				}
				//recover from server down
				if(isReconnecting) {
					Jst.selfLog("[INFO] resume to connect server");
					isReconnecting = false;
	            }
				//the first time to send log
	            if(isFirst) {
	            	isFirst = false;
	            	// Releases the receiver thread; clearing isFirst keeps countDown from running
	            	// again.
	            	latch.countDown();
	            }
				break;
			} catch (LogTransferConnectionException lte) {
				boolean hostResolveErr = false;
				String exMsg = lte.getMessage();
				if(exMsg != null && exMsg.equalsIgnoreCase(ERROR_HOST_RESOLVE)) {
					hostResolveErr = true;
        		}
				if(!hostResolveErr) {
					Jst.selfLog("[ERROR] logTransfer error: " + lte.getMessage() + "\n");
				}
				try{
        			cli.close();
            	}catch(LogTransferConnectionException lte2) {
            	}
                // Example: the first failure waits 100 ms and later ones wait 150, 200 and so on,
                // reaching the 10000 ms cap after 198 more failures. Jitter is added to the sleep,
                // not to the stored interval.
                if(!isReconnecting) {
                	currentReconnectInterval = baseReconnectInterval;
                    isReconnecting = true;
                }
                else {
                	currentReconnectInterval += reconnectIntervalDeta;
                }
                if(currentReconnectInterval > maxReconnectInterval) {
                	currentReconnectInterval = maxReconnectInterval;
                }
                int lastVal = currentReconnectInterval;
               	lastVal += r.nextInt(randomReconnectInterval);
				if(!hostResolveErr) {
					Jst.selfLog("[ERROR] reconnect server: " + lastVal + "ms");
				}
                try{
                	// Interruptions are ignored, so retrying continues until a send succeeds.
                	Thread.sleep(lastVal);
                }catch(Exception ex) {}
			}
		}
    }
    
    class asyncReceiverRunnable implements Runnable {
    	public void run() {
    		// latch and cli are never reassigned in this class, so the local copies stay current.
    		CountDownLatch latch = JstNetAppender.this.latch;
    		AsyncClient cli = JstNetAppender.this.cli;
    		try{
				latch.await();
			}catch(InterruptedException ie) {}
    		while(true) {
    			// A read timeout counts as normal idling and the loop reads again. Any other error
    			// with a message raises both flags so the sender reconnects, and reading then
    			// pauses in 2-second steps until a successful send clears isReconnecting.
    			if(!isReconnecting) {
	    			try{
	    				Response res = cli.receiveLtsResponse();
	    				parseResponse(res);
	    				continue;
	    			}catch(LogTransferConnectionException lte) {
	    				String em = lte.getMessage();
	    				if(em != null && !em.contains("Read timed out")) {
	    					Jst.selfLog("[ERROR] [asyncRecever]non-readtimeout happened:" + em);
	    					// mark reconnect and rebalance
	    					isReconnecting = true;
	    					reBalance = true;
	    				}
	    			}
    			} else {
    				try{
    					Thread.sleep(2000L);
    				}catch(Exception ex) {
    				}
    			}
    		}
    	}
    	
    	/**
    	 * Type '$' carries a pushed string, and ':' carries an integer status where 2 requests a
    	 * rebalance; other types and statuses are only logged. A null response is ignored.
    	 */
    	private void parseResponse(Response res) {
    		if(res == null) {
    			return;
    		}
    		byte type = res.getType();
    		if(type == '$') {
				String resultStr = (String)res.getResult();
    			processPushedMsgFromLts(resultStr);
    		}else if(type == ':') {
				Integer status = (Integer)res.getResult();
    			if(status.intValue() == 2) {
    				reBalance = true;
    			}else {
    				Jst.selfLog("[ERROR] reced lts invalid status:" + status);
    			}
    		}else {
    			Jst.selfLog("[ERROR] reced lts other resp:" + (char)type);
    		}
    	}
    	
    	private void processPushedMsgFromLts(String msg) {
			if(JstCoreUtils.isBlank(msg)) {
				return;
			}
			//1| trace switch,if "",do nothing | trace rpc switch,if "",do nothing | TP switch ,if "",do nothing | sample,if "",do nothing | TP granularity,if "",do nothing | reDirect host,if "",do nothing | reDirect port,if "",do nothing | hb switch,if "",do nothing
			String[] contents = msg.split("\\|", -1);
			//type
			if(contents[0].equals("1")) {
				Jst.selfLog("[INFO] reced cgconf:" + msg);
				processCGConf(contents, msg);
			}else {
				Jst.selfLog("[ERROR] invalid pushed msg type:" + msg);
			}
    	}
    	
    	/**
    	 * Changes no Jst state directly: each non-empty field is written to JstLogDaemon's marker
    	 * or value files, where "1" means on and any other value off, and the daemon applies them
    	 * on its next poll. If only one of host and port is given, the other comes from the
    	 * current address; for example an empty host with port "9001" writes the current host
    	 * followed by ":9001".
    	 */
    	private void processCGConf(String[] contents, String rawMsg) {
    		try {
    			//trace
	    		if(!"".equals(contents[1])) {
	    			JstLogDaemon.setupTraceFlagForever(contents[1].equals("1"));
	    		}
	    		//rpc
	    		if(!"".equals(contents[2])) {
	    			JstLogDaemon.setupRpcFlagForever(contents[2].equals("1"));
	    		}
	    		//tp
	    		if(!"".equals(contents[3])) {
	    			JstLogDaemon.setupTpFlagForever(contents[3].equals("1"));
	    		}
	    		//sample
	    		if(!"".equals(contents[4])) {
	    			JstLogDaemon.writeIntervalToFile(contents[4]);
	    		}
	    		//tp granularity
	    		if(!"".equals(contents[5])) {
	    			JstLogDaemon.writeTPGranularityToFile(contents[5]);
	    		}
	    		String host = "";
	    		//reDirect host
	    		if(contents.length>=7 && !"".equals(contents[6])) {
	    			host = contents[6];
	    		}
	    		String port = "";
	    		//reDirect port
	    		if(contents.length>=8 && !"".equals(contents[7])) {
	    			port = contents[7];
	    		}
	    		if(!"".equals(host) || !"".equals(port)) {
	    			if("".equals(host)) {
	    				host = Jst.getHostAddress();
	    			}
	    			if("".equals(port)) {
	    				port = (Jst.getPort()+"");
	    			}
	    			JstLogDaemon.writeAddressToFile(host + ":" + port);
	    		}
	    		//hb
	    		if(contents.length>=9 && !"".equals(contents[8])) {
	    			JstLogDaemon.setupHbFlagForever(contents[8].equals("1"));
	    		}
    		}catch(Exception ex) {
    			Jst.selfLog("[ERROR] parse cgconf error:" + rawMsg);
    		}
    	}
    }
    
    /**
     * Every 30 s, unless the heartbeat switch is off, queues a HeartbeatEvent on Jst.eventAppender
     * instead of sending it directly.
     */
    class heartBeatRunnable implements Runnable {
    	public void run() {
    		AsyncAppender eventAppender = Jst.eventAppender;
    		while(true) {
				try{
					Thread.sleep(heartBeatInterval);
				}catch(Exception ex) {
				}
				if(Jst.isHbOff()) {
					continue;
				}
				//put heartbeat message to ringbuffer
				eventAppender.append(new HeartbeatEvent());
    		}
    	}
    }
    
    /**
     * Also skipped while the heartbeat switch is off. Every 60 s it snapshots the switches,
     * sampling, granularity and address into a CgConfig and queues the result as a CGConfEvent.
     */
    class sendCGConfRunnable implements Runnable {
    	public void run() {
    		AsyncAppender eventAppender = Jst.eventAppender;
    		while(true) {
				try{
					Thread.sleep(cgconfInterval);
				}catch(Exception ex) {
				}
				if(Jst.isHbOff()) {
					continue;
				}
				
				//put cg config message to ringbuffer
				CgConfig latestCgConf = new CgConfig(!Jst.isTraceOff(),!Jst.isRpcOff(),!Jst.isTpOff(),Jst.getSamplingInterval(),Jst.getTpGranularity(),Jst.getHostAddress(),Jst.getPort());
				//sent to lts
				eventAppender.append(getCGConfEvent(latestCgConf));
    		}
    	}
    	
    	/**
    	 * Packs the switches into bits: bit 0 trace, bit 1 rpc (stored as traceSwitch), bit 2 tp.
    	 * For example, trace and tp on give 0x1 | 0x4 = 5. Sample and granularity are merged by
    	 * JstCoreUtils, and the port is sent as a string.
    	 */
    	private CGConfEvent getCGConfEvent(CgConfig curCgConf) {
    		int combinedSwitch = 0;
    		if(curCgConf.isTraceGlobalSwith()) {
    			combinedSwitch |= 0x1;
    		}
    		if(curCgConf.isTraceSwitch()) {
    			combinedSwitch |= 0x1 << 1;
    		}
    		if(curCgConf.isTpSwitch()) {
    			combinedSwitch |= 0x1 << 2;
    		}
    		return new CGConfEvent(combinedSwitch, JstCoreUtils.getCombinedSampleAndTpGranularity(curCgConf.getSample(), curCgConf.getTpGranularity()), 
    				curCgConf.getHost(), curCgConf.getPort()+"");
    	}
    }
    
    /**
     * Holds one config snapshot. isSameAs compares all seven fields and calls host.equals, so host
     * must be non-null.
     */
    class CgConfig {
    	private boolean traceGlobalSwith;
    	private boolean traceSwitch;
    	private boolean tpSwitch;
    	private int sample;
    	private int tpGranularity;
    	private String host;
    	private int port;
    	
    	public CgConfig(boolean traceGlobalSwith, boolean traceSwitch, boolean tpSwitch, int sample, int tpGranularity, String host, int port){
			this.traceGlobalSwith = traceGlobalSwith;
			this.traceSwitch = traceSwitch;
			this.tpSwitch = tpSwitch;
			this.sample = sample;
			this.tpGranularity = tpGranularity;
			this.host = host;
			this.port = port;
    	}
    	
		public boolean isTraceGlobalSwith() {
			return traceGlobalSwith;
		}
		public void setTraceGlobalSwith(boolean traceGlobalSwith) {
			this.traceGlobalSwith = traceGlobalSwith;
		}
		public boolean isTraceSwitch() {
			return traceSwitch;
		}
		public void setTraceSwitch(boolean traceSwitch) {
			this.traceSwitch = traceSwitch;
		}
		public boolean isTpSwitch() {
			return tpSwitch;
		}
		public void setTpSwitch(boolean tpSwitch) {
			this.tpSwitch = tpSwitch;
		}
		public int getSample() {
			return sample;
		}
		public void setSample(int sample) {
			this.sample = sample;
		}
		public int getTpGranularity() {
			return tpGranularity;
		}
		public void setTpGranularity(int tpGranularity) {
			this.tpGranularity = tpGranularity;
		}
		public String getHost() {
			return host;
		}
		public void setHost(String host) {
			this.host = host;
		}
		public int getPort() {
			return port;
		}
		public void setPort(int port) {
			this.port = port;
		}
		
		public boolean isSameAs(CgConfig conf) {
			return traceGlobalSwith==conf.isTraceGlobalSwith() && traceSwitch==conf.isTraceSwitch() && 
					tpSwitch==conf.isTpSwitch() && sample==conf.getSample() && tpGranularity==conf.getTpGranularity() && host.equals(conf.getHost()) && port==conf.getPort();
		}
    }
    
	/**
	 * Lines starting with EVENT_PREFIX are sent at once, uncompressed, as type 2 (heartbeat) or 3
	 * (config); other prefixed lines are dropped. All remaining lines go into the compressed
	 * batch.
	 */
	@Override
	public void append(String log) {
		if(log.startsWith(Jst.EVENT_PREFIX)) {
			//event DO NOT compress when sending, now only heartbeat/cgconf events
			if(log.startsWith(Jst.EVENT_HB)) {
				processEvent((byte) 2, log);
			}else if(log.startsWith(Jst.EVENT_CONF)) {
				processEvent((byte) 3, log);
			}
			return;
		}
		processLog(log);
	}
	
	//send event
	private void processEvent(byte type, String log) {
		byte[] bytes = SafeEncoder.encode(log);
		// Sent with toFlush false; cli.flush is called only from flush().
		sendMessageWithCheckingAndRetry(type, bytes, false);
	}
	
	// add appname | local ip \n into buf
	private void addHeader() {
		// The header is the app name and hex IP separated by '|' and ended by a newline. It is
		// counted as Jst.LOG_HEADER_LEN, not by its actual length.
		buf.append(Jst.APP_NAME).append('|').append(Jst.LOCAL_HEXIP).append('\n');
		isAddHeader = true;
		curBufSize += Jst.LOG_HEADER_LEN;
	}

	// send log
	private void processLog(final String log) {
		// Lines are joined with '\n'; the first line after the header needs none because the
		// header ends with one. Example: with curBufSize 16380 and a 100-char line, the line is
		// appended and the size becomes 16481; the next line triggers flushLogBuf and starts a
		// fresh batch.
		if(curBufSize < compress_limit) {
			if(!isAddHeader) {
				addHeader();
				buf.append(log);
				curBufSize += log.length();
			}else {
				buf.append('\n');
				buf.append(log);
				curBufSize += (log.length() + 1);
			}
		}else {
			//send old buf and create new buf
			flushLogBuf();
			addHeader();
			buf.append(log);
			curBufSize += log.length();
		}
	}
	
	// compress and send the buffered header and logs
	public void flushLogBuf() {
		// Nothing is sent when the buffer is empty.
		if(buf.length()==0) {
			return;
		}
		byte[] logBytes = SafeEncoder.encode(buf.toString());
		byte[] compressed = CompressUtil.compress(logBytes,CompressUtil.CompressType.snappy.value());
		//reset
		curBufSize = 0;
		buf.delete(0, buf.length());
		isAddHeader = false;
		// Type 1 marks a compressed log batch.
		sendMessageWithCheckingAndRetry((byte) 1, compressed, false);
	}
	
	/**
	 * Sends any partial batch, then flushes the client; exceptions from either step are swallowed.
	 */
	public void flush() {
		try{
			flushLogBuf();
			cli.flush();
		}catch(Exception e) {
		}
	}
}
