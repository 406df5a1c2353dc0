package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two feedback endpoints under the base URL taken from "feedback.url"; both post the payload
 * as JSON and answer with plain text.
 */
interface FeedbackService {
    @POST("sendappfeedback.do")
    Call<String> sendFeedbackToBkbo(@Query("udid") String udid, @Body JSONObject payload);

    @POST("feedback.php")
    Call<String> sendFeedbackToShelfmanager(@Body JSONObject payload);
}
