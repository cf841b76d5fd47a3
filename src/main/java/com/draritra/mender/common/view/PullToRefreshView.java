/*
 * Wraps a list or scroll view with a header above and a footer below; pulling the header down
 * reloads, and pulling the footer up loads the next page. Both pulls change one value, the
 * header's top margin: -headerHeight hides the header, 0 shows it, and -(headerHeight +
 * footerHeight) shifts the content up to uncover the footer. onInterceptTouchEvent takes a
 * vertical drag once isRefreshViewScroll finds the content at an end, onTouchEvent moves the
 * margin, and release either refreshes through the listeners or snaps back. Callers end refreshes
 * with the complete methods.
 */
package com.draritra.mender.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draritra.mender.R;

public class PullToRefreshView extends LinearLayout{

    private static final String TAG = "PullToRefreshView";

    // 私有属性;
    private View _headerView;
    /**
     * Measured once in addHeaderView; every margin threshold below is expressed in it.
     */
    private int _headerViewHeight;
    
    private LayoutInflater  _inflater;
    
	private int _lastMotionY;
	private int _lastMotionX;
	
	private boolean _bDownEvent = false;
	
    private static final int REFRESH_STATE_NONE = 0;
    private static final int REFRESH_STATE_PULL_TO_REFRESH = 1;    //下拉刷新
    private static final int REFRESH_STATE_RELEASE_TO_REFRESH = 2;    //释放刷新
    private static final int REFRESH_STATE_REFRESHING	=	3;		//正在刷新
    /**
     * REFRESHING blocks new pulls until onHeaderRefreshComplete, which sets PULL_TO_REFRESH rather
     * than NONE.
     */
    private int _refreshState = REFRESH_STATE_NONE;
    
    private static final int PULL_STATE_NONE = 0;
    private static final int PULL_STATE_DOWN = 1;	//Header出现，并且展开
    private static final int PULL_STATE_UP	 = 2;	//Header收缩或者隐藏
    /**
     * Set by isRefreshViewScroll during interception and reset to NONE on each down; onTouchEvent
     * uses it to choose between header and footer handling.
     */
    private int _pullState = PULL_STATE_NONE;
    
    private AdapterView<?> _adapterView;
    private ScrollView _scrollView;
    
    private OnHeaderRefreshListener _onHeaderRefreshListener;
    private OnFooterRefreshListener _onFooterRefreshListener;
    /**
     * Called by checkScrollBottom; it is separate from the footer listener, which only a drag up
     * triggers.
     */
    private OnScrollBottomListener _onScrollBottomListener;

    // Footer, shown below the content when it is pulled up or loads the next page.
    private View _footerView;
    private int _footerViewHeight;
    private ImageView _footerImageView;
    private TextView _footerTextView;
    private View _noDataView;

    private boolean _isFoot = false;	// a footer or scroll-bottom refresh runs
    private boolean _canAutoRefresh = true;	// reaching the bottom loads the next page
    private boolean _done = false;	// the last page came; the footer shows the done text
    /**
     * Limits the automatic refresh to the first attach.
     */
    private boolean _firstShown = false;
    /**
     * Set by any move and cleared when a scroll-bottom load starts, so only a scroll that follows
     * a new user move can start the next load.
     */
    private boolean _userTouched = false;

    private ImageView _headerImageView;
    private TextView _headerTextView;
    
    /**
     *  接口方法，实现刷新事件
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Called when a scroll made by the user brings the last item into view.
     */
    public interface OnScrollBottomListener {
        void onScrollBottomRefresh(int lastVisibleIndex);
    }
    
    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     *  根据delta值改变头部的topMargin，返回新的topMargin。
     * @param delta
     */
    private int changingHeaderViewTopMargin(int delta) {
        LayoutParams layoutParams = (LayoutParams) _headerView
                .getLayoutParams();
        float newTopMargin = layoutParams.topMargin;
		// A drag down is damped to 30 % while a drag up applies in full. For example, margin -100
		// with delta +50 becomes -85, and with delta -50 becomes -150 before clamping.
		newTopMargin += (delta > 0 ? delta * 0.3f : delta);

        // 这里对上拉做一下限制,因为当前上拉后然后不释放手指直接下压,会把下拉刷新的视图压住,不美观
        if (_pullState == PULL_STATE_DOWN && (int) newTopMargin < (-_headerViewHeight)) {
        	newTopMargin = -_headerViewHeight;
        }
        // 上拉时只在头部隐藏与底部完全露出之间移动
        if (_pullState == PULL_STATE_UP) {
        	// With a header of 100 and a footer of 60, the margin stays between -160 and -100.
        	newTopMargin = Math.max(-(_headerViewHeight + _footerViewHeight), Math.min(newTopMargin, -_headerViewHeight));
        }
        layoutParams.topMargin = (int) newTopMargin;
        _headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }
    /**
     * 获取当前Header的topMargin
     * @return
     */
    private int getHeaderTopMargin(){
    	LayoutParams layoutParams = (LayoutParams) _headerView.getLayoutParams();
    	return layoutParams.topMargin;
    }
    
