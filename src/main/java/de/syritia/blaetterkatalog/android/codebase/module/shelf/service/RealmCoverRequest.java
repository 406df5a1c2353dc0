package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import io.realm.aw;
import io.realm.bj;

public class RealmCoverRequest extends bj implements aw {
	private String requestId;
	private String lastModified;
	private String etag;

	public String getRequestId() {
		return d();
	}

	/**
	 * Each mask bit replaces one argument with its default: bit 1 makes requestId empty, and bits
	 * 2 and 4 make lastModified and etag null. Mask 7 = 1|2|4 resets all three.
	 */
	public RealmCoverRequest(String requestId, String lastModified, String etag, int mask, c.e.b.g defaultMarker) {
		this((mask & 1) != 0 ? "" : requestId, (mask & 2) != 0 ? (String) null : lastModified, (mask & 4) != 0 ? (String) null : etag);
		if (this instanceof io.realm.internal.m) {
			((io.realm.internal.m) this).i_();
		}

	}

	public String getLastModified() {
		return e();
	}

	public RealmCoverRequest(String requestId, String lastModified, String etag) {
		super();
		c.e.b.i.b(requestId, "requestId");
		if (this instanceof io.realm.internal.m) {
			((io.realm.internal.m) this).i_();
		}

		setRequestId(requestId);
		b(lastModified);
		c(etag);
	}

	public String getEtag() {
		return f();
	}

	/**
	 * Passes mask 7, so requestId starts as an empty string and the other two fields start as
	 * null.
	 */
	public RealmCoverRequest() {
		this(null, null, null, 7, null);
		if (this instanceof io.realm.internal.m) {
			((io.realm.internal.m) this).i_();
		}

	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public void b(String lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public void c(String etag) {
		this.etag = etag;
	}

	@Override
	public String d() {
		return this.requestId;
	}

	@Override
	public String e() {
		return this.lastModified;
	}

	@Override
	public String f() {
		return this.etag;
	}

}
