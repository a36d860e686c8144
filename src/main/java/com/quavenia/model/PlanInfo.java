/*
 * Immutable pair of a plan description and amount, both strings, set only in the constructor.
 */
package com.quavenia.model;

public final class PlanInfo {
	private String planDes,planAmt;

	public PlanInfo(String planDes,String planAmt){
		this.planDes = planDes;
		this.planAmt = planAmt;
	}
	
	public String getPlanAmt() {
		return planAmt;
	}

	public String getPlanDes() {
		return planDes;
	}
}
