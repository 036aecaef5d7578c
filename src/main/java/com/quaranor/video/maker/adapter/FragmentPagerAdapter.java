/*
 * Supplies the video-tool fragments to a ViewPager by tab position, with tab titles and tab count
 * given by the caller. FragmentStatePagerAdapter calls getItem whenever it needs a page. Each call
 * builds a new fragment and also stores it in that tool's field, replacing any earlier instance.
 * Only positions 0 through 9 produce a fragment, so the tab count given to the constructor should
 * not go above ten. The titles array needs at least that many entries.
 */
package com.quaranor.video.maker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaranor.video.maker.fragment.Change_audio_video_fragment;
import com.quaranor.video.maker.fragment.Compress_video_fragment;
import com.quaranor.video.maker.fragment.Cut_video_fragment;
import com.quaranor.video.maker.fragment.Extract_audio_video_fragment;
import com.quaranor.video.maker.fragment.Fast_video_fragment;
import com.quaranor.video.maker.fragment.Formatchange_video_fragment;
import com.quaranor.video.maker.fragment.Gif_video_fragment;
import com.quaranor.video.maker.fragment.Remove_audio_video_fragment;
import com.quaranor.video.maker.fragment.Reverse_video_fragment;
import com.quaranor.video.maker.fragment.Slow_video_fragment;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    /**
     * getCount returns this value as it is, so it decides how many positions the pager asks for.
     */
    int NumbOfTabs;

    /**
     * Each field holds the fragment built most recently for its position, or null if that page has
     * not been requested.
     */
    Slow_video_fragment slow_video_fragment;
    Fast_video_fragment fast_video_fragment;
    Reverse_video_fragment reverse_video_fragment;
    Cut_video_fragment cut_video_fragment;
    Compress_video_fragment compress_video_fragment;
    Extract_audio_video_fragment extract_audio_video_fragment;
    Remove_audio_video_fragment remove_audio_video_fragment;
    Change_audio_video_fragment change_audio_video_fragment;
    Formatchange_video_fragment formatchange_video_fragment;
    Gif_video_fragment gif_video_fragment;

    public FragmentPagerAdapter(FragmentManager fm,CharSequence mTitles[],int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // The position-to-tool order is slow, fast, reverse, cut, compress, extract audio, remove
        // audio, change audio, format change, GIF.
        switch (position) {
            case 0:
                slow_video_fragment = new Slow_video_fragment();
                return slow_video_fragment;
            case 1:
                fast_video_fragment = new Fast_video_fragment();
                return fast_video_fragment;
            case 2:
                reverse_video_fragment = new Reverse_video_fragment();
                return reverse_video_fragment;
            case 3:
                cut_video_fragment = new Cut_video_fragment();
                return cut_video_fragment;
            case 4:
                compress_video_fragment = new Compress_video_fragment();
                return compress_video_fragment;
            case 5:
                extract_audio_video_fragment = new Extract_audio_video_fragment();
                return extract_audio_video_fragment;
            case 6:
                remove_audio_video_fragment = new Remove_audio_video_fragment();
                return remove_audio_video_fragment;
            case 7:
                change_audio_video_fragment = new Change_audio_video_fragment();
                return change_audio_video_fragment;
            case 8:
                formatchange_video_fragment = new Formatchange_video_fragment();
                return formatchange_video_fragment;
            case 9:
                gif_video_fragment = new Gif_video_fragment();
                return gif_video_fragment;
            // A position of 10 or more reaches this branch and returns no fragment.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside the caller's array throws ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
