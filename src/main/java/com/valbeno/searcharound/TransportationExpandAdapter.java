/*
 * Feeds an ExpandableListView with transit route options. Each group is one MassTransitRouteLine,
 * and its children are that route's steps flattened into TransitStepConstant rows. The constructor
 * builds every child list up front, framing each route's steps between a "BEGIN" row holding
 * beginText and an "END" row holding endText. getGroupView shows the route's 1-based number, its
 * duration in minutes and its distance in kilometres, and switches backgrounds when the group is
 * expanded. getChildView shows each step's text and picks an icon from the row's type string.
 */
package com.valbeno.searcharound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.valbeno.R;
import com.valbeno.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransportationExpandAdapter extends BaseExpandableListAdapter {
    /**
     * The group source: getGroupCount and getGroup read it directly on every call.
     */
    private List<MassTransitRouteLine> routeList;
    /**
     * Parallel to routeList and built only in the constructor: index i holds the child rows of
     * route i, so both lists must keep the same length.
     */
    private List<List<TransitStepConstant>> list;
    private LayoutInflater mInflater;
    /**
     * beginText and endText become the first and last rows of every route that has steps.
     */
    public TransportationExpandAdapter(Context context,List<MassTransitRouteLine> routeList,String beginText,String endText) {
    	mInflater = LayoutInflater.from(context);
    	this.routeList = routeList;
    	//初始化list
    	list = new ArrayList<List<TransitStepConstant>>();
    	
        // A route whose getNewSteps() is null gets an empty child list, so the list indices stay
        // aligned with routeList, which getGroupCount counts.
        for (int i=0; i < routeList.size(); i++) {
        	// Both nesting levels are walked in order and flattened into one list of rows for this
        	// route.
        	List<List<MassTransitRouteLine.TransitStep>> newSteps = routeList.get(i).getNewSteps();
            //获取路段列表
        	if (newSteps != null) {
        		List<TransitStepConstant> steps = new ArrayList<TransitStepConstant>();
        		//添加该段路的前置Route
        		TransitStepConstant startTs = new TransitStepConstant();
        		startTs.setStepType("BEGIN");
        		startTs.setInstructions(beginText);
        		steps.add(startTs);
        		for (int n = 0; n < newSteps.size(); n++) {
        			for (int k = 0; k < newSteps.get(n).size(); k++) {
        				TransitStepConstant ts = new TransitStepConstant();
        				// The vehicle type is stored as its toString text, which getChildView
        				// compares with "ESTEP_BUS" and "ESTEP_TRAIN".
        				MassTransitRouteLine.TransitStep step = newSteps.get(n).get(k);
        				//设置Route的类型
        				ts.setStepType(step.getVehileType().toString());
        				//设置导航的文字
        				ts.setInstructions(step.getInstructions());
        				//排除文字为空的数据
        				if(StringUtils.isNotEmpty(step.getInstructions())){
        					// Steps with empty instruction text are dropped, so a route with no
        					// usable steps still has two rows, BEGIN and END.
        					steps.add(ts);
        				}
        			}
        		}
        		//添加终Route
        		TransitStepConstant endTs = new TransitStepConstant();
        		endTs.setStepType("END");
        		endTs.setInstructions(endText);
        		steps.add(endTs);
        		this.list.add(steps);
			} else {
				this.list.add(new ArrayList<TransitStepConstant>());
			}
		}
    }
// 返回一个对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the prebuilt list, not from routeList.
        return list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
    	 // Recycled rows are reused as they are, so the text and the last-line visibility are set
    	 // again on every call.
    	 if (convertView == null) {
             convertView = mInflater.inflate(
            		 R.layout.searcharound_navigation_detail_item, null);
         }
    	 
         ImageView image = (ImageView) convertView.findViewById(R.id.imageType);
         TextView text = (TextView) convertView.findViewById(R.id.textDetail);
         View lastView = convertView.findViewById(R.id.last_line);
         //设置跑马灯效果
          text.setSelected(true);
         
         TransitStepConstant tsc = (TransitStepConstant) getChild(groupPosition,
                 childPosition);
        
         text.setText(tsc.getInstructions());
         
         String stepType = tsc.getStepType();
         
         //判断是不是最后一条线路
         if (childPosition ==  (list.get(groupPosition).size() - 1)) {
        	 lastView.setVisibility(View.VISIBLE);
		}else {
			lastView.setVisibility(View.GONE);
		}
         
         // A row with a null type leaves the ImageView untouched, so a recycled view keeps the
         // icon it last showed.
         if ( stepType != null) {
        	 // Matched case-insensitively against the marker strings the constructor sets for the
        	 // framing rows.
        	 if ("BEGIN".equalsIgnoreCase(stepType)) {
        		 image.setImageResource(R.drawable.begin);
			}else if ("END".equalsIgnoreCase(stepType)) {
				image.setImageResource(R.drawable.end);
			}else if ("ESTEP_BUS".equalsIgnoreCase(stepType)) {
				image.setImageResource(R.drawable.common_topbar_route_bus_pressed);
			}else if ("ESTEP_TRAIN".equalsIgnoreCase(stepType)) {
				image.setImageResource(R.drawable.common_topbar_route_subway_pressed);
			}else {
				// Any other type string gets the foot icon.
				image.setImageResource(R.drawable.common_topbar_route_foot_pressed);
			}
		}
         
         
         return convertView;
    }

