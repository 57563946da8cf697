// Stand-in for the AMap location SDK's AMapLocation (location device/service), written from its callers.
package com.amap.api.location;

import android.location.Location;

/** 定位结果: 经纬度/精度用Location的, 另加错误码和地址信息(errorCode 0为成功) */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo;
    public int locationType;
    public String address, country, province, city, district, street, streetNum, cityCode, adCode, aoiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public int getLocationType() { return locationType; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public String getAoiName() { return aoiName; }
}
