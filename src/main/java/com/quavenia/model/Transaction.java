/*
 * Immutable transaction record: id, description and time as strings, amount as a float, all fixed
 * at construction.
 */
package com.quavenia.model;

public final class Transaction {
	private String tid, des,time;
	private float amt;
	
	public Transaction(String tid,String des,float amt, String time){
		this.tid = tid;
		this.des = des;
		this.amt = amt;
		this.time = time;
	}
	
	public float getAmt() {
		return amt;
	}
	public String getDes() {
		return des;
	}
	public String getTid() {
		return tid;
	}
	public String getTime() {
		return time;
	}
}
