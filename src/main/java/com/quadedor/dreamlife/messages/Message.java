package com.quadedor.dreamlife.messages;

/**
 * Plain holder for one message. Nothing is validated, and the no-arg constructor leaves every
 * string null, msgType 0 and pending false.
 */
public class Message {
	
	private String msgId;
	private int msgType;
	private boolean pending;
	private String fromId;
	private String fromName;
	private String toId;
	private String objectId;
	private String msgText;
	private String extraData;
	/**
	 * Kept as the string it was given; no date parsing or format is applied here.
	 */
	private String created;
	
	public Message(){
		
	}

	/**
	 * Copies every argument as given, with no null or range checks.
	 */
	public Message(String msgId, int msgType, boolean pending, String fromId,
			String fromName, String toId, String objectId, String msgText,
			String extraData, String created) {
		super();
		this.msgId = msgId;
		this.msgType = msgType;
		this.pending = pending;
		this.fromId = fromId;
		this.fromName = fromName;
		this.toId = toId;
		this.objectId = objectId;
		this.msgText = msgText;
		this.extraData = extraData;
		this.created = created;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreated() {
		return created;
	}
}
