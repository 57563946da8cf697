package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 订单收货人信息（country_of_consignee为ISO国家代码）.
 */
public class SOConsigneeInfo implements Serializable {
	/**
	 * Surname and given name are stored in separate fields.
	 */
	private String consignee_surname;
	private String consignee_name;
	/**
	 * Holds a country code rather than a display name. The setter accepts any text.
	 */
	private String country_of_consignee;
	private String city_of_consignee;
	private String addr_of_consignee;
	private String code_of_consignee;
	private String mail_of_consignee;
	/**
	 * Every field is text and starts null. No format is checked for mail or phone.
	 */
	private String phone_of_consignee;

	public String getConsignee_surname() {
		return consignee_surname;
	}
	public void setConsignee_surname(String consignee_surname) {
		this.consignee_surname = consignee_surname;
	}
	public String getConsignee_name() {
		return consignee_name;
	}
	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}
	public String getCountry_of_consignee() {
		return country_of_consignee;
	}
	public void setCountry_of_consignee(String country_of_consignee) {
		this.country_of_consignee = country_of_consignee;
	}
	public String getCity_of_consignee() {
		return city_of_consignee;
	}
	public void setCity_of_consignee(String city_of_consignee) {
		this.city_of_consignee = city_of_consignee;
	}
	public String getAddr_of_consignee() {
		return addr_of_consignee;
	}
	public void setAddr_of_consignee(String addr_of_consignee) {
		this.addr_of_consignee = addr_of_consignee;
	}
	public String getCode_of_consignee() {
		return code_of_consignee;
	}
	public void setCode_of_consignee(String code_of_consignee) {
		this.code_of_consignee = code_of_consignee;
	}
	public String getMail_of_consignee() {
		return mail_of_consignee;
	}
	public void setMail_of_consignee(String mail_of_consignee) {
		this.mail_of_consignee = mail_of_consignee;
	}
	public String getPhone_of_consignee() {
		return phone_of_consignee;
	}
	public void setPhone_of_consignee(String phone_of_consignee) {
		this.phone_of_consignee = phone_of_consignee;
	}
}
