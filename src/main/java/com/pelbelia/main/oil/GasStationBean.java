package com.pelbelia.main.oil;

import java.util.List;

/**
 * Station record for the first list, parsed from a response with the fields listed below.
 */
public class GasStationBean {

  /**
   * gasId	油站ID
   * companyId	运营商ID
   * gasName	油站名称
   * gasAddress	地址
   * provinceCode	省份编码
   * provinceName	省份
   * cityCode	城市编码
   * cityName     	城市
   * countyCode	区域编码
   * countyName     	区域
   * gasAddressLatitude	坐标纬度
   * gasAddressLongitude	坐标经度
   * gasType	类型
   * isInvoice	是否支持发票
   * gasLogoBig	加油站logo大图
   * gasLogoSmall	加油站logo小图
   * oilPriceList	油站价格对数组
   * juli	距离
   */

  public String gasId;
  public String companyId;
  public String gasName;
  public String gasAddress;
  public String provinceCode;
  public String provinceName;
  public String cityCode;
  public String cityName;
  public String countyCode;
  public String countyName;
  public String gasAddressLatitude;
  public String gasAddressLongitude;
  public String gasType;
  public String isInvoice;
  public String gasLogoBig;
  public String gasLogoSmall;
  /**
   * Per-fuel prices as a list; the adapter reads only the two flat price fields below.
   */
  public List<OilPriceListBean> oilPriceList;
  public String juli;
  /**
   * Both prices are doubles because the adapter subtracts one from the other to show the saving.
   */
  public double priceYfq;
  public double priceOfficial;
}