    // 下拉过程中的处理;即当手指拖拽过程;随着过程而改变
    private void headerPrepareToRefresh(int delta) {
    	int newTopMargin = changingHeaderViewTopMargin(delta);
        // 如果往上滑动,并且刚好露出HeaderView的高度,此时不需要显示释放刷新了
        if (_refreshState != REFRESH_STATE_REFRESHING) {
        	// The state changes once per crossing: at margin 0 or above, the text asks the user to
        	// release; between -height and 0, it asks them to keep pulling.
        	if (newTopMargin >= 0 && _refreshState != REFRESH_STATE_RELEASE_TO_REFRESH) {
	            _headerTextView	.setText("释放刷新...");
        		_refreshState = REFRESH_STATE_RELEASE_TO_REFRESH;		        
	        } else if (newTopMargin < 0 && newTopMargin > -_headerViewHeight) {
	            _headerTextView.setText("下拉刷新...");
	            _refreshState = REFRESH_STATE_PULL_TO_REFRESH;
	        }
		}
    }
    
    /**
     *  初始化函数，载入头布局
     */
    private void init() {
        // 往Header中添加headerView
         _inflater = LayoutInflater.from(getContext());
        // The header is added in the constructor, before any child from XML, so it is child 0.
        setOrientation(VERTICAL);
		addHeaderView();
    }
    
