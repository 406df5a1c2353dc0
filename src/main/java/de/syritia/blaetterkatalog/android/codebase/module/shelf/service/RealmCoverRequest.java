package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import io.realm.RealmCoverRequestRealmProxyInterface;
import io.realm.RealmObject;

public class RealmCoverRequest extends RealmObject implements RealmCoverRequestRealmProxyInterface {
	private String requestId;
	private String lastModified;
	private String etag;

	public String getRequestId() {
		return realmGet$requestId();
	}

	/**
	 * Each mask bit replaces one argument with its default: bit 1 makes requestId empty, and bits
	 * 2 and 4 make lastModified and etag null. Mask 7 = 1|2|4 resets all three.
	 */
	public RealmCoverRequest(String requestId, String lastModified, String etag, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultMarker) {
		this((mask & 1) != 0 ? "" : requestId, (mask & 2) != 0 ? (String) null : lastModified, (mask & 4) != 0 ? (String) null : etag);
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
		}

	}

	public String getLastModified() {
		return realmGet$lastModified();
	}

	public RealmCoverRequest(String requestId, String lastModified, String etag) {
		super();
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
		}

		setRequestId(requestId);
		realmSet$lastModified(lastModified);
		realmSet$etag(etag);
	}

	public String getEtag() {
		return realmGet$etag();
	}

	/**
	 * Passes mask 7, so requestId starts as an empty string and the other two fields start as
	 * null.
	 */
	public RealmCoverRequest() {
		this(null, null, null, 7, null);
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
		}

	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public void realmSet$lastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public void realmSet$etag(String etag) {
		this.etag = etag;
	}

	@Override
	public String realmGet$requestId() {
		return this.requestId;
	}

	@Override
	public String realmGet$lastModified() {
		return this.lastModified;
	}

	@Override
	public String realmGet$etag() {
		return this.etag;
	}

}
