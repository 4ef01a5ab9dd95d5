package com.velvivia.catchmyberry.facebook.requests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.util.ConnectivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class to manage facebook stuff like log in and sending/deleting requests.
 */
public final class FacebookManager {

	/** Listener for login events. */
	public interface SessionListener {

		/** Called when a cancelable log-in gets cancelled. */
		void onLoginCancelled();
		/** The log in failed. Non-cancelable login. */
		void onLoginFailed();
		/** The profile has been loaded successfully. */
		void onProfileLoaded();
		/** User logged out. */
		void onLogout();
	}

	/** Listener for 'send game request' events. */
	public interface RequestListener {

		/** The game request failed, e.g. with an error. */
		void onRequestFailed();
		/** The request was successfully sent. */
		void onRequestSucceeded(TaggedText request);
		/** The cancel button was pressed, request cancelled. */
		void onRequestCancelled();
	}

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static FacebookManager instance;

	private com.facebook.share.widget.a shareDialog;
	private com.facebook.login.g loginManager;

	private com.facebook.e callbackManager;
	private Activity activity;
	/**
	 * Holds only the listener of the latest sendGameRequest; each stored listener gets at most one
	 * result callback.
	 */
	private RequestListener requestListener;

	private String userId, userName;
	/**
	 * Every notification loop runs from the last added listener to the first.
	 */
	private ArrayList<SessionListener> sessionListeners = new ArrayList<SessionListener>();

	private FacebookManager() { }

	public static FacebookManager getInstance() {
		if (instance == null) {
			instance = new FacebookManager();
		}
		return instance;
	}

	/**
	 * Initialize facebook manager for dialogs and login and all that stuff.
	 * @param activity  activity
	 */
	public final void init(Activity activity) {
		// init must run before login, the request methods or onActivityResult; callbackManager
		// stays null until then.
		this.activity = activity;

		com.facebook.h.a(activity.getApplicationContext());
		com.facebook.a.g.a(activity);

		// Callback for LoginManager
		callbackManager = new com.facebook.internal.e();

		// Get login stuff
		loginManager = com.facebook.login.g.b();
		// Login and the game request dialog share callbackManager, so one onActivityResult call
		// routes results for both.
		loginManager.a(callbackManager, new com.facebook.g() {

			@Override
			public final void a(Object result) {
				// Login success, load user data
				loadUserProfile();
			}

			@Override
			public final void a() {
				// Login cancelled
				for (int i = sessionListeners.size() - 1; i >= 0; i--) {
					sessionListeners.get(i).onLoginCancelled();
				}
			}

			@Override
			public final void b() {
				// Error
				notifyLoginError();
			}
		});

		// Game request dialog - facebook
		shareDialog = new com.facebook.share.widget.a(activity);
		shareDialog.a(callbackManager, new com.facebook.g() {

			@Override
			public final void a(Object result) {
				// Process result and notify about created game requests
				com.facebook.share.widget.a.a_2 requestResult = (com.facebook.share.widget.a.a_2) result;
				List<String> recipientIds = requestResult.b();
				TaggedText req = new TaggedText(requestResult.a(), recipientIds.toArray(new String[recipientIds.size()]));
				if (requestListener != null) {
					RequestListener r = requestListener;
					// The field is cleared before the callback, so a new sendGameRequest made
					// inside the callback keeps its listener.
					requestListener = null;
					r.onRequestSucceeded(req);
				}
			}

			@Override
			public final void a() {
				// User cancelled the dialog
				if (requestListener != null) {
					RequestListener r = requestListener;
					requestListener = null;
					r.onRequestCancelled();
				}
			}

			@Override
			public final void b() {
				// Something is wrong
				if (requestListener != null) {
					RequestListener r = requestListener;
					requestListener = null;
					r.onRequestFailed();
				}
			}
		});
	}

	/**
	 * Notify session listeners about login errors.
	 */
	private void notifyLoginError() {
		// Send error to all observers
		for (int i = sessionListeners.size() - 1; i  >= 0; i--) {
			sessionListeners.get(i).onLoginFailed();
		}
	}

