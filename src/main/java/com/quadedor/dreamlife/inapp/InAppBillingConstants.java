package com.quadedor.dreamlife.inapp;

/** Constants of in app billing: the state of a purchase and the answer code of a request **/

public class InAppBillingConstants {

	/** The state of a purchase as the billing service reports it **/
	public enum PurchaseState {
		PURCHASED, CANCELED
	}

	/** The answer code the billing service gives for a request **/
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
