package com.quadedor.dreamlife.item;

/**
 * One billing order as kept in the In_App_Record table. A record made with no arguments has a null
 * orderId and stands for "no such order".
 */
public class InAppRecord {
	private String orderId;
	private String productId;
	private String purchaseState;
	private String purchaseTime;
	private String developerPayload;
	
	public InAppRecord(){
	}
	
	public InAppRecord(String orderId, String productId, String purchaseState,
			String purchaseTime, String developerPayload) {
		this.orderId = orderId;
		this.productId = productId;
		this.purchaseState = purchaseState;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getProductId() {
		return productId;
	}
	
	public String getPurchaseState() {
		return purchaseState;
	}
	
	public String getPurchaseTime() {
		return purchaseTime;
	}
	
	public String getDeveloperPayload() {
		return developerPayload;
	}
}
