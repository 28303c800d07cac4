/*
 * Holds the full description of one drug as public string fields, which the inline comments group
 * into naming, classification and approval, usage, safety for particular groups, and storage and
 * maker. There are no methods, so callers read and write the fields directly, and the constructor
 * only sets starting values.
 */
package com.valbeno.findmedicine;

/**
 * 药品详细信息
 */
public class DrugDetailInfo
{
	public String m_str_drugcode;	   // 药品编号
	public String m_str_drugname;	   // 商品名
	public String m_str_generalname;   // 通用名
	public String m_str_salename;	   // 商品名
	public String m_str_englishname;   // 英文名
	public String m_str_pinyinname;    // 拼音名

	public String m_str_maincategory;    // 类别
	public String m_str_subcategory;     // 子类别
	public String m_str_approvenumber;   // 批准文号
	public String m_str_dosetype;        // 剂型
	public String m_str_norms;          // 规格
	
	public String m_str_otc;		 // OTC
	public String m_str_assurance;	 //  医保
	/**
	 * The constructor does not assign this field, so it starts null while the others start empty.
	 */
	public String m_str_prescriptiondrug; // 处方药
	public String m_str_suitfor;		// 适用症
	public String m_str_usemethod;		// 用法用量
	
	public String m_str_untowardeffect; // 不良反应
	public String m_str_taboo;			// 禁忌
	public String m_str_attention;		// 注意事项
	public String m_str_forpregnant;	// 孕妇用药
	public String m_str_forold;			// 老年人用药
	
	public String m_str_forchild;		// 儿童用药
	public String m_str_basis;			// 药物依赖性
	public String m_str_character;		// 药理毒理
	public String m_str_theory;			// 中毒解救
	public String m_str_function;			// 药品作用
	public String m_str_majorfunction;      // 主要作用
	public String m_str_user;              // 主要人群
	public String m_str_keep;			// 贮藏
	
	public String m_str_factory;		// 生产厂家
	
	/**
	 * Sets every field except m_str_prescriptiondrug to the empty string. The assignments follow a
	 * different order from the declarations, which does not change the result.
	 */
	public DrugDetailInfo()
	{
		m_str_drugcode  = "";
		m_str_drugname  = "";
		m_str_generalname   = "";
		m_str_salename   = "";
		m_str_englishname  = "";
		m_str_pinyinname  = "";
		m_str_subcategory   = "";
		m_str_approvenumber  = "";
		m_str_dosetype   = "";
		m_str_norms  = "";
		m_str_otc   = "";
		m_str_assurance  = "";
		m_str_suitfor   = "";
		m_str_usemethod  = "";
		m_str_untowardeffect   = "";
		m_str_taboo  = "";
		m_str_attention   = "";
		m_str_forpregnant  = "";
		m_str_forold   = "";
		m_str_forchild  = "";
		m_str_basis   = "";
		m_str_character  = "";
		m_str_theory   = "";
		m_str_keep  = "";
		m_str_factory   = "";
		m_str_maincategory   = "";
		m_str_function = "";
		m_str_user = "";
		m_str_majorfunction = "";
	}
}
