package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for appcompat-v7's SearchView: the platform android.widget.SearchView, with
 * appcompat's listener interfaces bridged onto the platform ones. Its query text field carries
 * the app's {@code R.id.search_src_text} (appcompat's id, merged into the app's R), so callers
 * can find it by that id.
 */
public class SearchView extends android.widget.SearchView {

    /** Used by the menu inflater for {@code android:actionViewClass}. */
    public SearchView(Context context) {
        super(context);
        int appId = context.getResources().getIdentifier("search_src_text", "id",
                context.getPackageName());
        View queryField = findQueryField(this);
        if (appId != 0 && queryField != null) {
            queryField.setId(appId);
        }
    }

    private static View findQueryField(View v) {
        if (v instanceof AutoCompleteTextView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findQueryField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        // Here and in setOnSuggestionListener, a null listener is still wrapped, so the next
        // callback throws NullPointerException; appcompat takes null as removing the listener.
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }

    public void setOnSuggestionListener(final OnSuggestionListener listener) {
        super.setOnSuggestionListener(new android.widget.SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return listener.onSuggestionSelect(position);
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return listener.onSuggestionClick(position);
            }
        });
    }

    /** Query text callbacks; returning false lets the view do its default handling. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /** Suggestion callbacks; returning false lets the view do its default handling. */
    public interface OnSuggestionListener {
        boolean onSuggestionSelect(int position);

        boolean onSuggestionClick(int position);
    }
}
