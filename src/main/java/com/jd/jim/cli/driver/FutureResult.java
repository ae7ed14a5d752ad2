package com.jd.jim.cli.driver;

import com.jd.jim.cli.driver.convert.Converter;

import java.util.Queue;

/**
 * 表示一个未来将要执行或者已经执行完成的请求<br>
 * 
 * 当请求执行完成时，可以从get方法获取结果。如果有进行结果类型转换，可以使用convert方法转换结果到需要的类型
 * 
 */
public abstract class FutureResult<T> {

	/**
	 * 结果
	 */
	protected T resultHolder;

	/**
	 * 状态，是否已提交
	 */
	protected boolean status = false;

	/**
	 * 转换规则
	 */
	protected Converter converter;

	/**
	 * 保存所有的命令
	 */
	protected Queue<CommandData> txCommands;

	/**
	 * Returns null unless something has assigned txCommands, since no constructor here sets it.
	 */
	public Queue<CommandData> getTxCommands() {
		return txCommands;
	}

	/**
	 * 构造器
	 * 
	 * @param resultHolder
	 */
	public FutureResult(T resultHolder) {
		// converter stays null, so convert returns its argument unchanged.
		this.resultHolder = resultHolder;
	}

	/**
	 * 构造器
	 * 
	 * @param resultHolder
	 * @param converter
	 */
	public FutureResult(T resultHolder, Converter converter) {
		// A null converter behaves the same as the one-argument constructor.
		this.resultHolder = resultHolder;
		this.converter = converter;
	}

	/**
	 * 获取响应结果
	 * 
	 * @return
	 */
	public T getResultHolder() {
		return resultHolder;
	}

	/**
	 * 根据预设的转换规则，对结果进行转换
	 * 
	 * @param result
	 * @return
	 */
	public Object convert(Object result) {
		// With no converter the raw result passes through as is, so callers always get either the
		// converted value or the original.
		if (null != converter) {
			return converter.convert(result);
		}
		return result;
	}

	/**
	 * 获取设置的转换规则
	 * 
	 * @return
	 */
	public Converter getConverter() {
		return converter;
	}

	/**
	 * 获取结果
	 * 
	 * @return
	 */
	public abstract Object get();

	/**
	 * 获取状态，是否已提交
	 * 
	 * @return
	 */
	public boolean isStatus() {
		// Starts false and changes only through setStatus; nothing here sets it when a result
		// arrives.
		return status;
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

}
