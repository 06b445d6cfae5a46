/*
 * Hosts the app's main screen. A navigation drawer swaps content fragments into one container, and
 * start-up work handles ad consent, ad-removing subscriptions and the match data download.
 * onCreate shows a loading fragment, locks the drawer and fetches a gzip JSON array with Volley,
 * moving to the next base URL after each failure. A background task parses the array into a static
 * match list; if the screen is still active, it then shows the match list and either opens the
 * drawer or shows a screen named by the launch action. Billing runs alongside this: it loads plan
 * details into a map, reads owned subscriptions, acknowledges them and stores whether ads stay
 * enabled, and the remove-ads dialog and its click handler use that state to start a purchase.
 * Static flags and a timestamp, reachable through public static methods, decide whether returning
 * to the screen reloads the data.
 */
package com.obvetia.bullet.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.bet.BestFragment;
import app.bet.BestListFragment;
import app.bet.BestTabsAltFragment;
import app.bet.BestTabsFragment;
import app.bet.BestTabsFullFragment;
import app.bet.BestTabsWideFragment;
import app.bet.BetFragment;
import app.bet.BetMachineFragment;
import bet.BookmakerFragment;
import app.bet.BetFragment2;
import bet.LeagueStatsFragment;
import app.bet.LiveScoreFragment;
import app.bet.LoadingFragment;
import app.bet.MatchListFragment;
import bet.MyMatchesFragment;
import app.bet.NewsListFragment;
import app.bet.ReportFragment;
import app.bet.UpcomingFragment;
import app.bet.VideoListFragment;

