/*
 * Binds the photo album page item, a FrameLayout root holding the PhotoView that shows one image.
 * inflate passes the parent only for layout params and adds the root itself when asked, then bind
 * checks for the photo view.
 */
package com.zoyi.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoyi.channel.plugin.android.R;
import com.zoyi.channel.plugin.android.view.external.photoview.PhotoView;

public final class ChPluginItemPhotoAlbumBinding implements ViewBinding {
    public final PhotoView chImagePhotoAlbumPhotoView;
    private final FrameLayout rootView;

    private ChPluginItemPhotoAlbumBinding(FrameLayout rootView, PhotoView chImagePhotoAlbumPhotoView) {
        this.rootView = rootView;
        this.chImagePhotoAlbumPhotoView = chImagePhotoAlbumPhotoView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ChPluginItemPhotoAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.ch_plugin_item_photo_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChPluginItemPhotoAlbumBinding bind(View rootView) {
        int id = R.id.chImagePhotoAlbumPhotoView;
        PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
        // Without the photo view, the exception names its resource instead of binding a null
        // field.
        if (photoView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast, so it must be a FrameLayout.
        return new ChPluginItemPhotoAlbumBinding((FrameLayout) rootView, photoView);
    }
}
