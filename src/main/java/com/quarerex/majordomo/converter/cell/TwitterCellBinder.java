/*
 * Binds a tweet cell: avatar, title, username, elapsed time, and tweet text in which hashtags,
 * mentions and http links become clickable spans. TwitterCellConverter calls setTarget right after
 * creating the binder, so that each TwitterLinkSpan can later open a Twitter fragment in that
 * container.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterCellBinder implements CellBinder {
	final TwitterCellConverter owner;
	FragmentManager fragmentManager;
	int containerId;
	
	public TwitterCellBinder(TwitterCellConverter owner) {
		this.owner = owner;
	}
	/**
	 * True when the rest of the text starts a new token: it is empty, starts with whitespace, or
	 * starts with a period or colon followed by whitespace. Example: ": see" is a boundary, while
	 * ":x" and a lone "." are not.
	 */
	private boolean isTokenBoundary(String substr) {
		if (substr == null || substr.length() <= 0) {
			return true;
		}
		char firstChar = substr.charAt(0);
		if (Character.isWhitespace(firstChar) || 
				(substr.startsWith(".") || substr.startsWith(":")) && substr.length() > 1 && Character.isWhitespace(substr.charAt(1))) {
			return true;
		}
		return false;
	}
	@Override
	public OnClickListener getOnClickListener() {
		return null;
	}
	
	@Override
	public JSONObject transform(JSONObject moduleData) {
		return null;
	}

	public void setTarget(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}
	
	@Override
	public boolean bind(View view, JSONObject data) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
		// The person placeholder is set first and stays if the image lookup below throws.
		imageView.setImageResource(R.drawable.person);
		TextView textView1 = (TextView)view.findViewById(R.id.textView1);
		TextView textView2 = (TextView)view.findViewById(R.id.textView2);
		TextView textView4 = (TextView)view.findViewById(R.id.textView4);
		TextView textView3 = (TextView)view.findViewById(R.id.textView3);			
		
		try {
			String text = data.getJSONObject("data").getString("content");
			
			SpannableString ss = new SpannableString(text);			
			int matchstart = 0;
			int matchend = 0;
			boolean match = false;
			// The loop runs one past the end so that a token reaching the end of the text is still
			// closed. Example: in "Hi @bob: see", a match starts at 3 on '@'; at 7 the rest ":
			// see" is a boundary, so "@bob" is spanned from 3 to 7.
			for (int i = 0; i <= text.length(); i++) {
				if (i < text.length()) {
					// A new marker inside an open match moves its start, so "#a#b" yields one
					// span, "#b"; "http" is matched anywhere, even inside a word.
					if (text.substring(i).startsWith("#") || text.substring(i).startsWith("@") || text.substring(i).startsWith("http")) {
						match = true;
						matchstart = i;
					}
				}
				if (i == text.length() || isTokenBoundary(text.substring(i))) {
					if (match) {
						match = false;
						matchend = i;
						ss.setSpan(new TwitterLinkSpan(this, text.substring(matchstart, matchend), view), matchstart, matchend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}					
				}
				
			}
			textView4.setClickable(true);
			// LinkMovementMethod is what lets taps on the spans reach TwitterLinkSpan.onClick.
			textView4.setMovementMethod(LinkMovementMethod.getInstance());
			textView4.setText(ss);
			
			textView2.setText(data.getJSONObject("data").getString("username"));
			textView1.setText(data.getString("title"));
			// time is a string of epoch milliseconds; the elapsed seconds go to formatDuration, so
			// a tweet from 90000 ms ago passes 90.
			long time = Long.parseLong(data.getJSONObject("data").getString("time"));
			textView3.setText("" + FormatUtils.formatDuration((System.currentTimeMillis() - time)/1000));
			// A tweet without image.src throws here, after the text fields are set, so the
			// setVisibility call below is skipped.
			ImageLoader.getInstance().displayImage(data.getJSONObject("data").getJSONObject("image").getString("src"), imageView, options);
			imageView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
			
		// Returns false on every path.
		return false;
	}
	
	
	
	@Override
	public boolean bindWithIndex(View view, JSONObject data, int position) {
		return false;
	}
		
}
