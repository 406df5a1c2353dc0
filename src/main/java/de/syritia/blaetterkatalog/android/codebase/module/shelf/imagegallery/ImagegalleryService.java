package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The image gallery request: the gallery URL answers with a JSON array of gallery entries.
 */
interface ImagegalleryService {
    @GET
    Call<List<ImagegalleryElement>> listElements(@Url String url);
}
