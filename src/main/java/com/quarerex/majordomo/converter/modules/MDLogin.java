/*
 * Provides the login module in two ways. As a factory, it returns a LoginFragment configured with
 * the module JSON. launchLogin instead serializes the JSON into an intent extra and starts
 * LoginActivity, which parses the extra and places a LoginFragment in its content frame.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class MDLogin implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json) {
		LoginFragment fragment = new LoginFragment();
		fragment.setJson(json);
		return fragment;
	}

	public static void launchLogin(JSONObject json) {
		Intent i = new Intent(AppState.getInstance().getContext(),
				LoginActivity.class);
		// The JSON travels as a string under the "json" extra, which LoginActivity.onCreate parses
		// back.
		i.putExtra("json", json.toString());
		AppState.getInstance().getContext().startActivity(i);
	}

	public static class LoginActivity extends FragmentActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.empty);
			// If parsing fails, the fragment receives a null json.
			JSONObject json = null;
			try {
				json = new JSONObject(this.getIntent().getExtras().getString("json"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoginFragment fragment = new LoginFragment();
			fragment.setJson(json);
			// Lets the fragment reach its hosting activity; the success and error listeners close
			// it after navigating.
			fragment.setActivity(this);
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			t.replace(R.id.content, fragment);
			t.commit();
		}
	}
}
