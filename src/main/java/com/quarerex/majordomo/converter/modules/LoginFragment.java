/*
 * Login screen for a module. It pre-fills the username, password and remember checkbox from the
 * default shared preferences, and it shows an optional image and a reset-password button taken
 * from the module JSON. Submitting through the button or the password field's action detaches both
 * listeners and calls submitLogin. submitLogin posts the credentials to data.loginUrl and hands
 * the reply to LoginSuccessListener or LoginErrorListener. setJson has to be called before the
 * view is created, because onCreateView and submitLogin both read json.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.modules.MDLogin.LoginActivity;
import com.quarerex.majordomo.helpers.http.HttpRequests;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
	/**
	 * Module config read for data.image, data.loginUrl, data.slugline, resetPassword.url, and, by
	 * the listeners, onSuccess and data.onFail.
	 */
	JSONObject json;
	LoginActivity activity;
	/**
	 * Root view that submitLogin and the listeners use to look up the input widgets.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			AppState.getInstance().restoreState(savedInstanceState, getActivity());
		}

		// Existing views are cleared from the container first, unless it is a ViewPager, whose
		// children are left alone.
		if (!(container instanceof ViewPager)) container.removeAllViews();
		view = inflater.inflate(R.layout.login, container, false);
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
		Button btn = (Button) view.findViewById(R.id.button1);
		btn.setOnClickListener(clickListener);
		EditText text = (EditText) view.findViewById(R.id.editText2);
		text.setOnEditorActionListener(editorActionListener);

		EditText username = (EditText) view.findViewById(R.id.editText1);
		EditText password = (EditText) view.findViewById(R.id.editText2);
		CheckBox cbox = (CheckBox) view.findViewById(R.id.checkBox1);
		// submitLogin only writes an empty password, so after a login from this screen the
		// password field comes back blank.
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(AppState.getInstance()
							.getContext());
			username.setText(prefs.getString("username", ""));
			password.setText(prefs.getString("password", ""));
			cbox.setChecked(prefs.getBoolean("storeCredentials", false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If "data" is missing, the JSONException is logged and no image is shown.
		try {
			if (json.getJSONObject("data").has("image")) {
				ImageView image = (ImageView) view
						.findViewById(R.id.imageView1);

				ImageLoader.getInstance().displayImage(
						json.getJSONObject("data").getJSONObject("image")
								.getString("src"), image,
						AppState.imageOptions);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Button resetPassword = (Button) view.findViewById(R.id.button2);

		// The button is hidden when the layout lacks it, json is null, or resetPassword.url is
		// absent. Otherwise it opens that url through ResetPasswordClickListener.
		if ((resetPassword == null) || (json == null)
				|| (json.optJSONObject("resetPassword") == null)
				|| (!json.optJSONObject("resetPassword").has("url"))) {
			if (resetPassword != null) resetPassword.setVisibility(View.GONE);
		} else {

			try {
				String url = json.optJSONObject("resetPassword").getString(
						"url");
				resetPassword.setOnClickListener(new ResetPasswordClickListener(this, url));
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return view;
	}

	public void submitLogin() {
		EditText username = (EditText) view.findViewById(R.id.editText1);
		EditText password = (EditText) view.findViewById(R.id.editText2);
		CheckBox cbox = (CheckBox) view.findViewById(R.id.checkBox1);

		// Both fields must be non-empty before anything is sent.
		if ((username.getText().toString().length() > 0)
				&& (password.getText().toString().length() > 0)) {
			String url = null;
			String slug = null;
			// If loginUrl is missing, url stays null, and a missing slugline leaves slug null. The
			// post is still sent.
			try {
				url = json.getJSONObject("data").getString("loginUrl");
				url = buildUrl(url);
				slug = json.getJSONObject("data").getString("slugline");
			} catch (JSONException e1) {

				e1.printStackTrace();
			}

			JSONObject post = new JSONObject();
			try {
				post.put("email", username.getText().toString());
				post.put("password", password.getText().toString());
				post.put("slugline", slug);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// The username is stored before the request because LoginSuccessListener passes it to
			// the trackers.
			AppState.getInstance().getAuthState()
					.setUserName(username.getText().toString());
			try {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(AppState.getInstance()
								.getContext());
				SharedPreferences.Editor ed = prefs.edit();
				// When the checkbox is ticked only the username is kept; the password is always
				// stored as an empty string.
				if (cbox.isChecked()) {
					ed.putString("username", username.getText().toString());
					ed.putString("password", "");
				} else {
					ed.putString("username", "");
					ed.putString("password", "");
				}
				ed.putBoolean("storeCredentials", cbox.isChecked());
				ed.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listeners stay detached until LoginErrorListener reattaches them.
			HttpRequests.sendPost(url, post,
					createResponseListener(), createErrorListener());
		} else {
			// restore the listeners that were removed when the login was triggered
			Button btn = (Button) view.findViewById(R.id.button1);
			btn.setOnClickListener(clickListener);
			EditText text = (EditText) view.findViewById(R.id.editText2);
			text.setOnEditorActionListener(editorActionListener);
		}
	}

	private String buildUrl(String url) {
		// A loginUrl of /login becomes /login?version=1&device=android.
		return url + "?" + "version=1" + "&" + "device=android";
	}

	private LinearLayout contentLayout;

	private com.android.volley.Response.Listener createResponseListener() {
		return new LoginSuccessListener(this);
	}

	private com.android.volley.Response.ErrorListener createErrorListener() {
		return new LoginErrorListener(this);
	}

	public void setActivity(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the app state, which onCreateView restores when the fragment is recreated.
		AppState.getInstance().saveState(outState);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Created with the fragment so the same instances can be reattached by submitLogin and
	 * LoginErrorListener.
	 */
	TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(
			this);

	View.OnClickListener clickListener = new LoginClickListener(this);
}
