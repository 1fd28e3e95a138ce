/*
 * Extends ListView with pull-to-refresh and load-more. The header is not a row: pulling or
 * refreshing grows the top padding by the header height, and dispatchDraw paints the header into
 * that gap. Touch handling takes over a downward drag that starts at the top, tracks it in
 * headerState, and on release either refreshes or collapses; callers end a refresh with
 * setRefreshSuccess. Load-more uses a real footer row whose height is zero while off; scroll
 * callbacks start a load once the end is visible, and setLoadMoreSuccess re-arms it.
 */
package com.yh.materialdesign.zrclistview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull to refresh (a header drawn above the rows while pulled or refreshing)
 * and load more (a footer row; the listener is called once the last row shows).
 */
public class ZrcListView extends ListView {

	/** Called when a refresh or a load-more starts. */
	public interface OnStartListener {
		void onStart();
	}

	/** Item click with the ZrcListView as parent; positions are the adapter's own. */
	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	/**
	 * IDLE means collapsed; PULL and RELEASE apply while dragging, short of or past pullThreshold;
	 * REFRESHING lasts until setRefreshSuccess; DONE lasts while its message shows.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_DONE = 4;

	private SimpleHeader header;
	private SimpleFooter footer;
	private FooterView footerView;
	private OnStartListener refreshListener;
	private OnStartListener loadMoreListener;
	private OnItemClickListener itemClickListener;
	private int topAnimRes;
	private int bottomAnimRes;

	private int headerState = STATE_IDLE;
	private String headerText;
	/**
	 * Header height in pixels; the top padding always equals basePaddingTop plus this value.
	 */
	private int headerHeight;
	private int basePaddingTop;
	private boolean loadMoreOn;
	/**
	 * Set when a load is triggered and cleared by setLoadMoreSuccess or stopLoadMore, so a single
	 * stretch at the end starts only one load.
	 */
	private boolean loadingMore;

	private float downY;
	private boolean canPull;
	private boolean pulling;
	private int touchSlop;
	private int pullThreshold;

	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Visible range from the previous scroll callback; -1 beforehand, so nothing animates on the
	 * first layout.
	 */
	private int lastFirst = -1;
	private int lastLast = -1;

	private final Runnable hideHeader = new Runnable() {
		@Override
		public void run() {
			// Only a header still in DONE collapses; a refresh or pull that began during the delay
			// keeps it open.
			if (headerState == STATE_DONE) {
				headerState = STATE_IDLE;
				setHeaderHeight(0);
			}
		}
	};

	private final Runnable callLoadMore = new Runnable() {
		@Override
		public void run() {
			// Posted rather than called from onScroll, and the flags are checked again, so a
			// stopLoadMore in between cancels the call.
			if (loadMoreOn && loadingMore && loadMoreListener != null)
				loadMoreListener.onStart();
		}
	};