	/**
	 * Forward an activity result to facebook.
	 * @param requestCode request code
	 * @param resultCode result code
	 * @param data data
	 * @return if handled by FacebookManager
	 */
	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity's onActivityResult must forward here, or the login and dialog callbacks
		// never fire.
		return callbackManager.a(requestCode, resultCode, data);
	}

	/**
	 * Open log in dialog.
	 */
	public final void login() {
		// Check if a facebook session is already open and refresh
		AccessToken currentToken = AccessToken.a();
		// An existing token that passes this check skips the dialog and only reloads the profile.
		if (currentToken != null && !currentToken.j()) {
			loadUserProfile();
			return;
		}
		// User is not logged in, log in
		if (ConnectivityUtils.isNetworkAvailable(activity)) {
			// Log in, needed permissions
			List<String> permissionNeeds = Arrays.asList("public_profile");
			// Only "public_profile" is requested; loadUserProfile reads nothing beyond its id and
			// name fields.
			loginManager.a(activity, permissionNeeds);
		} else {
			// The user has no internet
			new FacebookException("No Internet connection found!");
			// Being offline is reported through onLoginFailed, the same way as an SDK error.
			notifyLoginError();
			return;
		}
	}

	/**
	 * Log the user in if not logged in, but already granted facebook access.<br>
	 * Does not show a log in dialog.
	 */
	public final void refreshSession() {
		// Never shows a dialog; without a usable token nothing happens and no listener is called.
		if (!isLoggedIn()) {
			AccessToken currentToken = AccessToken.a();
			if (currentToken != null && !currentToken.j()) {
				loadUserProfile();
			}
		}
	}

	/**
	 * Get if the user is logged in.
	 * @return logged in
	 */
	public final boolean isLoggedIn() {
		// Needs both a loaded profile and a token, so after a failed profile load this returns
		// false even with a token.
		if (userId == null) {
			return false;
		}
		AccessToken currentToken = AccessToken.a();
		return currentToken != null && !currentToken.j();
	}

	/**
	 * Logout of facebook.
	 */
	public final void logout() {
		AccessToken currentToken = AccessToken.a();
		// Without a token, userId and userName stay set and no onLogout is sent.
		if (currentToken != null && !currentToken.j()) {
			// A facebook session is running. Log out
			com.facebook.login.g.c();
			userId = null;
			userName = null;
			// Send logout event to all listeners
			for (int i = sessionListeners.size() - 1; i  >= 0; i--) {
				sessionListeners.get(i).onLogout();
			}
		}
	}

	/**
	 * Get all app, i.e. 'game', requests.
	 * @param callback callback
	 */
	public final void fetchAppRequests(final ValueCallback<ArrayList<AppRequest>> callback) {
		// When logged out this returns silently and the callback is never called.
		if (!isLoggedIn()) {
			return;
		}

		Bundle params = new Bundle();
		// At most 50 requests are fetched per call.
		int limit = 50;
		params.putInt("limit", limit);

		GraphRequest.b graphCallback = new GraphRequest.b() {

			@Override
			public final void a(com.facebook.k response) {
				ArrayList<AppRequest> appRequests = RequestJson.fromResponse(response);
				callback.onResult(appRequests);
			}
		};

		GraphRequest req = new GraphRequest(AccessToken.a(), "/me/apprequests", params, com.facebook.l.GET, graphCallback);
		req.h();
	}

	/**
	 * Request a game invite with the FacebookManager. This will open a dialog from which the user friends can be chosen.
	 *
	 * @param actionType    the action type
	 * @param title         the request title
	 * @param message       the request message
	 * @param objectId      the content id
	 * @param toIds         given to the open dialog, with those users preselected
	 * @param listener      notified about the result of the request
	 */
	public final void sendGameRequest(GameRequestContent.a actionType, String title, String message, String objectId, List<String> toIds, RequestListener listener) {
		if (!isLoggedIn()) {
			return;
		}

		// A listener from an earlier, unfinished request is replaced and gets no callback.
		requestListener = listener;

		// Create request
		GameRequestContent.b requestBuilder = new GameRequestContent.b().a(message).a(actionType).c(title);
		// objectId must not be null; blank ids are left out of the request.
		if (!objectId.trim().equals("")) {
			requestBuilder.b(objectId);
		}
		// With null toIds no recipients are preselected in the dialog.
		if (toIds != null) {
			requestBuilder.a(toIds);
		}

		// Show dialog
		shareDialog.a(requestBuilder.a());
	}

	/**
	 * Delete the app requests, i.e. 'game' requests, on the given list.
	 * @param requests the requests to delete
	 * @param callback callback
	 */
	public final void deleteAppRequests(final ArrayList<AppRequest> requests, final ValueCallback<ArrayList<AppRequest>> callback) {
		// Not logged in, a null list and an empty list all return without calling the callback.
		if (!isLoggedIn()) {
			return;
		}

		if (requests == null) {
			return;
		}
		int requestCount = requests.size();
		if (requestCount <= 0) {
			return;
		}

		// Prepare the un-accepting requests
		final ArrayList<GraphRequest> graphRequests = new ArrayList<GraphRequest>();
		for (int i = 0; i < requestCount; i++) {
			// One DELETE per request, sent to "/" plus its id.
			GraphRequest deleteRequest = new GraphRequest(AccessToken.a(), "/" + requests.get(i).id, null, com.facebook.l.DELETE, new GraphRequest.b() {

				@Override
				public final void a(com.facebook.k response) {
					// Nothing here, use batch callback
				}
			});
			graphRequests.add(deleteRequest);
		}
		// Create a batch request from all 'delete requests'
		com.facebook.j pendingRequests = new com.facebook.j(graphRequests);
		pendingRequests.a(new com.facebook.j.a() {

			@Override
			public void a() {
				if (callback != null) {
					// Receives the original list once the whole batch finishes; the individual
					// responses are not checked.
					callback.onResult(requests);
				}
			}
		});
		GraphRequest.b(pendingRequests);
	}

	/**
	 * Perform a graph api request to receive the user data like id and name.
	 */
	private void loadUserProfile() {
		GraphRequest.c graphCallback = new GraphRequest.c() {

			@Override
			public final void a(JSONObject jsonObject, com.facebook.k response) {
				// On a response error userId keeps its old value and listeners get onLoginFailed.
				if (response.a() != null) {
					new FacebookException("Facebook login failed when loading user data (1)!");
					notifyLoginError();
					Log.e("FacebookManager", response.a().toString());
				} else {
					try {
						// Both fields are required; if either is missing, both are reset and the
						// login counts as failed.
						userId = jsonObject.getString("id");
						userName = jsonObject.getString("name");
						for (int i = sessionListeners.size() - 1; i  >= 0; i--) {
							sessionListeners.get(i).onProfileLoaded();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Reset the user data if some data is missing
						userId = null;
						userName = null;
						new FacebookException("Facebook login failed when loading user data (2)!");
						notifyLoginError();
					}
				}
			}
		};

		// Prepare the request
		GraphRequest req = GraphRequest.a(AccessToken.a(), graphCallback);
		Bundle params = new Bundle();
		// Limits the response to the two fields read above.
		params.putString("fields", "id,name");
		req.a(params);

		// Execute
		com.facebook.j request = new com.facebook.j(req);
		request.b();
		GraphRequest.b(request);
	}

	/**
	 * @return the facebook user id
	 */
	public final String getUserId() {
		return userId;
	}

	/**
	 * @return the facebook user name
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * Add a session listener that listens to the session events (login, error, logout,...).
	 * @param listener the new listener
	 */
	public final void addSessionListener(SessionListener listener) {
		// No duplicate check: a listener added twice is notified twice.
		sessionListeners.add(listener);
	}
}