    /**
     * 为头部添加布局
     */
    private void addHeaderView() {
        // NO.1,一定要用inflate的方法，才能够加载每一行的布局参数，比如：Linearlayout的LayoutParams。
        _headerView = _inflater.inflate(R.layout.refresh_header,
                PullToRefreshView.this, false);

        _headerImageView = (ImageView) _headerView.findViewById(R.id.pull_to_refresh_image);
        
        // The header icon stays on its first frame until a refresh starts it.
        AnimationDrawable ad = (AnimationDrawable)_headerImageView.getBackground();
        ad.stop();
        ad.selectDrawable(0);
        
        _headerTextView = (TextView) _headerView.findViewById(R.id.pull_to_refresh_text);
        
        // NO.2,因为系统在添加View的时候，先要测量其长宽。
        // 该操作系统首先measure，接着才设定将要显示的topMargin，这样才不会一开始显示出来。
        measureView(_headerView);
        // 获取规定的头高度
        _headerViewHeight = _headerView.getMeasuredHeight();

        // headerView显示在最开始位置(因为一开始没有刷新。)
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, _headerViewHeight);
        // 负号，表示将文件向上移动_headerViewHeight。
        layoutParams.topMargin = -_headerViewHeight;
        // Starts hidden above the content by its own height.
        addView(_headerView, layoutParams);
    }

    /**
     *  设置headerView的topMargin
     * @param topMargin
     */
    private void setHeaderTopMargin(int topMargin){
		LayoutParams layoutParams = (LayoutParams) _headerView.getLayoutParams();
		layoutParams.topMargin = topMargin; 
		_headerView.setLayoutParams(layoutParams);
		invalidate();
	}
    
    private void setHeaderTopMarginWithAnimation(final int topMargin){
		// The margin is set only in onAnimationEnd; with one repeat, the translation plays twice,
		// 500 ms each, before that happens.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, topMargin);
		animation.setDuration(500);
		animation.setRepeatCount(1);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setHeaderTopMargin(topMargin);
			}
		});
		_headerView.startAnimation(animation);
    }
    
    /**
     * 手动测量头部的宽和长
     * @param child
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
        	lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measured without a parent size: the width comes from the layout params alone, and the
        // height is exact when the params fix it, otherwise unbounded, so the view takes its
        // natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        // 浮动决定性条件
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 完成刷新操作，重置状态
     */
    public void onHeaderRefreshComplete() {
    	// Hides the header, resets its animation to the first frame and leaves REFRESHING so that
    	// pulls work again.
    	setHeaderTopMargin(-_headerViewHeight);
        _headerTextView.setText("加载完成!");
        AnimationDrawable ad = (AnimationDrawable)_headerImageView.getBackground();
        ad.stop();
        ad.selectDrawable(0);

        _refreshState = REFRESH_STATE_PULL_TO_REFRESH;
    }

    /**
     * The text is ignored; this behaves like the no-argument form.
     */
    public void onHeaderRefreshComplete(CharSequence text) {
        onHeaderRefreshComplete();
    }
    
	public void refreshError(String str) {
	}

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener){
    	_onHeaderRefreshListener = headerRefreshListener;
    }
    

    public void headerRefreshing() {
    	// Set first, so isRefreshViewScroll refuses pulls and checkScrollBottom does nothing until
    	// onHeaderRefreshComplete.
    	_refreshState = REFRESH_STATE_REFRESHING;
    	if (_noDataView != null) {
    		_noDataView.setVisibility(View.GONE);
    	}
    	// Margin 0 keeps the whole header in view while loading.
    	setHeaderTopMargin(0);
        AnimationDrawable ad = (AnimationDrawable)_headerImageView.getBackground();
        ad.start();
        _headerTextView.setText(ResLoader.String(getContext(), R.string.basic_data_loading));
        if (_onHeaderRefreshListener != null) {
            _onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * xml解析结束后调用，查找可滚动的子视图
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the content is found first and the footer is
        // appended after it.
        initContentAdapterView();
        addFooterView();
    }
    
    /**
     * 初始化用户下拉刷新的元素，所有可以滚动的元素
     */
    private void initContentAdapterView() {
        int count = getChildCount();
        // The count includes the header, so fewer than 2 means the layout has no child of its own.
        if (count < 2) {
            throw new IllegalArgumentException(
                    "this layout must contain 2 child views,and AdapterView or ScrollView must in the second position!");
        }
        // When several children qualify, the last AdapterView and the last ScrollView found are
        // kept.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
            	_adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
            	_scrollView = (ScrollView) view;
            }
        }
        if (_adapterView == null && _scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }
    
    /**
     * 如果滑动到第一项，并且是下滑;控制headerview的显示
     * @param deltaY
     * @return
     */
    private boolean isRefreshViewScroll(int deltaY) {
    	boolean bPullDown = false;
    	if(_refreshState == REFRESH_STATE_REFRESHING){
    		return bPullDown;
    	}
    	if (_adapterView != null) {
    		// A drag up pulls the footer only when a footer listener is set, no footer load runs,
    		// and the last adapter item is visible with its bottom inside the list.
    		if(deltaY < 0 && isFooterPullable()){
    			View last = _adapterView.getChildAt(_adapterView.getChildCount() - 1);
    			if(last != null && _adapterView.getLastVisiblePosition() == _adapterView.getCount() - 1
    					&& last.getBottom() <= _adapterView.getHeight()){
    				_pullState = PULL_STATE_UP;
    				return true;
    			}
    		}
    		if(deltaY > 0){//当是下滑时，判断第是否滑动到第一项
	    		// A drag down starts a pull only when the first item sits exactly at the top. An
	    		// empty list returns false at once, which also skips the ScrollView test below.
	    		View child =  _adapterView.getChildAt(0);
	    		if(child != null){
		    		int firstI = _adapterView.getFirstVisiblePosition();
		    		if(firstI == 0 && child.getTop()==0){
		    			_pullState = PULL_STATE_DOWN;
		    			bPullDown = true;
		    		}
	    		}
	    		else{
	    			return false;
	    		}
    		}
        }
        if (_scrollView != null) {
        	// A ScrollView supports only the header pull, and only at scroll position 0.
        	if(deltaY>0 && _scrollView.getScrollY() == 0){
        		_pullState = PULL_STATE_DOWN;
        		bPullDown = true;
        	}
    	}
        return bPullDown;
    }
    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercepted = false;
        // Raw screen coordinates keep the deltas stable while the margin moves this view's
        // content.
        int y = (int) e.getRawY();
        int x = (int) e.getRawX();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                _lastMotionY = y;
                _lastMotionX = x;
                // A new gesture clears the previous pull direction.
                _pullState = PULL_STATE_NONE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // _lastMotionY is not updated here, so the first delta onTouchEvent sees is
                // measured from the down point.
                int deltaY = y - _lastMotionY;
                int deltaX = x - _lastMotionX;
                // y轴的滑动距离大于x轴
                boolean bDeltaGreateXVSY = Math.abs(deltaY) > Math.abs(deltaX);

                // Horizontal drags stay with the children; a vertical one is taken only when the
                // content is at the matching end.
                if (bDeltaGreateXVSY && isRefreshViewScroll(deltaY)) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default: {
                intercepted = false;
                break;
            }
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        
        int deltaY = 0;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent已经记录
            break;
            case MotionEvent.ACTION_MOVE:
                // Each move applies only its own step, because _lastMotionY advances after it.
                deltaY = y - _lastMotionY;
                if (_pullState == PULL_STATE_DOWN) {//当顶部Header出现时
                    headerPrepareToRefresh(deltaY);
                } else if (_pullState == PULL_STATE_UP) {
                    footerPrepareToRefresh(deltaY);
                } else if (_refreshState == REFRESH_STATE_REFRESHING) {
                	// During a header refresh with no pull under way, the move is not handled.
                	return false;
                }
                _lastMotionY = y;
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	int headerTopMargin = getHeaderTopMargin();
            	if(_pullState == PULL_STATE_DOWN){
	                // Releasing with the header fully shown starts a refresh; otherwise the header
	                // hides again.
	                if (headerTopMargin >= 0) {
	                    // 开始刷新
	                	headerRefreshing();
	                } else {
	                    // 还没有执行刷新，重新隐藏
	                	setHeaderTopMargin(-_headerViewHeight);
	                }
            	} else if (_pullState == PULL_STATE_UP) {
            		// With a header of 100 and a footer of 60, release at margin -160 loads, while
            		// release at -130 snaps back.
            		if (Math.abs(headerTopMargin) >= _headerViewHeight + _footerViewHeight) {
            			footerRefreshing();
            		} else {
            			setHeaderTopMargin(-_headerViewHeight);
            		}
            	}
            break;
        }

        return super.onTouchEvent(e);
    }

    /**
     * 为底部添加布局，放在内容之后；头部的topMargin再上移_footerViewHeight时它才露出。
     */
    private void addFooterView() {
        _footerView = _inflater.inflate(R.layout.refresh_footer, this, false);
        _footerImageView = (ImageView) _footerView.findViewById(R.id.pull_to_load_image);
        AnimationDrawable ad = (AnimationDrawable) _footerImageView.getBackground();
        ad.stop();
        ad.selectDrawable(0);
        _footerTextView = (TextView) _footerView.findViewById(R.id.pull_to_load_text);
        _footerTextView.setText("上拉加载更多");
        measureView(_footerView);
        // This height sets how far a drag up must go before release loads the next page.
        _footerViewHeight = _footerView.getMeasuredHeight();
        addView(_footerView, new LayoutParams(LayoutParams.MATCH_PARENT, _footerViewHeight));
    }

    private boolean isFooterPullable() {
        // A footer pull needs a listener, and no header or footer load may be running.
        return _onFooterRefreshListener != null && _refreshState != REFRESH_STATE_REFRESHING && !_isFoot;
    }

    // 上拉过程中的处理
    private void footerPrepareToRefresh(int delta) {
        int newTopMargin = changingHeaderViewTopMargin(delta);
        // After the last page the footer still moves, but its text is left as it is.
        if (_done) {
            return;
        }
        if (Math.abs(newTopMargin) >= _headerViewHeight + _footerViewHeight) {
            _footerTextView.setText("松开加载更多");
        } else {
            _footerTextView.setText("上拉加载更多");
        }
    }

    /**
     * Shows the footer loading; a pull-up with the last page already loaded only snaps back.
     */
    private void footerRefreshing() {
        if (_done) {
            setHeaderTopMargin(-_headerViewHeight);
            return;
        }
        showFooterLoading();
        if (_onFooterRefreshListener != null) {
            _onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void showFooterLoading() {
        // Keeps the footer uncovered while loading and flags the load, so pulls and the
        // scroll-bottom check wait for onFooterRefreshComplete.
        _isFoot = true;
        setHeaderTopMargin(-(_headerViewHeight + _footerViewHeight));
        _footerTextView.setText(ResLoader.String(getContext(), R.string.basic_data_loading));
        ((AnimationDrawable) _footerImageView.getBackground()).start();
    }

    public void onFooterRefreshComplete() {
        // Snaps back only if a footer load was shown; the done text set by setDoneRefresh is kept.
        if (_isFoot) {
            setHeaderTopMargin(-_headerViewHeight);
        }
        AnimationDrawable ad = (AnimationDrawable) _footerImageView.getBackground();
        ad.stop();
        ad.selectDrawable(0);
        if (!_done) {
            _footerTextView.setText("上拉加载更多");
        }
        _isFoot = false;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        _onFooterRefreshListener = footerRefreshListener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener scrollBottomListener) {
        _onScrollBottomListener = scrollBottomListener;
    }

    public boolean isHead() {
        return _refreshState == REFRESH_STATE_REFRESHING;
    }

    public boolean isFoot() {
        return _isFoot;
    }

    /**
     * Only the scroll-bottom load depends on this; pulling the footer up still works when it is
     * off.
     */
    public void setCanAutoRefresh(boolean canAutoRefresh) {
        _canAutoRefresh = canAutoRefresh;
    }

    public boolean isCanAutoRefresh() {
        return _canAutoRefresh;
    }

    /**
     * The last page came: the footer shows text and loads no more until setCanRefresh.
     */
    public void setDoneRefresh(String text) {
        _done = true;
        // Null or empty text falls back to the default done message.
        _footerTextView.setText(text == null || "".equals(text) ? "没有更多了" : text);
    }

    /**
     * More pages may follow: the footer loads again.
     */
    public void setCanRefresh() {
        // Clearing the flag lets both the footer pull and the scroll-bottom load run again.
        _done = false;
        _footerTextView.setText("上拉加载更多");
    }

    /**
     * Shows tips above the content, with the drawable imgResId on top of the text when it is not
     * 0; the next header refresh hides them.
     */
    public void showNoDataTips(String tips, int imgResId) {
        if (_noDataView == null) {
            _noDataView = _inflater.inflate(R.layout.layout_norecord_tips, this, false);
            // Created once and reused; index 1 places it right below the header and above the
            // content.
            addView(_noDataView, 1);
        }
        TextView tv = (TextView) _noDataView.findViewById(R.id.tv_norecord);
        tv.setText(tips);
        // With 0, a drawable set by an earlier call remains.
        if (imgResId != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
        }
        _noDataView.setVisibility(View.VISIBLE);
    }

    private final ViewTreeObserver.OnScrollChangedListener _scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkScrollBottom();
        }
    };

    /**
     * After a scroll made by the user that shows the last item, asks for the next page.
     */
    private void checkScrollBottom() {
        // Returns early unless the user has moved since the last such load, a list and a listener
        // exist, auto loading is on, more pages remain and no refresh is running.
        if (!_userTouched || _adapterView == null || _onScrollBottomListener == null
                || !_canAutoRefresh || _done || isHead() || _isFoot) {
            return;
        }
        Adapter adapter = _adapterView.getAdapter();
        // With 20 items, last visible position 19 starts the load; an empty or missing adapter
        // never does.
        int count = adapter == null ? 0 : adapter.getCount();
        int last = _adapterView.getLastVisiblePosition();
        if (count > 0 && last >= count - 1) {
            // Cleared first, so scrolls caused by the new data do not start another load until the
            // user moves again.
            _userTouched = false;
            showFooterLoading();
            _onScrollBottomListener.onScrollBottomRefresh(last);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only moves count, so a tap alone does not enable the scroll-bottom load.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            _userTouched = true;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * The list screens load only from the refresh callbacks, so the first show starts a header
     * refresh, which asks for the first page.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attach and removed on detach, so window scroll changes reach
        // checkScrollBottom only while the view is attached.
        getViewTreeObserver().addOnScrollChangedListener(_scrollChangedListener);
        if (!_firstShown) {
            _firstShown = true;
            // Posting runs the refresh after attachment finishes; it starts only if a header
            // listener has been set by then.
            post(new Runnable() {
                @Override
                public void run() {
                    if (_onHeaderRefreshListener != null && _refreshState != REFRESH_STATE_REFRESHING) {
                        headerRefreshing();
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(_scrollChangedListener);
        super.onDetachedFromWindow();
    }

}
