/*
 * Receives the body of a feed download, saves any non-empty body in the file store under the
 * feed's source, and passes every non-null body to the fragment for parsing.
 */
package com.quarerex.majordomo.converter.modules;

import android.widget.ListView;

import com.quarerex.majordomo.helpers.http.UrlFetchTask;
import com.quarerex.majordomo.state.FileStore;

class FeedLoadCallback extends UrlFetchTask
{
    private final String src;
    private final ListView lv;
    final RssFragment fragment;

    FeedLoadCallback(RssFragment fragment, String src, ListView lv)
    {
        this.fragment = fragment;
        this.src = src;
        this.lv = lv;
    }

    @Override
    public void onResult(String response) {
        if (response != null && response.length() > 0) {
            FileStore.writeFile(src, response);
        }
        // An empty body still goes to parseFeed, which then only hides the progress indicator.
        if (response != null) {
            fragment.parseFeed(src, response, lv);
        }
    }
}
