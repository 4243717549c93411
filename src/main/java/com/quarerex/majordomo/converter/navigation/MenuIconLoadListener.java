package com.quarerex.majordomo.converter.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

/**
 * Sets the loaded bitmap as the menu item's icon; the start, failure and cancel callbacks do
 * nothing, so the item keeps its previous icon.
 */
class MenuIconLoadListener implements com.b.a.b.a.d
{
    final MDTileMenuGridActivity activity;

    MenuIconLoadListener(MDTileMenuGridActivity activity, MenuItem _item)
    {
        this.activity = activity;
        this.menuItem = _item;
    }

    private final MenuItem menuItem;

    @Override
    public void a(String _imageUri, View _view) { }

    @Override
    public void a(String _imageUri, View _view, Bitmap _loadedImage)
    {
        // The bitmap is wrapped with the activity's resources so it is scaled for the screen
        // density.
        menuItem.setIcon(new BitmapDrawable(activity.getResources(), _loadedImage));
    }

    @Override
    public void a(String _imageUri, View _view, com.b.a.b.a.a_2 _failReason){ }

    @Override
    public void b(String _imageUri, View _view){}
}
