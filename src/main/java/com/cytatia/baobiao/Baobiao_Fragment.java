/*
 * Shows a report screen: a vertical MyScrollView stacking six report sections, kept in step with a
 * horizontal strip of six radio buttons. onCreateView inflates the layout, binds the annotated
 * fields with ViewUtils.inject, and then init builds the sections and wires two listeners. Tapping
 * a button scrolls the content to the top of its section, and scrolling the content checks the
 * button of the section at the scroll position. The isRadioFlag and isScrollFlag fields are shared
 * by both listeners so that a change started by one is not echoed back by the other. The first
 * section reports success through myHandler, which refreshes that section's data.
 */
package com.cytatia.baobiao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.view.MyScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 报表统计
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class Baobiao_Fragment extends Fragment{
	
	private Context context;
	
	public Baobiao_Fragment() {
	}

	/**
	 * The context is held for the fragment's lifetime and drives inflation, preferences and
	 * resources; a fragment recreated by the system through the no-argument constructor takes its
	 * activity instead.
	 */
	public Baobiao_Fragment(Context context) {
		this.context = context;
	}
	
	/** ===================================创建布局=========================================*/ 
	private LayoutInflater mInflater;// 填充器 
	
	@ViewInject(R.id.actionbar_add_title)
	private TextView actionbar_add_title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		super.onCreateView(inflater, container, savedInstanceState);
		mInflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.fragment_baobiao, container, false);
		// Reads the stored "id" from the com.lianxiang.login preferences into accounttype, with an
		// empty string when no value is stored.
		latlngsp = context.getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
		accounttype = latlngsp.getString("id", "");
		resources = context.getResources();

		// Injection has to come before init and setOnListener, because both use the @ViewInject
		// fields, which stay null until this call binds them from the inflated view.
		ViewUtils.inject(this, view);
		init();
		setOnListener();// 各事件
		return view;
	}
	
	private void init(){
		// 通过代码获取屏幕宽度
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// Half the display width in pixels, which the radio listener uses as the target screen
		// position for the tapped button's left edge.
		final int screenHalf = d.getWidth() / 2;
		//内容布局加码
		initContentView();
		// This check runs before the listener below is attached, so it only sets the initial
		// selection and scrolls nothing.
		indicator.check(R.id.radio_button_01);
		//radiogroup监听事件了
		indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Moves the strip so the checked button's left edge lands at half the screen
				// width. For example, with the button's left at 900, scrollX 200 and screenHalf
				// 360, the button sits 700 from the screen's left, so the strip scrolls right by
				// 340; a negative offset scrolls it back left.
				int currentScrollX = mHorizontalScrollView.getScrollX(); // 滚动条左边距离X
				RadioButton rb = (RadioButton) indicator.findViewById(checkedId);
				// rb.getLeft() 获取当前项的左边位置 - 当前滚动条左边距离 = 当前项距离屏幕左边的距离：
				int left = rb.getLeft() - currentScrollX;
				// 计算滚动条的偏移量。除以二：偏移量是让当前项显示在中间位置
				int offSet = left - screenHalf;
				// 让滚动条滚动多少量，多少代表一个偏移量，所以要让x为0滚动才可以
				mHorizontalScrollView.smoothScrollBy(offSet, 0);
				// 通过radiogroup的checkId来获取 当前按钮的视图对象
				final View viewById = indicator.findViewById(checkedId);
				// 只在按钮被点击时才滚动内容区域
				if (viewById.isPressed()) {
					// If the scroll listener has just checked a button, both flags are cleared and
					// the content stays put. Otherwise isRadioFlag is raised before scrolling, so
					// the scroll listener skips its next scroll change instead of re-checking a
					// button.
					if (isScrollFlag) {
						isRadioFlag = isScrollFlag = false;
					} else {
						isRadioFlag = true;
						int y = 0;
						// Each button maps to the top of its section; an id outside these six
						// leaves y at 0, which scrolls to the start.
						switch (checkedId) {
						case R.id.radio_button_01:
							y = mView1.getTop();
							break;
						case R.id.radio_button_02:
							y = mView2.getTop();
							break;
						case R.id.radio_button_03:
							y = mView3.getTop();
							break;
						case R.id.radio_button_04:
							y = mView4.getTop();
							break;
						case R.id.radio_button_05:
							y = mView5.getTop();
							break;
						case R.id.radio_button_06:
							y = mView6.getTop();
							break;
						}
						mScrollView.smoothScrollTo(0, y);
					}
				}
			}
		});
		// 设置scroll监听，当滚动发生变化请及时监听，让radiobutton跟着变化
		mScrollView
				.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
						// The first scroll change after a tapped button only clears both flags, so
						// the button the user just chose is not overridden.
						if (isRadioFlag) {
							isRadioFlag = isScrollFlag = false;
						} else {
							// The flag is raised before any check call, so the radio listener can
							// tell that the change came from scrolling; when the matching button
							// is already checked, no check happens and the flag is cleared again.
							isScrollFlag = true;
							// Section bounds come from each child's top; a scroll position below
							// mView2's top selects button one, and from mView6's top onward
							// selects button six.
							if (t < mView2.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_01) {
								indicator.check(R.id.radio_button_01);
							} else if (t >= mView2.getTop()
									&& t < mView3.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_02) {
								indicator.check(R.id.radio_button_02);
							} else if (t >= mView3.getTop()
									&& t < mView4.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_03) {
								// For example, with section tops 0, 400, 900, 1500, 2100 and 2800,
								// t = 950 is at least mView3's top and below mView4's, so button
								// three is checked unless it already is.
								indicator.check(R.id.radio_button_03);
							} else if (t >= mView4.getTop()
									&& t < mView5.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_04) {
								indicator.check(R.id.radio_button_04);
							} else if (t >= mView5.getTop()
									&& t < mView6.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_05) {
								indicator.check(R.id.radio_button_05);
							} else if (t >= mView6.getTop()
									&& indicator.getCheckedRadioButtonId() != R.id.radio_button_06) {
								indicator.check(R.id.radio_button_06);
							} else {
								isScrollFlag = false;
							}
						}
					}
				});
	}
	
	// 置换单选按钮的容器
	@ViewInject(R.id.fragment_tabmain_indicator)
	private RadioGroup indicator;
	@ViewInject(R.id.horizontal_scrol)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.scrollView)
	private MyScrollView mScrollView;
	@ViewInject(R.id.container)
	private LinearLayout container;
	
	private Resources resources;

	private IndicatorViewPager indicatorViewPager;

	@ViewInject(R.id.radio_button_01)
	private RadioButton radio_button_01;
	@ViewInject(R.id.radio_button_02)
	private RadioButton radio_button_02;
	@ViewInject(R.id.radio_button_03)
	private RadioButton radio_button_03;
	@ViewInject(R.id.radio_button_04)
	private RadioButton radio_button_04;
	@ViewInject(R.id.radio_button_05)
	private RadioButton radio_button_05;
	@ViewInject(R.id.radio_button_06)
	private RadioButton radio_button_06;

	private View mView1, mView2, mView3, mView4, mView5, mView6;

	private SharedPreferences latlngsp;
	private String accounttype;

	private void initContentView() {
		// Clearing first means a repeated call doesn't append a second set of sections, so the
		// child indexes read below still match the titles' order.
		container.removeAllViews();
		String[] tabTxt = { "产品销售区域分析", "客户产品销售分析","业务员产品销售分析" ,"产品发货销售分析", "产品发货同期对比", "客户发货同期对比"};
		
		for (String title1 : tabTxt) {
				  // Only the first title gets a Baobiao_OneItem_View with a listener, whose
				  // onSuccess posts message 1 to myHandler; the other five titles use
				  // Baobiao_OneItem_View2.
				  if(TextUtils.equals(title1, "产品销售区域分析")){
					  Baobiao_OneItem_View.onItemSelectListener listener=new Baobiao_OneItem_View.onItemSelectListener() {
							
							@Override
							public void onSuccess() {
								myHandler.sendEmptyMessage(1);
							}
							
							@Override
							public void onFail() {
							}
						};
					  container.addView(new Baobiao_OneItem_View(context,title1,listener));
				  }else{
					  container.addView(new Baobiao_OneItem_View2(context, title1));
				  }
		}
		
		// Children are read back by position, so mView1 to mView6 follow tabTxt's order; both
		// listeners rely on this to pair buttons one to six with their sections.
		mView1  = container.getChildAt(0);
		mView2 = container.getChildAt(1);
		mView3 = container.getChildAt(2);
		mView4 = container.getChildAt(3);
		mView5 = container.getChildAt(4);
		mView6 = container.getChildAt(5);
	}
	
	ProgressDialog dialog = null;
	boolean isScrollFlag = false;
	boolean isRadioFlag = false;
	public void mRefreshView() {
	}

	/**
	 * The no-argument Handler is tied to the looper of the thread that builds the fragment, so
	 * changeData runs on that thread whichever thread calls onSuccess.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The cast depends on mView1 being the Baobiao_OneItem_View built for the first title.
			case 1:
				((Baobiao_OneItem_View) mView1).changeData();
				mView1.invalidate();
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 各种事件，点击事件，长按事件等
	 */
	private void setOnListener() {

		actionbar_add_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the title opens the activity class that Tools_Main.getPluginsIntent
				// returns for "bbtj".
				startActivity(new Intent(context, Tools_Main
						.getPluginsIntent("bbtj")));
			}
		});
	}
}
