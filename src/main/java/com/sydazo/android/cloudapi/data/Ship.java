/*
 * Adds a server-assigned id, read and written by Gson under the JSON key "id", on top of the ship
 * fields held by ShipNoId. cloneNoIdShip copies every parent field into a new ShipNoId, which has
 * no id field at all.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class Ship extends ShipNoId {

	@SerializedName("id")
	private int mShipId;

	public Ship(int mUserId, String no, String fNo, String certificate,
			String category, String mTons, float mLength, float mWidth,
			float mHeight, String mPort, int cabinCap, float mCabinLength,
			float mCabinWidth, String mCreateDate, String mInSuranceId,
			int mStatus, String cabPosition, int mActive, int mShipId) {
		super(mUserId, no, fNo, certificate, category, mTons, mLength, mWidth,
				mHeight, mPort, cabinCap, mCabinLength, mCabinWidth,
				mCreateDate, mInSuranceId, mStatus, cabPosition, mActive);
		this.mShipId = mShipId;
	}

	public Ship() {
		super();
	}

	/**
	 * Builds the copy through the parent getters in the full constructor's argument order, so
	 * later changes to this ship's primitive fields do not reach the copy.
	 */
	public ShipNoId cloneNoIdShip() {
		return new ShipNoId(getmUserId(), getName(), getfNo(),
				getCertificate(), getCategory(), getmTons(), getmLength(),
				getmWidth(), getmHeight(), getmPort(), getCabinCap(),
				getmCabinLength(), getmCabinWidth(), getmCreateDate(),
				getmInSuranceId(), getmStatus(), getCabPosition(), getmActive());
	}

	public int getShipId() {
		return mShipId;
	}

	/**
	 * The setter is spelled setmShipId while the getter is getShipId; callers must use each name
	 * as it stands.
	 */
	public void setmShipId(int mShipId) {
		this.mShipId = mShipId;
	}

}
