package com.jd.jim.cli.callgraph;

import com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType;
import com.jd.jst.core.Jst;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用链处理(clientConfig.callGraph=true时由ReloadableJimClientFactory挂到Cluster上)。
 * Each jimdb call is reported as a jst client rpc (Jst.RPC_TYPE_JIMDB) of the thread's running trace:
 * service = spaceId, method = command name, started at the call's start time and ended with its result code.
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
        if (Jst.isTraceOff()) {
            return;
        }
        Jst.startRpc(spaceId, opName, startTime == 0L ? -1 : startTime);
        long size = 0;
        for (byte[] value : values) {
            size += value == null ? 0 : value.length;
        }
        Jst.setRequestSize(size);
        Jst.rpcClientRecv(resultCode(type), Jst.RPC_TYPE_JIMDB);
        if (logger.isDebugEnabled()) {
            logger.debug("jimdb call space={} client={} op={} result={}", spaceId, clientId, opName, type);
        }
    }

    private static String resultCode(OperationResultType type) {
        switch (type) {
            case SUCCESS:
                return Jst.RPC_RESULT_SUCCESS;
            case TIMEOUT:
                return Jst.RPC_RESULT_TIMEOUT;
            default:
                return Jst.RPC_RESULT_FAILED;
        }
    }

    /**
     * callGraphHbOff=true: 关闭callGraph时先停心跳信息(jst heartbeat to the collector)
     */
    public void destroy() {
        Jst.turnHbOff();
    }
}
