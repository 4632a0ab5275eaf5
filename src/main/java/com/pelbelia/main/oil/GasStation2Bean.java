package com.pelbelia.main.oil;

/**
 * Station record for the second list; field meanings are in the block below.
 */
public class GasStation2Bean {

  /**
   * station_id	油站ID
   * station_name	油站名称
   * location	    地址
   * latitude	    坐标纬度
   * longitude	  坐标经度
   * province_name	省份
   * city_name	    城市
   * district	    区域
   * phone	    电话号码
   * station_price	油站价格
   * discount	    优惠金额
   * discount_price    优惠价格
   * juli	    距离
   */

  public String station_id;
  public String station_name;
  public String location;
  public String latitude;
  public String longitude;
  public String province_name;
  public String city_name;
  public String district;
  public String phone;
  public String station_price;
  /**
   * The only numeric field, since the adapter formats it with DecimalFormat; the prices stay
   * strings and are shown as received.
   */
  public double discount;
  public String discount_price;
  public String juli;



}
