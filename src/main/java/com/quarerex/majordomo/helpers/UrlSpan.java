/*
 * Abstract clickable span holding a URL; subclasses supply the click handling and read the URL
 * through getUrl.
 */
package com.quarerex.majordomo.helpers;

import android.text.style.ClickableSpan;

public abstract class UrlSpan extends ClickableSpan {
    private String url;

    public UrlSpan(String url) {
        super();
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
