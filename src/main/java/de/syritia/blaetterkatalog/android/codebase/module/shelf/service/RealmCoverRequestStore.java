package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import io.realm.x;

/**
 * Each operation gets its own realm from x.m() and closes it in finally, so no realm outlives a
 * call. Failures are logged and never thrown to the caller.
 */
public final class RealmCoverRequestStore implements CoverRequestCache {

	@Override
	public boolean saveRequest(CoverRequest coverRequest) {
		c.e.b.i.b(coverRequest, "coverRequest");
		// A request that fails isValid is logged and rejected with false before anything is
		// written.
		if (!isValid(coverRequest)) {
			e.a.a_2.d(coverRequest + " is not valid for caching");
			return false;
		}
		// The three fields are copied into a new persisted object, so the caller's CoverRequest
		// never reaches the store.
		RealmCoverRequest realmRequest = new RealmCoverRequest(
				coverRequest.getRequestId(),
				coverRequest.getLastModified(),
				coverRequest.getEtag());

		x realm = x.m();
		// Returns true only if the write did not throw; an exception is logged and reported as
		// false.
		try {
			realm.a(new SaveRequest(realmRequest));
		} catch (Exception exception) {
			e.a.a_2.e("Unable to persist cover-request to store: %s", exception.getMessage());
			return false;
		} finally {
			if(realm != null) {
				realm.close();
			}
		}
		return true;
	}

	@Override
	public CoverRequest findRequest(String requestId) {
		c.e.b.i.b(requestId, "requestId");
		// Stays null both when no entry matches and when the lookup throws, so callers cannot tell
		// the two apart.
		CoverRequest coverRequest = null;
		x realm = x.m();
		try {
			RealmCoverRequest realmRequest = (RealmCoverRequest) realm.a(RealmCoverRequest.class)
					.a("requestId", requestId)
					.g();
			if (realmRequest != null) {
				coverRequest = new CoverRequest(
						realmRequest.getRequestId(),
						realmRequest.getLastModified(),
						realmRequest.getEtag());
			} else {
				e.a.a_2.b("No cached request found for id: '%s'.", requestId);
			}
		} catch (Exception exception) {
			e.a.a_2.e("Error requesting cover-request from store: '%s'.", exception.getMessage());
		} finally {
			if(realm != null) {
				realm.close();
			}
		}
		return coverRequest;
	}

	@Override
	public void clearAll() {
		x realm = x.m();
		// Exceptions are logged and swallowed, so callers get no sign of failure.
		try {
			realm.a(ClearAll.INSTANCE);
		} catch (Exception exception) {
			e.a.a_2.e(exception, "Unable to clearAll RealmCoverImageStore-Entries.");
		} finally {
			realm.close();
		}
	}

	@Override
	public void removeRequest(String requestId) {
		c.e.b.i.b(requestId, "requestId");
		x realm = x.m();
		try {
			realm.a(new RemoveRequest(requestId));
		} catch (Exception exception) {
			e.a.a_2.d("Unable to remove a specific entry from request-cache: '%s'.", exception.getMessage());
		} finally {
			realm.close();
		}
	}

	// A request is cacheable if it carries a non-blank Last-Modified or eTag value.
	private boolean isValid(CoverRequest coverRequest) {
		return coverRequest != null &&
		       ((coverRequest.getLastModified() != null && !c.i.f.a(coverRequest.getLastModified())) ||
		        (coverRequest.getEtag() != null && !c.i.f.a(coverRequest.getEtag())));
	}

	private  static final class ClearAll implements x.a_2 {

		static final ClearAll INSTANCE = new ClearAll();

		@Override
		public final void a(x realm) {
			realm.b(RealmCoverRequest.class);
		}
	}

	private  static final class RemoveRequest implements x.a_2 {

		RemoveRequest(String requestId) {
			super();
			this.requestId = requestId;
		}

		final String requestId;

		@Override
		public final void a(x realm) {
			RealmCoverRequest realmRequest = (RealmCoverRequest) realm.a(RealmCoverRequest.class)
					.a("requestId", requestId)
					.g();
			// An id with no stored entry leaves the store unchanged, so removing it again does
			// nothing.
			if (realmRequest != null) {
				realmRequest.O();
			}

		}
	}

	private  static final class SaveRequest implements x.a_2 {

		SaveRequest(RealmCoverRequest realmRequest) {
			super();
			this.realmRequest = realmRequest;
		}

		final RealmCoverRequest realmRequest;

		@Override
		public final void a(x realm) {
			realm.c(realmRequest);
		}
	}
}
