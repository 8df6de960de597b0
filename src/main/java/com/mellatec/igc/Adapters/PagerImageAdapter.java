/*
 * Feeds a ViewPager with one zoomable image page per URL in a string list, each loaded with Glide.
 * instantiateItem creates each page, adds it to the container and returns the page as its own key.
 * That is why isViewFromObject compares by identity and destroyItem removes that same view.
 * Tapping a page opens a dialog with a larger zoomable copy of the same image.
 */
package com.mellatec.igc.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mellatec.igc.R;
import com.mellatec.igc.customViews.AutoScrollViewPager;
import com.mellatec.igc.customViews.ZoomImage;

import java.util.ArrayList;

public class PagerImageAdapter extends PagerAdapter {


    Context mContext;
    LayoutInflater mLayoutInflater;
    AutoScrollViewPager autoScrollViewPager;
    ArrayList<String> imageStringArrayList;

    public PagerImageAdapter(Context context, ArrayList imageStringArrayList) {
        this.mContext = context;
        this.imageStringArrayList = imageStringArrayList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int i) {
        View itemView = mLayoutInflater.inflate(R.layout.zoomimage_item, container, false);
        ZoomImage zoomImage = itemView.findViewById(R.id.zImage);
        zoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageZoomDialog(imageStringArrayList.get(i).toString(), container);
            }
        });

        Glide.with(mContext).load(imageStringArrayList.get(i).toString()).into(zoomImage);
        // PagerAdapter expects instantiateItem itself to add the page to the container;
        // destroyItem undoes exactly this.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object o) {
        container.removeView((View) o);
    }

    @Override
    public int getCount() {
        return imageStringArrayList.size();
    }

    /**
     * Builds and shows a new modal on each call. viewGroup serves only as the parent for layout
     * parameters, because the view is inflated without attaching. The dialog is created before the
     * close listener is set, so the listener can dismiss that exact instance.
     */
    void showImageZoomDialog(String imageurl, ViewGroup viewGroup) {
        AlertDialog.Builder imageZoomDialog = new AlertDialog.Builder(mContext);
        View imageZoomView = LayoutInflater.from(mContext).inflate(R.layout.viewimagedialog, viewGroup, false);
        ZoomImage zoomImage = imageZoomView.findViewById(R.id.zoomImageExtented);
        ImageView closeDialog = imageZoomView.findViewById(R.id.closeDialog);


        Glide.with(mContext).load(imageurl).into(zoomImage);

        imageZoomDialog.setView(imageZoomView);


        final AlertDialog alertDialog = imageZoomDialog.create();
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }
}
