/*
 * ListView that turns a vertical drag into a one-row page: moves are swallowed, and on release the
 * row under the finger is compared with the row pressed to decide the direction. Before paging it
 * loads the HD image of a neighbouring news item into the static image view and slides it in. The
 * image data comes from DataManager's news list, so that list must be filled and setContext and
 * setImageView called before touches arrive.
 */
package com.evtetec.vesselsearcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.drm.DrmStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ScrollDisabledListView extends ListView {
	
	private float downX, upX;
	private float downY, upY;
	private int mPosition;
	Context context;
	private DrmStore.Action mSwipeDetected;
	
	ImageView staticImageView,dynamicImageView;
	
	public void setImageView(ImageView static_,ImageView dynamic_)
	{
		staticImageView = static_;
		dynamicImageView = dynamic_;
	}
	/**
	 * Needed for the constructors that take attributes, which leave context unset; SetImage reads
	 * its resources.
	 */
	public void setContext(Context context)
    {
		this.context = context;
    }
	
	LayoutInflater inflater;
	public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollDisabledListView(Context context) {
		super(context);
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	

	@SuppressLint("NewApi") @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag=false;
		final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
		switch (action) {
	        case MotionEvent.ACTION_DOWN: {
	            // The row under the press is remembered for ACTION_UP; INVALID_POSITION when the
	            // press is over no row.
	            mPosition = pointToPosition((int)ev.getX(),(int)ev.getY());
	            flag = super.dispatchTouchEvent(ev);
	            break;
	        }
	        
	        case MotionEvent.ACTION_POINTER_DOWN: {
	            flag = super.dispatchTouchEvent(ev);
	            break;
	        }
	        
	        case MotionEvent.ACTION_MOVE: {
	            // Move events are consumed here so dragging does not scroll the list
	        	flag = true;
	            break;
	        }
	 
	        case MotionEvent.ACTION_UP: {
	            int newPosition = pointToPosition((int)ev.getX(),(int)ev.getY());
	            // Released over no row: above the list counts as above every row, anywhere else as
	            // below every row.
	            if (newPosition == INVALID_POSITION && ev.getY() >= 0) {
	            	newPosition = getCount();
	            }
	            // Released above the pressed row means a drag upward, which advances one row.
	            // Example: press on row 4, release on row 2, first visible 3, so the image of item
	            // 3 slides up and the list moves to row 4.
	            if (newPosition < mPosition) {
	            	
	            	final int nextPosition = getFirstVisiblePosition()+1;
	            	
	            	SetImage(getFirstVisiblePosition(), staticImageView, false);
	            	
	    			// Posted so the scroll runs after this touch dispatch finishes;
	    			// setSelectionFromTop then puts the row at the top edge directly.
	    			getListView().post(new Runnable() {
						@Override
						public void run() {
							getListView().smoothScrollToPositionFromTop(
								nextPosition,0,300);
							
							getListView().setSelectionFromTop(nextPosition, 0);
							
							
					    }
					});
	                       
	            } else if (newPosition > mPosition) 
	            {      
	            	
	            	
	            	// Released below the pressed row goes back one row.
	            	final int previousPosition = getFirstVisiblePosition()-1;
	            	
	            	// Paging back needs first visible at least 2. Example: first visible 3 gives
	            	// previousPosition 2, loads item 1's image sliding down and moves to row 2;
	            	// first visible 1 does nothing.
	            	if(previousPosition - 1>=0)
	            	{
	            		
	            		SetImage(previousPosition - 1, staticImageView, true);
		            	getListView().post(new Runnable() {
							@Override
							public void run() {
								getListView().smoothScrollToPositionFromTop(
									previousPosition,0,300);
								
								getListView().setSelectionFromTop(previousPosition, 0);
								
								
						    }
						});
	            	}
	            }           
	        	// Every release, paged or not, still reaches ListView's own touch handling.
	        	flag = super.dispatchTouchEvent(ev);           
	            break;
	        }
	        
	        case MotionEvent.ACTION_CANCEL:
	        	flag = super.dispatchTouchEvent(ev);
	            break;

	        default:
	        	flag = super.dispatchTouchEvent(ev);
	            break;
	        }
	       return flag;
		
		
	  }

	  
	  /**
	   * Same load as the activity's SetImage but slides for 300 ms and takes resources from the
	   * context field; position must index DataManager's news list.
	   */
	  private void SetImage(final int position,final ImageView imageView,final Boolean AnimateDown)
	  {
		  SplashScreenActivity.imageLoader.displayImage(DataManager.getSingletonInstance().allNewsArrayObjtemp.get(position).newsHDImage, imageView,SplashScreenActivity.options,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
					
				}
				
				@SuppressLint("NewApi")
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					Drawable background = new BitmapDrawable(context.getResources(),loadedImage);
					
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			            imageView.setBackgroundDrawable(background);
			        } else {
			        	
			            imageView.setBackground(background);

			           }
					
					
					
					float startLoc = 0;
					// Offsets are relative to the view's laid-out place: top 0 and AnimateDown
					// false starts 150 below and slides up to 0.
					if(AnimateDown)
					{
						startLoc = imageView.getTop() - 150;
						
					}
					else{
						startLoc = imageView.getTop() + 150;
						
					}
							
					TranslateAnimation anim = new TranslateAnimation(
							imageView.getLeft(), imageView.getLeft(), startLoc,
							 imageView.getTop());
					anim.setDuration(300);
					anim.setFillAfter(true);
					anim.setFillEnabled(true);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					imageView.startAnimation(anim);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
					
				}
			}); 
		  
		  
	  }
	
	/**
	 * Lets the anonymous runnables reach this list, where this would mean the runnable.
	 */
	private ScrollDisabledListView getListView() {
		return (this);
	}
	

}
