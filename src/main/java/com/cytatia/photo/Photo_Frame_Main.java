/*
 * Hosts a photo browsing screen. It has a one-tab pager holding a Photo_Frame_One fragment, a left
 * drawer of search filters and a top-right popup menu. onCreate runs init (views, fragment and
 * drawer buttons), then the pager setup, then the drawer arrow setup. Searches from the drawer and
 * "params" results returned from another activity both end in the fragment's getReprtInfo call.
 * The page is chosen by thisAty, which the page-change listener keeps current. The activity is
 * also the popup's click listener and routes its two rows to a search screen or an upload screen.
 */
package com.cytatia.photo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatia.mydialog.ZPLeiXing_Dialog;
import com.cytatia.photo.select.Photo_UpLoad;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_Frame_Main extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Index of the visible page, updated in onIndicatorPageChange. The switches below act only
	 * when it is 0.
	 */
	private int thisAty = 0;
	
	private DrawerLayout drawer;
	/**
	 * flipped and offset mirror the drawer slide so the arrow drawable can be redrawn.
	 */
	private boolean flipped;
	private float offset;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;

	private IndicatorViewPager indicatorViewPager;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;

	//utilS
	private LayoutInflater inflate;
	private Resources resources;

	
	private TextView menu_add;
	private LinearLayout menu_root;
	private TextView name;
	private MaterialEditText proname;
	
	private Photo_Frame_One stock_Frame_One;
	
	private PhotoTopPopWindow topPopWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_frame_main);
		
		init();
		
		ViewPagerSetting();
		menuSetting();
	}
	
	private void init() {
		// The fragment returned by restored is reused, and a new one is made only when it returns
		// null.
		stock_Frame_One = restored(Photo_Frame_One.class);
		if (stock_Frame_One == null) {
			stock_Frame_One = new Photo_Frame_One(this);
		}
		
		viewPager = (ViewPager)this.findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView)this.findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
		imageView = (ImageView)this.findViewById(R.id.drawer_indicator);
		resources = this.getResources();
		
		inflate = LayoutInflater.from(getApplicationContext());
		
		menu_root = (LinearLayout)findViewById(R.id.menu_root);
		menu_add = (TextView)findViewById(R.id.menu_add);
		
		// The empty listener makes the drawer root clickable, so taps on it are handled there and
		// do not reach views beneath it.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		name = (TextView)findViewById(R.id.tv_item_name);
		// The tag holds the chosen type id, which is empty until the dialog reports a choice, and
		// it is sent as pictypeidEQ.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZPLeiXing_Dialog(Photo_Frame_Main.this, new ZPLeiXing_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						name.setTag(cust_id);
					}
					@Override
					public void onFail(String result) {
					}
				});
				
			}
		});
		proname = (MaterialEditText)this.findViewById(R.id.tv_item_proname);
		this.findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				
				// The filter is built from the two inputs. For example, typing "Li" with no type
				// chosen gives {"custnameLIKE":"Li","pictypeidEQ":""}.
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", proname.getText().toString());
					obj.put("pictypeidEQ", name.getTag());
					switch (thisAty) {
					case 0:
						// Only page 0 has a case, so a search made while thisAty holds any other
						// value is dropped.
						stock_Frame_One.getReprtInfo(1, obj.toString(), true);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		this.findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the text and the tags are cleared, so the next search sends empty filter
				// values.
				name.setText("");
				name.setTag("");
				proname.setText("");
				proname.setTag("");
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		
		float unSelectSize = 16;
		// Selected tab text is 16 × 1.3 = 20.8, and unselected text is 16.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
	
		// Up to two pages on each side of the current one are kept alive.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty = currentItem;
			}
		});
		
	}

	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// The arrow's flip state changes only near the ends: at 0.995 or more it is set,
				// at 0.005 or less it is cleared, and a middle value such as 0.5 keeps the last
				// state.
				if (slideOffset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});

	}

	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result carrying a "params" extra re-queries page
		// 0. In practice that is the search screen started with code 99.
		if (resultCode == RESULT_OK) {
			String params = data.getExtras().getString("params");
			switch (thisAty) {
			case 0:
				stock_Frame_One.getReprtInfo(1, params, true);
				
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	public void btnListener(View v){
		switch (v.getId()) {
		case R.id.menu_return:
			this.finish();
			break;
		case R.id.menu_add:
			showTopRightPopMenu();
			break;
		case R.id.menu_search:
			if (drawer.isDrawerVisible(Gravity.START)) {
				drawer.closeDrawer(Gravity.START);
			} else {
				drawer.openDrawer(Gravity.START);
			}
			break;
		}
	}
	
	
	private void showTopRightPopMenu(){
		 // The popup is built once, 300 by 300, with this activity as the listener for its rows.
		 if(topPopWindow == null) {
			 topPopWindow = new PhotoTopPopWindow(this, this, 300, 300);
			 topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (! hasFocus) {
						topPopWindow.dismiss();
                    }
				}
			});
		 }
		 // Making it focusable lets it take focus, and losing focus dismisses it through the
		 // listener above.
		 topPopWindow.setFocusable(true); 
		 topPopWindow.showAsDropDown(menu_add, 0, 0);
		 // The window dims to alpha 0.5 while the popup shows, and the dismiss listener set next
		 // restores it to 1. That listener is replaced on each show.
		 WindowManager.LayoutParams lp=getWindow().getAttributes();
         lp.alpha = 0.5f;
         getWindow().setAttributes(lp);
         
       topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		 topPopWindow.update();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_popmenu_around:
			// Dismissing first also runs the dismiss listener, which restores the window alpha
			// before the next screen opens.
			topPopWindow.dismiss();
			Intent intent11 = new Intent(Photo_Frame_Main.this, Photo_List_Main_Sousuo_Act.class);
			// Code 99 marks the search screen, whose OK result onActivityResult turns into a
			// query. The upload screen below is started without a result.
			startActivityForResult(intent11, 99);
			break;
			
		case R.id.ll_popmenu_book:
			topPopWindow.dismiss();
			Intent intent2 = new Intent(Photo_Frame_Main.this, Photo_UpLoad.class);
			startActivity(intent2);
			break;
		}
		
	}


	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The length of this array sets the page count, which is one here.
		 */
		private String[] tabName = { "浏览" };
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Each tab is a frame_tabtext view cast to TextView and labeled from tabName.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null; 
			switch (position) {
			case 0:
				// Both cases return the same fragment instance kept by the activity, so search
				// results reach the page that is shown.
				fragment = stock_Frame_One;
				break;
			default:
				fragment = stock_Frame_One;
				break;
			}
			return fragment;
		}
	}
	
}
