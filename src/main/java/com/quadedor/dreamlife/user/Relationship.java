/*
 * Records one relationship with another user. It holds a user id and an optional User object, a
 * status that stays -1 until set, hp and myHp values, lastActionTime and myLastActionTime, myXp,
 * and the isNPCRelation and isBot flags. All state is filled in through setters or the public
 * fields after construction.
 */
package com.quadedor.dreamlife.user;

public class Relationship {

	private String relationshipUserId = null;
	private int relationStatus = -1;
	private int hp = 0;
	private int myHp = 0;
	private int myXp = 0;
	private long lastActionTime = 0;
	private long myLastActionTime = 0;

    private int buttonColor = -1;
	public boolean isNPCRelation = false;
	public boolean isBot = false;
	/**
	 * Public like isNPCRelation, so it can be read or set directly as well as through
	 * setRealtionUser/getRealtionUser; it is null until assigned.
	 */
	public User user = null;
	
	public Relationship() {
		isNPCRelation = false;
	}
	
	public String getRelationshipUserId() {
		return relationshipUserId;
	}
	public void setRelationshipUserId(String relationshipUserId) {
		this.relationshipUserId = relationshipUserId;
	}
	public int getRelationStatus() {
		return relationStatus;
	}
	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getMyHp() {
		return myHp;
	}
	public void setMyHp(int myHp) {
		this.myHp = myHp;
	}
	public int getMyXp() {
		return myXp;
	}
	public void setMyXp(int myXp) {
		this.myXp = myXp;
	}
	public void setLastActionTime(long time) {
		lastActionTime = time;
	}
	public long getLastActionTime() {
		return lastActionTime;
	}

	public void setMyLastActionTime(long time) {
		myLastActionTime = time;
	}
	public long getMyLastActionTime() {
		return myLastActionTime;
	}

    public boolean isNPCRelation() {
        return isNPCRelation;
    }
	
	/**
	 * Writes the same public field that isNPCRelation() reads.
	 */
	public void setNPCRelation(boolean isNpc) {
		this.isNPCRelation = isNpc;
	}

    public void setRealtionUser(User realtionUser) {
        this.user = realtionUser;
    }

    public User getRealtionUser() {
        return user;
    }
}
