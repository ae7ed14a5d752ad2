package com.jd.jim.cli.driver.types;

/**
 * 多副本模式下返回结果封装
 */
public class SyncResult<T> {
    /**
     * Pairs the raw jim result with the synced replica count; neither value is checked.
     */
    protected T opResult;
    protected int syncNumber;

    /**
     * @param opResult   jim返回的实际结果
     * @param syncNumber 同步副本数
     */
    public SyncResult(T opResult, int syncNumber) {
        this.opResult = opResult;
        this.syncNumber = syncNumber;
    }

    /**
     * jim返回的原始值及异常信息
     *
     * @return
     */
    public T getOpResult() {
        return opResult;
    }


    /**
     * 副本同步数量
     *
     * @return
     */
    public int getSyncNumber() {
        return syncNumber;
    }
}
