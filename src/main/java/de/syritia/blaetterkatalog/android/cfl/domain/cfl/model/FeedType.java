/*
 * Lists the feed kinds; DatasourceInteractor and OverviewInteractor load only FEED_ATOM and
 * FEED_RSS2.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.model;

public enum FeedType {

    FEED_ATOM,
    FEED_RSS2,
    FACEBOOK_PAGE,
    TWITTER_TIMELINE,
    YOUTUBE_CHANNEL,
    UNDEFINED
}
