/*
 * Binds a photo album thumbnail item: the border that marks the selected thumbnail and the image
 * under it, both inside a FrameLayout root. inflate passes the parent only for layout params and
 * adds the root itself when asked. bind looks up the border first and the image second.
 */
package com.zoyi.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoyi.channel.plugin.android.R;
import com.zoyi.channel.plugin.android.view.BorderView;

public final class ChPluginItemPhotoAlbumThumbnailBinding implements ViewBinding {
    public final BorderView chBorderPhotoAlbumThumbnailSelected;
    public final ImageView chImagePhotoAlbumThumbnail;
    private final FrameLayout rootView;

    private ChPluginItemPhotoAlbumThumbnailBinding(FrameLayout rootView, BorderView chBorderPhotoAlbumThumbnailSelected, ImageView chImagePhotoAlbumThumbnail) {
        this.rootView = rootView;
        this.chBorderPhotoAlbumThumbnailSelected = chBorderPhotoAlbumThumbnailSelected;
        this.chImagePhotoAlbumThumbnail = chImagePhotoAlbumThumbnail;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ChPluginItemPhotoAlbumThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.ch_plugin_item_photo_album_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChPluginItemPhotoAlbumThumbnailBinding bind(View rootView) {
        int id = R.id.chBorderPhotoAlbumThumbnailSelected;
        BorderView border = ViewBindings.findChildViewById(rootView, id);
        // The image is looked up only after the border is found; any null falls through to the
        // exception.
        if (border != null) {
            id = R.id.chImagePhotoAlbumThumbnail;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                return new ChPluginItemPhotoAlbumThumbnailBinding((FrameLayout) rootView, border, image);
            }
        }
        // id holds whichever lookup failed first; with both views missing the message names
        // chBorderPhotoAlbumThumbnailSelected, because the image is never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
