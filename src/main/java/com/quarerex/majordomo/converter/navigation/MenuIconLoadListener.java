/*
 * Sets a menu item's icon once the image loader delivers its bitmap; the listener keeps the
 * activity only for its resources, along with the one item it updates. The start, failure and
 * cancel callbacks do nothing, so the item keeps whatever icon it already had.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

class MenuIconLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final MDTileMenuGridActivity activity;

    MenuIconLoadListener(MDTileMenuGridActivity activity, MenuItem _item)
    {
        this.activity = activity;
        this.menuItem = _item;
    }

    private final MenuItem menuItem;

    @Override
    public void onLoadingStarted(String _imageUri, View _view) { }

    @Override
    public void onLoadingComplete(String _imageUri, View _view, Bitmap _loadedImage)
    {
        // Wrapping the bitmap with the activity's resources lets the drawable scale for the screen
        // density.
        menuItem.setIcon(new BitmapDrawable(activity.getResources(), _loadedImage));
    }

    @Override
    public void onLoadingFailed(String _imageUri, View _view, com.nostra13.universalimageloader.core.assist.FailReason _failReason){ }

    @Override
    public void onLoadingCancelled(String _imageUri, View _view){}
}
