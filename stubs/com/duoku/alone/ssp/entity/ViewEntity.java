/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.alone.ssp.entity;

/** One ad seat: its kind, screen direction, seat id and, for banners, position. */
public class ViewEntity {
	private int type;
	private int direction;
	private int seatId;
	private int postion;

	public void setType(int type) {
		this.type = type;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public int getSeatId() {
		return seatId;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
