package com.jd.jim.cli.driver;

/**
 * JED 异步执行的命令结果
 * 
 */
public interface JimFuture<T> {

	/**
	 * 获取结果
	 * 
	 * @return
	 */
	T get();

};
