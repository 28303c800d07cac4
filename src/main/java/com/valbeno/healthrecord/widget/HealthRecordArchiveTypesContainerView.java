/*
 * A collapsible panel puts a header bar, holding a toggle button and an add button, above a list
 * of archive type names. The view inflates one layout as its only child and sizes itself to the
 * header alone when collapsed, or to the header plus one fixed-height row per item when expanded.
 * It then places the header and the list by hand in onLayout. Row clicks and add-button clicks are
 * forwarded to a weakly held listener, while the toggle button flips the expanded flag and asks
 * for a new layout. No adapter is set on the list until setItems is called.
 */
package com.valbeno.healthrecord.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordArchiveType;
import com.valbeno.smartqa.SQAObject;

import java.lang.ref.WeakReference;
import java.util.List;

public class HealthRecordArchiveTypesContainerView extends ViewGroup {
	/**
	 * Callbacks receive this view so one listener can serve several panels; the index passed to
	 * OnSubItemClick is the ListView position, which matches the index into itemList.
	 */
	public static interface HealthRecordArchiveTypesContainerViewListener{
		public abstract void OnSubItemClick( HealthRecordArchiveTypesContainerView in_view,int in_index);
		public abstract void onAddButtonClick(HealthRecordArchiveTypesContainerView in_my_view);
	}
	
	
	/**
	 * getCount reports zero for a null list, so getView is only reached with a valid position;
	 * recycled row views are reused and only their text is rewritten.
	 */
	private class ItemsAdapter extends BaseAdapter {
		private List< HealthRecordArchiveType > inner_list = null;
		private LayoutInflater layout_inflater = null;
		private BitmapDrawable  bm_01 = null;
		public ItemsAdapter(Context in_context,List< HealthRecordArchiveType > in_list){
			inner_list = in_list;
			this.layout_inflater = (LayoutInflater) in_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}
		@Override
		public int getCount() {
			return inner_list == null ? 0 :inner_list.size();
		}

		@Override
		public Object getItem(int position) {
			return inner_list == null ? null : inner_list.get( position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflation happens only for fresh rows, so any per-row setup placed here is kept
				// when the row is recycled.
				convertView = layout_inflater.inflate( R.layout.hr_general_item_layout, null );
				if( bm_01 != null )
					convertView.setBackgroundDrawable( bm_01 );
			} 
			TextView tv = ( TextView)convertView.findViewById(R.id.text1);
			tv.setText( inner_list.get(position ).archiveTypeName);
			return convertView;
		}
		
	}
	
	/**
	 * Both sizes go through SQAObject.convertDipOrPx in onMeasure and onLayout; the two methods
	 * must use the same values or the measured height and the laid-out list will disagree.
	 */
	private final int BUTTON_CONTAINER_HEIGHT = 40;
	private final int CELL_HEIGHT = 40;

	public List< HealthRecordArchiveType > itemList = null;
	private RelativeLayout root_layout= null;
	private RelativeLayout button_container = null;
	public Button leftContainerButton = null;
	private ImageButton rightButton = null;
	private ListView listView = null;
	private ItemsAdapter currAdapter = null;
	private LayoutInflater inflater = null;
	/**
	 * Starts false, so a new panel measures to the header height only.
	 */
	private Boolean m_expending = false;
	public String mAccountId = "";
	/**
	 * Held weakly so this view does not keep the listener alive; once it is collected, clicks are
	 * silently ignored.
	 */
	private WeakReference<HealthRecordArchiveTypesContainerViewListener> listener = null;
	
	public HealthRecordArchiveTypesContainerView(Context context) {
		super(context);
		init();
	}

	public HealthRecordArchiveTypesContainerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}

	/**
	 * Passing null stores a reference whose get() returns null, which turns off both callbacks.
	 */
	public void registerListener( HealthRecordArchiveTypesContainerViewListener in_listener){
		if( this.listener != null ){
			this.listener.clear();
			this.listener = null;
		}
		this.listener = new WeakReference<HealthRecordArchiveTypesContainerViewListener>( in_listener);
	}
	public List< HealthRecordArchiveType > getItems(){
		return this.itemList;
	}
	/**
	 * A new adapter wraps the caller's list instance, and onMeasure and onLayout count rows from
	 * that same itemList, so the sizing and the displayed rows stay in step.
	 */
	public void setItems( List< HealthRecordArchiveType > in_list ){
		this.itemList = in_list;
		if( currAdapter != null ) currAdapter = null;
		this.currAdapter = new ItemsAdapter( getContext(),itemList );
		listView.setAdapter(  this.currAdapter );
		this.currAdapter.notifyDataSetChanged();
	}
	public void setLeftButtonTitle( String in_str ) {
		this.leftContainerButton.setText( in_str );
	}
	/**
	 * Only forces the expanded state; collapsing again happens through the toggle button.
	 */
	public void setContainExpend(){
		m_expending = true;
		requestLayout();
	}
	private void init() {
		this.inflater = ( LayoutInflater ) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.root_layout = ( RelativeLayout)inflater.inflate(R.layout.hr_main_archiveclass_view_layout, null );
		// The inflater is needed only for the root layout, so the reference is dropped once that
		// layout has been inflated.
		this.inflater = null;
		
		this.button_container = ( RelativeLayout)root_layout.findViewById( R.id.hr_button_container);
		this.leftContainerButton = ( Button) root_layout.findViewById(R.id.hr_class_button );
		this.listView = ( ListView ) root_layout.findViewById( R.id.hr_main_archive_class_list);
		this.leftContainerButton.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				m_expending = ( m_expending == true ) ? false : true;
				requestLayout();
			}			
		});
		this.rightButton = ( ImageButton )root_layout.findViewById(R.id.hr_plus_button );
		this.rightButton.setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if( listener != null && listener.get() != null ){
					listener.get().onAddButtonClick( HealthRecordArchiveTypesContainerView.this );
				}
			}
		});
		this.listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if( listener != null && listener.get() != null ){
					listener.get().OnSubItemClick( HealthRecordArchiveTypesContainerView.this,position);
				}
			}
		});
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams( 
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		// root_layout becomes the only child; its real bounds are set in onLayout, not by these
		// parameters.
		this.addView(root_layout,param );
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// List height is (cell + divider) × item count; for example, with a converted cell of 60
		// px, a 1 px divider and 3 items, the list is 183 px and the root spans header + 183. The
		// list is laid out at full height even when collapsed, where it lies past the measured
		// bottom edge.
		int div_height = this.listView.getDividerHeight();
		int cell_height = SQAObject.convertDipOrPx( getContext(), CELL_HEIGHT );
		int button_height = SQAObject.convertDipOrPx(getContext(),BUTTON_CONTAINER_HEIGHT);
		int list_height = ( ( cell_height + div_height )*( this.itemList == null ? 0 : this.itemList.size() ));
		this.root_layout.layout( 0,0,
				r-l,
				button_height + list_height );
		this.button_container.layout( 0, 0, r - l, button_height );
		this.listView.layout( 0, button_height, r-l,button_height + list_height );
	}
	/**
	 * Both AT_MOST and EXACTLY take the parent's size; only UNSPECIFIED falls back to 300 px.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 300;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
	
	/**
	 * Same rule as measureWidth; onMeasure replaces its result in both branches.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 300;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size set by super.onMeasure is provisional and is replaced by setMeasuredDimension
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredHeight = measureHeight(heightMeasureSpec );

		// Height follows the expanded state: button bar alone, or button bar plus every list row
		if( m_expending  && itemList != null && itemList.size() > 0 ){	
			int div_height = this.listView.getDividerHeight();
			int cell_height = SQAObject.convertDipOrPx( getContext(), CELL_HEIGHT );
			int button_height = SQAObject.convertDipOrPx(getContext(),BUTTON_CONTAINER_HEIGHT);
			int list_height = ( ( cell_height + div_height )*( this.itemList == null ? 0 : this.itemList.size() ));
	
			measuredHeight = button_height  + list_height;			
		}else {
			measuredHeight = SQAObject.convertDipOrPx(getContext(),BUTTON_CONTAINER_HEIGHT);
		}
				
		int measuredWidth  = measureWidth(widthMeasureSpec);
		this.setMeasuredDimension(measuredWidth, measuredHeight);
		
		// Children are measured EXACTLY at this view's own size so the inflated header and list
		// have measurements before onLayout positions them.
		int childWidthSpec = MeasureSpec.makeMeasureSpec( measuredWidth, MeasureSpec.EXACTLY );
		int childHeightSpec = MeasureSpec.makeMeasureSpec( measuredHeight, MeasureSpec.EXACTLY );
		this.measureChildren(childWidthSpec, childHeightSpec );		
	}

	
}
