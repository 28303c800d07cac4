/*
 * Holds one hospital list entry: city code, image URL, name, level, address, summary, code, phone,
 * photo and the owning HospitalActivity. The constructor sets every field, and with no setters the
 * getters return those values.
 */
package com.valbeno.yygh;

class HospitalItem 
{
	/**
	 * Arguments arrive in a different order from the fields, city code first and photo last, so
	 * callers must follow this signature exactly.
	 */
	public HospitalItem(String cityCode,String imageUrl,String name,String level,String addr,String summary,String code,String tel,HospitalActivity context,
			String photo){
		this.imageUrl=imageUrl;
		this.name=name;
		this.level=level;
		this.addr=addr;
		this.summary=summary;
		this.code=code;
		this.tel=tel;
		mctx=context;
		this.photo=photo;
		this.cityCode=cityCode;
	}
	public String getCityCode(){
		return cityCode;
	}
	
	private String cityCode;
	private String photo;
	private String imageUrl;
	private String name;
	private String addr;
	private String level="";
	private String summary;
	private String code;
	private String tel;
	private HospitalActivity mctx;

	public String getImageUrl() {
		return imageUrl;
	}
	public String getName() {
		return name;
	}
	public String getAddr() {
		return addr;
	}
	public String getLevel() {
		return level;
	}
	public String getSummary() {
		return summary;
	}
	public String getCode() {
		return code;
	}
	public String getTel() {
		return tel;
	}
	public HospitalActivity getContext(){
		return mctx;
	}
	public String getPhoto(){
		return photo;
	}
}
