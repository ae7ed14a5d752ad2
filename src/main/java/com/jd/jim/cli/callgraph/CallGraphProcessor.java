package com.jd.jim.cli.callgraph;

import com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用链处理(clientConfig.callGraph=true时由ReloadableJimClientFactory挂到Cluster上)。
 * Plain form: only the members the client calls; it logs each operation at debug level.
 * Reporting each jimdb call as a jst RPC span (Jst.RPC_TYPE_JIMDB) is left to the jst group.
 */
public class CallGraphProcessor {

    private static final Logger logger = LoggerFactory.getLogger(CallGraphProcessor.class);

    private final String spaceId;
    private final String clientId;

    public CallGraphProcessor(String spaceId, String clientId) {
        this.spaceId = spaceId;
        this.clientId = clientId;
    }

    public void processOperation(String opName, OperationResultType type, long startTime, byte[]... values) {
        if (logger.isDebugEnabled()) {
            long cost = startTime == 0L ? 0L : System.currentTimeMillis() - startTime;
            logger.debug("jimdb call space={} client={} op={} result={} cost={}ms", spaceId, clientId, opName, type, cost);
        }
    }

    public void destroy() {
    }
}
