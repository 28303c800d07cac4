/*
 * Backs an expandable list of meal groups whose children are dish rows, in one of two row layouts
 * fixed at construction: a personal layout with an editable amount field, or a standard layout
 * with a selection checkbox and a delete icon. Group rows are read from maps under the key
 * "group", and child rows from the YYPCDishInfo list at the same group index. Each child view is
 * built once per position and kept in lmap, so later binds rewrite the same view objects. Each
 * user action (checking, deleting, editing an amount, opening a dish, adding to a group) goes to
 * the single listener given to the constructor, which may be null.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYPCMyExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Caches every child view ever built, keyed by a pairing of group and child positions, so child views
     * are never recycled and stay alive as long as the adapter does.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Holds the decimal text of every group position for which getGroupView built a new row,
     * appended one after another with no separator.
     */
    private StringBuilder sb = new StringBuilder();
    List<Map<String, String>> groups;
    private List<List<YYPCDishInfo>> childs;
    private Context context;
    /**
     * Every callback site checks this for null, so the adapter works without a listener and simply
     * reports nothing.
     */
    private YYPCMyExpandableAdapterListener listener = null;
    private boolean mEdit = false;
    /**
     * Collects the mID of each checked row in the standard layout; the same list object is handed
     * to OnFoodDelAction after every check change.
     */
    private List<Integer> arrayDishIDs = new ArrayList<Integer>();
    /**
     * Chosen once in the constructor and never changed, so lmap only ever holds views of one
     * holder type and the casts of getTag stay valid.
     */
    private boolean mPersonalPeican = false;
    private boolean mBtnAddShow = false;
    private boolean mBtnDelShow = false;
    

    public interface YYPCMyExpandableAdapterListener {
        public void OnFoodDelAction(List<Integer> array);
        public void OnFoodModNumAction(int groupPosition, int childPosition, String reliang, String fenliang);
        public void OnPersonalPeicanGotoAdd(int groupPosition);
        public void OnPersonalPeicanDel(int groupPosition, int childPosition, final String dishId);
        /** 菜单详情点击事件回调 */
        public void OnFoodDetailAction(final int dishID, final String name);
    }

    /**
     * The lists are stored by reference, so the caller's later changes to them are what the
     * adapter reads on the next bind.
     */
    public YYPCMyExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<YYPCDishInfo>> childs, YYPCMyExpandableAdapterListener listener, boolean mEdit, boolean btnAddShow, boolean delShow, boolean mPersonalPeican) {
        
        this.groups = groups;
        this.childs = childs;
        this.context = context;
        this.listener = listener;
        this.mEdit = mEdit;
        this.mBtnAddShow = btnAddShow;
        this.mBtnDelShow = delShow;
        this.mPersonalPeican = mPersonalPeican;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position is outside the lists.
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // child views are cached per position under a pairing of group and child positions
        int newID = (groupPosition + childPosition) * (groupPosition + childPosition + 1) / 2 + childPosition;
        // newID comes from the pairing: group 1, child 2 gives 3*4/2+2 = 8 and group 2, child 1
        // gives 3*4/2+1 = 7, so every position maps to its own key.
        if (mPersonalPeican) {
            PersonalPeicanHolder hodler = null;
            // A cached view is always reused and the convertView passed in is ignored, so a row's
            // widgets and state stay with its position.
            if (lmap.get(newID) == null) {
                hodler = new PersonalPeicanHolder();
                convertView = newParentViewPersonalPC(hodler, parent);
                lmap.put(newID, convertView);
                convertView.setTag(hodler);
            } else {
                convertView = lmap.get(newID);
                hodler = (PersonalPeicanHolder) convertView.getTag();
            }
            try {
                final YYPCDishInfo imageAndText = (YYPCDishInfo) getChild(groupPosition, childPosition);
                final String url = imageAndText.mDishImgUrl;
                hodler.getImageview().setTag(url);
                
                SimpleImageLoader.display(hodler.getImageview(), url);
                
                
                hodler.getName().setText(imageAndText.mDishName);
                String str = "热量：" + imageAndText.mReliang + "/100克";
                hodler.getInfo().setText(str);
                // The amount field shows mFenliang as given, while the info line carries only the
                // heat value per 100 grams.
                hodler.getNum().setText(imageAndText.mFenliang);
                // Returning true consumes every touch, so the EditText's own touch handling never
                // runs and editing goes through OnFoodModNumAction, fired on ACTION_UP only.
                hodler.getNum().setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if(listener != null) {
                                listener.OnFoodModNumAction(groupPosition, childPosition, imageAndText.mReliang, imageAndText.mFenliang);
                                
                            }
                        }
                        return true;
                    }
                });
                
                // A click parses mDishID as an integer, so it must hold decimal digits or
                // Integer.valueOf throws when the row is tapped.
                hodler.getRlroot().setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.OnFoodDetailAction(Integer.valueOf(imageAndText.mDishID), imageAndText.mDishName);
                        }
                    }
                });
                
                hodler.getRlroot().setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null) {
                            listener.OnPersonalPeicanDel(groupPosition, childPosition, imageAndText.mDishID);
                        }
                        // Returning true consumes the long press, so no click follows the
                        // delete callback.
                        return true;
                    }
                });
            } catch (Exception e) {
                // A failure while binding is only printed; the view is still returned, possibly
                // half filled.
                e.printStackTrace();
            }

        } else {
            Holder hodler = null;
            if (lmap.get(newID) == null) {
                hodler = new Holder();
                convertView = newParentView(hodler, parent);
                lmap.put(newID, convertView);
                convertView.setTag(hodler);
            } else {
                convertView = lmap.get(newID);
                hodler = (Holder) convertView.getTag();
            }
            try {
                final YYPCDishInfo imageAndText = (YYPCDishInfo) getChild(groupPosition, childPosition);
                // Edit mode only changes whether the checkbox is shown; GONE also removes its
                // space from the row.
                if (mEdit) {
                    hodler.getCheckbox().setVisibility(View.VISIBLE);    
                } else {
                    hodler.getCheckbox().setVisibility(View.GONE);    
                }
                
                // The listener is replaced on every bind; since the view belongs to one position,
                // its imageAndText always matches the row.
                hodler.getCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking removes entries equal to this row's mID, and the whole
                        // current selection is reported either way.
                        if(isChecked) {
                            arrayDishIDs.add(imageAndText.mID);
                        } else {
                            for(int i = 0; i < arrayDishIDs.size(); i++) {
                                if(arrayDishIDs.get(i) == imageAndText.mID) {
                                    arrayDishIDs.remove(i);
                                }
                            }
                        }
                        
                        if(listener != null) {
                            listener.OnFoodDelAction(arrayDishIDs);
                        }
                    }
                });
                
                
                final String url = imageAndText.mDishImgUrl;
                hodler.getImageview().setTag(url);
                
                SimpleImageLoader.display(hodler.getImageview(), url);
                
                
                hodler.getName().setText(imageAndText.mDishName);
                String str = "热量：" + imageAndText.mReliang + "/100克；数量：" + imageAndText.mFenliang + "克";
                hodler.getInfo().setText(str);
                // INVISIBLE keeps the icon's space, so row content does not shift when the delete
                // button is hidden.
                if (mBtnDelShow) {
                    hodler.getImageDel().setVisibility(View.VISIBLE);
                } else {
                    hodler.getImageDel().setVisibility(View.INVISIBLE);
                }
                // Deleting in this layout reuses the personal-layout callback and passes mDishID,
                // while the hidden id field below shows mID.
                hodler.getImageDel().setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View v) {
                        if(listener != null) {
                            listener.OnPersonalPeicanDel(groupPosition, childPosition, imageAndText.mDishID);
                        }
                 }
                });
                hodler.getDishID().setText(String.valueOf(imageAndText.mID));
            } catch (Exception e) {
                e.printStackTrace();      
            }

        }
        
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups without a matching child list count as empty: with three groups and two child
        // lists, group 2 gives 1 < 2 and returns 0.
        if(childs.size()-1 < groupPosition)
            return 0;
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return  groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        // A recycled row is reused only when convertView exists and the position's text appears
        // anywhere in sb; otherwise a new row is inflated and its position appended.
        if (convertView != null && sb.toString().contains(String.valueOf(groupPosition))) {
            hodler = (ViewHolder) convertView.getTag();
        } else {
            sb.append(String.valueOf(groupPosition));
            hodler = new ViewHolder();
            convertView = newParentView(hodler);
            convertView.setTag(hodler);
        }

        // A map without the "group" key leaves the title set from null.
        Map<String, String> map = groups.get(groupPosition);
        String str_temp = map.get("group");
        hodler.getCanci().setText(str_temp);
        if (mBtnAddShow) {
            hodler.getBtnAdd().setVisibility(View.VISIBLE);
        } else {
            hodler.getBtnAdd().setVisibility(View.INVISIBLE);
        }
        // The click listener is set on each bind, so the reported groupPosition is always the
        // row's current one.
        hodler.getBtnAdd().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.OnPersonalPeicanGotoAdd(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Declares ids stable, which lets the list keep expansion and selection tied to these ids
        // across data changes.
        return true;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    private View newParentView(Holder hodler, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout parameters to the row
        // without attaching it.
        View v = inflater.inflate(R.layout.yypc_cell_pc_elistview_item, parent, false);
        hodler.setCheckbox((CheckBox)v.findViewById(R.id.cbSel));
        hodler.setImageview((ImageView) v.findViewById(R.id.img_food_photo));
        hodler.setName((TextView) v.findViewById(R.id.tvFoodName));
        hodler.setInfo((TextView) v.findViewById(R.id.tvFoodInfo));
        hodler.setImageDel((ImageView) v.findViewById(R.id.imgDel));
        hodler.setDishID((TextView) v.findViewById(R.id.tvDishID));
        return v;
    }
    
    private View newParentViewPersonalPC(PersonalPeicanHolder hodler, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.yypc_cell_pc_personal_elv_c, parent, false);
        hodler.setRlroot((RelativeLayout) v.findViewById(R.id.rlroot));
        hodler.setImageview((ImageView) v.findViewById(R.id.img_food_photo));
        hodler.setName((TextView) v.findViewById(R.id.tvFoodName));
        hodler.setInfo((TextView) v.findViewById(R.id.tvFoodInfo));
        hodler.setNum((EditText) v.findViewById(R.id.etNum));
        return v;
    }
    
    private View newParentView(ViewHolder hodler) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root ignores the layout parameters declared on the group row's
        // root element.
        View v = inflater.inflate(R.layout.yypc_cell_pc_elistview_p,null);
        hodler.setCanci((TextView) v.findViewById(R.id.textView01));
        hodler.setBtnAdd((Button) v.findViewById(R.id.btnAdd));
        return v;
    }

    /**
     * Holds the widgets of one group row so rebinding skips the lookups by id.
     */
    class ViewHolder {
        private TextView tvCanci;
        private Button btnAdd;
        public TextView getCanci() {
            return tvCanci;
        }
        public void setCanci(TextView tvCanci) {
            this.tvCanci = tvCanci;
        }
        public Button getBtnAdd() {
            return btnAdd;
        }
        public void setBtnAdd(Button btnAdd) {
            this.btnAdd = btnAdd;
        }


    }

    /**
     * Holds the widgets of one standard-layout child row, filled once by newParentView.
     */
    class Holder {
        private CheckBox cb;
        private ImageView imageView;
        private TextView tvName;
        private TextView tvInfo;
        private ImageView imgDel;
        private TextView tvDishID;
        public CheckBox getCheckbox() {
            return cb;
        }
        public void setCheckbox(CheckBox cb) {
            this.cb = cb;
        }
        public ImageView getImageview() {
            return imageView;
        }
        public void setImageview(ImageView imageView) {
            this.imageView = imageView;
        }
        public TextView getName() {
            return tvName;
        }
        public void setName(TextView tvName) {
            this.tvName = tvName;
        }
        public TextView getInfo() {
            return tvInfo;
        }
        public void setInfo(TextView tvInfo) {
            this.tvInfo = tvInfo;
        }
        public ImageView getImageDel() {
            return imgDel;
        }
        public void setImageDel(ImageView img) {
            this.imgDel = img;
        }
        public TextView getDishID() {
            return tvDishID;
        }
        public void setDishID(TextView dishID) {
            this.tvDishID = dishID;
        }
        
        
    }
    
    /**
     * Holds the widgets of one personal-layout child row, filled once by newParentViewPersonalPC.
     */
    class PersonalPeicanHolder {
        private ImageView imageView;
        private TextView tvName;
        private TextView tvInfo;
        private RelativeLayout rlRoot;
        private EditText etNum; 
        public RelativeLayout getRlroot() {
            return rlRoot;
        }
        public void setRlroot(RelativeLayout rlroot) {
            this.rlRoot = rlroot;
        }
        public ImageView getImageview() {
            return imageView;
        }
        public void setImageview(ImageView imageView) {
            this.imageView = imageView;
        }
        public TextView getName() {
            return tvName;
        }
        public void setName(TextView tvName) {
            this.tvName = tvName;
        }
        public TextView getInfo() {
            return tvInfo;
        }
        public void setInfo(TextView tvInfo) {
            this.tvInfo = tvInfo;
        }
        public EditText getNum() {
            return etNum;
        }
        public void setNum(EditText num) {
            this.etNum = num;
        }
    }
    

}
