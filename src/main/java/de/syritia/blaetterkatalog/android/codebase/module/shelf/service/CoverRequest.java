/*
 * Immutable value that records, for one request id, the Last-Modified and eTag values returned
 * with a cover. Only the id is required; the other two may be null. equals and hashCode compare
 * all three fields, so two requests with the same id but a different eTag are not equal.
 * RealmCoverRequestStore copies these three values into and out of its Realm rows.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

public final class CoverRequest {
	private final String requestId;
	private final String lastModified;
	private final String etag;

	public CoverRequest(String requestId, String lastModified, String etag) {
		super();
		// A null requestId throws here, so every instance has a non-null id.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		this.requestId = requestId;
		this.lastModified = lastModified;
		this.etag = etag;
	}

	/**
	 * The id of the request that {@link #lastModified} and {@link #etag} belong to.
	 */
	public final String getRequestId() {
		return requestId;
	}

	/**
	 * The Last-Modified value stored for {@link #requestId}, or `null`.
	 */
	public final String getLastModified() {
		return lastModified;
	}

	/**
	 * The eTag value stored for {@link #requestId}, or `null`.
	 */
	public final String getEtag() {
		return etag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof CoverRequest) {
			CoverRequest other = (CoverRequest) obj;
			// areEqual treats two nulls as equal, so two requests with the same id and both
			// validators null compare equal.
			if (kotlin.jvm.internal.Intrinsics.areEqual(this.requestId, other.requestId) &&
				kotlin.jvm.internal.Intrinsics.areEqual(this.lastModified, other.lastModified) &&
				kotlin.jvm.internal.Intrinsics.areEqual(this.etag, other.etag)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Each field adds 0 when null. For an id hashing to h and null lastModified and etag, the
		// result is ((h * 31) + 0) * 31 + 0 = h * 961.
		int result = (requestId != null ? requestId.hashCode() : 0) * 31;
		result = (result + (lastModified != null ? lastModified.hashCode() : 0)) * 31;
		result += (etag != null ? etag.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CoverRequest(requestId=" + this.requestId + ", lastModified=" + this.lastModified + ", etag=" + this.etag + ")";
	}

}
