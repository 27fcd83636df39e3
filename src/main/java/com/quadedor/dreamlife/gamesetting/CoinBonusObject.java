/*
 * Holds a minimum and a maximum coin amount, both 0 by default, set independently with no ordering
 * enforced between them.
 */
package com.quadedor.dreamlife.gamesetting;

public class CoinBonusObject {

	private int coinMin;
	private int coinMax;
	
	public void setCoinMin(int coinMin) {
		this.coinMin = coinMin;
	}
	public int getCoinMin() {
		return coinMin;
	}
	public void setCoinMax(int coinMax) {
		this.coinMax = coinMax;
	}
	public int getCoinMax() {
		return coinMax;
	}
	
	
}
