/*
 * Plain public-field record for a shop activity: its type and name, top and bottom images, bottom
 * colour, three int times, and the products in list.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class ShopActData {
	public String activity_info_id;
	public String type;//活动类型
	public String type_name;//活动名字
	public String pic_url_top;//顶部图
	public String pic_url_foot;//底部图
	public String bottom_color;//底部颜色
	public int end_time;
	public int current_time;
	public int start_time;
	public List<MyList> list;

	/**
	 * One product in the activity, with prices kept as strings and the sold count and purchase
	 * limit as ints.
	 */
	public class MyList{
		public String id;
		public String price;
		public String pic_url;
		public String product_name;
		public String purchase_price;
		public String product_info_id;
		public int current_cnt;
		public int limited_purchase;
	}
}
