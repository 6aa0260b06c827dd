/*
 * Finds the eleven views of the photo album layout by id and exposes them as typed fields. inflate
 * builds the layout without a parent and hands it to bind. bind looks up every id under the root
 * and throws with the resource name of the first one missing; only when all are found does it
 * construct the binding. The root must be a FrameLayout.
 */
package com.zoyi.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zoyi.channel.plugin.android.R;
import com.zoyi.channel.plugin.android.view.AvatarView;

public final class ChPluginActivityPhotoAlbumBinding implements ViewBinding {
    /**
     * The constructor reads views by position, so IDS[i] must name the view cast into the i-th
     * field; for example, IDS[8] is chTextPhotoAlbumName and views[8] fills that field. Adding or
     * moving an id means changing both places.
     */
    private static final int[] IDS = {R.id.chAvatarPhotoAlbum, R.id.chButtonPhotoAlbumClose, R.id.chButtonPhotoAlbumDownload,
        R.id.chButtonPhotoAlbumLearnMore, R.id.chLayoutPhotoAlbum, R.id.chLayoutPhotoAlbumImage, R.id.chLayoutPhotoAlbumThumbnailContainer,
        R.id.chRecyclerPhotoAlbumThumbnails, R.id.chTextPhotoAlbumName, R.id.chTextPhotoAlbumTime, R.id.chViewPagerPhotoAlbum};

    public final AvatarView chAvatarPhotoAlbum;
    public final TextView chButtonPhotoAlbumClose;
    public final TextView chButtonPhotoAlbumDownload;
    public final TextView chButtonPhotoAlbumLearnMore;
    public final LinearLayout chLayoutPhotoAlbum;
    public final FrameLayout chLayoutPhotoAlbumImage;
    public final LinearLayout chLayoutPhotoAlbumThumbnailContainer;
    public final RecyclerView chRecyclerPhotoAlbumThumbnails;
    public final TextView chTextPhotoAlbumName;
    public final TextView chTextPhotoAlbumTime;
    public final ViewPager chViewPagerPhotoAlbum;
    private final FrameLayout rootView;

    private ChPluginActivityPhotoAlbumBinding(FrameLayout rootView, View[] views) {
        this.rootView = rootView;
        this.chAvatarPhotoAlbum = (AvatarView) views[0];
        this.chButtonPhotoAlbumClose = (TextView) views[1];
        this.chButtonPhotoAlbumDownload = (TextView) views[2];
        this.chButtonPhotoAlbumLearnMore = (TextView) views[3];
        this.chLayoutPhotoAlbum = (LinearLayout) views[4];
        this.chLayoutPhotoAlbumImage = (FrameLayout) views[5];
        this.chLayoutPhotoAlbumThumbnailContainer = (LinearLayout) views[6];
        this.chRecyclerPhotoAlbumThumbnails = (RecyclerView) views[7];
        this.chTextPhotoAlbumName = (TextView) views[8];
        this.chTextPhotoAlbumTime = (TextView) views[9];
        this.chViewPagerPhotoAlbum = (ViewPager) views[10];
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ChPluginActivityPhotoAlbumBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied and the view is
        // attached nowhere until the caller sets it.
        return bind(inflater.inflate(R.layout.ch_plugin_activity_photo_album, null, false));
    }

    public static ChPluginActivityPhotoAlbumBinding bind(View rootView) {
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
            // A missing view fails fast with its resource name.
            if (views[i] == null) {
                // getResourceName turns the numeric id into its full resource name for the
                // message.
                String resourceName = rootView.getResources().getResourceName(IDS[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The root itself is cast, so a layout whose root is not a FrameLayout fails here with a
        // ClassCastException, even after every view was found.
        return new ChPluginActivityPhotoAlbumBinding((FrameLayout) rootView, views);
    }
}
