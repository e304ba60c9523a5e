/*
 * Binds DataManager's news items to list rows: each row is the newslist layout whose image view
 * gets the item's HD image as its background once the shared loader from SplashScreenActivity
 * finishes. Counts and items index straight into the list passed to the constructor, and an item's
 * id is its position. NewsFeedActivity creates one per fetched list and calls notifyDataSetChanged
 * when the first visible row changes, which makes getView run again for the rows on screen.
 */
package com.evtetec.vesselsearcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NewsListAdpater extends BaseAdapter{
	
	 Context context;
	    ArrayList<allNews> data;
		    /**
		     * Static, so all adapters share one inflater, replaced by each new adapter's
		     * constructor.
		     */
		    private static LayoutInflater inflater = null;
		    public NewsListAdpater(Context context, ArrayList<allNews> data) {
		        this.context = context;
		        this.data=data;
		        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }

		   
		    /**
		     * Row count follows the list's current size, so items added to it show after the next
		     * notifyDataSetChanged.
		     */
		    public int getCount() {
		      
		        return data.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        return data.get(position);
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        View vi=convertView;
		        
		        // A recycled row is reused as is and only its image is requested again for the new
		        // position.
		        if(convertView==null)
		            vi = inflater.inflate(R.layout.newslist, parent, false);
		        
		        final ImageView imageView = (ImageView)vi.findViewById(R.id.image);
		        final ListView listView = (ListView) parent;
		        SplashScreenActivity.imageLoader.displayImage(data.get(position).newsHDImage, imageView,SplashScreenActivity.options,new ImageLoadingListener() {
					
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
						imageView.setBackgroundDrawable(background);	
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
						
					}
				}); 
		        
		        return vi;
		    }
		    
		    /**
		     * Live child when pos is on screen, else a fresh view built by the list's adapter with
		     * no recycled view.
		     */
		    public View getViewByPosition(int pos, ListView listView) {
		        final int firstListItemPosition = listView.getFirstVisiblePosition();
		        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
		            return listView.getAdapter().getView(pos, null, listView);
		        } else {
		            final int childIndex = pos - firstListItemPosition;
		            return listView.getChildAt(childIndex);
		        }
		    }


}
