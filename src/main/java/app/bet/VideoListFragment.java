/*
 * Fetches a JSON array of videos with Volley, turns each element into a StandingRow on a
 * background task, and lets the user browse them in one ListView across levels. Level 0 shows
 * channels, level 1 the series of the chosen channel, level 2 that series' episodes and level 3
 * the filter results. navigationLevel records which list is on screen, and both onListItemSelected
 * and navigateBack rely on it to know what a position refers to. The request asks for gzip and
 * inflates the body itself. On an error other than a lost connection it moves to the next base URL
 * and retries up to three times before showing a retry dialog. onActivityCreated starts the fetch,
 * and onDestroyView cancels and stops the queue.
 */
package app.bet;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.adapter.VideoAdapter;
import app.adapter.VideoChannelAdapter;
import app.adapter.VideoNationAdapter;
import app.json.VideoParser;
import app.lookup.StandingRow;
import app.support.AppUtils;
import app.support.UrlBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.WebVideoActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoListFragment extends Fragment {

    private ListView listView;
    private ActivityOptions animation;
    private Intent intent;
    private FloatingActionButton backButton;
    /**
     * Current browsing level from 0 to 3, kept in step with the adapter shown in listView.
     */
    private int navigationLevel = 0;
    /**
     * Every parsed row; the channel, series, episode and filter lists are all derived from it.
     */
    private ArrayList allVideos;
    /**
     * The first row of each distinct channel, in the order of allVideos; at level 0 a list
     * position indexes this list.
     */
    private ArrayList channels;
    /**
     * The first row of each distinct series within channelName; at level 1 a list position indexes
     * this list.
     */
    private ArrayList seriesVideos;
    private ArrayList episodes;
    private EditText filterInput;
    private Button clearButton;
    private boolean hasLoaded;
    private ArrayList filteredVideos;
    private RequestQueue requestQueue;
    private UrlBuilder urlBuilder;
    private String channelName;
    private String seriesName;
    /**
     * Number of fallback requests sent after errors; it is reset before a first fetch and before
     * each retry from the dialog.
     */
    private int retryCount;
    /**
     * Channel position scrolled back into view when returning from level 1.
     */
    private int selectedPosition;

    private boolean onFilterAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideKeyboard(getActivity(), getView());
            filterInput.clearFocus();
            return true;
        }
        return false;
    }

    private void onClearClicked(View view) {
        resetFilter();
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clearing first keeps the new response from adding to rows left over from an earlier
        // parse.
        clearVideos();
        retryCount = 0;
        fetchVideos(urlBuilder.getVideoUrl());
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancel only hides the spinner and leaves the list as it was.
        hideLoading();
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    private void handleItemClick(AdapterView parent, View view, int position, long id) {
        onListItemSelected(position);
    }

    /**
     * Level 2 goes back to the series list of channelName, and level 1 goes back to the channels.
     * Levels 0 and 3 fall through with no change, and the back button is hidden at both.
     */
    private void navigateBack(){
        switch (navigationLevel){
            case 2:
                showSeriesList();
                navigationLevel--;
                break;
            case 1:
                showChannels();
                // Called after showChannels has set the adapter, so the position refers to the
                // rebuilt channel list.
                listView.setSelection(selectedPosition);
                backButton.hide();
                navigationLevel--;
                break;
        }
    }

    /**
     * Here position indexes whichever list navigationLevel says is shown. For example, tapping
     * position 2 at level 0 takes the channel of channels.get(2), remembers 2 for the way back and
     * moves to level 1.
     */
    private void onListItemSelected(final int position) {
        switch (navigationLevel) {
            case 0:
                channelName = ((StandingRow) channels.get(position)).getChannel();
                selectedPosition = position;
                showSeriesList();
                navigationLevel++;
                backButton.show();
                break;
            case 1:
                seriesName = ((StandingRow) seriesVideos.get(position)).getSeries();
                showEpisodes();
                navigationLevel++;
                break;
            case 2:
                // Video of a series.
                StandingRow episode = (StandingRow) episodes.get(position);
                String videoType = episode.getVideoType();

                // Only a video type of "0" opens the web player; every other type shows a toast.
                if ("0".equals(videoType)) {
                    intent = new Intent(getActivity(), WebVideoActivity.class);
                    intent.putExtra("VideoURL", episode.getVideoUrl());
                    startActivity(intent, animation.toBundle());
                }
                else {
                    Toast.makeText(getActivity(), "Video not supported", Toast.LENGTH_LONG).show();
                }

                break;
                case 3:
                    // Filtered videos.
                    StandingRow filteredVideo = (StandingRow) filteredVideos.get(position);
                    String videoTypeName = filteredVideo.getVideoType();

                    if ("0".equals(videoTypeName)) {
                        intent = new Intent(getActivity(), WebVideoActivity.class);
                        intent.putExtra("VideoURL", filteredVideo.getVideoUrl());
                        startActivity(intent, animation.toBundle());
                    }
                    else {
                        Toast.makeText(getActivity(), "Video not supported", Toast.LENGTH_LONG).show();
                    }

                    break;
        }
    }

    /**
     * Keeps the first row of each series name within the chosen channel. For example, rows (A,s1),
     * (A,s1), (A,s2) and (B,s1) with channelName A give the two rows s1 and s2.
     */
    private void showSeriesList() {
        seriesVideos.clear();
        StandingRow sr;
        String channel;
        String series;
        ArrayList seriesList = new ArrayList();

        for (Object row : allVideos) {
            sr = (StandingRow) row;

            channel = sr.getChannel();
            series = sr.getSeries();

            // Display a distinct list of series for the channel.
            if (channel.equals(channelName)) {
                if (!seriesList.contains(series)) {
                    seriesList.add(series);
                    seriesVideos.add(sr);
                }
            }
        }

        clearAdapter();
        VideoChannelAdapter adapter = new VideoChannelAdapter(getActivity(), seriesVideos);
        listView.setAdapter(adapter);
    }

    private void showChannels() {
        channels.clear();
        // This local shadows the field, so listing channels does not overwrite the channel the
        // user selected.
        String channelName;
        StandingRow sr;
        ArrayList channelList = new ArrayList();

        for (Object row : allVideos) {
            sr = (StandingRow) row;
            channelName = sr.getChannel();

            if (!channelList.contains(channelName)) {
                channelList.add(channelName);
                channels.add(sr);
            }
        }

        VideoNationAdapter adapter = new VideoNationAdapter(getActivity(), channels);
        listView.setAdapter(adapter);
    }

    /**
     * Both names must match, because the same series name can appear under more than one channel.
     */
    private void showEpisodes() {
        episodes.clear();
        StandingRow sr;
        String channel;
        String series;

        for (Object row : allVideos) {
            sr = (StandingRow) row;
            channel = sr.getChannel();
            series = sr.getSeries();

            if (series.equals(seriesName) && channel.equals(channelName)) {
                episodes.add(sr);
            }
        }

        clearAdapter();
        VideoAdapter adapter = new VideoAdapter(getActivity(), episodes);
        listView.setAdapter(adapter);
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.retry),
                (dialog, which) -> {
                    onRetryClicked(dialog, which);
                });

        alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.subscription_prompt_cancel),
                (dialog, which) -> {
                    onCancelClicked(dialog, which);
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void hideLoading() {
        // getView is null when the fragment has no view, and the check makes the call do nothing
        // then.
        if (getView() != null) {
            ProgressBar progressBar;
            progressBar = getView().findViewById(R.id.progressBarLoading);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void clearAdapter() {
        listView.setAdapter(null);
    }

    private void resetFilter() {
        filterInput.setText("");
        filterInput.clearFocus();
        AppUtils.hideKeyboard(getActivity(), getView());
    }

    private void clearVideos() {
        allVideos.clear();
    }

    private void fetchVideos(String url) {
        // An anonymous subclass of JsonArrayRequest that asks for gzip and inflates the body
        // itself; success goes to parseVideos and failure to onRequestError.
        JsonArrayRequest videoRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    parseVideos(response);
                },
                error -> {
                    onRequestError(error);
                }) {
            /**
             * Setting new header parameters
             * */
            @Override
            public Map getHeaders() {
                Map headers = new HashMap();
                headers.put("Accept-Encoding", "gzip");
                return headers;
            }

            /**
             * Inflate the gzip response
             */
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // readLine drops line breaks, which JSON allows only between tokens and never raw
                // inside strings, so the joined text parses the same.
                StringBuilder builder = new StringBuilder();
                try {
                    // A body that is not gzip makes GZIPInputStream throw an IOException, and the
                    // catch then falls back to the superclass parsing the raw body.
                    GZIPInputStream gStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                    InputStreamReader reader = new InputStreamReader(gStream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    bufferedReader.close();
                    gStream.close();
                } catch (IOException e) {
                    return super.parseNetworkResponse(response);
                }

                try {
                    return Response.success(
                            new JSONArray(builder.toString()),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException je) {
                    je.printStackTrace();
                    // Malformed JSON becomes a ParseError, which onRequestError treats like any
                    // other non-connection error: it moves to the next base URL and retries.
                    return Response.error(new ParseError());
                }
            }
        };

        // Sets a 7000 ms initial timeout with Volley's default retry count and backoff; those
        // retries run before the error listener is called.
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(7000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(videoRequest);
    }

    private void parseVideos(JSONArray arr) {
        VideoLoadTask videoLoadTask;

        // An empty array is only logged, which leaves the spinner showing and the filter disabled.
        if (arr.length() > 0) {
            videoLoadTask = new VideoListFragment.VideoLoadTask();
            // Set before execute because doInBackground checks this reference before parsing.
            videoLoadTask.owner = this; // "This" instance of the Fragment Class.
            videoLoadTask.execute(arr);
        }
        else {
            Log.d("Volley", "No data found.");
        }
    }

    private void onRequestError(VolleyError error) {

        Log.d("Volley", "Error while calling REST API");
        Log.e("Volley", error.toString());

        // A lost connection goes straight to the dialog without moving to another base URL or
        // counting a retry.
        if (error instanceof NoConnectionError) {
            showErrorDialog(getString(R.string.no_internet));
        }
        else {
            // Trace: the first error sends a retry and sets the count to 1, the next two errors
            // send retries and raise it to 3, and the fourth error shows the dialog. That makes
            // four requests in all. The base URL still moves on at that last error.
            urlBuilder.nextBaseUrl();

            if (retryCount < 3) {
                fetchVideos(urlBuilder.getVideoUrl());
                retryCount++;
            }
            else {
                showErrorDialog(getString(R.string.network_error));
            }
        }
    }

    /**
     * Parses the array off the main thread into allVideos, then on the main thread sorts the rows,
     * shows the channel list and unlocks the filter.
     */
    private class VideoLoadTask extends AsyncTask<JSONArray, Void, String> {
        VideoListFragment owner;

        @Override
        protected String doInBackground(JSONArray... arr) {

            // Check the Fragment instance.
            if (AppUtils.isFragmentActive(getActivity(), owner)) {
                VideoParser parser = new VideoParser(getActivity());

                // execute passes one array, so arr[0] is the whole response; an element that fails
                // to parse is logged and skipped, so allVideos can end up shorter than the array.
                for (int n = 0; n < arr[0].length();n++) {
                    try {
                        allVideos.add(parser.parse(arr[0].getJSONObject(n)));
                    } catch (JSONException je) {
                        Log.e("Volley", "Error in the JSON Object.");
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), VideoListFragment.this)) {
                return;
            }
            hideLoading();
            AppUtils.sortStandingRows(allVideos);
            showChannels();
            filterInput.setEnabled(true);
            clearButton.setEnabled(true);
        }
    }

    /**
     * Matches the lowered filter against each row's title, series and description. For example,
     * "goal" matches the series "Goals of the week".
     */
    private void filterVideos(String filter) {
        filteredVideos.clear();
        StandingRow sr;

        for (Object row : allVideos) {
            sr = (StandingRow) row;
            String title = sr.getTitle().toLowerCase();
            String series = sr.getSeries().toLowerCase();
            String description = sr.getDescription().toLowerCase();

            if (title.contains(filter) || series.contains(filter) || description.contains(filter)) {
                filteredVideos.add(sr);
            }
        }

        clearAdapter();

        // The filtered rows are sorted with sortStandingRowsBy and false, while the full list uses
        // sortStandingRows.
        AppUtils.sortStandingRowsBy(filteredVideos,false);
        VideoAdapter adapter = new VideoAdapter(getActivity(), filteredVideos);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, which sets urlBuilder and the list views that the fetch and its
        // callbacks use.
        if (AppUtils.isFragmentActive(getActivity(), this)) {
            // Clearing allVideos and resetting retryCount make each start begin with an empty list
            // and the full number of retries.
            requestQueue = Volley.newRequestQueue(getActivity());
            clearVideos();
            retryCount = 0;
            fetchVideos(urlBuilder.getVideoUrl());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue was made with this view, so its pending requests go with it: no answer
        // reaches a fragment that has left the screen.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
        urlBuilder = new UrlBuilder(getActivity());
        animation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
        // All lists are created here, before onActivityCreated starts the fetch that fills them.
        allVideos = new ArrayList();
        channels = new ArrayList();
        seriesVideos = new ArrayList();
        episodes = new ArrayList();
        listView = rootView.findViewById(R.id.List);
        backButton = rootView.findViewById(R.id.fabBack);
        // Hidden at level 0, where navigateBack has nowhere to go.
        backButton.hide();
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        listView.setOnItemClickListener(
                (parent, view, position, id) -> {
                    handleItemClick(parent, view, position, id);
                });
        hasLoaded = false;
        filteredVideos = new ArrayList();
        filterInput = rootView.findViewById(R.id.txtFilter);
        // Enabled in onPostExecute once the rows are shown.
        filterInput.setEnabled(false);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();

                // Empty text returns to the channel list, where the back button is hidden. One or
                // two characters keep the current list. Three or more switch to level 3, where the
                // back button is hidden because navigateBack has no case for it.
                if (length == 0) {
                    navigationLevel = 0;
                    backButton.hide();
                    showChannels();
                } else if (length > 2) {
                    navigationLevel = 3;
                    backButton.hide();
                    // Filter is case insensitive.
                    filterVideos(editable.toString().toLowerCase());
                }
            }
        });

        filterInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            return onFilterAction(textView, actionId, keyEvent);
        });

        clearButton = rootView.findViewById(R.id.clearFilter);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(v -> {
            onClearClicked(v);
        });

        setHasOptionsMenu(true);
        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.video_item), "");
        return rootView;
    }

    /**
     * Called when a menu item is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
