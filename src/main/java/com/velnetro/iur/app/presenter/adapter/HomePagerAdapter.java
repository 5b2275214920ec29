/*
 * Banner pager built on PagerAdapterEx: each page is a new ImageView, stretched with FIT_XY to
 * fill the page and loaded from the image address of the banner at that position, with
 * R.mipmap.banner passed to the shared loader.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnetro.chxy.packet.dto.Banner;
import com.velnetro.frame.presenter.PagerAdapterEx;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

public class HomePagerAdapter extends PagerAdapterEx<Banner> {

    public HomePagerAdapter(Context context) {
        super(context);
    }


    @Override
    protected View getView(ViewGroup container,int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.loadImageSU(getItems().get(position).getImg(),imageView,R.mipmap.banner);
        return imageView;
    }
}
