package com.jd.jim.cli;

/**
 * {@link Cluster} 客户端的工厂。
 *
 */
public interface ClientFactory {
    /**
     * 获取客户端实例
     *
     * @return 客户端实例
     */
    Cluster getClient();

    /**
     * 销毁客户端实例
     */
    void clear();
}