// 返回总行数
    @Override
    public int getGroupCount() {
        return routeList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return routeList.get(groupPosition);
    }
    
    /**
     * 返回每个分组所绑定界面实现类，可以做成ListView一样，方便了自定义
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
    	
    	if (convertView == null) {
    		convertView = mInflater.inflate(
            		 R.layout.searcharound_navigation_type_bus_item, null);
		}
    	
    	//添加选中修改背景图
    	LinearLayout  detailLinLayTitle = (LinearLayout ) convertView.findViewById(R.id.detailLinLayTitle);
    	RelativeLayout textRouteNumRl = (RelativeLayout ) convertView.findViewById(R.id.textRouteNumRl);
    	RelativeLayout itemImg = (RelativeLayout ) convertView.findViewById(R.id.itemImg);
    	
    	
    	// Both background states are set on every call because convertView may come from a group
    	// in the other state.
    	if (isExpanded) {
    		detailLinLayTitle.setBackgroundResource(R.drawable.transportation_detail_no_bg);
    		textRouteNumRl.setBackgroundResource(R.drawable.text_route_num_yes);
    		itemImg.setBackgroundResource(R.drawable.icon_route_list);
		}else {
			detailLinLayTitle.setBackgroundResource(R.drawable.transportation_detail_yes_bg);
			textRouteNumRl.setBackgroundResource(R.drawable.text_route_num_no);
			itemImg.setBackgroundResource(R.drawable.icon_route_list_distance);
		}
    	
        // The route number is the group position plus one, so group 0 is labelled 1. The duration
        // is divided by 60 with integer division: 1799 shows as 29分钟.
        TextView textViewRouteName = (TextView) convertView.findViewById(R.id.textRouteName);
        TextView textViewTime = (TextView) convertView.findViewById(R.id.textTime);
        TextView textViewDistance = (TextView) convertView.findViewById(R.id.textDistance);
        TextView textViewRouteNum = (TextView) convertView.findViewById(R.id.textRouteNum);
        
        //所有的路线编号从1开始计数
        int  groupPositionInt=  groupPosition + 1;
        //路线的名称
        String textRouteName = "路线" + groupPositionInt;
        //路线的总时间
        int textTime = routeList.get(groupPosition).getDuration();
        //路线的总的路程
        int textDistance = routeList.get(groupPosition).getDistance();
        
        //获取路线的整条路程所 费时间 分钟为单位
        int time = textTime / 60;
        //设置路线的编号
        textViewRouteNum.setText(String.valueOf(groupPositionInt));
        //设置路线中的名称
        textViewRouteName.setText(textRouteName);
        //设置路线的总时间 分钟为单位
        textViewTime.setText(time + "分钟");
        //设置路线的总距离  公里为单位 （textDistance / 1000）
        BigDecimal bigDecimal = new BigDecimal(textDistance).divide(new BigDecimal(1000));
        // The distance is divided by 1000, which always gives an exact decimal, so divide needs no
        // rounding mode. It is then rounded half-up to two places: 12345 gives 12.345, which
        // becomes 12.35.
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP); 
        
        double  distance = bigDecimal.doubleValue();
        // Double.toString drops trailing zeros, so 2.50 is shown as 2.5 and 3.00 as 3.0.
        textViewDistance.setText(Double.toString(distance) + "公里");

        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Step rows are reported as not selectable.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
