package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The archive request on the setting archive.url, which ends with a slash. It answers with the
 * archive of one group id; the credentials variant also sends the logged-in user's name.
 */
public interface ArchiveListService {
    @GET(".")
    Call<Archive> fetchArchive(@Query("udid") String udid, @Query("groupId") String groupId);

    @GET(".")
    Call<Archive> fetchArchiveWithCredentials(@Query("udid") String udid, @Query("groupId") String groupId,
                                              @Query("name") String userName);
}
