package com.quarerex.majordomo.converter.widgets;

import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.http.HttpSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a submit tap, checks the required inputs and then, if the submit config's onTap.action has
 * type "postJSON", builds a JSON object from the inputs keyed by each field's tag and sends it to
 * the action's "src" through HttpSession, with FormResultCallback reporting the outcome.
 */
class FormSubmitListener implements View.OnClickListener {
	
	private final List<Pair<EditText, Boolean>> fields;
	private final JSONObject submitJson;
	final FormFactory owner;

	FormSubmitListener(FormFactory owner, List<Pair<EditText, Boolean>> fields, JSONObject submitJson) {
		this.owner = owner;
		this.fields = fields;
		this.submitJson = submitJson;
	}

	@Override
	public void onClick(View view) {
		try {
			for(Pair<EditText, Boolean> item : fields) {
				// Validation stops at the first required field that is empty, shows a toast and
				// sends nothing.
				if(item.second && item.first.getText().length() <= 0)
				{
					// This is a required field, but they didn't give it
					ViewStyler.showToast("Fill in all fields");
					return;
				}
			}
			
			JSONObject action = submitJson.getJSONObject("onTap").getJSONObject("action");
			// Any other action type does nothing after validation; a missing onTap or action
			// throws JSONException, which is caught, so nothing is sent.
			if (action.getString("type").contentEquals("postJSON")) {
				String src = action.getString("src");

				JSONObject json = new JSONObject();

				for(Pair<EditText, Boolean> item : fields) {
					String field = item.first.getTag().toString();

					// Empty optional fields are left out of the body rather than sent as empty
					// strings; required fields are known to be non-empty here. Two fields with the
					// same name keep the later value.
					if(item.second == false && item.first.getText().length() == 0)
					{
						continue;
					}
					json.put(field, item.first.getText().toString());
				}
				HttpSession.dispatch(src, json, new FormResultCallback(
						this));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
