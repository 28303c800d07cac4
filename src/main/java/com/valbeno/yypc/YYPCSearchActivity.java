/*
 * Shows the dish-ordering search screen: four category tiles and a text search that open other
 * activities, plus a ViewPager of the user's saved shortcut tiles, read from a database table
 * through inherited query and delete methods. onCreate inflates the pages, sizes every tile with
 * one shared square LayoutParams and wires the listeners. It then calls initSearchPersonalData,
 * which reads the rows and passes them to initData to build the tile rows. Entries 0 and 1 sit on
 * the first page, and entries 2 to 7 go on an optional second page, two per row, with an add tile
 * where space remains. Deleting a tile, or a successful result from the add screen, removes the
 * tablerow field's row, clears the second table, drops the second page, notifies the adapter and
 * reruns initSearchPersonalData.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yypc.data.YYPCSearchPersonalInfo;

import java.util.ArrayList;
import java.util.List;

public class YYPCSearchActivity extends YYPCDatabaseActivity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	/**
	 * Cursor from the latest personal-entry query. It is kept as a field so onDestroy can close
	 * it, and it is reassigned on each reload.
	 */
	Cursor cursor = null;
	private HCNavigationTitleView navigation_title = null;
	private ViewPager mViewPager;
    private YYPCMyPagerAdapter myPagerAdapter;
	/**
	 * Pages handed to the adapter. Index 0 is the fixed category page. Index 1 is viewLayoutN,
	 * which initData appends only when there are two or more saved entries; every rebuild removes
	 * it first.
	 */
	private ArrayList<View> mPageViews;

	LayoutInflater mInflater;

	private TableLayout tablelayout;
	/**
	 * Table on the second page. It holds saved entries from index 2 onward plus an add tile, two
	 * tiles per row.
	 */
	private TableLayout tablelayoutN;
	/**
	 * The single first-page row built by the latest initData call. Delete handlers and
	 * onActivityResult remove exactly this row before rebuilding, so each rebuild must assign it
	 * again.
	 */
	private TableRow tablerow;
	/**
	 * One LayoutParams object shared by the four category tiles and every dynamic tile, so all of
	 * them get the square size computed in onCreate.
	 */
	private LinearLayout.LayoutParams param;
	private ViewGroup mainViewGroup;
	private ViewGroup viewLayoutN;
	
	private LinearLayout llBottom;
	private ImageView imgDot01;
	private ImageView imgDot02;
	/**
	 * Dot bitmaps swapped between imgDot01 and imgDot02 by onPageSelected to mark the current
	 * page.
	 */
	private Bitmap btSel;
	private Bitmap btUnsel;
	
	private Button btnSearch;
	private EditText etSearchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because the platform rejects window feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.yypc_search_activity, null);
		ViewGroup viewLayout = (ViewGroup) mInflater.inflate(
				R.layout.yypc_search_original_view, null);
		// Both inflated page layouts use the id tl01, so each table is looked up from its own root
		// view rather than through the activity.
		tablelayout = (TableLayout) viewLayout.findViewById(R.id.tl01);
		
		viewLayoutN = (ViewGroup) mInflater.inflate(
				R.layout.yypc_search_donamic_add_view, null);
		tablelayoutN = (TableLayout) viewLayoutN.findViewById(R.id.tl01);

		mPageViews = new ArrayList<View>();
	    mPageViews.add(viewLayout);
	    
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);
		// setContentView comes before the activity-level findViewById calls below. The navigation
		// bar, dots, bottom bar and search box live in the main layout, not in the page views.
		setContentView(mainViewGroup);
		
		navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setTitle("点    菜");
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		myPagerAdapter =new YYPCMyPagerAdapter(mPageViews); 
		mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChange_handler);
		
		FrameLayout shicai = (FrameLayout) viewLayout.findViewById(R.id.flshicai);
		FrameLayout caixi = (FrameLayout) viewLayout.findViewById(R.id.flcaixi);
		FrameLayout tese = (FrameLayout) viewLayout.findViewById(R.id.fltese);
		FrameLayout kouwei = (FrameLayout) viewLayout.findViewById(R.id.flkouwei);
		
		shicai.setOnClickListener(onclick_handler);
		caixi.setOnClickListener(onclick_handler);
		tese.setOnClickListener(onclick_handler);
		kouwei.setOnClickListener(onclick_handler);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Tile side: the screen height minus what SQAObject.convertDipOrPx returns for 210,
		// divided by three. Example: a 1280 px tall screen and a returned 420 give (1280 - 420) /
		// 3 = 286 px.
		int size = (dm.heightPixels - SQAObject.convertDipOrPx(YYPCSearchActivity.this, 210)) / 3;
	    // Reuses the shicai tile's own params object. The cast needs its parent to be a
	    // LinearLayout. Setting width and height on it and applying it to every tile makes all
	    // four the same size.
	    param = (LinearLayout.LayoutParams) shicai.getLayoutParams();
	    param.width = size;
	    param.height = size;
	    
	    shicai.setLayoutParams(param);
	    caixi.setLayoutParams(param);
	    tese.setLayoutParams(param);
	    kouwei.setLayoutParams(param);
	    
	    llBottom = (LinearLayout) findViewById(R.id.bottom);
	    imgDot01 = (ImageView) findViewById(R.id.imgDot01);
	    imgDot02 = (ImageView) findViewById(R.id.imgDot02);
	    btSel = SQAObject.readBitMap(YYPCSearchActivity.this, R.drawable.yypc_pager_sel_dot);
	    btUnsel = SQAObject.readBitMap(YYPCSearchActivity.this, R.drawable.yypc_pager_unsel_dot);
	    
	    btnSearch = (Button) findViewById(R.id.btnSearch);
	    btnSearch.setOnClickListener(onclick_handler);
	    etSearchKey = (EditText) findViewById(R.id.etSearch);
	    etSearchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables the button, including spaces only. The click handler
				// handles that case by trimming.
				if (s.length() > 0) {
					btnSearch.setEnabled(true);
				} else {
					btnSearch.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	    
	    // Runs last because initData needs mInflater, param, tablelayout, tablelayoutN, llBottom
	    // and myPagerAdapter, all set above.
	    initSearchPersonalData();
	}
	
	/**
	 * Reads saved entries into a list and hands it to initData. If the query or a read throws, the
	 * exception is printed and only the entries read so far are laid out; an empty list gives the
	 * single add tile.
	 */
	private void initSearchPersonalData() {
		List<YYPCSearchPersonalInfo> dataList = new ArrayList<YYPCSearchPersonalInfo>();
		
		try {
			cursor = queryYypcSearchPersonal();
			
			int cnt = cursor.getCount();
			
			if (cnt > 0) {
				cursor.moveToFirst();
				
				for (int i = 0; i < cnt; i++) {
					YYPCSearchPersonalInfo item = new YYPCSearchPersonalInfo();
					
					// Column 0 is skipped. Columns 1 to 4 map to name, type, node value and list
					// position, so the query's column order must match.
					item.mName = cursor.getString(1);
					item.mType = cursor.getInt(2);
					item.mPNodeValue = cursor.getString(3);
					item.mListPos = cursor.getInt(4);
					
					dataList.add(item);
					
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initData(dataList);
	}
	
	/**
	 * Builds tiles from the list: entries 0 and 1 go in one row on page one, and later entries go
	 * on page two. Every entry tile gets the same tap, long-press and delete behaviour, keyed by
	 * its list index.
	 */
	private void initData(final List<YYPCSearchPersonalInfo> list) {
		try {
			int size = list.size();
			
			// No entries: one add tile plus an empty TextView filler in the row. The page dots are
			// hidden because only one page exists.
			if (size == 0) {
				tablerow = new TableRow(this);
				tablerow.setGravity(Gravity.CENTER_HORIZONTAL);
				
				ViewGroup vg = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_default_view, null);
				vg.setLayoutParams(param);
				vg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchAddMenuActivity.class);
						startActivityForResult(intent, 1);
					}
				});
								
				tablerow.addView(vg);
				
				TextView tv = new TextView(this);
				
				tablerow.addView(tv);
				
				tablelayout.addView(tablerow);
				
				llBottom.setVisibility(View.INVISIBLE);
			} else if (size == 1) {
				tablerow = new TableRow(this);
				tablerow.setGravity(Gravity.CENTER_HORIZONTAL);
				
				ViewGroup itemvg = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_view, null);
				itemvg.setLayoutParams(param);
				
				ViewGroup addvg = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_default_view, null);
				addvg.setLayoutParams(param);
				
				final ImageView imgDel = (ImageView) itemvg.findViewById(R.id.imgDel);
				itemvg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A tap while the delete icon is showing only hides the icon. Otherwise
						// the type picks the target: 2 or 3 opens the second-level menu with the
						// list position, and any other type opens the food list with the stored
						// node value as its key.
						if (imgDel.isShown()) {
							imgDel.setVisibility(View.INVISIBLE);
						} else {
							if (list.get(0).mType == 2 || list.get(0).mType == 3) {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchSecondMenuActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(0).mType);
								bundle.putInt("m_list_pos", list.get(0).mListPos);							
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(0).mType);
								bundle.putString("m_key", list.get(0).mPNodeValue);
								
								bundle.putString("m_name", list.get(0).mName);
								
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});
				
				itemvg.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						imgDel.setVisibility(View.VISIBLE);
						
						// Returning true consumes the long press, so no click follows. The delete
						// icon stays visible until the next tap on the tile or a click on the icon
						// itself.
						return true;
					}
				});
				
				imgDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Delete flow shared by every entry tile: remove the entry from the
						// database by name, remove the first-page row, clear the second table,
						// drop page 1 and notify the adapter, then reread. initData thus starts
						// from a one-page pager and re-adds page 1 only if two or more entries
						// remain.
						deleteYypcSearchPersonalByName(list.get(0).mName);
						
						tablelayout.removeView(tablerow);
						
						tablelayoutN.removeAllViews();

				        if (mPageViews.size() == 2) {
				        	mPageViews.remove(1);
				        }
				        
				        myPagerAdapter.notifyDataSetChanged();
				        
				        initSearchPersonalData();
					}
				});
				
				addvg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchAddMenuActivity.class);
						startActivityForResult(intent, 1);
					}
				});
				
				TextView tv = (TextView) itemvg.findViewById(R.id.tvname);
				tv.setText(list.get(0).mName);
										
				tablerow.addView(itemvg);
				
				tablerow.addView(addvg);
				
				tablelayout.addView(tablerow);
				
				llBottom.setVisibility(View.INVISIBLE);
			} else if (size >= 2) {
				tablerow = new TableRow(this);
				tablerow.setGravity(Gravity.CENTER_HORIZONTAL);
				
				ViewGroup itemvg = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_view, null);
				itemvg.setLayoutParams(param);
				
				TextView tv = (TextView) itemvg.findViewById(R.id.tvname);
				tv.setText(list.get(0).mName);
				
				final ImageView imgDel = (ImageView) itemvg.findViewById(R.id.imgDel);
				itemvg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (imgDel.isShown()) {
							imgDel.setVisibility(View.INVISIBLE);
						} else {
							if (list.get(0).mType == 2 || list.get(0).mType == 3) {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchSecondMenuActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(0).mType);
								bundle.putString("m_p_node_value", list.get(0).mPNodeValue);
								
								bundle.putInt("m_list_pos", list.get(0).mListPos);
								
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(0).mType);
								bundle.putString("m_key", list.get(0).mPNodeValue);
								bundle.putString("m_name", list.get(0).mName);
								
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});
				
				itemvg.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						imgDel.setVisibility(View.VISIBLE);
						
						return true;
					}
				});
				
				imgDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						deleteYypcSearchPersonalByName(list.get(0).mName);
						
						tablelayout.removeView(tablerow);
						tablelayoutN.removeAllViews();

				        if (mPageViews.size() == 2) {
				        	mPageViews.remove(1);
				        }

				        myPagerAdapter.notifyDataSetChanged();
				        
				        initSearchPersonalData();
					}
				});
				tablerow.addView(itemvg);
				
				ViewGroup itemvgN = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_view, null);
				itemvgN.setLayoutParams(param);
				
				TextView tvValue = (TextView) itemvgN.findViewById(R.id.tvname);
				tvValue.setText(list.get(1).mName);
								
				final ImageView imgDel01 = (ImageView) itemvgN.findViewById(R.id.imgDel);
				
				itemvgN.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (imgDel01.isShown()) {
							imgDel01.setVisibility(View.INVISIBLE);
						} else {
							if (list.get(1).mType == 2 || list.get(1).mType == 3) {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchSecondMenuActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(1).mType);
								bundle.putString("m_p_node_value", list.get(1).mPNodeValue);
								bundle.putInt("m_list_pos", list.get(1).mListPos);
								
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("m_type", list.get(1).mType);
								bundle.putString("m_key", list.get(1).mPNodeValue);
								bundle.putString("m_name", list.get(1).mName);
								
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});
				
				itemvgN.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						imgDel01.setVisibility(View.VISIBLE);
						
						return true;
					}
				});
				
				imgDel01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						deleteYypcSearchPersonalByName(list.get(1).mName);
						
						tablelayout.removeView(tablerow);
						tablelayoutN.removeAllViews();

				        if (mPageViews.size() == 2) {
				        	mPageViews.remove(1);
				        }
				        
				        myPagerAdapter.notifyDataSetChanged();
				        
				        initSearchPersonalData();
					}
				});
					
				tablerow.addView(itemvgN);
				
				tablelayout.addView(tablerow);
				
				//新增viewpager分页
				mPageViews.add(viewLayoutN);
				
				// This add-only row is what page two keeps when there are exactly two entries, or
				// more than eight. For three to eight entries, the block below clears tablelayoutN
				// and refills it.
				TableRow tablerowN = new TableRow(this);
				
				ViewGroup itemvgAdd = (ViewGroup) mInflater.inflate(
						R.layout.yypc_donamic_add_default_view, null);
				itemvgAdd.setLayoutParams(param);
				
				itemvgAdd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchAddMenuActivity.class);
						startActivityForResult(intent, 1);
					}
				});
				
				tablerowN.addView(itemvgAdd);
				
				tablelayoutN.addView(tablerowN);
				
				// The adapter must be told about the appended page, or the ViewPager would not
				// show it.
				myPagerAdapter.notifyDataSetChanged();
				
				llBottom.setVisibility(View.VISIBLE);
			}
			
			// Entries 2 to size-1 go on page two, two per row, so page two holds at most three
			// rows (six entries). With more than eight entries this block is skipped, and page two
			// keeps just the add tile placed above.
			if (size >= 3 && size <= 8) {
				tablelayoutN.removeAllViews();

				// i steps by two: index i is the left tile of each row and i + 1 the right tile.
				for (int i = 2; i < size; i += 2) {
					TableRow tablerowN = new TableRow(this);
					tablerowN.setGravity(Gravity.CENTER_HORIZONTAL);
					
					ViewGroup itemvgN = (ViewGroup) mInflater.inflate(
							R.layout.yypc_donamic_add_view, null);
					itemvgN.setLayoutParams(param);
					
					TextView tv = (TextView) itemvgN.findViewById(R.id.tvname);
					tv.setText(list.get(i).mName);	
					
					// Copied into a final local so each anonymous listener captures its own index
					// rather than the changing loop variable.
					final int index = i;
					
					final ImageView imgDel = (ImageView) itemvgN.findViewById(R.id.imgDel);
					itemvgN.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (imgDel.isShown()) {
								imgDel.setVisibility(View.INVISIBLE);
							} else {
								if (list.get(index).mType == 2 || list.get(index).mType == 3) {
									Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchSecondMenuActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("m_type", list.get(index).mType);
									bundle.putString("m_p_node_value", list.get(index).mPNodeValue);
									bundle.putInt("m_list_pos", list.get(index).mListPos);
									
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("m_type", list.get(index).mType);
									bundle.putString("m_key", list.get(index).mPNodeValue);
									bundle.putString("m_name", list.get(index).mName);
									
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						}
					});
					
					itemvgN.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							imgDel.setVisibility(View.VISIBLE);
							
							return true;
						}
					});
					
					imgDel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							deleteYypcSearchPersonalByName(list.get(index).mName);
							
							tablelayout.removeView(tablerow);
							tablelayoutN.removeAllViews();

					        if (mPageViews.size() == 2) {
					        	mPageViews.remove(1);
					        }
					        
					        myPagerAdapter.notifyDataSetChanged();
					        
					        initSearchPersonalData();
						}
					});
					
					tablerowN.addView(itemvgN);
					
					// Checks whether a right-hand entry exists for this row.
					if (i + 1 < size) {
						ViewGroup itemvgNj = (ViewGroup) mInflater.inflate(
								R.layout.yypc_donamic_add_view, null);
						itemvgNj.setLayoutParams(param);
						
						TextView tvj = (TextView) itemvgNj.findViewById(R.id.tvname);
						tvj.setText(list.get(i + 1).mName);
						
						final int indexj = i + 1;
						
						final ImageView imgDelj = (ImageView) itemvgNj.findViewById(R.id.imgDel);
						itemvgNj.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (imgDelj.isShown()) {
									imgDelj.setVisibility(View.INVISIBLE);
								} else {
									if (list.get(indexj).mType == 2 || list.get(indexj).mType == 3) {
										Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchSecondMenuActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("m_type", list.get(indexj).mType);
										bundle.putString("m_p_node_value", list.get(indexj).mPNodeValue);
										bundle.putInt("m_list_pos", list.get(indexj).mListPos);
										
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("m_type", list.get(indexj).mType);
										bundle.putString("m_key", list.get(indexj).mPNodeValue);
										bundle.putString("m_name", list.get(indexj).mName);
										
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							}
						});
						
						itemvgNj.setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View arg0) {
								imgDelj.setVisibility(View.VISIBLE);
								
								return true;
							}
						});
						
						imgDelj.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								deleteYypcSearchPersonalByName(list.get(indexj).mName);
								
								tablelayout.removeView(tablerow);
								tablelayoutN.removeAllViews();

						        if (mPageViews.size() == 2) {
						        	mPageViews.remove(1);
						        }
						        
						        myPagerAdapter.notifyDataSetChanged();
						        
						        initSearchPersonalData();
							}
						});
						
						tablerowN.addView(itemvgNj);
						
						tablelayoutN.addView(tablerowN);
					} else {
						ViewGroup itemvgNLast = (ViewGroup) mInflater.inflate(
								R.layout.yypc_donamic_add_default_view, null);
						itemvgNLast.setLayoutParams(param);
						
						itemvgNLast.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchAddMenuActivity.class);
								startActivityForResult(intent, 1);
							}
						});
						
						tablerowN.addView(itemvgNLast);
						
						tablelayoutN.addView(tablerowN);
						// Returning here skips the trailing add row below, since the add tile is
						// already placed.
						return;
					}
				}
				
				// Only even counts reach here. Size 4 or 6 gets a final row with an add tile and
				// an empty TextView filler. Size 8 fills three rows and gets no add tile, and page
				// one has none either, so this screen offers no add tile at eight entries.
				if (size != 8) {
					TableRow tablerowN = new TableRow(this);
					tablerowN.setGravity(Gravity.CENTER_HORIZONTAL);
					
					ViewGroup vg = (ViewGroup) mInflater.inflate(
							R.layout.yypc_donamic_add_default_view, null);
					vg.setLayoutParams(param);
					vg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(YYPCSearchActivity.this, YYPCSearchAddMenuActivity.class);
							startActivityForResult(intent, 1);
						}
					});
									
					tablerowN.addView(vg);
					
					TextView tv = new TextView(this);
					tablerowN.addView(tv);
					
					tablelayoutN.addView(tablerowN);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// If the query failed and cursor was never assigned, close throws. The exception is
			// only printed, so the resource cleanup below still runs.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HCResourceMngr.clearnResource(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shared handler for the four category tiles and the search button. Each tile opens the
	 * first-level menu with its own m_type code (2, 6, 3 or 5) and a title. The search button
	 * opens the food list with m_type 0 and the trimmed text as m_key.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			
			switch (v.getId()) {
			case R.id.flshicai:
				Intent intentSC = new Intent(YYPCSearchActivity.this, YYPCSearchFirstMenuActivity.class);
				bundle.putInt("m_type", 2);
				bundle.putString("m_title", "食    材");
				intentSC.putExtras(bundle);
				startActivity(intentSC);
				break;
			case R.id.flcaixi:
				Intent intentCX = new Intent(YYPCSearchActivity.this, YYPCSearchFirstMenuActivity.class);
				bundle.putInt("m_type", 6);
				bundle.putString("m_title", "菜    系");
				intentCX.putExtras(bundle);
				startActivity(intentCX);
				break;
			case R.id.fltese:
				Intent intentTS = new Intent(YYPCSearchActivity.this, YYPCSearchFirstMenuActivity.class);
				bundle.putInt("m_type", 3);
				bundle.putString("m_title", "特    色");
				intentTS.putExtras(bundle);
				startActivity(intentTS);
				break;
			case R.id.flkouwei:
				Intent intentKW = new Intent(YYPCSearchActivity.this, YYPCSearchFirstMenuActivity.class);
				bundle.putInt("m_type", 5);
				bundle.putString("m_title", "口    味");
				intentKW.putExtras(bundle);
				startActivity(intentKW);
				break;
			case R.id.btnSearch:
				// Whitespace-only input disables the button instead of starting a search.
				if (etSearchKey.getText().toString().trim().equals("")) {
					btnSearch.setEnabled(false);
				} else {
					Intent intent = new Intent(YYPCSearchActivity.this, YYPCDiancaiFoodListActivity.class);
					bundle.putInt("m_type", 0);
					bundle.putString("m_key", etSearchKey.getText().toString().trim());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	
	ViewPager.OnPageChangeListener onPageChange_handler = new ViewPager.OnPageChangeListener() {
	    @Override  
	    public void onPageScrollStateChanged(int arg0) {  
	   
	    }  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	   
	    }  
	  
	    @Override  
	    public void onPageSelected(int arg0) {
	    	// The pager has at most two pages, so only positions 0 and 1 update the dots.
	    	switch (arg0) {
			case 0:
				imgDot01.setImageBitmap(btSel);
				imgDot02.setImageBitmap(btUnsel);
				break;
			case 1:
				imgDot01.setImageBitmap(btUnsel);
				imgDot02.setImageBitmap(btSel);
				break;
			default:
				break;
			}
	    }  
	};
	
	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every add tile uses request code 1. Only an OK result carrying m_success true triggers a
		// rebuild, which repeats the delete handlers' teardown order before reloading.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			
			if (bundle == null) {
				return;
			}
			
			boolean isAdd = bundle.getBoolean("m_success");
			
			if (isAdd) {
				tablelayout.removeView(tablerow);
				
				tablelayoutN.removeAllViews();

		        if (mPageViews.size() == 2) {
		        	mPageViews.remove(1);
		        }

		        myPagerAdapter.notifyDataSetChanged();
		        
		        initSearchPersonalData();
			}
		}
	}
}
