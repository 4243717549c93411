/*
 * Clicking a link span opens its target through an intent chosen by the target's prefix, using the
 * app context from AppState.
 */
package com.quarerex.majordomo.helpers.html;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quarerex.majordomo.state.AppState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LinkTagSpan extends ClickableSpan {

	final LinkTag owner;

	LinkTagSpan( LinkTag owner ) {
		super();
		this.owner = owner;
	}
	
    @Override
    public void onClick(View widget) {
		// The first double-quoted value in the opening-tag text is the target, whatever attribute
		// holds it; its quotes are removed below.
		Pattern p = Pattern.compile(".*?(\".*?\")", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = p.matcher( owner.getText() );
		if (matcher.find()) {
			String link = matcher.group(1).replace( "\"", "" );
			if ( link != null ) {
				if ( link.startsWith("www.") ) link = "http://" + link;
				if ( link.startsWith("http://") || link.startsWith("https://") ) {
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( link ));
					AppState.getInstance().getContext().startActivity( intent );
				} else if ( link.startsWith("tel:") ) {
					Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( link ));
					AppState.getInstance().getContext().startActivity( intent );
				} else if ( link.startsWith("mailto") ) {
					String email = link.replace( "mailto:", "" );
					Intent intent = new Intent( Intent.ACTION_SEND );
					intent.setType("plain/text");
					intent.putExtra( android.content.Intent.EXTRA_EMAIL, new String[] { email } );
					AppState.getInstance().getContext().startActivity( Intent.createChooser( intent, "Send mail..." ) );
				}
			}
		}
    }
	
}
