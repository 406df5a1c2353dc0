/*
 * Realm row form of CoverRequest. requestId is the primary key, so RealmCoverRequestStore's
 * insertOrUpdate replaces any existing row with the same id. It also lets lookups by id find at
 * most one row. The values are copied to and from CoverRequest at the store boundary.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCoverRequest extends RealmObject {
	@PrimaryKey
	private String requestId;
	private String lastModified;
	private String etag;

	public String getRequestId() {
		return this.requestId;
	}

	public String getLastModified() {
		return this.lastModified;
	}

	public RealmCoverRequest(String requestId, String lastModified, String etag) {
		super();
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		// Goes through the setter so the id is assigned the same way as later updates.
		setRequestId(requestId);
		this.lastModified = lastModified;
		this.etag = etag;
	}

	public String getEtag() {
		return this.etag;
	}

	/**
	 * requestId starts as an empty string and the other two fields start as null.
	 */
	public RealmCoverRequest() {
		// Realm needs a public no-argument constructor to create instances when it reads rows.
		this("", null, null);
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

}
