/*
 * Holds one food's nutrient values as plain strings: heat, carbohydrates, fat, protein, vitamins
 * and minerals. There is no parsing and there are no units. Every field is public and also has a
 * getter.
 */
package com.valbeno.yypc;

public class YYPCMineralInfo {
	// 热量
	public String heat;
	// 碳水化合物
	public String carbohydrates;
	// 脂肪
	public String fat;
	// 蛋白质
	public String protein;
	// 维生素A
	public String vitaminA;
	// 维生素B6
	public String vitaminB6;
	// 维生素C
	public String vitaminC;
	// 维生素E
	public String vitaminE;
	// 硫胺素
	public String thiamine;
	// 核黄素 
	public String riboflavin;
	// 叶酸
	public String folate;
	// 胆固醇
	public String cholesterol;
	// 钙
	public String ca;
	// 钾
	public String k;
	// 铁
	public String fe;
	// 锌
	public String zn;
	// 硒
	public String se;
	// 钠
	public String na;
	
	/**
	 * Leaves every field null, for callers that set the public fields directly.
	 */
	public YYPCMineralInfo() {
		
	}
	
	/**
	 * Arguments come in the order heat, protein, carbohydrates, fat, then the rest as declared.
	 * This differs from the field order above, so callers must follow this parameter list rather
	 * than the field layout.
	 */
	public YYPCMineralInfo(String _heat, String _protein, String _carbohydrates, String _fat,
			String _vitaminA, String _vitaminB6, String _vitaminC, String _vitaminE,
			String _thiamine, String _riboflavin, String _folate, String _cholesterol,
			String _ca, String _k, String _fe, String _zn, String _se, String _na) {
		heat = _heat;
		carbohydrates = _carbohydrates;
		fat = _fat;
		protein = _protein;
		vitaminA = _vitaminA;
		vitaminB6 = _vitaminB6;
		vitaminC = _vitaminC;
		vitaminE = _vitaminE;
		thiamine = _thiamine;
		riboflavin = _riboflavin;
		folate = _folate;
		cholesterol = _cholesterol;
		ca = _ca;
		k = _k;
		fe = _fe;
		zn = _zn;
		se = _se;
		na = _na;
	}


	
	public String getHeat() {
		return heat;
	}

	public String getCarbohydrates() {
		return carbohydrates;
	}

	public String getFat() {
		return fat;
	}

	public String getProtein() {
		return protein;
	}

	public String getVitaminA() {
		return vitaminA;
	}

	public String getVitaminB6() {
		return vitaminB6;
	}

	public String getVitaminC() {
		return vitaminC;
	}

	public String getVitaminE() {
		return vitaminE;
	}

	public String getThiamine() {
		return thiamine;
	}

	public String getRiboflavin() {
		return riboflavin;
	}

	public String getFolate() {
		return folate;
	}

	public String getCholesterol() {
		return cholesterol;
	}

	public String getCa() {
		return ca;
	}

	public String getK() {
		return k;
	}

	public String getFe() {
		return fe;
	}

	public String getZn() {
		return zn;
	}

	public String getSe() {
		return se;
	}

	public String getNa() {
		return na;
	}
	
	
}
