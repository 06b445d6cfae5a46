/*
 * Loads an RSS feed over the network on a background task, parses its items with an XML pull
 * parser, sorts them and shows them in a RecyclerView under a swipe-to-refresh layout.
 * onCreateView wires the views, builds the first feed URL from the language code in the settings,
 * then calls loadFeed, which either starts FeedLoadTask or shows a retry dialog when no network is
 * available. The text filter stays disabled until a load succeeds. After that, three or more typed
 * characters rebuild the list from the items whose title, category or description contain the
 * text, and an empty box brings back the full list. Choosing a language in the options menu
 * replaces feedUrl and loads again, and tapping an item opens NewsActivity with its title and
 * link.
 */
package app.bet;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.NewsActivity;

import app.adapter.RssFeedAdapter;
import app.lookup.FeedItem;
import app.support.AdSettings;
import app.support.AppUtils;
import app.support.UrlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsListFragment extends Fragment {

    private static final String TAG = "NewsListFragment";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Passed to every adapter this fragment builds, so the full list and the filtered list both
     * open items through openItem.
     */
    private RssFeedAdapter.FeedClickListener itemClickListener;
    /**
     * Fade-in and fade-out transition bundle applied each time an item is opened.
     */
    private ActivityOptions animation;
    /**
     * Read from AdSettings when the view is created and used only to build the first feedUrl.
     */
    private String languageCode;
    /**
     * Set on view creation and by the language menu; doInBackground may add a scheme to it and
     * store the result back here.
     */
    private String feedUrl;
    private Intent intent;
    /**
     * Raw list of FeedItem objects, replaced by each successful load on the background thread and
     * then read on the main thread by the adapters and filterItems.
     */
    private List items;
    /**
     * A single reused list that each filter pass clears and refills; the adapter built from it
     * holds this same list object.
     */
    private List filteredItems;
    private EditText filterInput;
    private Button clearButton;
    private AdSettings settings;
    private UrlBuilder urlBuilder;

    /**
     * Editor action handler: the search key hides the keyboard and returns true so the action
     * counts as handled, and any other action returns false so the default handling still runs.
     */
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

    /**
     * Retrying goes through loadFeed rather than starting the task directly, so the network check
     * runs again first.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        loadFeed();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Walks the pull events once, keeping the current item's values in the locals below and adding
     * a FeedItem at each closing item tag. If the XML is malformed or the stream fails partway,
     * the error is printed and the items completed so far are still returned.
     */
    private List parseFeed(InputStream inputStream) {
        String title = null;
        String link = null;
        String guid = null;
        String imageUrl = null;
        String pubDate = null;
        String creator = null;
        String category = null;
        String description = null;
        // Holds the most recent TEXT event; each END_TAG branch copies it into the field that the
        // closing tag names.
        String text = null;

        // Parses the RSS entries into a list of FeedItem objects.
        List itemList = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name, so a namespaced tag such as
            // dc:creator matches "creator" below.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            xpp.setInput(inputStream, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // This is null for TEXT events and is only read in the tag branches.
                String name=xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each item starts with empty fields, so one that lacks an element does
                        // not take the previous item's value.
                        if (name.equalsIgnoreCase("item")) {
                            title = link = guid = imageUrl = pubDate = creator = category = description = null;
                        }
                        // The enclosure's attributes can only be read at its start tag.
                        else if (name.equalsIgnoreCase("enclosure")) {
                            imageUrl = xpp.getAttributeValue(null, "url");
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("item")) {
                            // Stores the entry into the list.
                            itemList.add(new FeedItem(title, link, guid, imageUrl, pubDate, creator, category, description));
                        }
                        else if (name.equalsIgnoreCase("title")) {
                            // Html.fromHtml turns entities and inline markup into plain text, so
                            // "A &amp; B" becomes "A & B".
                            title = String.valueOf(Html.fromHtml(text));
                        }
                        else if (name.equalsIgnoreCase("link")) {
                            link = text;
                        }
                        else if (name.equalsIgnoreCase("guid")) {
                            guid = text;
                        }
                        else if (name.equalsIgnoreCase("pubdate")) {
                            pubDate = text;
                        }
                        else if (name.equalsIgnoreCase("creator")) {
                            creator = text;
                        }
                        else if (name.equalsIgnoreCase("category")) {
                            category = text;
                        }
                        else if (name.equalsIgnoreCase("description")) {
                            description = text;
                        }
                        break;
                }

                // next() also reports whitespace between tags as TEXT, so text changes often; the
                // text just before an element's closing tag is its content.
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the result list.
        return itemList;
    }

    /**
     * The filter must already be lower case, because only the item fields are lowered here. A
     * field that the item lacks matches nothing.
     */
    private void filterItems(String filter) {
        // Each pass starts empty, so typing "ital" after "ita" filters the full list again instead
        // of narrowing the previous result. For example, "ita" matches the title "Italy wins"
        // because that title is lowered to "italy wins" first.
        filteredItems.clear();
        FeedItem item;
        for (Object row : items) {
            item = (FeedItem) row;
            String description = item.description != null ? item.description.toLowerCase() : "";
            String category = item.category != null ? item.category.toLowerCase() : "";
            String title = item.title != null ? item.title.toLowerCase() : "";

            if (description.contains(filter) || category.contains(filter) || title.contains(filter)) {
                filteredItems.add(item);
            }
        }

        // The filtered rows go through the same sort that doInBackground applies to the full list.
        AppUtils.sortScheduledMatches(filteredItems);
        // A new adapter is built on every pass instead of notifying the existing one.
        RssFeedAdapter adapter = new RssFeedAdapter(getActivity(), filteredItems, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so the dialog closes only through Retry or Cancel, and Back or a touch
        // outside it does nothing.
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

    private void resetFilter() {
        // Setting empty text fires the watcher with length zero, which puts the full list back, so
        // no adapter call is needed here.
        filterInput.setText("");
        filterInput.clearFocus();
        AppUtils.hideKeyboard(getActivity(), getView());
    }

    /**
     * Used on first load, on retry and after a language change; a swipe refresh goes through
     * reloadFeed, which skips this network check.
     */
    private void loadFeed() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new FeedLoadTask().execute((Void) null);
        }
        else {
            showErrorDialog(getString(R.string.no_internet));
        }
    }

    private void openItem(FeedItem item) {
        intent = new Intent(getActivity(), NewsActivity.class);
        // The title and link are passed under the "Title" and "URL" extras.
        intent.putExtra("Title", item.title);
        intent.putExtra("URL", item.link);
        startActivity(intent, animation.toBundle());
    }

    /**
     * Swipe-refresh path, which starts the task without checking the network; a failure then shows
     * only a toast.
     */
    private void reloadFeed() {
        new NewsListFragment.FeedLoadTask().execute((Void) null);
    }

    /**
     * onPreExecute shows the spinner and locks the filter, doInBackground downloads, parses and
     * sorts, and onPostExecute installs the new list or reports the failure. Every call to
     * loadFeed or reloadFeed creates a new instance, since an AsyncTask runs only once.
     */
    private class FeedLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            filterInput.setEnabled(false);
            clearButton.setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null or empty URL fails at once, which leads to the network-error toast.
            if (TextUtils.isEmpty(feedUrl)) {
                return false;
            }

            try {
                if (!feedUrl.startsWith("http://") && !feedUrl.startsWith("https://")) {
                    feedUrl = "http://" + feedUrl;
                }

                URL url = new URL(feedUrl);
                InputStream inputStream = url.openConnection().getInputStream();
                items = parseFeed(inputStream);
                inputStream.close();
                // Sorted before it reaches an adapter, so the first list shown is already in
                // order.
                AppUtils.sortScheduledMatches(items);

                return true;

            } catch (IOException e) {
                Log.e(TAG, "Error", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), NewsListFragment.this)) {
                return;
            }
            refreshLayout.setRefreshing(false);

            // On failure the previous adapter stays, and the filter is on again when it shows an
            // earlier load's items.
            if (success) {
                recyclerView.setAdapter(new RssFeedAdapter(getActivity(), items, itemClickListener));
                filterInput.setEnabled(true);
                clearButton.setEnabled(true);
            }
            else {
                filterInput.setEnabled(recyclerView.getAdapter() != null);
                clearButton.setEnabled(recyclerView.getAdapter() != null);
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Instance method that returns a new fragment and uses none of this instance's state.
     */
    public NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public NewsListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The ids in this menu are the ones that onOptionsItemSelected maps to feed keys.
        inflater.inflate(R.menu.fragment_newslist_language, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_newslist, container, false);

        urlBuilder = new UrlBuilder(getActivity());

        settings = new AdSettings(getActivity());
        languageCode = settings.getLanguageCode();
        feedUrl = urlBuilder.getRssUrl(languageCode);

        animation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemClickListener = (item -> openItem(item));

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(() -> reloadFeed());

        filteredItems = new ArrayList();
        filterInput = rootView.findViewById(R.id.txtFilter);
        // Enabled only after a load has produced a list to filter.
        filterInput.setEnabled(false);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of one or two characters changes nothing; for example, "it" leaves the
                // current list and "ita" starts filtering.
                int length = s.length();

                if (length == 0) {
                    RssFeedAdapter adapter = new RssFeedAdapter(getActivity(), items, itemClickListener);
                    recyclerView.setAdapter(adapter);
                }
                else if (length > 2) {
                    // Filter is case insensitive.
                    filterItems(s.toString().toLowerCase());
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

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.news_item), "");
        // A load starts each time the view is created.
        loadFeed();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each case turns a menu item into a feed key for getRssUrl; any other id goes to the
            // superclass and loads nothing.
            case R.id.action_rss_english:
                feedUrl = urlBuilder.getRssUrl("rss_en");
                break;
            case R.id.action_rss_italian:
                feedUrl = urlBuilder.getRssUrl("rss_it");
                break;
            case R.id.action_rss_spanish_spain:
                feedUrl = urlBuilder.getRssUrl("rss_es-ES");
                break;
            case R.id.action_rss_spanish_argentina:
                feedUrl = urlBuilder.getRssUrl("rss_es-AR");
                break;
            case R.id.action_rss_spanish_colombia:
                feedUrl = urlBuilder.getRssUrl("rss_es-CO");
                break;
            case R.id.action_rss_german:
                feedUrl = urlBuilder.getRssUrl("rss_de");
                break;
            case R.id.action_rss_french:
                feedUrl = urlBuilder.getRssUrl("rss_fr");
                break;
            case R.id.action_rss_turkish:
                feedUrl = urlBuilder.getRssUrl("rss_tr");
                break;
            case R.id.action_rss_portuguese_portugal:
                feedUrl = urlBuilder.getRssUrl("rss_pt-PT");
                break;
            case R.id.action_rss_portuguese_brazil:
                feedUrl = urlBuilder.getRssUrl("rss_pt-BR");
                break;
            case R.id.action_rss_polish:
                feedUrl = urlBuilder.getRssUrl("rss_pl");
                break;
            case R.id.action_rss_arab:
                feedUrl = urlBuilder.getRssUrl("rss_ar");
                break;
            case R.id.action_rss_hungarian:
                feedUrl = urlBuilder.getRssUrl("rss_hu");
                break;
            case R.id.action_rss_russian:
                feedUrl = urlBuilder.getRssUrl("rss_ru");
                break;
            case R.id.action_rss_slovak:
                feedUrl = urlBuilder.getRssUrl("rss_sk");
                break;
            case R.id.action_rss_greek:
                feedUrl = urlBuilder.getRssUrl("rss_el");
                break;
            case R.id.action_rss_farsi:
                feedUrl = urlBuilder.getRssUrl("rss_fa");
                break;
            case R.id.action_rss_romanian:
                feedUrl = urlBuilder.getRssUrl("rss_ro");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // The new language is kept only in feedUrl; the settings are not written, so the next
        // onCreateView builds the URL from the stored language again.
        loadFeed();
        return true;
    }

}
