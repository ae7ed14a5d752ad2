/*
 * String keys naming behavior types; a BaseRequest is constructed with one, and the response data
 * map returns results under the same key, as getOrders relies on for ORDER.
 */
package com.jd.si.behavior.client.common;

public class BehaviorType {

	public static final String ORDER = "ord";

	public static final String CLICK = "clk";
	
	public static final String CART = "cart";
	
	public static final String FOLLOW = "flw"; 
	
	public static final String SEARCHKEY = "sky";
	
	public static final String SHOP = "shop";
	
	public static final String UNORDER = "unord";
	
	public static final String CARTDEL = "cartdel";
	
	public static final String ORDERPAY = "ordpay";
	
	public static final String DVC = "dvc";
	
	public static final String VID = "vid";
	
	public static final String STU = "stu";
	
	public static final String ALB = "alb";
	
	public static final String INV = "inv";
	
	public static final String ART = "art";

}
