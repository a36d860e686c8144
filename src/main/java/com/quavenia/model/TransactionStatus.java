/*
 * Immutable record with the same fields as Transaction plus a status string. Id, description, time
 * and status are strings and amount is a float, all set once in the constructor.
 */
package com.quavenia.model;

public final class TransactionStatus {
	private String tid, des,time,status;
	private float amt;
	
	public TransactionStatus(String tid,String des,float amt, String time,String status){
		this.tid = tid;
		this.des = des;
		this.amt = amt;
		this.time = time;
		this.status = status;
	}
	
	public float getAmt() {
		return amt;
	}
	public String getDes() {
		return des;
	}
	public String getStatus() {
		return status;
	}
	public String getTid() {
		return tid;
	}
	public String getTime() {
		return time;
	}
}
