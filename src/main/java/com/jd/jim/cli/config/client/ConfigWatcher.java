package com.jd.jim.cli.config.client;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;

/**
 * Callbacks run on the polling thread while it holds the context's lock. Returning false or
 * throwing leaves the stored version unchanged, and exceptions then go to processException.
 */
public interface ConfigWatcher extends ConfigExceptionHandler {

    /**
     * 回调函数form config server长轮询monitor发送来的topology消息
     *
     * @param newTopology 新获得的topology数据
     * @param newEpoch 新获得的topology所在的epoch信息
     * @return true代表处理成功，false失败
     */
    boolean onTopologyChanged(Topology newTopology, Long newEpoch) throws Exception;

    /**
     * 回调函数form config server长轮询monitor发送来的temp topology消息
     *
     * @param tempTopology 新获得的temp topology数据
     * @return true代表处理成功，false失败
     */
    boolean onTempTopologyChanged(Topology tempTopology) throws Exception;

    /**
     * 回调函数form config server长轮询monitor发送来的客户端config消息
     *
     * @param clientConfig 新获得的clientconfig数据
     * @return true代表处理成功，false失败
     */
    boolean onClientConfigChanged(ClientConfig clientConfig) throws Exception;
}
