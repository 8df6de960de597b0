/*
 * Pages through cover entries in a ViewPager. An entry shows an image through Glide or, for file
 * type "video", an inflated player with play and pause buttons and a progress bar. The latest
 * video created, prepared or played, with its buttons, is kept in currentVideo, pauseBtnc and
 * playBtnc, which stopPlayingVideo uses to pause it. Playback and auto-scroll are linked: starting
 * a video stops the pager's auto-scroll, and pausing or finishing one restarts it at a 4000 ms
 * interval with cycling. When playVideo is set at construction, the first video to finish
 * preparing starts by itself, and then the flag is cleared.
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mellatec.igc.DataModals.Cover;
import com.mellatec.igc.R;
import com.mellatec.igc.customViews.AutoScrollViewPager;
import com.mellatec.igc.customViews.VideoViewCustom;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    Context mContext;
    private int[] sliderImageId = new int[]{
            R.drawable.slide_1, R.drawable.slide_1, R.drawable.slide_1, R.drawable.slide_1, R.drawable.slide_1
    };
    private List<Cover> covers;
    LayoutInflater layoutInflater;
    AutoScrollViewPager autoScrollViewPager;
    /**
     * One-shot flag shared by all video pages; the first onPrepared that sees it true consumes it.
     */
    boolean playVideo=false;
    /**
     * Since the pager also creates neighbouring pages, this may point to a video that is not on
     * screen.
     */
    public  VideoViewCustom currentVideo;
    ImageView pauseBtnc;
    ImageView playBtnc;

    public ImageAdapter(Context context, List<Cover> covers, AutoScrollViewPager autoScrollViewPager, boolean playVideo){
        this.mContext = context;
        this.covers=covers;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.autoScrollViewPager=autoScrollViewPager;
        this.playVideo=playVideo;
            // Auto-scroll is stopped up front when a video should autoplay; playback itself waits
            // for the player to prepare.
            if(playVideo){
                  stopAutoScroll();
            } else startScroll();


    }
    @Override
    public int getCount() {
        return covers.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {



        ImageView imageView = new ImageView(mContext);
        // Compared without case; any other file type is shown as an image.
        if(covers.get(position).getFileType().equalsIgnoreCase("video")) {
            View view = layoutInflater.inflate(R.layout.videovideo_item, container, false);
            final VideoViewCustom videoView = view.findViewById(R.id.videoview);
            final ImageButton playbtn=view.findViewById(R.id.playbutton);
            final ImageButton pausebtn=view.findViewById(R.id.pausebutton);
            final ProgressBar progressBar=view.findViewById(R.id.videoProgress);

            // Play stays disabled until onPrepared, so taps before the video loads do nothing.
            playbtn.setEnabled(false);

            pausebtn.setVisibility(View.INVISIBLE);
            currentVideo=videoView;
            pauseBtnc=pausebtn;
            playBtnc=playbtn;
            // For video entries the image URL field holds the video source.
            videoView.setVideoPath(covers.get(position).getImageUrl());
            container.addView(view);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playbtn.setEnabled(true);
                    // Seeks to 1000 ms, so the paused player shows the frame one second in.
                    videoView.seekTo(1000);
                    currentVideo=videoView;
                    pauseBtnc=pausebtn;
                    playBtnc=playbtn;
                    progressBar.setVisibility(View.INVISIBLE);

                    if(playVideo){

                        videoView.start();
                        // Cleared so only one video ever starts by itself.
                        playVideo=false;
                        pausebtn.setVisibility(View.VISIBLE);
                        playbtn.setVisibility(View.INVISIBLE);



                    }
                }
            });

            playbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoView.start();
                    pausebtn.setVisibility(View.VISIBLE);
                    playbtn.setVisibility(View.INVISIBLE);
                    currentVideo=videoView;
                    pauseBtnc=pausebtn;
                    playBtnc=playbtn;
                    // Stops paging so the pager does not move away while the video plays.
                    stopAutoScroll();


                }
            });
            pausebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Acts only when the video is playing; otherwise the buttons stay as they are.
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();

                        pausebtn.setVisibility(View.INVISIBLE);
                        playbtn.setVisibility(View.VISIBLE);
                        startScroll();
                    }
                }
            });
            // On completion the play button returns and auto-scroll resumes, as it does after a
            // pause.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playbtn.setVisibility(View.VISIBLE);
                    pausebtn.setVisibility(View.INVISIBLE);
                    startScroll();
                }
            });


           return view;

        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(covers.get(position).getImageUrl()).into(imageView);
            // Image pages go in at index 0; the returned view is the page key that
            // isViewFromObject compares by identity.
            container.addView(imageView, 0);
            return imageView;
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, for both image and video pages.
        container.removeView((View) object);
    }

    public  void startVideo(final int currentItem){


    }

    public void stopPlayingVideo(){
        // Returns when no video page has been created yet.
        if(currentVideo==null)return;
        // Only a playing video is paused; its captured buttons are reset, and auto-scroll resumes.
        if(currentVideo !=null & currentVideo.isPlaying()){
            currentVideo.pause();
            playBtnc.setVisibility(View.VISIBLE);
            pauseBtnc.setVisibility(View.INVISIBLE);
            playVideo=false;
            startScroll();
        }
    }

    public void startScroll(){

        if(autoScrollViewPager!=null) {
            autoScrollViewPager.startAutoScroll();
            // Sets a 4000 ms interval with cycling on each restart; a null pager makes the method
            // do nothing.
            autoScrollViewPager.setInterval(4000);
            autoScrollViewPager.setCycle(true);


        }
    }

    public  void stopAutoScroll() {
        // With no pager this does nothing.
        if (autoScrollViewPager != null) {
            autoScrollViewPager.stopAutoScroll();
        }
    }

}
