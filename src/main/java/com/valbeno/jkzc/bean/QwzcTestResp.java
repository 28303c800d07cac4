/*
 * Carries one reply to the test-list request: a status, list information and one page of
 * QwzcTestBean rows. The list starts empty rather than null, so its size can be read before any
 * setter runs. setQwzcTestBeanList replaces the reference itself.
 */
package com.valbeno.jkzc.bean;

import java.util.ArrayList;
import java.util.List;

public class QwzcTestResp {

	private ResultStatus resultStatus; // 返回状态与信息
	
    private ListInfo listInfo; // 返回列表信息
   
    private List<QwzcTestBean> QwzcTestBeanList = new ArrayList<QwzcTestBean>();
	
	
	public ResultStatus getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(ResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public ListInfo getListInfo() {
		return listInfo;
	}
	public void setListInfo(ListInfo listInfo) {
		this.listInfo = listInfo;
	}
	
	public List<QwzcTestBean> getQwzcTestBeanList() {
		return QwzcTestBeanList;
	}
	public void setQwzcTestBeanList(List<QwzcTestBean> qwzcTestBeanList) {
		QwzcTestBeanList = qwzcTestBeanList;
	}
	
	
	
}
