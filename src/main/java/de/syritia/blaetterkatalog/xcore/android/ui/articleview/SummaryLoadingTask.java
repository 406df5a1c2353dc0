/*
 * Downloads an article summary in the background and hands the articles, sorted by read order, to
 * a callback on the UI thread. doInBackground takes a JSON URL and an XML URL and picks the
 * request URL. It builds a Retrofit client over the shared OkHttp client, runs the call
 * synchronously, then flattens the articles of every issue into one list. Any exception on that
 * path is caught and stored in a SummaryResponse, which onPostExecute turns into at most one
 * onSuccess or onError call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SummaryLoadingTask extends AsyncTask<String, Void, SummaryLoadingTask.SummaryResponse> {

    private String requestUrl;
    /**
     * May be null, in which case results are dropped.
     */
    private final SummaryLoadedCallback callback;
    /**
     * Filled by handleResponseSummary during the background run and returned as-is on success.
     */
    private ArrayList<SummaryArticle> summaryArticleList = new ArrayList<>();
    private Retrofit retrofit;


    public interface SummaryLoadedCallback {
        void onSuccess(ArrayList<SummaryArticle> summary);
        void onError(Exception exception);
    }

    public SummaryLoadingTask(SummaryLoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected SummaryResponse doInBackground(String... params) {
        SummaryResponse response = new SummaryResponse();

        try{
            // params[0] is the JSON URL and params[1] the XML URL; either may be null or empty,
            // but both slots must exist.
            if (params.length < 2){
                throw new IllegalArgumentException("SummaryLoadingTask expects 2 parameters. JSON-Url and XML-Url as fallback.");
            }

            setupRequestUrl(params);
            setupRetrofit();

            ArticleAPI apiService = retrofit.create(ArticleAPI.class);
            Call<Summary> call = apiService.loadSummary(requestUrl);
            Response<Summary> apiResponse = call.execute();

            handleResponse(apiResponse);
            response.isSuccess = true;
            response.articles = summaryArticleList;

        } catch (Exception e){
            response.isSuccess = false;
            response.exception = e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(SummaryResponse response){
        if (response == null){
            return;
        }

        if (callback != null && response.isSuccess){
            callback.onSuccess(response.articles);

        }else if (callback != null){
            callback.onError(response.exception);
        }
    }

    /**
     * Prefers the JSON URL and otherwise derives it from the XML one, so ".../issue/summary.xml"
     * becomes ".../issue/summary.json". If neither URL is usable, requestUrl stays null and the
     * exception ends the run as an error.
     */
    private void setupRequestUrl(String[] params) throws IllegalArgumentException{
        String jsonUrl = params[0];
        String xmlUrl = params[1];

        if (jsonUrl != null && !jsonUrl.isEmpty()){
            this.requestUrl = jsonUrl;
        }else
        if (xmlUrl != null && !xmlUrl.isEmpty()){
            this.requestUrl = xmlUrl.replace("summary.xml", "summary.json");
        }

        if (this.requestUrl == null){
            throw new IllegalArgumentException("Could not parse request-url from parameters given");
        }
    }

    private void setupRetrofit(){

        // newBuilder leaves the shared client untouched and adds XCoreRequestInterceptor only to
        // this copy.
        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient(null)
                .newBuilder()
                .addInterceptor(new XCoreRequestInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.ignore.me/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * A non-2xx response becomes a RuntimeException carrying the server's error body text, which
     * doInBackground catches and reports through onError.
     */
    private void handleResponse(Response<Summary> response) throws RuntimeException {

        if (!response.isSuccessful()){
            try{
                String errorBody = response.errorBody().string();
                throw new RuntimeException(errorBody);

            } catch (IOException e) {
                throw new RuntimeException("Requesting article-summary failed, but error body could not be read.", e);
            }
        }

        handleResponseSummary(response.body());
    }

    private void handleResponseSummary(Summary summary) throws RuntimeException {
        if (summary == null){
            throw new RuntimeException("Can't parse resulting summary. Summary-Object is null.");
        }

        ArrayList<Issue> issues = summary.getIssues();
        for (Issue issue: issues){
            for (SummaryArticle summaryArticle: issue.getArticles()){
                summaryArticleList.add(summaryArticle);
            }
        }

        // An empty summary still counts as success and yields an empty list.
        if (summaryArticleList.size() > 0){
            Collections.sort(summaryArticleList);
        }
    }

    /**
     * Carries the outcome from the background thread to onPostExecute; isSuccess decides whether
     * articles or exception holds the result.
     */
    class SummaryResponse{
        boolean isSuccess;
        ArrayList<SummaryArticle> articles;
        Exception exception;
    }
}
