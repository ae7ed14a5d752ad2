package com.jd.jim.cli.driver;

/**
 * 抽象的命令
 * 
 */
public abstract class CommandData {

	/**
	 * 命令类型
	 */
	private byte[] name;
	/**
	 * 参数
	 */
	private byte[][] args;

	/**
	 * 命令
	 * 
	 * 
	 * @param name
	 */
	public CommandData(byte[] name) {
		// An empty array rather than null, so getKey sees length 0 and returns null instead of
		// indexing past the end.
		this(name, new byte[][] {});
	}

	/**
	 * 命令 参数
	 * 
	 * @param name
	 * @param args
	 */
	public CommandData(byte[] name, byte[]... args) {
		// Both arrays are kept as passed, not copied, so later changes by the caller show through
		// getName, getKey and getArgs.
		this.name = name;
		this.args = args;
	}

	/**
	 * 获取命令
	 * 
	 * @return
	 */
	public byte[] getName() {
		return name;
	}

	/**
	 * 获取第一个参数，一般为key
	 * 
	 * @return
	 */
	public byte[] getKey() {
		// args can still be null when a caller passes a null array explicitly to the varargs
		// constructor.
		if (this.args == null || this.args.length == 0) {
			return null;
		}
		return args[0];
	}

	/**
	 * 获取所有参数
	 * 
	 * @return
	 */
	public byte[][] getArgs() {
		return args;
	}

	/**
	 * 生成命令字符串，调试问题使用
	 */
	@Override
	public String toString() {
		// Decodes with the platform default charset and throws NullPointerException when name is
		// null.
		return new String(name);
	}

	/**
	 * 转换为底层通信方式，需要子类实现，生成底层通信的命令 例如 byte[]、Object[]、List<Object> 等
	 * 
	 * @return
	 */
	public abstract Object convert(Object client);

}
