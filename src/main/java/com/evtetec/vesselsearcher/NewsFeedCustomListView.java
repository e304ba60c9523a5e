package com.evtetec.vesselsearcher;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class NewsFeedCustomListView extends ListView {

	private float downY;
	private boolean paged;

	public NewsFeedCustomListView(Context context) {
		  super(context);
		 }
		 @Override
		 public boolean dispatchTouchEvent(MotionEvent ev) {
		  if(ev.getAction() ==MotionEvent.ACTION_DOWN) {
			  downY = ev.getY();
			  paged = false;
		  }
		  // Move events are consumed. The first one that leaves the press point moves the shared
		  // NewsFeedIndex one item, forward when the finger goes up and back when it goes down,
		  // within the list's items, so one swipe scrolls one item.
		  if(ev.getAction() ==MotionEvent.ACTION_MOVE) {
			  if(!paged && ev.getY() != downY) {
				  paged = true;
				  int step = ev.getY() < downY ? 1 : -1;
				  DataManager.getSingletonInstance().NewsFeedIndex = Math.max(0, Math.min(getCount() - 1, DataManager.getSingletonInstance().NewsFeedIndex + step));
			   smoothScrollToPosition(DataManager.getSingletonInstance().NewsFeedIndex);
			  }
			    return true;
		  }
		  
			    return super.dispatchTouchEvent(ev);
	}
}
