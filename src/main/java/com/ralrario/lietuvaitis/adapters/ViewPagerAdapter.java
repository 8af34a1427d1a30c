package com.ralrario.lietuvaitis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrario.lietuvaitis.R;

/**
 * Supplies a fixed slider of welcome images. ViewPager calls instantiateItem to add a page and
 * destroyItem to remove it. The returned View itself serves as the page key, and isViewFromObject
 * compares it by identity.
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The array order sets the page order, and getCount follows the array length.
     */
    private Integer[] images = {R.drawable.welcome_cart, R.drawable.welcome_basket, R.drawable.welcome_shop};
    private LayoutInflater layoutInflater;
    private Context context;

    public ViewPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so it is attached to the pager explicitly
        // below, at child index 0.
        View view = layoutInflater.inflate(R.layout.item_slider, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(images[position]);
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
