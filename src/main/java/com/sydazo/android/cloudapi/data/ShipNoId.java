/*
 * Carries a ship's descriptive data (owner user id, numbers, certificate, category, size, cabin
 * layout, port, launch date, insurance id, status and active flag), mapped by Gson to snake_case
 * JSON keys, with no id field. Ship extends it with the id, and Ship.cloneNoIdShip rebuilds one of
 * these from a Ship through the full constructor. The no-argument constructor leaves every field
 * at its default (0, 0f or null) for Gson or the setters to fill.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShipNoId implements Serializable {

	@SerializedName("user_id")
	private int mUserId;
	/**
	 * The JSON key "no" is read and written through getName and setName, not through an accessor
	 * named after no.
	 */
	@SerializedName("no")
	private String no;
	@SerializedName("fno")
	private String fNo;
	@SerializedName("certificate")
	private String certificate;
	@SerializedName("category")
	private String category;
	/**
	 * Tonnage is kept as a String, unlike ShipD where the same key is an int, so any arithmetic on
	 * it needs parsing first.
	 */
	@SerializedName("tonnage")
	private String mTons;
	@SerializedName("length")
	private float mLength;
	@SerializedName("width")
	private float mWidth;
	@SerializedName("height")
	private float mHeight;
	@SerializedName("port")
	private String mPort;
	@SerializedName("cabin_cap")
	private int cabinCap;
	@SerializedName("cabin_length")
	private float mCabinLength;
	@SerializedName("cabin_width")
	private float mCabinWidth;
	/**
	 * The launch_date key is kept as raw text; no date parsing happens in this class.
	 */
	@SerializedName("launch_date")
	private String mCreateDate;
	@SerializedName("ins_id")
	private String mInSuranceId;
	@SerializedName("status")
	private int mStatus;
	/**
	 * The cab_type key fills cabPosition, exposed through getCabPosition and setCabPosition.
	 */
	@SerializedName("cab_type")
	private String cabPosition;
	/**
	 * A raw int with no boolean helper, unlike ShipD.isActive, so callers compare the number
	 * themselves.
	 */
	@SerializedName("active")
	private int mActive;

	/**
	 * Argument order must match what Ship's constructor and cloneNoIdShip pass; several neighbours
	 * share a type (float length, width, height; float cabin length and width; String port), so a
	 * swapped pair still compiles and silently stores values in the wrong fields.
	 */
	public ShipNoId(int mUserId, String no, String fNo, String certificate,
			String category, String mTons, float mLength, float mWidth,
			float mHeight, String mPort, int cabinCap, float mCabinLength,
			float mCabinWidth, String mCreateDate, String mInSuranceId,
			int mStatus, String cabPosition, int mActive) {
		this.mUserId = mUserId;
		this.no = no;
		this.fNo = fNo;
		this.certificate = certificate;
		this.category = category;
		this.mTons = mTons;
		this.mLength = mLength;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mPort = mPort;
		this.cabinCap = cabinCap;
		this.mCabinLength = mCabinLength;
		this.mCabinWidth = mCabinWidth;
		this.mCreateDate = mCreateDate;
		this.mInSuranceId = mInSuranceId;
		this.mStatus = mStatus;
		this.cabPosition = cabPosition;
		this.mActive = mActive;
	}

	public ShipNoId() {
		super();
	}

	public String getCabPosition() {
		return cabPosition;
	}

	public int getCabinCap() {
		return cabinCap;
	}

	public String getCategory() {
		return category;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getName() {
		return no;
	}

	public String getfNo() {
		return fNo;
	}

	public int getmActive() {
		return mActive;
	}

	public float getmCabinLength() {
		return mCabinLength;
	}

	public float getmCabinWidth() {
		return mCabinWidth;
	}

	public String getmCreateDate() {
		return mCreateDate;
	}

	public float getmHeight() {
		return mHeight;
	}

	public String getmInSuranceId() {
		return mInSuranceId;
	}

	public float getmLength() {
		return mLength;
	}

	public String getmPort() {
		return mPort;
	}

	public int getmStatus() {
		return mStatus;
	}

	public String getmTons() {
		return mTons;
	}

	public int getmUserId() {
		return mUserId;
	}

	public float getmWidth() {
		return mWidth;
	}

	public void setCabPosition(String cabPosition) {
		this.cabPosition = cabPosition;
	}

	public void setCabinCap(int cabinCap) {
		this.cabinCap = cabinCap;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setName(String no) {
		this.no = no;
	}

	public void setfNo(String fNo) {
		this.fNo = fNo;
	}

	public void setmActive(int mActive) {
		this.mActive = mActive;
	}

	public void setmCabinLength(float mCabinLength) {
		this.mCabinLength = mCabinLength;
	}

	public void setmCabinWidth(float mCabinWidth) {
		this.mCabinWidth = mCabinWidth;
	}

	public void setmCreateDate(String mCreateDate) {
		this.mCreateDate = mCreateDate;
	}

	public void setmHeight(float mHeight) {
		this.mHeight = mHeight;
	}

	public void setmInSuranceId(String mInSuranceId) {
		this.mInSuranceId = mInSuranceId;
	}

	public void setmLength(float mLength) {
		this.mLength = mLength;
	}

	public void setmPort(String mPort) {
		this.mPort = mPort;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public void setmTons(String mTons) {
		this.mTons = mTons;
	}

	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public void setmWidth(float mWidth) {
		this.mWidth = mWidth;
	}

}