import app.json.ReportParser;
import app.lookup.Match;
import app.lookup.StringConstants;
import data.FavoritesDatabase;
import app.support.AdSettings;
import common.shared.core.prefs.IntroManager;
import app.support.AppUtils;
import support.LifecycleTracker;
import app.support.RewardManager;
import app.support.UrlBuilder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.obvetia.bullet.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
	/**
	 * Opened in each onCreate that gets past the walkthrough and closed in onDestroy; being
	 * static, other classes can reach it without a reference to this activity.
	 */
	public static FavoritesDatabase favoritesDatabase;
	/**
	 * Together with lastInterstitialTime, decides whether onRestart reloads; both are static, so
	 * they outlive one activity instance within the process.
	 */
	private static boolean interstitialEnabled;
	/**
	 * SystemClock.elapsedRealtime of the last completed data load; it starts at zero, so the first
	 * comparison measures from device boot.
	 */
	private static long lastInterstitialTime;
	private static final String TAG = MainActivity.class.getSimpleName();
	private DrawerLayout drawer;
	private FragmentManager fragmentManager;
	/**
	 * Shared by all the show methods, each of which overwrites it with a fresh transaction before
	 * committing.
	 */
	private FragmentTransaction transaction;
	private NavigationView navigationView;
	/**
	 * The fragment most recently placed in the content container by a show method;
	 * onNavigationItemSelected puts it into the container again after each item.
	 */
	private Fragment currentFragment = null;
	/**
	 * Set by the first back press outside the drawer, so the next one goes to default handling;
	 * only closing the drawer or a new onCreate clears it.
	 */
	private boolean backPressedOnce;
	/**
	 * True while the network error dialog is up; it stops onRestart from reloading and onResume
	 * from marking the screen active until Retry is pressed.
	 */
	private boolean dialogShowing;
	/**
	 * Cleared on pause and stop; showInitialScreen replaces the loading screen only while it is
	 * true.
	 */
	private boolean isActive;
	private AdSettings prefs;
	private ConsentInformation consentInfo;
	private RewardManager adManager;
	/**
	 * Filled on the background thread of JsonLoadTask and read by other classes through
	 * getMatches; each onCreate replaces it with a new list.
	 */
	private static ArrayList<Match> matches;
	private UrlBuilder apiUrls;
	/**
	 * Counts refetches after failures since the last onCreate or Retry; onFetchError stops
	 * refetching once it reaches 3.
	 */
	private int retryCount;
	private RequestQueue requestQueue;
	private BillingClient billingClient;
	private PurchasesUpdatedListener purchaseListener;
	/**
	 * hasPurchase and autoRenewing are recomputed from the purchase query and decide which plans
	 * and which title the remove-ads dialog shows.
	 */
	private boolean hasPurchase = false;
	private boolean autoRenewing = false;
	/**
	 * Raw map from subscription id to SkuDetails, filled asynchronously after billing setup; a
	 * plan whose details never arrived cannot be bought from the dialog.
	 */
	private HashMap skuDetailsMap;
	/**
	 * Id of the subscription read from the purchases, or empty when none matched the four known
	 * ids.
	 */
	private String currentSku = "";
	/**
	 * firstSku to fourthSku hold the ids behind rows 0 to 3 of the remove-ads dialog; fourthSku is
	 * empty when only three rows are listed.
	 */
	private String firstSku = "";
	private String secondSku = "";
	private String thirdSku = "";
	private String fourthSku = "";
	private String purchaseToken = "";
	/**
	 * Set when a dialog row is tapped and empty until then, in which case Continue falls back to
	 * firstSku.
	 */
	private String selectedSku = "";
	private LifecycleTracker lifecycleTracker;

	/**
	 * Suppresses the reload in onRestart for one return; when onRestart skips the reload, it turns
	 * the flag back on.
	 */
	public static void disableInterstitial() {
		interstitialEnabled = false;
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme; the
	 * context parameter is not read.
	 */
	private static Intent buildEmailIntent(Context context, String email) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:" + email));
		return emailIntent;
	}

	public static void enableInterstitial() {
		interstitialEnabled = true;
	}

	/**
	 * Returns the shared list itself, so callers see it cleared and refilled whenever a new load
	 * is parsed.
	 */
	public static ArrayList<Match> getMatches() {
		return matches;
	}

	private static Intent buildHelpIntent(Context context) {
		return new Intent(context, HelpActivity.class);
	}

	/**
	 * Minus one day makes the next interval check pass, since elapsed time since boot plus
	 * 86,400,000 ms beats any interval under a day. Example: with a 600 s interval the test
	 * becomes elapsedRealtime + 86,400,000 > 600,000, which holds.
	 */
	public static void resetInterstitialTimer() {
		lastInterstitialTime = -DateUtils.DAY_IN_MILLIS;
	}

	private static Intent buildSettingsIntent(Context context) {
		return new Intent(context, SettingsActivity.class);
	}

	private static Intent buildShareIntent(Context context) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_message_android) + ": https://share.example/app");
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	/**
	 * The market scheme opens this package's store listing; both the rate item and the update
	 * dialog use it.
	 */
	private static Intent buildStoreIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}

	/**
	 * Opens the channel through its app's URI scheme; onNavigationItemSelected falls back to a web
	 * address when starting it throws.
	 */
	private static Intent buildTelegramIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=samplechannel"));
	}

	/**
	 * Proceeds with the main activity after the consent form was handled,
	 * logging any error that occurred during the process.
	 *
	 * @param formError The error, or null if no error occurred.
	 */
	private void onConsentFormResult(FormError formError) {
		if (formError != null) {
			// Consent has not been obtained.
			Log.w(TAG, String.format("%s: %s",
					formError.getErrorCode(), formError.getMessage()));
		}

		// Store whether privacy options are required
		prefs.setPrivacyOptionsRequired(consentInfo.getPrivacyOptionsRequirementStatus() ==
				ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);

		// Reached after the form closes or when no form was needed, so ads start even when consent
		// was not obtained.
		adManager.initialize();
	}

	/**
	 * Loads and shows the consent form if required.
	 */
	private void loadConsentForm() {
		// Called only after the consent info update succeeds; the library decides whether a form
		// is needed and calls back with null or an error either way.
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError ->
				onConsentFormResult(formError));
	}

	/**
	 * Requests consent information from the User Messaging Platform.
	 */
	private void requestConsentInfo() {
		// Use the builder pattern to configure the debug settings.
		ConsentDebugSettings.Builder builder =
				new ConsentDebugSettings.Builder(this);
		// Each entry of testDeviceIds is registered as a test device hash in the debug settings.
		for (String deviceId : StringConstants.testDeviceIds) {
			builder.addTestDeviceHashedId(deviceId);
		}
		ConsentDebugSettings debugSettings = builder.build();

		// setTagForUnderAgeOfConsent(false) tells the library the user is not under the age of
		// consent.
		ConsentRequestParameters params =
				new ConsentRequestParameters.Builder().
						setConsentDebugSettings(debugSettings).
						setTagForUnderAgeOfConsent(false).
						build();

		// Store a reference to the consent information for form updates.
		consentInfo = UserMessagingPlatform.getConsentInformation(this);
		// Success goes to loadConsentForm and failure to onConsentInfoFailed; both paths end in
		// adManager.initialize, so ads start on either outcome.
		consentInfo.requestConsentInfoUpdate(this, params, () ->
						loadConsentForm(),
				formError ->
						onConsentInfoFailed(formError));
	}

	/**
	 * Logs any errors occurring during the request for consent information
	 * and then continues as usual.
	 *
	 * @param formError The error that occurred.
	 */
	private void onConsentInfoFailed(FormError formError) {
		Log.w(TAG, String.format("%s: %s",
				formError.getErrorCode(), formError.getMessage()));

		// Continue even if the consent information could not be updated.
		adManager.initialize();
	}

	/**
	 * Builds a GET for a JSON array using a subclass that decodes gzip, then queues it. Success
	 * goes to handleJsonResponse, and failure reaches onFetchError once Volley's own retries are
	 * used up.
	 */
	private void fetchData(String url) {
		JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
				url,
				null,
				response -> handleJsonResponse(response),
				error -> onFetchError(error)) {
			@Override
			public Map<String, String> getHeaders() {
				// Asks the server for a gzip body, which parseNetworkResponse below decodes by
				// hand.
				Map<String, String> params = new HashMap<>();
				params.put("Accept-Encoding", "gzip");
				return params;
			}

			@Override
			protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
				StringBuilder builder = new StringBuilder();
				GZIPInputStream gStream;
				InputStreamReader isReader;
				BufferedReader reader;

				// Decompress the gzip body; fall back to the default parsing if it is not gzip
				try {
					// The GZIPInputStream constructor reads the header and throws an IOException
					// on a body that is not gzip, which sends it to the default parsing in the
					// catch.
					gStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
					// InputStreamReader without a charset argument decodes with the platform
					// default.
					isReader = new InputStreamReader(gStream);
					reader = new BufferedReader(isReader);

					String read;
					// readLine drops line breaks, so a multi-line body is joined into one string;
					// JSON treats those breaks as whitespace, so parsing is unaffected.
					while ((read = reader.readLine()) != null) {
						builder.append(read);
					}

					isReader.close();
					reader.close();
					gStream.close();
				} catch (IOException e) {
					// JsonArrayRequest's own parsing handles a body that is not gzip, using the
					// charset from the response headers.
					return super.parseNetworkResponse(response);
				}

				try {
					JSONArray jArray = new JSONArray(
							builder.toString());
					// Cache headers come from the original response, so Volley's caching still
					// applies to the decoded array.
					return Response.success(jArray, HttpHeaderParser.parseCacheHeaders(response));
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that decompresses but is not a JSON array becomes a ParseError, which
					// reaches onFetchError.
					return Response.error(new ParseError());
				}
			}
		};
		// Sets a 7000 ms initial timeout and keeps Volley's default retry count and backoff
		// multiplier before the error listener is called.
		request.setRetryPolicy(new DefaultRetryPolicy(7000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(request);
	}

	private void handleJsonResponse(JSONArray response) {
		// An empty array logs and ends in the error dialog, whose Retry loads again.
		if (response.length() > 0) {
			// JsonLoadTask parses off the main thread, and its onPostExecute brings the result
			// back to the UI thread.
			new JsonLoadTask().execute(response);
		} else {
			Log.d("Volley", "No data found.");
			showErrorDialog(getString(R.string.network_error));
		}
	}

	private void onFetchError(VolleyError error) {
		Log.d("Volley", "Error while calling REST API");
		Log.e("Volley", error.toString());

		// With no network, the no-internet dialog appears without a refetch or a count. Otherwise
		// up to three refetches follow. Example: failures with retryCount 0, 1 and 2 each refetch
		// and raise it to 1, 2 and 3; the fourth failure finds 3 and shows the network error
		// dialog.
		if (!AppUtils.isNetworkAvailable(this)) {
			showErrorDialog(getString(R.string.no_internet));
		} else {
			// nextBaseUrl runs on every failure while online, including the one that ends in the
			// dialog.
			apiUrls.nextBaseUrl();
			if (retryCount < 3) {
				fetchData(apiUrls.getDefaultUrl());
				retryCount++;
			} else {
				showErrorDialog(getString(R.string.network_error));
			}
		}
	}

	private void showErrorDialog(String message) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(MainActivity.this, R.style.CustomAlertDialogTheme);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.retry),
				(dialog, which) ->
						onRetryClicked(dialog, which));

		// The dialog cannot be cancelled, so Retry is the only way out. When the activity is
		// finishing, no dialog is shown and dialogShowing keeps its value.
		if (!isFinishing()) {
			AlertDialog errorDialog = builder.create();
			dialogShowing = true;
			errorDialog.show();
		}
	}

	/**
	 * Puts the screen back into the state onCreate sets up: loading fragment, locked drawer,
	 * zeroed retry count, then a new fetch.
	 */
	private void onRetryClicked(DialogInterface dialog, int which) {
		dialog.dismiss();
		showLoadingScreen();
		lockDrawerClosed();
		retryCount = 0;
		isActive = true;
		dialogShowing = false;
		fetchData(apiUrls.getDefaultUrl());
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);

		// An open drawer takes the press and clears the double-press flag, so the next press
		// outside the drawer shows the toast again.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
			backPressedOnce = false;
		} else {
			Fragment currentFragment = getSupportFragmentManager()
					.findFragmentById(R.id.main_content_wrapper);

			if (currentFragment instanceof BookmakerFragment) {
				// delegate to fragment; it may consume the back press
				boolean handled = ((BookmakerFragment) currentFragment).handleBackPressed();
				// If the fragment did not use the press, the usual double-press rule applies.
				if (!handled) {
					handleBackPress();
				}

			} else {
				handleBackPress();
			}
		}
	}

	/**
	 * The first press shows a toast and sets backPressedOnce; the next press goes to the default
	 * back handling. The method is public, so other classes can route presses here.
	 */
	public void handleBackPress() {
		if (backPressedOnce) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, getString(R.string.back_message),
					Toast.LENGTH_SHORT).show();
			backPressedOnce = true;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until the walkthrough is completed it shows first; its Done and Skip start this screen again.
		if (!new IntroManager(this).isIntroCompleted()) {
			startActivity(new Intent(this, IntroActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);

		// prefs must be ready before applyThemeMode reads the theme mode from it.
		prefs = new AdSettings(this);
		prefs.initialize(this);
		applyThemeMode();

		// Show the loading screen while we wait for other stuff to load
		fragmentManager = getSupportFragmentManager();
		// fragmentManager must be assigned before showLoadingScreen, which begins a transaction on it.
		showLoadingScreen();

		// Load and show the AdMob consent form if required
		adManager = new RewardManager(this);
		// adManager is assigned first because loadBannerAd, at the end of initBilling, reads it,
		// and the consent callbacks call its initialize.
		initBilling();
		lifecycleTracker = new LifecycleTracker(this);
		lifecycleTracker.start();
		// Consent runs asynchronously; its callbacks use only prefs, consentInfo and adManager,
		// which are all assigned above.
		requestConsentInfo();

		// apiUrls and requestQueue must exist before fetchData runs at the end of this method.
		apiUrls = new UrlBuilder(this);
		favoritesDatabase = new FavoritesDatabase(this);
		favoritesDatabase.open();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// drawer must be assigned before lockDrawerClosed below uses it.
		drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle =
			new ActionBarDrawerToggle(this,
					drawer, toolbar,
					R.string.navigation_drawer_open,
					R.string.navigation_drawer_close) {
				@Override
				public void onDrawerOpened(View drawerView) {
					// Hides the soft keyboard of the focused view when the drawer opens.
					AppUtils.hideKeyboard(MainActivity.this, MainActivity.this.getCurrentFocus());
					super.onDrawerOpened(drawerView);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
				}
			};
		drawer.addDrawerListener(toggle);
		// Makes the toolbar's drawer indicator match the drawer's current open or closed state.
		toggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(item));
		isActive = true;
		dialogShowing = false;
		backPressedOnce = false;
		enableInterstitial();
		// A fresh list for each onCreate; JsonLoadTask clears and fills it.
		matches = new ArrayList<>();
		retryCount = 0;
		requestQueue = Volley.newRequestQueue(this);
		// The drawer stays locked closed while the loading screen is up; showInitialScreen unlocks
		// or opens it once the data is parsed.
		lockDrawerClosed();
		fetchData(apiUrls.getDefaultUrl());
		// Runs right after the fetch is queued and only compares a stored version code, so it does
		// not wait for the data.
		checkForUpdate();
	}

	/**
	 * All billing results arrive in callbacks, so loadBannerAd at the end runs before any purchase
	 * state is known and uses whatever adManager reports at that moment.
	 */
	private void initBilling() {
		skuDetailsMap = new HashMap();
		purchaseListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(final BillingResult result, List<Purchase> purchases) {
				// Response code 0 is the library's OK code. The prompt and the switch-off happen
				// only while ads are still enabled, so a repeated update after that shows nothing.
				if (result.getResponseCode() == 0 && prefs.isAdsEnabled()) {
					Log.d(MainActivity.TAG, "Purchase successful.");
					showAlert(getString(R.string.subscription_restart_prompt));
					prefs.setAdsEnabled(false);
				}
			}
		};
		billingClient = BillingClient.newBuilder(this)
				.setListener(purchaseListener)
				.enablePendingPurchases().build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
			}

			@Override
			public void onBillingSetupFinished(final BillingResult result) {
				// Plan details and owned subscriptions are queried only after a successful setup;
				// otherwise the stored ad setting is left as it is.
				if (result.getResponseCode() == 0) {
					List<String> skuList = new ArrayList<>();
					skuList.add("bullet.removeads.monthly");
					skuList.add("bullet.removeads.threemonth");
					skuList.add("bullet.removeads.sixmonth");
					skuList.add("bullet.removeads.yearly");
					SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
					params.setSkusList(skuList).setType("subs");
					// Details are stored by id as they arrive; a null list leaves the map
					// unchanged.
					billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(final BillingResult result,
									  final List<SkuDetails> skuDetailsList) {
							if (skuDetailsList != null) {
								for (SkuDetails skuDetails : skuDetailsList) {
									skuDetailsMap.put(skuDetails.getSku(), skuDetails);
								}
							}
						}
					});

					// Clears the purchase state before the query, so onQueryResult counts only
					// what this query returns.
					currentSku = "";
					autoRenewing = false;
					hasPurchase = false;
					billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
							(subResult, list) ->
									onQueryResult(subResult, list));
				}
			}

			// Each purchase's first id sets currentSku, so with several purchases the last one
			// listed wins. autoRenewing becomes true if any purchase renews, and hasPurchase if
			// any purchase has an id.
			private void onQueryResult(final BillingResult subsResult,
									   final List<Purchase> list) {
				if (subsResult.getResponseCode() != 0) {
					Log.e(MainActivity.TAG,
							"Problem getting subscriptions: " + subsResult.getDebugMessage());
				} else {
					Log.d(MainActivity.TAG,
							"Query inventory was successful.");
					if (list != null) {
						for (Purchase purchase : list) {
							// Only the first SKU of each purchase is considered
							Iterator<String> skus = purchase.getSkus().iterator();
							if (skus.hasNext()) {
								String sku = skus.next();
								switch (sku) {
									case "bullet.removeads.monthly":
										currentSku = "bullet.removeads.monthly";
										break;
									case "bullet.removeads.threemonth":
										currentSku = "bullet.removeads.threemonth";
										break;
									case "bullet.removeads.sixmonth":
										currentSku = "bullet.removeads.sixmonth";
										break;
									case "bullet.removeads.yearly":
										currentSku = "bullet.removeads.yearly";
										break;
									default:
										currentSku = "";
								}

								if (purchase.isAutoRenewing()) {
									autoRenewing = true;
								}

								hasPurchase = true;
								purchaseToken = purchase.getPurchaseToken();
								// Purchases not yet acknowledged are acknowledged here; the result
								// is only logged.
								if (!purchase.isAcknowledged()) {
									AcknowledgePurchaseParams acknowledgePurchaseParams =
											AcknowledgePurchaseParams.newBuilder()
													.setPurchaseToken(purchaseToken)
													.build();
									billingClient.acknowledgePurchase(acknowledgePurchaseParams,
											(ackResult ->
													acknowledgeResult(ackResult)));
								}
							}
						}
					}
				}

				// Also runs after a failed query; hasPurchase is then still false from the reset,
				// so ads are enabled.
				prefs.setAdsEnabled(!hasPurchase);
				Log.d(MainActivity.TAG,
						"User " + (hasPurchase ? "HAS" : "DOES NOT HAVE") + " removed Ads.");
			}

			private void acknowledgeResult(final BillingResult billingResult) {
				if (billingResult.getResponseCode() == 0) {
					Log.d(MainActivity.TAG, "Purchase acknowledge was successful.");
				}
			}
		});

		loadBannerAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// favoritesDatabase is static and opened in onCreate; it is closed here when the activity is
		// destroyed. An onCreate that handed over to the walkthrough opened none.
		if (favoritesDatabase != null) {
			favoritesDatabase.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isActive goes false on pause, so a parse that finishes in the background leaves the
		// loading screen up.
		lifecycleTracker.pause();
		isActive = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// While the error dialog is up, nothing happens here and Retry handles the reload.
		// Otherwise the data reloads behind the loading screen once the interval has passed; if
		// not, the flag is turned back on, so a disableInterstitial call suppresses only one
		// return.
		if (!dialogShowing) {
			isActive = true;

			if (shouldShowInterstitial()) {
				showLoadingScreen();
				lockDrawerClosed();
				fetchData(apiUrls.getDefaultUrl());
			} else {
				enableInterstitial();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleTracker.resume();
		// A pause without a stop (an overlay on top) skips onRestart, so the screen is marked
		// active here too, on the same terms.
		if (!dialogShowing) {
			isActive = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
	}

	/**
	 * Public so the theme can be reapplied from outside; it reads the mode from prefs, which must
	 * already be initialized.
	 */
	public void applyThemeMode() {
		AppUtils.setThemeMode(prefs.getThemeMode());
	}

	private void loadBannerAd() {
		// The banner is built in code and centred horizontally in its container; with ads disabled
		// the container stays empty.
		if (adManager.areAdsEnabled()) {
			RelativeLayout layout = findViewById(R.id.bannerContainer);
			AdView adView = new AdView(this);
			adView.setAdSize(AppUtils.getBannerAdSize(this));
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	private void showRemoveAdsDialog() {
		CharSequence[] subscriptions;

		// Holders of a renewing plan are offered the other three plans; everyone else gets all
		// four. Example: a renewing threemonth plan lists monthly, sixmonth and yearly, and
		// firstSku to thirdSku follow that order.
		if (hasPurchase && autoRenewing) {
			subscriptions = new CharSequence[3];

			if (currentSku.equals("bullet.removeads.monthly")) {
				subscriptions[0] = getString(R.string.subscription_period_threemonth);
				subscriptions[1] = getString(R.string.subscription_period_sixmonth);
				subscriptions[2] = getString(R.string.subscription_period_yearly);
				firstSku = "bullet.removeads.threemonth";
				secondSku = "bullet.removeads.sixmonth";
				thirdSku = "bullet.removeads.yearly";
			} else if (currentSku.equals("bullet.removeads.threemonth")) {
				subscriptions[0] = getString(R.string.subscription_period_monthly);
				subscriptions[1] = getString(R.string.subscription_period_sixmonth);
				subscriptions[2] = getString(R.string.subscription_period_yearly);
				firstSku = "bullet.removeads.monthly";
				secondSku = "bullet.removeads.sixmonth";
				thirdSku = "bullet.removeads.yearly";
			} else if (currentSku.equals("bullet.removeads.sixmonth")) {
				subscriptions[0] = getString(R.string.subscription_period_monthly);
				subscriptions[1] = getString(R.string.subscription_period_threemonth);
				subscriptions[2] = getString(R.string.subscription_period_yearly);
				firstSku = "bullet.removeads.monthly";
				secondSku = "bullet.removeads.threemonth";
				thirdSku = "bullet.removeads.yearly";
			} else {
				subscriptions[0] = getString(R.string.subscription_period_monthly);
				subscriptions[1] = getString(R.string.subscription_period_threemonth);
				subscriptions[2] = getString(R.string.subscription_period_sixmonth);
				firstSku = "bullet.removeads.monthly";
				secondSku = "bullet.removeads.threemonth";
				thirdSku = "bullet.removeads.sixmonth";
			}

			// Cleared so an old fourth id cannot be picked when only three rows are shown.
			fourthSku = "";
		} else {
			subscriptions = new CharSequence[]{
					getString(R.string.subscription_period_monthly),
					getString(R.string.subscription_period_threemonth),
					getString(R.string.subscription_period_sixmonth),
					getString(R.string.subscription_period_yearly)};
			firstSku = "bullet.removeads.monthly";
			secondSku = "bullet.removeads.threemonth";
			thirdSku = "bullet.removeads.sixmonth";
			fourthSku = "bullet.removeads.yearly";
		}

		// With no purchase the title asks for a period, a purchase that does not renew asks the
		// user to sign up again, and a renewing one asks the user to change plan.
		int titleId = R.string.subscription_update_prompt;

		if (!hasPurchase) {
			titleId = R.string.subscription_period_prompt;
		} else if (!autoRenewing) {
			titleId = R.string.subscription_resignup_prompt;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// onClick on this activity handles row taps and both buttons; row 0 starts checked, but
		// selectedSku stays empty until a row is tapped.
		builder.setTitle(titleId)
				.setSingleChoiceItems(subscriptions,
						0, this)
				.setPositiveButton(R.string.subscription_prompt_continue, this)
				.setNegativeButton(R.string.subscription_prompt_cancel, this);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Row taps arrive as their index, 0 to 3; the buttons arrive as the negative
		// DialogInterface constants, so the two never overlap.
		switch (which) {
			case 0:
				selectedSku = firstSku;
				break;
			case 1:
				selectedSku = secondSku;
				break;
			case 2:
				selectedSku = thirdSku;
				break;
			case 3:
				selectedSku = fourthSku;
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// No tapped row means the pre-checked row 0, whose id is firstSku.
				if (TextUtils.isEmpty(selectedSku)) {
					selectedSku = firstSku;
				}

				// The billing flow starts only when details for that id have arrived; otherwise
				// the click only clears the choice below.
				if (skuDetailsMap != null && skuDetailsMap.containsKey(selectedSku)) {
					BillingFlowParams.Builder purchaseParams =
							BillingFlowParams.newBuilder()
									.setSkuDetails((SkuDetails) skuDetailsMap.get(selectedSku));
					BillingResult result =
							billingClient.launchBillingFlow(this, purchaseParams.build());

					if (result.getResponseCode() == 0) {
						Log.d(TAG, "Billing started.");
					} else {
						Log.e(TAG, "Billing failed: + " + result.getDebugMessage());
					}
				}

				// Clears the choice before the next dialog; thirdSku and fourthSku are set again
				// each time the dialog is built.
				selectedSku = "";
				firstSku = "";
				secondSku = "";
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			default:
				Log.e(TAG, "Unknown button clicked in subscription dialog: " + which);
		}
	}

	/**
	 * Each show method follows the same steps: a new transaction in the shared field, a new
	 * fragment in currentFragment, fade animations and a replace in the content container.
	 * commitAllowingStateLoss lets the change run from async callbacks after state is saved, but
	 * then the change is not kept in the saved state.
	 */
	private void showBetDay() {
		transaction = fragmentManager.beginTransaction();
		// newInstance receives a mode key, the title and an ad unit id.
		currentFragment = new BetFragment()
				.newInstance("BETDAY",
						getString(R.string.betday_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showMatchDay() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BetFragment()
				.newInstance("MATCHDAY",
						getString(R.string.matchday_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showHazardDay() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BetFragment()
				.newInstance("HAZARDDAY",
						getString(R.string.hazardday_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * BetFragment2 receives only a key and an ad unit id.
	 */
	private void showBet() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BetFragment2()
				.newInstance("FLASHBET", "ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBetMachine() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BetMachineFragment()
				.newInstance("MACHINE", "ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showMatchAnalysis() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new MatchListFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showMatchReport() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new ReportFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Opens the vip_url string resource in an external viewer and leaves the content fragment
	 * unchanged.
	 */
	private void openVip() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vip_url)));
		startActivity(intent);
	}

	private void showMyMatches() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new MyMatchesFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBookmaker() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BookmakerFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showLivescore() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new LiveScoreFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showUpcomingMatches() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new UpcomingFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showVideo() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new VideoListFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Used at start-up, on Retry and on a reload from onRestart; showInitialScreen replaces it
	 * once data is parsed.
	 */
	private void showLoadingScreen() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new LoadingFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showNews() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new NewsListFragment().newInstance();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Rankings and top scorers share LeagueStatsFragment and differ only in title and key.
	 */
	private void showRankings() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new LeagueStatsFragment()
				.newInstance(getString(R.string.rankings_item), "TABLE");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showTopScorers() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new LeagueStatsFragment()
				.newInstance(getString(R.string.top_scorers_item), "TOP_SCORERS");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The BestListFragment screens differ only in their key and title.
	 */
	private void showBestCombo() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B2",
						getResources().getString(R.string.best_combo_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestCorrectScore() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B9",
						getResources().getString(R.string.best_correct_score_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestDoubleChance() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B0",
						getResources().getString(R.string.best_double_chance_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestDraw() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B3",
						getResources().getString(R.string.best_draw_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestGgNg() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestTabsFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestGoal() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestTabsAltFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestMultigoal() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B16",
						getResources().getString(R.string.best_multigoal_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestPartialFinal() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B8",
						getResources().getString(R.string.best_partial_final_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * BestFragment receives a title and a pair of keys, here B17 and B18.
	 */
	private void showBestUnderOver15() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestFragment(getString(R.string.best_under_over_15_goal_item), new String[]{"B17", "B18"});
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestUnderOver25() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestFragment(getString(R.string.best_under_over_25_goal_item), new String[]{"B6", "B7"});
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestUnderOver35() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestFragment(getString(R.string.best_under_over_35_goal_item), new String[]{"B19", "B20"});
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestUnderOverCard() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestTabsWideFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestUnderOverCorner() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestTabsFullFragment();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showBestWin() {
		transaction = fragmentManager.beginTransaction();
		currentFragment = new BestListFragment()
				.newInstance("B1",
						getResources().getString(R.string.best_win_item),
						"ca-app-pub-0000000000000000/1111111111");
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	private void lockDrawerClosed() {
		// Closes the drawer with animation, then locks it so it cannot be swiped open while
		// loading.
		drawer.closeDrawer(GravityCompat.START, true);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	private void openDrawer() {
		// Unlocks before opening, so the user can swipe the drawer shut afterwards.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		drawer.openDrawer(GravityCompat.START, true);
	}

	private void openPlayStoreUpdate(DialogInterface dialog, int which) {
		// Dismisses the dialog, then opens the store listing.
		dialog.dismiss();
		startActivity(buildStoreIntent(this));
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(MainActivity.this, R.style.CustomAlertDialogTheme);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(R.string.update_message);
		// The update dialog cannot be cancelled; the user must press Update or Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.update_button),
				(dialog, which) ->
						openPlayStoreUpdate(dialog, which));
		builder.setNegativeButton(getString(R.string.subscription_prompt_cancel),
				(dialog, which) ->
						dismissDialog(dialog, which));
		AlertDialog updateDialog = builder.create();
		updateDialog.show();
	}

	private void openSubscriptionsPage() {
		// Opens the store's subscription management page for this package, where plans can be
		// changed or cancelled.
		Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/account/subscriptions"
				+ "?package=com.obvetia.bullet"));
		startActivity(intent);
	}

	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,
				R.style.CustomAlertDialogTheme);
		builder.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		builder.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		builder.create().show();
	}

	private boolean onNavigationItemSelected(MenuItem item) {
		// Each drawer item either swaps the content fragment or starts another activity.
		int id = item.getItemId();
		if (id == R.id.nav_telegram) {
			try {
				// Any exception from the app link, such as no app handling the scheme, falls back
				// to the web address.
				startActivity(buildTelegramIntent(this));
			} catch (Exception ex) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://t.me/samplechannel"));
				startActivity(webIntent);
			}
		} else if (id == R.id.nav_match_analysis) {
			showMatchAnalysis();
		} else if (id == R.id.nav_upcoming_matches) {
			showUpcomingMatches();
		} else if (id == R.id.nav_bookmaker) {
			showBookmaker();
		} else if (id == R.id.nav_match_report) {
			showMatchReport();
		} else if (id == R.id.nav_livescore) {
			showLivescore();
		} else if (id == R.id.nav_rankings) {
			showRankings();
		} else if (id == R.id.nav_scorers) {
			showTopScorers();
		} else if (id == R.id.nav_news) {
			showNews();
		} else if (id == R.id.nav_video) {
			showVideo();
		} else if (id == R.id.nav_best_double_chance) {
			showBestDoubleChance();
		} else if (id == R.id.nav_best_win) {
			showBestWin();
		} else if (id == R.id.nav_best_draw) {
			showBestDraw();
		} else if (id == R.id.nav_best_partial_final) {
			showBestPartialFinal();
		} else if (id == R.id.nav_best_gg_ng) {
			showBestGgNg();
		} else if (id == R.id.nav_best_goal) {
			showBestGoal();
		} else if (id == R.id.nav_best_under_over_15_goal) {
			showBestUnderOver15();
		} else if (id == R.id.nav_best_under_over_25_goal) {
			showBestUnderOver25();
		} else if (id == R.id.nav_best_under_over_35_goal) {
			showBestUnderOver35();
		} else if (id == R.id.nav_best_multigoal) {
			showBestMultigoal();
		} else if (id == R.id.nav_best_combo) {
			showBestCombo();
		} else if (id == R.id.nav_best_correct_score) {
			showBestCorrectScore();
		} else if (id == R.id.nav_best_under_over_corner) {
			showBestUnderOverCorner();
		} else if (id == R.id.nav_best_under_over_card) {
			showBestUnderOverCard();
		} else if (id == R.id.nav_my_matches) {
			showMyMatches();
		} else if (id == R.id.nav_vip) {
			openVip();
		} else if (id == R.id.nav_bet_machine) {
			showBetMachine();
		} else if (id == R.id.nav_bet) {
			showBet();
		} else if (id == R.id.nav_betday) {
			showBetDay();
		} else if (id == R.id.nav_matchday) {
			showMatchDay();
		} else if (id == R.id.nav_hazardday) {
			showHazardDay();
		} else if (id == R.id.nav_remove_ads) {
			showRemoveAdsDialog();
		} else if (id == R.id.nav_subscriptions) {
			openSubscriptionsPage();
		} else if (id == R.id.nav_settings) {
			startActivity(buildSettingsIntent(this));
		} else if (id == R.id.nav_share) {
			startActivity(buildShareIntent(this));
		} else if (id == R.id.nav_email) {
			startActivity(buildEmailIntent(this, getString(R.string.email)));
		} else if (id == R.id.nav_rate) {
			startActivity(buildStoreIntent(this));
		} else if (id == R.id.nav_info) {
			ActivityOptions options =
					ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
			Intent helpIntent = buildHelpIntent(this);
			startActivity(helpIntent, options.toBundle());
		}

		// Replaces the container again with currentFragment using a plain commit; items that only
		// start an activity leave currentFragment as it was, so the same screen is put back.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_content_wrapper, currentFragment);
		transaction.commit();

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		// Returning true marks the tapped item as selected in the drawer.
		return true;
	}

	private void checkForUpdate() {
		// Shows the update dialog only when the stored latest version code is above 115; an equal
		// or lower value shows nothing.
		if (115 < prefs.getLatestVersionCode()) {
			showUpdateDialog();
		}
	}

	private boolean shouldShowInterstitial() {
		// The stored interval is in seconds and is converted to ms. Example: an interval of 300
		// gives 300,000 ms; a return 200,000 ms after the last load yields false, and one at
		// 400,000 ms yields true while the flag is enabled.
		boolean intervalPassed = SystemClock.elapsedRealtime() - lastInterstitialTime >
				(prefs.getInterstitialInterval() * DateUtils.SECOND_IN_MILLIS);
		return interstitialEnabled && intervalPassed;
	}

	private void recordLoadTime() {
		// Called when parsed data is shown, so the interval counts from the last completed load.
		lastInterstitialTime = SystemClock.elapsedRealtime();
	}

	private void unlockDrawer() {
		// Unlocks without opening; used when a launch action has chosen the screen.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Turns the downloaded array into Match objects off the main thread, then picks the first
	 * screen on the main thread; the String result is always null.
	 */
	private class JsonLoadTask extends AsyncTask<JSONArray, Void, String> {
		@Override
		protected String doInBackground(JSONArray... response) {
			return parseMatches(response);
		}

		protected String parseMatches(JSONArray... response) {
			// The shared static list is cleared first, so readers using getMatches may see it
			// empty or partly filled during parsing.
			matches.clear();
			ReportParser parser = new ReportParser(MainActivity.this);

			// Only the first array is read. An element that fails to parse is logged and left out,
			// so the list can be shorter than the array.
			for (int i = 0; i < response[0].length(); i++) {
				try {
					matches.add(parser.parse(response[0].getJSONObject(i)));
				} catch (JSONException e) {
					Log.e("Volley", "Error in the JSON Object.");
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			showInitialScreen(result);
		}

		private void openDrawerDelayed() {
			// Wraps openDrawer for the delayed post in showInitialScreen.
			openDrawer();
		}

		protected void showInitialScreen(String result) {
			// isActive is cleared in onPause and onStop and set again in onCreate, onRestart,
			// onResume and the retry handler. If the activity is out of the foreground when
			// parsing ends, the loading screen stays as it is.
			if (isActive) {
				// The load time is recorded before any screen appears, and match analysis is
				// always shown first.
				recordLoadTime();
				showMatchAnalysis();

				// A launch action other than MAIN picks a screen, and an action not listed keeps
				// match analysis; the drawer is then unlocked but stays closed.
				if (getIntent().getAction() != null
						&& !getIntent().getAction().equals(Intent.ACTION_MAIN)) {
					switch (getIntent().getAction()) {
						case "VIDEO":
							showVideo();
							navigationView.setCheckedItem(R.id.nav_video);
							break;
						case "LIVESCORE":
							showLivescore();
							navigationView.setCheckedItem(R.id.nav_livescore);
							break;
						case "NEWS":
							showNews();
							navigationView.setCheckedItem(R.id.nav_news);
							break;
						case "MATCH_DAY":
							showMatchDay();
							navigationView.setCheckedItem(R.id.nav_matchday);
							break;
					}

					unlockDrawer();
				} else {
					// On a plain launch the drawer opens 500 ms later and match analysis is
					// checked; a Handler made without a looper argument uses the current thread's
					// looper, which here is the main one.
					new Handler().postDelayed(
							() -> openDrawerDelayed(), 500);
					navigationView.setCheckedItem(R.id.nav_match_analysis);
				}
			}
		}
	}
}
