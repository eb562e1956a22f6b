/*
 * Pages through preview items held by the shared AndroidImagePicker. onCreate fetches the
 * singleton. onCreateView picks the list, reads the start index from the "key_pic_selected"
 * argument, then calls initPager, which needs both already set. Each page is a
 * SinglePreviewFragment that is handed the host activity and a Glide loader and gets its item as a
 * Serializable argument.
 */
package garbezo.e_watch.ui.photopreview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pizidea.imagepicker.GlideImgLoader;
import com.pizidea.imagepicker.ImgLoader;

import garbezo.e_watch.R;

import java.util.List;

/**
 * Pager over either all items or only the selected ones, chosen by imagePicker.previewMode. Each shown page
 * is reported to the host activity when it implements PageChangeListener.
 */
public class ImagePreviewFragment extends Fragment {
    private static final String TAG = ImagePreviewFragment.class.getSimpleName();
    public static boolean enabled = true;

    Activity activity;
    List<com.pizidea.imagepicker.bean.ImageItem> images;

    ImgLoader imageLoader;
    com.pizidea.imagepicker.AndroidImagePicker imagePicker;

    ViewPager viewPager;
    PreviewPagerAdapter pagerAdapter;
    /**
     * Index of the shown page; starts at the argument value and is updated on every page change.
     */
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        imagePicker = com.pizidea.imagepicker.AndroidImagePicker.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, null);

        // previewMode must be 0 or 1; any other value leaves images null.
        if (imagePicker.previewMode == 0) {
            images = imagePicker.getImageItemsOfCurrentImageSet();  // 所有
        } else if (imagePicker.previewMode == 1) {
            images = imagePicker.getSelectedImages(); // 已选中
        }

        // getArguments() must be non-null, and the index must lie inside images, since initPager
        // calls images.get(currentIndex) right away.
        currentIndex = getArguments().getInt("key_pic_selected", 0);
        imageLoader = new GlideImgLoader();
        // 设置界面
        initPager(view);

        return view;
    }

    private void initPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Page fragments are placed in the child manager of this fragment, so they go with it.
        pagerAdapter = new PreviewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(currentIndex, false);

        // The first page is reported here by hand because the page-change listener is only added
        // below, after setCurrentItem has run.
        com.pizidea.imagepicker.bean.ImageItem item = images.get(currentIndex);
        if (activity instanceof PageChangeListener) {
            boolean isSelected = imagePicker.isSelect(currentIndex, item); // 判断选中
            ((PageChangeListener) activity).onPageChanged(currentIndex, images.get(currentIndex), isSelected);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                if (activity instanceof PageChangeListener) { // 通知当前页及其选中状态
                    com.pizidea.imagepicker.bean.ImageItem image = images.get(currentIndex);
                    // Selection is checked with the pager position and item, just as for the first
                    // page.
                    boolean isSelected = imagePicker.isSelect(position, image);
                    ((PageChangeListener) activity).onPageChanged(currentIndex, image, isSelected);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public interface PageChangeListener {
        void onPageChanged(int pos, com.pizidea.imagepicker.bean.ImageItem item, boolean selected);
    }

    class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads images on every call, so the page count follows the list chosen in
            // onCreateView.
            return images.size();
        }

        @Override
        public Fragment getItem(int pos) {
            SinglePreviewFragment fragment;
            fragment = new SinglePreviewFragment();
            // Context and loader go in by a plain method call, while the item goes in the
            // arguments Bundle read by SinglePreviewFragment.onCreate.
            fragment.init(activity, imageLoader);
            Bundle bundle = new Bundle();
            // FragmentStatePagerAdapter drops pages that scroll far enough off, so getItem may be
            // called again for the same position and builds a fresh fragment each time.
            bundle.putSerializable("key_url", images.get(pos));
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
