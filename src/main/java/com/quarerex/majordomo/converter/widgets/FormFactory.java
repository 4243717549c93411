/*
 * Turns the config's "data" array into a vertical LinearLayout of EditText inputs and submit
 * Buttons, in array order. Each input is paired with its required flag and added to one list that
 * every submit button built in the same call shares. The list is the same object the loop keeps
 * filling, so by click time a submit button sees all inputs of the form, including those declared
 * after it. The global style merged with the config's "style" is applied last.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a form from input and submit fields
 */
public class FormFactory implements ViewFactory {

	@Override
	public View createView(JSONObject config, final Activity activity, final FragmentManager fragmentManager, int containerId) {
		LinearLayout content = new LinearLayout(activity);
		content.clearFocus();
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Build out the content from the form
		final List<Pair<EditText, Boolean>> fields = new ArrayList<Pair<EditText, Boolean>>();
		try {
			// The array is fetched again on each pass; if "data" is missing the JSONException is
			// caught below and an empty layout is still styled and returned.
			for (int i = 0; i < config.getJSONArray("data").length(); i++) {
				JSONObject obj;
				obj = config.getJSONArray("data").getJSONObject(i);

				// Entries whose type is neither "input" nor "submit" are skipped; a missing "type"
				// throws and ends the loop, keeping the widgets already added and dropping the
				// rest.
				if (obj.getString("type").contentEquals("input")) {
					EditText editText = new EditText(activity);
					boolean isRequired = false;
					// Fields: type (input | submit), hint, name, options { inputLines, required, inputType }


					// Plain text input type, which the options below may change
					editText.setInputType(InputType.TYPE_CLASS_TEXT);

					// Extra input options
					if (obj.has("options")) {
						JSONObject options = obj.getJSONObject("options");
						
						// For example inputLines 3 gives a multi-line field three lines tall,
						// while 1, 0 or a negative value gives a single-line field.
						if (options.has("inputLines")) {
							int lines = options.getInt("inputLines");
							if (lines > 1) {
								editText.setSingleLine(false);
								editText.setLines(lines);
							} else {
								editText.setSingleLine(true);
								editText.setLines(1);
							}
						}
						
						if (options.has("required")) {
							isRequired = options.getBoolean("required");
						} 
						
						// Only "email", in any letter case, changes the keyboard to the email
						// variant; "alpha" and every other value keep the plain text type set
						// above.
						if (options.has("inputType")) {
							final String type = options.getString("inputType");
							if (!type.equalsIgnoreCase("alpha")) {
								if (type.equalsIgnoreCase("email")) {
									editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
								}
							}
						} 
					}

					editText.setHint(obj.getString("hint"));
					// The tag carries the "name" value; FormSubmitListener uses its toString as
					// the JSON key when posting.
					editText.setTag(obj.get("name"));
					content.addView(editText);
					// isRequired stays false unless options.required is present and true.
					fields.add(new Pair<EditText, Boolean>(editText, isRequired));

				} else if (obj.getString("type").contentEquals("submit")) {
					Button button = new Button(activity);
					button.clearFocus();
					button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					button.setText(obj.getString("content"));
					content.addView(button);
					// The listener receives the shared list itself, which is why inputs added
					// after this button still take part in validation and posting.
					button.setOnClickListener(new FormSubmitListener(
							this,
							fields, obj));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		content.clearFocus();

		// Styling runs after the try block, so it applies even when parsing stopped early.
		ViewStyler.applyStyle(content,
				AppState.getInstance().mergeStyle(config.optJSONObject("style")));

		return content;
	}

}
