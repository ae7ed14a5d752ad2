package com.jd.cachecloud.cfs.client;

/**
 * 客户端唯一标识生成接口
 *
 */
interface ClientIdentifierProvider {

    /**
     * 生成客户端Id
     *
     * @return 客户端Id
     */
    String getClientId();
}