	public ZrcListView(Context context) {
		super(context);
		init(context);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZrcListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Captured once, so the header height can be added and removed without losing the layout's
		// own padding.
		basePaddingTop = getPaddingTop();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp, e.g. 120px at density 2.
		pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		header = new SimpleHeader(context);
		footer = new SimpleFooter(context);
		footerView = new FooterView(context);
		// Not selectable. With no other header rows, its position equals dataCount(), which the
		// click check below filters out.
		addFooterView(footerView, null, false);
		setFooterDividersEnabled(false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				onListScroll(first, visible, total);
			}
		});
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position < dataCount() drops clicks on the footer row.
				if (itemClickListener != null && position < dataCount())
					itemClickListener.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	public void setHeadable(SimpleHeader header) {
		if (header != null)
			this.header = header;
		invalidate();
	}

	public void setFootable(SimpleFooter footer) {
		if (footer != null)
			this.footer = footer;
		// requestLayout is needed because the new footer may report a different height.
		footerView.requestLayout();
		footerView.invalidate();
	}

	/** Animation resource played on a row that comes in at the top while scrolling. */
	public void setItemAnimForTopIn(int animRes) {
		topAnimRes = animRes;
	}

	/** Animation resource played on a row that comes in at the bottom while scrolling. */
	public void setItemAnimForBottomIn(int animRes) {
		bottomAnimRes = animRes;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** Shows the header's loading state and calls the refresh listener. */
	public void refresh() {
		// Cancels a pending collapse left over from an earlier refresh.
		removeCallbacks(hideHeader);
		headerState = STATE_REFRESHING;
		headerText = "加载中...";
		setHeaderHeight(header.getHeight());
		if (refreshListener != null)
			refreshListener.onStart();
	}

	/** Ends a refresh, showing the message in the header for a moment. */
	public void setRefreshSuccess(String msg) {
		// Ignored unless a refresh is running, so a late or repeated call leaves the header alone.
		if (headerState != STATE_REFRESHING)
			return;
		headerState = STATE_DONE;
		headerText = msg != null ? msg : "刷新成功";
		invalidate();
		// The message shows for 800 ms, then hideHeader collapses the header.
		postDelayed(hideHeader, 800);
	}

	/** Turns load-more on: the footer shows and reaching the last row calls the listener. */
	public void startLoadMore() {
		loadMoreOn = true;
		loadingMore = false;
		footerView.setShown(true);
	}

	/** Ends the current load, so that the next time the end shows another one starts. */
	public void setLoadMoreSuccess() {
		loadingMore = false;
		footerView.invalidate();
	}

	/** Turns load-more off and hides the footer. */
	public void stopLoadMore() {
		loadMoreOn = false;
		loadingMore = false;
		removeCallbacks(callLoadMore);
		footerView.setShown(false);
	}

	private void onListScroll(int first, int visible, int total) {
		// Rows are only animated while the list is being scrolled, not during layout or data
		// changes.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && visible > 0) {
			int last = first + visible - 1;
			// A smaller first position means a row came in at the top; a larger last position
			// means one came in at the bottom.
			if (lastFirst >= 0 && first < lastFirst)
				startItemAnim(getChildAt(0), topAnimRes);
			if (lastLast >= 0 && last > lastLast)
				startItemAnim(getChildAt(visible - 1), bottomAnimRes);
		}
		lastFirst = first;
		lastLast = first + visible - 1;
		// total includes the footer row, so this holds once the last rows are visible. dataCount()
		// > 0 keeps an empty list from loading.
		if (loadMoreOn && !loadingMore && loadMoreListener != null && visible > 0
				&& first + visible >= total && dataCount() > 0) {
			loadingMore = true;
			footerView.invalidate();
			post(callLoadMore);
		}
	}

	private void startItemAnim(View child, int animRes) {
		// Skips the footer and an unset animation (0).
		if (child == null || animRes == 0 || child == footerView)
			return;
		try {
			child.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
		} catch (Resources.NotFoundException e) {
			// no such animation: the row just shows
		}
	}

	private int dataCount() {
		ListAdapter adapter = getAdapter();
		// addFooterView wraps the caller's adapter, so its own count comes from the wrapped
		// adapter.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private void setHeaderHeight(int height) {
		headerHeight = height;
		// For example, base padding 0 and height 100 push the first row 100px down, and the header
		// is drawn into that gap.
		setPadding(getPaddingLeft(), basePaddingTop + height, getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void startTouch(MotionEvent ev) {
		downY = ev.getY();
		pulling = false;
		// A new pull can start only from the top of the list and only while no refresh is running.
		canPull = headerState != STATE_REFRESHING && isAtTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			startTouch(ev);
		else if (action == MotionEvent.ACTION_MOVE && canPull && ev.getY() - downY > touchSlop)
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (canPull) {
				float dy = ev.getY() - downY;
				if (!pulling && dy > touchSlop) {
					pulling = true;
					removeCallbacks(hideHeader);
					// Sending a cancel to ListView ends its own scroll or press tracking before
					// the header takes over.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (pulling) {
					updatePull(dy);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			canPull = false;
			if (pulling) {
				pulling = false;
				// Only a release past pullThreshold refreshes; a cancel or a shorter drag
				// collapses the header.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& ev.getY() - downY > pullThreshold) {
					refresh();
				} else {
					headerState = STATE_IDLE;
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updatePull(float dy) {
		if (dy < 0)
			dy = 0;
		if (dy > pullThreshold) {
			headerState = STATE_RELEASE;
			headerText = "松开刷新";
		} else {
			headerState = STATE_PULL;
			headerText = "下拉刷新";
		}
		// The height follows the finger but stops at twice the refreshing height, e.g. 200px at
		// density 2.
		setHeaderHeight((int) Math.min(dy, 2 * header.getHeight()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows, into the top padding.
		if (headerHeight > 0)
			header.draw(canvas, 0, basePaddingTop, getWidth(), basePaddingTop + headerHeight,
					headerText);
	}

	/** The footer row: as tall as the footer while load-more is on, else 0. */
	private class FooterView extends View {

		private boolean shown;

		FooterView(Context context) {
			super(context);
		}

		void setShown(boolean shown) {
			if (this.shown != shown) {
				this.shown = shown;
				requestLayout();
			}
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Zero height while load-more is off, so the footer takes no space.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					shown ? footer.getHeight() : 0);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (shown)
				footer.draw(canvas, 0, 0, getWidth(), getHeight(), loadingMore);
		}
	}
}
